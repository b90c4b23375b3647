// Stand-in for the app's API server (loans-api.example), which can't be had here. On 127.0.0.1 it
// serves the posts of a JSON data file a page at a time, as the page and count asked for say, with
// the true count_total, and the offer data of another data file.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class ApiServer(posts: File = File("stubs/server/posts.json"), info: File = File("stubs/server/info.json")) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/api/get_posts/") { exchange ->
            val query = (exchange.requestURI.query ?: "").split("&")
                .associate { it.substringBefore("=") to it.substringAfter("=") }
            val page = query["page"]?.toIntOrNull() ?: 1
            val count = query["count"]?.toIntOrNull() ?: 10
            val all = JsonParser.parseString(posts.readText()).asJsonArray
            val shown = JsonArray()
            for (i in ((page - 1) * count).coerceAtLeast(0) until minOf(page * count, all.size())) shown.add(all[i])
            val body = JsonObject()
            body.addProperty("status", "ok")
            body.addProperty("count", shown.size())
            body.addProperty("count_total", all.size())
            body.add("posts", shown)
            respond(exchange, body.toString())
        }
        server.createContext("/api/info/") { respond(it, info.readText()) }
        server.start()
    }

    private fun respond(exchange: HttpExchange, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    fun stop() = server.stop(0)
}
