/*
 * BadPassword subtype that passes its rule list through and always sets hideAssociateError to
 * false, so any handler catching BadPassword also catches this.
 */
package com.caltano.feature.identity.app.rx

import com.caltano.feature.identity.EvaluatedPasswordRule

class BadPasswordAndAssociateIdInvalid(
    passwordErrorList: List<EvaluatedPasswordRule>,
) : BadPassword(
    passwordErrorList = passwordErrorList,
    hideAssociateError = false,
)
