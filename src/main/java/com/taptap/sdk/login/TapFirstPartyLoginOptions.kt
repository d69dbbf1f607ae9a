/*
 * An options object with no fields, built only through Builder.
 */
package com.taptap.sdk.login

class TapFirstPartyLoginOptions private constructor() {
    class Builder {
        fun build(): TapFirstPartyLoginOptions = TapFirstPartyLoginOptions()
    }
}
