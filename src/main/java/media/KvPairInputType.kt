package media

/**
 * Marks a key/value pair GraphQL input; GraphqlImageAdapterFactory writes every such value with
 * the GraphqlKVPairInput adapter.
 */
interface KvPairInputType
