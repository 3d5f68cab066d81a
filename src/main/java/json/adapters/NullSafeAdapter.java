/*
 * Wraps a Moshi adapter so JSON null reads as a Java null and a Java null writes as JSON null,
 * leaving only non-null values to the delegate.
 */
package json.adapters;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

/** a null-safety adapter wrapper for a Moshi adapter */
public final class NullSafeAdapter<T> extends JsonAdapter<T> {

  public final JsonAdapter<T> delegate;

  public NullSafeAdapter(JsonAdapter<T> delegate) {
    this.delegate = delegate;
  }

  @javax.annotation.Nullable
  @Override
  public T fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      // nextNull consumes the null token and returns null, so the reader moves past it.
      return reader.nextNull();
    } else {
      return delegate.fromJson(reader);
    }
  }

  @Override
  public void toJson(JsonWriter writer, @javax.annotation.Nullable T value) throws IOException {
    if (value == null) {
      // Writes a JSON null directly instead of passing null to the delegate.
      writer.nullValue();
    } else {
      delegate.toJson(writer, value);
    }
  }

  @Override
  public String toString() {
    return delegate + ".nullSafe()";
  }
}
