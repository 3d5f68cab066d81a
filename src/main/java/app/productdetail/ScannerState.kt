package app.productdetail

/**
 * The products scanner's view model under the name AbstractProductsScannerFragment and its
 * injector use: ReadyOncePresenter, which the scanner's Koin module provides over the barcode
 * lookup presenter (SearchContracts).
 */
typealias ScannerState = ReadyOncePresenter
