/*
 * A source of media items, each exposing its own image variants.
 */
package media

interface MediaItemsProvider {
    fun getMediaItems(): List<MediaItem>
}
