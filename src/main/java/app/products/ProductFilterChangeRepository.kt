package app.products

import app.product.HeroSection
import uk.b_2
import uk.n_2
import uk.w_2

interface ProductFilterChangeRepository {

    /**
     * A hero section snapshot for a user, chain and optional store.
     */
    data class Change(
        val userId: String, val chainId: String, val storeId: Int?, val current: HeroSection
    )

    fun changes(): n_2<Change>

    /**
     * Completes once the change is saved; changes() is where it shows up.
     */
    fun saveChange(
        userId: String, chainId: String, storeId: Int?, current: HeroSection
    ): b_2

    fun getCurrent(
        userId: String, chainId: String, storeId: Int?
    ): w_2<HeroSection>
}
