package locale

/** A generic locale. */
interface PlatformLocale {
  /**
   * BCP 47 language tag; Locale2 equality and hashing rely on it alone.
   */
  val languageTag: String

}
