package identity

import session.SessionInfo

/**
 * Whether other belongs to another user or chain than this session: the cached taxonomies are
 * kept per user and chain, so only then must they be looked at again.
 */
internal fun SessionInfo.hasChangedTaxonomyRelevantValues(other: SessionInfo): Boolean =
    userId != other.userId || chainId != other.chainId
