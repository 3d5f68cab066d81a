package com.caltano.framework.app

import swiftly.data.EnvData

/**
 * The backend environment record (id, base url, chain id, extras), under the framework's name.
 */
typealias SwiftlyEnv = EnvData
