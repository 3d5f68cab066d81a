package ads.serializers

import mp.h_2
import np.b_2

/**
 * Configures a protobuf builder so it decodes with the ad serializers module.
 */
object ProtoBufSetup : (b_2) -> Unit {

    override fun invoke(builder: b_2) {
        builder.a = false
        // Merges the existing module on the builder with the ad module instead of replacing it.
        builder.a(h_2.a(builder.b, AdSerializers.serializersModule))
    }
}
