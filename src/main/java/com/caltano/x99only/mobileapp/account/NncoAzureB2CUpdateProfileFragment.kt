/*
 * Configures the shared identity-auth fragment for profile updates: workflow type 2, no completion
 * required, an empty button label, and resource strings for the in-progress and complete messages.
 */
package com.caltano.x99only.mobileapp.account

import com.caltano.feature.identity.azureb2c.app.android.rx.AzureB2CIdentityAuthFragment
import com.x99only.mobileapp.R

class NncoAzureB2CUpdateProfileFragment : AzureB2CIdentityAuthFragment() {

    override val initialAuthWorkflowType: Int
        get() = 2
    override val requiresComplete: Boolean
        get() = false
    override val buttonText: String
        get() = ""
    override val inProgressText: String
        get() = getString(R.string.nnco_update_profile_auth_action_in_progress)
    override val completeText: String
        get() = getString(R.string.nnco_update_profile_auth_action_complete)
}
