package sizing

import adfilter.isSuppressed
import nativead.NativeAdSized

/**
 * A sized ad takes no room of its own: it is a suppressed ad.
 */
val NativeAdSized.isSized: Boolean
    get() = isSuppressed()
