package com.taptap.sdk.servicemanager.utils

import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.servicemanager.ServiceManager

/**
 * Registers the services of this package on first reference.
 */
object ServiceManagerComponent {
    init {
        ServiceManager.registerService(OpenLogService::class.java, OpenLog)
    }

    /**
     * Keeps the open id of the signed-in user; the open log writes it with each record.
     */
    private object OpenLog : OpenLogService {
        @Volatile
        private var openId: String? = null

        override fun login(openId: String) {
            this.openId = openId
            log("login")
        }

        override fun logout() {
            log("logout")
            openId = null
        }

        private fun log(action: String) {
            TapLogger.logi("OpenLog", "$action open_id=$openId")
        }
    }
}
