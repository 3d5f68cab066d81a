package sizing

import adfilter.isHidden
import adfilter.isSuppressed
import nativead.NativeAdSized

/**
 * A sized ad takes no room of its own: it is a suppressed or an empty ad.
 */
val NativeAdSized.isSized: Boolean
    get() = isSuppressed() || isHidden()
