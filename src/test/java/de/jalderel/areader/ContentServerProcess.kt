/*
 * Runs the Java source file server as a separate JVM on port 8080, serving a data folder. The
 * constructor finds the repository root, starts the process with its output sent to a log file,
 * and blocks until the log reports the server and an HTTP request gets an answer. close destroys
 * the process and waits for it to exit. Rule wraps construction and close into JUnit's before and
 * after, for use per test or per class.
 */
package de.jalderel.areader

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

import org.junit.rules.ExternalResource

/**
 * The content server stand-in (stubs/server/ContentServer.java) as a child process on the port of the
 * app's content_server_base_url (8080), serving [dataFolder] (relative to the repository root); started
 * by the constructor, which returns once the server answers, and stopped by [close].
 */
class ContentServerProcess(dataFolder: String = "stubs/server/data") : AutoCloseable {

    /**
     * Searches upward from the working directory for the first folder that holds the server
     * source; first throws if no folder does.
     */
    private val root = generateSequence(File("").absoluteFile) { it.parentFile }
        .first { File(it, "stubs/server/ContentServer.java").isFile }
    private val log = File(root, "app/target/content-server.log")
    /**
     * A relative folder resolves against the repository root rather than the working directory;
     * canonicalFile normalizes the resulting path.
     */
    val data: File = File(dataFolder).let { if (it.isAbsolute) it else File(root, dataFolder) }.canonicalFile
    private val process: Process

    init {
        require(data.isDirectory) { "No data folder $data" }
        // Uses the JVM that runs the tests, which launches a single source file directly.
        val java = File(System.getProperty("java.home"), "bin/java").path
        process = ProcessBuilder(java, "stubs/server/ContentServer.java", "$PORT", data.path)
            .directory(root).redirectErrorStream(true).redirectOutput(log).start()
        // The hook ends the child process if the test JVM exits without close being called.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        // The server prints its address once it listens; a server already on the port makes it exit.
        val end = System.currentTimeMillis() + 30_000
        // Readiness needs both the printed line and an HTTP answer. The loop fails, showing the
        // log, if the process exits or if 30 seconds pass.
        while (!log.readText().contains("Content server on") || !answers()) {
            check(process.isAlive) { "The content server stopped:\n" + log.readText() }
            check(System.currentTimeMillis() < end) { "The content server did not start:\n" + log.readText() }
            Thread.sleep(100)
        }
    }

    private fun answers(): Boolean = try {
        (URL("http://localhost:$PORT/reachable.txt").openConnection() as HttpURLConnection).run { responseCode; disconnect() }
        true
    } catch (e: java.io.IOException) {
        false
    }

    override fun close() {
        process.destroy()
        // Waiting for the exit means a port-bound process is gone before the next one starts.
        process.waitFor()
    }

    /** The server around each test (`@get:Rule`) or a whole class (`@get:ClassRule @JvmStatic`). */
    class Rule : ExternalResource() {
        /**
         * Assigned in before; after relies on before having run first.
         */
        lateinit var process: ContentServerProcess

        override fun before() {
            process = ContentServerProcess()
        }

        override fun after() = process.close()
    }

    companion object {
        const val PORT = 8080
    }
}
