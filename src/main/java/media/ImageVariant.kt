/*
 * Describes one image rendition by density, device class and URL, and normalizes density names to
 * a scale vocabulary. normalizeDensity tries each Android bucket in turn through nested whens. If
 * none matches, it accepts a name that is already in scale form.
 */
package media

interface ImageVariant {
    companion object {
        const val initialValue = 0
    }

    /**
     * Device class is read through the deviceClass property, like density and url.
     */
    data class Data(
        override val density: String,
        override val deviceClass: String,
        override val url: String
    ) : ImageVariant

    object DensityMapper {
        // Maps Android density buckets to scale names; scale names pass through, anything else is "UNKNOWN".
        fun normalizeDensity(desiredDensity: String): String {
            // Stays UNKNOWN unless a branch matches. Matching is exact and case-sensitive, so
            // "xhdpi" gives UNKNOWN while "XHDPI" gives TwoX.
            var returns: String = "UNKNOWN"
            when (desiredDensity) {
                "MDPI" -> returns = "OneX"
                else -> when (desiredDensity) {
                    "XXHDPI" -> returns = "ThreeX"
                    else -> when (desiredDensity) {
                        "XXXHDPI" -> returns = "FourX"
                        else -> when (desiredDensity) {
                            "HDPI" -> returns = "OnePointFiveX"
                            else -> when (desiredDensity) {
                                "XHDPI" -> returns = "TwoX"
                                else -> {
                                    // Scale names map to themselves, so normalizing twice gives
                                    // the same result; for example HDPI becomes OnePointFiveX,
                                    // which stays OnePointFiveX.
                                    when (desiredDensity) {
                                        "OneX" -> returns = "OneX"
                                        "OnePointFiveX" -> returns = "OnePointFiveX"
                                        "TwoX" -> returns = "TwoX"
                                        "ThreeX" -> returns = "ThreeX"
                                        "FourX" -> returns = "FourX"
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return returns
        }
    }

    val density: String

    val deviceClass: String

    val url: String
}
