/*
 * Posted to the UI thread once the last package's stats are read; it re-sorts the fragment's
 * lists, shows them when non-empty and redraws them.
 */
package app.briritia;

public class StatsRefreshRunnable implements Runnable {
    public final AppsListFragment.LoadAppsTask task;

    public StatsRefreshRunnable(AppsListFragment.LoadAppsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AppsListFragment.refreshList(task.fragment);
        task.fragment.adapter.notifyDataSetChanged();
    }
}
