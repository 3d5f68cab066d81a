package ads.graphql.mapper

/**
 * Minimal shape that AsSuppressedAd needs; all members are non-null.
 */
interface SuppressedAd {
    val rank: Int
    val subtitle: String
    val count: Int
    val trackingId: String
    val description: String
    val type: String
}
