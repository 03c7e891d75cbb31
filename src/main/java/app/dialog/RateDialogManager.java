/*
 * Builds and drives a dialog with two modes: a five-star rating prompt, and an exit confirmation
 * with the stars hidden. show inflates the layout, wires the star and button handlers and
 * optionally loads a native ad, but does not display the dialog. updateRatedState must follow it;
 * it chooses the mode through isRatedMode and calls dialog.show(). The star handlers record what
 * OK will do in feedbackSelected and rateNowSelected, which the OK handler reads when clicked.
 * Paths that leave show the exit ad through a cast to DaldeTraActivity.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.utils.WindowHelper;
import app.database.CoolerDbHelper;
import daldetra.cpucooler.coolermaster.batterycooler.DaldeTraActivity;
import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.ads.NativeCustomAdView;

/**
 * A dialog manager which manages the rate dialog.
 */
public class RateDialogManager {

    public Activity activity;
    public Dialog dialog;
    public FontManager fontManager;
    public TextView contentText;
    public ImageView starOneView;
    public ImageView starTwoView;
    public ImageView starThreeView;
    public ImageView starFourView;
    public ImageView starFiveView;
    public View starsView;
    public TextView exitText;
    public TextView okText;
    /**
     * Tag for log lines from the native-ad load.
     */
    public String logTag = "PC_RateDialogManager";
    public CoolerDbHelper database;
    /**
     * Set by any star tap; when rateNowSelected is false, OK then opens an email for feedback.
     */
    public boolean feedbackSelected = false;
    /**
     * Set only by a 4- or 5-star tap; OK then records the app as rated and opens its store page,
     * taking priority over feedbackSelected.
     */
    public boolean rateNowSelected = false;
    public NativeCustomAdView nativeAdView;
    /**
     * Copied in show so updateRatedState and the exit handler can read it after show returns.
     */
    public boolean exitOnDismiss;
    /**
     * true gives the rating layout; false gives the exit confirmation. Only updateRatedState sets
     * it.
     */
    public boolean isRatedMode = false;

    public RateDialogManager(Activity activity) {
        this.activity = activity;
        // Loads both typefaces once per manager and reuses them each time show builds a dialog.
        fontManager = new FontManager(activity);
    }

    /**
     * Each call builds a new Dialog and rebinds every view field, so the fields refer to the most
     * recent layout.
     */
    @SuppressLint("InflateParams")
    public void show(final boolean exitOnDismiss,
                     CoolerDbHelper database, boolean showNativeAd) {
        // Selections from an earlier showing are cleared.
        rateNowSelected = false;
        feedbackSelected = false;
        this.exitOnDismiss = exitOnDismiss;
        dialog = new Dialog(activity);
        this.database = database;

        // The title feature has to be requested before setContentView adds content, or Android
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without a window the transparent background cannot be set, so show returns early with
        // the view fields unset; updateRatedState needs those fields.
        if (dialog.getWindow() == null)
            return;
        WindowHelper.setBackgroundColor(Color.TRANSPARENT, dialog.getWindow());

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // An early return here also leaves the view fields unset.
        if (inflater == null)
            return;
        View layout = inflater.inflate(R.layout.dialog_rate_app, null, false);
        // A tap outside cancels the dialog without running either button handler, so no exit ad is
        // shown that way.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        contentText = layout.findViewById(R.id.content_dialog);
        contentText.setTypeface(fontManager.regularFont);

        // tv_exit and tv_ok are looked up again later as exitText and okText; both pairs are the
        // same views, one used for fonts, the other for text changes.
        TextView exitButton = layout.findViewById(R.id.tv_exit);
        exitButton.setTypeface(fontManager.boldFont);

        TextView okButton = layout.findViewById(R.id.tv_ok);
        okButton.setTypeface(fontManager.boldFont);

        final FrameLayout btnExit = layout.findViewById(R.id.btn_exit);
        final FrameLayout btnOK = layout.findViewById(R.id.btn_ok);

        starsView = layout.findViewById(R.id.view_star);
        starOneView = layout.findViewById(R.id.btn_star_1);
        starTwoView = layout.findViewById(R.id.btn_star_2);
        starThreeView = layout.findViewById(R.id.btn_star_3);
        starFourView = layout.findViewById(R.id.btn_star_4);
        starFiveView = layout.findViewById(R.id.btn_star_5);
        exitText = layout.findViewById(R.id.tv_exit);
        okText = layout.findViewById(R.id.tv_ok);

        // Each star handler lights that star and every star before it, dims the rest and sets what
        // OK does; one to three stars make OK a feedback button. E.g. tapping star 2 lights stars
        // 1 and 2 and dims 3 to 5.
        starOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starOneView.setImageResource(R.drawable.ic_star);
                starTwoView.setImageResource(R.drawable.ic_star_dim);
                starThreeView.setImageResource(R.drawable.ic_star_dim);
                starFourView.setImageResource(R.drawable.ic_star_dim);
                starFiveView.setImageResource(R.drawable.ic_star_dim);
                okText.setText(R.string.feedback);
                feedbackSelected = true;
                rateNowSelected = false;
            }
        });
        starTwoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starOneView.setImageResource(R.drawable.ic_star);
                starTwoView.setImageResource(R.drawable.ic_star);
                starThreeView.setImageResource(R.drawable.ic_star_dim);
                starFourView.setImageResource(R.drawable.ic_star_dim);
                starFiveView.setImageResource(R.drawable.ic_star_dim);
                okText.setText(R.string.feedback);
                feedbackSelected = true;
                rateNowSelected = false;
            }
        });
        starThreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starOneView.setImageResource(R.drawable.ic_star);
                starTwoView.setImageResource(R.drawable.ic_star);
                starThreeView.setImageResource(R.drawable.ic_star);
                starFourView.setImageResource(R.drawable.ic_star_dim);
                starFiveView.setImageResource(R.drawable.ic_star_dim);
                okText.setText(R.string.feedback);
                feedbackSelected = true;
                rateNowSelected = false;
            }
        });
        // Four or five stars switch OK to rate now; both flags are set, and rateNowSelected wins
        // in the OK handler.
        starFourView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starOneView.setImageResource(R.drawable.ic_star);
                starTwoView.setImageResource(R.drawable.ic_star);
                starThreeView.setImageResource(R.drawable.ic_star);
                starFourView.setImageResource(R.drawable.ic_star);
                starFiveView.setImageResource(R.drawable.ic_star_dim);
                okText.setText(R.string.rate_now);
                feedbackSelected = true;
                rateNowSelected = true;
            }
        });
        starFiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starOneView.setImageResource(R.drawable.ic_star);
                starTwoView.setImageResource(R.drawable.ic_star);
                starThreeView.setImageResource(R.drawable.ic_star);
                starFourView.setImageResource(R.drawable.ic_star);
                starFiveView.setImageResource(R.drawable.ic_star);
                okText.setText(R.string.rate_now);
                feedbackSelected = true;
                rateNowSelected = true;
            }
        });

        /* Handle on-click events on the two remaining buttons. */
        btnExit.setOnClickListener(new View.OnClickListener() {
            // This button always closes the dialog; only in rating mode with exitOnDismiss does it
            // also show the exit ad, which matches updateRatedState labelling it exit in that
            // case.
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (isRatedMode && exitOnDismiss) {
                    ((DaldeTraActivity) activity).showExitAd();
                }
            }
        });

        // In rating mode OK does not dismiss the dialog, so it is still open behind the store or
        // email screen.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // In exit-confirmation mode, OK means leave: the dialog closes and the exit ad
                    // is shown. The cast assumes DaldeTraActivity.
                    if (!isRatedMode) {
                        dialog.dismiss();
                        ((DaldeTraActivity) activity).showExitAd();
                    } else {
                        // Rated is stored before the store page opens, so the flag is kept even if
                        // starting the activity then throws.
                        if (rateNowSelected) {
                            database.putBooleanValue("COLUMN_IS_RATED", true);
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity
                                            .getPackageName()));
                            activity.startActivity(intent);
                        } else {
                            if (feedbackSelected) {
                                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                                emailIntent.setData(Uri.parse("mailto:contact@mail.example"));
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feed_back_string));
                                activity.startActivity(emailIntent);
                            } else {
                                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.anim_shake_x);
                                starsView.startAnimation(anim);
                            }
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The ad card and the animation view take turns: whichever is shown, the other is hidden.
        if (showNativeAd) {
            nativeAdView = layout.findViewById(R.id.card_native_ad);
            nativeAdView.retryAm = true;
            layout.findViewById(R.id.card_native_ad).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.view_lottie_anim).setVisibility(View.GONE);
            // Ads load only when "show_ads_in_app" in the package-named preferences is true, and
            // it counts as true when absent.
            if (activity.getSharedPreferences(activity.getPackageName(),
                    Context.MODE_PRIVATE).getBoolean("show_ads_in_app", true)) {
                try {
                    nativeAdView.loadAds(logTag, true, true, true);
                } catch (Exception e) {
                    Log.i(logTag, "Exception = " + e.getMessage());
                }
            }
        } else {
            layout.findViewById(R.id.card_native_ad).setVisibility(View.GONE);
            layout.findViewById(R.id.view_lottie_anim).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after show has bound the views; it sets the mode, adjusts the texts and then
     * displays the dialog.
     */
    public void updateRatedState(boolean isRated) {
        this.isRatedMode = isRated;
        // Rating mode dims all stars and resets both flags, so OK shakes the stars until one is
        // chosen.
        if (isRated) {
            starOneView.setImageResource(R.drawable.ic_star_dim);
            starTwoView.setImageResource(R.drawable.ic_star_dim);
            starThreeView.setImageResource(R.drawable.ic_star_dim);
            starFourView.setImageResource(R.drawable.ic_star_dim);
            starFiveView.setImageResource(R.drawable.ic_star_dim);
            // The left button reads exit only when exitOnDismiss is set, matching the exit-ad
            // check in its handler.
            if (exitOnDismiss) {
                exitText.setText(R.string.exit_app);
            } else {
                exitText.setText(R.string.cancel);
            }
            okText.setText(R.string.feedback);
            feedbackSelected = false;
            rateNowSelected = false;
        } else {
            // Exit mode hides the stars; the right button, now reading exit, is the one that
            // leaves and shows the exit ad, while the left only closes.
            starsView.setVisibility(View.GONE);
            exitText.setText(R.string.cancel);
            okText.setText(R.string.exit_app);
            contentText.setText(R.string.do_you_really_want_to_exit);
        }
        dialog.show();
    }
}
