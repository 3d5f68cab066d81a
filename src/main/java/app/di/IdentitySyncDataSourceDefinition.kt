package app.di

import com.caltano.feature.identity.SwiftlyJwtDecoder
import com.caltano.feature.identity.data.rx.BiometricDataSource
import com.caltano.feature.identity.data.rx.IdentityDataSource
import com.caltano.feature.identity.data.rx.IdentitySyncDataSource
import com.caltano.feature.identity.data.rx.SignUpDataSource
import com.caltano.feature.identity.data.rx.UserProfileDataSource
import app.network2.ServiceFactory

/**
 * Apart from baseUrlAuthority, each dependency is requested by explicit type. The sign-up,
 * identity, biometric, JWT decoder and profile sources must all be registered, or this resolution
 * fails.
 */
internal val IdentitySyncDataSourceDefinition: SingleDefinition<Any> = {
  IdentitySyncDataSource.create(
    baseUrlAuthority = get(),
    network = get<ServiceFactory>(),
    signUpDataSource = get<SignUpDataSource>(),
    identityDataSource = get<IdentityDataSource>(),
    biometricDataSource = get<BiometricDataSource>(),
    jwtDecoder = get<SwiftlyJwtDecoder>(),
    userProfileDataSource = get<UserProfileDataSource>()
  )
}
