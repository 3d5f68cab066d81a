package scanning

import media.MediaItemsProvider

interface Reward : MediaItemsProvider {
  /** Reward's name, for displaying purposes. */
  val name: String

  /** Reward's provider, either an identifier or a name. */
  val provider: String?

  /** Reward's code. */
  val code: String

  /** Reward's points. */
  val points: Int

  /** Reward's description. */
  val description: String

  /**
   * Uses RewardStatusValues, with -1, 0 and 1 defined.
   */
  val status: RewardStatus

  /** Pertinent reward's redeem URL. */
  val redeemUrl: String

  /**
   * Records attached to this reward; may be empty.
   */
  val items: List<ScanRecord>
}
