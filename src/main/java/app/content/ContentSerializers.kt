package app.content

import ads.serializers.ProtoBufSetup
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * This format with the ad content serializers.
 */
fun ProtoBuf.withContentSerializers(): ProtoBuf = ProtoBuf(this, ProtoBufSetup)
