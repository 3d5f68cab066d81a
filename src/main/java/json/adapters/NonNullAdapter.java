/*
 * Wraps a Moshi adapter so that a JSON null fails with JsonDataException when reading and writing,
 * leaving all non-null values to the delegate.
 */
package json.adapters;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

/** a null-rejecting adapter wrapper for a Moshi adapter */
public final class NonNullAdapter<T> extends JsonAdapter<T> {
  public final JsonAdapter<T> delegate;

  public NonNullAdapter(JsonAdapter<T> delegate) {
    this.delegate = delegate;
  }

  @javax.annotation.Nullable
  @Override
  public T fromJson(JsonReader reader) throws IOException {
    // peek does not consume the token, so the delegate still sees the whole value.
    if (reader.peek() == JsonReader.Token.NULL) {
      // Includes the reader path so the error points to where the null occurred.
      throw new JsonDataException("Unexpected null at " + reader.getPath());
    } else {
      return delegate.fromJson(reader);
    }
  }

  @Override
  public void toJson(JsonWriter writer, @javax.annotation.Nullable T value) throws IOException {
    if (value == null) {
      // Writing fails on a null value and reports the writer path.
      throw new JsonDataException("Unexpected null at " + writer.getPath());
    } else {
      delegate.toJson(writer, value);
    }
  }

  @Override
  public String toString() {
    return delegate + ".nonNull()";
  }
}
