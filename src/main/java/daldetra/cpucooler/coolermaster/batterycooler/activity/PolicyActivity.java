/*
 * Shows the privacy policy page in a WebView with JavaScript on and file access off, and keeps
 * every clicked link inside that same view. If a load error is reported, the WebView is hidden and
 * the no-connection text is shown instead. The back button finishes the activity.
 */
package daldetra.cpucooler.coolermaster.batterycooler.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.utils.AppUtils;

import app.dialog.FontManager;

import daldetra.cpucooler.coolermaster.batterycooler.R;

public class PolicyActivity extends AppCompatActivity {
    public WebView webView;

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.layout_privacy_policy);
        ((FrameLayout) this.findViewById(R.id.btn_back)).setOnClickListener(this.clickListener);
        FontManager.applyRegularFont(this.getApplicationContext(), (TextView) this.findViewById(R.id.title_name));
        FontManager.applyRegularFont(this.getApplicationContext(), (TextView) this.findViewById(R.id.tv_no_connection));
        AppUtils.setStatusBarColor(this.getWindow());
        ((ImageView) this.findViewById(R.id.icon_back)).setColorFilter(this.getResources().getColor(R.color.color_blue));
        this.webView = (WebView) this.findViewById(R.id.policy_view);
        // The page is loaded only after the settings and client below are in place, so the first
        // load already uses them.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                PolicyActivity.this.webView.setVisibility(View.GONE);
                PolicyActivity.this.findViewById(R.id.tv_no_connection).setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing links to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

        });
        // Blocks the WebView from reading local files.
        this.webView.getSettings().setAllowFileAccess(false);
        this.webView.loadUrl("https://sites.example/view/app-maker/privacy-policy");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This only requests a collection; the runtime may ignore it.
        Runtime.getRuntime().gc();
    }

    /**
     * A field initializer, so it is assigned when the activity is constructed and is already set
     * when onCreate attaches it to the back button.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    // Closes the screen directly instead of going through onBackPressed.
                    PolicyActivity.this.finish();
                    return;
            }
        }
    };
}
