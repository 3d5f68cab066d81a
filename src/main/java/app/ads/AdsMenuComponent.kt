/*
 * Ties the ads menu actions and session access into one type, which DelegatingSessionRepository
 * implements.
 */
package app.ads

import app.ads.AdsMenuContract.AdsMenuActions
import app.session3.SessionManager

interface AdsMenuComponent : AdsMenuActions, SessionManager
