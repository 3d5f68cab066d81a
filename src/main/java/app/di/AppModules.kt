package app.di

import accountflow.AccountRepository
import app.account.EditProfileWorkflow
import app.account.ProfileWorkflow
import app.account.ResetPasswordWorkflow
import app.account.SignInWorkflow
import app.account.SignUpWorkflow
import app.analytics.AnalyticsWorkflow
import app.cart.CartRepository
import app.cart.CartWorkflow
import app.content.ContentViewModel
import app.content.ContentWorkflow
import app.core.CoreViewModel
import app.core.CoreWorkflow
import app.identity.AzureB2CIdentityInteractor
import app.identity.BaseIdentityInteractor
import app.location.LocationRepository
import app.location.LocationWorkflow
import app.loyalty.LoyaltyRepository
import app.loyalty.OffersWorkflow
import app.loyalty.RewardsWorkflow
import app.messaging.MessagingViewModel
import app.messaging.MessagingWorkflow
import app.network.isNetworkFailure
import app.notifications.NotificationsInteractor
import app.payment.PaymentRepository
import app.payment.PaymentWorkflow
import app.profile.ProfileViewModel
import app.search.SearchWorkflow
import app.session.SessionRepository
import app.settings2.SettingsViewModel
import app.settings.SettingsWorkflow
import app.stores.StoreWorkflow
import com.caltano.feature.identity.app.rx.IdentityInteractor
import com.caltano.feature.identity.app.rx.InitialRoute
import com.caltano.feature.identity.azureb2c.app.android.rx.AzureB2CIdentityAuthViewModel
import com.caltano.feature.identity.azureb2c.app.android.rx.AzureB2CIdentityAuthWorkflow
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.HttpException

/**
 * Factories build a new ViewModel, Router or Presenter on each injection, so no state is shared
 * between screens.
 */
@JvmField val settingsModule = module {
    factory { SettingsViewModel(get()) }
    factory { SettingsWorkflow.Router(get()) }
    factory { SettingsWorkflow.Presenter(get()) }
}

/**
 * The module body comes from an external declaration, so this module's definitions are set
 * wherever InitialRouteModule is defined.
 */
@JvmField val analyticsModule = module(moduleDeclaration = InitialRouteModule)

@JvmField val contentModule = module {
    factory { ContentViewModel(get()) }
    factory { ContentWorkflow.Router(get()) }
    factory { ContentWorkflow.Presenter(get()) }
}

@JvmField val storeModule = module(moduleDeclaration = StoreModuleDefinition)

@JvmField val coreModule = module {
    factory { CoreViewModel(get()) }
    factory { CoreWorkflow.Presenter(get()) }
}

@JvmField val networkModule = module(moduleDeclaration = NetworkModuleDefinition)

@JvmField val messagingModule = module {
    factory { MessagingViewModel(get()) }
    factory { MessagingWorkflow.Presenter(get()) }
}

@JvmField val paymentModule = module(moduleDeclaration = PaymentModuleDefinition)

@JvmField val locationModule = module(moduleDeclaration = LocationModuleDefinition)

@JvmField val routingModule = module(moduleDeclaration = RoutingModuleDefinition)

@JvmField val sessionModule = module(moduleDeclaration = SessionModuleDefinition)

@JvmField val azureB2CModule = module {
    factory { AzureB2CIdentityAuthViewModel(get()) }
    factory { AzureB2CIdentityAuthWorkflow.Router(get()) }
    factory { AzureB2CIdentityAuthWorkflow.Presenter(get()) }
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
    factory { ProfileViewModel(get()) }
    factory { ProfileWorkflow.Router(get()) }
    factory { ProfileWorkflow.Presenter(get()) }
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
    // Unlike the other interactors here, this is a single, so every consumer shares one
    // SettingsWorkflow.Interactor for the container's lifetime instead of getting a new one.
    single { SettingsWorkflow.Interactor(get()) }
    factory { CoreWorkflow.Interactor(get()) }
    factory { AnalyticsWorkflow.Interactor(get()) }
    factory { MessagingWorkflow.Interactor(get()) }
    factory { SignInWorkflow.Interactor(get()) }
    factory { SignUpWorkflow.Interactor(get()) }
    factory { ProfileWorkflow.Interactor(get()) }
    factory { ContentWorkflow.Interactor(get()) }
    factory { InitialRoute.Interactor(get()) }
    factory { StoreWorkflow.Interactor(get()) }
    factory { RewardsWorkflow.Interactor(get()) }
    factory { PaymentWorkflow.Interactor(get()) }
    factory { SearchWorkflow.Interactor(get()) }
    factory { LocationWorkflow.Interactor(get()) }
    factory { OffersWorkflow.Interactor(get()) }
    factory { ResetPasswordWorkflow.Interactor(get()) }
    factory { NotificationsInteractor(get()) }
    factory { EditProfileWorkflow.Interactor(get()) }
    factory { AzureB2CIdentityAuthWorkflow.Interactor(get()) }
    factory { CartWorkflow.Interactor(get()) }
    // Repositories are singles so that every factory-built interactor resolving them shares the
    // same instance and whatever state it holds.
    single { LocationRepository(get()) }
    single { SessionRepository(get()) }
    single { AccountRepository(get()) }
    // Both IdentityInteractor bindings share one type, so a plain get<IdentityInteractor>() cannot
    // choose between them; callers must pass the matching named qualifier, and the name strings
    // must match exactly.
    single<IdentityInteractor>(named("base identity interactor")) { BaseIdentityInteractor(get()) }
    single<IdentityInteractor>(named("azureb2c identity interactor")) { AzureB2CIdentityInteractor(get()) }
    single { CartRepository(get()) }
    single { LoyaltyRepository(get()) }
    single { PaymentRepository(get()) }
}

@JvmField val dataModule = module(moduleDeclaration = DataModuleDefinition)

@JvmField val authModule = module(moduleDeclaration = AuthModuleDefinition)
