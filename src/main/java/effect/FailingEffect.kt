package effect

/** Effect that always throws on execution. */
class FailingEffect : Effect {

  override fun execute() {
    // Any call throws, so never execute this where failures are not caught.
    throw NullPointerException()
  }

}
