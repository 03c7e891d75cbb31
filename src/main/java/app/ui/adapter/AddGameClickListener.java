/*
 * Opens the add-game picker when the add tile is tapped. onClick acts only when the adapter's
 * activity is a GameBoostActivity. It builds a new untitled dialog, stores it in that activity's
 * DialogHelper and fills it with a three-column grid of installedApps, backed by a second
 * GameBoostAdapter that has no add tile. The add button and the cancel event are wired to
 * GameBoostConfirmListener and GameBoostCancelListener, and both receive the same helper.
 */
package app.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.DialogHelper;
import app.dialog.GameBoostCancelListener;
import app.dialog.GameBoostConfirmListener;
import app.model.AppInfo;
import app.utils.WindowHelper;

import java.util.ArrayList;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.GameBoostActivity;

public class AddGameClickListener implements View.OnClickListener {

    public final GameBoostAdapter adapter;

    public AddGameClickListener(GameBoostAdapter adapter) {
        this.adapter = adapter;
    }

    // Show the dialog for picking new games
    @Override
    public void onClick(View v) {
        // Any other activity type makes the tap do nothing.
        if (adapter.activity instanceof GameBoostActivity) {
            DialogHelper boostHelper = ((GameBoostActivity) adapter.activity).dialogHelper;
            ArrayList<AppInfo> installedApps = ((GameBoostActivity) adapter.activity).installedApps;

            // Each tap replaces helper.dialog with a new Dialog, so the helper handed to the
            // confirm and cancel listeners refers to the dialog that is currently showing.
            boostHelper.dialog = new Dialog(boostHelper.activity);
            boostHelper.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // If the dialog has no window, or the inflater service is unavailable, no dialog is
            // shown.
            if (boostHelper.dialog.getWindow() != null) {
                WindowHelper.setBackgroundColor(Color.TRANSPARENT, boostHelper.dialog.getWindow());
                LayoutInflater inflater = (LayoutInflater) boostHelper.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    View dialogView = inflater.inflate(R.layout.dialog_add_new_game, null, false);
                    boostHelper.dialog.setCanceledOnTouchOutside(true);
                    boostHelper.dialog.setContentView(dialogView);

                    ((TextView) dialogView.findViewById(R.id.tv_title)).setTypeface(boostHelper.fonts.boldFont);
                    ((TextView) dialogView.findViewById(R.id.tv_add)).setTypeface(boostHelper.fonts.boldFont);

                    RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_view);
                    // Three game tiles per row.
                    GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
                    // With hasAddButton false, every cell is a game and every check box is
                    // visible, so a tap only toggles checked. The adapter is given installedApps
                    // itself, so those toggles land on the activity's own AppInfo objects.
                    GameBoostAdapter gameAdapter = new GameBoostAdapter((AppCompatActivity) boostHelper.activity, installedApps, false);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(gameAdapter);

                    ((FrameLayout) dialogView.findViewById(R.id.btn_add)).setOnClickListener(new GameBoostConfirmListener(boostHelper));
                    // Cancelling, including a touch outside the dialog, goes through the same
                    // helper as the confirm button.
                    boostHelper.dialog.setOnCancelListener(new GameBoostCancelListener(boostHelper));
                    boostHelper.dialog.show();
                }
            }
        }
    }

}
