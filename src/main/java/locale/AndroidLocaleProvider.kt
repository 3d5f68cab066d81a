/*
 * Supplies locales from the platform's default LocaleList, wrapping each one as a
 * JavaPlatformLocale in list order, and parses language tags with Locale.forLanguageTag.
 */
package locale

import android.os.LocaleList
import java.util.Locale

/** android.os.LocaleList based LocaleProvider. */
class AndroidLocaleProvider : LocaleProvider {
  override fun getLocales(): List<PlatformLocale> {
    val list = LocaleList.getDefault()
    val result = ArrayList<PlatformLocale>()
    for (index in 0 until list.size()) {
      val platformLocale = JavaPlatformLocale(list[index])
      result.add(platformLocale)
    }
    return result
  }

  override fun forLanguageTag(languageTag: String): PlatformLocale {
    return JavaPlatformLocale(Locale.forLanguageTag(languageTag))
  }
}
