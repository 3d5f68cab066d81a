package n7

import app.network2.ServiceFactory
import loyalty.data.LoyaltyGraphqlApi

/**
 * Creates the loyalty [LoyaltyGraphqlApi] from this factory against [baseUrl], the API base URL the
 * authorized operation supplies.
 */
internal fun ServiceFactory.createLoyaltyGraphqlApi(baseUrl: String): LoyaltyGraphqlApi =
    create2(LoyaltyGraphqlApi::class.java, baseUrl)
