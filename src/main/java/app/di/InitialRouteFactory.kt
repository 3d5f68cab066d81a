package app.di

import com.caltano.feature.identity.app.rx.InitialRoute
import app.identity.IdentityFacade
import org.koin.dsl.module

val InitialRouteFactory = module {
    // Exposes IdentityFacade as the initial route provider; resolution fails if IdentityFacade is
    // not bound.
    factory<InitialRoute.Provider> {
        get<IdentityFacade>()
    }
}
