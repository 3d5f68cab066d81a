package app.account

/**
 * The account's local preferences store, bound in the identity module.
 */
interface AccountStore
