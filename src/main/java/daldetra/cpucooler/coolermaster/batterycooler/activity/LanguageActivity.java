/*
 * Lets the user pick the app's display language from a list of rows and marks the current choice
 * with a check image. Each row click goes to one shared listener, which calls applyLanguage and
 * then updateSelectedIcon. applyLanguage builds a Locale from a short code, applies it to the base
 * context's resources and saves the code through CoolerDbHelper. updateSelectedIcon reads that
 * saved code back to decide which image to show. The helper is opened in onCreate and closed in
 * onDestroy, so both methods depend on it being open.
 */
package daldetra.cpucooler.coolermaster.batterycooler.activity;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rey.material.widget.FrameLayout;
import com.rey.material.widget.RelativeLayout;

import app.utils.AppUtils;

import app.database.CoolerDbHelper;

import java.util.Locale;

import daldetra.cpucooler.coolermaster.batterycooler.R;

/**
 * One screen listing the selectable languages; the stored language string is the only state it
 * reads or writes, under key "COLUMN_SETTING_LANGUAGE".
 */
public class LanguageActivity extends AppCompatActivity {
    /**
     * Opened in onCreate and closed and nulled in onDestroy; applyLanguage and updateSelectedIcon
     * both read it, so they must run between those two calls.
     */
    public CoolerDbHelper settings;
    /**
     * A single listener serves the back button and every language row, and picks the action from
     * the clicked view's id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each language case calls applyLanguage before updateSelectedIcon because the icon is
            // chosen from the stored value, which applyLanguage writes as its last step; in the
            // other order the check mark would lag one choice behind.
            switch (view.getId()) {
                case R.id.btn_en:
                    applyLanguage("en");
                    updateSelectedIcon();
                    break;
                case R.id.btn_back:
                    onBackPressed();
                    break;
                case R.id.btn_vi:
                    applyLanguage("vi");
                    updateSelectedIcon();
                    break;
                case R.id.btn_ja:
                    applyLanguage("ja");
                    updateSelectedIcon();
                    break;
                case R.id.btn_de:
                    applyLanguage("de");
                    updateSelectedIcon();
                    break;
                case R.id.btn_zh_cn:
                    // A code with a space is split by applyLanguage into language and country, so
                    // "zh CN" becomes new Locale("zh", "CN"); the stored string keeps the space,
                    // and updateSelectedIcon compares against that same spaced form.
                    applyLanguage("zh CN");
                    updateSelectedIcon();
                    break;
                case R.id.btn_zh_tw:
                    applyLanguage("zh TW");
                    updateSelectedIcon();
                    break;
                case R.id.btn_fr:
                    applyLanguage("fr");
                    updateSelectedIcon();
                    break;
                case R.id.btn_ru:
                    applyLanguage("ru");
                    updateSelectedIcon();
                    break;
                case R.id.btn_es:
                    applyLanguage("es");
                    updateSelectedIcon();
                    break;
                case R.id.btn_es_us:
                    applyLanguage("es US");
                    updateSelectedIcon();
                    break;
                case R.id.btn_hi:
                    applyLanguage("hi");
                    updateSelectedIcon();
                    break;
                case R.id.btn_pt:
                    applyLanguage("pt");
                    updateSelectedIcon();
                    break;
                case R.id.btn_in:
                    applyLanguage("in");
                    updateSelectedIcon();
                    break;
                case R.id.btn_th:
                    applyLanguage("th");
                    updateSelectedIcon();
                    break;
                case R.id.btn_ko:
                    applyLanguage("ko");
                    updateSelectedIcon();
                    break;
                case R.id.btn_ar:
                    applyLanguage("ar");
                    updateSelectedIcon();
                    break;
                case R.id.btn_tr:
                    applyLanguage("tr");
                    updateSelectedIcon();
                    break;
                case R.id.btn_it:
                    applyLanguage("it");
                    updateSelectedIcon();
                    break;
                case R.id.btn_ms:
                    applyLanguage("ms");
                    updateSelectedIcon();
                    break;
                case R.id.btn_bn:
                    applyLanguage("bn");
                    updateSelectedIcon();
                    break;
                case R.id.btn_default:
                    // "N/A" is not a locale; applyLanguage swaps it for the stored default
                    // language when building the Locale, but saves "N/A" itself.
                    applyLanguage("N/A");
                    updateSelectedIcon();
                    break;
                // Ids outside the list fall through here and are ignored.
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_language);
        // The helper must exist before updateSelectedIcon below runs, since that method reads the
        // stored language from it.
        settings = new CoolerDbHelper(this);

        // Marks the saved choice as soon as the screen opens, before any click.
        updateSelectedIcon();

        FrameLayout btnBack = (FrameLayout) findViewById(R.id.btn_back);
        RelativeLayout btnDefault = (RelativeLayout) findViewById(R.id.btn_default);
        RelativeLayout btnEn = (RelativeLayout) findViewById(R.id.btn_en);
        RelativeLayout btnVi = (RelativeLayout) findViewById(R.id.btn_vi);
        RelativeLayout btnJa = (RelativeLayout) findViewById(R.id.btn_ja);
        RelativeLayout btnDe = (RelativeLayout) findViewById(R.id.btn_de);
        RelativeLayout btnZh_cn = (RelativeLayout) findViewById(R.id.btn_zh_cn);
        RelativeLayout btnZh_tw = (RelativeLayout) findViewById(R.id.btn_zh_tw);
        RelativeLayout btnFr = (RelativeLayout) findViewById(R.id.btn_fr);
        RelativeLayout btnRu = (RelativeLayout) findViewById(R.id.btn_ru);
        RelativeLayout btnEs = (RelativeLayout) findViewById(R.id.btn_es);
        RelativeLayout btnEs_us = (RelativeLayout) findViewById(R.id.btn_es_us);
        RelativeLayout btnHi = (RelativeLayout) findViewById(R.id.btn_hi);
        RelativeLayout btnPt = (RelativeLayout) findViewById(R.id.btn_pt);
        RelativeLayout btnIn = (RelativeLayout) findViewById(R.id.btn_in);
        RelativeLayout btnTh = (RelativeLayout) findViewById(R.id.btn_th);
        RelativeLayout btnKo = (RelativeLayout) findViewById(R.id.btn_ko);
        RelativeLayout btnTr = (RelativeLayout) findViewById(R.id.btn_tr);
        RelativeLayout btnAr = (RelativeLayout) findViewById(R.id.btn_ar);
        RelativeLayout btnIt = (RelativeLayout) findViewById(R.id.btn_it);
        RelativeLayout btnMs = (RelativeLayout) findViewById(R.id.btn_ms);
        RelativeLayout btnBn = (RelativeLayout) findViewById(R.id.btn_bn);

        // All rows share clickListener; a new row needs both a findViewById here and a matching
        // case in the switch.
        btnBack.setOnClickListener(clickListener);
        btnDefault.setOnClickListener(clickListener);
        btnEn.setOnClickListener(clickListener);
        btnVi.setOnClickListener(clickListener);
        btnJa.setOnClickListener(clickListener);
        btnDe.setOnClickListener(clickListener);
        btnZh_cn.setOnClickListener(clickListener);
        btnZh_tw.setOnClickListener(clickListener);
        btnFr.setOnClickListener(clickListener);
        btnRu.setOnClickListener(clickListener);
        btnEs.setOnClickListener(clickListener);
        btnEs_us.setOnClickListener(clickListener);
        btnHi.setOnClickListener(clickListener);
        btnPt.setOnClickListener(clickListener);
        btnIn.setOnClickListener(clickListener);
        btnTh.setOnClickListener(clickListener);
        btnKo.setOnClickListener(clickListener);
        btnTr.setOnClickListener(clickListener);
        btnAr.setOnClickListener(clickListener);
        btnIt.setOnClickListener(clickListener);
        btnMs.setOnClickListener(clickListener);
        btnBn.setOnClickListener(clickListener);

        AppUtils.setStatusBarColor(getWindow());

        // The back arrow is tinted with the app's blue color resource.
        ImageView iconBack = (ImageView) findViewById(R.id.icon_back);
        iconBack.setColorFilter(getResources().getColor(R.color.color_blue));
        // The regular font is loaded once from assets and set on the title and every row label
        // below.
        Typeface typeFaceRegular = Typeface.createFromAsset(getAssets(), "fonts/Product-Sans-Regular.ttf");
        Typeface.createFromAsset(getAssets(), "fonts/Product-Sans-Bold.ttf");
        ((TextView) findViewById(R.id.title_name)).setTypeface(typeFaceRegular);
        ((TextView) findViewById(R.id.tv_default)).setTypeface(typeFaceRegular);
        ((TextView) findViewById(R.id.tv_en)).setTypeface(typeFaceRegular);
        ((TextView) findViewById(R.id.tv_vi)).setTypeface(typeFaceRegular);
        ((TextView) findViewById(R.id.tv_ja)).setTypeface(typeFaceRegular);
        ((TextView) findViewById(R.id.tv_de)).setTypeface(typeFaceRegular);
        ((TextView) findViewById(R.id.tv_zh_cn)).setTypeface(typeFaceRegular);
        ((TextView) findViewById(R.id.tv_zh_tw)).setTypeface(typeFaceRegular);
        ((TextView) findViewById(R.id.tv_fr)).setTypeface(typeFaceRegular);
        ((TextView) findViewById(R.id.tv_ru)).setTypeface(typeFaceRegular);
        ((TextView) findViewById(R.id.tv_es)).setTypeface(typeFaceRegular);
        ((TextView) findViewById(R.id.tv_es_us)).setTypeface(typeFaceRegular);
        ((TextView) findViewById(R.id.tv_hi)).setTypeface(typeFaceRegular);
        ((TextView) findViewById(R.id.tv_pt)).setTypeface(typeFaceRegular);
        ((TextView) findViewById(R.id.tv_in)).setTypeface(typeFaceRegular);
        ((TextView) findViewById(R.id.tv_th)).setTypeface(typeFaceRegular);
        ((TextView) findViewById(R.id.tv_ko)).setTypeface(typeFaceRegular);
        ((TextView) findViewById(R.id.tv_tr)).setTypeface(typeFaceRegular);
        ((TextView) findViewById(R.id.tv_ar)).setTypeface(typeFaceRegular);
        ((TextView) findViewById(R.id.tv_it)).setTypeface(typeFaceRegular);
        ((TextView) findViewById(R.id.tv_ms)).setTypeface(typeFaceRegular);
        ((TextView) findViewById(R.id.tv_bn)).setTypeface(typeFaceRegular);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check keeps the close from running on a helper that was never created or was
        // already released.
        if (settings != null) {
            settings.closeDatabase();
            settings = null;
        }

        // This only asks the runtime to collect garbage; the runtime may ignore the request.
        Runtime.getRuntime().gc();
    }

    /**
     * Hides all 21 check images, then shows at most one, chosen by the stored code. If the stored
     * value matches none of the codes, every image stays hidden.
     */
    public void updateSelectedIcon() {
        String languageSaved = settings.getStringValue("COLUMN_SETTING_LANGUAGE");

        // Everything is hidden first, so a previously checked row does not stay checked when the
        // selection moves.
        findViewById(R.id.img_default).setVisibility(View.INVISIBLE);

        findViewById(R.id.img_en).setVisibility(View.INVISIBLE);

        findViewById(R.id.img_vi).setVisibility(View.INVISIBLE);

        findViewById(R.id.img_ja).setVisibility(View.INVISIBLE);

        findViewById(R.id.img_de).setVisibility(View.INVISIBLE);

        findViewById(R.id.img_zh_cn).setVisibility(View.INVISIBLE);

        findViewById(R.id.img_zh_tw).setVisibility(View.INVISIBLE);

        findViewById(R.id.img_fr).setVisibility(View.INVISIBLE);

        findViewById(R.id.img_ru).setVisibility(View.INVISIBLE);

        findViewById(R.id.img_es).setVisibility(View.INVISIBLE);

        findViewById(R.id.img_es_us).setVisibility(View.INVISIBLE);

        findViewById(R.id.img_hi).setVisibility(View.INVISIBLE);

        findViewById(R.id.img_pt).setVisibility(View.INVISIBLE);

        findViewById(R.id.img_in).setVisibility(View.INVISIBLE);

        findViewById(R.id.img_th).setVisibility(View.INVISIBLE);

        findViewById(R.id.img_ko).setVisibility(View.INVISIBLE);

        findViewById(R.id.img_tr).setVisibility(View.INVISIBLE);

        findViewById(R.id.img_ar).setVisibility(View.INVISIBLE);

        findViewById(R.id.img_it).setVisibility(View.INVISIBLE);

        findViewById(R.id.img_ms).setVisibility(View.INVISIBLE);

        findViewById(R.id.img_bn).setVisibility(View.INVISIBLE);

        // Matching ignores case, so a stored "ZH cn" still checks the zh_cn row. The order of the
        // chain does not matter because the codes are all distinct.
        if (languageSaved.equalsIgnoreCase("N/A"))
            findViewById(R.id.img_default).setVisibility(View.VISIBLE);

        else if (languageSaved.equalsIgnoreCase("en"))
            findViewById(R.id.img_en).setVisibility(View.VISIBLE);

        else if (languageSaved.equalsIgnoreCase("vi"))
            findViewById(R.id.img_vi).setVisibility(View.VISIBLE);

        else if (languageSaved.equalsIgnoreCase("ja"))
            findViewById(R.id.img_ja).setVisibility(View.VISIBLE);

        else if (languageSaved.equalsIgnoreCase("de"))
            findViewById(R.id.img_de).setVisibility(View.VISIBLE);

        else if (languageSaved.equalsIgnoreCase("zh CN"))
            findViewById(R.id.img_zh_cn).setVisibility(View.VISIBLE);

        else if (languageSaved.equalsIgnoreCase("zh TW"))
            findViewById(R.id.img_zh_tw).setVisibility(View.VISIBLE);

        else if (languageSaved.equalsIgnoreCase("fr"))
            findViewById(R.id.img_fr).setVisibility(View.VISIBLE);

        else if (languageSaved.equalsIgnoreCase("ru"))
            findViewById(R.id.img_ru).setVisibility(View.VISIBLE);

        else if (languageSaved.equalsIgnoreCase("es"))
            findViewById(R.id.img_es).setVisibility(View.VISIBLE);

        else if (languageSaved.equalsIgnoreCase("es US"))
            findViewById(R.id.img_es_us).setVisibility(View.VISIBLE);

        else if (languageSaved.equalsIgnoreCase("hi"))
            findViewById(R.id.img_hi).setVisibility(View.VISIBLE);

        else if (languageSaved.equalsIgnoreCase("pt"))
            findViewById(R.id.img_pt).setVisibility(View.VISIBLE);

        else if (languageSaved.equalsIgnoreCase("in"))
            findViewById(R.id.img_in).setVisibility(View.VISIBLE);

        else if (languageSaved.equalsIgnoreCase("th"))
            findViewById(R.id.img_th).setVisibility(View.VISIBLE);

        else if (languageSaved.equalsIgnoreCase("ko"))
            findViewById(R.id.img_ko).setVisibility(View.VISIBLE);

        else if (languageSaved.equalsIgnoreCase("ar"))
            findViewById(R.id.img_ar).setVisibility(View.VISIBLE);

        else if (languageSaved.equalsIgnoreCase("tr"))
            findViewById(R.id.img_tr).setVisibility(View.VISIBLE);

        else if (languageSaved.equalsIgnoreCase("it"))
            findViewById(R.id.img_it).setVisibility(View.VISIBLE);

        else if (languageSaved.equalsIgnoreCase("ms"))
            findViewById(R.id.img_ms).setVisibility(View.VISIBLE);

        else if (languageSaved.equalsIgnoreCase("bn"))
            findViewById(R.id.img_bn).setVisibility(View.VISIBLE);
    }

    /**
     * Turns a code such as "fr", "es US" or "N/A" into a Locale and applies it. It refreshes two
     * on-screen texts and stores the code.
     */
    public void applyLanguage(String language) {
        Locale mLocale;
        String languageSaved = settings.getStringValue("COLUMN_SETTING_LANGUAGE");
        // The comparison is exact and case-sensitive. Tapping the row already saved, for example
        // "ja" when "ja" is stored, returns here without touching the locale or the database.
        if (language.equals(languageSaved))
            return;

        // Read on every call, but only used when the tapped code is "N/A".
        String defaultLanguage = settings.getStringValue("COLUMN_SETTING_LANGUAGE_DEFAULT");
        String languageToLoad;
        // "N/A" stands for the stored default language
        if (language.equalsIgnoreCase("N/A")) {
            languageToLoad = defaultLanguage;

        } else {
            languageToLoad = language;
        }
        // Splits on a single space. "es US" gives ["es", "US"], so the locale has a language and a
        // country. "fr" gives ["fr"], so it has a language only. Parts after the second are
        // ignored.
        String[] languageSplit = languageToLoad.split(" ");
        if (languageSplit.length > 1)
            mLocale = new Locale(languageSplit[0], languageSplit[1]);
        else mLocale = new Locale(languageSplit[0]);
        // Changes the process-wide default Locale, so later locale-sensitive formatting anywhere
        // in the app also follows the new choice.
        Locale.setDefault(mLocale);
        // A fresh Configuration carrying only the new locale is pushed into the base context's
        // resources. Strings looked up after this point resolve in the chosen language.
        Configuration config = new Configuration();
        config.locale = mLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        ((TextView) findViewById(R.id.title_name)).setText(R.string.language);
        ((TextView) findViewById(R.id.tv_default)).setText(R.string.default_value);

        // Saves the code as tapped, not the resolved locale. Choosing default therefore stores
        // "N/A", which lets updateSelectedIcon check the default row, and a later run resolves it
        // against whatever default is stored then. Saving last means an exception in the steps
        // above leaves the stored choice unchanged.
        settings.putStringValue("COLUMN_SETTING_LANGUAGE", language);

    }
}
