@file:JvmName("IdentityServiceKt")

package com.caltano.feature.identity.data.rx.net

import app.network2.ServiceFactory

/**
 * Creates an [IdentityService] from this factory, optionally against another base URL.
 */
internal fun ServiceFactory.identityService(
    baseUrlOverride: String? = null,
): IdentityService =
    create2(IdentityService::class.java, baseUrlOverride, 30_000L, 30_000L)
