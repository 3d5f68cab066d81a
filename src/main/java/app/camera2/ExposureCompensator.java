/*
 * ExposureControl that writes an exposure compensation value into the AE compensation key of a
 * capture request through runOnRequest. It ignores completed captures.
 */
package app.camera2;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.util.Range;
import android.util.Rational;

import app.model.MediaFragmentsKt;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ExposureCompensator implements ExposureControl {

    @Override
    public void onCaptureCompleted(CaptureRequest request, long frame) {
    }

    @Override
    public void setExposureCompensation(final CameraController controller, final Float compensation) {
        // A null compensation counts as 0. The final copy lets the anonymous configurator capture
        // it.
        float exposure = 0;
        if (compensation != null) {
            exposure = compensation;
        }
        final float exposureCompensation = exposure;

        controller.runOnRequest(new CameraController.RequestConfigurator() {
            @Override
            public void configure(CaptureRequest.Builder builder) {
                CameraCharacteristics characteristics = controller.characteristics;
                Range<Integer> range = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
                Rational exposureStep = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);

                // If the characteristics report no compensation range or no step, the key is not
                // set and the builder is left unchanged.
                if (range != null && exposureStep != null) {
                    float step = exposureStep.floatValue();
                    // The value, the step as a float and the range bounds are passed to
                    // clampSampleSize, and its int result is written to the request.
                    int compensationSteps = MediaFragmentsKt.clampSampleSize(exposureCompensation, step, range.getLower(), range.getUpper());
                    builder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, compensationSteps);
                }
            }
        });
    }
}
