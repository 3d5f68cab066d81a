/*
 * Defines the contract for a user registration screen: factory functions, a presenter that takes
 * user actions and is an EventSource of Event, an interactor that stores the sign-up in progress
 * and checks email, phone and associate ID asynchronously, the form's input state, and the Event
 * type. FormData decides whether the form is complete: a null optional field means it is not asked
 * for, and a non-null one must pass its check. Each Event carries only the parts of the screen
 * that change, in nullable fields. The view reads these through derived boolean flags, so a null
 * field leaves both the show and the hide flag false.
 */
package com.caltano.feature.identity.app.rx

import app.session3.EventSource
import app.session3.SessionManager
import com.caltano.feature.identity.EvaluatedPasswordRule
import com.caltano.feature.identity.InUseAnswer
import com.caltano.feature.identity.IsAssociate
import com.caltano.feature.identity.MemberPartial
import java.util.regex.Pattern
import session.Marker
import session.PointerInputHandler
import session.StringValue
import session.isValidPhone
import swiftly.data.LoadingState
import swiftly.data.Mergeable
import io.reactivex.Single
import io.reactivex.Completable

interface RegisterUser {

    companion object {

        /**
         * Builds the presenter from the interactor and the factory it needs. Callers do not name
         * the implementation class.
         */
        fun createPresenter(
            interactor: Interactor,
            memberPartialFactory: MemberPartial.Factory
        ): Presenter {
            return RegisterUserPresenterImpl(interactor, memberPartialFactory)
        }

        /**
         * Creates a fresh collector on each call. The collector merges Event values, since it is
         * Mergeable of Event.
         */
        fun createEventCollector(): EventCollector {
            return RegisterUserEventCollectorImpl()
        }

        /**
         * Error codes carried in Event.errorUpdate. ERROR_NONE clears the current error, while a
         * null errorUpdate leaves it unchanged.
         */
        const val ERROR_NONE = 0
        const val ERROR_UNKNOWN = 1
        const val ERROR_EMAIL_ALREADY_REGISTERED = 2
        const val ERROR_PHONE_ALREADY_REGISTERED = 3
        const val ERROR_BAD_PASSWORD = 4
        const val ERROR_MISSING_INFO = 5
        const val ERROR_INVALID_ASSOCIATE_ID = 6
    }

    interface Presenter : EventSource<Event> {

        /**
         * Receives the first form state, so the presenter can set up the screen before any user
         * edits.
         */
        fun onReady(formData: FormData)

        /**
         * Called as the user edits fields. Each call passes the whole FormData rather than a
         * single changed field.
         */
        fun userRequestedFormUpdate(formData: FormData)

        /**
         * Receives the final form state when the user asks to go on with registration.
         */
        fun userRequestedContinue(formData: FormData)

        fun userRequestedLogin()

        fun userRequestedReenterEmail()

        fun userRequestedReenterPhone()

        fun userRequestedViewPasswordRequirements()

        fun userRequestedDismissError()

        /**
         * The index names which disclaimer link was tapped. It comes back to the view through
         * Event.disclaimerLinkIndex.
         */
        fun userRequestedDisclaimerLink(index: Int)
    }

    interface Interactor : SessionManager {

        /**
         * Stores the partial member record. signUpState reads it back and clearSignUp removes it.
         */
        fun storeSignUp(memberPartial: MemberPartial): Completable

        fun signUpState(): Single<MemberPartial>

        fun clearSignUp(): Completable

        /**
         * Each uniqueness check returns a Single answer instead of throwing, so callers can
         * subscribe and react to in-use results or errors.
         */
        fun checkEmailAddressUnique(marker: Marker): Single<InUseAnswer>

        fun checkPhoneNumberUnique(sentinel: PointerInputHandler): Single<InUseAnswer>

        /**
         * Checks an associate ID against a chain ID. The result comes back as IsAssociate.
         */
        fun checkAssociateId(associateId: String, chainId: String): Single<IsAssociate>
    }

    /**
     * Takes the Mergeable contract for Event and adds no members of its own.
     */
    interface EventCollector : Mergeable<Event>

    /**
     * [FormData] represents state for the registration input fields.
     * A nullable field that is left `null` is not required by the form.
     */
    data class FormData(
        val firstName: String = "",
        val lastName: String = "",
        val phoneNumber: String? = null,
        val isMobilePhone: Boolean? = null,
        val zip: String? = null,
        val password: String = "",
        val agreesToPromo: Boolean? = null,
        val agreesToTerms: Boolean = false,
        val isEmployee: Boolean? = null,
        val associateId: String? = null
    ) {

        /**
         * Computes eight separate checks and returns true only if all of them pass. Each optional
         * check applies only when its field is non-null.
         */
        fun isComplete(evaluatedRules: List<EvaluatedPasswordRule>): Boolean {

            return with(receiver = this) {
                // A name made only of spaces, such as "  ", counts as missing because
                // isNullOrBlank is used.
                val hasName = !firstName.isNullOrBlank() && !lastName.isNullOrBlank()
                val hasPhone =
                    if (requiresPhone) {
                        // When a phone number is present, it must pass isValidPhone on its
                        // StringValue wrapper.
                        phoneNumber?.run {
                            StringValue(this).isValidPhone()
                        } ?: false
                    } else {
                        true
                    }
                val hasValidPhoneDisambiguation =
                    if (requiresMobilePhoneDisambiguation) {
                        isMobilePhone != null
                    } else {
                        true
                    }
                val hasValidZipCode =
                    if (requiresZip) {
                        zip?.run {
                            // The pattern takes exactly five ASCII digits, so "02134" passes while
                            // "2134", "02134-1234" and "0213a" fail.
                            val regex = "^[0-9]{5}$"
                            Pattern.compile(regex).matcher(zip).matches()
                        } ?: false
                    } else {
                        true
                    }
                // The password counts as valid only when every evaluated rule passed. An empty
                // rules list passes, so the result depends entirely on the rules the caller
                // evaluated.
                val hasValidPassword = evaluatedRules.all { it.passed }
                val hasAllPromoInfo = if (requiresPromoResponse) {
                    agreesToPromo != null
                } else {
                    true
                }
                // Agreeing to the terms is always required, whatever other fields are present.
                val hasAgreedToTerms = agreesToTerms
                val hasAllEmployeeInfo = if (requiresIsEmployeeResponse) {
                    // Fails only when the user says they are an employee but the associate ID is
                    // null or blank. For example, isEmployee = true with associateId = "" gives
                    // false, while isEmployee = false passes whatever the ID is.
                    !(isEmployee == true && associateId.isNullOrBlank())
                } else {
                    true
                }

                // All eight checks must hold, so a single failing field keeps the form incomplete.
                hasName && hasPhone && hasValidPhoneDisambiguation &&
                    hasValidZipCode && hasValidPassword && hasAllPromoInfo &&
                    hasAgreedToTerms && hasAllEmployeeInfo
            }
        }

        /**
         * Requirement is inferred from nullity: any non-null phone, even an empty string, makes
         * the phone required and must then pass validation.
         */
        val requiresPhone: Boolean
            get() = phoneNumber != null

        val requiresMobilePhoneDisambiguation: Boolean
            get() = isMobilePhone != null

        val requiresZip: Boolean
            get() = zip != null

        val requiresPromoResponse: Boolean
            get() = agreesToPromo != null

        val requiresIsEmployeeResponse: Boolean
            get() = isEmployee != null

        companion object {

            /**
             * Fills every optional field, so phone, zip and the employee answer are all required.
             * When isEmployee is true, associateId defaults to "", which keeps isComplete false
             * until an ID is entered.
             */
            fun createWithAll(
                firstName: String,
                lastName: String,
                phoneNumber: String,
                isMobilePhone: Boolean,
                zip: String,
                password: String,
                agreesToTerms: Boolean,
                agreesToPromo: Boolean,
                isEmployee: Boolean,
                associateId: String? = if (isEmployee) "" else null
            ) = FormData(
                firstName = firstName,
                lastName = lastName,
                phoneNumber = phoneNumber,
                isMobilePhone = isMobilePhone,
                zip = zip,
                password = password,
                agreesToPromo = agreesToPromo,
                agreesToTerms = agreesToTerms,
                isEmployee = isEmployee,
                associateId = associateId
            )

            /**
             * Leaves phone, mobile flag and zip null, so the completeness check skips them. The
             * terms, promo and employee answers are still set.
             */
            fun createWithPossiblePromoAndAssociate(
                firstName: String,
                lastName: String,
                password: String,
                agreesToTerms: Boolean,
                agreesToPromo: Boolean,
                isEmployee: Boolean,
                associateId: String? = if (isEmployee) "" else null
            ) = FormData(
                firstName = firstName,
                lastName = lastName,
                password = password,
                agreesToPromo = agreesToPromo,
                agreesToTerms = agreesToTerms,
                isEmployee = isEmployee,
                associateId = associateId
            )
        }
    }

    /**
     * Fields ending in `Update` are `null` when the event leaves that part
     * of the screen unchanged.
     */
    data class Event(
        override val loadingState: Int = 0,
        val advanceRegistration: Boolean = false,
        internal val errorUpdate: Int? = null,
        val loginEmail: String? = null,
        val disclaimerLinkIndex: Int? = null,
        val passwordErrorList: List<EvaluatedPasswordRule>? = null,
        internal val enableContinueUpdate: Boolean? = null,
        internal val showAssociateIdUpdate: Boolean? = null,
        internal val showAssociateErrorUpdate: Boolean? = null,
        internal val showPhoneNumberErrorUpdate: Boolean? = null,
        internal val showZipCodeErrorUpdate: Boolean? = null,
        internal val showEmailFormUpdate: Boolean? = null,
        internal val focusPhoneNumberUpdate: Boolean? = null
    ) : LoadingState {


        companion object {


            /**
             * Sets loadingState to 2 and disables Continue. Errors, password list and field errors
             * are left as they are.
             */
            fun forShowLoader(): RegisterUser.Event {
                return RegisterUser.Event(
                    loadingState = 2,
                    enableContinueUpdate = false
                )
            }

            /**
             * Clears the current error and hides the associate, phone and zip errors, then
             * re-enables Continue. The password list and associate ID visibility stay unchanged.
             */
            fun forHideLoader(): RegisterUser.Event {
                return RegisterUser.Event(
                    loadingState = -1,
                    errorUpdate = ERROR_NONE,
                    enableContinueUpdate = true,
                    showAssociateErrorUpdate = false,
                    showPhoneNumberErrorUpdate = false,
                    showZipCodeErrorUpdate = false
                )
            }

            /**
             * The default empty list sets hidePasswordError. Passing null instead leaves the
             * password list unchanged. Continue is enabled, the field errors are cleared, and
             * associate ID visibility is set explicitly, false unless requested.
             */
            fun forEnableContinue(
                list: List<EvaluatedPasswordRule>? = emptyList(),
                showAssociateId: Boolean = false
            ): RegisterUser.Event {
                return RegisterUser.Event(
                    errorUpdate = ERROR_NONE,
                    passwordErrorList = list,
                    enableContinueUpdate = true,
                    showAssociateIdUpdate = showAssociateId,
                    showAssociateErrorUpdate = false,
                    showPhoneNumberErrorUpdate = false,
                    showZipCodeErrorUpdate = false
                )
            }

            /**
             * Every optional argument defaults to null, so only the values passed in are changed.
             * The current error code is not touched.
             */
            fun forDisableContinue(
                list: List<EvaluatedPasswordRule>? = null,
                showAssociateId: Boolean? = null,
                showAssociateError: Boolean? = null,
                showPhoneNumberError: Boolean? = null,
                showZipCodeError: Boolean? = null
            ): RegisterUser.Event {
                return RegisterUser.Event(
                    passwordErrorList = list,
                    enableContinueUpdate = false,
                    showAssociateIdUpdate = showAssociateId,
                    showAssociateErrorUpdate = showAssociateError,
                    showPhoneNumberErrorUpdate = showPhoneNumberError,
                    showZipCodeErrorUpdate = showZipCodeError
                )
            }

            /**
             * Sets loadingState to -1 and the given error code. Continue and the field flags
             * change only when their arguments are non-null.
             */
            fun forShowError(
                errorCode: Int,
                list: List<EvaluatedPasswordRule>? = null,
                enableContinue: Boolean? = null,
                showAssociateId: Boolean? = null,
                showAssociateError: Boolean? = null,
                showPhoneNumberError: Boolean? = null,
                showZipCodeError: Boolean? = null
            ): RegisterUser.Event {
                return RegisterUser.Event(
                    loadingState = -1,
                    errorUpdate = errorCode,
                    passwordErrorList = list,
                    enableContinueUpdate = enableContinue,
                    showAssociateIdUpdate = showAssociateId,
                    showAssociateErrorUpdate = showAssociateError,
                    showPhoneNumberErrorUpdate = showPhoneNumberError,
                    showZipCodeErrorUpdate = showZipCodeError
                )
            }

            fun forHideError(): RegisterUser.Event {
                return RegisterUser.Event(
                    loadingState = -1,
                    errorUpdate = ERROR_NONE
                )
            }

            /**
             * Any non-null email, even an empty one, turns on showLogin.
             */
            fun forShowLogin(email: String): RegisterUser.Event {

                return RegisterUser.Event(
                    loginEmail = email
                )
            }

            /**
             * showDisclaimerLink is true for any index, including 0, because it only tests for
             * null.
             */
            fun forShowingDisclaimerLink(index: Int): RegisterUser.Event {
                return RegisterUser.Event(disclaimerLinkIndex = index)
            }

            /**
             * Sets advanceRegistration together with clearing the error and the associate, phone
             * and zip errors. The Continue button state is left unchanged.
             */
            fun forAdvancingRegistration(): RegisterUser.Event {

                return RegisterUser.Event(
                    loadingState = -1,
                    advanceRegistration = true,
                    errorUpdate = ERROR_NONE,
                    showAssociateErrorUpdate = false,
                    showPhoneNumberErrorUpdate = false,
                    showZipCodeErrorUpdate = false
                )
            }

            fun forShowEmailForm(): RegisterUser.Event {

                return RegisterUser.Event(
                    showEmailFormUpdate = true
                )
            }

            fun forFocusPhoneNumber(): Event {
                return Event(
                    focusPhoneNumberUpdate = true
                )
            }
        }

        // Derived
        // region
        val showLogin: Boolean
            get() = loginEmail != null

        val showEmailForm: Boolean
            get() = showEmailFormUpdate == true

        val showDisclaimerLink: Boolean
            get() = disclaimerLinkIndex != null

        val showUnknownError: Boolean
            get() = errorUpdate == ERROR_UNKNOWN

        /**
         * With null, neither password flag is set. With an empty list, hidePasswordError is set.
         * With a non-empty list, showPasswordError is set. For example, forEnableContinue() with
         * its default emptyList() hides the password errors.
         */
        val hidePasswordError: Boolean
            get() = passwordErrorList != null && passwordErrorList.isEmpty()

        val showPasswordError: Boolean
            get() = passwordErrorList != null && passwordErrorList.isNotEmpty()

        val showEmailAlreadyRegisteredError: Boolean
            get() = errorUpdate == ERROR_EMAIL_ALREADY_REGISTERED

        val showPhoneAlreadyRegisteredError: Boolean
            get() = errorUpdate == ERROR_PHONE_ALREADY_REGISTERED

        val showBadPasswordError: Boolean
            get() = errorUpdate == ERROR_BAD_PASSWORD

        val showMissingInfoError: Boolean
            get() = errorUpdate == ERROR_MISSING_INFO

        /**
         * This flag and hideAssociateId form a three-state pair: true shows, false hides, and null
         * sets neither.
         */
        val showAssociateId: Boolean
            get() = showAssociateIdUpdate == true

        val hideAssociateId: Boolean
            get() = showAssociateIdUpdate == false

        val showAssociateError: Boolean
            get() = showAssociateErrorUpdate == true

        val hideAssociateError: Boolean
            get() = showAssociateErrorUpdate == false

        val enableContinue: Boolean
            get() = enableContinueUpdate == true

        val disableContinue: Boolean
            get() = enableContinueUpdate == false

        /**
         * Only an explicit ERROR_NONE hides the error. A null errorUpdate leaves the displayed
         * error in place.
         */
        val hideError: Boolean
            get() = errorUpdate == ERROR_NONE

        /**
         * Mirrors showMissingInfoError, so the view opens the missing-data form exactly when
         * ERROR_MISSING_INFO is sent.
         */
        val showMissingDataEntryForm: Boolean
            get() = showMissingInfoError

        val showPhoneNumberError: Boolean
            get() = showPhoneNumberErrorUpdate == true

        val hidePhoneNumberError: Boolean
            get() = showPhoneNumberErrorUpdate == false

        val showZipCodeError: Boolean
            get() = showZipCodeErrorUpdate == true

        val hideZipCodeError: Boolean
            get() = showZipCodeErrorUpdate == false

        /**
         * Only true gives focus. No field exists to take focus away, so null and false both leave
         * focus unchanged.
         */
        val focusPhoneNumber: Boolean
            get() = focusPhoneNumberUpdate == true
        // endregion
    }
}
