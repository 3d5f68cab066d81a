package ads.graphql.mapper

/**
 * Minimal shape that AsSuppressedAd needs; all members are non-null.
 */
interface SuppressedAd {
    /**
     * The fields every GraphQL ad type carries; the members below are views onto them.
     */
    val aid: String
    val aiid: String
    val height: Int
    val width: Int
    val version: String
    val rank: Int get() = height
    val adVersion: String get() = version
    val count: Int get() = width
    val trackingId: String get() = aiid
    val description: String get() = aid
    val type: String
}
