/*
 * Keeps one shared account manager that saves the TapTap account and the private SDK account
 * through a storage singleton, and refreshes the stored login in the background on initialization.
 * configure must run before the first getInstance, because creating the instance needs the
 * builder's repository. Once the instance exists, later configure calls store the new builder but
 * return the existing instance unchanged. initialize opens storage and then launches the token
 * refresh. A successful refresh replaces both stored accounts, and an invalid-grant error from the
 * server clears them.
 */
package com.taptap.sdk.login.impl.core

import com.taptap.sdk.common.network.throwable.ApiErr
import com.taptap.sdk.common.network.throwable.TapNetworkException
import com.taptap.sdk.login.PrivateTapSdkAccount
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.impl.repository.LoginRepository
import com.taptap.sdk.login.impl.storage.AccountStorage
import com.taptap.sdk.login.impl.storage.MigrationAccountStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AccountManager private constructor(
    private val scope: CoroutineScope,
    private val repository: LoginRepository
) {
    class Builder(val scope: CoroutineScope) {
        internal var repository: LoginRepository? = null
            private set

        fun applyRepository(loginRepository: LoginRepository): Builder {
            this.repository = loginRepository
            return this
        }
    }

    /**
     * Throws IllegalStateException when applyRepository was never called on the builder.
     */
    private constructor(builder: Builder) : this(
        builder.scope,
        builder.repository ?: throw IllegalStateException("Required value was null.")
    )

    private val storage: AccountStorage = MigrationAccountStorage.getInstance()

    companion object {
        @Volatile
        private var builder: Builder? = null

        private fun applyBuilder(builder: Builder) {
            this.builder = builder
        }

        private fun create(): AccountManager = AccountManager(
            builder ?: throw IllegalStateException(
                "AccountManager must be configured before use. " +
                        "Call AccountManager.configure() first."
            )
        )

        @Volatile
        private var instance: AccountManager? = null

        fun configure(builder: Builder): AccountManager {
            applyBuilder(builder)
            return getInstance()
        }

        fun getInstance(): AccountManager {
            // Double-checked locking on the companion: the volatile field lets the unlocked first
            // read see an instance that another thread published under the lock.
            return instance ?: synchronized(this) {
                instance ?: create().also { instance = it }
            }
        }
    }

    /**
     * Storage is initialized first because the refresh reads the stored accounts.
     */
    fun initialize() {
        storage.initialize()
        refreshToken()
    }

    fun savePrivateTapSdkAccount(account: PrivateTapSdkAccount) {
        storage.savePrivateTapSdkAccount(account)
    }

    fun getPrivateTapSdkAccount(): PrivateTapSdkAccount? {
        return storage.getPrivateTapSdkAccount()
    }

    fun saveAccount(account: TapTapAccount) {
        storage.saveAccount(account)
    }

    fun getAccount(): TapTapAccount? {
        return storage.getAccount()
    }

    fun clearCache() {
        storage.clearCache()
    }

    private fun refreshToken() {
        scope.launch {
            try {
                // A refresh is attempted only when at least one kind of account is already stored.
                if (getAccount() != null || getPrivateTapSdkAccount() != null) {
                    val privateAccount = repository.loginByToken()
                    val tappAccount = privateAccount.convertAsTapTapAccount()

                    // Both accounts are rewritten from the same token-login result, so the stored
                    // pair matches.
                    saveAccount(tappAccount)
                    savePrivateTapSdkAccount(privateAccount)
                }
            } catch (throwable: Throwable) {
                if (throwable is TapNetworkException) {
                    // Only an invalid grant clears the stored accounts; any other failure, network
                    // or not, leaves them in place and is otherwise ignored.
                    when (throwable.err.apiErr) {
                        ApiErr.INVALID_GRANT -> {
                            clearCache()
                        }

                        else -> {}
                    }
                }
            }
        }
    }
}
