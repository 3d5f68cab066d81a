package app.di

import app.session2.ConfigStore
import app.products.ProductAvailabilityApi
import app.taxonomy4.TaxonomySaver
import app.taxonomy4.TaxonomyApi
import app.identity.TenantIdStore
import app.products.ProductFilterSortSink
import app.products.ProductFilterChangeRepository
import app.products.ProductsStore
import app.products.ProductSearchResultStore
import app.products.ProductFilterController
import app.products.ProductFilterRepository
import app.products.ProductsApi
import app.versioncheck.VersionCheckDataSource
import app.session3.SessionGateway
import analytics.hooks.SessionSource
import analytics.hooks.CountSource
import analytics.hooks.SessionContextSource
import session.Keyed
import session.BytesEncoder
import app.session3.EnvironmentStore
import app.identity.ProfileObserverContract
import app.identity.ProfileRepository
import app.identity.AuthAction
import app.identity.EventTracker
import app.store.FavoriteStoreRepository
import app.store.EventSource
import app.store.ChainRepository
import app.store.SessionInfoSource
import app.store.PrepState
import app.store.SessionGateway as StoreSessionGateway
import app.account.AccountRepository
import app.account.AccountSource
import app.account.AccountStore
import app.device.DeviceSource
import app.productsearch.ProductSearchSource
import app.productsearch.ProductSearchHelper
import loyalty.data2.LoyaltyRemote
import loyalty.data2.RxLoyaltyCache
import loyalty.data2.LoyaltyEventSink
import app.loyalty.data.LoyaltyDatabaseHolder
import app.loyalty.data.DatabaseDriverFactory
import com.caltano.feature.identity.SwiftlyJwtDecoder
import com.caltano.feature.identity.TokenData
import com.caltano.feature.identity.azureb2c.app.android.rx.MSALAppInterface
import com.caltano.feature.identity.data.rx.BiometricDataSource
import com.caltano.feature.identity.data.rx.BiometricPlatformPolicy
import com.caltano.feature.identity.data.rx.CachingUserProfileDataSource
import com.caltano.feature.identity.data.rx.IdentityConsistencyBridge
import com.caltano.feature.identity.data.rx.IdentityDataSource
import com.caltano.feature.identity.data.rx.IdentitySyncDataSource
import com.caltano.feature.identity.data.rx.SignUpDataSource
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.qualifier.qualifier

/**
 * Registers identity, product, taxonomy, session, store and loyalty bindings into the module it is
 * given. It is applied as a function, so the caller decides which Koin module receives these
 * definitions.
 */
object IdentityModuleInit : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.apply {
            // Singletons are created on first request, not at registration, so the order of the
            // entries in this block does not govern construction order. Koin resolves each get()
            // by type when the instance is built, so every required type must be bound somewhere
            // in the loaded modules or that first request fails.
            single<ConfigStore> { UserFocusConfigsProvider(get(), get()) }
            // These factories are created anew on every injection, so anything stateful placed
            // here is not shared. Passing qualifier = null is the same as giving no qualifier.
            factory<ProductAvailabilityApi>(qualifier = null) {
                OrderInteractorDefinition(get(), get(), get(), get(),
                    get(), get(), get())
            }
            single<TaxonomySaver> { TaxonomySessionDefinition(get(), get(), get(), get(), get()) }
            // Two IdentitySyncDataSource singletons are registered. This one is only reachable
            // through the "azureb2c identity sync datasource" qualifier, and a plain
            // get<IdentitySyncDataSource>() resolves the unqualified one further down. Removing
            // either qualifier would make the two definitions collide.
            single<IdentitySyncDataSource>(qualifier = qualifier("azureb2c identity sync datasource")) {
                AzureB2CSyncFactory(get())
            }
            single<IdentityConsistencyBridge> {
                ConsistencyBridgeDefinition(get(), get())
            }
            // androidContext() throws unless the Koin application was started with an Android
            // context. Every binding that calls it depends on that setup.
            single<TenantIdStore> {
                ContextStoreProvider(androidContext())
            }
            single<AccountRepository> {
                SimpleProvider(get(), get(), get(), get(), get())
            }
            single<DeviceSource> {
                // The serializer is fetched lazily inside the lambda rather than passed in.
                // Because TokenData.Serializer is a factory, each call of this lambda resolves a
                // fresh instance instead of one captured when the singleton was built.
                ClientProvider { get<TokenData.Serializer>() }
            }
            single<MSALAppInterface> {
                AzureB2CAppProvider(androidContext())
            }
            single<ProductFilterSortSink> { ProductRepositoryDefinition(get(), get(), get(), get()) }
            single<ProductFilterChangeRepository> { SessionDefinition(get(), get()) }
            single<ProductsStore> { SearchHistoryProvider(get(), get(), get()) }
            single<ProductSearchResultStore> { SessionProvider(get(), get(), get()) }
            single<ProductFilterController> {
                SessionInfoProvider(get(), get(), get())
            }
            single<ProductFilterRepository> {
                EmptySessionProvider(get(), get())
            }
            single<BiometricDataSource> {
                BiometricDataSourceDefinition(androidContext())
            }
            single<BiometricPlatformPolicy> {
                BiometricPolicyDefinition(get())
            }
            single<SignUpDataSource> {
                SignUpDataSourceDefinition(get(), get())
            }
            single<ProductsApi.ProductSessionApi> { ContextCacheDefinition(get()) }
            single<ProductsApi> {
                MerchandizingAdsProvider(get(), get())
            }
            single<TaxonomyApi.RemoteTaxonomySource> {
                SessionCacheProvider(androidContext(), get())
            }
            single<TaxonomyApi> {
                TaxonomyApiProvider(get(), get())
            }
            single<VersionCheckDataSource> {
                ApiClientDefinition(get(), get(), get(), get())
            }
            single<SessionGateway> {
                EnvironmentDataSourceDefinition(get(), get(), get())
            }
            factory<SessionSource>(qualifier = null) {
                TypedResolverFactory(get())
            }
            factory<Keyed>(qualifier = null) {
                TypedHandlerFactory(get(), get(), get())
            }
            factory<EnvironmentStore>(qualifier = null) {
                ConfigProviderFactory()
            }
            single<CachingUserProfileDataSource> {
                OgRepositoryFactory(get(), get(), get())
            }
            single<ProfileObserverContract> {
                OgSyncFactory(get())
            }
            single<UserProfileDataSource> {
                AzureB2CUserProfileDataSourceDefinition(get())
            }
            // This is the unqualified IdentitySyncDataSource, separate from the qualified Azure
            // B2C binding above. Both can exist only because their qualifiers differ.
            single<IdentitySyncDataSource> {
                IdentitySyncDataSourceDefinition(get())
            }
            single<IdentityDataSource> {
                AndroidIdentityDataSourceDefinition(androidContext())
            }
            factory<SwiftlyJwtDecoder>(qualifier = null) {
                SwiftlyJwtDecoderDefinition()
            }
            factory<FavoriteStoreRepository>(qualifier = null) {
                ResolvedDefinition()
            }
            factory<TokenData.Serializer>(qualifier = null) {
                TokenDataSerializerProvider()
            }
            single<SessionContextSource> {
                SingleThreadedDataSourceProvider(androidContext(), get())
            }
            single<ProfileRepository> {
                // The eight get() calls are matched by parameter type. Reordering constructor
                // parameters of different types needs no change here, but adding one means adding
                // another get().
                UserProfileProvider(get(), get(), get(), get(), get(), get(), get(), get())
            }
            single<AuthAction> {
                AccountMenuProvider(get(), get(), get(), get(), get(), get(), get(), get())
            }
            single<AccountSource> {
                ContextStoreDefinition(get())
            }
            // The binding is keyed by the name "networkErrorDetector" and typed as a
            // star-projected Function1, so consumers must request it with that exact qualifier.
            // The generic type alone cannot tell it apart from other function bindings.
            factory<Function1<*, *>>(named("networkErrorDetector")) {
                NetworkIssueFactory()
            }
            single<ProductSearchSource> {
                SharedPreferencesDefinition(get(), get())
            }
            single<ProductSearchHelper> {
                CarrierInfoProvider(get(), get())
            }
            single<BytesEncoder> {
                Base64EncoderProvider()
            }
            single<CountSource> {
                ContextServiceProvider(androidContext(), get())
            }
            single<EventSource> {
                EventSourceDefinition(get(), get(), get())
            }
            single<ChainRepository> {
                NetworkServiceDefinition(get(), get(), get())
            }
            single<SessionInfoSource> {
                PolicyStoreDefinition(androidContext(), get())
            }
            single<PrepState> {
                ContextProviderFactory()
            }
            single<EventTracker> {
                CachingUserProfileRepositoryFactory(get(), get())
            }
            // The store package's SessionGateway is imported under an alias. Without it, this
            // binding would clash by name with app.session3.SessionGateway registered above.
            single<StoreSessionGateway> {
                BfSingletonFactory()
            }
            single<LoyaltyRemote> {
                EdSingletonFactory(androidContext())
            }
            single<RxLoyaltyCache> {
                LoyaltyDatabaseDefinition(get())
            }
            single<LoyaltyDatabaseHolder> {
                LoyaltyRepositoryDefinition()
            }
            single<DatabaseDriverFactory> {
                BonusDatabaseContextDefinition(androidContext())
            }
            single<LoyaltyEventSink> {
                LoyaltyServiceDefinition(get(), get())
            }
            single<AccountStore> {
                NotificationPrefsDefinition(get())
            }
        }
    }
}
