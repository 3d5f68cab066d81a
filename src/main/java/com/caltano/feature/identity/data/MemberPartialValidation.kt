package com.caltano.feature.identity.data

import session.NamedValue
import session.StringValue
import session.isValidPhone
import validation.isValidEmail

/**
 * A missing address is not a valid one.
 */
internal fun String?.isValidEmail(): Boolean = this != null && NamedValue(this).isValidEmail()

/**
 * A missing number is not a valid one; otherwise the number must be ten digits once its
 * formatting and any leading 1 are dropped.
 */
internal fun String?.isValidPhone(): Boolean = this != null && StringValue(this).isValidPhone()
