/*
 * Configures a ProtoBuf builder to omit default-valued fields and adds the ad registrations to
 * whatever module is already set.
 */
package ads.serializers

import kotlinx.serialization.modules.plus
import kotlinx.serialization.protobuf.ProtoBufBuilder

object ProtoBufSetup : (ProtoBufBuilder) -> Unit {

    override fun invoke(builder: ProtoBufBuilder) {
        builder.encodeDefaults = false
        builder.serializersModule = builder.serializersModule + AdSerializers.serializersModule
    }
}
