/*
 * Builds a ProfileRepository from the scope's Context and UserProfileDataSource, passed by name as
 * context and dataSource.
 */
package app.di

import android.content.Context
import app.identity.ProfileRepository
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val UserProfileProvider: Scope.(ParametersHolder) -> Any = {
    ProfileRepository(
        context = get<Context>(),
        dataSource = get<UserProfileDataSource>()
    )
}
