/*
 * Presents a named control ad as a header by reading fields through to the wrapped object; the
 * control value fills subtitle.
 */
package ads.graphql.mapper

import com.caltano.framework.ads.data.graphql.moshi.GraphqlNamedControlAd
import nativead.NativeAdHeader

@JvmInline
value class AsNamedControlAd(
    val value: GraphqlNamedControlAd
) : NativeAdHeader {
    override val body: String
        get() = value.version
    override val width: Int
        get() = value.width
    /**
     * Always null whatever the wrapped ad holds, so callers must handle a missing title.
     */
    override val title: String?
        get() = null
    override val type: String
        get() = value.type
    override val key: String
        get() = value.aid
    override val advertiser: String
        get() = value.aiid
    override val subtitle: String
        get() = value.control
    override val size: Int
        get() = value.height
}
