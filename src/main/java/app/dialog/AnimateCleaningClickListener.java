/*
 * Dialog button handler that, when the dialog belongs to an AdvancedCleaningActivity, reveals that
 * activity's cleaning view with a slide-up animation and hands the animation's progress to
 * CleaningStartListener; for any other activity it only dismisses the dialog.
 */
package app.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.clean.anim.CleaningStartListener;
import daldetra.cpucooler.coolermaster.batterycooler.clean.AdvancedCleaningActivity;

/**
 * A view on-click listener which slides the cleaning view in from the bottom, then dismisses the dialog.
 */
public class AnimateCleaningClickListener implements View.OnClickListener {

    public final DialogHelper holder;

    public AnimateCleaningClickListener(DialogHelper holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.activity instanceof AdvancedCleaningActivity) {
            AdvancedCleaningActivity activity = (AdvancedCleaningActivity) holder.activity;
            // The view is made visible before the animation starts so the slide-in is drawn.
            activity.cleanView.setVisibility(View.VISIBLE);
            Animation inBottomAnimation = AnimationUtils
                    .makeInChildBottomAnimation(activity.getApplicationContext());
            activity.cleanView.startAnimation(inBottomAnimation);
            inBottomAnimation.setAnimationListener(new CleaningStartListener(activity));
        }
        // Dismissal runs for every activity type, outside the instanceof check.
        holder.dialog.dismiss();
    }
}
