/*
 * Builds and shows the app's modal dialogs on top of one host Activity: APK details, installed-app
 * details, junk-file details, a new-feature notice, permission prompts and an upgrade offer. Every
 * show method follows the same path: create a fresh Dialog, drop its title bar, give it a
 * transparent window, inflate a layout, apply fonts and text, wire click listeners, then call
 * show(). Each call overwrites the shared dialog field, and the listeners read that field when
 * clicked. The handlers hand work back to the host through intents, request codes, permission
 * requests or direct edits to the host's own objects.
 */
package app.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.BadTokenException;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.rey.material.widget.RelativeLayout;

import app.utils.AppUtils;

import app.briritia.ApkFileFragment;
import app.ui.item.ItemInfo;
import app.billing.BillingManager;
import app.database.CoolerDbHelper;
import app.clean.anim.JunkCleaner;
import app.junk.adapter.PathAdapter;
import app.model.AppInfo;

import java.io.File;
import java.util.ArrayList;

import daldetra.cpucooler.coolermaster.batterycooler.R;
import daldetra.cpucooler.coolermaster.batterycooler.activity.RequestPermissionActivity;
import daldetra.cpucooler.coolermaster.batterycooler.activity.SettingActivity;
import daldetra.cpucooler.coolermaster.batterycooler.appsmanage.AppsManagerActivity;
import daldetra.cpucooler.coolermaster.batterycooler.clean.AdvancedCleaningActivity;

/**
 * Holds one host Activity and the most recently created Dialog, so only one dialog per helper
 * should be open at a time.
 */
public class DialogHelper {
	/**
	 * Replaced by every show method; click handlers dismiss whatever dialog this holds at click
	 * time, not necessarily the one they were attached to.
	 */
	public Dialog dialog;
	public Activity activity;
	/**
	 * Assigned only by showNewFeature, which the OK handler there needs in order to store its
	 * flag.
	 */
	public CoolerDbHelper preferences;
	/**
	 * Built once from the host activity and supplies the bold and regular typefaces that every
	 * dialog applies to its text views.
	 */
	public FontManager fonts;
	public ImageView iconView;


	/**
	 * The activity is the context for every dialog, inflater, intent and request code this helper
	 * uses, so it must stay alive while a dialog is showing.
	 */
	public DialogHelper(Activity activity) {
		this.activity = activity;
		this.fonts = new FontManager(this.activity);
	}

	/**
	 * Opens the system installer for the APK at path, with request code 101 on both branches so
	 * the host's onActivityResult can treat them the same way.
	 */
	public static void installApk(DialogHelper dialogHelper, String path) {
		final File file = new File(path);
		// From API 24 a file URI cannot be passed to another app, so the file is wrapped in a
		// content URI instead.
		if (Build.VERSION.SDK_INT >= 24) {
			// The authority is the app package name plus ".provider", for example package "a.b"
			// gives "a.b.provider"; it must match a FileProvider declared in the manifest or
			// getUriForFile throws.
			Uri uri = FileProvider.getUriForFile(dialogHelper.activity,
					dialogHelper.activity.getApplicationContext().getPackageName() + ".provider", file);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// Without this grant the installer cannot read the content URI and fails to open the
			// file.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			dialogHelper.activity.startActivityForResult(intent, 101);
		} else {
			// Older releases accept a plain file URI, so no provider or permission grant is needed
			// here.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			dialogHelper.activity.startActivityForResult(intent, 101);
		}
	}

	/**
	 * Sends a plain-text share whose body is the Play Store details address for packageName,
	 * letting the user pick the target app from the system chooser.
	 */
	public static void shareApp(DialogHelper dialogHelper, String packageName) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "I love this app");
		intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
		dialogHelper.activity.startActivity(intent);
	}

	/**
	 * Delegates to AppUtils with the activity as context, so the units shown follow that helper's
	 * formatting.
	 */
	public final String formatSize(long size) {
		return AppUtils.formatSize(size, this.activity);
	}

	/**
	 * Shows details of an APK file, with buttons to close, delete, install or share it; fragment
	 * is only used by delete and must be an ApkFileFragment for that to work.
	 */
	@SuppressLint("InflateParams")
	public void showAppDetail(final Fragment fragment, final ItemInfo item, boolean replace) {
		this.dialog = new Dialog(this.activity);
		// Must come before setContentView, or the framework refuses to change window features.
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// If the window or inflater is missing the method returns before show(), so nothing
		// appears but the dialog field still holds the new, unshown Dialog.
		if (this.dialog.getWindow() == null) {
			return;
		}
		// A transparent window background leaves only the inflated layout's own drawing visible
		// around its edges.
		this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater == null) {
			return;
		}
		View view = inflater.inflate(R.layout.dialog_apk_detail, null, false);
		// Touching outside closes this dialog; the permission and new-feature dialogs below turn
		// this off.
		this.dialog.setCanceledOnTouchOutside(true);
		this.dialog.setContentView(view);
		// Selecting the title lets a marquee-ellipsized title scroll; without selection such text
		// stays still.
		view.findViewById(R.id.tv_title).setSelected(true);

		((TextView) view.findViewById(R.id.tv_title)).setTypeface(this.fonts.boldFont);
		((TextView) view.findViewById(R.id.tv_package)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_package_name)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_version)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_version_name)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_path)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_path_values)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_setting_share_content)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_install)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_cancel)).setTypeface(this.fonts.boldFont);
		((TextView) view.findViewById(R.id.tv_clean)).setTypeface(this.fonts.boldFont);
		((TextView) view.findViewById(R.id.tv_title)).setText(item.label);
		((TextView) view.findViewById(R.id.tv_package_name)).setText(item.packageName);
		((TextView) view.findViewById(R.id.tv_version_name)).setText(item.versionName);
		((TextView) view.findViewById(R.id.tv_path_values)).setText(item.path);
		// replace only changes the button label; the install handler below launches the same
		// installer either way.
		if (replace) {
			((TextView) view.findViewById(R.id.tv_install))
					.setText(this.activity.getResources().getString(R.string.apk_replace));
		} else {
			((TextView) view.findViewById(R.id.tv_install))
					.setText(this.activity.getResources().getString(R.string.apk_install));
		}
		((ImageView) view.findViewById(R.id.icon_app)).setImageDrawable(item.icon);
		((ImageView) view.findViewById(R.id.img_install))
				.setColorFilter(this.activity.getResources().getColor(R.color.color_blue));
		((ImageView) view.findViewById(R.id.img_share))
				.setColorFilter(this.activity.getResources().getColor(R.color.color_blue));
		// Each button dismisses first, so the dialog closes even if the following action throws.
		view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// A fragment of another type throws ClassCastException, which is caught and printed, so
		// the tap just closes the dialog.
		view.findViewById(R.id.btn_clean).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					((ApkFileFragment) fragment).deleteSelectedItem();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		view.findViewById(R.id.btn_install).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					// Installs from absolutePath, while the dialog text shows item.path; the two
					// may differ.
					installApk(DialogHelper.this, item.absolutePath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Sharing sends the package name, not the APK file itself.
		view.findViewById(R.id.btn_share).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					shareApp(DialogHelper.this, item.packageName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Shown last, after all views and listeners are ready, so no click can reach an unwired
		// button.
		this.dialog.show();
	}

	/**
	 * Shows size and install details for an installed app and offers uninstall for user apps or
	 * the system details screen for system apps.
	 */
	@SuppressLint("InflateParams")
	public void showAppsManagerDetail(final AppInfo info) {
		this.dialog = new Dialog(this.activity);
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (this.dialog.getWindow() == null) {
			return;
		}
		this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater == null) {
			return;
		}
		View view = inflater.inflate(R.layout.dialog_apps_manager_detail, null, false);
		this.dialog.setCanceledOnTouchOutside(true);
		this.dialog.setContentView(view);
		view.findViewById(R.id.tv_title).setSelected(true);

		((TextView) view.findViewById(R.id.tv_title)).setTypeface(this.fonts.boldFont);
		((TextView) view.findViewById(R.id.tv_package)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_package_name)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_version)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_version_name)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_date)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_date_values)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_total_size)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_total_size_values)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_package_size)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_package_size_values)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_cache_size)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_cache_size_values)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_data_size)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_data_size_values)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_cancel)).setTypeface(this.fonts.boldFont);
		((TextView) view.findViewById(R.id.tv_uninstall)).setTypeface(this.fonts.boldFont);
		((TextView) view.findViewById(R.id.tv_title)).setText(info.label);
		((TextView) view.findViewById(R.id.tv_package_name)).setText(info.packageName);
		((TextView) view.findViewById(R.id.tv_version_name)).setText(info.versionName);
		((TextView) view.findViewById(R.id.tv_date_values)).setText(info.installDate);
		((TextView) view.findViewById(R.id.tv_total_size_values)).setText(formatSize(info.totalSize));
		((TextView) view.findViewById(R.id.tv_package_size_values)).setText(formatSize(info.codeSize));
		((TextView) view.findViewById(R.id.tv_cache_size_values)).setText(formatSize(info.cacheSize));
		((TextView) view.findViewById(R.id.tv_data_size_values)).setText(formatSize(info.dataSize));
		((ImageView) view.findViewById(R.id.icon_app)).setImageDrawable(info.icon);
		// btn_info is made visible only for user apps. For system apps the uninstall button
		// is relabelled and opens the system app details screen instead of the uninstall prompt.
		if (info.userApp) {
			((TextView) view.findViewById(R.id.tv_uninstall)).setText(R.string.uninstall);
			view.findViewById(R.id.btn_info).setVisibility(View.VISIBLE);
		} else {
			((TextView) view.findViewById(R.id.tv_uninstall)).setText(R.string.app_detail);
		}
		// Unlike the other buttons, info does not dismiss the dialog, so it is still open when the
		// user returns from settings.
		view.findViewById(R.id.btn_info).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Uri packageUri = Uri.parse("package:" + info.packageName);
					Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(packageUri);
					// Request code 1 marks a return from the details screen, distinct from 2 used
					// by the uninstall button below.
					activity.startActivityForResult(intent, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		view.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.btn_uninstall).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					Intent intent;
					Uri packageUri = Uri.parse("package:" + info.packageName);
					// User apps get the system uninstall prompt for the package URI; system apps
					// cannot be removed this way, so they get the details screen instead.
					if (info.userApp) {
						intent = new Intent(Intent.ACTION_DELETE, packageUri);
					} else {
						intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(packageUri);
					}
					// Both cases share request code 2, so the host cannot tell from the code alone
					// which screen was opened.
					activity.startActivityForResult(intent, 2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		this.dialog.show();
	}

	/**
	 * Lists the paths of one junk entry and, on clean, deletes those files and removes the entry
	 * from the host's JunkCleaner; the host must be an AdvancedCleaningActivity.
	 */
	@SuppressLint("InflateParams")
	public void showJunkFileDetail(String title, double size, final ArrayList<String> paths) {
		this.dialog = new Dialog(this.activity);
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (this.dialog.getWindow() == null) {
			return;
		}
		this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater == null) {
			return;
		}
		View view = inflater.inflate(R.layout.dialog_junk_file_detail, null, false);
		this.dialog.setCanceledOnTouchOutside(true);
		this.dialog.setContentView(view);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		FrameLayout btnCancel = (FrameLayout) view.findViewById(R.id.btn_cancel);
		FrameLayout btnClean = (FrameLayout) view.findViewById(R.id.btn_clean);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView tvSize = (TextView) view.findViewById(R.id.tv_size_size);
		view.findViewById(R.id.tv_title).setSelected(true);
		((TextView) view.findViewById(R.id.tv_title)).setTypeface(this.fonts.boldFont);
		((TextView) view.findViewById(R.id.tv_size_size)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_size)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_path)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_cancel)).setTypeface(this.fonts.boldFont);
		((TextView) view.findViewById(R.id.tv_clean)).setTypeface(this.fonts.boldFont);
		// Formats the total size given by the caller; the size is not recomputed from the files in
		// paths.
		String sizeText = AppUtils.formatSize(size, this.activity);
		// Keeps only the text after the last slash, for example "/sdcard/Download/a.apk" becomes
		// "a.apk"; a title with no slash is shown whole, and one ending in a slash becomes empty.
		if (title.lastIndexOf("/") != -1) {
			title = title.substring(title.lastIndexOf("/") + 1);
		}
		tvTitle.setText(title);
		tvSize.setText(sizeText);
		// PathAdapter gets the same list that the clean handler deletes from, so the rows shown
		// are the files removed.
		recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
		recyclerView.setAdapter(new PathAdapter(this.activity, paths));
		// With focus off, the list does not take focus from the dialog's buttons.
		recyclerView.setFocusable(false);
		recyclerView.setFocusableInTouchMode(false);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnClean.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// delete() results are ignored, so a file that cannot be removed is still dropped
				// from the cleaner's lists below.
				for (String item : paths) {
					File file = new File(item);
					file.delete();
				}
				// This cast sits outside the try, so an activity of another type throws here
				// before any list update or dismiss.
				JunkCleaner junkManager = ((AdvancedCleaningActivity) activity).cleaner;
				// Size of the removed entry if it was selected, otherwise 0
				double removedSize = 0.0;
				// childIndex must index the list of groupIndex. An out-of-range index lands
				// in the catch, which skips the adapter update, but the dialog is still dismissed
				// below.
				try {
					int type = junkManager.groupIndex;
					// groupIndex picks the category: 1 APK files, 2 ad cache, 3 downloads, 4 bin;
					// any other value removes nothing, leaves removedSize at 0 and still refreshes
					// the adapter.
					if (type == 1) {
						if (junkManager.apkItems.get(junkManager.childIndex).deletable) {
							removedSize = junkManager.apkItems.get(junkManager.childIndex).size;
						}
						// The category total drops by the entry's size whether or not it was
						// deletable; for example apkSize 500 with a 120 entry becomes 380, and
						// removedSize is 120 only if the entry was deletable, otherwise 0.
						junkManager.apkSize -= junkManager.apkItems.get(junkManager.childIndex).size;
						junkManager.apkItems.remove(junkManager.childIndex);
					} else if (type == 2) {
						if (junkManager.adCacheItems.get(junkManager.childIndex).deletable) {
							removedSize = junkManager.adCacheItems.get(junkManager.childIndex).size;
						}
						junkManager.adCacheSize -= junkManager.adCacheItems.get(junkManager.childIndex).size;
						junkManager.adCacheItems.remove(junkManager.childIndex);
					} else if (type == 3) {
						if (junkManager.downloadItems.get(junkManager.childIndex).deletable) {
							removedSize = junkManager.downloadItems.get(junkManager.childIndex).size;
						}
						junkManager.downloadSize -= junkManager.downloadItems.get(junkManager.childIndex).size;
						junkManager.downloadItems.remove(junkManager.childIndex);
					} else if (type == 4) {
						if (junkManager.binItems.get(junkManager.childIndex).deletable) {
							removedSize = junkManager.binItems.get(junkManager.childIndex).size;
						}
						junkManager.binSize -= junkManager.binItems.get(junkManager.childIndex).size;
						junkManager.binItems.remove(junkManager.childIndex);
					}
					// The adapter receives the group, the amount removed and all four updated
					// totals before notifyDataSetChanged redraws the list.
					if (junkManager.adapter != null) {
						junkManager.adapter.applyCategoryCleaned(junkManager.groupIndex, removedSize, junkManager.apkSize,
								junkManager.adCacheSize, junkManager.downloadSize, junkManager.binSize);
						junkManager.adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Dismiss sits after the try, so it runs even when the update fails.
				dialog.dismiss();
			}
		});
		this.dialog.show();
	}

	/**
	 * Shows a one-time notice with two shortcuts into settings; the OK button records in
	 * preferences that the notice was seen.
	 */
	@SuppressLint("InflateParams")
	public void showNewFeature(CoolerDbHelper preferences) {
		// BadTokenException is thrown when show() is called for an activity whose window is
		// already gone; catching it keeps a late call from crashing the app.
		try {
			this.dialog = new Dialog(this.activity);
			// Stored before the listener is built, because the OK handler reads it through
			// DialogHelper.this when clicked.
			this.preferences = preferences;
			this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			if (this.dialog.getWindow() == null) {
				return;
			}
			this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (inflater == null) {
				return;
			}
			View view = inflater.inflate(R.layout.dialog_new_feature, null, false);
			// Outside touches are ignored, but the back key still cancels, and that path does not
			// store the seen flag.
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.setContentView(view);
			((TextView) view.findViewById(R.id.tv_title)).setTypeface(this.fonts.boldFont);
			((TextView) view.findViewById(R.id.tv_permission_1)).setTypeface(this.fonts.regularFont);
			((TextView) view.findViewById(R.id.tv_permission_des_1)).setTypeface(this.fonts.regularFont);
			((TextView) view.findViewById(R.id.tv_set_1)).setTypeface(this.fonts.regularFont);
			((TextView) view.findViewById(R.id.tv_permission_2)).setTypeface(this.fonts.regularFont);
			((TextView) view.findViewById(R.id.tv_permission_des_2)).setTypeface(this.fonts.regularFont);
			((TextView) view.findViewById(R.id.tv_set_2)).setTypeface(this.fonts.regularFont);
			((TextView) view.findViewById(R.id.tv_new_feature_des)).setTypeface(this.fonts.regularFont);
			((TextView) view.findViewById(R.id.tv_ok)).setTypeface(this.fonts.boldFont);
			FrameLayout frameButtonOK = (FrameLayout) view.findViewById(R.id.btn_ok);
			FrameLayout frameButtonSet1 = (FrameLayout) view.findViewById(R.id.button_set_1);
			FrameLayout frameButtonSet2 = (FrameLayout) view.findViewById(R.id.button_set_2);
			// One listener serves all three buttons and branches on the clicked view's id.
			OnClickListener listener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Built on every click, even for OK, where it is not used.
						Intent intent = new Intent(activity, SettingActivity.class);
						switch (v.getId()) {
							case R.id.btn_ok:
								// Only OK writes the flag and closes the dialog; the callers
								// decide from NEW_VALUE_10 whether to show the notice again.
								DialogHelper.this.preferences.putBooleanValue("NEW_VALUE_10", true);
								dialog.dismiss();
								break;
							// The set buttons open SettingActivity with a highlight index of 0 or
							// 1 and leave this dialog open beneath it.
							case R.id.button_set_1:
								intent.putExtra("EXTRA_SETTING_HIGHLIGHT", 0);
								activity.startActivity(intent);
								activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_fade_out);
								break;
							case R.id.button_set_2:
								intent.putExtra("EXTRA_SETTING_HIGHLIGHT", 1);
								activity.startActivity(intent);
								activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_fade_out);
								break;
						}
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			// All three buttons share the listener, so the id switch alone decides the action.
			frameButtonOK.setOnClickListener(listener);
			frameButtonSet1.setOnClickListener(listener);
			frameButtonSet2.setOnClickListener(listener);
			this.dialog.show();
		} catch (BadTokenException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for usage access and storage permission in one dialog; each flag says whether that
	 * permission is already held and hides its set button.
	 */
	@SuppressLint("InflateParams")
	public void showPermissionRequest(final boolean usageGranted, final boolean storageGranted) {
		this.dialog = new Dialog(this.activity);
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (this.dialog.getWindow() == null) {
			return;
		}
		this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater == null) {
			return;
		}
		View view = inflater.inflate(R.layout.dialog_permission_request, null, false);
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setContentView(view);
		((TextView) view.findViewById(R.id.tv_title)).setTypeface(this.fonts.boldFont);
		((TextView) view.findViewById(R.id.tv_permission_1)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_permission_des_1)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_set_1)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_permission_2)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_permission_des_2)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_set_2)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_ok)).setTypeface(this.fonts.boldFont);
		// Wording depends on which activity hosts the dialog; any other host keeps the layout's
		// default text.
		if (activity instanceof AdvancedCleaningActivity) {
			((TextView) view.findViewById(R.id.tv_permission_des_1))
					.setText(R.string.to_clean_system_cache_please_enable_permission);
			((TextView) view.findViewById(R.id.tv_permission_des_2)).setText(R.string.permission_storage_des);
		} else if (activity instanceof AppsManagerActivity) {
			((TextView) view.findViewById(R.id.tv_permission_des_1))
					.setText(R.string.permission_usage_data_access_app_manage_des);
			((TextView) view.findViewById(R.id.tv_permission_des_2)).setText(R.string.permission_storage_app_manage_des);
		}
		FrameLayout frameButtonOK = (FrameLayout) view.findViewById(R.id.btn_ok);
		FrameLayout frameButtonSet1 = (FrameLayout) view.findViewById(R.id.button_set_1);
		FrameLayout frameButtonSet2 = (FrameLayout) view.findViewById(R.id.button_set_2);
		FrameLayout frameStatus1 = (FrameLayout) view.findViewById(R.id.permission_1_check);
		FrameLayout frameStatus2 = (FrameLayout) view.findViewById(R.id.permission_2_check);
		// INVISIBLE keeps the button's space, so the green check takes its place without shifting
		// the row.
		if (usageGranted) {
			frameButtonSet1.setVisibility(View.INVISIBLE);
			frameStatus1.setVisibility(View.VISIBLE);
		}
		if (storageGranted) {
			frameButtonSet2.setVisibility(View.INVISIBLE);
			frameStatus2.setVisibility(View.VISIBLE);
		}
		// Each tap asks for at most one permission: usage access first if it is missing, then
		// storage. With both missing, storage must be asked on a later showing, after the host
		// gets result 1004.
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Usage access can only be granted in system settings, and that screen exists from
				// API 21; below 21 a missing usage grant falls through to the storage branch.
				if (!usageGranted && Build.VERSION.SDK_INT >= 21) {
					Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
					// NO_HISTORY keeps the settings screen out of the back stack once the user
					// leaves it.
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					activity.startActivityForResult(intent, 1004);
				} else if (!storageGranted) {
					// Request code 1003 reaches the host's onRequestPermissionsResult with the
					// user's answer.
					ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1003);
				}
				// dismiss() does not fire the cancel listener below, so a button tap never
				// triggers the simulated results.
				dialog.dismiss();
			}
		};
		frameButtonOK.setOnClickListener(listener);
		frameButtonSet1.setOnClickListener(listener);
		frameButtonSet2.setOnClickListener(listener);
		// Cancelling (back key) does not ask for anything. AdvancedCleaningActivity just goes on
		// cleaning. For AppsManagerActivity, every fragment is told that both requests finished.
		// The codes 1004 and 1003 must match the ones used in the click listener above.
		this.dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (activity instanceof AdvancedCleaningActivity) {
					((AdvancedCleaningActivity) activity).startCleaning();
				}
				if (activity instanceof AppsManagerActivity) {
					FragmentActivity fragmentActivity = (AppsManagerActivity) activity;
					// Report both requests as finished to every fragment
					for (Fragment fragment : fragmentActivity.getSupportFragmentManager().getFragments()) {
						fragment.onActivityResult(1004, Activity.RESULT_OK, null);
					}
					String[] permissions = {""};
					int[] grantResults = {PackageManager.PERMISSION_GRANTED};
					for (Fragment fragment : fragmentActivity.getSupportFragmentManager().getFragments()) {
						fragment.onRequestPermissionsResult(1003, permissions, grantResults);
					}
				}
			}
		});
		this.dialog.show();
	}

	/**
	 * Asks the user to allow this app to change system settings; a RequestPermissionActivity host
	 * is finished whether the user taps or cancels.
	 */
	@SuppressLint("InflateParams")
	public void showWriteSettingRequest() {
		this.dialog = new Dialog(this.activity);
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (this.dialog.getWindow() == null) {
			return;
		}
		this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater == null) {
			return;
		}
		View view = inflater.inflate(R.layout.dialog_permission_write_setting_request, null, false);
		this.dialog.setCanceledOnTouchOutside(false);
		this.dialog.setContentView(view);
		((TextView) view.findViewById(R.id.tv_title)).setTypeface(this.fonts.boldFont);
		((TextView) view.findViewById(R.id.tv_permission_1)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_permission_des_1)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_set_1)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_ok)).setTypeface(this.fonts.boldFont);
		// Same wording switch as showPermissionRequest, applied to the second description as well
		// as the first.
		if (activity instanceof AdvancedCleaningActivity) {
			((TextView) view.findViewById(R.id.tv_permission_des_1))
					.setText(R.string.to_clean_system_cache_please_enable_permission);
			((TextView) view.findViewById(R.id.tv_permission_des_2)).setText(R.string.permission_storage_des);
		} else if (activity instanceof AppsManagerActivity) {
			((TextView) view.findViewById(R.id.tv_permission_des_1))
					.setText(R.string.permission_usage_data_access_app_manage_des);
			((TextView) view.findViewById(R.id.tv_permission_des_2)).setText(R.string.permission_storage_app_manage_des);
		}
		FrameLayout frameButtonOK = (FrameLayout) view.findViewById(R.id.btn_ok);
		FrameLayout frameButtonSet1 = (FrameLayout) view.findViewById(R.id.button_set_1);
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The write-settings screen exists from API 23; on older releases the tap just
				// closes the dialog.
				if (Build.VERSION.SDK_INT >= 23) {
					Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
					intent.setData(Uri.parse("package:" + activity.getPackageName()));
					// NEW_TASK lets the settings screen start even if the host finishes right
					// after.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				}
				// A RequestPermissionActivity appears to exist only to host this prompt, so it is
				// closed once the user has acted.
				if (activity instanceof RequestPermissionActivity) {
					activity.finish();
				}
				dialog.dismiss();
			}
		};
		frameButtonOK.setOnClickListener(listener);
		frameButtonSet1.setOnClickListener(listener);
		// Back-key cancel closes the same host without opening settings.
		this.dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (activity instanceof RequestPermissionActivity) {
					activity.finish();
				}
			}
		});
		this.dialog.show();
	}

	/**
	 * Offers an upgrade and, on confirm, connects to Google Play Billing through the host's
	 * BillingManager; the host must be a SettingActivity.
	 */
	@SuppressLint("InflateParams")
	public void showSvipUpgrade() {
		this.dialog = new Dialog(this.activity);
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (this.dialog.getWindow() == null) {
			return;
		}
		this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater == null) {
			return;
		}
		View view = inflater.inflate(R.layout.dialog_s_vip_upgrade, null, false);
		this.dialog.setCanceledOnTouchOutside(true);
		this.dialog.setContentView(view);

		((TextView) view.findViewById(R.id.tv_svip_content_1)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_svip_content_2)).setTypeface(this.fonts.regularFont);
		((TextView) view.findViewById(R.id.tv_upgrade_now)).setTypeface(this.fonts.boldFont);

		// These are the Material library's RelativeLayout, not the platform class, so the casts
		// depend on the layout using that widget.
		RelativeLayout btnClose = (RelativeLayout) view.findViewById(R.id.btn_close);
		RelativeLayout btnUpgradeNow = (RelativeLayout) view.findViewById(R.id.btn_upgrade_now);

		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The dialog is dismissed first, so the billing flow starts with no dialog on screen.
		btnUpgradeNow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The cast throws for any host that is not a SettingActivity; a null manager skips
				// billing silently.
				BillingManager billingManager = ((SettingActivity) activity).billingManager;
				if (billingManager != null) {
					// A new client replaces any earlier one on every tap; pending purchases are
					// enabled and the manager itself receives purchase updates.
					billingManager.billingClient = BillingClient.newBuilder(billingManager.context.getApplicationContext())
							.enablePendingPurchases()
							.setListener(billingManager)
							.build();
					// Connection starts only after the new client is stored, so connect() works on
					// the client just built.
					billingManager.connect();
				}
			}
		});

		this.dialog.show();
	}
}
