/*
 * Hero sections are stored as Change values in the user's session context under keys from
 * heroSectionKey. changes re-emits each changed entry whose key ends with the hero suffix, so
 * saveChange and getCurrent must build the same key for a chain and store.
 */
package repository

import analytics.hooks.SessionContextSource
import analytics.hooks.SessionSource
import app.product.HeroSection
import app.products.ProductFilterChangeRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Keeps the current hero section of each user, chain and store in the user's session context, and
 * streams every saved one.
 */
class SessionRepository(
    private val store: SessionContextSource,
    private val sessionSource: SessionSource
) : ProductFilterChangeRepository {

    /**
     * Chain "c1" with store 12 gives "c1|12|" plus the suffix, and with no store "c1|null|" plus
     * the suffix, so a null store has its own key.
     */
    fun heroSectionKey(chainId: String, storeId: Int?): String =
        "$chainId|$storeId|$HERO_SECTION_KEY"

    /**
     * One update can emit several changes, one per changed hero entry; values that are not a
     * Change are dropped.
     */
    override fun changes(): Observable<ProductFilterChangeRepository.Change> =
        store.userSessionContextUpdateObservable().flatMap { update ->
            Observable.fromIterable(
                update.current.context.entries
                    .filter { it.key.endsWith(HERO_SECTION_KEY) && update.hasChanged(it.key) }
                    .mapNotNull { it.value as? ProductFilterChangeRepository.Change }
            )
        }

    override fun saveChange(
        userId: String, chainId: String, storeId: Int?, current: HeroSection
    ): Completable =
        store.upsertValue(
            userId,
            heroSectionKey(chainId, storeId),
            ProductFilterChangeRepository.Change(userId, chainId, storeId, current)
        )

    /**
     * Fails with NoSuchElementException when nothing is saved for that chain and store, or the
     * saved value is not a Change.
     */
    override fun getCurrent(userId: String, chainId: String, storeId: Int?): Single<HeroSection> =
        store.getValue(userId).map { context ->
            (context.getValue(heroSectionKey(chainId, storeId)) as? ProductFilterChangeRepository.Change)?.current
                ?: throw NoSuchElementException("no hero section for $chainId store $storeId")
        }

    private companion object {
        /**
         * Every key heroSectionKey builds ends with this suffix, which is what changes filters on.
         */
        const val HERO_SECTION_KEY = "com.caltano.feature.products.data.HERO_SECTION"
    }
}
