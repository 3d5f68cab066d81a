package app.local

import app.account.AccountRepository

/**
 * The account repository that needs nothing: one per resolution, holding no state.
 */
class SimpleStore : AccountRepository
