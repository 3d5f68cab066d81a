/*
 * Turns an action into a sink call: the factory pairs a sink with an action, and execute sends
 * event actions to dispatchEvent and text actions to dispatchText.
 */
package effect

import v5.Action
import v5.EventAction
import v5.TextAction

/** Basic, reusable effect implementation that implements action dispatch/execution. */
class DispatchEffect(
  private val sink: Sink,
  private val action: Action
) : Effect {

  override fun execute() {
    val action = action
    // Any action that is neither an EventAction nor a TextAction is dropped with no effect.
    if (action is EventAction) {
      sink.dispatchEvent(action.event)
    } else if (action is TextAction) {
      sink.dispatchText(action.value)
    }
  }

  class DispatchEffectFactory : Effect.EffectFactory {
    override fun create(
        sink: Sink,
        action: Action
    ): Effect {
      return DispatchEffect(sink, action)
    }

    override fun equals(other: Any?): Boolean {
      return other is DispatchEffectFactory
    }

    override fun hashCode(): Int {
      return DispatchEffectFactory::class.java.hashCode()
    }
  }

}
