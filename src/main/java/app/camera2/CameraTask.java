/*
 * Base for work that needs a ready CameraController. post() queues the task on the controller's
 * handler. run() checks isReady: when the controller is ready it calls execute, otherwise it adds
 * the task to the controller's pendingTasks list.
 */
package app.camera2;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public abstract class CameraTask implements Runnable {

    public CameraController camera;

    // this should only be run on the handler looper
    public abstract void execute(CameraController controller);

    public boolean isReady(CameraController controller) {
        return controller.isReady();
    }

    /**
     * camera must be assigned before posting. With no controller, the task only logs the current
     * stack trace and is never queued.
     */
    public void post() {
        CameraController controller = this.camera;
        if (controller == null) {
            Log.e("ScanditSDK", "Camera not registered on parameter adjuster:\n" + Arrays.toString(Thread.currentThread().getStackTrace()));
        } else {
            controller.cameraHandler.post(this);
        }
    }

    @Override
    public final void run() {
        if (!isReady(camera)) {
            CameraController controller = camera;
            // Deferral is only allowed on the camera thread; on any other thread this throws
            // before pendingTasks is touched.
            if (Thread.currentThread().getId() != controller.cameraThread.getId()) {
                throw new RuntimeException("Make sure you call this method only on the camera's looper thread.");
            }
            controller.pendingTasks.add(this);
        } else {
            execute(camera);
        }
    }
}
