/*
 * Configures the shared B2C auth fragment for login only through property overrides: workflow type
 * 1, requiresComplete false, login progress and completion strings, and an empty button label.
 */
package com.caltano.x99only.mobileapp.welcome

import com.caltano.feature.identity.azureb2c.app.android.rx.AzureB2CIdentityAuthFragment
import com.x99only.mobileapp.R

/**
 * Fragment that handles login via B2C auth workflows.
 */
class NncoAzureB2CLoginAuthFragment : AzureB2CIdentityAuthFragment() {
    // Workflow type used for login.
    override val initialAuthWorkflowType: Int
        get() = 1

    override val requiresComplete: Boolean
        get() = false

    /**
     * getString needs the fragment attached to a context, so these getters throw if read before
     * attach or after detach.
     */
    override val inProgressText: String get() {
        return getString(R.string.nnco_login_auth_action_in_progress)
    }

    override val completeText: String get() {
        return getString(R.string.nnco_login_auth_action_complete)
    }

    override val buttonText: String get() {
        return ""
    }
}
