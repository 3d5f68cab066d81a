/*
 * Keeps a license key and URL in static atomic references shared across the whole process.
 */
package app.scanner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds two shared string references.
 */
public class ScanSession {

  public static AtomicReference<String> licenseKey = new AtomicReference<String>();

  public static AtomicReference<String> licenseUrl = new AtomicReference<String>();
}
