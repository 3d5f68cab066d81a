@file:JvmName("FieldFilterFactory")

package product.search

import repository.StagedSearchTerm
import session.UserSessionContext

/**
 * The search term staged in this session context, or fallback when none is staged.
 */
@JvmOverloads
fun UserSessionContext.create(fallback: String = ""): String = getValue(StagedSearchTerm) as? String ?: fallback
