package com.taptap.sdk.db

import android.content.Context
import com.taptap.sdk.db.data.model.WrapEvent
import com.taptap.sdk.db.processor.EventProcessor
import com.taptap.sdk.kit.internal.TapTapKit

/**
 * Collects the events of the game and the device; built on first use with the context that
 * TapTapSdk.init kept.
 */
class TapDB private constructor(context: Context) {
    private val processor = EventProcessor(
        EventProcessor.Config(context, FILE_NAME, MAX_FILE_SIZE, QUEUE_CAPACITY)
    )

    fun submitEvent(event: WrapEvent) {
        processor.process(event)
    }

    companion object {
        private const val FILE_NAME = "tapdb_events"
        private const val MAX_FILE_SIZE = 2L * 1024 * 1024
        private const val QUEUE_CAPACITY = 1000

        @Volatile
        private var instance: TapDB? = null

        @JvmStatic
        fun getInstance(): TapDB = instance ?: synchronized(this) {
            instance ?: TapDB(TapTapKit.context).also { instance = it }
        }
    }
}
