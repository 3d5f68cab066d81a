package nativead

interface NativeAdSized : NativeAdInfo, Scalable, NativeAdSizeSource {
    /**
     * Both parents declare scale; this picks the width-based Scalable version over the abstract
     * one.
     */
    override fun scale(value: Float): Float {
        return super<Scalable>.scale(value)
    }

    /**
     * The ad's height on a screen width wide, from its size on a 375-unit-wide layout.
     */
    fun heightForWidth(width: Int): Float {
        return size * (width / 375f)
    }

}
