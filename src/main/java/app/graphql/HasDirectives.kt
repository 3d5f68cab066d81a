package app.graphql

/**
 * An element which may have directives associated with it.
 */
internal interface HasDirectives {

  /**
   * Directives associated with this element
   */
  fun directives(): List<Directive>
}
