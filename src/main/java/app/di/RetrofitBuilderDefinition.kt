/*
 * Prepares a Retrofit builder with the resolved converter factory, an RxJava 2 call adapter and
 * the resolved OkHttpClient; callers must set a base URL before calling build().
 */
package app.di

import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

internal val RetrofitBuilderDefinition: SingleDefinition<Retrofit.Builder> = {
  Retrofit
    .Builder()
    .addConverterFactory(get<Converter.Factory>())
    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    .client(get<OkHttpClient>())
}
