package app.di

import app.session3.ScanPreparationPresenter

/**
 * The dependencies are resolved by the constructor's declared parameter type.
 */
internal val StoreInteractorDefinition: SingleDefinition<Any> = {
  ScanPreparationPresenter(dependencies = get())
}
