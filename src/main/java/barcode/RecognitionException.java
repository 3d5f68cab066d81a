/*
 * A runtime exception that carries an int status code alongside its message.
 */
package barcode;

public class RecognitionException extends RuntimeException
{
    public final int code;

    public RecognitionException(int code, String message)
    {
        super(message);
        this.code = code;
    }
}
