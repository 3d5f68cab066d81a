package app.serialization

import kotlinx.serialization.protobuf.ProtoBuf

/**
 * The binary format the on-device caches are written in; each feature adds its serializers to it.
 */
object SerialFormat {
    val Default: ProtoBuf = ProtoBuf.Default
}
