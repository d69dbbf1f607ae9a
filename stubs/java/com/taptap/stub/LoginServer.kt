/*
 * Stand-in for the client app's account server behind LoginRepository (and so behind
 * LoginResponseHandler and the refresh at init). It keeps the MAC tokens that the client app
 * stand-in issues and answers GET /account/profile, signed with a token, with the profile of the
 * token's user; an unknown or revoked token gets 400 invalid_grant, a wrong signature 401.
 * It listens on localhost; point the system property taptap.login.server at start()'s address.
 */
package com.taptap.stub

import android.util.Base64
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

object LoginServer {
    class Profile(val openId: String, var name: String, val avatar: String)

    private class Token(val macKey: String, val profile: Profile)

    private val tokens = ConcurrentHashMap<String, Token>()
    private var server: HttpServer? = null

    /**
     * Starts the server once and gives its base address.
     */
    @Synchronized
    fun start(): String {
        val running = server ?: HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
            createContext("/account/profile") { exchange -> exchange.use { profile(it) } }
            start()
        }
        server = running
        return "http://localhost:${running.address.port}"
    }

    /**
     * A new token for profile's user, as the JSON the client app hands back.
     */
    fun issue(profile: Profile, scopes: Collection<String>): String {
        val kid = UUID.randomUUID().toString()
        val macKey = UUID.randomUUID().toString().replace("-", "")
        tokens[kid] = Token(macKey, profile)
        return JSONObject()
            .put("kid", kid)
            .put("mac_key", macKey)
            .put("scope", scopes.joinToString(" "))
            .toString()
    }

    fun revoke(kid: String) {
        tokens.remove(kid)
    }

    private fun profile(exchange: HttpExchange) {
        val fields = Regex("(\\w+)=\"([^\"]*)\"").findAll(exchange.requestHeaders.getFirst("Authorization") ?: "")
            .associate { it.groupValues[1] to it.groupValues[2] }
        val token = tokens[fields["id"]]
            ?: return answer(exchange, 400, JSONObject().put("error", "invalid_grant").put("error_description", "unknown or revoked token"))
        val (host, port) = exchange.requestHeaders.getFirst("Host").split(":")
        val text = "${fields["ts"]}\n${fields["nonce"]}\n${exchange.requestMethod}\n${exchange.requestURI.path}\n$host\n$port\n\n"
        val hmac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(token.macKey.toByteArray(), "HmacSHA1")) }
        if (Base64.encodeToString(hmac.doFinal(text.toByteArray()), Base64.NO_WRAP) != fields["mac"]) {
            return answer(exchange, 401, JSONObject().put("error", "invalid_request").put("error_description", "bad signature"))
        }
        answer(exchange, 200, JSONObject().put("openid", token.profile.openId)
            .put("name", token.profile.name).put("avatar", token.profile.avatar))
    }

    private fun answer(exchange: HttpExchange, status: Int, body: JSONObject) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
