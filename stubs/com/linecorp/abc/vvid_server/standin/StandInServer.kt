// Stand-in for the app's backend server (the real one can't be had): an HTTP server on 127.0.0.1
// and a free port serving the GraphQL endpoint (StandInGraphQL) and the REST calls the client
// makes: OBS token and image upload, uploaded images (and a plain placeholder PNG or tone for each
// other image or media path the data names), user voice feedback, short links and the
// server version. start() points the client's server URLs at it.
package com.linecorp.abc.vvid_server.standin

import com.google.gson.Gson
import com.linecorp.abc.vvid_server.ServerConstants
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.BasicStroke
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.imageio.ImageIO

class StandInServer private constructor(private val http: HttpServer, private val executor: ExecutorService) {

    /** "http://127.0.0.1:<port>/" */
    val url = "http://127.0.0.1:${http.address.port}/"
    val store = StandInStore(resource("standin-data.json"), url)
    private val graphQL = StandInGraphQL(resource("/com/linecorp/abc/vvid_server/schema.graphqls"), store)
    private val gson = GsonBuilder().serializeNulls().create()
    private val obsTokens = HashSet<String>()

    /** The server's version: the system property vvid.standin.version, else the data file's serverVersion. */
    val version: String = System.getProperty("vvid.standin.version") ?: store.serverVersion

    init {
        http.createContext("/") { ex -> serve(ex) }
        http.start()
    }

    fun stop() {
        http.stop(0)
        executor.shutdownNow()
    }

    private fun serve(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            val body = ex.requestBody.readBytes()
            val bearer = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            when {
                ex.requestMethod == "POST" && path == "/graphql" -> {
                    val request = Gson().fromJson(String(body), Map::class.java)
                    json(ex, 200, graphQL.execute(request["query"] as String, StandInStore.plain(request["variables"]) as Map<String, Any?>?,
                        request["operationName"] as String?, bearer))
                }
                ex.requestMethod == "GET" && path == "/" -> json(ex, 200, mapOf("version" to version))
                ex.requestMethod == "POST" && path == "/obs" -> {
                    val token = "obs-" + UUID.randomUUID().toString().replace("-", "")
                    synchronized(obsTokens) { obsTokens.add(token) }
                    json(ex, 200, mapOf("access_token" to token, "token_type" to "Bearer", "expires_in" to 3600))
                }
                ex.requestMethod == "POST" && path.startsWith(OBS_CONTENTS) -> upload(ex, path.removePrefix(OBS_CONTENTS), bearer, body)
                ex.requestMethod == "GET" && path.startsWith("/scdn/") -> {
                    val name = path.removePrefix("/scdn/")
                    val upload = synchronized(store) { store.uploads[name] }
                    when {
                        upload != null -> send(ex, 200, "application/octet-stream", upload)
                        name.endsWith(".png") -> send(ex, 200, "image/png", placeholder(name))
                        name.substringAfterLast('.') in MEDIA -> send(ex, 200, "audio/wav", tone())
                        else -> send(ex, 404)
                    }
                }
                ex.requestMethod == "POST" && path == "/uservoice/responses" -> {
                    val feedback = Gson().fromJson(String(body), JsonObject::class.java)
                    if (listOf("vvid_id", "category", "message").any { feedback[it]?.asString.isNullOrEmpty() }) return send(ex, 400)
                    val id = synchronized(store) { store.feedbacks.add(StandInStore.plain(Gson().fromJson(feedback, Map::class.java)) as Obj); store.feedbacks.size }
                    json(ex, 201, mapOf("id" to id))
                }
                ex.requestMethod == "POST" && path == "/api/link" -> {
                    val link = Gson().fromJson(String(body), JsonObject::class.java)
                    val target = link["path"]?.asString
                    if (target.isNullOrEmpty()) return send(ex, 400)
                    val code = synchronized(store) { "${store.shortLinks.size + 1}".also { store.shortLinks[it] = target } }
                    send(ex, 200, "text/plain", "${url}s/$code".toByteArray())
                }
                ex.requestMethod == "GET" && path.startsWith("/s/") ->
                    synchronized(store) { store.shortLinks[path.removePrefix("/s/")] }?.let {
                        ex.responseHeaders.add("Location", it)
                        send(ex, 302)
                    } ?: send(ex, 404)
                else -> send(ex, 404)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500)
        } finally {
            ex.close()
        }
    }

    /** Stores the image under its SHA-1 and answers its object id and hash in x-obs-oid / x-obs-hash. */
    private fun upload(ex: HttpExchange, objectId: String, bearer: String?, body: ByteArray) {
        val known = synchronized(obsTokens) { bearer in obsTokens } || synchronized(store) { runCatching { store.userOf(bearer) }.isSuccess }
        if (!known) return send(ex, 401)
        val params = ex.requestHeaders.getFirst("x-obs-params")?.let { runCatching { String(Base64.getUrlDecoder().decode(it)) }.getOrNull() }
        if (params == null || Gson().fromJson(params, JsonObject::class.java)?.get("name") == null || body.isEmpty()) return send(ex, 400)
        val hash = MessageDigest.getInstance("SHA-1").digest(body).joinToString("") { "%02x".format(it) }
        synchronized(store) { store.uploads[hash] = body }
        ex.responseHeaders.add("x-obs-oid", objectId)
        ex.responseHeaders.add("x-obs-hash", hash)
        send(ex, 201)
    }

    /** A plain placeholder for an image the data names: one solid shape in a colour of its own name (a frame: its outline). */
    private fun placeholder(name: String): ByteArray {
        val image = BufferedImage(100, 160, BufferedImage.TYPE_INT_ARGB)
        image.createGraphics().apply {
            color = java.awt.Color(java.awt.Color.HSBtoRGB((name.hashCode() and 0xffff) / 65536f, 0.6f, 0.85f))
            if ("frame" in name) { stroke = BasicStroke(8f); drawRect(4, 4, 92, 152) } else fillRect(0, 0, 100, 160)
            dispose()
        }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** Short plain media for a video or sound the data names: half a second of a 440 Hz tone (8 kHz, 8-bit mono WAV). */
    private fun tone(): ByteArray {
        val samples = ByteArray(4000) { (128 + 60 * Math.sin(2 * Math.PI * 440 * it / 8000)).toInt().toByte() }
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + samples.size)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(samples.size)
        return header.array() + samples
    }

    private fun json(ex: HttpExchange, status: Int, body: Any?) = send(ex, status, "application/json", gson.toJson(body).toByteArray())

    private fun send(ex: HttpExchange, status: Int, type: String? = null, body: ByteArray = ByteArray(0)) {
        type?.let { ex.responseHeaders.add("Content-Type", it) }
        ex.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) ex.responseBody.write(body)
    }

    companion object {
        private const val OBS_CONTENTS = "/r/vvid/contents/"
        private val MEDIA = setOf("mp4", "m4a", "mp3", "wav")

        private fun resource(name: String) = StandInServer::class.java.getResource(name)?.readText()
            ?: throw IllegalStateException("$name is not on the class path")

        /**
         * Starts a stand-in server on 127.0.0.1 and a free port and points the client's server URLs
         * at it (ServerConstants.serverRootUrl); stop() ends it.
         */
        @JvmStatic
        fun start(): StandInServer {
            val executor = Executors.newCachedThreadPool { r -> Thread(r, "standin-server").apply { isDaemon = true } }
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            http.executor = executor
            return StandInServer(http, executor).also { ServerConstants.serverRootUrl = it.url }
        }
    }
}
