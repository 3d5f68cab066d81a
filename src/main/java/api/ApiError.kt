package api

import com.caltano.framework.net.ErrorResponse
import com.caltano.framework.net.ErrorResponseJsonAdapter
import com.squareup.moshi.Moshi
import retrofit2.HttpException

/**
 * An HTTP error answer: its status code and, when the body parses, the server's error payload.
 */
class ApiError(val code: Int, val errorResponse: ErrorResponse?)

/**
 * Reads the error body of the response; a missing or malformed body gives a null errorResponse.
 */
fun HttpException.toApiError(): ApiError {
    val errorResponse = try {
        response()?.errorBody()?.string()?.let { ErrorResponseJsonAdapter(Moshi.Builder().build()).fromJson(it) }
    } catch (e: Exception) {
        null
    }
    return ApiError(code(), errorResponse)
}
