/*
 * Declares a scanned code's payload, values, symbology, label and reward, along with its
 * provisioning status and result.
 */
package scanning

/**
 * A scanned code.
 */
interface ScannedCode {

  val payload: ScannablePayload

  val rawValue: String

  val symbology: BarcodeSymbology

  val formattedValue: String?

  val provisioningStatus: ProvisioningStatus

  val codeLabel: String?

  val reward: Reward

  val provisioningResult: ProvisioningStatus
}
