/*
 * The view side is a SessionManager that adds no members of its own.
 */
package store.search

import app.session3.SessionManager

interface StoreSearchView : SessionManager
