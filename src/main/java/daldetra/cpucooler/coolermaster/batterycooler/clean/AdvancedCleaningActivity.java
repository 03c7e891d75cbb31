/*
 * Runs the advanced junk scan and clean screen. onCreate reads EXTRA_KILL_WHEN_FINISH and builds
 * the ResultsPage, the optional full-screen ad and the views. It then starts a JunkScanner two
 * seconds later if usage access and storage write are both granted, or shows a permission dialog
 * otherwise, and later permission and activity results can start a new scan. While the cleaning
 * view is shown, back cancels the JunkCleaner and folds hidden unchecked items into the adapter
 * totals. finishTimer fades the cleaning view out and then shows the ad or the results page;
 * finish() cancels the scanner's tasks, and onDestroy clears the cleaner lists and may kill the
 * process.
 */
package daldetra.cpucooler.coolermaster.batterycooler.clean;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import app.utils.AppUtils;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import ads.AdsUtils;
import ads.FullScreenAds;
import app.clean.anim.JunkCleaner;
import app.clean.anim.JunkScanViews;
import app.junk.scan.model.JunkItem;
import app.junk.scan.JunkScanner;
import app.results.ResultsPage;
import app.dialog.DialogHelper;
import app.dialog.FontManager;

/**
 * Advanced cleaning activity
 */
public class AdvancedCleaningActivity extends AppCompatActivity
{

    /**
     * Created in onCreate before applyTypeface, which uses it, and called by both the ad-dismiss
     * path and the finishTimer path to show results.
     */
    public ResultsPage navigator;
    /**
     * Null when there is no network or ads are off; finishTimer then goes straight to the results
     * page.
     */
    public FullScreenAds adLoader;
    public String logTag = "PC_AdvancedCleaningActivity";
    /**
     * Stays true when the launching intent has no extras, and onDestroy then kills the whole
     * process.
     */
    public boolean killOnFinish = true;

    /**
     * Replaced each time startCleaning runs and set to null by finish().
     */
    public JunkScanner scanner;

    public FrameLayout scanDetailView;
    public FrameLayout cleanView;
    public FrameLayout junkAnimView;
    public LottieAnimationView doneAnimation;
    public TextView completeInfoView;
    public TextView deleteInfoView;
    public View progressView;
    public View iconView;
    public View titleView;

    /**
     * Created in onCreate before any scan can start, because startCleaning passes it to the
     * scanner.
     */
    public JunkScanViews scanViews;
    /**
     * Read by onBackPressed, onActivityResult and onDestroy; only onDestroy checks it for null.
     */
    public JunkCleaner cleaner;

    /**
     * Overriding finish, to cancel the scanners
     */
    @Override
    public void finish()
    {
        if (scanner != null) {
            // The flag is set before the five tasks are cancelled and cleared, so later scanner
            // work can tell it was stopped. scanner is nulled so that a second finish() skips
            // this block.
            scanner.cancelled = true;
            scanner.appCacheTask.cancel(true);
            scanner.apkTask.cancel(true);
            scanner.cacheTask.cancel(true);
            scanner.otherTask.cancel(true);
            scanner.largeTask.cancel(true);
            scanner.appCacheTask = null;
            scanner.apkTask = null;
            scanner.cacheTask = null;
            scanner.otherTask = null;
            scanner.largeTask = null;
        }
        scanner = null;
        super.finish();
    }

    /**
     * When Activity is returned
     * @param requestCode the requestCode
     * @param resultCode the resultCode
     * @param data data intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request code 101 only refreshes the app cache. Any other code re-checks with
            // AppUtils.hasWriteStoragePermission, then either starts cleaning or passes
            // WRITE_EXTERNAL_STORAGE with request code 1003.
            if (requestCode == 101) {
                cleaner.refreshCurrentAppCache();
            } else {
                if (!AppUtils.hasWriteStoragePermission(getApplicationContext()))
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1003);
                else
                    startCleaning();
            }
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When back is pressed
     */
    @Override
    public void onBackPressed()
    {
        // Back leaves the screen only when the cleaning view is hidden; otherwise it stops the
        // clean and returns to the scan detail view.
        if (cleanView.getVisibility() == View.VISIBLE) {
            // The cleaner is flagged to stop before its item lists are walked below.
            cleaner.cancelled = true;
            try {
                double apkCleanedSize = 0.0d;
                for (JunkItem item : cleaner.apkItems) {
                    // In each of the four groups, every hidden item that is not yet checked is
                    // marked checked and its size is taken off the group total. Only deletable
                    // items add to the second total. Example: apkSize 40, with hidden unchecked
                    // items of 10 (deletable) and 5 (not deletable), gives apkSize 25 and
                    // apkCleanedSize 10. Items already marked checked are skipped, so a second
                    // back press does not subtract twice.
                    if (item.hidden && !item.checked) {
                        if (item.deletable) {
                            apkCleanedSize += item.size;
                        }
                        cleaner.apkSize -= item.size;
                        item.checked = true;
                    }
                }
                double adCacheCleanedSize = 0.0d;
                for (JunkItem item : cleaner.adCacheItems) {
                    if (item.hidden && !item.checked) {
                        if (item.deletable) {
                            adCacheCleanedSize += item.size;
                        }
                        cleaner.adCacheSize -= item.size;
                        item.checked = true;
                    }
                }
                double downloadCleanedSize = 0.0d;
                for (JunkItem item : cleaner.downloadItems) {
                    if (item.hidden && !item.checked) {
                        if (item.deletable) {
                            downloadCleanedSize += item.size;
                        }
                        cleaner.downloadSize -= item.size;
                        item.checked = true;
                    }
                }
                double binCleanedSize = 0.0d;
                for (JunkItem item : cleaner.binItems) {
                    if (item.hidden && !item.checked) {
                        if (item.deletable) {
                            binCleanedSize += item.size;
                        }
                        cleaner.binSize -= item.size;
                        item.checked = true;
                    }
                }
                // When the adapter is null, the group totals are still reduced but nothing is
                // redrawn.
                if (cleaner.adapter != null) {
                    cleaner.adapter.applyCleanedSizes(cleaner.apkSize, apkCleanedSize, cleaner.adCacheSize, adCacheCleanedSize, cleaner.downloadSize, downloadCleanedSize, cleaner.binSize, binCleanedSize);
                    cleaner.adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cleanView.clearAnimation();
            scanDetailView.clearAnimation();
            scanDetailView.setVisibility(View.VISIBLE);
            cleanView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets up the screen and starts the scan once the permissions are granted
     * @param savedInstanceState Bundle
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Any exception during setup, including a failed fragment instantiation, ends the activity
        // through finish().
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_advanced_clean);
            Bundle extras = getIntent().getExtras();

            if (extras != null)
            {
                // Bundle.getBoolean returns false for a missing key, so extras without this key
                // turn killOnFinish off; only an intent with no extras keeps the default true.
                killOnFinish = extras.getBoolean("EXTRA_KILL_WHEN_FINISH");
            }

            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            navigator = new ResultsPage(this, 3, true);

            // Order matters: navigator must exist before initAds, whose dismiss handler calls it,
            // and bindViews must run before applyTypeface sets fonts on the bound info views.
            initAds();
            bindViews();

            AppUtils.setStatusBarColor(getWindow());
            ((ImageView) findViewById(R.id.img_btn_back)).setColorFilter(getResources().getColor(R.color.color_blue));
            applyTypeface();

            scanViews = new JunkScanViews(AdvancedCleaningActivity.this);

            boolean hasFirstPermission = AppUtils.hasUsageAccess(AdvancedCleaningActivity.this);
            boolean hasStoragePermission = AppUtils.hasWriteStoragePermission(AdvancedCleaningActivity.this);
            if (hasFirstPermission && hasStoragePermission) {
                // Scanning starts 2000 ms after creation. When a permission is missing, the dialog
                // is shown instead and a scan can start later from a permission or activity
                // result.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCleaning();
                    }
                }, 2000);
            } else {
                new DialogHelper(AdvancedCleaningActivity.this).showPermissionRequest(hasFirstPermission, hasStoragePermission);
            }
        } catch (Fragment.InstantiationException e) {
            finish();
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * When destroyed
     */
    @Override
    public void onDestroy()
    {
        try {
            if (cleaner != null) {
                // The lists are cleared and then dropped; selectedPaths is static on JunkCleaner,
                // so clearing it here also empties it for any other code that reads it.
                try {
                    if (cleaner.appItems != null) {
                        cleaner.appItems.clear();
                    }
                    cleaner.appItems = null;
                    if (cleaner.groupNames != null) {
                        cleaner.groupNames.clear();
                    }
                    cleaner.groupNames = null;
                    if (JunkCleaner.selectedPaths != null) {
                        JunkCleaner.selectedPaths.clear();
                    }
                    JunkCleaner.selectedPaths = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        Runtime.getRuntime().gc();
        // killProcess ends the whole app process, not just this activity, after super.onDestroy()
        // has run.
        if (killOnFinish) android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts a new scan on every permission result, whatever the request code or grant values.
        startCleaning();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Binds the views
     */
    public void bindViews()
    {
        ((FrameLayout) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener()  {
            // The on-screen back button goes through onBackPressed, so it also stops a running
            // clean first.
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.scanDetailView = (FrameLayout) findViewById(R.id.fragment_scan_detail);
        this.cleanView = (FrameLayout) findViewById(R.id.view_clean);
        this.junkAnimView = (FrameLayout) findViewById(R.id.view_anim_junk_cleaning);
        this.doneAnimation = (LottieAnimationView) findViewById(R.id.animation_clean_junk_done);
        this.completeInfoView = (TextView) findViewById(R.id.tv_clean_junk_complete_info);
        this.deleteInfoView = (TextView) findViewById(R.id.tv_clean_junk_delete_info);
        this.progressView = findViewById(R.id.view_clean_junk_progress);
        this.iconView = findViewById(R.id.animation_cleaning_junk_file);
        this.titleView = findViewById(R.id.tv_clean_junk_title);
    }

    /**
     * Initiates the full screen ad, if ads are enabled
     */
    public final void initAds()
    {
        try
        {
            // No ad loader is created when AppUtils.isNetworkConnected returns false or ads are
            // switched off, so adLoader can stay null.
            if (!AppUtils.isNetworkConnected(this)) {
                return;
            }
            Context mContext = this;
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), 0);
            boolean showAds = sharedPreferences.getBoolean("show_ads_in_app", true);

            if (showAds) {
                AdsUtils adsUtils = new AdsUtils(this);
                adLoader = new FullScreenAds(this, adsUtils, true,
                        true, false, true,
                        logTag);

                adLoader.eventListener = new FullScreenAds.FullAdEvents() {
                    @Override
                    public void onUnityShown() {

                    }

                    @Override
                    public void onDisplayed() {
                    }

                    @Override
                    public void onDismissed() {
                        // Once the ad closes, the results page is shown, the same step finishTimer
                        // takes when no ad appears.
                        navigator.showResults(cleanTarget);
                    }
                };
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (VerifyError e) {
            e.printStackTrace();
        }
    }

    public void startCleaning() {
        // Each call builds a fresh scanner over scanViews, and the listener is attached after the
        // scanner is constructed.
        scanner = new JunkScanner(this, scanViews);
        scanner.listener = new ScanCallback(this);
    }

    /**
     * The scan listener: JunkScanner hands the scan results to the activity it holds, and
     * FadeRunnable swaps that activity's scan views for the result list.
     */
    public static class ScanCallback implements JunkScanner.ScanListener {
        /**
         * Final, so every scan callback reaches the activity that started the scan.
         */
        public final AdvancedCleaningActivity activity;

        public ScanCallback(AdvancedCleaningActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Runs for 1500 ms; the 50 ms ticks do nothing, and only onFinish acts.
     */
    public final CountDownTimer finishTimer = new CountDownTimer(1500, 50) {
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            // The view is hidden first and the fade-out then runs on it; the next step waits for
            // that animation to end.
            cleanView.setVisibility(View.GONE);
            Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_fade_out);
            cleanView.startAnimation(fadeOutAnimation);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Context mContext = getApplicationContext();
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), 0);
                    if (sharedPreferences.getBoolean("show_ads_in_app", true)) {
                        // With ads on, results are shown here only when there is no loader or
                        // showAd() returns false; when the ad does show, onDismissed shows the
                        // results later.
                        if (adLoader == null || !adLoader.showAd()) {
                            navigator.showResults(cleanTarget);
                        }
                        return;
                    }
                    navigator.showResults(cleanTarget);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    };

    /**
     * Passed to showResults by both the ad-dismiss path and finishTimer.
     */
    public String cleanTarget = "";

    /**
     * Needs bindViews and the navigator from onCreate to have run first, since it sets fonts on
     * the info views and on the results page.
     */
    public void applyTypeface() {
        FontManager fontManager = new FontManager(getApplicationContext());
        completeInfoView.setTypeface(fontManager.regularFont);
        deleteInfoView.setTypeface(fontManager.regularFont);
        TextView titleName = findViewById(R.id.title_name);
        titleName.setTypeface(fontManager.regularFont);
        navigator.applyFonts(fontManager);
    }
}
