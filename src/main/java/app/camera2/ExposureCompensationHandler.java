/*
 * Applies exposure compensation through the camera's request configurator. It picks a per-model
 * default EV unless a value is given. When the request is configured, it converts that EV to
 * supported compensation steps and writes it, then replaces the tonemap with a contrast curve
 * whose inputs are scaled by a gain derived from the same EV. onCaptureCompleted ignores every
 * capture result.
 */
package app.camera2;

import app.model.MediaFragmentsKt;
import camera.settings.CameraSettings;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.TonemapCurve;
import android.os.Build;
import android.util.Range;
import android.util.Rational;

@TargetApi(21)
public class ExposureCompensationHandler implements ExposureControl {

    @Override
    public void onCaptureCompleted(CaptureRequest request, long timestamp) {}

    @Override
    public void setExposureCompensation(final CameraController camera, Float evCompensation) {
        String model = Build.MODEL;
        CameraSettings.normalizeModel(model);
        // The default is -1 for models matched by the first model check and -2 for all others; a
        // non-null evCompensation replaces either default.
        float compensation = CameraSettings.isSamsungG93x(CameraSettings.normalizeModel(model)) ? -1.0F: -2.0F;

        if (evCompensation != null) {
            compensation = evCompensation;
        }

        final float value = compensation;

        // The compensation range and step are read when the configurator runs, not when this
        // method is called.
        camera.runOnRequest(new CameraController.RequestConfigurator() {
            @Override
            public void configure(CaptureRequest.Builder requestBuilder) {
                CameraCharacteristics characteristics = camera.characteristics;
                Range<Integer> range = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
                Rational rational = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
                // If the range or the step is missing, the request is left unchanged: neither the
                // compensation nor the tonemap is written.
                if ((range != null) && (rational != null)) {
                    float step = rational.floatValue();
                    // The returned integer is used as a count of compensation steps, and
                    // multiplying it by step below turns it back into EV.
                    int intValue = MediaFragmentsKt.clampSampleSize(value, step, range.getLower(), range.getUpper());
                    requestBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, Integer.valueOf(intValue));

                    float power = 0.0F;
                    String normalizedModel = CameraSettings.normalizeModel(Build.MODEL);
                    // The two model checks lower the gain exponent by half a stop.
                    if ((CameraSettings.isSamsungG95x(normalizedModel)) || (CameraSettings.isSamsungG93x(normalizedModel))) {
                        power = -0.5F;
                    }
                    // The tonemap curve is stretched by 2^(EV+power), at most 1 so that curve inputs
                    // stay within [0, 1]. For example, 2 steps of 1/3 with power -0.5 gives 2^(0.1667),
                    // about 1.12, which is limited to 1.
                    float gain = Math.min(1.0F, (float) Math.pow(2.0, intValue * step + power));
                    // Each curve is a list of input and output pairs. Inputs are multiplied by the
                    // gain, so a gain below 1 reaches full output sooner; for example, with a gain
                    // of 0.5 the point at input 1 moves to input 0.5.
                    float[] curve;
                    // For the two listed models a final (1, 1) point is appended so the curve
                    // still ends at input 1; the other branch ends at (gain, 1).
                    if ((Build.MODEL.equals("HUAWEI VNS-L31")) || (Build.MODEL.equals("MHA-L29"))) {
                        curve = new float[] {
                                0.0F * gain, 0.0F,
                                0.0667F * gain, 0.292F,
                                0.1333F * gain, 0.4002F,
                                0.2F * gain, 0.4812F,
                                0.2667F * gain, 0.5484F,
                                0.3333F * gain, 0.6069F,
                                0.4F * gain, 0.6594F,
                                0.4667F * gain, 0.7072F,
                                0.5333F * gain, 0.7515F,
                                0.6F * gain, 0.7928F,
                                0.6667F * gain, 0.8317F,
                                0.7333F * gain, 0.8685F,
                                0.8F * gain, 0.9035F,
                                0.8667F * gain, 0.937F,
                                0.9333F * gain, 0.9691F,
                                1.0F * gain, 1.0F,
                                1.0F, 1.0F};
                    } else {
                        curve = new float[] {
                                0.0F * gain, 0.0F,
                                0.0667F * gain, 0.292F,
                                0.1333F * gain, 0.4002F,
                                0.2F * gain, 0.4812F,
                                0.2667F * gain, 0.5484F,
                                0.3333F * gain, 0.6069F,
                                0.4F * gain, 0.6594F,
                                0.4667F * gain, 0.7072F,
                                0.5333F * gain, 0.7515F,
                                0.6F * gain, 0.7928F,
                                0.6667F * gain, 0.8317F,
                                0.7333F * gain, 0.8685F,
                                0.8F * gain, 0.9035F,
                                0.8667F * gain, 0.937F,
                                0.9333F * gain, 0.9691F,
                                1.0F * gain, 1.0F};
                    }
                    requestBuilder.set(CaptureRequest.TONEMAP_MODE, CaptureRequest.TONEMAP_MODE_CONTRAST_CURVE);
                    // The same curve is applied to the red, green and blue channels.
                    TonemapCurve curve2 = new TonemapCurve(curve, curve, curve);
                    requestBuilder.set(CaptureRequest.TONEMAP_CURVE, curve2);
                }
            }
        });
    }
}
