package media

/**
 * A key/value pair sent as a GraphQL input. GraphqlImageAdapterFactory gives every type of this
 * kind the GraphqlKVPairInput adapter.
 */
interface KvPairInputType
