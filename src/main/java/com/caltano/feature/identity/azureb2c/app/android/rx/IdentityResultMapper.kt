/*
 * Turns values from several Rx streams into the value or Single that each stream needs next, with
 * one shared instance per mapping held in the companion. Each instance keeps only its index, and
 * apply switches on it, casting the input to the type that branch expects. Cases 3, 4 and 7 return
 * a Single that holds either a value or an error, while cases 2, 5, 6, 8, 9 and 10 build a plain
 * value directly.
 */
package com.caltano.feature.identity.azureb2c.app.android.rx

import app.loyalty.data.MissingRewardError
import app.loyalty.data.PurchaseRewardError
import app.products.ProductFilterSortRequestData
import app.session.httpErrorOf
import com.caltano.feature.identity.data.rx.android.BiometricDataSourceImpl
import com.caltano.feature.loyalty.data.graphql.moshi.GraphqlPurchaseRewardMutationResponse
import com.caltano.feature.products.ProductDetailResult
import com.caltano.feature.products.data.graphql.moshi.GraphqlProductQueryResponse
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleJust
import java.net.UnknownHostException
import javax.crypto.SecretKey
import app.support.ProductMappers
import results.ErrorResult
import retrofit2.HttpException
import app.rx.toSingleError
import session.SessionInfo
import session.UserSessionContext
import sessionstore.getSessionValue
import status.StatusCode

// Maps the values of several Rx streams; the mapping applied is chosen by index.
class IdentityResultMapper(private val mapperIndex: Int) : Function<Any?, Any?> {

    /**
     * Indices 6 and 8 both wrap the throwable in an ErrorResult, and httpErrorMapper uses index 7
     * even though it is declared last.
     */
    companion object {
        val msalResultMapper = IdentityResultMapper(0)
        val secretKeyMapper = IdentityResultMapper(1)
        val sessionStateMapper = IdentityResultMapper(2)
        val purchaseRewardMapper = IdentityResultMapper(3)
        val productDetailMapper = IdentityResultMapper(4)
        val productFilterSortMapper = IdentityResultMapper(5)
        val throwableWrapper = IdentityResultMapper(6)
        val errorResultWrapper = IdentityResultMapper(8)
        val loginStatusMapper = IdentityResultMapper(9)
        val loggedInSessionMapper = IdentityResultMapper(10)
        val httpErrorMapper = IdentityResultMapper(7)
    }

    /**
     * A value of the wrong type for the chosen branch throws ClassCastException from that branch's
     * cast, and any unmatched index, such as 11 or -1, takes the else branch used by index 10.
     */
    override fun apply(it: Any): Any? {
        return when (mapperIndex) {
            // 0
            0 -> {
                SwiftlyMSALIdentityDataSourceImpl.castToSuccessResult(it as MSALLoginHack.Result)
            }

            // 1
            1 -> {
                BiometricDataSourceImpl.fromSecretKey(it as SecretKey)
            }

            // 2
            2 -> {
                (it as Pair<*, *>).second as Triple<*, *, *>
            }

            // 3
            3 -> {
                // A missing reward becomes MissingRewardError built from the response errors; a
                // reward with any error codes becomes PurchaseRewardError; only a reward with no
                // error codes is wrapped by SingleJust.
                with(it as GraphqlPurchaseRewardMutationResponse) {
                    val rewardResult = data?.purchaseReward

                    when {
                        rewardResult == null -> {
                            MissingRewardError(
                                ProductMappers.mapErrors(this)
                            ).toSingleError()
                        }
                        rewardResult.errorCodes.isNotEmpty() -> {
                            PurchaseRewardError(rewardResult).toSingleError()
                        }
                        else -> {
                            SingleJust(rewardResult)
                        }
                    }
                }
            }

            // 4
            4 -> {
                with(it as GraphqlProductQueryResponse) {
                    // Only a missing productById fails the Single, and it fails with a bare
                    // Exception that has no message.
                    if (data?.productById == null) {
                        Exception().toSingleError()
                    } else {
                        // The whole data object is cast and emitted, not just productById.
                        SingleJust(data as ProductDetailResult)
                    }
                }
            }

            // 5
            5 -> {
                with(it as UserSessionContext.UserSessionUpdate) {
                    // checkNotNull throws IllegalStateException when the session holds no
                    // filter-sort request under this key.
                    ProductFilterSortRequestData(
                        userId = userId,
                        request = checkNotNull(
                            current.getSessionValue(
                                "com.caltano.feature.products.data.PRODUCT_FILTER_SORT_REQUEST"
                            )
                        )
                    )
                }
            }

            // 6
            6 -> {
                ErrorResult(throwable = it as Throwable)
            }

            // 7
            7 -> {
                val t = it as Throwable
                // Connectivity errors are passed on as is; HTTP errors are mapped before being emitted.
                when {
                    // This gives the same result as the else branch, so only an HttpException is
                    // converted by httpErrorOf first.
                    t is UnknownHostException -> t.toSingleError()
                    t is HttpException -> t.httpErrorOf().toSingleError()
                    else -> t.toSingleError()
                }
            }

            // 8
            8 -> {
                ErrorResult(throwable = it as Throwable)
            }

            // 9
            9 -> {
                // Only 1 means logging in: 1 gives true, and 0, 2 or any other number gives false.
                StatusCode(loggingInState = (it as Int) == 1)
            }

            // 10
            else -> {
                // The third element of the Triple is dropped, so (info, true, x) becomes
                // Pair(info, true), and a first element that is not SessionInfo or a second that
                // is not Boolean throws ClassCastException.
                val (session, isLoggedIn) = it as Triple<*, *, *>
                (session as SessionInfo) to (isLoggedIn as Boolean)
            }
        }
    }
}
