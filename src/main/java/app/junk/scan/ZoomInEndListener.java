package app.junk.scan;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import daldetra.cpucooler.coolermaster.batterycooler.R;

public class ZoomInEndListener implements Animation.AnimationListener {
    public final JunkScanner scanView;

    public ZoomInEndListener(JunkScanner junkScan) {
        this.scanView = junkScan;
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }


    /**
     * Once the zoom ends, the result layout is hidden and the scan layout zooms in to take its
     * place. The scan layout is made visible right after its animation starts.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        scanView.resultLayout.setVisibility(View.INVISIBLE);
        Animation animationZoom = AnimationUtils.loadAnimation(this.scanView.activity, R.anim.anim_zoom_in);
        this.scanView.scanLayout.startAnimation(animationZoom);
        this.scanView.scanLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
