/*
 * Shows the write-settings permission request. On creation it inflates the layout, tints the
 * status bar, sets the title's typeface from a bundled font asset and asks DialogHelper to show
 * the write-setting request dialog. Any exception in these steps is caught and printed, so a
 * missing view or font asset leaves the screen partly set up instead of ending the activity.
 */
package daldetra.cpucooler.coolermaster.batterycooler.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.utils.AppUtils;

import app.dialog.DialogHelper;

import daldetra.cpucooler.coolermaster.batterycooler.R;

public class RequestPermissionActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_request_permission);
            AppUtils.setStatusBarColor(getWindow());
            TextView tvTitleName = (TextView) findViewById(R.id.title_name);
            Typeface typefaceRegular = Typeface.createFromAsset(getAssets(), "fonts/Product-Sans-Regular.ttf");
            tvTitleName.setTypeface(typefaceRegular);
            DialogHelper dialogHelper = new DialogHelper(this);
            dialogHelper.showWriteSettingRequest();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

}
