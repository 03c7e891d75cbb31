/*
 * Robolectric tests of the game-boost screen: adding games through the picker dialog, removing or
 * uninstalling one from the long-press bar, launching a game from its tile, and the boost button's
 * state text. savedGames reads what the screen stored in CoolerDbHelper's LIST_GAME_BOOST_TABLE,
 * and listed reads what the grid shows, so each step can check that screen and storage agree. open
 * builds the activity and hands it to loaded, which waits until the loading animation is gone,
 * because the lists fill on other threads. Fake user apps come from BoostScreens.installUserApps.
 */
package daldetra.cpucooler.coolermaster.batterycooler.activity;

import static daldetra.cpucooler.coolermaster.batterycooler.activity.BoostScreens.idle;
import static daldetra.cpucooler.coolermaster.batterycooler.activity.BoostScreens.installUserApps;
import static daldetra.cpucooler.coolermaster.batterycooler.activity.BoostScreens.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.database.CoolerDbHelper;
import app.model.AppInfo;
import daldetra.cpucooler.coolermaster.batterycooler.R;

@RunWith(RobolectricTestRunner.class)
public class GameBoostActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before any activity is built, so frames are already paused when the screen first
        // lays out; the waits in loaded and idle run under that.
        BoostScreens.pauseFrames();
    }

    /**
     * Collects COLUMN_GAME_PKG from every row in the order the query returns them. The test
     * compares whole lists, so it depends on that order. try-with-resources closes the cursor even
     * when an assertion fails.
     */
    private List<String> savedGames() {
        List<String> games = new ArrayList<>();
        try (Cursor cursor = new CoolerDbHelper(app).database.query("LIST_GAME_BOOST_TABLE", null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                games.add(cursor.getString(cursor.getColumnIndex("COLUMN_GAME_PKG")));
            }
        }
        return games;
    }

    private List<String> listed(GameBoostActivity activity) {
        List<String> games = new ArrayList<>();
        // Entry 0 belongs to grid position 0, the add-game tile with btn_add_game. Games start at
        // index 1, so list index equals adapter position: tile(grid, 2) is the second game.
        for (AppInfo info : activity.gameList.subList(1, activity.gameList.size())) {
            games.add(info.packageName);
        }
        return games;
    }

    private GameBoostActivity open() {
        return loaded(Robolectric.buildActivity(GameBoostActivity.class).setup().get());
    }

    private static GameBoostActivity loaded(GameBoostActivity activity) {
        // The loading animation turns GONE once the lists are in; the extra idle lets the grid lay
        // out, so findViewHolderForAdapterPosition finds holders.
        runUntil(() -> activity.animationLoading.getVisibility() == View.GONE, 30);
        idle(100);
        return activity;
    }

    private static View tile(RecyclerView grid, int position) {
        // Returns null for a position that is not laid out, which fails with a
        // NullPointerException; callers idle first.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_item_game);
    }

    @Test
    public void addedGamesAreSavedRemovedOneLeavesAndTappingTheOtherLaunchesIt() {
        // Three user apps, but only apps.get(1) gets a launcher activity below, so it is the only
        // one the last step can start.
        List<String> apps = installUserApps("game", 3);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = apps.get(1);
        launcher.activityInfo.name = apps.get(1) + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(apps.get(1)), launcher);
        GameBoostActivity activity = open();
        // No game is saved yet, so all three installed apps are offered as candidates.
        assertEquals(3, activity.installedApps.size());

        RecyclerView grid = activity.findViewById(R.id.recycler_view_game_list);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_add_game).performClick();
        // getRootView climbs from the add button to the dialog's content, where the picker's views
        // are found.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.btn_add).getRootView();
        idle(100);
        RecyclerView picker = dialog.findViewById(R.id.recycler_view);
        View first = tile(picker, 0), second = tile(picker, 1);
        first.performClick();
        second.performClick();
        dialog.findViewById(R.id.btn_add).performClick();
        idle(100);
        // The grid lists the two picks in the reverse of their row order in the table, and the
        // picked apps leave the candidate list, which drops from 3 to 1.
        assertEquals(List.of(apps.get(1), apps.get(0)), listed(activity));
        assertEquals(List.of(apps.get(0), apps.get(1)), savedGames());
        assertEquals(1, activity.installedApps.size());

        // Position 2 is the second listed game, apps.get(0). The long press shows the bottom bar;
        // remove deletes that game from the grid and the table and hides the bar.
        tile(grid, 2).performLongClick();
        assertEquals(View.VISIBLE, activity.layoutBottom.getVisibility());
        activity.findViewById(R.id.btn_remove).performClick();
        assertEquals(List.of(apps.get(1)), listed(activity));
        assertEquals(List.of(apps.get(1)), savedGames());
        assertEquals(View.GONE, activity.layoutBottom.getVisibility());

        idle(100);
        // Position 1 is now apps.get(1), the app with the launcher entry; the 3000 idle lets the
        // launch go out before the started intent is read.
        tile(grid, 1).performClick();
        idle(3000);
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals(apps.get(1) + ".Main", launched.getComponent().getClassName());
    }

    @Test
    public void uninstallDropsTheGoneGameAndBoostButtonTurnsTheMeterFast() throws InterruptedException {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 100;
        // 20 of 100 bytes free; the screen shows the slow state text with this reading.
        memory.availMem = 20;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        List<String> apps = installUserApps("uninst", 2);
        // Both games are written straight to the table before the activity opens, so the grid gets
        // them from storage.
        for (String game : apps) {
            ContentValues values = new ContentValues();
            values.put("COLUMN_GAME_PKG", game);
            new CoolerDbHelper(app).database.insert("LIST_GAME_BOOST_TABLE", null, values);
        }
        GameBoostActivity activity = Robolectric.buildActivity(GameBoostActivity.class).setup().get();
        // The loaders work on their own threads; the grid's list gets the saved games only on the
        // main thread, with the grid's refresh.
        Thread.sleep(1000);
        assertEquals(0, activity.gameAdapter.getItemCount());
        loaded(activity);
        TextView state = activity.findViewById(R.id.tv_game_boost_state);
        assertEquals(activity.getString(R.string.game_boost_slow), state.getText().toString());
        RecyclerView grid = activity.findViewById(R.id.recycler_view_game_list);

        // Position 2 holds apps.get(1), as the delete intent's data shows.
        tile(grid, 2).performLongClick();
        activity.findViewById(R.id.btn_uninstall).performClick();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + apps.get(1), delete.getDataString());
        // The package is removed before the result is delivered, so the screen finds it gone when
        // it handles RESULT_OK and drops it from grid and table.
        shadowOf(app.getPackageManager()).deletePackage(apps.get(1));
        shadowOf(activity).receiveResult(delete, Activity.RESULT_OK, null);
        assertEquals(List.of(apps.get(0)), listed(activity));
        assertEquals(List.of(apps.get(0)), savedGames());
        assertFalse(activity.isFinishing());

        // After the boost the text turns to the fast state, and no activity is started on the way.
        activity.findViewById(R.id.btn_game_boost).performClick();
        idle(3000);
        assertEquals(activity.getString(R.string.game_boost_fast), state.getText().toString());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }
}
