package app.di

import app.ads.AdsMenuContract
import org.koin.dsl.module

/**
 * Registers one Koin factory that supplies a new ads menu view on each injection.
 */
val ProfileModule2 = module {

    factory<AdsMenuContract.AdsMenuView>(definition = DfInteractorFactory)

} // end module
