// Stand-in for the scanning SDK's JNI class com.scandit.recognition.Native (Scandit's native library, which no
// registry serves): only the member the app calls, which enables a symbology on a settings handle. The enabled
// symbologies are kept here per handle for the engine stand-in (engine.ScanView) to decode.
package com.scandit.recognition;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Native {

  private static final Map<Long, Set<Integer>> enabledSymbologies = new ConcurrentHashMap<>();

  public static void sc_barcode_scanner_settings_set_symbology_enabled(long settings, int symbology, int enabled) {
    Set<Integer> symbologies = enabledSymbologies.computeIfAbsent(settings, k -> ConcurrentHashMap.newKeySet());
    if (enabled != 0) symbologies.add(symbology); else symbologies.remove(symbology);
  }

  public static Set<Integer> enabledSymbologies(long settings) {
    return enabledSymbologies.getOrDefault(settings, Set.of());
  }
}
