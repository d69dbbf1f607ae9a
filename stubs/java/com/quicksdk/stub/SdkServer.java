/*
 * Stand-in for the SDK's own server (the one com.quicksdk.net.Connect talks to), which can't be had.
 * It listens on localhost only and does the server's work for real: checks each request's sign with
 * the product key, decrypts the DES payload, answers the server state (close-server flag and message
 * from its settings), creates an order id per pay request unless the order breaks one of its limits
 * (80000: amount above max_amount, 80001: the user's total above max_total), keeps the roles, nodes,
 * scenario reports and filtered chat it receives (records() shows them) and masks chat words from
 * its word list.
 *
 * Settings (read on each request): product_code, product_key, close_server, close_msg, max_amount,
 * max_total, chat_words (comma separated).
 */
package com.quicksdk.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SdkServer {

    private final Properties settings;
    private final Map<String, JsonArray> kept = new LinkedHashMap<>();
    private final Map<String, Double> totals = new HashMap<>();
    private int orderSeq = 0;
    private HttpServer server;

    public SdkServer(Properties settings) {
        this.settings = settings;
        for (String name : new String[] {"roles", "nodes", "scenarios", "chats", "orders"}) {
            kept.put(name, new JsonArray());
        }
    }

    /**
     * Starts on localhost (any free port) and answers its base address, e.g. http://127.0.0.1:40123/
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * What the server keeps, as JSON: {"roles":[..],"nodes":[..],"scenarios":[..],"chats":[..],"orders":[..]}
     */
    public synchronized String records() {
        return new Gson().toJson(kept);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            answer = serve(exchange.getRequestURI().getPath().substring(1),
                    parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            answer = reply(-9, "server error: " + e, null);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private synchronized String serve(String path, Map<String, String> params) throws Exception {
        String key = settings.getProperty("product_key", "");
        if (!settings.getProperty("product_code", "").equals(params.get("product_code"))) {
            return reply(-1, "unknown product", null);
        }
        if (!sign(params, key).equals(params.get("sign"))) {
            return reply(-2, "sign error", null);
        }
        JsonObject data;
        try {
            data = JsonParser.parseString(decrypt(params.get("data"), key)).getAsJsonObject();
        } catch (Exception e) {
            return reply(-3, "bad data", null);
        }
        JsonObject result = new JsonObject();
        switch (path) {
            case "state":
                result.addProperty("close_server", Boolean.parseBoolean(settings.getProperty("close_server", "false")));
                result.addProperty("close_msg", settings.getProperty("close_msg", ""));
                return reply(0, "", result);
            case "pay":
                return pay(data);
            case "role":
                keep("roles", data);
                return reply(0, "", null);
            case "node":
                keep("nodes", data);
                return reply(0, "", null);
            case "scenario":
                keep("scenarios", data);
                return reply(0, "", null);
            case "chat":
                String text = data.has("text") ? data.get("text").getAsString() : "";
                for (String word : settings.getProperty("chat_words", "").split(",")) {
                    if (!word.trim().isEmpty()) {
                        text = text.replace(word.trim(), "*".repeat(word.trim().length()));
                    }
                }
                data.addProperty("text", text);
                keep("chats", data);
                result.addProperty("text", text);
                return reply(0, "", result);
            default:
                return reply(-4, "unknown request " + path, null);
        }
    }

    private String pay(JsonObject data) {
        double amount = data.has("amount") ? data.get("amount").getAsDouble() : 0;
        double maxAmount = Double.parseDouble(settings.getProperty("max_amount", "100000"));
        double maxTotal = Double.parseDouble(settings.getProperty("max_total", "1000000"));
        String uid = data.has("uid") ? data.get("uid").getAsString() : "";
        double total = totals.getOrDefault(uid, 0.0);
        if (amount > maxAmount) {
            return reply(80000, "单笔充值金额不能超过" + maxAmount + "元", null);
        }
        if (total + amount > maxTotal) {
            return reply(80001, "您的累计充值已达上限\\n已充值" + total + "元，上限" + maxTotal + "元", null);
        }
        totals.put(uid, total + amount);
        String orderId = "QK" + System.currentTimeMillis() + (++orderSeq);
        data.addProperty("order_id", orderId);
        keep("orders", data);
        JsonObject result = new JsonObject();
        result.addProperty("order_id", orderId);
        return reply(0, "下单成功", result);
    }

    private void keep(String name, JsonObject data) {
        kept.get(name).add(data);
    }

    private static String reply(int code, String msg, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data == null ? new JsonObject() : data);
        return answer.toString();
    }

    /** md5 of key=value pairs (sorted by key, without sign) joined by '&', then '&' and the product key */
    private static String sign(Map<String, String> params, String key) throws Exception {
        List<String> names = new ArrayList<>(params.keySet());
        names.remove("sign");
        Collections.sort(names);
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            text.append(name).append('=').append(params.get(name)).append('&');
        }
        text.append(key);
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String decrypt(String hex, String key) throws Exception {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "DES"));
        return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
