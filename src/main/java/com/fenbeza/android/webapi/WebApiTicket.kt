package com.fenbeza.android.webapi

/**
 * Tickets compare equal only by id, so each newTicket call gives a ticket unequal to earlier
 * ones.
 */
class WebApiTicket private constructor(private val id: Int) {
    companion object Factory {
        private var lastId = 0
        fun newTicket(): WebApiTicket {
            return WebApiTicket(++lastId)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is WebApiTicket && id == other.id
    }

    override fun hashCode(): Int {
        return id
    }

    override fun toString(): String {
        return "WebApiTicket(id=$id)"
    }


}
