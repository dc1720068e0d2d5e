package com.fenbeza.android.webapi.models.syncp

import com.android.vending.licensing.Obfuscator

class ObfuscatedToken @JvmOverloads constructor(
        val id: String,
        token: String,
        val expirationTime: Long,
        private val obfuscator: Obfuscator,
        isEncrypted: Boolean = false) {

    val encryptedToken: String

    init {
        // Input that is already encrypted is kept as it is.
        encryptedToken = if (isEncrypted) token else obfuscator.encrypt(token)!!
    }

    fun getDecryptedToken(): String = obfuscator.decrypt(encryptedToken)
}
