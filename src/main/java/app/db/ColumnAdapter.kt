package app.db

/**
 * An adapter which is used to encode/decode a database column to a custom value.
 *
 * @param <T> The type of the mapped column.
 * @param <S> The type of the column in the database.
 */
interface ColumnAdapter<T : Any, S> {
  /**
   * Always returns a non-null T, because T is bounded by Any.
   */
  fun decode(databaseValue: S): T

  fun encode(value: T): S
}
