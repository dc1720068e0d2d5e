package com.fenbeza.android.endpoints

import com.fenbeza.android.endpoints.callback.GetResponseListener
import com.fenbeza.android.webapi.ResponseCallback
import com.fenbeza.android.webapi.WebApiResponse
import com.fenbeza.android.webapi.WebApiTicket

/**
 * Stores the ticket on the response and forwards the response to the listener.
 */
internal class DeleteMachineCallback(private val ticket: WebApiTicket?, private val listener: GetResponseListener?)
: ResponseCallback<Boolean?> {
    /**
     * Tags the delete result with its ticket before forwarding, so the listener can match it to
     * the call.
     */
    override fun onResponse(response: WebApiResponse<Boolean?>?) {
        // A null response throws NullPointerException; with no listener the response is dropped.
        response!!.context = ticket
        listener?.onGetResponse(response)
    }

}
