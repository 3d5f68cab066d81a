package app.di

import com.caltano.feature.identity.app.rx.InitialRoute
import app.identity.IdentityFacade
import org.koin.dsl.module

val InitialRouteFactory = module {
    // Exposes IdentityFacade as the initial route interactor; resolution fails if IdentityFacade is
    // not bound.
    factory<InitialRoute.Interactor> {
        get<IdentityFacade>()
    }
}
