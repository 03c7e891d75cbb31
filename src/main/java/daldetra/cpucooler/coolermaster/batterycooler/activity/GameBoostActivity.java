/*
 * Runs the game boost screen: a three-column grid of games saved in the local database, a RAM
 * meter, a banner ad, and the boost and uninstall flows. onCreate reads the saved package names
 * synchronously, then starts two background loaders that both read savedGamePackages. One builds
 * the grid entries; the other collects user apps not yet saved into installedApps. uninstallFrom
 * and onActivityResult form a chain that shows the system uninstall dialog for each checked game
 * in turn. onDestroy nulls the three lists, and the loaders check for that before adding to them.
 */
package daldetra.cpucooler.coolermaster.batterycooler.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import com.google.android.gms.ads.BaseAdView;
import app.utils.AppUtils;

import app.animation.GameBoostClearClickListener;
import app.animation.GameBoostFinishListener;
import app.animation.GameBoostStartClickListener;
import app.animation.GameBoostUninstallClickListener;
import app.animation.GameBoostExitAnimListener;
import app.database.CoolerDbHelper;
import app.dialog.DialogHelper;
import app.model.AppInfo;
import app.ui.adapter.GameBoostAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.ads.BannerAdView;
import daldetra.cpucooler.coolermaster.batterycooler.appsmanage.AppsManagerActivity;

public class GameBoostActivity extends AppCompatActivity {

    /**
     * Opened in onCreate; onActivityResult uses it to delete the row of a game that is no longer
     * installed.
     */
    public CoolerDbHelper dbHelper;

    public DialogHelper dialogHelper;

    /**
     * Given gameList in onCreate; every change this class makes to gameList is followed by
     * notifyDataSetChanged on this adapter.
     */
    public GameBoostAdapter gameAdapter;

    /**
     * Visible until SavedGamesLoader hands its entries to the grid, then set to GONE.
     */
    public LottieAnimationView animationLoading;

    public LottieAnimationView animationGameBoost;

    /**
     * Overlay that playBoostAnimation makes visible before sliding the boost animation in.
     */
    public FrameLayout viewBoostAnim;

    public RelativeLayout btnGameBoost;
    public ImageView iconMeterPosition;
    public TextView tvGameBoostState;
    public LinearLayout layoutBottom;
    public BannerAdView mBannerAdView;

    /**
     * User-installed apps other than this one that are not yet saved as games, added by
     * InstalledAppsLoader on the main thread; null after onDestroy.
     */
    public ArrayList<AppInfo> installedApps = new ArrayList<>();
    /**
     * Index in gameList of the game whose uninstall dialog is open; written by uninstallFrom and
     * read back in onActivityResult.
     */
    public int uninstallPosition = 0;
    public String mLogTag = "PC_GameBoostActivity";

    /**
     * Grid rows; once loaded, index 0 holds an empty AppInfo and saved games follow from index 1.
     * Null after onDestroy.
     */
    public ArrayList<AppInfo> gameList = new ArrayList<>();

    /**
     * Package names read from LIST_GAME_BOOST_TABLE in onCreate; both loaders iterate it on worker
     * threads.
     */
    public ArrayList<String> savedGamePackages = new ArrayList<>();

    /**
     * Slides the Lottie view up and out; the listener is built with the activity and packageName,
     * so whatever follows the boost happens in its callbacks as this exit animation runs.
     */
    public static void finishBoostAnimation(final GameBoostActivity gameBoostActivity, final String packageName) {
        Animation animation = AnimationUtils.loadAnimation(gameBoostActivity.getApplicationContext(), R.anim.anim_move_up_out_game_boost);
        animation.setAnimationListener(new GameBoostExitAnimListener(gameBoostActivity, packageName));
        gameBoostActivity.animationGameBoost.startAnimation(animation);
    }

    public static void openApp(GameBoostActivity activity, String id) {
        PackageManager pm = activity.getPackageManager();
        try {
            Intent launchAppIntent = pm.getLaunchIntentForPackage(id);
            if (launchAppIntent == null) {
                // Not launchable: open the store page instead
                launchAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
            }
            launchAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(launchAppIntent);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the overlay, slides the Lottie view in and starts its frames as the slide begins. The
     * exit runs on a fixed 1500 ms timer, whether or not either animation has finished by then.
     */
    public final void playBoostAnimation(final String packageName) {
        this.viewBoostAnim.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_move_up_bottom);
        this.animationGameBoost.setVisibility(View.VISIBLE);
        this.animationGameBoost.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                GameBoostActivity.this.animationGameBoost.playAnimation();
            }
        });
        // The Handler uses the calling thread's looper, so when called from UI code the exit
        // animation starts on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GameBoostActivity.finishBoostAnimation(GameBoostActivity.this, packageName);
            }
        }, 1500L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 is the one uninstallFrom uses for ACTION_DELETE; any other result is
        // ignored here.
        if (requestCode != 1) {
            return;
        }
        // When this holds, the entry leaves the database and the list. Later items shift down by
        // one, so the scan resumes at the same index. Otherwise it resumes at the next index.
        // uninstallFrom has already cleared the entry's selection flag, so it is never picked twice.
        if (this.uninstallPosition < this.gameList.size() && !AppUtils.isPackageInstalled(this.gameList.get(this.uninstallPosition).packageName, this)) {
            // Sets AppsManagerActivity's static reloadApkList flag, since an app has been removed
            // from the device.
            AppsManagerActivity.reloadApkList = true;
            this.dbHelper.removeBoostedGame(this.gameList.get(this.uninstallPosition).packageName);
            this.gameList.remove(this.uninstallPosition);
            this.gameAdapter.notifyDataSetChanged();
            uninstallFrom(this.uninstallPosition);
            return;
        }
        // The game is still installed or the index is past the end, so the item stays; e.g. with
        // uninstallPosition 3 still installed, the scan restarts at 4.
        uninstallFrom(this.uninstallPosition + 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_boost);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_game_list);
        // Three grid columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        this.gameAdapter = new GameBoostAdapter(this, this.gameList, true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(this.gameAdapter);
        this.layoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
        ((FrameLayout) findViewById(R.id.btn_back)).setOnClickListener(new GameBoostFinishListener(this));
        ((FrameLayout) findViewById(R.id.btn_uninstall)).setOnClickListener(new GameBoostUninstallClickListener(this));
        ((FrameLayout) findViewById(R.id.btn_remove)).setOnClickListener(new GameBoostClearClickListener(this));
        this.animationLoading = (LottieAnimationView) findViewById(R.id.animation_loading);
        this.viewBoostAnim = (FrameLayout) findViewById(R.id.view_boost_anim);
        this.animationGameBoost = (LottieAnimationView) findViewById(R.id.animation_game_boost);
        this.btnGameBoost = (RelativeLayout) findViewById(R.id.btn_game_boost);
        this.iconMeterPosition = (ImageView) findViewById(R.id.icon_meter_position);
        this.tvGameBoostState = (TextView) findViewById(R.id.tv_game_boost_state);
        this.btnGameBoost.setOnClickListener(new GameBoostStartClickListener(this));
        Context applicationContext = getApplicationContext();
        Typeface regularFont = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/Product-Sans-Regular.ttf");
        Typeface boldFont = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/Product-Sans-Bold.ttf");
        ((TextView) findViewById(R.id.title_name)).setTypeface(regularFont);
        ((TextView) findViewById(R.id.tv_uninstall)).setTypeface(boldFont);
        ((TextView) findViewById(R.id.tv_remove)).setTypeface(boldFont);
        ((TextView) findViewById(R.id.tv_game_boost_state)).setTypeface(boldFont);
        AppUtils.setStatusBarColor(getWindow());
        ((ImageView) findViewById(R.id.img_btn_back)).setColorFilter(getResources().getColor(R.color.color_blue));
        // The percent of RAM in use picks the meter state: strictly above 70 reads slow, so 71
        // gives the slow rotation and 70 the fast one. setFillAfter keeps the icon at the
        // rotation's end position.
        int meterLevel = AppUtils.getUsedRamPercent(this);
        if (meterLevel > 70) {
            this.tvGameBoostState.setText(R.string.game_boost_slow);
            Animation slowAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_roate_slow);
            slowAnimation.setFillAfter(true);
            this.iconMeterPosition.startAnimation(slowAnimation);
        } else {
            this.tvGameBoostState.setText(R.string.game_boost_fast);
            Animation fastAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_roate_fast);
            fastAnimation.setFillAfter(true);
            this.iconMeterPosition.startAnimation(fastAnimation);
        }
        this.dialogHelper = new DialogHelper(this);
        this.dbHelper = new CoolerDbHelper(this);
        ArrayList<String> gamePackages = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Reads all rows of the saved-games table on the main thread; only COLUMN_GAME_PKG is
            // used. An empty table leaves the list empty, so the grid gets only its leading empty
            // entry.
            cursor = this.dbHelper.database.query("LIST_GAME_BOOST_TABLE", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    gamePackages.add(cursor.getString(cursor.getColumnIndex("COLUMN_GAME_PKG")));
                }
            }
        } finally {
            // Runs in finally, so the cursor is closed even if reading throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Must be assigned before the loaders start, because both iterate it on worker threads.
        this.savedGamePackages = gamePackages;
        // Both tasks run in parallel on the shared pool, not the serial default executor, so
        // neither waits for the other.
        new SavedGamesLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new InstalledAppsLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Context mContext = getApplicationContext();
        boolean showAds = false;
        // Ads default to on: a missing show_ads_in_app key counts as true. Mode 0 is MODE_PRIVATE.
        if (mContext.getSharedPreferences(mContext.getPackageName(), 0).getBoolean("show_ads_in_app", true)) {
            showAds = true;
        }
        if (showAds) {
            this.mBannerAdView = (BannerAdView) findViewById(R.id.view_banner_ads);
            try {
                // Any exception while loading the banner is logged, and onCreate completes anyway.
                this.mBannerAdView.loadBanner(this, this.mLogTag, true, true);
            } catch (Exception e) {
                Log.i(this.mLogTag, "Exception = " + e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        // The banner field is set only when ads were enabled in onCreate.
        if (this.mBannerAdView != null) {
            this.mBannerAdView.destroyBanners();
        }
        // The lists are cleared and nulled; the loaders' main-thread callbacks check for null, so
        // a task that finishes after destruction adds nothing to them.
        if (this.installedApps != null) {
            this.installedApps.clear();
            this.installedApps = null;
        }
        if (this.gameList != null) {
            this.gameList.clear();
            this.gameList = null;
        }
        if (this.savedGamePackages != null) {
            this.savedGamePackages.clear();
            this.savedGamePackages = null;
        }
        super.onDestroy();
        // Only a request; the runtime decides whether a collection actually runs.
        Runtime.getRuntime().gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        BannerAdView bannerAdView = this.mBannerAdView;
        if (bannerAdView != null) {
            // The ad view is paused only if BannerAdView holds one; onResume mirrors this with
            // resume.
            BaseAdView adView = bannerAdView.amAdView;
            if (adView != null) {
                adView.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BannerAdView bannerAdView = this.mBannerAdView;
        if (bannerAdView != null) {
            BaseAdView adView = bannerAdView.amAdView;
            if (adView != null) {
                adView.resume();
            }
        }
    }

    // Opens the system uninstall dialog for the first selected game at or after the given position.
    public final void uninstallFrom(int position) {
        // Every step of the uninstall chain first leaves selection mode and hides the bottom bar.
        this.gameAdapter.selectionMode = false;
        this.gameAdapter.notifyDataSetChanged();
        hideBottomLayout();
        while (true) {
            if (position >= this.gameList.size()) {
                return;
            }
            // The flag is cleared before the dialog opens, so a later scan skips this item. For
            // example, starting from 1 with item 1 unchecked and item 2 checked, uninstallPosition
            // becomes 2. With no checked item left, the chain ends without a dialog.
            if (this.gameList.get(position).checked) {
                this.gameList.get(position).checked = false;
                this.uninstallPosition = position;
                // Request code 1 routes the outcome to onActivityResult, which continues the
                // chain.
                startActivityForResult(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + this.gameList.get(position).packageName)), 1);
                return;
            }
            position++;
        }
    }

    public void hideBottomLayout() {
        this.layoutBottom.setVisibility(View.GONE);
    }

    /**
     * Collects the add-game candidates: apps without FLAG_SYSTEM, excluding this package and any
     * package already saved.
     */
    @SuppressLint({"StaticFieldLeak"})
    public class InstalledAppsLoader extends AsyncTask<Void, Void, Void> {
        // Filled off the main thread; installedApps, which the add-game dialog shows and changes,
        // takes these on the main thread in onPostExecute.
        public final ArrayList<AppInfo> apps = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(final Void... params) {
            try {
                // This runs off the main thread and gathers the apps that can be added as games.
                // Errors stop the scan and keep whatever was collected.
                List<PackageInfo> installedPackages = GameBoostActivity.this.getPackageManager().getInstalledPackages(0);
                for (int i = 0; i < installedPackages.size(); i++) {
                    PackageInfo packageInfo = installedPackages.get(i);
                    // Only user-installed apps other than this one
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !packageInfo.packageName.equalsIgnoreCase(GameBoostActivity.this.getPackageName())) {
                        // Case-insensitive linear search of the saved names, so each candidate
                        // costs one pass over savedGamePackages.
                        boolean notSaved = true;
                        Iterator<String> it = GameBoostActivity.this.savedGamePackages.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                if (it.next().equalsIgnoreCase(packageInfo.packageName)) {
                                    notSaved = false;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        // Each new candidate starts unchecked, with icon and label looked up by
                        // package name.
                        if (notSaved) {
                            AppInfo appInfo = new AppInfo();
                            appInfo.icon = AppUtils.getAppIcon(packageInfo.packageName, GameBoostActivity.this.getApplicationContext());
                            appInfo.label = AppUtils.getAppLabel(packageInfo.packageName, GameBoostActivity.this.getApplicationContext());
                            appInfo.checked = false;
                            appInfo.packageName = packageInfo.packageName;
                            apps.add(appInfo);
                        }
                    }
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // installedApps is gone once the screen is destroyed.
            if (GameBoostActivity.this.installedApps != null) {
                GameBoostActivity.this.installedApps.addAll(apps);
            }
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Turns savedGamePackages into grid entries off the main thread, then hands them to the grid
     * one second after finishing.
     */
    @SuppressLint({"StaticFieldLeak"})
    public class SavedGamesLoader extends AsyncTask<Void, Void, Void> {
        public final GameBoostActivity activity = GameBoostActivity.this;
        // Filled off the main thread; the grid's list takes these only on the main thread, with
        // its refresh.
        public final ArrayList<AppInfo> games = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // The empty AppInfo goes in first, even when no games are saved, so saved games
                // start at index 1 in gameList.
                games.add(new AppInfo());
                Iterator<String> it = GameBoostActivity.this.savedGamePackages.iterator();
                while (it.hasNext()) {
                    String next = it.next();
                    AppInfo appInfo = new AppInfo();
                    appInfo.icon = AppUtils.getAppIcon(next, GameBoostActivity.this.getApplicationContext());
                    appInfo.label = AppUtils.getAppLabel(next, GameBoostActivity.this.getApplicationContext());
                    appInfo.checked = false;
                    appInfo.packageName = next;
                    games.add(appInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The one-second delay keeps the loading animation on screen a little longer. The
            // refresh and the hiding of the loading view run whether or not gameList was still
            // there to add to.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // gameList is gone once the screen is destroyed.
                    if (GameBoostActivity.this.gameList != null) {
                        GameBoostActivity.this.gameList.addAll(games);
                    }
                    GameBoostActivity.this.gameAdapter.notifyDataSetChanged();
                    GameBoostActivity.this.animationLoading.setVisibility(View.GONE);
                }
            }, 1000L);
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }
    }
}
