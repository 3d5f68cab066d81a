/*
 * Open exception that carries the evaluated password rules and a flag for hiding associate errors,
 * which defaults to false; subclasses can fix that flag.
 */
package com.caltano.feature.identity.app.rx

import com.caltano.feature.identity.EvaluatedPasswordRule

open class BadPassword(
    val passwordErrorList: List<EvaluatedPasswordRule>,
    val hideAssociateError: Boolean = false,
) : Exception()
