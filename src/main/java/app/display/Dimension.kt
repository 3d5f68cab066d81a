package app.display

/**
 * A dimension that is either a positive pixel size or undefined.
 */
public sealed class Dimension {

    /**
     * @param px The size in pixels; must be greater than zero.
     */
    public class Pixels(public val px: Int) : Dimension() {
        /**
         * A zero or negative size throws IllegalArgumentException at construction.
         */
        init {
            require(px > 0) {
                "px must be > 0."
            }
        }

        /**
         * Equality is by pixel value, so two Pixels(10) instances are equal.
         */
        override fun equals(other: Any?): Boolean =
            this === other || other is Pixels && px == other.px

        override fun hashCode(): Int = px.hashCode()
        override fun toString(): String = "$px"
    }

    public object Undefined : Dimension() {
        override fun toString(): String = "Dimension.Undefined"
    }
}
