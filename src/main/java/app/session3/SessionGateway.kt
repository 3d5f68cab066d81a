/*
 * One type that is a SessionSource, an EnvironmentStore and a Keyed at once.
 */
package app.session3

import analytics.hooks.SessionSource
import session.Keyed

interface SessionGateway : SessionSource, EnvironmentStore, Keyed
