/*
 * Builds a ScannerViewModel from a collector and a presenter, both resolved by parameter type.
 */
package app.di

import scanner.ui.ScannerViewModel

internal val ProfileViewModelDefinition: SingleDefinition<Any> = {
  ScannerViewModel(
    collector = get(),
    presenter = get(),
  )
}
