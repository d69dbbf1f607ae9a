package com.taptap.sdk.common.services

import com.taptap.sdk.servicemanager.ServiceManager

/**
 * Tells the open log which user its records belong to.
 */
interface OpenLogService : ServiceManager.Service {
    fun login(openId: String)

    fun logout()
}
