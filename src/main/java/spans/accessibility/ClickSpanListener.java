/*
 * Declares a span click callback whose argument types are an empty abstract BaseSpan and seven
 * empty final subclasses that only tell span kinds apart.
 */
package spans.accessibility;

import android.view.View;

public interface ClickSpanListener {
  abstract class BaseSpan {}

  final class NodeSpan extends BaseSpan {}

  final class ButtonSpan extends BaseSpan {}

  final class IconSpan extends BaseSpan {}

  final class TextSpan extends BaseSpan {}

  final class ImageSpan extends BaseSpan {}

  final class ActionSpan extends BaseSpan {}

  final class LinkSpan extends BaseSpan {}

  boolean onSpanClick(
      View view,
      BaseSpan baseSpan);
}
