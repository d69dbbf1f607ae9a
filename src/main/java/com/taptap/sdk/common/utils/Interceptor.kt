package com.taptap.sdk.common.utils

/**
 * One link of a chain: it may answer the request itself or pass it on with chain.process.
 */
interface Interceptor<Request, Response> {
    fun intercept(chain: Chain<Request, Response>): Response

    interface Chain<Request, Response> {
        val interceptors: List<Interceptor<Request, Response>>
        val index: Int
        val request: Request

        fun process(request: Request): Response
    }
}
