package font

class LoadedFontFamily protected constructor() :
    FontFamily(canLoadSynchronously = false) {
    /**
     * Any two LoadedFontFamily instances compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if ((other !is LoadedFontFamily)) return false
        return (null == null)
    }

    /**
     * Returns the same value for every instance, consistent with equals.
     */
    override fun hashCode(): Int {
        return 0
    }

    override fun toString(): String {
        return "LoadedFontFamily(typeface=null)"
    }
}
