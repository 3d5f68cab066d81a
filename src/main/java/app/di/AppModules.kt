package app.di

import app.identity.IdentityFacade
import app.loyalty.LoyaltyRepository
import app.network.isNetworkFailure
import app.session3.SessionManager
import app.settings2.SettingsContract
import app.settings2.SettingsViewModel
import com.caltano.feature.identity.app.rx.IdentityInteractor
import com.caltano.feature.identity.azureb2c.app.android.rx.AzureB2CIdentityAuthViewModel
import com.caltano.feature.identity.azureb2c.app.android.rx.AzureB2CIdentityAuthWorkflow
import org.koin.core.qualifier.named
import org.koin.dsl.ModuleDeclaration
import org.koin.dsl.module
import app.ads.AdsMenuComponent
import app.product2.ProductSearchContract
import app.session.rx.StoreDirectoryGateway
import retrofit2.HttpException

// The bodies of the modules below that App starts by name. Each joins the modules that
// hold the real definitions of its part of the app, so that every module here is loaded once.

/** HTTP, serialization, session auth and the identity network service. */
internal val NetworkModuleDefinition: ModuleDeclaration = {
    includes(NetworkModule)
}

/** Store directory, store map and store details. */
internal val StoreModuleDefinition: ModuleDeclaration = {
    includes(ArticleModule, ExtrasFactory, ViewModelFactoryProvider, ServiceProvider)
}

/** Product search: its view model, presenter and interactor. */
internal val SearchModuleDefinition: ModuleDeclaration = {
    includes(SubscriptionModule)
}

/** The scanner and its scan preparation and search result routes. */
internal val RoutingModuleDefinition: ModuleDeclaration = {
    includes(LoginModule)
}

/** The session manager that the identity and store interactors build on. */
internal val SessionModuleDefinition: ModuleDeclaration = {
    single { SessionSyncDefinition(this, it) as SessionManager }
}

/** Notification preferences. */
internal val NotificationModuleDefinition: ModuleDeclaration = {
    includes(LogModule, NotificationSyncModule)
}

// The app has no payment, cart, order, checkout or location module of its own: the store
// locator's location source is bound with the identity module's sources.
internal val PaymentModuleDefinition: ModuleDeclaration = {}

internal val CartModuleDefinition: ModuleDeclaration = {}

internal val OrderModuleDefinition: ModuleDeclaration = {}

internal val CheckoutModuleDefinition: ModuleDeclaration = {}

internal val LocationModuleDefinition: ModuleDeclaration = {}

/** Data sources bound outside the identity module. */
internal val DataModuleDefinition: ModuleDeclaration = {
    includes(ContextServiceProvider, Base64EncoderProvider)
}


/**
 * Factories build a new ViewModel, Router or Presenter on each injection, so no state is shared
 * between screens.
 */
@JvmField val settingsModule = module {
    factory { SettingsViewModel(get()) }
    factory<SettingsContract.SettingsPresenter>(definition = SettingsViewModelFactory)
    factory<SettingsContract.SettingsEvents>(definition = MgResolverFactory)
}

/**
 * The module body comes from an external declaration, so this module's definitions are set
 * wherever InitialRouteModule is defined.
 */
@JvmField val analyticsModule = module { includes(InitialRouteModule, InitialRouteFactory) }

@JvmField val contentModule = module {
    includes(ContentModule2, ResolverFactory, IdModule)
}

@JvmField val storeModule = module(moduleDeclaration = StoreModuleDefinition)

@JvmField val coreModule = module {
    includes(ProfileModule2, FactoryDependencyProvider, MerchandizingAdsProvider, CarrierInfoProvider, ProductCategoryModule)
}

@JvmField val networkModule = module(moduleDeclaration = NetworkModuleDefinition)

@JvmField val messagingModule = module {
    includes(UserFocusConfigsProvider, SessionCacheProvider)
}

@JvmField val paymentModule = module(moduleDeclaration = PaymentModuleDefinition)

@JvmField val locationModule = module(moduleDeclaration = LocationModuleDefinition)

@JvmField val routingModule = module(moduleDeclaration = RoutingModuleDefinition)

@JvmField val sessionModule = module(moduleDeclaration = SessionModuleDefinition)

@JvmField val azureB2CModule = module {
    factory { AzureB2CIdentityAuthViewModelDefinition(this, it) as AzureB2CIdentityAuthViewModel }
    factory { AzureB2CEventCollectorDefinition(this, it) as AzureB2CIdentityAuthWorkflow.EventCollector }
    factory { AzureB2CPresenterDefinition(this, it) as AzureB2CIdentityAuthWorkflow.Presenter }
    factory<AzureB2CIdentityAuthWorkflow.Interactor>(definition = StoreSearchContextFactory)
}

@JvmField val cartModule = module(moduleDeclaration = CartModuleDefinition)
/**
 * Wraps isNetworkFailure as a function value so it can be passed wherever a (Throwable) -> Boolean
 * predicate is expected.
 */
@JvmField val isNetworkError = { error: Throwable -> isNetworkFailure(error) }

// True for HTTP 429 (Too Many Requests) responses.
@JvmField val isRateLimited = { error: Throwable ->
    error is HttpException && error.code() == 429
}

@JvmField val profileModule = module {
    includes(AccountModule, SettingsModule2, AccountHubModule)
}

@JvmField val searchModule = module(moduleDeclaration = SearchModuleDefinition)

@JvmField val orderModule = module(moduleDeclaration = OrderModuleDefinition)

@JvmField val notificationModule = module(moduleDeclaration = NotificationModuleDefinition)

@JvmField val checkoutModule = module(moduleDeclaration = CheckoutModuleDefinition)

/**
 * Every get() here is resolved when the instance is created, so a dependency with no definition in
 * any loaded module fails at that moment, not when this module loads.
 */
@JvmField val identityModule = module {
    IdentityModuleInit(this)
    // The one IdentityFacade: most presenters and interactors resolve it under one of its
    // interfaces.
    single { IdentityInteractorDefinition(this, it) as IdentityFacade }
    // The loyalty repository IdentityFacade delegates its loyalty calls to.
    single { LoyaltySyncProvider(this, it) as LoyaltyRepository }
    // The products interactor IdentityFacade delegates its product calls to, and the taxonomy
    // interactor it uses for the ads menu.
    single { ProductInteractorDefinition(this, it) as ProductSearchContract }
    single { TaxonomyProvider(this, it) as AdsMenuComponent }
    // The store directory interactor IdentityFacade delegates its store calls to.
    single { StoreLocationProvider(this, it) as StoreDirectoryGateway }
    // Both IdentityInteractor bindings share one type, so a plain get<IdentityInteractor>() cannot
    // choose between them; callers must pass the matching named qualifier, and the name strings
    // must match exactly.
    single<IdentityInteractor>(named("base identity interactor")) { IdentityInteractorDefinition2(this, it) as IdentityInteractor }
    single<IdentityInteractor>(named("azureb2c identity interactor")) { AzureB2CIdentityInteractorDefinition(this, it) as IdentityInteractor }
}

@JvmField val dataModule = module(moduleDeclaration = DataModuleDefinition)

@JvmField val authModule = module(moduleDeclaration = AuthModuleDefinition)
