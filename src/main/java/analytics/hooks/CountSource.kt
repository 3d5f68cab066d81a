/*
 * Contract for a source that emits a single integer count.
 */
package analytics.hooks

import io.reactivex.Single

interface CountSource {

  fun observeCount(): Single<Int>

}
