package app.listeners;

import android.opengl.GLSurfaceView;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import daldetra.cpucooler.coolermaster.batterycooler.DaldeTraActivity;

/**
 * A renderer used only to read the GPU vendor and renderer strings once a GL context exists.
 */
public class GlInfoRenderer implements GLSurfaceView.Renderer {
    public final DaldeTraActivity activity;

    public GlInfoRenderer(DaldeTraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // This runs on the GL thread, so the strings are parked on the activity and applied to
        // views on the UI thread.
        activity.gpuVendor = gl.glGetString(GL10.GL_VENDOR);
        activity.gpuRenderer = gl.glGetString(GL10.GL_RENDERER);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.gpuManufacturerText.setText(activity.gpuVendor);
                activity.gpuModelText.setText(activity.gpuRenderer);
                // The surface is hidden once the strings are read, since nothing is drawn.
                activity.glSurfaceView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public void onDrawFrame(GL10 gl) {

    }
}
