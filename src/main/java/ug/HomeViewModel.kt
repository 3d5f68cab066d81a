package ug

import androidx.lifecycle.ViewModel
import app.product2.ProductContract
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The home screen's own events, rendered like the category's: a tap on "view all" while the screen
 * is ready opens the root category's full product list.
 */
class HomeViewModel : ViewModel() {

    private val events = PublishSubject.create<ProductContract.Event>()
    private var ready = false

    /** What the screen tells the view model: started, stopped, "view all" tapped. */
    val lifecycle = Lifecycle()

    fun eventStream(): Observable<ProductContract.Event> = events

    inner class Lifecycle {
        fun onReady() {
            ready = true
        }

        fun onUnready() {
            ready = false
        }

        fun onTapViewAll() {
            if (ready) {
                events.onNext(ProductContract.Event(
                    showExternalData = ProductContract.ShowMerchandizedCategory(ROOT_CATEGORY_ID, "itemList")))
            }
        }
    }

    companion object {
        /** The category the home screen shows. */
        const val ROOT_CATEGORY_ID = "RootCategoryId"
    }
}
