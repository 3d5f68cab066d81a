package app.di

import app.identity.IdentityFacade
import org.koin.core.qualifier.named

// Arguments are resolved in this order and passed to the constructor by name.
internal val IdentityInteractorDefinition: SingleDefinition<Any> = {
  IdentityFacade(
    baseInteractor = get(),
    productsInteractorDelegate = get(),
    storeDirectoryInteractorDelegate = get(),
    loyaltyInteractorDelegate = get(),
    cachingUserProfileDataSource = get(),
    userStoreDataSource = get(),
    userProfileDataSource = get(),
    adContextDataSource = get(),
    accountItemDataSource = get(),
    userSessionContextDataSource = get(),
    notificationDataSource = get(),
    productFilterDataSource = get(),
    identityInteractorDelegate = get(named("azureb2c identity interactor")),
    toolbarConfigDataSource = get(),
    productSearchResultsDataSource = get(),
    versionCheckDataSource = get(),
    identityConsistencyBridge = get(),
    legacyTokenDataSource = get(),
    baseIdentitySyncDataSource = get(),
    userStoreConsistencyBridge = get(),
    selectedStoreSyncDataSource = get(),
    tenantUserIdStore = get(),
  )
}
