package app.di

import android.content.Context
import com.caltano.framework.app.SwiftlyUrl
import com.x99only.mobileapp.R
import hosts.EnvironmentHosts
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// single
internal val EnvironmentUrlsFactory: Scope.(ParametersHolder) -> EnvironmentHosts = { it: ParametersHolder ->
    EnvironmentHosts(
        get<Context>().resources.getStringArray(R.array.swiftly_framework_env_base_urls)
            .map { url -> SwiftlyUrl.parse(url).host }
            .toSet()
    )
}
