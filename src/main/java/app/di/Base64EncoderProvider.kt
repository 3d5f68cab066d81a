/*
 * Binds BytesEncoder to one shared Base64Encoder instance for injection.
 */
package app.di

import session.Base64Encoder
import session.BytesEncoder
import org.koin.dsl.module

val Base64EncoderProvider = module {
    single<BytesEncoder> {
        Base64Encoder()
    }
}
