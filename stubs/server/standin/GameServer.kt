// Stand-in for the game's server (a game server is not rebuilt here), for the example and the tests:
// an HTTP server in this process on 127.0.0.1, on a free port. /register issues users, /userMainCenter
// gives the profile of the user whose token the request carries, /service and /policy are the terms
// pages, /img/ serves plain one-colour images. Answers use the SDK's default envelope
// {"code", "msg", "data"}, code 200 on success.
package standin

import com.google.gson.Gson
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO

class GameServer(private val gameId: String, private val gameKey: String) {
    private class User(val uid: String, val nick: String, val token: String, var unread: Int = 1)

    private class Refused(val code: Int, msg: String) : Exception(msg)

    val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url: String
        get() = "http://127.0.0.1:${http.address.port}"
    private val users = ConcurrentHashMap<String, User>()
    private val gson = Gson()

    fun start() = apply {
        api("/register") { register(form(it), it.requestHeaders) }
        api("/userMainCenter") { profile(it.requestHeaders.getFirst("token")) }
        page("/service", "Terms of service")
        page("/policy", "Privacy policy")
        http.createContext("/img/") { send(it, png(it.requestURI.path.hashCode()), "image/png") }
        http.start()
    }

    fun stop() = http.stop(0)

    /** The plain token of an account, as the server issued it. */
    fun tokenOf(account: String) = users[account]?.token

    fun setUnread(account: String, count: Int) {
        users[account]?.unread = count
    }

    private fun api(path: String, answer: (HttpExchange) -> Any) = http.createContext(path) { ex ->
        val body = try {
            mapOf("code" to 200, "msg" to "ok", "data" to answer(ex))
        } catch (e: Refused) {
            mapOf("code" to e.code, "msg" to e.message)
        }
        send(ex, gson.toJson(body).toByteArray(), "application/json")
    }

    private fun register(form: Map<String, String>, headers: Headers): Any {
        val account = form["user"].orEmpty()
        val pass = form["pass"].orEmpty()
        if (headers.getFirst("gameId") != gameId) throw Refused(403, "unknown game")
        if (account.isEmpty() || pass.isEmpty()) throw Refused(400, "account and password are required")
        if (pass != form["verify"]) throw Refused(400, "the passwords differ")
        val user = User((10000 + users.size).toString(), account, UUID.randomUUID().toString())
        if (users.putIfAbsent(account, user) != null) throw Refused(409, "account $account is taken")
        return mapOf("uid" to user.uid, "nick" to account, "token" to encrypt(user.token, headers.getFirst("deviceId").orEmpty()))
    }

    private fun profile(token: String?): Any {
        val user = users.values.firstOrNull { it.token == token } ?: throw Refused(401, "please sign in again")
        val names = listOf("Account", "Password", "Linked accounts", "My issues", "Clear cache")
        return mapOf(
            "nick" to user.nick, "uid" to user.uid, "money" to "0.00", "currency" to "USD", "messageNum" to user.unread,
            "userAvatarImages" to "$url/img/avatar.png", "backgroundImages" to "$url/img/bg.png",
            "systemMessageImages" to "$url/img/msg.png",
            "list" to names.mapIndexed { i, name ->
                mapOf("id" to "${i + 1}", "images" to "$url/img/fun$i.png", "name" to name, "description" to "")
            },
        )
    }

    /** The token as the SDK decrypts it: AES/CBC, key md5(gameId + deviceId) reversed, iv from md5(gameKey) reversed. */
    private fun encrypt(token: String, deviceId: String): String {
        val key = md5(gameId + deviceId).reversed()
        val iv = md5(gameKey).reversed().substring(12, 28)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
        return Base64.getEncoder().encodeToString(cipher.doFinal(token.toByteArray()))
    }

    private fun md5(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun form(ex: HttpExchange) = String(ex.requestBody.readBytes()).split("&").filter { "=" in it }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun page(path: String, title: String) = http.createContext(path) {
        send(it, "<html><body><h1>$title</h1></body></html>".toByteArray(), "text/html")
    }

    private fun png(seed: Int): ByteArray {
        val image = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 16) for (y in 0 until 16) image.setRGB(x, y, seed or 0x404040)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun send(ex: HttpExchange, bytes: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
