/*
 * Runs a list of interceptors in order. process hands the current interceptor a new chain that
 * holds the request and the next index. Calling process past the last interceptor throws
 * IllegalArgumentException.
 */
package com.taptap.sdk.common.utils

@Suppress("UNCHECKED_CAST")
class RealChain<Request, Response>(
    override val interceptors: List<Interceptor<Request, Response>> = emptyList(),
    override val index: Int = 0,
    override val request: Request = null as Request
) : Interceptor.Chain<Request, Response> {

    override fun process(request: Request): Response {
        if (index >= interceptors.size)
            throw IllegalArgumentException("interceptors index out of range")
        return interceptors[index].intercept(
            RealChain(
                interceptors = interceptors,
                index = index + 1,
                request = request
            )
        )
    }
}
