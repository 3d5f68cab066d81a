package engine;

import android.content.Context;

import devices.CameraSettings;
import app.scanner.ScanSettings;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Instances of this class are passed as argument to the scan thread to configure it.
 */
public class ScanConfig {

    public ScanSettings settings = null;
    public WeakReference<Context> contextRef = null;
    /**
     * Set from the stored license key, or an empty string when none is stored. value is copied
     * as-is and may be null.
     */
    public String key;
    public String value;
    public File cacheDir;
    public CameraSettings scanListenerHolder;
    /**
     * Set to the badGPU check of the scan view constructor.
     */
    public boolean flag;

}
