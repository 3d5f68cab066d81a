package app.scanner;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SparseArray;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.scandit.recognition.Native;

import java.util.HashMap;

import barcode.Barcode;
import barcode.SymbologySettings;
import engine.ViewfinderConfig;

/**
 * Settings to be applied to the camera and view finder. Set settings on your ScanView using
 * {@link ScanView#applySettings(ScanSettings, Runnable)}.
 */
@Instrumented
public class ScanSettings {
  /**
   * The focus point is normalized, so 0.5, 0.5 is the frame center.
   */
  private static final float DEFAULT_FOCUS_POINT_X = 0.5f;
  private static final float DEFAULT_FOCUS_POINT_Y = 0.5f;
  private static final float DEFAULT_ZOOM_LEVEL = 0.0f;
  private static final int DEFAULT_ORIENTATION = 0;

  /**
   * The camera id.
   */
  public int cameraId = 1;

  /**
   * The focus point.
   */
  public PointF focusPoint = new PointF(DEFAULT_FOCUS_POINT_X, DEFAULT_FOCUS_POINT_Y);

  /**
   * The auto focus flag.
   */
  public boolean autoFocus = false;

  /**
   * Whether {@link #getRegion(int)} returns the narrow or wide area instead of the full area.
   */
  public boolean limitedArea = false;

  /**
   * The zoom level.
   */
  public float zoomLevel = DEFAULT_ZOOM_LEVEL;

  /**
   * The orientation.
   */
  public int orientation = DEFAULT_ORIENTATION;

  /**
   * The default narrow area.
   */
  public RectF narrowArea = new RectF(0, 0.375f, 1.0f, 0.625f);

  /**
   * The default wide area.
   */
  public RectF wideArea = new RectF(0, 0.4f, 1.0f, 0.6f);

  /**
   * The custom data.
   */
  public String customData = null;

  /**
   * The parameters set via the setProperty method.
   */
  public HashMap<String, Object> properties = new HashMap<>();

  /**
   * The primary regions and flags for the primary regions.
   */
  public ScanRegions primaryRegions = null;

  /**
   * The secondary regions and flags for the secondary regions.
   */
  public ScanRegions secondaryRegions = null;

  /**
   * The native settings.
   */
  public com.scandit.recognition.a_2 nativeSettings;

  /**
   * The location highlighting flag.
   */
  public boolean locationHighlighting = false;

  /*
   * The number of maximum codes.
   */
  public int maxNumberOfCodes = 2;

  /**
   * Whether the svm_2d_block_classification property is set to 2 when settings are copied.
   */
  public boolean svm2dBlockClassification = false;

  /**
   * The sharp recognition flag.
   */
  public boolean sharpEnabled = false;

  /**
   * Creates the default scan settings with a code duplicate filter of 500.
   */
  public static ScanSettings create() {
    final ScanSettings settings = new ScanSettings();
    // Duplicate filter set to 500 on the native settings; plain construction does not apply it.
    Native.sc_barcode_scanner_settings_set_code_duplicate_filter(settings.nativeSettings.a, 500);
    return settings;
  }

  /**
   * Copy constructor.
   *
   * @param from 
   * 		settings to be copied
   */
  public ScanSettings(ScanSettings from) {
    /* Clone the native settings. */
    nativeSettings = new com.scandit.recognition.a_2(Native.sc_barcode_scanner_settings_clone(from.nativeSettings.a));

    // Copy over the values
    cameraId = from.cameraId;
    // Point and rectangles are copied fresh so edits to the copy never change the source.
    focusPoint = new PointF(from.focusPoint.x, from.focusPoint.y);
    autoFocus = from.autoFocus;
    limitedArea = from.limitedArea;
    zoomLevel = from.zoomLevel;
    orientation = from.orientation;
    narrowArea = new RectF(from.narrowArea);
    wideArea = new RectF(from.wideArea);
    sharpEnabled = from.sharpEnabled;
    customData = from.customData;
    // The map copy is shallow; stored values are shared, apart from cameraSettings, which is
    // cloned below.
    properties = (HashMap<String, Object>) from.properties.clone();

    locationHighlighting = from.locationHighlighting;

    // Regions stay null in the copy when they are null in the source.
    if (from.primaryRegions != null) {
      this.primaryRegions = from.primaryRegions.clone();
    }
    if (from.secondaryRegions != null) {
      this.secondaryRegions = from.secondaryRegions.clone();
    }

    maxNumberOfCodes = from.maxNumberOfCodes;

    svm2dBlockClassification = from.svm2dBlockClassification;
    // When enabled, the property is set to 2 only if the native value is below zero, so an
    // existing explicit value is kept.
    if (svm2dBlockClassification) {
      int prop = Native.sc_barcode_scanner_settings_get_property(this.nativeSettings.a, "svm_2d_block_classification");
      if (prop < 0) {
        this.setProperty("svm_2d_block_classification", 2);
      }
    } else {
      int prop = Native.sc_barcode_scanner_settings_get_property(this.nativeSettings.a, "svm_2d_block_classification");
      // When disabled, only a value of 2 is reset to -1, so other values stay untouched.
      if (prop == 2) {
        this.setProperty("svm_2d_block_classification", -1);
      }
    }

    // Requires a cameraSettings entry; if it is missing, the clone call fails with a
    // NullPointerException.
    final ViewfinderConfig cfg = (ViewfinderConfig)from.properties.get("cameraSettings");
    properties.put("cameraSettings", cfg.clone());
  }

  /**
   * Constructs the default settings.
   */
  public ScanSettings() {
    // Create a new native context with a default scanner
    nativeSettings = new com.scandit.recognition.a_2(com.scandit.recognition.a_2.d);
    // Every default instance gets a cameraSettings entry, which the copy constructor relies on.
    setProperty("cameraSettings", new ViewfinderConfig());

    // Remove leading zero; the symbology settings are created and cached if missing
    int symbology = Barcode.SYMBOLOGY_UPCA;
    // Symbology settings are cached per symbology; one is created and stored only on the first
    // lookup.
    SymbologySettings settings = (SymbologySettings) nativeSettings.c.get(symbology);
    if (settings == null) {
      settings = new SymbologySettings(Native.sc_barcode_scanner_settings_get_symbology_settings(nativeSettings.a, symbology));
      ((SparseArray) nativeSettings.c).put(symbology, settings);
    }
    // UPC-A results have the leading zero removed by default.
    Native.sc_symbology_settings_set_extension_enabled(settings.a, "remove_leading_zero", 1);
  }

  /**
   * Delegates to the copy constructor, so the native settings are cloned as well.
   */
  @Override	
  public Object clone() throws CloneNotSupportedException {
    return new ScanSettings(this);
  }

  /**
   * Sets the focus point and centers the narrow and wide areas vertically on it.
   *
   * @param x
   *          the x coordinate
   * @param y
   *          the y coordinate
   */
  public void setFocusPoint(float x, float y) {
    // Areas keep their heights and are re-centered on y. With a narrow height of 0.25 and y of
    // 0.3, the area spans 0.175 to 0.425.
    this.focusPoint.set(x, y);
    float height = this.narrowArea.height();
    this.narrowArea.set(0.0F, y - height * 0.5F, 1.0F, y + height * 0.5F);
    height = this.wideArea.height();
    this.wideArea.set(0.0F, y - height * 0.5F, 1.0F, y + height * 0.5F);
  }

  /**
   * Returns the region for the given index: the full area if the area is not
   * limited, otherwise the narrow area for 0, the wide area for 1 and null
   * for any other value.
   *
   * @param region
   *          the region index
   */
  public RectF getRegion(int region) {
    // Each call returns a new full-frame rectangle when the area is not limited.
    if (!limitedArea) {
      return new RectF(0, 0, 1, 1);
    }

    switch (region) {
      case 0:
        // The stored rectangle itself is returned, so changing it changes these settings.
        return narrowArea;
      case 1:
        return wideArea;
      default:
        return null;
    }
  }

  /***************************************************************************
   * Raw properties
   ***************************************************************************/

  /**
   * Sets the property of the barcode scanner with given value.
   *
   * The value is stored in the properties map and, if it is a Boolean,
   * Integer, Short or Byte, also set on the native settings.
   *
   * @param key
   * 		the property key
   * @param value
   * 		the property value
   */
  public void setProperty(String key, Object value) {
    // The map stores the key as given, before any alias is renamed below.
    properties.put(key, value);

    /** Handle aliases. */
    if (key.equals("blurryRecognition")) {
      key = "blurry_enabled";
    }
    if (key.equals("sharpRecognition")) {
      key = "sharp_enabled";
    }
    if (key.equals("checkDefaultLocation")) {
      // This key throws after it has already been put into the map.
      throw new RuntimeException("use BarcodeScanner.CODE_DIRECTION_NONE instead.");
    }
    if (key.equals("glareCompensation")) {
      key = "glare_compensation_enabled";
    }
    if (key.equals("highQualityGradients")) {
      key = "high_quality_localization_gradients";
    }
    if (key.equals("code39FullAsciiMode")) {
      throw new RuntimeException("use getSymbologySettings(Barcode.SYMBOLOGY_CODE39).setExtensionEnabled(\"full_ascii\", boolean)");
    }
    
    // Location highlighting alone raises the per-frame code limit to at least 10.
    if (key.equals("location_highlighting_only") && (value instanceof Boolean) && ((Boolean)value == true)) {
        if ((int) Native.sc_barcode_scanner_settings_get_max_number_of_codes_per_frame(this.nativeSettings.a) < 10) {
           Native.sc_barcode_scanner_settings_set_max_number_of_codes_per_frame(this.nativeSettings.a, 10);
        }
    }

    /** In any case we should be setting the native settings. */
    if (value instanceof Boolean) {
      // Booleans become 1 or 0. Any type other than Boolean, Integer, Short or Byte is stored in
      // the map only.
      Native.sc_barcode_scanner_settings_set_property(nativeSettings.a, key, ((Boolean) value) ? 1 : 0);
    } else if (value instanceof Integer) {
      Native.sc_barcode_scanner_settings_set_property(nativeSettings.a, key, (Integer) value);
    } else if (value instanceof Short) {
      Native.sc_barcode_scanner_settings_set_property(nativeSettings.a, key, (Short) value);
    } else if (value instanceof Byte) {
      Native.sc_barcode_scanner_settings_set_property(nativeSettings.a, key, (Byte) value);
    }
  }
}
