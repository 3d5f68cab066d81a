package app.loyalty.data

import session.RemoteDataException

/**
 * The PurchaseReward mutation answered without a purchaseReward result; [cause] carries the
 * response's GraphQL errors.
 */
class MissingRewardError(override val cause: RemoteDataException) : Exception(cause.message, cause)
