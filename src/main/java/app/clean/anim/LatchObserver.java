/*
 * A binder callback: its single count-down ends CleanTask's latch wait, and it ignores the
 * reported package name and success flag.
 */
package app.clean.anim;

import android.content.pm.IPackageDataObserver;

import java.util.concurrent.CountDownLatch;

/**
 * Releases the CleanTask's latch when freeStorageAndNotify reports completion.
 */
public class LatchObserver extends IPackageDataObserver.Stub {
    public final CountDownLatch latch;
    public LatchObserver(JunkCleaner.CleanTask task, final CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
        latch.countDown();
    }
}
