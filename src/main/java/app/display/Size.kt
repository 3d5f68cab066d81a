/*
 * Width and height pair; ORIGINAL leaves both dimensions Undefined.
 */
package app.display

data class Size(val width: Dimension, val height: Dimension) {

    companion object {
        @JvmField val ORIGINAL = Size(Dimension.Undefined, Dimension.Undefined)
    }
}
