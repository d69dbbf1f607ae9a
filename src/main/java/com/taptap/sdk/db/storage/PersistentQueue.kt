/*
 * Keeps a first-in-first-out queue of Event objects in a ConcurrentLinkedDeque and mirrors it to a
 * file in the app's files directory using Java serialization. The constructor blocks until the
 * file is read back into memory. load and save both run on the IO dispatcher under one Mutex, so a
 * read and a write of the file never overlap. enqueue and removeAll change the deque first and
 * then rewrite the whole file, while peek and the size checks read only memory.
 */
package com.taptap.sdk.db.storage

import android.util.Log
import com.taptap.sdk.db.data.model.Event
import com.taptap.sdk.db.processor.EventProcessor
import java.io.BufferedWriter
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.util.concurrent.ConcurrentLinkedDeque
import kotlin.io.use
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class PersistentQueue(private val config: EventProcessor.Config) {
    private val queue = ConcurrentLinkedDeque<Event>()

    private val persistentFile: File = File(config.context.filesDir, config.fileName)

    /**
     * Guards only file access; changes to the deque are not made under this lock.
     */
    private val fileLock = Mutex()

    init {
        // runBlocking holds the constructing thread until loading ends, so the deque is filled
        // before any other method runs.
        runBlocking {
            val loadedEvents = load()
            queue.addAll(loadedEvents)
            Log.d(TAG, "加载了 ${loadedEvents.size} 个持久化事件")
        }
    }

    /**
     * Opening the writer truncates the file and nothing is written, leaving it empty. Failures are
     * logged, not thrown. It takes no lock because load calls it while already holding the
     * non-reentrant Mutex.
     */
    private fun clearFile() {
        try {
            BufferedWriter(
                persistentFile.writer(Charsets.UTF_8)
            ).use { writer ->
                writer.write("")
                writer.flush()
            }
            Log.i(TAG, "已清空文件")
        } catch (e: Exception) {
            Log.e(TAG, "清空文件失败", e)
        }
    }

    /**
     * Checks run in order: missing file, empty file, file over maxSize, then deserialize. For
     * example, with maxSize 1000 a 1500-byte file is cleared and an empty list is returned.
     */
    private suspend fun load(): List<Event> = withContext(Dispatchers.IO) {
        fileLock.withLock {
            try {
                if (!persistentFile.exists()) {
                    Log.d(TAG, "文件不存在，返回空列表")
                    return@withContext emptyList()
                }

                val fileSize = persistentFile.length()
                if (fileSize <= 0) {
                    Log.d(TAG, "文件为空")
                    return@withContext emptyList()
                }

                if (fileSize > config.maxSize) {
                    Log.e(
                        TAG,
                        "文件大小异常: $fileSize > ${config.maxSize}，清空文件",
                    )
                    clearFile()
                    return@withContext emptyList()
                }

                val bytes = readFromFile(fileSize)
                Log.d(TAG, "读取数据: $fileSize 字节（文件实际大小）")

                ObjectInputStream(ByteArrayInputStream(bytes)).use { ois ->
                    return@withContext validateEvents(ois.readObject())
                }
            } catch (e: Throwable) {
                // Any failure, including a type error from validateEvents, empties the file so the
                // same bad data is not read again on the next start.
                Log.e(TAG, "加载失败，清空文件: ${e.message}", e)
                clearFile()
                return@withContext emptyList()
            }
        }
    }

    /**
     * The size passed in has already been checked against maxSize, so the mapped region covers the
     * whole file and is copied into one array.
     */
    private fun readFromFile(size: Long): ByteArray {
        return RandomAccessFile(persistentFile, "r").use { raf ->
            val buffer = raf.channel.map(FileChannel.MapMode.READ_ONLY, 0, size)
            ByteArray(size.toInt()).also { buffer.get(it) }
        }
    }

    /**
     * Serializes a snapshot of the whole deque as a List and replaces the file contents with it.
     */
    private suspend fun save() {
        withContext(Dispatchers.IO) {
            fileLock.withLock {
                try {
                    val bytes = ByteArrayOutputStream().use { baos ->
                        ObjectOutputStream(baos).use { oos ->
                            oos.writeObject(queue.toList())
                            baos.toByteArray()
                        }
                    }

                    val dataSize = bytes.size.toLong()
                    // When the data is too large, the file keeps its previous contents while the
                    // deque keeps the change.
                    if (dataSize > config.maxSize) {
                        Log.e(TAG, "数据过大: $dataSize > ${config.maxSize}")
                        return@withContext
                    }

                    RandomAccessFile(persistentFile, "rw").use { raf ->
                        raf.setLength(dataSize)
                        raf.channel.map(FileChannel.MapMode.READ_WRITE, 0, dataSize)
                            .put(bytes)
                    }
                    Log.d(
                        TAG,
                        "保存成功: ${queue.size} 个事件, 文件大小: $dataSize 字节",
                    )
                } catch (e: Throwable) {
                    Log.e(TAG, "保存失败", e)
                }
            }
        }
    }

    /**
     * Checks every element so the unchecked cast below holds. A non-list value or any null or
     * non-Event element throws, which load turns into clearing the file.
     */
    private fun validateEvents(result: Any?): List<Event> {
        if (result !is List<*>) {
            throw IllegalStateException("数据类型错误：期望 List<Event>，实际是 ${result?.javaClass?.name}")
        }
        result.forEachIndexed { index, element ->
            if (element !is Event) {
                throw IllegalStateException(
                    "List[$index] 元素类型错误：期望 Event，实际是 ${element?.let { it::class.java.name } ?: "null"}",
                )
            }
        }
        @Suppress("UNCHECKED_CAST")
        return result as List<Event>
    }

    suspend fun enqueue(item: Event): Event? {
        // When the queue is full the oldest event is dropped and returned
        val event = if (getQueueSize() >= config.eventQueueCapacity) {
            queue.poll()
        } else {
            null
        }
        queue.add(item)
        save()
        return event
    }

    fun getQueueSize() = queue.size

    fun isNotEmpty() = queue.isNotEmpty()

    /**
     * Returns up to n events from the head without removing them. An n larger than the size
     * returns all events, and a negative n throws IllegalArgumentException.
     */
    fun peek(n: Int): List<Event> {
        require(n >= 0) { "n must be > 0" }
        if (n == 0) return emptyList()

        val result = mutableListOf<Event>()
        val iterator = queue.iterator()
        var index = 0
        while (iterator.hasNext() && index < n) {
            result.add(iterator.next())
            index++
        }
        return result
    }

    suspend fun removeAll(items: List<Event>) {
        // Matching uses Event equality, so every queued element equal to any given item is
        // removed, including duplicates. The file is then rewritten.
        queue.removeAll(items)
        save()
    }

    companion object {
        private const val TAG = "PersistentQueue"
    }
}
