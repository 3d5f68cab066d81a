/*
 * Fetches a shopper's loyalty data and purchases rewards over GraphQL, building each query or
 * mutation in code from field, argument and fragment factories. Both public methods hand a lambda
 * to authStore.wrapAuthorizedOperation, and that lambda uses its three arguments as the user id,
 * the API base URL and the access token. Inside it, the method creates a LoyaltyGraphqlApi for
 * that URL, assembles the operation and its fragment definitions, and sends it with a bearer
 * header and two freshly generated random ids. The returned Single runs the API call on the io
 * scheduler. It turns a missing data payload, or a purchase result with error codes, into an error
 * Single. When editing selections, every fragment name used in a spread must match the name given
 * to its definition.
 */
package loyalty.data

import v6.MiscUtils.skipDirectives as includeDirectives
import a8.sharedFragments
import app.loyalty.data.MissingRewardError
import app.loyalty.data.PurchaseRewardError
import app.rx.toSingleError
import app.support.ProductMappers
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlLoyaltyDataQueryResponseData
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlPurchaseReward
import auth2.ApiErrors
import f7.firstAdSlotField
import f7.secondAdSlotField
import loyalty.data2.LoyaltyRemote
import io.reactivex.internal.operators.single.SingleMap
import java.util.UUID
import n7.createLoyaltyGraphqlApi
import a8.definition
import a8.of
import a8.ofEnums
import a8.validate
import f7.field
import f7.fieldWithArguments
import f7.scalar
import app.image.graphql.mutationRequest
import requests.GraphqlRequests.create as queryRequest
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import w5.FragmentDefinitions
import w5.FragmentRefs
import w5.FragmentSpreads
import w5.ValidatedFields
import app.network2.ServiceFactory
import app.graphql.Argument
import app.graphql.FragmentDefinition
import app.graphql.FragmentDefinition2 as GraphqlName
import app.graphql.MutationOperation
import app.graphql.GraphqlNameOnlyFragmentSpreadValue as NameOnlyFragmentSpreadValue
import app.graphql.NonNullNamedTypeValue as NonNullNamedType
import app.graphql.QueryOperation
import app.graphql.Field2 as Selection
import app.graphql.VariableDefinition
import scanning.RewardCaption
import scanning.RewardProgress

/**
 * Holds no state beyond the two constructor collaborators, so calls share nothing; every request
 * body is rebuilt from scratch on each call.
 */
class LoyaltyRepository(
    val authStore: ApiErrors,
    val graphqlClientFactory: ServiceFactory
) : LoyaltyRemote {

    /**
     * Sends one AllLoyaltyData query covering two ad slots, the loyalty card, issued rewards, the
     * points summary and the reward catalog. The optional inputs shape that query: siteId and
     * networkId decide whether cardNumber reaches the ad fields and are also sent as variables,
     * storeId feeds the two reward fields, and apiToken goes only to the auth wrapper.
     */
    override fun fetchLoyaltyData(
        userId: String,
        storeId: String?,
        siteId: String?,
        networkId: String?,
        cardNumber: String?,
        apiToken: String?
    ): Single<RewardProgress> {
        // The query is built inside the wrapper lambda, so the userId arguments below use the
        // lambda's userIdCtx, not the userId parameter, and the API instance uses the URL the
        // wrapper passes in.
        val wrapped = authStore.wrapAuthorizedOperation(userId, apiToken) { userIdCtx, apiUrl, accessToken ->
            val graphqlApi = graphqlClientFactory.createLoyaltyGraphqlApi(apiUrl)
            // The card number is only sent when both site and network are known
            val adCardNumber = if (siteId == null || networkId == null) null else cardNumber
            val fields = Selection.FieldFactory
            val arguments = Argument.ArgumentFactory
            val fragments = FragmentDefinition.FragmentDefinitionFactory
            val nameValidator = GraphqlName.NameValidator

            // Worked example: siteId = "s1" and networkId = null give adCardNumber = null, so both
            // ad slot fields get includeDirectives(false) and an empty card number. With both ids
            // set and cardNumber = "123", they get includeDirectives(true) and "123" instead.
            val firstAdSlot = fields.firstAdSlotField(
                directives = includeDirectives(adCardNumber != null),
                cardNumber = adCardNumber.orEmpty()
            )
            val secondAdSlot = fields.secondAdSlotField(
                directives = includeDirectives(adCardNumber != null),
                cardNumber = adCardNumber.orEmpty()
            )

            // Retrieve guest loyalty card number
            val loyaltyCardDirectives = includeDirectives(true)
            // The loyaltyCard spread below has no FragmentDefinitions.define call. Its definition
            // is created inline through fragments.definition when the final fragment list is
            // assembled, so a rename has to change both places.
            val loyaltyCardArguments = listOf(arguments.of("userId", userIdCtx))
            nameValidator.validate("loyaltyCard")
            require("loyaltyCard" != "on") { "Cannot name a fragment 'on'" }
            val loyaltyCardField = fields.fieldWithArguments(
                null,
                loyaltyCardArguments,
                "loyaltyCard",
                loyaltyCardDirectives,
                FragmentSpreads.of("loyaltyCard", "value", "loyaltyCard", "value", "loyaltyCard")
            )

            // Retrieve any issued rewards for the current store
            val issuedRewardDirectives = includeDirectives(false)
            // The status list is empty, so ofEnums receives no values. Any entries added here
            // become values of the chainProvisioningStatus argument.
            val chainProvisioningStatuses = emptyList<String>()
            val issuedRewardArguments = mutableListOf(
                arguments.ofEnums("chainProvisioningStatus", *chainProvisioningStatuses.toTypedArray())
            )
            // storeId is added to issuedLoyaltyRewards only when it is known.
            // availableLoyaltyRewards, by contrast, always receives a storeId argument, even when
            // it is null.
            if (storeId != null) {
                issuedRewardArguments.add(arguments.of("storeId", storeId))
            }
            FragmentRefs.issuedReward(fragments)
            nameValidator.validate("issuedReward")
            require("issuedReward" != "on") { "Cannot name a fragment 'on'" }
            val issuedRewardsField = fields.fieldWithArguments(
                null,
                issuedRewardArguments,
                "issuedLoyaltyRewards",
                issuedRewardDirectives,
                FragmentSpreads.of("issuedReward", "value", "issuedReward", "value", "issuedReward")
            )

            // Retrieve overall points summary.
            val loyaltySummaryDirectives = includeDirectives(true)
            val loyaltySummaryArguments = listOf(arguments.of("userId", userIdCtx))
            nameValidator.validate("loyaltySummary")
            require("loyaltySummary" != "on") { "Cannot name a fragment 'on'" }
            val loyaltySummaryField = fields.fieldWithArguments(
                null,
                loyaltySummaryArguments,
                "loyaltySummary",
                loyaltySummaryDirectives,
                FragmentSpreads.of("loyaltySummary", "value", "loyaltySummary", "value", "loyaltySummary")
            )

            // Retrieve available rewards (catalog).
            val availableRewardDirectives = includeDirectives(true)
            val availableRewardArguments = listOf(arguments.of("storeId", storeId))
            FragmentRefs.reward(fragments)
            nameValidator.validate("reward")
            require("reward" != "on") { "Cannot name a fragment 'on'" }
            val availableRewardsField = fields.fieldWithArguments(
                null,
                availableRewardArguments,
                "availableLoyaltyRewards",
                availableRewardDirectives,
                FragmentSpreads.of("reward", "value", "reward", "value", "reward")
            )

            // The six top-level selections appear in the query in this order. The two ad slots are
            // always included as fields, whatever their directives turned out to be.
            val selections = listOf(
                firstAdSlot,
                secondAdSlot,
                loyaltyCardField,
                issuedRewardsField,
                loyaltySummaryField,
                availableRewardsField
            )
            // The variables map built further down supplies the values that travel with these
            // definitions. Keep variable names in step on both sides.
            val variableDefinitions = ProductMappers.buildAdFields(VariableDefinition.VariableFactory, false, false)
            nameValidator.validate("AllLoyaltyData")
            require(selections.isNotEmpty()) { "selection set must not be empty" }
            val loyaltyQuery = QueryOperation.Data(null, "AllLoyaltyData", selections, variableDefinitions)

            // Three lists collect fragment definitions in nesting order. Reward-level fragments
            // feed the issued-reward list, which feeds the loyalty summary list, and that summary
            // list opens the fragment list sent with the query.
            val loyaltySummaryFragments = ArrayList<FragmentDefinition>()
            val issuedRewardFragments = ArrayList<FragmentDefinition>()
            FragmentRefs.issuedReward(fragments)
            // An issued reward embeds a whole reward through the reward spread. That means the
            // Reward fragment and its nested fragments must be sent whenever IssuedReward is.
            val issuedRewardSelections = listOf(
                fields.scalar("barcodeType"),
                fields.scalar("chainProvisioningStatus"),
                fields.scalar("expiryDateTime"),
                fields.scalar("requestedStoreId"),
                run {
                    FragmentRefs.reward(fragments)
                    nameValidator.validate("reward")
                    require("reward" != "on") { "Cannot name a fragment 'on'" }
                    fields.field(
                        null,
                        name = "reward",
                        directives = null,
                        selections = FragmentSpreads.of("reward", "value", "reward", "value", "reward")
                    )
                },
                fields.scalar("rewardInstanceId"),
                fields.scalar("scannablePayload"),
                fields.scalar("storeProvisioningStatus")
            )
            // The IssuedReward definition is named issuedReward, matching the spreads in
            // issuedLoyaltyRewards and in the summary's issuedRewards. It is handed
            // issuedRewardFragments before the reward fragments are copied into that list.
            FragmentDefinitions.define(
                "IssuedReward", "name", "IssuedReward", "value", "IssuedReward", "value", "IssuedReward",
                fragments, "issuedReward", issuedRewardSelections, issuedRewardFragments
            )

            // ClientPriceRowData, Reward and Image are each handed rewardFragments, because each
            // one is reached only by way of a reward.
            val rewardFragments = ArrayList<FragmentDefinition>()
            // These field names are capitalized as written. GraphQL field names are
            // case-sensitive, so they can't be switched to the camelCase used elsewhere in this
            // query.
            FragmentDefinitions.define(
                "ClientPriceRowData", "name", "ClientPriceRowData", "value", "ClientPriceRowData", "value",
                "ClientPriceRowData", fragments, "clientPriceRowData",
                listOf(
                    fields.scalar("CatalogVersion"),
                    fields.scalar("EffectiveDate"),
                    fields.scalar("ExpirationDate"),
                    fields.scalar("ForAmount"),
                    fields.scalar("FulfillmentType"),
                    fields.scalar("OverrideAllOtherPricesForThisPlu"),
                    fields.scalar("PLUString"),
                    fields.scalar("Price"),
                    fields.scalar("PriceLevel"),
                    fields.scalar("PriceVersion"),
                    fields.scalar("QuantityLimit"),
                    fields.scalar("ShopperPriceType"),
                    fields.scalar("SplitPriceOfferPrice"),
                    fields.scalar("SplitPriceQuantityLimitIncludesAllItemsInCalculations"),
                    fields.scalar("SplitPriceSinglesAtRegularPrice"),
                    fields.scalar("SplitPriceSinglesOverSplitPriceQuantityAtRegularPrice"),
                    fields.scalar("StoreTaxRate")
                ),
                rewardFragments
            )
            FragmentRefs.reward(fragments)
            // images and pluPrices are selected through the rewardImage and clientPriceRowData
            // spreads. Their definitions are the Image and ClientPriceRowData fragments, so
            // renaming a spread means renaming its definition too.
            val rewardSelections = listOf(
                fields.scalar("description"),
                fields.scalar("displayName"),
                run {
                    nameValidator.validate("rewardImage")
                    require("rewardImage" != "on") { "Cannot name a fragment 'on'" }
                    fields.field(
                        null,
                        name = "images",
                        directives = null,
                        selections = FragmentSpreads.of("rewardImage", "value", "rewardImage", "value", "rewardImage")
                    )
                },
                run {
                    nameValidator.validate("clientPriceRowData")
                    require("clientPriceRowData" != "on") { "Cannot name a fragment 'on'" }
                    fields.field(
                        null,
                        name = "pluPrices",
                        directives = null,
                        selections = FragmentSpreads.of(
                            "clientPriceRowData", "value", "clientPriceRowData", "value", "clientPriceRowData"
                        )
                    )
                },
                fields.scalar("pointCost"),
                fields.scalar("rewardId"),
                fields.scalar("termsAndConditions"),
                fields.scalar("status")
            )
            FragmentDefinitions.define(
                "Reward", "name", "Reward", "value", "Reward", "value", "Reward",
                fragments, "reward", rewardSelections, rewardFragments
            )
            val imageSelections = listOf(
                ValidatedFields.field(
                    "backgroundColor", "name", nameValidator, "backgroundColor", "backgroundColor", "value",
                    "backgroundColor", "value", "backgroundColor"
                ),
                ValidatedFields.field(
                    "imageDensity", "name", nameValidator, "imageDensity", "imageDensity", "value", "imageDensity",
                    "value", "imageDensity"
                ),
                ValidatedFields.field(
                    "purpose", "name", nameValidator, "purpose", "purpose", "value", "purpose", "value", "purpose"
                ),
                ValidatedFields.field("url", "name", nameValidator, "url", "url", "value", "url", "value", "url")
            )
            // The Image fragment is registered as rewardImage to match the spread on the images
            // field inside rewardSelections.
            FragmentDefinitions.define(
                "Image", "name", "Image", "value", "Image", "value", "Image",
                fragments, "rewardImage", imageSelections, rewardFragments
            )
            // Copy order matters. rewardFragments is copied only after all three reward-level
            // definitions have been handed to it, and issuedRewardFragments is copied after that.
            // Anything handed to rewardFragments after this point would not reach the request.
            issuedRewardFragments.addAll(rewardFragments)
            loyaltySummaryFragments.addAll(issuedRewardFragments)

            // The issuedRewards field inside the summary uses includeDirectives(true), while the
            // top-level issuedLoyaltyRewards field uses includeDirectives(false). Both select
            // through the same issuedReward fragment.
            val loyaltySummarySelections = listOf(
                fields.scalar("availablePoints"),
                run {
                    val issuedRewardsDirectives = includeDirectives(true)
                    FragmentRefs.issuedReward(fragments)
                    nameValidator.validate("issuedReward")
                    require("issuedReward" != "on") { "Cannot name a fragment 'on'" }
                    fields.field(
                        null,
                        name = "issuedRewards",
                        directives = issuedRewardsDirectives,
                        selections = FragmentSpreads.of("issuedReward", "value", "issuedReward", "value", "issuedReward")
                    )
                },
                fields.scalar("ledgerVersion"),
                fields.scalar("lifetimeSavingsCents"),
                run {
                    nameValidator.validate("loyaltySummaryPoints")
                    require("loyaltySummaryPoints" != "on") { "Cannot name a fragment 'on'" }
                    fields.field(
                        null,
                        name = "summaryPoints",
                        directives = null,
                        selections = FragmentSpreads.of(
                            "loyaltySummaryPoints", "value", "loyaltySummaryPoints", "value", "loyaltySummaryPoints"
                        )
                    )
                }
            )
            // LoyaltySummary and LoyaltySummaryPoints are handed loyaltySummaryFragments after
            // both copies above. The same list therefore ends up holding the summary,
            // issued-reward and reward fragments together.
            FragmentDefinitions.define(
                "LoyaltySummary", "name", "LoyaltySummary", "value", "LoyaltySummary", "value", "LoyaltySummary",
                fragments, "loyaltySummary", loyaltySummarySelections, loyaltySummaryFragments
            )
            val summaryPointsSelections = listOf(
                ValidatedFields.field(
                    "expiresOn", "name", nameValidator, "expiresOn", "expiresOn", "value", "expiresOn", "value",
                    "expiresOn"
                ),
                ValidatedFields.field(
                    "points", "name", nameValidator, "points", "points", "value", "points", "value", "points"
                ),
                ValidatedFields.field(
                    "source", "name", nameValidator, "source", "source", "value", "source", "value", "source"
                )
            )
            FragmentDefinitions.define(
                "LoyaltySummaryPoints", "name", "LoyaltySummaryPoints", "value", "LoyaltySummaryPoints", "value",
                "LoyaltySummaryPoints", fragments, "loyaltySummaryPoints", summaryPointsSelections,
                loyaltySummaryFragments
            )
            // These four fields form the loyaltyCard fragment, which is defined inline on
            // ShopperLoyaltyCardResponse when the final list is assembled.
            val loyaltyCardSelections = listOf(
                ValidatedFields.field(
                    "barcodeType", "name", nameValidator, "barcodeType", "barcodeType", "value", "barcodeType",
                    "value", "barcodeType"
                ),
                ValidatedFields.field(
                    "loyaltyId", "name", nameValidator, "loyaltyId", "loyaltyId", "value", "loyaltyId", "value",
                    "loyaltyId"
                ),
                ValidatedFields.field("name", "name", nameValidator, "name", "name", "value", "name", "value", "name"),
                ValidatedFields.field(
                    "payload", "name", nameValidator, "payload", "payload", "value", "payload", "value", "payload"
                )
            )
            // List plus builds a new list and leaves loyaltySummaryFragments unchanged. The result
            // is the summary list with its nested fragments, then the loyaltyCard fragment on
            // non-null ShopperLoyaltyCardResponse, then the shared fragments.
            val fragmentDefinitions = loyaltySummaryFragments +
                fragments.definition(
                    "loyaltyCard",
                    loyaltyCardSelections,
                    NonNullNamedType("ShopperLoyaltyCardResponse")
                ) +
                fragments.sharedFragments()

            // A missing id is sent as an empty string rather than left out. For example, networkId
            // = null and siteId = "7" give networkId to "" and siteId to "7". adCapabilityPackId
            // is always the same fixed value.
            val networkIdValue = networkId.orEmpty()
            val siteIdValue = siteId.orEmpty()
            val variables = mapOf(
                "networkId" to networkIdValue,
                "siteId" to siteIdValue,
                "adCapabilityPackId" to "AD_PANTHER_1"
            )
            // The returned object is the body posted by loyaltyDataQuery. It combines the
            // operation, the full fragment list and the variables map.
            val loyaltyGraphqlQuery = queryRequest(loyaltyQuery, fragmentDefinitions, variables)

            val authorization = "Bearer $accessToken"
            // Short operation id from the first UUID segment, full UUID as request id.
            val operationId = UUID.randomUUID().toString().split("-")[0]
            val requestId = UUID.randomUUID().toString()
            // subscribeOn applies to the API Single only. The query building above has already run
            // by the time the lambda returns this Single.
            graphqlApi.loyaltyDataQuery(loyaltyGraphqlQuery, authorization, operationId, requestId)
                .subscribeOn(Schedulers.io())
                .flatMap { response ->
                    val data = response.data
                    // When data is present it is passed on even if the response also lists errors.
                    // Errors become a failure only when data is null.
                    if (data == null) ProductMappers.toErrorResponse(response).toSingleError() else Single.just(data)
                }
        }
        // The lambda returns its input as the result type, so the response data object is itself
        // the RewardProgress the caller receives.
        return SingleMap<GraphqlLoyaltyDataQueryResponseData, RewardProgress>(wrapped) { it }
    }

    /**
     * Sends a PurchaseReward mutation for one reward at one store. It returns the purchase result
     * as a RewardCaption, or fails with one of the two errors chosen in the flatMap below.
     */
    override fun fetchPurchaseState(
        userId: String,
        storeId: String?,
        rewardCanonicalId: String,
        apiToken: String?
    ): Single<RewardCaption> {
        // As in the loyalty query, the lambda's user id goes into the userId argument and its base
        // URL selects the API instance.
        val wrapped = authStore.wrapAuthorizedOperation(userId, apiToken) { contextualUserId, baseUrl, accessToken ->
            val graphqlApi = graphqlClientFactory.createLoyaltyGraphqlApi(baseUrl)
            val arguments = Argument.ArgumentFactory
            val nameValidator = GraphqlName.NameValidator

            // storeId is always passed, even when null, alongside the canonical reward id and the
            // lambda's user id.
            val purchaseArguments = listOf(
                arguments.of("rewardCanonicalId", rewardCanonicalId),
                arguments.of("storeId", storeId),
                arguments.of("userId", contextualUserId)
            )
            nameValidator.validate("purchaseRewardResponse")
            require("purchaseRewardResponse" != "on") { "Cannot name a fragment 'on'" }
            // The spread names purchaseRewardResponse only by string. The fragment defined further
            // down must keep that exact name, or the mutation would refer to an undefined
            // fragment.
            val responseSpread = listOf(NameOnlyFragmentSpreadValue("purchaseRewardResponse"))
            nameValidator.validate("purchaseReward")
            // The mutation has exactly one field, purchaseReward, with no directives. Its result
            // is read back as response.data?.purchaseReward.
            val mutationSelections = listOf(
                Selection.create(null, purchaseArguments, "purchaseReward", null, responseSpread)
            )
            nameValidator.validate("PurchaseReward")
            require(mutationSelections.isNotEmpty()) { "selection set must not be empty" }
            val purchaseOperation = MutationOperation(null, "PurchaseReward", mutationSelections, null)

            // errorCodes must stay selected, because the result handling treats a non-empty list
            // as a failed purchase.
            val responseSelections = listOf(
                ValidatedFields.field(
                    "errorCodes", "name", nameValidator, "errorCodes", "errorCodes", "value", "errorCodes", "value",
                    "errorCodes"
                ),
                ValidatedFields.field(
                    "ledgerVersion", "name", nameValidator, "ledgerVersion", "ledgerVersion", "value",
                    "ledgerVersion", "value", "ledgerVersion"
                ),
                ValidatedFields.field(
                    "rewardInstanceId", "name", nameValidator, "rewardInstanceId", "rewardInstanceId", "value",
                    "rewardInstanceId", "value", "rewardInstanceId"
                ),
                ValidatedFields.field(
                    "scannablePayload", "name", nameValidator, "scannablePayload", "scannablePayload", "value",
                    "scannablePayload", "value", "scannablePayload"
                )
            )
            val responseType = NonNullNamedType("PurchaseRewardResponse")
            nameValidator.validate("purchaseRewardResponse")
            require("purchaseRewardResponse" != "on") { "Cannot name a fragment 'on'" }
            // The body carries only the mutation and its single fragment on non-null
            // PurchaseRewardResponse. Unlike the query, no shared fragments or variables map are
            // added.
            val purchaseRewardMutation = mutationRequest(
                purchaseOperation,
                listOf(
                    FragmentDefinition.Data(
                        name = "purchaseRewardResponse",
                        selectionSet = responseSelections,
                        type = responseType
                    )
                )
            )

            val authorization = "Bearer $accessToken"
            // Short operation id from the first UUID segment, full UUID as request id.
            val operationId = UUID.randomUUID().toString().split("-")[0]
            val requestId = UUID.randomUUID().toString()
            // The headers follow the loyalty query: a bearer token, a short operation id and a
            // full request id, each id generated per call.
            graphqlApi.purchaseRewardMutation(purchaseRewardMutation, authorization, operationId, requestId)
                .subscribeOn(Schedulers.io())
                .flatMap { response ->
                    // A missing reward becomes MissingRewardError built from the response errors; a
                    // reward with any error codes becomes PurchaseRewardError; only a reward with no
                    // error codes is passed on.
                    val rewardResult = response.data?.purchaseReward
                    // The null check must stay first, so that errorCodes is read only on a
                    // non-null reward. For example, errorCodes = [] passes the reward on, while a
                    // single code fails the purchase.
                    when {
                        rewardResult == null ->
                            MissingRewardError(ProductMappers.toErrorResponse(response)).toSingleError()
                        rewardResult.errorCodes.isNotEmpty() -> PurchaseRewardError(rewardResult).toSingleError()
                        else -> Single.just(rewardResult)
                    }
                }
        }
        // This is the same pass-through as the query: the purchase reward object itself is the
        // RewardCaption returned to the caller.
        return SingleMap<GraphqlPurchaseReward, RewardCaption>(wrapped) { it }
    }

}
