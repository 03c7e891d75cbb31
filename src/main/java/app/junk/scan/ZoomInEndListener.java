package app.junk.scan;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import daldetra.cpucooler.coolermaster.batterycooler.R;

public class ZoomInEndListener implements Animation.AnimationListener {
    public final JunkScanner scanner;

    public ZoomInEndListener(JunkScanner scanner) {
        this.scanner = scanner;
    }


    @Override
    public void onAnimationStart(Animation animation) {

    }


    /**
     * Once the zoom ends, the scanning layout is hidden and the finish layout zooms in to take its
     * place. The finish layout is made visible right after its animation starts.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        scanner.scanningLayout.setVisibility(View.INVISIBLE);
        Animation animationZoom = AnimationUtils.loadAnimation(this.scanner.activity, R.anim.anim_zoom_in);
        this.scanner.finishLayout.startAnimation(animationZoom);
        this.scanner.finishLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
