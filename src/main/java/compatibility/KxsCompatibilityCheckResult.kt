package compatibility

import kotlinx.serialization.Serializable

/** The CompatibilityCheck answer's data: the one field the query selects. */
@Serializable
data class KxsCompatibilityCheckData(val compatibilityCheck: KxsCompatibilityCheckResult)

/**
 * Whether this version of the app may still run (a forced upgrade when not) and whether an upgrade
 * is recommended, with the versions the backend compares against.
 */
@Serializable
data class KxsCompatibilityCheckResult(
    val isCompatible: Boolean,
    val isUpgradeRecommended: Boolean,
    val minimumVersion: String? = null,
    val recommendedVersion: String? = null
)
