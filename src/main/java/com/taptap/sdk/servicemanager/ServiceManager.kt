package com.taptap.sdk.servicemanager

import java.util.concurrent.ConcurrentHashMap

/**
 * Lets one module reach another's service through the service's interface alone.
 */
object ServiceManager {
    interface Service

    private val services = ConcurrentHashMap<Class<*>, Service>()

    @JvmStatic
    fun registerService(clazz: Class<*>, service: Service) {
        services[clazz] = service
    }

    /**
     * Null when no implementation of the interface has been registered.
     */
    @JvmStatic
    fun getService(clazz: Class<*>): Service? = services[clazz]
}
