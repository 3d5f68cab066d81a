package app.graphql

/**
 * An element which may have directives associated with it.
 */
interface HasDirectives {

  /**
   * Directives associated with this element
   */
  val directives: List<Directive>?
}
