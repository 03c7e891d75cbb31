/*
 * Reveals the cool-down scan results in a chain that starts when the scanning view's exit
 * animation ends. First the scan-done info view zooms in. When that zoom ends, the heating-apps
 * view slides in from the right, the temperature animation plays, the bottom layout zooms in and
 * the checkbox state is refreshed. After a further 100 ms the app list appears with a row layout
 * animation. Every step reads and changes view fields held on the activity.
 */
package app.animation;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.RecyclerView;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.CoolDownActivity;

public class CoolDownEnterAnimationListener implements Animation.AnimationListener {
    private final CoolDownActivity activity;

    public CoolDownEnterAnimationListener(final CoolDownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // The listener is attached here, before startAnimation at the end of this method, so its
        // end callback is in place for this run.
        Animation zoomIn = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_zoom_in_move);
        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                Animation fromRight = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_slide_from_right);
                activity.heatingAppsView.setVisibility(View.VISIBLE);
                activity.heatingAppsView.startAnimation(fromRight);

                activity.tempAnimView.playAnimation();
                activity.tempAnimView.setMaxProgress(0.7f);

                // A fresh Animation is loaded for the bottom layout because an Animation instance
                // carries its own timing state. The outer zoomIn has just finished on the info
                // view.
                Animation zoomIn = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.anim_zoom_in_move);
                activity.bottomLayout.setVisibility(View.VISIBLE);
                activity.bottomLayout.startAnimation(zoomIn);

                activity.updateCheckBoxState();

                // The 100 ms delay lets the slide and zoom animations begin before the list rows
                // start animating in.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.heatingAppRecycler.setVisibility(View.VISIBLE);
                        RecyclerView recyclerView = activity.heatingAppRecycler;
                        Context context = recyclerView.getContext();
                        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation);
                        recyclerView.setLayoutAnimation(controller);
                        // notifyDataSetChanged forces a new layout pass over the rows, and the
                        // layout animation scheduled next is what plays during that pass.
                        recyclerView.getAdapter().notifyDataSetChanged();
                        recyclerView.scheduleLayoutAnimation();
                    }
                }, 100);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });
        activity.scanDoneInfoView.setVisibility(View.VISIBLE);
        activity.scanDoneInfoView.startAnimation(zoomIn);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
