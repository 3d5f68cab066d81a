/*
 * A clickable text span that, on a click, calls performAction on the provider's a object for one
 * virtual view id, passing a Bundle that carries this span's id.
 */
package spans.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import spans.accessibility.b_2;

public final class AccessibilityClickableSpan extends ClickableSpan {
  public final int spanId;
  public final b_2 provider;
  public final int virtualViewId;

  public AccessibilityClickableSpan(int spanId, b_2 provider, int virtualViewId) {
    this.spanId = spanId;
    this.provider = provider;
    this.virtualViewId = virtualViewId;
  }

  @Override
  public void onClick(View widget) {
    final Bundle arguments = new Bundle();
    // The id travels under a fixed string key, which the side receiving the action must read back
    // by the same name.
    arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
    provider.a.performAction(virtualViewId, arguments);
  }
}
