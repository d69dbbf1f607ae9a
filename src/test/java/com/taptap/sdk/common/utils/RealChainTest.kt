/*
 * Checks that RealChain runs its interceptors in list order and that passing the request on from
 * the last one throws IllegalArgumentException.
 */
package com.taptap.sdk.common.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class RealChainTest {
    private val append = object : Interceptor<String, String> {
        override fun intercept(chain: Interceptor.Chain<String, String>) = chain.process(chain.request + "b")
    }
    private val answer = object : Interceptor<String, String> {
        override fun intercept(chain: Interceptor.Chain<String, String>) = chain.request.uppercase()
    }

    @Test
    fun eachInterceptorPassesTheRequestOn() {
        // "a" becomes "ab" in append, then answer returns it uppercased as "AB" without passing it
        // further.
        assertEquals("AB", RealChain(listOf(append, answer)).process("a"))
    }

    @Test(expected = IllegalArgumentException::class)
    fun passingTheLastInterceptorThrows() {
        RealChain(listOf(append, append)).process("a")
    }
}
