/*
 * Declares storage for a HeroSection keyed by user, chain and optional store: saveChange writes
 * one, getCurrent reads one, and changes exposes Change values carrying the same keys.
 */
package app.products

import app.product.HeroSection
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface ProductFilterChangeRepository {

    data class Change(
        val userId: String, val chainId: String, val storeId: Int?, val current: HeroSection
    )

    fun changes(): Observable<Change>

    fun saveChange(
        userId: String, chainId: String, storeId: Int?, current: HeroSection
    ): Completable

    fun getCurrent(
        userId: String, chainId: String, storeId: Int?
    ): Single<HeroSection>
}
