/*
 * Posted for the last package when its stats aren't read, so the lists are still sorted, shown and
 * redrawn, with sizes left unset.
 */
package app.briritia;

public class StatsUpdateRunnable implements Runnable {

    public final AppsListFragment.LoadAppsTask task;

    public StatsUpdateRunnable(AppsListFragment.LoadAppsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        AppsListFragment.refreshList(task.fragment);
        task.fragment.adapter.notifyDataSetChanged();
    }
}
