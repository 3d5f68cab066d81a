/*
 * Base class for per-device camera tuning. The constructor finds the first front-facing and first
 * back-facing camera ids, works out a large-screen flag and copies an Options bundle into instance
 * fields. Each subclass then applies its own tuning in applyParameters. The static helpers write
 * exposure and preview fps range into a Camera.Parameters object and are shared by the subclasses,
 * while the model predicates test normalized model strings. Overridable hooks supply the focus
 * mode, focus handler, scanner setup, focus workaround flag and preview size, with defaults given
 * here.
 */
package camera.settings;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.model.MediaFragmentsKt;
import app.scanner.ScanSettings;
import focus.ContinuousFocusMode;
import focus.FocusMode;

import java.util.List;
import java.util.Locale;

public abstract class CameraSettings {

	/**
	 * Tuning bundle passed to the constructor. Each field is a primitive copied into an instance
	 * field there, so changing the bundle afterwards does not affect an object that is already
	 * built.
	 */
	public static class Options {
		public boolean focusLocked = false;
		public boolean fpsAdjust = false;
		public boolean sceneMode = false;
		public float exposure = 0;
		public boolean sharpnessAdjust = true;
		public boolean forceMax = false;
		public boolean featureFlag = false;
	}

	/**
	 * Immutable width and height pair returned by createSize.
	 */
	public static final class Size2 {
		public final int width;
		public final int height;

		public Size2(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	public int frontCameraId;
	public int backCameraId;
	/**
	 * True only when the screen layout size is large or bigger and the display density is one of
	 * four listed dpi values; the constructor computes it.
	 */
	public boolean largeScreen = false;
	public boolean featureFlag = false;

	public boolean sharpnessAdjustOption;
	public boolean focusLockedOption = false;
	public boolean fpsAdjustOption = false;
	public boolean sceneModeOption = false;
	public boolean stateFlag = false;
	public float exposure = 0;
	/**
	 * Static, so one value is shared by every instance; the constructor does not touch these two
	 * flags.
	 */
	public static boolean forceFps;
	public static boolean forceFocusMode;
	public boolean notCyanogenmod;
	public boolean focusLocked = false;

	/**
	 * The prefixes are lowercase, so callers should pass the output of normalizeModel; mixed-case
	 * input never matches.
	 */
	public static boolean isSamsungJ5(String s) {
		return s.startsWith("sm-j50") || s.startsWith("sm-j51");
	}

	public static boolean isSamsungGalaxyS6(String s) {
		return s.startsWith("sm-g900") || s.startsWith("gt-i9600") || s.startsWith("sm-g870") || s.startsWith("sm-g800");
	}

	public static boolean isSamsungG93x(String s) {
		// Unlike the two prefix tests, the third model must match exactly.
		return s.startsWith("sm-g930") || s.startsWith("sm-g935") || s.equals("sm-g891");
	}

	public static boolean isSamsungG95x(String s) {
		return s.startsWith("sm-g950") || s.startsWith("sm-g955") || s.startsWith("sm-g892");
	}

	/**
	 * Lowercases with a fixed English locale so the result does not depend on the device language,
	 * removes a fixed prefix and trims, e.g. "  SM-J500F " becomes "sm-j500f".
	 */
	public static String normalizeModel(String s) {
		return s.toLowerCase(Locale.ENGLISH).replace("samsung-", "").trim();
	}

	/**
	 * Reads the camera's minimum and maximum exposure index and its step, and leaves the
	 * conversion of the requested exposure into an index to MediaFragmentsKt.clampSampleSize; the
	 * returned index is written as is.
	 */
	public static void setExposureCompensation(Camera.Parameters parameters, float exposure) {
		int min = parameters.getMinExposureCompensation();
		int max = parameters.getMaxExposureCompensation();
		int exposureCompensation = MediaFragmentsKt.clampSampleSize(exposure, parameters.getExposureCompensationStep(), min, max);
		parameters.setExposureCompensation(exposureCompensation);
	}

	// Picks the supported range with the highest maximum not above maxFps, preferring the higher minimum.
	public static void setFpsRange(Camera.Parameters parameters, int maxFps, boolean precise) {
		List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
		// An empty list leaves the preview range as it was.
		if(fpsRanges.size() == 0) {
			return;
		}

		int[] bestRange = null;
		for(int[] range : fpsRanges) {
			// Values are in thousandths of a frame per second, as the Camera API reports them, so
			// 30000 means 30 fps.
			if(range[1] > maxFps) {
				continue;
			}

			// Example with maxFps 30000 and ranges [15000,30000], [30000,30000] and [7000,60000]:
			// the last is skipped, and the tie at 30000 keeps the higher minimum, so [30000,30000]
			// wins.
			if(bestRange == null || range[1] > bestRange[1] || (range[1] == bestRange[1] && range[0] > bestRange[0])) {
				bestRange = range;
			}
		}

		// If every range exceeds maxFps, nothing is set and the camera keeps its current range.
		if(bestRange != null) {
			// With precise set, both ends become the chosen maximum: a chosen [15000,30000] is
			// written as (30000,30000).
			if(precise) {
				parameters.setPreviewFpsRange(bestRange[1], bestRange[1]);
			} else {
				parameters.setPreviewFpsRange(bestRange[0], bestRange[1]);
			}
		}
	}

	// Picks the supported range with the highest maximum not above maxFps, preferring the lower minimum.
	public static void setFpsRangeMinMax(Camera.Parameters parameters, int maxFps) {
		List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
		if(fpsRanges.size() == 0) {
			return;
		}

		int[] bestRange = null;
		for(int[] range : fpsRanges) {
			if(range[1] > maxFps) {
				continue;
			}

			// With the same ranges [15000,30000] and [30000,30000], the tie here keeps the lower
			// minimum, so [15000,30000] wins where setFpsRange would choose [30000,30000].
			if(bestRange == null || range[1] > bestRange[1] || (range[1] == bestRange[1] && range[0] < bestRange[0])) {
				bestRange = range;
			}
		}

		if(bestRange != null) {
			parameters.setPreviewFpsRange(bestRange[0], bestRange[1]);
		}
	}

	public CameraSettings(Context context, Options options) {
		String version = System.getProperty("os.version");
		// The flag is false when either the kernel version string or the build host contains the
		// marker text.
		notCyanogenmod = !version.contains("cyanogenmod") && !Build.HOST.contains("cyanogenmod");

		{
			// Keeps the first camera id that faces front. It stays -1 when no camera faces front.
			int i = -1;

			int numberOfCameras = Camera.getNumberOfCameras();
			for(int id = 0; id < numberOfCameras; ++id) {
				try {
					Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
					Camera.getCameraInfo(id, cameraInfo);
					if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						i = id;
						break;
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			frontCameraId = i;
		}

		{
			// Same scan as above, for the first back-facing camera, again -1 when none is found.
			int i = -1;

			int numberOfCameras = Camera.getNumberOfCameras();
			for(int id = 0; id < numberOfCameras; ++id) {
				try {
					Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
					Camera.getCameraInfo(id, cameraInfo);
					if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
						i = id;
						break;
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			backCameraId = i;
		}

		// Masking keeps only the size bits of screenLayout, so the comparison against the large
		// size constant is not affected by other layout flags.
		int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		boolean largeScreen = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;

		if(largeScreen) {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);
			largeScreen = metrics.densityDpi == 240 || metrics.densityDpi == 160 || metrics.densityDpi == 213 || metrics.densityDpi == 320;
		}
		this.largeScreen = largeScreen;

		// The copy is not one-to-one: Options.focusLocked goes to focusLockedOption, and
		// Options.forceMax goes to focusLocked.
		focusLockedOption = options.focusLocked;
		fpsAdjustOption = options.fpsAdjust;
		sceneModeOption = options.sceneMode;
		exposure = options.exposure;
		sharpnessAdjustOption = options.sharpnessAdjust;
		// stateFlag always starts false, whatever the options hold.
		stateFlag = false;
		focusLocked = options.forceMax;
		featureFlag = options.featureFlag;
	}

	public abstract void applyParameters(Camera.Parameters parameters, float exposureCompensation);

	/**
	 * Hook that receives the scanner settings. By default it leaves them unchanged.
	 */
	public void configureScanner(ScanSettings settings) {
	}

	public boolean needsFocusWorkaround() {
		return false;
	}

	public String getFocusMode() {
		return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
	}

	public FocusMode createFocusHandler() {
		return new ContinuousFocusMode();
	}

	/**
	 * By default the dimensions pass through in the order given; subclasses may reorder them.
	 */
	public Size2 createSize(int width, int height) {
		return new Size2(width, height);
	}
}
