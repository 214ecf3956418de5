// Stand-in for the app's cloud server (the *.camvendor.example hosts behind com.ixroto.base.http.Api):
// HTTPS on 127.0.0.1:443 with a certificate made at start, its CA trusted through the JVM's trust-store
// settings; the host names reach it through the hosts file stubs/server/hosts (-Djdk.net.hosts.file).
package com.ixroto.standin.server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.util.function.BiFunction
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

/** One request as the routes see it: query, form, multipart and JSON fields merged into params. */
class Call(val method: String, val host: String, val path: String, val headers: Map<String, String>,
           val params: Map<String, String>, val json: JsonObject?, val files: Map<String, ByteArray>) {
    /** The first non-empty value among these parameter names. */
    fun p(vararg names: String): String = names.firstNotNullOfOrNull { n -> params[n]?.takeIf { it.isNotEmpty() } } ?: ""
}

/** The answer of a route: an error code of ErrorCode's, or data inside the BaseRepo envelope. */
class ApiError(val code: Int, message: String) : Exception(message)

class StandInServer private constructor(
    /** The state of the server in this class loader; null when the server runs in another one. */
    val state: CloudState?,
    private val control: BiFunction<String, String, String?>,
    val trustStore: String,
) {
    /** The verification code the server logged for this account, as the user would read it. */
    fun lastCode(account: String): String? = control.apply("lastCode", account)

    /** For tests only: sets a plan ("cloud", "cloudCard", "ai" or "lte") of one device paid. */
    fun setPaid(did: String, plan: String) {
        control.apply("setPaid", "$did $plan")
    }

    /** For tests only: makes a bound camera one that records to a cloud card (the device list's sdCard "1"). */
    fun setCloudCard(did: String) {
        control.apply("setCloudCard", did)
    }

    /** For tests only: publishes a newer camera firmware ("V1.0.0.2") with its release note. */
    fun publishFirmware(version: String, note: String) {
        control.apply("publishFirmware", "$version $note")
    }

    /** For tests only: a bound camera places a video call, a door bell rings (the message the app looks for at its start). */
    fun ring(did: String) {
        control.apply("ring", did)
    }

    /** For tests and runs: an order placed for a device's plan ("cloud" or "ai") and left unpaid. */
    fun placeOrder(did: String, plan: String, price: String) {
        control.apply("placeOrder", "$did $plan $price")
    }

    companion object {
        const val PORT = 443
        /** Where the server listens: 127.0.0.1, or another loopback address so that parallel runs do not collide. */
        val ADDRESS: String = System.getProperty("standin.address", "127.0.0.1")
        private const val PASSWORD = "standin"
        private const val KEY_CA = "standin.cloud.ca"
        private const val KEY_CONTROL = "standin.cloud.control"
        private const val KEY_STORE = "standin.cloud.truststore"
        private var instance: StandInServer? = null
        private val gson = Gson()

        /** Names the certificate covers: every host of stubs/server/hosts (through the wildcards too). */
        val HOSTS = listOf(
            "localhost", "user.camvendor.example", "push.camvendor.example", "public.camvendor.example",
            "cloud-storage.camvendor.example", "databuried.camvendor.example", "ai-voice.camvendor.example",
            "public.adsvendor.example", "*.camvendor.example", "*.camera-cloud.example", "public.ipc-hub.example",
            "video-files.example",
        )

        /** One lock for every copy of this class in the JVM (each Robolectric sandbox loads its own). */
        private val lock: Any = System.getProperties().computeIfAbsent("standin.cloud.lock") { Any() }

        /** Starts the server once per JVM and returns it; later calls return the same one. */
        @JvmStatic
        fun start(): StandInServer = synchronized(lock) { startLocked() }

        private fun startLocked(): StandInServer {
            instance?.let { return it }
            // A copy of this class in another class loader (another Robolectric sandbox) finds the running
            // server through the system properties and talks to it with java.* types only.
            @Suppress("UNCHECKED_CAST")
            val other = System.getProperties()[KEY_CONTROL] as BiFunction<String, String, String?>?
            if (other != null) {
                return StandInServer(null, other, System.getProperty(KEY_STORE)).also { instance = it }
            }
            val store = prepareLocked()
            val ca = HeldCertificate.decode(System.getProperty(KEY_CA))
            val state = CloudState()
            val routes = Routes(state)
            val cert = HeldCertificate.Builder().commonName("stand-in cloud").signedBy(ca)
                .apply { HOSTS.forEach { addSubjectAlternativeName(it) } }
                .addSubjectAlternativeName(ADDRESS).build()
            val handshake = HandshakeCertificates.Builder().heldCertificate(cert, ca.certificate).build()
            val web = MockWebServer()
            web.useHttps(handshake.sslSocketFactory(), false)
            web.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = answer(routes, request)
            }
            web.start(InetAddress.getByName(ADDRESS), PORT)
            val control = BiFunction<String, String, String?> { op, arg ->
                when (op) {
                    "lastCode" -> state.lastCode(arg)
                    "setPaid" -> arg.split(" ").let { state.setPaid(it[0], it[1]); "ok" }
                    "setCloudCard" -> state.devices[arg]?.let { it.sdCard = "1"; "ok" }
                    "publishFirmware" -> arg.split(" ", limit = 2).let { state.firmware = it[0] to it[1]; "ok" }
                    "firmware" -> state.firmware.first // the stand-in camera takes it when told to upgrade
                    "ring" -> state.devices[arg]?.let {
                        val etype = if (it.devType.toIntOrNull() in Routes.DOOR_BELL_TYPES) Routes.DOOR_BELL else Routes.VIDEO_CALL
                        state.messages.add(Msg(state.nextId(), it.did, etype, "", now(), 0f)); "ok"
                    }
                    "placeOrder" -> arg.split(" ").let { state.placeOrder(it[0], it[1], it[2]); "ok" }
                    else -> null
                }
            }
            System.getProperties()[KEY_CONTROL] = control
            state.say("listening on https://127.0.0.1:$PORT, trust store $store")
            return StandInServer(state, control, store).also { instance = it }
        }

        /**
         * Makes the CA (once per JVM) and its trust store, and sets the JVM's trust-store settings: plain JDK work,
         * safe before Robolectric has set up the sandbox. Returns the trust store's path.
         */
        @JvmStatic
        fun prepare(): String = synchronized(lock) { prepareLocked() }

        private fun prepareLocked(): String {
            System.getProperty(KEY_STORE)?.let { return it }
            val ca = HeldCertificate.Builder().certificateAuthority(0).commonName("stand-in cloud CA").build()
            System.setProperty(KEY_CA, ca.certificatePem() + ca.privateKeyPkcs8Pem())
            return writeTrustStore(ca)
        }

        /**
         * Under Robolectric: the trust store now, the server once the sandbox has put Conscrypt first (JSSE's own TLS
         * breaks on Conscrypt's EC parameters, so the server's TLS must be Conscrypt's, as the app's is).
         */
        @JvmStatic
        fun startWhenSandboxReady() {
            prepare()
            if (instance != null || System.getProperties()[KEY_CONTROL] != null) return
            Thread({
                val end = now() + 20_000
                while (java.security.Security.getProviders().firstOrNull()?.name != "Conscrypt" && now() < end) Thread.sleep(5)
                start()
            }, "stand-in cloud start").apply { isDaemon = true }.start()
        }

        /** Writes the CA to a new PKCS12 trust store under target/ and makes it the JVM's trust store. */
        private fun writeTrustStore(ca: HeldCertificate): String {
            val dir = File(System.getProperty("standin.cloud.dir") ?: "target").apply { mkdirs() }
            val file = File(dir, "standin-cloud-trust-${java.util.UUID.randomUUID()}.p12")
            val ks = KeyStore.getInstance("PKCS12")
            ks.load(null, null)
            ks.setCertificateEntry("standin-cloud-ca", ca.certificate)
            file.outputStream().use { ks.store(it, PASSWORD.toCharArray()) }
            System.setProperty("javax.net.ssl.trustStore", file.absolutePath)
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            System.setProperty(KEY_STORE, file.absolutePath)
            return file.absolutePath
        }

        private fun answer(routes: Routes, request: RecordedRequest): MockResponse {
            val target = request.path ?: "/"
            val path = target.substringBefore('?')
            val host = request.headers[":authority"] ?: request.headers["Host"] ?: ""
            val params = LinkedHashMap<String, String>()
            val query = ("https://h/?" + target.substringAfter('?', "")).toHttpUrl()
            query.queryParameterNames.forEach { params[it] = query.queryParameter(it) ?: "" }
            val type = request.headers["Content-Type"] ?: ""
            var json: JsonObject? = null
            val files = HashMap<String, ByteArray>()
            val body = request.body
            when {
                type.startsWith("multipart/") -> MultipartReader(body, type.substringAfter("boundary=").trim('"'))
                    .use { reader ->
                        while (true) {
                            val part = reader.nextPart() ?: break
                            val disposition = part.headers["Content-Disposition"] ?: ""
                            val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: ""
                            val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                            val bytes = part.body.readByteArray()
                            if (fileName != null) files[fileName] = bytes else params[name] = String(bytes)
                        }
                    }
                type.startsWith("application/x-www-form-urlencoded") -> {
                    val form = ("https://h/?" + body.readUtf8().replace("+", "%20")).toHttpUrl()
                    form.queryParameterNames.forEach { params[it] = form.queryParameter(it) ?: "" }
                }
                body.size > 0 -> {
                    val text = body.readUtf8()
                    json = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull()
                    json?.entrySet()?.forEach { (k, v) ->
                        params[k] = if (v.isJsonPrimitive) v.asString else if (v.isJsonNull) "" else v.toString()
                    }
                }
            }
            val headers = request.headers.associate { it.first.lowercase() to it.second }
            val call = Call(request.method ?: "GET", host, path, headers, params, json, files)
            routes.file(call)?.let { return it }
            val (code, msg, data) = try {
                Triple("200", "success", routes.handle(call))
            } catch (e: ApiError) {
                Triple(e.code.toString(), e.message ?: "", null)
            } catch (e: Exception) {
                e.printStackTrace()
                Triple("10003", e.toString(), null)
            }
            println("[stand-in cloud] ${call.method} $host$path -> $code${if (code == "200") "" else " $msg"}")
            val envelope = JsonObject().apply {
                addProperty("code", code)
                addProperty("msg", msg)
                add("data", data)
            }
            return MockResponse().setResponseCode(if (code == "404") 404 else 200)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(envelope))
        }

        /** Runs the server on its own until the process is stopped (the README's start command or a test run). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = start()
            println("stand-in cloud server running; trust store ${server.trustStore} (password $PASSWORD)")
            Thread.currentThread().join()
        }

        internal fun toJson(value: Any?): JsonElement? = if (value is JsonElement) value else gson.toJsonTree(value)
    }
}
