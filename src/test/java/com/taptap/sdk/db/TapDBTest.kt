/*
 * Checks the event pipeline from submit to upload against a local collector. The five device
 * events must reach the server with their types and properties. Events queued while the server is
 * unreachable must be sent once a new processor starts. The file-backed PersistentQueue must drop
 * its oldest entry when full and clear itself when its file is unreadable or too large. setUp
 * points the processor at the collector through a system property, and waitFor polls for up to
 * five seconds because uploads run in the background.
 */
package com.taptap.sdk.db

import android.app.Application
import com.taptap.sdk.db.data.model.Event
import com.taptap.sdk.db.data.model.EventType
import com.taptap.sdk.db.data.model.WrapEvent
import com.taptap.sdk.db.event.DeviceAddEvent
import com.taptap.sdk.db.event.DeviceInitializeEvent
import com.taptap.sdk.db.event.DeviceLoginEvent
import com.taptap.sdk.db.event.DevicePlayGameEvent
import com.taptap.sdk.db.event.DeviceUpdateEvent
import com.taptap.sdk.db.processor.EventProcessor
import com.taptap.sdk.db.storage.PersistentQueue
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.stub.EventCollector
import java.io.File
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TapDBTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A queue file name in the app's files dir, a 4096-byte file size limit and an entry capacity.
     * Two configs with the same name open the same file, so a new PersistentQueue reads what an
     * earlier one wrote.
     */
    private fun config(file: String = "events", capacity: Int = 10) = EventProcessor.Config(app, file, 4096, capacity)
    private fun queueSize(config: EventProcessor.Config) = PersistentQueue(config).getQueueSize()
    private fun event(id: String) = Event(id, "e", EventType.TRACK.value, 1L, JSONObject())

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            // check throws IllegalStateException once the deadline passes, so a missing upload
            // fails the test instead of hanging it.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    @Before
    fun setUp() {
        TapTapKit.context = app
        System.setProperty(EventProcessor.SERVER_PROPERTY, EventCollector.start())
        EventCollector.events.clear()
    }

    @Test
    fun eachDeviceEventIsUploadedThenLeavesTheQueue() {
        DeviceAddEvent.Builder(JSONObject("""{"a":{"b":[1]}}""")).build().submit()
        DeviceInitializeEvent.Builder(null).isAutomatically(true).build().submit()
        DeviceLoginEvent.Builder(JSONObject()).build().submitNow()
        DevicePlayGameEvent.Builder(mapOf("game" to 1)).build().submit()
        DeviceUpdateEvent.Builder(mapOf("u" to "v")).build().submit()
        waitFor { EventCollector.events.size == 5 }

        val sent = EventCollector.events
        // The sent list must follow submission order, the submitNow login included. The login and
        // play-game events are sent with type track and are told apart by name in the next
        // assertion.
        assertEquals(listOf("device_add", "device_initialise", "track", "track", "device_update"), sent.map { it.getString("type") })
        assertEquals(listOf("device_login", "device_play_game"), sent.subList(2, 4).map { it.getString("name") })
        assertEquals(1, sent[0].getJSONObject("properties").getJSONObject("a").getJSONArray("b").getInt(0))
        assertEquals(true, sent[1].getJSONObject("properties").getBoolean("is_automatically"))
        // The device events are kept in the tapdb_events file, not in the default file the other
        // tests use.
        waitFor { queueSize(config("tapdb_events")) == 0 }
    }

    @Test
    fun queuedEventsSurviveARestartAndAreUploadedThen() {
        // Port 0 picks a free port and the socket is closed at once, so the URL has nothing
        // listening, the upload fails and the event stays queued.
        System.setProperty(EventProcessor.SERVER_PROPERTY, "http://localhost:" + ServerSocket(0).use { it.localPort })
        // join waits until process has finished, so the size check below sees the queued event.
        runBlocking { EventProcessor(config()).process(WrapEvent.Builder().setEvent(event("offline")).build()).join() }
        assertEquals(1, queueSize(config()))

        System.setProperty(EventProcessor.SERVER_PROPERTY, EventCollector.start())
        // Only constructing a processor on the same file is needed to send the stored event;
        // nothing new is submitted.
        EventProcessor(config())
        waitFor { EventCollector.events.size == 1 }
        assertEquals("offline", EventCollector.events[0].getString("id"))
        waitFor { queueSize(config()) == 0 }
    }

    @Test
    fun fullQueueDropsTheOldest() = runBlocking {
        val queue = PersistentQueue(config(capacity = 2))
        queue.enqueue(event("1"))
        queue.enqueue(event("2"))
        // With capacity 2 the third enqueue returns the evicted oldest event. A fresh queue on the
        // same file then reads 2 and 3, showing the drop reached the file.
        assertEquals(event("1"), queue.enqueue(event("3")))
        assertEquals(listOf("2", "3"), PersistentQueue(config(capacity = 2)).peek(5).map { it.id })
    }

    @Test
    fun brokenOrOversizedFileIsWiped() {
        val file = File(app.filesDir, "events")
        // Both unparseable bytes and a file one byte over the 4096 limit must be truncated to zero
        // length when a queue opens it.
        for (bytes in listOf("not a queue".toByteArray(), ByteArray(4097))) {
            file.writeBytes(bytes)
            assertEquals(0, queueSize(config()))
            assertEquals(0L, file.length())
        }
    }
}
