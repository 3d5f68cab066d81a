/*
 * Creates the default session manager from resolved session, user and environment stores.
 */
package app.di

import app.session3.DefaultSessionManager

internal val SessionSyncDefinition: SingleDefinition<Any> = {
  DefaultSessionManager(
    sessionStore = get(),
    userStore = get(),
    environmentStore = get()
  )
}
