/*
 * Service producing an authorization string for a URL and method.
 */
package com.taptap.sdk.common.services

import com.taptap.sdk.servicemanager.ServiceManager

interface AuthorizationService : ServiceManager.Service {
    fun obtainAuthorization(url: String, method: String): String
}
