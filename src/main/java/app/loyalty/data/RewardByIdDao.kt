/*
 * Database contract for reward image details keyed by a nullable long id, offering update, delete
 * and a mapped query, with transactions available through Transacter.
 */
package app.loyalty.data

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface RewardByIdDao : Transacter {
  fun updateRewardDetails(other: Long?, background_color: String, image_density: String?, purpose: String, url: String)
  fun deleteReward(other: Long?)
  fun <T : Any> queryRewardById(other: Long?, mapper: (String, String, String, String) -> T): Query<T>
}
