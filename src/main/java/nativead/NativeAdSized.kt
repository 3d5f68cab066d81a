package nativead

interface NativeAdSized : NativeAdInfo, Scalable, NativeAdSizeSource {
    /**
     * Both parents declare scale; this picks the width-based Scalable version over the abstract
     * one.
     */
    override fun scale(value: Float): Float {
        return super<Scalable>.scale(value)
    }

}
