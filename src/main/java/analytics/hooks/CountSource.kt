package analytics.hooks

import uk.w_2

/**
 * Source of a single count value.
 */
interface CountSource {

  /**
   * Emits one count per subscription.
   */
  fun observeCount(): w_2<Int>

}
