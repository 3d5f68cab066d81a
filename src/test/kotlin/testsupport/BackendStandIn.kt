package testsupport

import java.io.File
import org.junit.rules.ExternalResource

/**
 * Runs stubs/backend/server.py on a free localhost port (or on [port], the one the app's environment
 * setting names, for a test that starts the whole app) for the duration of a test, over its
 * data.json or the [data] file given.
 */
class BackendStandIn(private val port: Int? = null, private val data: File? = null) : ExternalResource() {
    private lateinit var process: Process
    lateinit var baseUrl: String
        private set

    public override fun before() {
        val script = generateSequence(File(System.getProperty("user.dir")).absoluteFile) { it.parentFile }
            .map { File(it, "stubs/backend/server.py") }.first { it.isFile }
        process = ProcessBuilder(listOf("python3", script.path) + (port?.let { listOf("--port", "$it") } ?: emptyList()) + (data?.let { listOf("--data", it.path) } ?: emptyList())).redirectError(ProcessBuilder.Redirect.INHERIT).start()
        baseUrl = process.inputStream.bufferedReader().readLine() ?: error("the backend stand-in did not start")
    }

    public override fun after() {
        process.destroy()
    }
}

/** A copy of the backend stand-in's data.json, as [change] rewrites its text, for a test that needs other data. */
fun standInDataWith(change: (String) -> String): File = File.createTempFile("data", ".json").apply {
    val standIn = generateSequence(File("").absoluteFile) { it.parentFile }.map { File(it, "stubs/backend/data.json") }.first { it.isFile }
    writeText(change(standIn.readText()))
}
