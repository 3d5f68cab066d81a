package accountflow

import androidx.compose.runtime.Composer

// Runs AccountDialog again with the arguments it was first called with.
private class RecomposeUpdater(
        private val state: AccountContract.AdItem,
        private val onAction: () -> Unit,
        private val onCancel: () -> Unit,
        private val changed: Int,
): (Composer, Int) -> Unit {
    /**
     * The incoming flags are ignored; the changed value captured at first call is reused with its
     * lowest bit set.
     */
    override fun invoke(composer: Composer, ignoredFlags: Int) {
        AccountDialog(state, onAction, onCancel, composer, changed or 1)
    }

}
