/*
 * Lets the user pick one of three theme types for the toolbar notification, stored as a float 0, 1
 * or 2 under COLUMN_NOTIFICATION_THEME_TYPE through CoolerDbHelper. Each theme button writes its
 * value, calls updateThemeChecks to move the visible check mark and set the preview background,
 * then broadcasts an update intent. onCreate wires the buttons, sets fonts and runs
 * updateThemeChecks once, so the screen opens on the stored choice. onDestroy closes the helper.
 */
package daldetra.cpucooler.coolermaster.batterycooler.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rey.material.widget.FrameLayout;

import app.utils.AppUtils;

import app.database.CoolerDbHelper;

import daldetra.cpucooler.coolermaster.batterycooler.R;

public class NotificationToolbarActivity extends AppCompatActivity {

    /**
     * Created in onCreate, and closed and set to null in onDestroy. Every read and write of the
     * theme value goes through it.
     */
    public CoolerDbHelper dbHelper;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    onBackPressed();
                    break;
                case R.id.btn_themes_notify_type_color_default:
                    // Each case writes first and then refreshes, so updateThemeChecks reads back
                    // the value just stored, and the broadcast goes out only after the database
                    // holds it.
                    dbHelper.putFloatValue("COLUMN_NOTIFICATION_THEME_TYPE", 0f);
                    updateThemeChecks();
                    sendUpdateBroadcast(NotificationToolbarActivity.this);
                    break;
                case R.id.btn_themes_notify_type_color_light:
                    dbHelper.putFloatValue("COLUMN_NOTIFICATION_THEME_TYPE", 1f);
                    updateThemeChecks();
                    sendUpdateBroadcast(NotificationToolbarActivity.this);
                    break;
                case R.id.btn_themes_notify_type_color_dark:
                    dbHelper.putFloatValue("COLUMN_NOTIFICATION_THEME_TYPE", 2f);
                    updateThemeChecks();
                    sendUpdateBroadcast(NotificationToolbarActivity.this);
                    break;
            }
        }
    };

    /**
     * Sends an implicit broadcast with the update action and a mode extra of 0. The intent carries
     * no theme value; the new choice is already stored when it is sent.
     */
    public static void sendUpdateBroadcast(NotificationToolbarActivity activity) {
        Intent applyIntent = new Intent();
        applyIntent.setAction(
                "SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE");
        applyIntent.putExtra(
                "SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE_MODE",
                0);
        activity.sendBroadcast(applyIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notification_toolbar);

        dbHelper = new CoolerDbHelper(this);
        FrameLayout btnBackAction = (FrameLayout) findViewById(R.id.btn_back);
        FrameLayout btnThemeDefaultColorAction =
                (FrameLayout) findViewById(R.id.btn_themes_notify_type_color_default);
        FrameLayout btnThemeLightColorAction =
                (FrameLayout) findViewById(R.id.btn_themes_notify_type_color_light);
        FrameLayout btnThemeDarkColorAction =
                (FrameLayout) findViewById(R.id.btn_themes_notify_type_color_dark);

        btnBackAction.setOnClickListener(clickListener);
        btnThemeDefaultColorAction.setOnClickListener(clickListener);
        btnThemeLightColorAction.setOnClickListener(clickListener);
        btnThemeDarkColorAction.setOnClickListener(clickListener);

        AppUtils.setStatusBarColor(getWindow());

        ((ImageView) findViewById(R.id.icon_back)).setColorFilter(
                getResources().getColor(R.color.color_blue));

        // Setup custom font
        Typeface lightTypeface =
                Typeface.createFromAsset(getAssets(), "fonts/Product-Sans-Regular.ttf");
        Typeface.createFromAsset(getAssets(), "fonts/Product-Sans-Bold.ttf");

        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setTypeface(lightTypeface);
        TextView cleanText = (TextView) findViewById(R.id.tv_clean);
        cleanText.setTypeface(lightTypeface);
        TextView boostText = (TextView) findViewById(R.id.tv_boost);
        boostText.setTypeface(lightTypeface);
        TextView ramText = (TextView) findViewById(R.id.tv_ram);
        ramText.setTypeface(lightTypeface);
        TextView cpuText = (TextView) findViewById(R.id.tv_cpu);
        cpuText.setTypeface(lightTypeface);
        TextView timeoutText = (TextView) findViewById(R.id.time_out);
        timeoutText.setTypeface(lightTypeface);
        TextView perText = (TextView) findViewById(R.id.cpu);
        perText.setTypeface(lightTypeface);
        TextView quickText = (TextView) findViewById(R.id.tv_time_out);
        quickText.setTypeface(lightTypeface);
        TextView flashText = (TextView) findViewById(R.id.tv_time_out);
        flashText.setTypeface(lightTypeface);
        TextView brightText = (TextView) findViewById(R.id.tv_flashlight);
        brightText.setTypeface(lightTypeface);
        TextView settingText =
                (TextView) findViewById(R.id.tv_settings);
        settingText.setTypeface(lightTypeface);

        // Run once the views are found, so the check mark and preview match the stored theme from
        // the first frame.
        updateThemeChecks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dbHelper != null) {
            dbHelper.closeDatabase();
            dbHelper = null;
        }
        // This only requests a collection; the runtime may ignore it.
        Runtime.getRuntime().gc();
    }

    public void updateThemeChecks() {
        // The float is truncated to int, so 1.0 becomes case 1. A stored value outside 0 to 2
        // matches no case, which leaves the check marks and preview as the layout defines them.
        int theme = (int) dbHelper
                .getFloatValue("COLUMN_NOTIFICATION_THEME_TYPE");
        switch (theme) {
            // Cases 0 and 1 both use the light preview shape with a black check tint. Only case 2
            // switches to the dark shape, with a white tint so the mark stays visible.
            case 0:
                ((ImageView) findViewById(R.id.img_check_themes_notify_type_color_default))
                        .setColorFilter(
                                Color.BLACK);
                findViewById(R.id.img_check_themes_notify_type_color_default)
                        .setVisibility(View.VISIBLE);

                // Each case shows exactly one check mark and hides the other two, so the three
                // choices stay mutually exclusive.
                findViewById(R.id.img_check_themes_notify_type_color_light)
                        .setVisibility(View.INVISIBLE);
                findViewById(R.id.img_check_themes_notify_type_color_dark)
                        .setVisibility(View.INVISIBLE);
                findViewById(R.id.view_toolbar_notify_type)
                        .setBackgroundResource(R.drawable.notify_light_shape);
                break;
            case 1:
                ((ImageView) findViewById(R.id.img_check_themes_notify_type_color_light))
                        .setColorFilter(
                                Color.BLACK);

                findViewById(R.id.img_check_themes_notify_type_color_default)
                        .setVisibility(View.INVISIBLE);
                findViewById(R.id.img_check_themes_notify_type_color_light)
                        .setVisibility(View.VISIBLE);
                findViewById(R.id.img_check_themes_notify_type_color_dark)
                        .setVisibility(View.INVISIBLE);
                findViewById(R.id.view_toolbar_notify_type)
                        .setBackgroundResource(R.drawable.notify_light_shape);
                break;
            case 2:
                ((ImageView) findViewById(R.id.img_check_themes_notify_type_color_dark))
                        .setColorFilter(
                                Color.WHITE);

                findViewById(R.id.img_check_themes_notify_type_color_default)
                        .setVisibility(View.INVISIBLE);
                findViewById(R.id.img_check_themes_notify_type_color_light)
                        .setVisibility(View.INVISIBLE);
                findViewById(R.id.img_check_themes_notify_type_color_dark)
                        .setVisibility(View.VISIBLE);
                findViewById(R.id.view_toolbar_notify_type)
                        .setBackgroundResource(R.drawable.notify_dark_shape);
                break;
        }
    }

}
