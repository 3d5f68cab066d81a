package stores

import app.store2.Store
import app.store2.getDepartmentStatus
import app.store2.isOpen

/**
 * Whether the store is open now: the primary department's status first, then isHybrid when that
 * department has no status, and false when both are missing (the rule app/display/IntMerge.kt's
 * resolveFlag keeps in its merged copy).
 */
fun Store.isAccessible(): Boolean =
    getDepartmentStatus(primaryDepartment.name)?.isOpen
        ?: isHybrid
        ?: false
