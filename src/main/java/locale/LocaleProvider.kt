package locale

/** LocaleProvider implementations where correct operation depends on platform implementation. */
interface LocaleProvider {
  /** Platform's default locales. */
  fun getLocales(): List<PlatformLocale>

  /**
   * Builds a locale from a tag; no validation happens here.
   */
  fun forLanguageTag(languageTag: String): PlatformLocale
}
