// Stand-in for the scanning SDK's torch button in its overlay (the app's torch toggle finds it there and clicks it).
// As the SDK's picker does, a click switches the torch of the engine's camera (on, then off), when it has one.
package camera;

import android.content.Context;
import android.widget.ImageButton;

public class TorchButton extends ImageButton {
  public TorchButton(Context context, engine.ScanView engine) {
    super(context);
    setOnClickListener(view -> engine.switchTorch());
  }
}
