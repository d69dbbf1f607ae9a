/*
 * Every process call and the startup upload run in one scope limited to a single thread. upload
 * holds a mutex while it drains the queue, so batches go out one at a time. Each pass posts its
 * batch as one JSON body; the first failure ends the loop.
 */
package com.taptap.sdk.db.processor

import android.content.Context
import com.taptap.sdk.db.data.model.Event
import com.taptap.sdk.db.data.model.WrapEvent
import com.taptap.sdk.db.data.request.TrackEventRequest
import com.taptap.sdk.db.storage.PersistentQueue
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Queues events in the file of config and uploads them, oldest first, to the collector at the
 * system property taptap.db.server. An event leaves the queue once the collector accepted it;
 * a failed upload keeps it for the next one.
 */
internal class EventProcessor(config: Config) {
    class Config(
        val context: Context,
        val fileName: String,
        val maxSize: Long,
        val eventQueueCapacity: Int
    )

    private val queue = PersistentQueue(config)
    /**
     * limitedParallelism(1) runs at most one of these coroutines at a time, so enqueue and upload
     * do not overlap.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))
    /**
     * A second upload waits here for the first to finish instead of sending the same batch again.
     */
    private val uploadLock = Mutex()
    private val client = OkHttpClient()

    init {
        // Events restored from the file are sent without waiting for a new one.
        if (queue.isNotEmpty()) {
            scope.launch { upload() }
        }
    }

    fun process(wrapEvent: WrapEvent): Job = scope.launch {
        // copy leaves the caller's event unchanged: properties {"a":1} with isAutomatically true
        // are stored as {"a":1,"is_automatically":true}. Properties that are not a JSON object
        // throw here, before anything is queued.
        val event = wrapEvent.event.let {
            it.copy(properties = JSONObject(it.properties).put("is_automatically", wrapEvent.isAutomatically).toString())
        }
        queue.enqueue(event)?.let { TapLogger.loge(TAG, "queue full, dropped ${it.id}") }
        upload()
    }

    private suspend fun upload() = uploadLock.withLock {
        while (queue.isNotEmpty()) {
            val batch = queue.peek(BATCH_SIZE)
            val body = TapJson.json.encodeToString(TrackEventRequest.serializer(), TrackEventRequest(batch.map { it.toJson() }))
            // The server is read from the system property on each pass, so a change applies to the
            // next batch; when the property is unset, DEFAULT_SERVER is used.
            val request = Request.Builder()
                .url(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER) + EVENT_PATH)
                .post(body.toRequestBody("application/json".toMediaType()))
                .build()
            val accepted = try {
                // execute blocks the IO thread; use closes the response, and isSuccessful is true
                // only for status 200 to 299.
                client.newCall(request).execute().use { it.isSuccessful }
            } catch (e: Exception) {
                TapLogger.loge(TAG, throwable = e)
                false
            }
            if (!accepted) return@withLock
            queue.removeAll(batch)
        }
    }

    private fun Event.toJson(): JsonElement = buildJsonObject {
        put("id", id)
        put("name", name)
        put("type", type)
        put("timestamp", timestamp)
        // properties is kept as text, so it is parsed back here to nest as a JSON object rather
        // than a quoted string.
        put("properties", TapJson.json.parseToJsonElement(properties))
    }

    companion object {
        const val SERVER_PROPERTY = "taptap.db.server"
        private const val DEFAULT_SERVER = "http://localhost:8091"
        private const val EVENT_PATH = "/event"
        private const val TAG = "EventProcessor"
        private const val BATCH_SIZE = 50
    }
}
