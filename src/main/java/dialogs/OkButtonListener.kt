package dialogs

import android.content.DialogInterface
import app.productdetail.ProductDetailFragment

/**
 * The OK button of the product detail error dialog: the view model is told the error was
 * dismissed.
 */
class OkButtonListener(private val fragment: ProductDetailFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.vm.dismissError()
    }
}
