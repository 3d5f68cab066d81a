/*
 * Configures the shared B2C auth fragment for sign-up through property overrides: workflow type 0,
 * requiresComplete true, and sign-up strings for progress, completion and the button.
 */
package com.caltano.x99only.mobileapp.welcome

import com.caltano.feature.identity.azureb2c.app.android.rx.AzureB2CIdentityAuthFragment
import com.x99only.mobileapp.R

/**
 * Fragment that handles sign up via B2C auth workflows.
 */
class NncoAzureB2CSignUpAuthFragment : AzureB2CIdentityAuthFragment() {
    // Workflow type used for sign up.
    override val initialAuthWorkflowType: Int
        get() = 0

    override val requiresComplete: Boolean
        get() {
            return true
        }

    override val completeText: String get() {
        return getString(R.string.nnco_signup_auth_action_complete)
    }

    /**
     * Unlike the login variant's empty label, the button text here comes from a resource.
     */
    override val buttonText: String get() {
        return getString(R.string.nnco_signup_auth_action_button)
    }

    override val inProgressText: String get() {
        return getString(R.string.nnco_signup_auth_action_in_progress)
    }
}
