package scanning

import media.ImageVariant
import media.MediaItem

/**
 * Representation of a reward's displayable media.
 */
interface RewardDisplayable : MediaItem, ImageVariant {

  /**
   * Redeclared to require alt text on every displayable.
   */
  override val altText: String
  val preview: String
}
