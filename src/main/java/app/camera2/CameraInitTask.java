/*
 * Runnable that records the Context and facing settings on a CameraController and then moves it to
 * state 1. It may run only on the controller's camera thread.
 */
package app.camera2;

import android.content.Context;

import app.camera.CameraSettings;

public class CameraInitTask implements Runnable {
    public final CameraController camera;
    public final CameraSettings.CameraFacing settings;
    public final Context context;

    public CameraInitTask(CameraController controller, CameraSettings.CameraFacing cameraSettings, Context context) {
        this.camera = controller;
        this.settings = cameraSettings;
        this.context = context;
    }

    @Override
    public void run() {
        CameraController camera = this.camera;
        // Thread ids are compared, so running this on any other thread throws before any field is
        // assigned.
        if (Thread.currentThread().getId() != camera.cameraThread.getId()) {
            throw new RuntimeException("Make sure you call this method only on the camera's looper thread.");
        }
        camera.context = context;
        camera.settings = settings;
        camera.setState(1);
    }
}
