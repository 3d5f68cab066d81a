/*
 * Wraps a PlatformLocale and takes its identity from the language tag: equality, hash and string
 * form all use it, so locales with the same tag are equal.
 */
package locale

/** Locale class representing a locale used by a user. */
class Locale2(
    val platformLocale: PlatformLocale
) {
  val languageTag: String get() = platformLocale.languageTag

  override fun equals(other: Any?): Boolean {
    if (other === this) { return true }
    if (other == null) { return false }
    if (other !is Locale2) { return false }
    return languageTag == other.languageTag
  }

  override fun hashCode(): Int {
    return languageTag.hashCode()
  }

  override fun toString(): String {
    return languageTag
  }

}
