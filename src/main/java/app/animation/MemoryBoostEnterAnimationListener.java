/*
 * Reveals the memory boost scan results once the scanning layout's exit animation ends. First the
 * scan-done info layout zooms in. When that zoom ends, the heating-apps layout slides in from the
 * right, the bottom layout zooms in, and the select-all checkbox image is set from the checked
 * flags in appList. After 100 ms the app recycler appears with a row layout animation. The views
 * and the list are all fields read from the activity.
 */
package app.animation;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.RecyclerView;

import app.model.AppInfo;
import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.MemoryBoostActivity;

public class MemoryBoostEnterAnimationListener implements Animation.AnimationListener {
    private final MemoryBoostActivity activity;

    public MemoryBoostEnterAnimationListener(final MemoryBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // The inner listener is attached before startAnimation at the bottom of the method, so it
        // is already in place when this zoom runs.
        Animation zoomIn = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_zoom_in_move);
        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                Animation fromRight = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_slide_from_right);
                activity.heatingAppsLayout.setVisibility(View.VISIBLE);
                activity.heatingAppsLayout.startAnimation(fromRight);

                // The bottom layout gets its own newly loaded Animation, because an Animation
                // instance keeps its own timing state.
                Animation zoomIn = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_zoom_in_move);
                activity.bottomLayout.setVisibility(View.VISIBLE);
                activity.bottomLayout.startAnimation(zoomIn);

                // checkbox image is checked only if every app in the list has the flag set
                boolean foundUnChecked = false;
                // The loop stops at the first unchecked app. For example, flags [true, false,
                // true] set ic_uncheck after the second item. An empty appList never sets
                // foundUnChecked, so the image becomes ic_checked.
                for (AppInfo info : activity.appList) {
                    if (!info.checked) {
                        activity.checkBoxImage.setImageResource(R.drawable.ic_uncheck);
                        foundUnChecked = true;
                        break;
                    }
                }
                if (!foundUnChecked) {
                    activity.checkBoxImage.setImageResource(R.drawable.ic_checked);
                }

                // The 100 ms delay lets the slide and zoom begin before the rows animate in.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.heatingAppsRecycler.setVisibility(View.VISIBLE);
                        RecyclerView recyclerView = activity.heatingAppsRecycler;
                        Context context = recyclerView.getContext();
                        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation);
                        recyclerView.setLayoutAnimation(controller);
                        // notifyDataSetChanged triggers a fresh layout pass, and the layout
                        // animation scheduled next plays during that pass.
                        recyclerView.getAdapter().notifyDataSetChanged();
                        recyclerView.scheduleLayoutAnimation();
                    }
                }, 100);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });
        activity.scanDoneInfoLayout.setVisibility(View.VISIBLE);
        activity.scanDoneInfoLayout.startAnimation(zoomIn);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
