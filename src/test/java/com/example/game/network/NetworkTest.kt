/*
 * Robolectric tests of the network layer against a local HttpServer. Before each test, handlers
 * are set for /echo, /fail, /empty and /broken, and FuelHelper is pointed at the server. Requests
 * go through the GET, POST, PUT and raw creators, and their results arrive in three delivery
 * forms: Kotlin lambda callbacks, ResultJavaHandler objects and suspend awaits. describe reduces
 * each result to one value that can be compared. outcome idles with idleUntil until a result
 * arrives, so every request must eventually call back or the test hangs.
 */
package com.example.game.network

import android.app.Activity
import android.view.ViewGroup
import com.example.game.network.callback.FuelError
import com.example.game.network.callback.ResultCall
import com.example.game.network.callback.ResultJavaHandler
import com.example.game.network.entiy.ModulesClazz
import com.example.game.network.entiy.StringModulesClazz
import com.example.game.network.ext.async
import com.example.game.network.ext.createService
import com.example.game.network.ext.parseResponse
import com.example.game.network.ext.post
import com.example.game.network.fuel_helper.FuelHelper
import com.example.game.network.fuel_helper.creator.FuelGetCreator
import com.example.game.network.fuel_helper.creator.FuelPostCreator
import com.example.game.network.fuel_helper.creator.FuelPostRawCreator
import com.example.game.network.fuel_helper.creator.FuelPutCreator
import com.example.game.network.fuel_helper.creator.FuelPutRawCreator
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import net.selvobex.lk.vena.R
import net.selvobex.lk.vena.TestGame.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URLDecoder
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    /**
     * What /echo reports about a request: method, raw query, body text and Content-Type; the
     * parsers decode the response data into it.
     */
    data class Echo(val method: String, val query: String?, val body: String, val type: String?)

    interface Api {
        @GET
        fun get(@Url url: String): Call<String>
    }

    /**
     * Port 0 lets the system pick a free port, and host reads the bound port back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val host get() = "http://127.0.0.1:${server.address.port}"

    private fun reply(ex: HttpExchange, status: Int, body: String) {
        // A length of -1 tells HttpServer there is no body, while 0 would mean a chunked body, so
        // the empty /broken reply needs -1.
        ex.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.length.toLong())
        ex.responseBody.use { it.write(body.toByteArray()) }
    }

    @Before
    fun start() {
        server.createContext("/echo") { ex ->
            val echo = Echo(ex.requestMethod, ex.requestURI.rawQuery, String(ex.requestBody.readBytes()), ex.requestHeaders.getFirst("Content-Type"))
            // The echo is wrapped in the code/msg/data envelope that the parsers expect, with code
            // 200 for success.
            reply(ex, 200, Gson().toJson(mapOf("code" to 200, "msg" to "ok", "data" to echo)))
        }
        // /fail answers HTTP 200 with code 7 in the envelope, so its failure has to come from the
        // parsed code and not from the status.
        server.createContext("/fail") { reply(it, 200, """{"code":7,"msg":"refused"}""") }
        // /empty carries the success code with an empty data array, which StringModulesClazz
        // handles according to its ignore flag.
        server.createContext("/empty") { reply(it, 200, """{"code":200,"msg":"nothing","data":[]}""") }
        // /broken is an HTTP-level failure: status 500 with no body.
        server.createContext("/broken") { reply(it, 500, "") }
        server.start()
        // FuelHelper is a shared singleton, so every test sets host to this server and clears the
        // interceptors.
        FuelHelper.getInstance().apply {
            host = this@NetworkTest.host
            interceptors = emptyList()
        }
    }

    @After
    fun stop() = server.stop(0)

    /**
     * Starts a request with a callback that stores the result, then idles until it is set; a
     * callback that delivers null would never end the wait.
     */
    private fun <T> outcome(start: ((T) -> Unit) -> Unit): T {
        var out: T? = null
        start { out = it }
        idleUntil { out != null }
        return out!!
    }

    /**
     * Folds the four outcomes into one value: the success value itself, "code:msg" for a failure,
     * "cancel", or "raw:" plus the raw text.
     */
    private fun describe(result: ResultCall<*, FuelError>): Any? =
        result.fold({ it }, { "${it.code}:${it.msg}" }, { "cancel" }, { "raw:$it" })

    /**
     * Delivery through a Kotlin lambda that receives the ResultCall.
     */
    private fun <T> lambda(start: ((ResultCall<T, FuelError>) -> Unit) -> Unit) = outcome<Any?> { done -> start { done(describe(it)) } }

    /**
     * Delivery through a ResultJavaHandler, whose methods map to the same values that describe
     * gives.
     */
    private fun <T> handler(start: (ResultJavaHandler<T>) -> Unit) = outcome<Any?> { done ->
        start(object : ResultJavaHandler<T> {
            override fun success(t: T) = done(t)
            override fun successRaw(raw: String) = done("raw:$raw")
            override fun failure(error: FuelError) = done("${error.code}:${error.msg}")
            override fun cancel() = done("cancel")
        })
    }

    /**
     * The suspend form runs under runBlocking on its own thread, so the test thread keeps idling
     * in outcome while it waits.
     */
    private fun <T> await(block: suspend () -> ResultCall<T, FuelError>) = outcome<Any?> { done -> thread { done(describe(runBlocking { block() })) } }

    /**
     * Parser for responses whose data is an Echo.
     */
    private val echo = ModulesClazz(Echo::class.java)

    @Test
    fun getSendsQueryParams() {
        // The null value under "skip" must be left out of the query, and "x y" must arrive
        // encoded.
        val creator = FuelGetCreator("/echo").addParam("a", 1).addParam("b" to "x y").addParams(mapOf("c" to 5, "skip" to null))
        // The first argument is the activity, null here; loaderShowsUntilTheResult passes one.
        val got = lambda<Echo> { creator.asyncObj(null, echo, it) } as Echo
        assertEquals("GET", got.method)
        // Parameter order is not checked: each pair is URL-decoded and the pairs are compared as a
        // set.
        assertEquals(setOf("a=1", "b=x y", "c=5"), got.query!!.split("&").map { URLDecoder.decode(it, "UTF-8") }.toSet())
    }

    @Test
    fun getUrls() {
        val creator = FuelGetCreator("/w").addParam("a", 1).addParam("b", "x y")
        // webUrl form-encodes the values, so the space becomes +, while toUrlString prints the raw
        // params map after the path.
        assertEquals("/w?a=1&b=x+y", creator.webUrl())
        assertEquals("/w{a=1, b=x y}", creator.toUrlString())
    }

    @Test
    fun postSendsForm() {
        // String.post() builds a POST creator from a path.
        val got = handler<Echo> { "/echo".post().addParam("user", "u 1").asyncObj(null, echo, it) } as Echo
        // The form body encodes the space as %20, not as the + that webUrl gives.
        assertEquals(listOf("POST", "user=u%201"), listOf(got.method, got.body))
        // startsWith allows a charset suffix on the content type.
        assertTrue(got.type!!.startsWith("application/x-www-form-urlencoded"))
    }

    @Test
    fun postRawSendsJson() {
        // withRaw sends the given text unchanged as the body.
        val raw = await { FuelPostRawCreator("/echo").withRaw("""{"k":1}""").onAwaitObj(null, echo) } as Echo
        assertEquals(listOf("POST", """{"k":1}"""), listOf(raw.method, raw.body))
        // Without withRaw, the params are sent as a JSON object, and the value stays the string
        // "1".
        assertEquals("""{"a":"1"}""", (await { FuelPostRawCreator("/echo").addParam("a", "1").onAwaitObj(null, echo) } as Echo).body)
    }

    @Test
    fun putSendsFormAndRawJson() {
        // PUT sends its params as a form body, like POST.
        val form = lambda<Echo> { FuelPutCreator("/echo").addParams(mapOf("n" to 2)).asyncObj(null, echo, it) } as Echo
        assertEquals(listOf("PUT", "n=2"), listOf(form.method, form.body))
        val raw = handler<Echo> { FuelPutRawCreator("/echo").withRaw("[1]").asyncObj(null, echo, it) } as Echo
        assertEquals(listOf("PUT", "[1]"), listOf(raw.method, raw.body))
    }

    @Test
    fun parseResponse() {
        val ok = """{"code":200,"msg":"m","data":{"method":"X","body":""}}"""
        // With code 200 the data object is parsed into Echo, and fields absent from it, such as
        // query, stay null.
        assertEquals("X", (describe(echo.parseResponse(ok)) as Echo).method)
        // StringModulesClazz hands the data back as raw JSON text, which describe reports with the
        // raw prefix.
        assertEquals("""raw:{"method":"X","body":""}""", describe(StringModulesClazz().parseResponse(ok)))
        val empty = """{"code":200,"msg":"m","data":{}}"""
        // By default an empty data object is a failure with code -1 and FuelHelper's dataMsg text.
        assertEquals("-1:${FuelHelper.getInstance().dataMsg()}", describe(StringModulesClazz().parseResponse(empty)))
        // With ignore set, the same reply becomes a raw result that carries msg.
        assertEquals("raw:m", describe(StringModulesClazz(ignore = true).parseResponse(empty)))
        // The Echo parser reports empty data as a raw result with empty text.
        assertEquals("raw:", describe(echo.parseResponse(empty)))
        // A code other than 200 becomes a failure with that code and msg.
        assertEquals("7:refused", describe(echo.parseResponse("""{"code":7,"msg":"refused"}""")))
        // Text that cannot be parsed still gives a Failure, with a non-empty message.
        val malformed = echo.parseResponse("{not json") as ResultCall.Failure
        assertTrue(malformed.error.msg.isNotEmpty())
    }

    @Test
    fun retrofitServiceOfTheCaller() {
        val api = Retrofit.Builder().baseUrl(host).addConverterFactory(ScalarsConverterFactory.create()).build().createService(Api::class.java)
        var hidden = 0
        // /fail is HTTP 200, so on this path the raw body comes back as success, and the
        // envelope's code 7 is not checked.
        val ok = outcome<Any> { done -> api.get("/fail").async({ done(it.value) }, { done(it.error) }, { done(it) }, { hidden++ }) }
        assertEquals("""{"code":7,"msg":"refused"}""", ok)
        // A 500 reaches the failure callback with the HTTP status as its code.
        val error = outcome<Any> { done -> api.get("/broken").async({ done(it) }, { done(it.error) }, { done(it) }, { hidden++ }) } as FuelError
        assertEquals(500, error.code)
        assertEquals(2, hidden)
    }

    @Test
    fun failuresReachEveryDeliveryForm() {
        // The envelope failure from /fail arrives the same way through the handler and the await
        // forms.
        assertEquals("7:refused", handler<Echo> { FuelGetCreator("/fail").asyncObj(null, echo, it) })
        assertEquals("7:refused", await { FuelGetCreator("/fail").onAwaitObj(null, echo) })
        // An HTTP 500 failure carries the status and its reason phrase; the top-level post()
        // starts a POST creator.
        assertEquals("500:Internal Server Error", lambda<Echo> { post("/broken").asyncObj(null, echo, it) })
        // With ignore, the empty-data reply becomes a raw result with msg "nothing"; without it,
        // the next line gets the -1 failure.
        assertEquals("raw:nothing", handler<String> { FuelPostRawCreator("/empty").asyncObj(null, StringModulesClazz(true), it) })
        assertEquals("-1:${FuelHelper.getInstance().dataMsg()}", lambda<String> { FuelPutCreator("/empty").asyncObj(null, StringModulesClazz(), it) })
        // Cancelling right after the start reports cancel; the test relies on mCall being set once
        // asyncObj returns.
        assertEquals("cancel", handler<Echo> { FuelPostCreator("/echo").apply { asyncObj(null, echo, it) }.mCall!!.cancel() })
        assertEquals("cancel", lambda<Echo> { FuelPutRawCreator("/echo").apply { asyncObj(null, echo, it) }.mCall!!.cancel() })
        // Binds a free port and closes it again, so host points at a port with nothing listening.
        FuelHelper.getInstance().host = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort }
        // A connection failure arrives as code -1 with a message.
        assertTrue((lambda<Echo> { FuelGetCreator("/echo").asyncObj(null, echo, it) } as String).startsWith("-1:"))
    }

    @Test
    fun loaderShowsUntilTheResult() {
        // A non-zero loadingLayoutId makes a request that has an activity add a loader view to its
        // content until the result arrives.
        FuelHelper.getInstance().loadingLayoutId = R.layout.lk_july_loader_layout
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val before = content.childCount
        var shownWhileWaiting = false
        // Checked right after asyncObj returns, while the request is still pending.
        lambda<Echo> { FuelGetCreator("/echo").asyncObj(activity, echo, it); shownWhileWaiting = content.childCount == before + 1 }
        // Reset before the asserts, so a failing assert does not leave the loader setting on the
        // shared FluelHelper singleton for other tests.
        FuelHelper.getInstance().loadingLayoutId = 0
        assertTrue(shownWhileWaiting)
        // Once the result has arrived, the loader view is gone again.
        assertEquals(before, content.childCount)
    }
}
