/*
 * Supplies a one-element list holding the JVM default Locale and parses language tags with
 * Locale.forLanguageTag, each wrapped as a JavaPlatformLocale.
 */
package locale

import java.util.Locale

/** java.util.Locale based LocaleProvider. */
class JavaLocaleProvider : LocaleProvider {
  override fun getLocales(): List<PlatformLocale> {
    val platformLocale = JavaPlatformLocale(Locale.getDefault())
    return listOf(platformLocale)
  }

  override fun forLanguageTag(languageTag: String): PlatformLocale {
    return JavaPlatformLocale(Locale.forLanguageTag(languageTag))
  }
}
