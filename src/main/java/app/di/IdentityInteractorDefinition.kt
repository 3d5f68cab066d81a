package app.di

import app.identity.IdentityFacade
import org.koin.core.qualifier.named

// Arguments are resolved in this order and passed to the constructor by name.
internal val IdentityInteractorDefinition: SingleDefinition<Any> = {
  IdentityFacade(
    sessionManager = get(),
    productInteractor = get(),
    storeInteractor = get(),
    originInteractor = get(),
    authService = get(),
    walletInteractor = get(),
    identityDataSource = get(),
    profileRepository = get(),
    platformInteractor = get(),
    userSessionContextDataSource = get(),
    accountSource = get(),
    chatInteractor = get(),
    notificationInteractor = get(named("azureb2c identity interactor")),
    couponInteractor = get(),
    versionCheckInteractor = get(),
    tenantIdDataSource = get(),
    identityInteractor = get(),
    dynamicAppPortal = get(),
    sharedPromotionRepository = get(),
    metroInteractor = get(),
    preferencePortal = get(),
    profileObserver = get(),
  )
}
