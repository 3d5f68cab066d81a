package com.caltano.feature.identity.data.rx

import com.caltano.feature.identity.SwiftlyJwtDecoder
import analytics.hooks.SessionSource
import uk.b_2

/**
 * Links the session source with identity updates; the optional handlers add work for new and
 * revoked claims.
 */
interface IdentityConsistencyBridge {
  val sessionInfoDataSource: SessionSource

  val identityDataSource: IdentityDataSource

  val additionalNewClaimsHandler: ((SwiftlyJwtDecoder.Claims) -> b_2)?

  val additionalRevokedClaimsHandler: ((SwiftlyJwtDecoder.Claims) -> b_2)?

  fun startObserving()

  companion object
}
