package effect

import v5.Action

/**
 * An Effect is created from a sink and an action by an [EffectFactory] and can be executed.
 */
interface Effect {

  fun execute()

  interface EffectFactory {
    // May return null when no effect applies to this sink and action.
    fun create(
        sink: Sink,
        action: Action
    ): Effect?

    companion object {
      // Shared default; every factory creates a DispatchEffect.
      val factory: EffectFactory = DispatchEffect.DispatchEffectFactory()
    }
  }

}
