/*
 * Stand-in for the event collector behind EventProcessor's upload: POST /event with a body
 * {"data": [event, ...]} is answered 200 and its events are kept, in arrival order, in events.
 * It listens on localhost; point the system property taptap.db.server at start()'s address.
 */
package com.taptap.stub

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

object EventCollector {
    val events = CopyOnWriteArrayList<JSONObject>()
    private var server: HttpServer? = null

    /**
     * Starts the server once and gives its base address.
     */
    @Synchronized
    fun start(): String {
        val running = server ?: HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/event") { exchange ->
                exchange.use {
                    val data = JSONObject(it.requestBody.readBytes().decodeToString()).getJSONArray("data")
                    for (i in 0 until data.length()) events.add(data.getJSONObject(i))
                    it.sendResponseHeaders(200, -1)
                }
            }
            start()
        }
        server = running
        return "http://localhost:${running.address.port}"
    }
}
