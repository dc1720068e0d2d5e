/*
 * Adapts the FenbezaUploadStatus reply of a queued upload for a GetResponseListener, writing the
 * ticket into the response context so the listener can match it to the enqueuing call.
 */
package com.fenbeza.android.endpoints

import com.fenbeza.android.endpoints.callback.GetResponseListener
import com.fenbeza.android.webapi.ResponseCallback
import com.fenbeza.android.webapi.WebApiResponse
import com.fenbeza.android.webapi.WebApiTicket
import com.fenbeza.android.webapi.models.syncp.FenbezaUploadStatus

/**
 * Stores the ticket on the response and forwards the response to the listener.
 */
internal class CreateFileCallback(private val ticket : WebApiTicket?, private val listener : GetResponseListener?)
    : ResponseCallback<FenbezaUploadStatus?> {
    override fun onResponse(response: WebApiResponse<FenbezaUploadStatus?>?) {
        // A null response throws NullPointerException here.
        response!!.context = ticket
        listener?.onGetResponse(response)
    }

}
