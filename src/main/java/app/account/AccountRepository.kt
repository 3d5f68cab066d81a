package app.account

/**
 * The account repository bound in the identity module.
 */
interface AccountRepository
