package com.caltano.feature.identity.data.rx.android

import com.caltano.framework.app.SwiftlyEnv
import io.reactivex.functions.Function
import swiftly.data.EnvData

/**
 * Mappers from the session's environment record.
 */
object EnvMappers {
    /**
     * The environment as the identity feature reads it.
     */
    @JvmField
    val TO_SWIFTLY_ENV: Function<EnvData, SwiftlyEnv> = Function { env -> env }
}
