package app.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

/**
 * Base class for overlay views that will be used together with the {@link ScanView}.<br/>
 */
public abstract class ScanOverlay extends RelativeLayout {

  /**
   * Constructor accepting the context to pass to the super class'
   * constructor.
   *
   * @param ctx the context.
   */
  public ScanOverlay(Context ctx) {
    // Subclasses carry the abstract setters below; this base adds no layout of its own.
    super(ctx);
  }

  /**
   * Sets the image to be used to represent the torch in the torch switch if the torch is off.
   *
   * @param bitmap the bitmap.
   */
  public abstract void setTorchOffImage(Bitmap bitmap);

  /**
   * Sets the image to be used to represent the torch in the torch switch if the torch is on.
   *
   * @param bitmap the bitmap.
   */
  public abstract void setTorchOnImage(Bitmap bitmap);

  /**
   * Sets whether the torch is currently on or off.
   *
   * @param enabled Whether the camera's torch light is on or off.
   */
  public abstract void setTorchEnabled(boolean enabled);

  /**
   * The torch and camera switch each take separate descriptions for their two states.
   */
  public abstract void setTorchOffContentDescription(String content);
  public abstract void setTorchOnContentDescription(String content);
  public abstract void setCameraSwitchFrontContentDescription(String content);
  public abstract void setCameraSwitchBackContentDescription(String content);

  /**
   * Sets the visibility of the camera switch.
   *
   * @param mode the visibility mode.
   */
  public abstract void setCameraSwitchVisibility(int mode);

  /**
   * Sets whether the text recognition switch should be visible or not.
   *
   * @param enabled whether the text recognition switch should be visible
   */
  public abstract void setTextRecognitionSwitchVisible(boolean enabled);

  /**
   * Sets the text shown when the camera permission is missing.
   *
   * @param message The missing permission message.
   */
  public abstract void setMissingCameraPermissionInfoText(String message);

  /**
   * Sets the bounds of the viewfinder area.
   *
   * @param left The left coordinate of the viewfinder area.
   * @param top The top coordinate of the viewfinder area.
   * @param right The right coordinate of the viewfinder area.
   * @param bottom The bottom coordinate of the viewfinder area.
   */
  public abstract void setViewfinderBounds(int left, int top, int right, int bottom);

  /**
   * Sets the bounds of the highlight.
   *
   * @param left The left coordinate of the overall highlight bounds.
   * @param top The top coordinate of the overall highlight bounds.
   * @param right The right coordinate of the overall highlight bounds.
   * @param bottom The bottom coordinate of the overall highlight bounds.
   */
  public abstract void setHighlightBounds(float left, float top, float right, float bottom);

  /**
   * Sets whether the audio response should be enabled.
   * @param value
   */
  public abstract void setBeepEnabled(boolean value);

  /**
   * Sets the sound resource to be used during scanning.
   *
   * @param soundsResId The soundsResId to set
   */
  public abstract void setScanSoundResource(int soundsResId);

  /**
   * Sets whether the vibrate response should be enabled.
   * @param enabled
   */
  public abstract void setVibrateEnabled(boolean enabled);

  /**
   * Sets the gui style.
   * @param guiStyle gui style.
   */
  public abstract void setGuiStyle(int guiStyle);
}
