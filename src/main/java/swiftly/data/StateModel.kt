/*
 * Combines session info, environment loading and keying in one type.
 */
package swiftly.data

import session.Keyed
import session.SessionInfoDataSource

interface StateModel : SessionInfoDataSource, EnvSource, Keyed
