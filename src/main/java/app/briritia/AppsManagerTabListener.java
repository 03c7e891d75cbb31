package app.briritia;

import daldetra.cpucooler.coolermaster.batterycooler.appsmanage.AppsManagerActivity;
import daldetra.cpucooler.coolermaster.batterycooler.materialtab.MaterialTabHost.TabHostListener;

/**
 * Turns the pager to the page of the tapped tab, whose tag is its page number.
 */
public class AppsManagerTabListener implements TabHostListener {
    public final AppsManagerActivity activity;

    public AppsManagerTabListener(AppsManagerActivity appsManagerActivity) {
        this.activity = appsManagerActivity;
    }

    @Override
    public void onTabChanged(String tabId) {
        activity.pager.setCurrentItem(Integer.parseInt(tabId));
    }
}
