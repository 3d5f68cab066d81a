package app.product

import media.MediaItem

/**
 * A product tag (sale, clearance, price drop, ...) with its label, text and icon.
 */
interface TagInfo {
    val id: String
    val type: String
    val label: String?
    val title: String?
    val description: String?
    val value: String?
    val icon: MediaItem?
}
