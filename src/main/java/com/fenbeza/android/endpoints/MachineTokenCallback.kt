package com.fenbeza.android.endpoints

import com.fenbeza.android.endpoints.callback.GetResponseListener
import com.fenbeza.android.webapi.ResponseCallback
import com.fenbeza.android.webapi.WebApiResponse
import com.fenbeza.android.webapi.WebApiTicket
import com.fenbeza.android.webapi.models.syncp.ObfuscatedToken

/**
 * Stores the ticket on the response and forwards the response to the listener.
 */
internal class MachineTokenCallback(private val ticket: WebApiTicket?, private val listener: GetResponseListener?)
: ResponseCallback<ObfuscatedToken?> {
    /**
     * Tags the machine token result with its ticket so the listener can match it to the request.
     */
    override fun onResponse(response: WebApiResponse<ObfuscatedToken?>?) {
        // A null response throws NullPointerException; with no listener the response is dropped.
        response!!.context = ticket
        listener?.onGetResponse(response)
    }

}
