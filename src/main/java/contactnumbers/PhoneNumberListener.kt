package contactnumbers

import app.store2.ContactNumber
import com.caltano.x99only.mobileapp.storelocator.storedetails.NNCOStoreDetailsView

/**
 * A tapped phone number of the details panel, passed to the panel's interaction listener when one
 * is set.
 */
class PhoneNumberListener(private val view: NNCOStoreDetailsView) : (ContactNumber) -> Unit {
    override fun invoke(contactNumber: ContactNumber) {
        view.interactionListener?.onPhoneNumberClick(contactNumber)
    }
}
