package app.productdetail

import android.content.Context
import com.caltano.feature.identity.ui.android.rx.EventConsumer
import com.caltano.framework.app.android.SwiftlyApp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import scanner.ui.ScannerFragment

/**
 * Base for scanner screens; subclasses handle decoded text in onScanResult.
 */
abstract class AbstractProductsScannerFragment : ScannerFragment() {

    lateinit var productsScannerVM: ScannerState

    private val disposables = CompositeDisposable()

    companion object {
        const val DEFAULT_VALUE: Int = 0
	}
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as SwiftlyApp).injector.injectorFor(AbstractProductsScannerFragment::class).invoke(this)
    }

    
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Subscribes before jumpstart so events it emits right away are not missed.
     */
    override fun onStart() {
        super.onStart()
        productsScannerVM
        .eventStream()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(EventConsumer(this))
        .addTo(disposables)
        productsScannerVM.jumpstart()
    }
    
    override fun onStop() {
        productsScannerVM.apply {
            
        }
        // Ends event delivery and dismisses any open dialog before the fragment stops.
        disposables.clear()
        dialog?.dismiss()
        super.onStop()
    }

    abstract fun onScanResult(result: String)
}
