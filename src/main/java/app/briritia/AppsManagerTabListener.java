package app.briritia;

import daldetra.cpucooler.coolermaster.batterycooler.appsmanage.AppsManagerActivity;
import daldetra.cpucooler.coolermaster.batterycooler.materialtab.MaterialTabHost.TabHostListener;

/**
 * Holds the activity passed in; the constructor does nothing else.
 */
public class AppsManagerTabListener implements TabHostListener {
    public final AppsManagerActivity activity;

    public AppsManagerTabListener(AppsManagerActivity appsManagerActivity) {
        this.activity = appsManagerActivity;
    }
}
