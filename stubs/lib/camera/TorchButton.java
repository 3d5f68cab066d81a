// Stand-in for the scanning SDK's torch button in its overlay (the app's torch toggle finds it there and clicks it).
// The torch is the camera's, which the stand-in engine has none of: the button switches nothing.
package camera;

import android.content.Context;
import android.widget.ImageButton;

public class TorchButton extends ImageButton {
  public TorchButton(Context context) {
    super(context);
  }
}
