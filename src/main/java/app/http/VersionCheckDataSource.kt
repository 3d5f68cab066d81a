package app.http

import app.graphql.GraphqlRequest
import app.versioncheck.AppVersionCheckException
import app.versioncheck.AppVersionDomainModel
import app.versioncheck.AppVersionDomainModel.CheckAppVersionResult
import app.versioncheck.AppVersionDomainModel.Loading
import app.versioncheck.AppVersionDomainModel.Success
import app.versioncheck.VersionCheckRemoteDataSource
import compatibility.KxsCompatibilityCheckResultGraphqlResponse
import app.versioncheck.graphql.compatibilityCheck
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class VersionCheckDataSource(
    private val appId: String,
    private val appVersion: String,
    private val httpClient: HttpClient,
    initialResult: CheckAppVersionResult?,
    private val defaultEnvironment: () -> String
) : VersionCheckRemoteDataSource {

    /**
     * Starts at initialResult; null tells callers no check has run yet.
     */
    private val resultState: MutableStateFlow<CheckAppVersionResult?> = MutableStateFlow(initialResult)

    override fun observeResult(): StateFlow<CheckAppVersionResult?> {
        return resultState.asStateFlow()
    }

    override suspend fun checkAppVersion(environment: String?): CheckAppVersionResult {
        val env = environment ?: defaultEnvironment()
        // Read once, so the whole decision uses a single snapshot even if another call emits
        // meanwhile.
        val meter = resultState.value
        // The cached value is reused unless it is missing, for another environment,
        // or a finished check whose flag is not set
        if (meter == null ||
            meter.environment != env ||
            (meter is Success && !meter.data.requestInFlight)
        ) {
            // Observers see Loading for this environment before the request starts; a parallel
            // call for the same environment gets this Loading back.
            resultState.emit(Loading(env))
            // Any exception but cancellation becomes a Success that carries it; cancellation restores
            // the previous state and is rethrown. Either way the state never stays Loading.
            val result: CheckAppVersionResult = try {
                val request = GraphqlRequest.compatibilityCheck(appId, appVersion)
                val jsonType = ContentType.parse("application/json")
                val response = httpClient.post<KxsCompatibilityCheckResultGraphqlResponse>(env + "/graphql") {
                    contentType(jsonType)
                    body = request
                }
                Success(AppVersionDomainModel(env, false, AppVersionCheckException(null), response.data?.compatibilityCheck))
            } catch (cancellation: CancellationException) {
                resultState.value = meter
                throw cancellation
            } catch (exception: Exception) {
                Success(AppVersionDomainModel(env, false, AppVersionCheckException(exception), null))
            }
            resultState.emit(result)
            return result
        } else {
            // A Loading, or a Success with the flag set, for this environment is returned without
            // a new request.
            return meter
        }
    }
}
