package app.di

import app.session3.ScanPreparationPresenter

/**
 * The interactor is resolved by the constructor's declared parameter type.
 */
internal val StoreInteractorDefinition: SingleDefinition<Any> = {
  ScanPreparationPresenter(interactor = get())
}
