/*
 * Adapts a java.util.Locale to PlatformLocale, reporting the tag that toLanguageTag builds.
 */
package locale

import java.util.Locale

/** PlatformLocale implementation wrapping java.util.Locale. */
class JavaPlatformLocale(
    val javaLocale: Locale
) : PlatformLocale {
  override val languageTag: String get() {
    return javaLocale.toLanguageTag()
  }

}
