/*
 * Looks up and holds the views of the junk scan screen, sets its fonts and starts its background
 * animations as soon as it is built. The constructor finds every view inside the sub view with id
 * sub_view_junk_clean_scan of the given activity, so that activity's layout must already be set.
 * The public fields then let other code update the size texts, progress circles and icons. Three
 * background images are animated: one zooms once with no listener, one runs with a
 * VisibilityListener, and one loops through AnimationRestartListener.
 */
package app.clean.anim;

import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.ui.CircularLoadingView;

public class JunkScanViews {
    /**
     * Container that every other lookup searches; if the activity layout lacks it, findViewById
     * returns null and the next lookup in the constructor throws.
     */
    public View rootView;
    public TextView totalSizeText;
    public CircularLoadingView systemCacheProgress;
    public CircularLoadingView apkProgress;
    public CircularLoadingView adCacheProgress;
    public CircularLoadingView downloadProgress;
    public CircularLoadingView binProgress;
    public TextView systemCacheSizeText;
    public TextView apkSizeText;
    public TextView adCacheSizeText;
    public TextView downloadSizeText;
    public TextView binSizeText;

    /**
     * Five category icons plus five matching icons prefixed scanned, each found under its own id.
     */
    public ImageView systemCacheIcon, apkIcon, adCacheIcon, downloadIcon, binIcon, scannedSystemCacheIcon, scannedApkIcon,
            scannedAdCacheIcon, scannedDownloadIcon, scannedBinIcon;

    public FrameLayout scanningLayout;
    public FrameLayout finishLayout;
    public AppCompatActivity activity;


    public JunkScanViews(AppCompatActivity activity) {
        this.activity = activity;


        rootView = this.activity.findViewById(R.id.sub_view_junk_clean_scan);
        scanningLayout = (FrameLayout) rootView.findViewById(R.id.view_anim_junk_scanning);
        finishLayout = (FrameLayout) rootView.findViewById(R.id.view_anim_junk_scan_finish);
        totalSizeText = (TextView) rootView.findViewById(R.id.tv_junk_scan_total_value);
        systemCacheSizeText = (TextView) rootView.findViewById(R.id.tv_size_system_cache);
        apkSizeText = (TextView) rootView.findViewById(R.id.tv_size_apk);
        adCacheSizeText = (TextView) rootView.findViewById(R.id.tv_size_ad_cache);
        downloadSizeText = (TextView) rootView.findViewById(R.id.tv_size_download);
        binSizeText = (TextView) rootView.findViewById(R.id.tv_size_bin);
        systemCacheProgress = (CircularLoadingView) rootView.findViewById(R.id.pgb_scanning_system_cache);
        apkProgress = (CircularLoadingView) rootView.findViewById(R.id.pgb_scanning_apk);
        adCacheProgress = (CircularLoadingView) rootView.findViewById(R.id.pgb_scanning_ad_cache);
        downloadProgress = (CircularLoadingView) rootView.findViewById(R.id.pgb_scanning_download);
        binProgress = (CircularLoadingView) rootView.findViewById(R.id.pgb_scanning_bin);
        systemCacheIcon = (ImageView) rootView.findViewById(R.id.img_system_cache);
        apkIcon = (ImageView) rootView.findViewById(R.id.img_apk);
        adCacheIcon = (ImageView) rootView.findViewById(R.id.img_ad_cache);
        downloadIcon = (ImageView) rootView.findViewById(R.id.img_download);
        binIcon = (ImageView) rootView.findViewById(R.id.img_bin);
        scannedSystemCacheIcon = (ImageView) rootView.findViewById(R.id.img_scanned_system_cache);
        scannedApkIcon = (ImageView) rootView.findViewById(R.id.img_scanned_apk);
        scannedAdCacheIcon = (ImageView) rootView.findViewById(R.id.img_scanned_ad_cache);
        scannedDownloadIcon = (ImageView) rootView.findViewById(R.id.img_scanned_download);
        scannedBinIcon = (ImageView) rootView.findViewById(R.id.img_scanned_bin);

        // createFromAsset throws if a font file is missing from assets, which aborts construction
        // before any text gets a font; regular goes to the labels and total, bold to the five size
        // texts.
        Typeface face = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Product-Sans-Regular.ttf");
        Typeface faceBold = Typeface.createFromAsset(this.activity.getAssets(), "fonts/Product-Sans-Bold.ttf");

        ((TextView) rootView.findViewById(R.id.tv_system_cache)).setTypeface(face);
        ((TextView) rootView.findViewById(R.id.tv_apk)).setTypeface(face);
        ((TextView) rootView.findViewById(R.id.tv_ad_cache)).setTypeface(face);
        ((TextView) rootView.findViewById(R.id.tv_download)).setTypeface(face);
        ((TextView) rootView.findViewById(R.id.tv_bin)).setTypeface(face);
        ((TextView) rootView.findViewById(R.id.tv_junk_scan_total_value)).setTypeface(face);
        ((TextView) rootView.findViewById(R.id.tv_junk_found)).setTypeface(face);

        ((TextView) rootView.findViewById(R.id.tv_size_system_cache)).setTypeface(faceBold);
        ((TextView) rootView.findViewById(R.id.tv_size_apk)).setTypeface(faceBold);
        ((TextView) rootView.findViewById(R.id.tv_size_ad_cache)).setTypeface(faceBold);
        ((TextView) rootView.findViewById(R.id.tv_size_download)).setTypeface(faceBold);
        ((TextView) rootView.findViewById(R.id.tv_size_bin)).setTypeface(faceBold);

        // This zoom has no listener, so it plays through once per construction unless the
        // animation resource itself repeats.
        ImageView imageView = (ImageView) rootView.findViewById(R.id.bg_progress_junk_scanning);
        Animation animationZoom = AnimationUtils.loadAnimation(this.activity, R.anim.anim_zoom);
        imageView.startAnimation(animationZoom);
        // imageView is reused for each image, so each listener must be given the view looked up
        // just before it.
        imageView = (ImageView) rootView.findViewById(R.id.bg_junk_scanning_1);
        // Each image gets its own Animation instance from loadAnimation, so the listeners never
        // share an animation and restarting one does not affect the others.
        Animation animationZoomBg = AnimationUtils.loadAnimation(this.activity, R.anim.anim_zoom_bg);
        animationZoomBg.setAnimationListener(new VisibilityListener(this, imageView, animationZoomBg));
        imageView.startAnimation(animationZoomBg);
        imageView = (ImageView) rootView.findViewById(R.id.bg_junk_scanning_2);
        Animation animationZoomBg2 = AnimationUtils.loadAnimation(this.activity, R.anim.anim_zoom_bg_2);
        // AnimationRestartListener starts animationZoomBg2 again each time it ends, so this image
        // plays in a loop rather than once.
        animationZoomBg2.setAnimationListener(new AnimationRestartListener(this, imageView, animationZoomBg2));
        imageView.startAnimation(animationZoomBg2);
    }
}
