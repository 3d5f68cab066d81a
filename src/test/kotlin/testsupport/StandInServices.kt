/*
 * Builds a separate Koin, not the global one, whose ServiceFactory is put together by the app's
 * own definitions: the Retrofit builder, the Moshi converter factory, an OkHttpClient and a fixed
 * base URL. IdentityStandIn adds an IdentityDataSource that saves tokens in a map it exposes,
 * keyed by user id and base URL. Its sync source is built lazily from the same Koin.
 */
package testsupport

import android.content.Context
import app.di.MoshiConverterFactoryDefinition
import app.di.NetworkServiceDefinition2
import app.di.RetrofitBuilderDefinition
import app.network2.ServiceFactory
import app.network2.SessionAuthSource
import com.caltano.feature.identity.SwiftlyJwtDecoder
import com.caltano.feature.identity.TokenData
import com.caltano.feature.identity.azureb2c.app.android.rx.createAzureB2C
import com.caltano.feature.identity.create
import com.caltano.feature.identity.data.moshi.appendIdentityJsonAdapterFactory
import com.caltano.feature.identity.data.rx.IdentityDataSource
import com.caltano.feature.identity.data.rx.IdentitySyncDataSource
import com.caltano.feature.identity.data.rx.SignUpDataSource
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import com.caltano.feature.identity.data.rx.android.BiometricDataSourceImpl
import com.caltano.feature.identity.data.rx.android.BiometricPlatformPolicyNoopImpl
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import org.koin.core.Koin
import org.koin.core.module.Module
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit

/** The app's Retrofit service factory, as its Koin definitions build it, pointed at the backend stand-in. */
fun standInServices(baseUrl: String, moshi: Moshi, vararg more: Module): Koin = koinApplication {
    // The extra modules load after the network ones, so their definitions can get the
    // ServiceFactory, Moshi and OkHttpClient.
    modules(standInNetwork(baseUrl, moshi), *more)
}.koin

/** The Koin definitions of [standInServices], for a test that starts the app's global Koin. */
fun standInNetwork(baseUrl: String, moshi: Moshi): Module = module {
    // This auth source only supplies the base URL, and it always returns the one given.
    single<SessionAuthSource> { object : SessionAuthSource { override fun baseUrl() = baseUrl } }
    single { OkHttpClient() }
    single { moshi }
    // The casts fix the type Koin registers these under, so get<Converter.Factory>() and
    // get<Retrofit.Builder>() find them.
    single { MoshiConverterFactoryDefinition(this, it) as Converter.Factory }
    single { RetrofitBuilderDefinition(this, it) as Retrofit.Builder }
    single<ServiceFactory> { NetworkServiceDefinition2(this, it) }
}

/** The identity sources over the stand-in, with tokens kept in memory instead of the device's encrypted prefs. */
class IdentityStandIn(
    baseUrl: String, private val context: Context, vararg more: Module,
    moshi: Moshi = Moshi.Builder().appendIdentityJsonAdapterFactory().build(),
) {
    /**
     * The same user on two base URLs has two separate entries. Tests can read or seed this map
     * directly.
     */
    val tokens = mutableMapOf<Pair<String, String>, TokenData>()

    val koin = standInServices(baseUrl, moshi, module {
        single<IdentityDataSource> {
            // The save lambda always reports success. The delete lambda reports whether a token
            // was there, so deleting twice returns false the second time.
            IdentityDataSource.create(get(), "oauth/api/v4.0/users/token",
                { userId, baseUrl, token -> tokens[userId to baseUrl] = token; true },
                { userId, baseUrl -> tokens[userId to baseUrl] },
                { userId, baseUrl -> tokens.remove(userId to baseUrl) != null },
                SwiftlyJwtDecoder.create())
        }
    }, *more)

    /**
     * Resolved on each access, but from a single definition, so every access returns the same
     * instance.
     */
    val identity: IdentityDataSource get() = koin.get()

    val sync: IdentitySyncDataSource by lazy {
        // Because this is lazy, the biometric source and the "profiles" shared preferences are
        // created only when a test first uses sync.
        IdentitySyncDataSource.create(koin.get(), koin.get(), SignUpDataSource.createInMemory(), identity,
            BiometricDataSourceImpl(context, BiometricPlatformPolicyNoopImpl()), SwiftlyJwtDecoder.create(),
            UserProfileDataSource.createAzureB2C(context.getSharedPreferences("profiles", Context.MODE_PRIVATE)))
    }
}
