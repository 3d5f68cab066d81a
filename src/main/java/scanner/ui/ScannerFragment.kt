/*
 * Base fragment for a scanner screen that turns ScannerViewModel events into dialogs and into
 * calls to subclass hooks. onStart subscribes render to vm.eventStream() on the main thread and
 * then calls vm.onReady(). onStop calls vm.onUnready(), drops that subscription and closes both
 * dialogs. onResume reports the camera permission through vm.setScanMode, and the answer to the
 * dialog's permission request comes back through onRequestPermissionsResult to
 * vm.setPreparationExplanation. The binding exists only between onCreateView and onDestroyView,
 * and vm must be set before onStart or onResume run.
 */
package scanner.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.x99only.mobileapp.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import pf.FragmentScannerBinding
import app.session.SwiftlyApp
import app.session.NavigationFragment
import app.session3.ScanPreparationContract

abstract class ScannerFragment : NavigationFragment() {

    /**
     * The current error dialog; showErrorDialog replaces it, and dismissDialog and onStop close
     * it.
     */
    protected var dialog: AlertDialog? = null

    private var _binding: FragmentScannerBinding? = null

    /**
     * Holds the event subscription made in onStart; clear() in onStop disposes it but keeps the
     * container usable, so the next onStart can add a new one.
     */
    private val disposables = CompositeDisposable()

    protected val dialogTheme: Int = R.style.Swiftly_Light_Dialog

    /**
     * Built on first access, which needs an attached context; NONE mode does no locking, so it
     * must only be read from the main thread.
     */
    private val noCameraPermission by lazy(LazyThreadSafetyMode.NONE) {
        MaterialAlertDialogBuilder(requireContext(), R.style.Swiftly_Light_Dialog)
            .also {
                it.setTitle(R.string.swiftly_framework_no_camera_permission_title)
                it.setMessage(R.string.swiftly_framework_no_camera_permission_desc)
                // Request code 60 is the one onRequestPermissionsResult checks.
                it.setPositiveButton(
                    R.string.swiftly_framework_no_camera_positive
                ) { _, _ -> requestPermissions(arrayOf(Manifest.permission.CAMERA), 60) }
                it.setNegativeButton(
                    R.string.swiftly_framework_no_camera_negative
                ) { _, _ -> }
                it.setCancelable(true)
            }
            .create()
    }

    abstract fun onScanStarted()

    /**
     * Read on every onResume to pass the permission state to the view model.
     */
    abstract fun hasCameraPermission(): Boolean

    abstract fun onScanAgain()

    abstract fun onBindingReady(binding: FragmentScannerBinding)

    /**
     * Called by render before an error dialog is shown.
     */
    abstract fun stopScan()

    /**
     * Only closes the error dialog; the camera-permission dialog is closed separately in onStop.
     */
    open fun dismissDialog() {
        if (dialog?.isShowing == true) {

            dialog?.dismiss()
        }
    }

    /**
     * Accessing it before it is assigned throws UninitializedPropertyAccessException, which
     * onStart and onResume would hit.
     */
    lateinit var vm: ScannerViewModel

    val binding: FragmentScannerBinding
        get() = _binding ?: throw IllegalStateException("Must access between onCreateView and onDestroyView")

    /**
     * The three arguments are resource ids. The old dialog is closed first so only one error
     * dialog shows, and the button reports the dismissal to the view model instead of only
     * closing.
     */
    open fun showErrorDialog(title: Int, message: Int, button: Int) {
        dismissDialog()
        dialog = MaterialAlertDialogBuilder(requireContext(), dialogTheme).apply {
            setTitle(title)
            setMessage(message)
            setCancelable(true)
            setPositiveButton(button) { _, _ -> vm.userRequestedDismissError() }
            setOnDismissListener {

            }
        }.create()
        dialog?.show()
    }

    /**
     * The cast throws ClassCastException unless the application is a SwiftlyApp; the injector
     * function returned for ScannerFragment is then applied to this fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context.applicationContext as SwiftlyApp).injector
            .injectorFor(ScannerFragment::class)(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentScannerBinding.inflate(inflater, container, false)
        // Runs only after _binding is set, so the hook can read binding.
        onBindingReady(binding)

        return binding.root
    }

    override fun onDestroyView() {
        // After this, binding throws until onCreateView runs again.
        _binding = null
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == 60) {

            // getOrNull(0) turns an empty result array, as for a cancelled request, into false.
            vm.setPreparationExplanation(grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED)
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a permission changed while the fragment was paused is reported.
        vm.setScanMode(hasCameraPermission())
    }

    override fun onStart() {
        super.onStart()
        // Observed on the main thread because render shows dialogs; the subscription exists before
        // vm.onReady() is called below.
        vm.eventStream()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::render)
            .addTo(disposables)
        vm.onReady()
    }

    override fun onStop() {
        // Dismissing noCameraPermission below creates it if it was never shown.
        vm.onUnready()
        disposables.clear()
        noCameraPermission.dismiss()
        dialog?.dismiss()
        super.onStop()
    }

    /**
     * Applies one merged preparation event, then marks it handled so it is not applied again.
     */
    private fun render(event: ScanPreparationContract.Event) {
        // setScanMode(false): without the camera permission the explanation dialog offers the
        // permission request.
        if (event.showScannerPreparationExplanation) {
            noCameraPermission.show()
        }
        if (event.explicitShowScan) {
            // The flags are checked one by one, so one event can run several hooks, and
            // onScanAgain runs twice when explicitShowScan is set and the type is 1000.
            onScanAgain()
        }
        if (event.scanStarted) {
            onScanStarted()
        }
        // 1000 is the restart sent by ScanAgainClickListener.
        if (event.externalPrepTypeToShow == 1000) {
            onScanAgain()
        }
        // Error 0 is the user's dismissal; any other code stops scanning and shows the error.
        when (event.error) {
            null -> Unit
            0 -> dismissDialog()
            else -> {
                // Scanning is stopped before the dialog opens.
                stopScan()
                showErrorDialog(
                    R.string.swiftly_products_scan_generic_error_title,
                    R.string.swiftly_products_scan_generic_error_body,
                    R.string.swiftly_framework_button_ok
                )
            }
        }
        // Called last, after every hook for this event has run.
        vm.markAsHandled(event)
    }

    companion object
}
