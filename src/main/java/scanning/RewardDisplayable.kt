package scanning

import media.ImageVariant
import media.MediaItem

/**
 * Representation of a reward's displayable media.
 */
interface RewardDisplayable : MediaItem, ImageVariant {

  /**
   * Redeclared from MediaItem; cached and GraphQL reward images carry none, so it may be null.
   */
  override val altText: String?
  val preview: String
}
