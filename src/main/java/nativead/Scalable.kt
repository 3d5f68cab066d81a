package nativead

interface Scalable {
    val width: Int

    fun scale(value: Float): Float {
        // Maps a value from a 375-unit-wide layout onto width; with width 750, scale(10f) gives
        // 20f.
        return width * (value / 375f)
    }

    /**
     * The width-based scale, also where an implementer's scale is based on something else.
     */
    fun scaleWidth(value: Float): Float {
        return width * (value / 375f)
    }
}
