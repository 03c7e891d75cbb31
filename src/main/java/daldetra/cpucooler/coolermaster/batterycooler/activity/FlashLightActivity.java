/*
 * Runs a flashlight screen with two light sources: the rear camera's flash, or the screen itself,
 * which shows a panel and sets brightness to 100. clickListener routes every tap. In rear mode it
 * toggles the torch through the legacy Camera below API 23, or through CameraManager torch mode
 * from API 23, and tracks the result in torchOn. A broadcast tells the notification toolbar
 * whether the flash is lit. On the legacy path the camera fields stay open between openCamera and
 * turnOffTorch, so openCamera runs first whenever the torch must be switched off.
 */
package daldetra.cpucooler.coolermaster.batterycooler.activity;

import android.Manifest;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.dialog.ScreenSettings;
import app.dialog.DialogHelper;

import daldetra.cpucooler.coolermaster.batterycooler.R;

public class FlashLightActivity extends AppCompatActivity {
    public ScreenSettings brightnessHelper;
    public Camera camera;
    public CameraManager cameraManager;
    public String cameraId;
    public Camera.Parameters cameraParameters;
    public View brightnessPanel;
    public ImageView deviceIcon;
    public ImageView flashlightIcon;
    public ImageView rearCameraIcon;
    /**
     * Set from the outcome of a switch-on attempt, not from the tap, so a failed attempt leaves it
     * false and the next tap tries again.
     */
    public boolean torchOn = false;
    /**
     * Picks what the main button controls: true drives the camera torch, false shows or hides
     * brightnessPanel.
     */
    public boolean useRearCamera = true;
    /**
     * Screen brightness as a 0..100 percentage read in onCreate; it is written back when the
     * screen light goes off and in finish.
     */
    public int originalBrightness = 0;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            boolean isPermissionGranted = true;

            int id = view.getId();
            switch (id) {
                case R.id.btn_close:
                    finish();
                    return;
                case R.id.btn_device:
                    useRearCamera = false;
                    deviceIcon.setColorFilter(getResources().getColor(R.color.color_yellow));
                    rearCameraIcon.setColorFilter(getResources().getColor(R.color.color_white));
                    // openCamera gives the legacy path a camera object, so turnOffTorch can switch
                    // off a lit rear torch before the screen light takes over.
                    openCamera();
                    turnOffTorch();
                    torchOn = false;
                    break;
                case R.id.btn_rear_camera:
                    // Only the mode and icon colours change here; a visible brightnessPanel and
                    // raised brightness stay as they are until finish.
                    useRearCamera = true;
                    rearCameraIcon.setColorFilter(getResources().getColor(R.color.color_yellow));
                    deviceIcon.setColorFilter(getResources().getColor(R.color.color_white));
                    return;
                case R.id.btn_turn_flashlight_on:
                    if (useRearCamera) {
                        if (Build.VERSION.SDK_INT < 23) {
                            Context applicationContext = getApplicationContext();
                            isPermissionGranted = !(Build.VERSION.SDK_INT >= 23
                                    && applicationContext.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED);
                            if (!isPermissionGranted) {
                                ActivityCompat.requestPermissions(FlashLightActivity.this, new String[]{Manifest.permission.CAMERA}, 0);
                                isPermissionGranted = false;
                            }
                            if(!isPermissionGranted)
                                return;
                        }
                        // Below API 23 this opens the camera if none is held; from API 23 it does
                        // nothing and CameraManager is used instead.
                        openCamera();
                        if (torchOn) {
                            turnOffTorch();
                            torchOn = false;
                            return;
                        } else {
                            // Any failure below clears this flag, so torchOn ends true only when
                            // the torch was really switched on.
                            boolean isFlashLightAvailable = true;
                            try {
                                if (Build.VERSION.SDK_INT < 23) {
                                    // A torch already in torch mode or a null camera is treated as
                                    // a failure. A null flash mode makes equals throw
                                    // NullPointerException, which the general catch turns into the
                                    // off icon.
                                    if (camera != null && !(cameraParameters = camera.getParameters()).getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                                        flashlightIcon.setImageResource(R.drawable.flashlight_on);
                                        cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                        camera.setParameters(cameraParameters);
                                        camera.startPreview();
                                        Intent intent = new Intent();
                                        intent.setAction("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE");
                                        intent.putExtra("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE_MODE", 0);
                                        intent.putExtra("SUPER_CLEANER_TOOLBAR_NOTIFICATION_FLASH_ON", true);
                                        getApplication().sendBroadcast(intent);
                                    } else {
                                        isFlashLightAvailable = false;
                                    }
                                } else {
                                    cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                                    try {
                                        // The first id in the list is assumed to carry the flash.
                                        // An empty list throws an index exception, which the catch
                                        // beside it handles.
                                        cameraId = cameraManager.getCameraIdList()[0];
                                        cameraManager.setTorchMode(cameraId, true);
                                        flashlightIcon.setImageResource(R.drawable.flashlight_on);
                                        notifyToolbarFlash(true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        isFlashLightAvailable = false;
                                    }
                                }
                            } catch (IllegalArgumentException e2) {
                                e2.printStackTrace();
                                isFlashLightAvailable = false;
                            } catch (Exception e3) {
                                flashlightIcon.setImageResource(R.drawable.flashlight_off);
                                isFlashLightAvailable = false;
                            }
                            // Example: setTorchMode throws, the flag becomes false, so torchOn
                            // stays false and the icon keeps its previous image.
                            torchOn = isFlashLightAvailable;
                            return;
                        }
                    } else {
                        // The panel's visibility is the screen light's on/off state; no separate
                        // flag is kept for it.
                        if (brightnessPanel.getVisibility() == View.VISIBLE) {
                            brightnessPanel.setVisibility(View.GONE);
                            flashlightIcon.setImageResource(R.drawable.flashlight_off);
                            brightnessHelper.setScreenBrightness(originalBrightness);
                            return;
                        } else {
                            brightnessPanel.setVisibility(View.VISIBLE);
                            flashlightIcon.setImageResource(R.drawable.flashlight_on);
                            // Full brightness while the panel is visible; hiding it restores
                            // originalBrightness, not a fixed value.
                            brightnessHelper.setScreenBrightness(100);
                            return;
                        }
                    }
                default:
                    return;
            }
        }
    };

    @Override
    public void finish() {
        // openCamera runs first so that, below API 23, turnOffTorch has a camera to switch off and
        // release.
        openCamera();
        turnOffTorch();
        // Brightness is restored on every exit path, since finish is also reached through
        // btn_close and the back button.
        brightnessHelper.setScreenBrightness(originalBrightness);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, so the overridden finish still switches
        // the torch off before the slide-out animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_out_left, R.anim.anim_fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_flashlight);
        // brightnessHelper must exist before any click or finish, because both use it, and
        // onCreate reads its context below.
        brightnessHelper = new ScreenSettings(this);

        flashlightIcon = (ImageView) findViewById(R.id.btn_turn_flashlight_on);
        FrameLayout btnClose = (FrameLayout) findViewById(R.id.btn_close);
        FrameLayout btnRearCamera = (FrameLayout) findViewById(R.id.btn_rear_camera);
        FrameLayout btnDevice = (FrameLayout) findViewById(R.id.btn_device);
        brightnessPanel = findViewById(R.id.view_flashlight_font);
        flashlightIcon.setOnClickListener(clickListener);
        btnClose.setOnClickListener(clickListener);
        btnRearCamera.setOnClickListener(clickListener);
        btnDevice.setOnClickListener(clickListener);
        rearCameraIcon = (ImageView) findViewById(R.id.icon_rear_camera);
        deviceIcon = (ImageView) findViewById(R.id.icon_device);
        // The rear camera is the default source, matching useRearCamera's initial true.
        rearCameraIcon.setColorFilter(getResources().getColor(R.color.color_yellow));

        Typeface regularFont = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "fonts/Product-Sans-Regular.ttf");
        Typeface.createFromAsset(
                getApplicationContext().getAssets(), "fonts/Product-Sans-Bold.ttf");
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setTypeface(regularFont);
        Window window = getWindow();
        Context context = getApplicationContext();
        View statusBarBackground = findViewById(R.id.status_bar_background);
        int statusBarColor = getResources().getColor(R.color.color_flashlight_bg);
        // From API 21 the window colours the status bar directly; on API 19 and 20 the status bar
        // is made translucent and a view sized to it is painted black instead.
        if (Build.VERSION.SDK_INT >= 21) {
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            int visibilityFlags = window.getDecorView().getSystemUiVisibility();
            window.setStatusBarColor(statusBarColor);
            if (Build.VERSION.SDK_INT >= 23) {
                // Light status-bar icons are requested only in day mode, so they stay readable
                // against the background outside night mode.
                if (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_NO) {
                    visibilityFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    visibilityFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            }
            window.getDecorView().setSystemUiVisibility(visibilityFlags);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup.LayoutParams layoutParams = statusBarBackground.getLayoutParams();
            // getIdentifier returns 0 when the system dimension is absent, and the view then
            // collapses to height 0.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                layoutParams.height = context.getResources().getDimensionPixelSize(resourceId);
            } else {
                layoutParams.height = 0;
            }
            statusBarBackground.setBackgroundColor(Color.BLACK);
        }
        if (Build.VERSION.SDK_INT >= 21) {
		   getWindow().setNavigationBarColor(getResources().getColor(R.color.color_flashlight_bg));
	   }

        if (Build.VERSION.SDK_INT >= 23) {
			// Without write-settings permission the brightness changes cannot take effect, so the
			// user is asked for it through DialogHelper.
			if (!Settings.System.canWrite(this)) {
				new DialogHelper(this).showWriteSettingRequest();
			}
		}

		// Current screen brightness as a percentage of the 0..255 system range
		int brightness = 0;
		Context brightnessContext = brightnessHelper.context;
		if (brightnessContext != null) {
			try {
				// Example: a system value of 128 gives 128 * 100 / 255 = 50 after integer
				// division. A missing setting leaves 0.
				brightness = Settings.System.getInt(brightnessContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) * 100 / 255;
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
		}
		originalBrightness = brightness;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    /**
     * Only below API 23 does this hold a camera, and it opens one only when none is open, so
     * repeated calls reuse the same instance.
     */
    public final void openCamera() {
			try {
				if (Build.VERSION.SDK_INT < 23) {
					if (camera == null) {
						try {
							// Failure to open, for example when another app holds the camera, is
							// caught here and leaves camera null, which later checks treat as no
							// torch.
							camera = Camera.open();
							cameraParameters = camera.getParameters();
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
					}
				}
			}
			catch(Exception e) {
				e.printStackTrace();
				flashlightIcon.setImageResource(R.drawable.flashlight_off);
				camera.release();
				camera = null;
				cameraParameters = null;
				Intent intent = new Intent();
				intent.setAction("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE");
				intent.putExtra("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE_MODE", 0);
				intent.putExtra("SUPER_CLEANER_TOOLBAR_NOTIFICATION_FLASH_ON", false);
				getApplication().sendBroadcast(intent);
			}
		}
		
		/**
		 * Both legacy branches release the camera and clear the fields, so the next openCamera
		 * opens a fresh instance. From API 23 the torch is set off on the first camera id whether
		 * or not torchOn was true.
		 */
		public final void turnOffTorch() {
			try {
				if (Build.VERSION.SDK_INT < 23) {
					// In torch mode the legacy camera is switched off, then released. Otherwise it is
					// released as it is.
					if (camera != null && (cameraParameters = camera.getParameters()).getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
						flashlightIcon.setImageResource(R.drawable.flashlight_off);
						cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						camera.setParameters(cameraParameters);
						camera.stopPreview();
						camera.release();
						camera = null;
						cameraParameters = null;
						Intent intent = new Intent();
						intent.setAction("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE");
						intent.putExtra("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE_MODE", 0);
						intent.putExtra("SUPER_CLEANER_TOOLBAR_NOTIFICATION_FLASH_ON", false);
						getApplication().sendBroadcast(intent);
						return;
					} else if (camera != null) {
						camera.release();
						camera = null;
						cameraParameters = null;
					}
				} else {
					cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
					try {
						// A failure here is only logged: the icon and the toolbar keep their
						// current state.
						cameraId = cameraManager.getCameraIdList()[0];
						cameraManager.setTorchMode(cameraId, false);
						flashlightIcon.setImageResource(R.drawable.flashlight_off);
						notifyToolbarFlash(false);
						return;
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
				}
			} catch (IllegalArgumentException e2) {
				e2.printStackTrace();
			} catch (Exception e3) {
				e3.printStackTrace();
				flashlightIcon.setImageResource(R.drawable.flashlight_off);
			}
		}

    /**
     * Tells the notification toolbar whether the torch is lit, for the CameraManager path; the
     * legacy camera path sends the same broadcast inline.
     */
    public final void notifyToolbarFlash(boolean flashOn) {
        Intent intent = new Intent();
        intent.setAction("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE");
        intent.putExtra("SUPER_CLEANER_TOOLBAR_NOTIFICATION_UPDATE_MODE", 0);
        intent.putExtra("SUPER_CLEANER_TOOLBAR_NOTIFICATION_FLASH_ON", flashOn);
        getApplication().sendBroadcast(intent);
    }
}
