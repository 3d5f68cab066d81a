/*
 * Registers bindings for a large set of interfaces on a Koin module that the caller supplies. Each
 * binding maps an interface either to a definition object built from the resolving Scope (this)
 * and the call's ParametersHolder (it), or to another binding fetched with get, so several
 * interfaces can share one underlying instance. Nothing is created here: Koin runs each lambda
 * only when its type is first resolved, so the order of declarations does not limit which binding
 * may depend on which.
 */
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
import notifications.AccountSource
import app.account.AccountStore
import legacytoken.DeviceSource
import source.ProductSearchSource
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
import app.session2.ToolbarConfigStore
import ads.taxonomy.ProductRepositoryImpl
import identity.SessionRepository
import productsearch.ProductSearchSourceDefaults
import app.context.AppContextSource
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.qualifier.qualifier

/**
 * Implementing (Module) -> Unit lets this object be passed anywhere a module configuration
 * function is expected. Invoking it adds every definition below to that module.
 */
object IdentityModuleInit : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.apply {
            // ConfigStore is an alias: resolving it returns whatever ToolbarConfigStore resolves
            // to, so ToolbarConfigStore must be bound elsewhere in the same container or the first
            // lookup fails. Because this is a single, that first result is cached even if
            // ToolbarConfigStore were a factory.
            single<ConfigStore> { get<ToolbarConfigStore>() }
            // factory builds a fresh instance on every resolution, and qualifier = null is the
            // default, so this is the unqualified binding. The cast means a type mismatch surfaces
            // as a ClassCastException at resolve time, not at compile time.
            factory<ProductAvailabilityApi>(qualifier = null) {
                OrderInteractorDefinition(this, it) as ProductAvailabilityApi
            }
            single<TaxonomySaver> (definition = TaxonomySessionDefinition)
            single<IdentitySyncDataSource>(qualifier = qualifier("azureb2c identity sync datasource")) {
                StoreSearchResultsFactory(this, it) as IdentitySyncDataSource
            }
            single<IdentityConsistencyBridge> {
                ConsistencyBridgeDefinition(this, it) as IdentityConsistencyBridge
            }
            single<TenantIdStore> {
                ContextStoreProvider(this, it) as TenantIdStore
            }
            single<AccountRepository> {
                SimpleProvider(this, it) as AccountRepository
            }
            single<DeviceSource> {
                ClientProvider(this, it) as DeviceSource
            }
            single<MSALAppInterface> {
                AzureB2CAppProvider(this, it) as MSALAppInterface
            }
            single<ProductFilterSortSink> { ProductRepositoryDefinition(this, it) as ProductFilterSortSink }
            single<ProductFilterChangeRepository> { SessionDefinition(this, it) as ProductFilterChangeRepository }
            single<ProductsStore> { SearchHistoryProvider(this, it) as ProductsStore }
            single<ProductSearchResultStore> { SessionProvider(this, it) as ProductSearchResultStore }
            single<ProductFilterController> {
                SessionInfoProvider(this, it) as ProductFilterController
            }
            single<ProductFilterRepository> {
                EmptySessionProvider(this, it) as ProductFilterRepository
            }
            single<BiometricDataSource> {
                // There is no cast here, so the definition's result must already be typed as
                // BiometricDataSource for this to compile. The same holds for every binding below
                // that is written without `as`.
                BiometricDataSourceDefinition(this, it)
            }
            single<BiometricPlatformPolicy> {
                BiometricPolicyDefinition(this, it)
            }
            single<SignUpDataSource> {
                SignUpDataSourceDefinition(this, it)
            }
            single<ProductsApi.ProductSessionApi> (definition = ContextCacheDefinition)
            // ProductsApi and ProductRepositoryImpl are the same object only if
            // ProductRepositoryImpl is itself a single. Either way, ProductsApi keeps whatever the
            // first get returned.
            single<ProductsApi> {
                get<ProductRepositoryImpl>()
            }
            single<TaxonomyApi.RemoteTaxonomySource> {
                get<SessionRepository>()
            }
            single<TaxonomyApi> {
                ImageRepositoryDefinition(this, it)
            }
            single<VersionCheckDataSource> {
                // Runs once, on the first request for VersionCheckDataSource, and its return value
                // is cached for the container's lifetime.
                loyaltyCapabilityClient()
            }
            single<SessionGateway> {
                environmentDataSourceDefinition()
            }
            // These three are factories, so each injection point receives its own instance and
            // none of them shares state through Koin.
            factory<SessionSource>(qualifier = null) {
                TypedResolverFactory(this, it)
            }
            factory<Keyed>(qualifier = null) {
                TypedHandlerFactory(this, it)
            }
            factory<EnvironmentStore>(qualifier = null) {
                ComStoreLookup(this, it)
            }
            single<CachingUserProfileDataSource> {
                Config(this, it)
            }
            single<ProfileObserverContract> {
                DRequestFactory(this, it)
            }
            single<UserProfileDataSource> {
                AzureB2CUserProfileDataSourceDefinition(this, it) as UserProfileDataSource
            }
            single<IdentitySyncDataSource> {
                IdentitySyncDataSourceDefinition(this, it) as IdentitySyncDataSource
            }
            single<IdentityDataSource> {
                AndroidIdentityDataSourceDefinition(this, it) as IdentityDataSource
            }
            // The decoder is rebuilt on every resolution, so any parameters passed at the call
            // site apply only to that instance.
            factory<SwiftlyJwtDecoder>(qualifier = null) {
                SwiftlyJwtDecoderDefinition(this, it) as SwiftlyJwtDecoder
            }
            factory<FavoriteStoreRepository>(qualifier = null) {
                ResolvedDefinition(this, it)
            }
            factory<TokenData.Serializer>(qualifier = null) {
                TokenDataSerializerProvider(this, it) as TokenData.Serializer
            }
            single<SessionContextSource> {
                SingleThreadedDataSourceProvider(this, it) as SessionContextSource
            }
            single<ProfileRepository> {
                UserProfileProvider(this, it) as ProfileRepository
            }
            single<AuthAction> {
                AccountMenuProvider(this, it) as AuthAction
            }
            single<AccountSource> {
                ContextStoreDefinition(this, it)
            }
            // Registered under the erased Function1 type with a name qualifier, so consumers must
            // request a Function1 together with named("networkErrorDetector"). The concrete
            // parameter and return types are not checked at lookup, only when the function is
            // invoked.
            factory<Function1<*, *>>(named("networkErrorDetector")) {
                NetworkIssueFactory(this, it)
            }
            single<ProductSearchSource> {
                SharedPreferencesDefinition(this, it)
            }
            single<ProductSearchHelper> {
                get<ProductSearchSourceDefaults>()
            }
            // Pulls the definitions of Base64EncoderProvider into any container that loads this
            // module, so loading this module alone makes those bindings available too.
            includes(Base64EncoderProvider)
            single<CountSource> {
                // CountSource is an alias for AppContextSource, cached on first resolution like
                // the other aliases.
                get<AppContextSource>()
            }
            single<EventSource> {
                ResourceProviderDefinition(this, it)
            }
            single<ChainRepository> {
                creditRepository()
            }
            single<SessionInfoSource> {
                locationSource()
            }
            single<PrepState> {
                ContextProviderFactory(this, it)
            }
            single<EventTracker> {
                CachingUserProfileRepositoryFactory(this, it)
            }
            single<StoreSessionGateway> {
                EventMergeStrategyAccessorFactory(this, it)
            }
            // Each loyalty-related singleton from here down is created once, on first use. Any
            // dependency a definition resolves through the Scope it receives is likewise created
            // lazily at that moment.
            single<LoyaltyRemote> {
                LoyaltyApi(this, it)
            }
            single<RxLoyaltyCache> {
                LoyaltyDatabaseDefinition(this, it) as RxLoyaltyCache
            }
            single<LoyaltyDatabaseHolder> {
                LoyaltyRepositoryDefinition(this, it) as LoyaltyDatabaseHolder
            }
            single<DatabaseDriverFactory> {
                BonusDatabaseContextDefinition(this, it) as DatabaseDriverFactory
            }
            single<LoyaltyEventSink> {
                LoyaltyServiceDefinition(this, it) as LoyaltyEventSink
            }
            // AccountStore is the last single registered. Like every single above, it is shared by
            // all injection points in the container.
            single<AccountStore> {
                NotificationPrefsDefinition(this, it) as AccountStore
            }
        }
    }
}
