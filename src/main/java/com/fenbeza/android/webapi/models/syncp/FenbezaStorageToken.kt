/*
 * Holds a storage token string with the UTC time it is valid till. Two instances are equal only
 * when both values match, and hashCode combines both, so equal tokens hash alike.
 */
package com.fenbeza.android.webapi.models.syncp

class FenbezaStorageToken(val token: String, val validTillUtc: Long) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FenbezaStorageToken) return false

        if (token != other.token) return false
        if (validTillUtc != other.validTillUtc) return false

        return true
    }

    override fun hashCode(): Int {
        var result = token.hashCode()
        result = 31 * result + validTillUtc.hashCode()
        return result
    }

    override fun toString(): String {
        return "FenbezaStorageToken(token=$token, validTillUtc=$validTillUtc)"
    }


}
