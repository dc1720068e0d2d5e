/*
 * Adapts the Session base to a session whose only working calls fetch a RolList, through
 * fetchRolListAsync or getRolList. The async path takes a fresh WebApiTicket, builds a GET request
 * from the webApi factory, enqueues it on webApiManager and returns the ticket at once.
 * RolListCallback later stamps that ticket onto the response and hands it to the listener.
 * getRolList builds its request the same way but runs it directly. Every other override does
 * nothing, returns a fixed value or throws UnsupportedOperationException, so file, sync and auth
 * work must not be routed here.
 */
package com.fenbeza.android.endpoints

import android.os.Handler
import com.fenbeza.android.endpoints.callback.GetResponseListener
import com.fenbeza.android.uploader.ran.UploadSource
import com.fenbeza.android.webapi.ResponseCallback
import com.fenbeza.android.webapi.UnsupportedRequestFactory
import com.fenbeza.android.webapi.WebApiManager
import com.fenbeza.android.webapi.WebApiResponse
import com.fenbeza.android.webapi.WebApiTicket
import com.fenbeza.android.webapi.models.AccessPointList
import com.fenbeza.android.webapi.models.File
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.webapi.models.Folder
import com.fenbeza.android.webapi.models.ran.sharepoint.OnlineCheckoutState
import com.fenbeza.android.webapi.models.ran.sharepoint.SPCheckOutStatus
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink
import com.fenbeza.android.webapi.models.syncp.Participant
import com.fenbeza.android.webapi.models.syncp.RolList
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint
import com.fenbeza.android.webapi.models.syncp.UsersPiiList
import com.fenbeza.android.webapi.requests.HttpGetRequest
import com.fenbeza.android.webapi.requests.files.GetFileHashRequest

/**
 * Passes null for the six Session parameters between baseUrl and webApiManager, so only id,
 * baseUrl, the manager and the handler reach the base class.
 */
class WebApiSession(

		id: Int,
		baseUrl: String,
		webApiManager: WebApiManager,
		private val webApi: UnsupportedRequestFactory,
		handler: Handler?

) : Session(id, baseUrl, null, null, null, null, null, null, webApiManager, handler) {

	override fun onAuthUpdated() {}

	/**
	 * Throws instead of returning headers, so any base-class path that builds requests from
	 * anonymous or auth headers fails for this session.
	 */
	override fun getAnonymousHeaders(): Map<String, String> {
		throw UnsupportedOperationException()
	}

	override fun getAuthHeaders(): Map<String, String> {
		throw UnsupportedOperationException()
	}

	/**
	 * Every request this class builds comes from the webApi factory given to the constructor.
	 */
	override val requestFactory: UnsupportedRequestFactory
		get() = webApi

	override fun getServerName(): String? = null

	override fun isFileAvailable(folderLocation: FileFolderLocation, fileName: String): Boolean? {
		throw UnsupportedOperationException()
	}

	override fun getSharePointCheckout(location: SPFileFolderLocation): OnlineCheckoutState? {
		throw UnsupportedOperationException()
	}

	override fun validateFile(location: FileFolderLocation, fileName: String, comment: String): Boolean? {
		throw UnsupportedOperationException()
	}

	override fun getCheckOutStatus(location: FileFolderLocation, fileName: String): SPCheckOutStatus? {
		throw UnsupportedOperationException()
	}

	override fun isShareable(location: FileFolderLocation, fileName: String): Boolean? {
		throw UnsupportedOperationException()
	}

	override fun getUsersPii(guids: List<String>, controlData: String?): UsersPiiList {
		throw UnsupportedOperationException()
	}

	override fun getParticipants(id: Long): List<Participant> {
		throw UnsupportedOperationException()
	}

	override fun getShareableLinks(id: Int): List<DetailedShareableLink> {
		// Not implemented right now.
		throw UnsupportedOperationException()
	}

	override fun getAccessPoints(storageEndpointId: Int): AccessPointList {
		throw UnsupportedOperationException()
	}

	override fun getStorageEndpoints(): List<StorageEndpoint> {
		throw UnsupportedOperationException()
	}

	override fun getFileHashInfo(file: File): GetFileHashRequest.FileHashInfo {
		throw UnsupportedOperationException()
	}

	/**
	 * The return type Nothing tells Kotlin callers that this call never returns normally, so code
	 * after it is unreachable.
	 */
	override fun syncAsync(listener: GetResponseListener?): Nothing {
		throw UnsupportedOperationException()
	}

	override fun uploadFolderAsync(folder: Folder, uploadContext: UploadSource, endpointListener: GetResponseListener?): Nothing {
		throw UnsupportedOperationException()
	}

	/**
	 * Sync controls here (resume, sync now, pause, stop) are accepted silently, so generic session
	 * code can call them on this session without a type check.
	 */
	override fun resumeSync() {}

	override fun uploadFileAsync(location: FileFolderLocation, uploadContext: UploadSource, endpointListener: GetResponseListener?): Nothing {
		throw UnsupportedOperationException()
	}

	override fun getLinksAsync(folderPath: String?, listener: GetResponseListener?): Nothing {
		throw UnsupportedOperationException()
	}

	override fun loadAuthInfo(): Nothing {
		throw UnsupportedOperationException()
	}

	override fun getItemAsync(itemId: Long, computeServerUrl: String, listener: GetResponseListener?): Nothing {
		throw UnsupportedOperationException()
	}

	override fun syncNow() {
		// Do nothing
	}

	override fun pauseSync() {}

	/**
	 * Always reports logged out, so callers that gate work on login skip this session.
	 */
	override val isLoggedIn: Boolean
		get() = false

	override fun getFolder(folder: Folder): Nothing {
		throw UnsupportedOperationException()
	}

	override fun getUserMeta(storageEndpointUrl: String, encRefreshToken: String): Nothing {
		throw UnsupportedOperationException()
	}

	override fun stopSync() {}

	override fun clearCache() {}

	/**
	 * Returns before the request completes; the same ticket later comes back as the response's
	 * context, so the caller can match the two.
	 */
	fun fetchRolListAsync(sessionToken: String?, version: String?, endpointListener: GetResponseListener?): WebApiTicket {
		val ticket: WebApiTicket = WebApiTicket.newTicket()
		val request: HttpGetRequest<RolList> = requestFactory.getRolRequest(this, sessionToken, version)
		// The callback holds the ticket so it can tag the response when the manager delivers it.
		webApiManager.enqueueRequest<RolList>(ticket, request, RolListCallback<RolList>(ticket, endpointListener))
		return ticket
	}

	override fun resetState() {}

	override fun deleteSessionAsync(listener: GetResponseListener?): Nothing {
		throw UnsupportedOperationException()
	}

	override fun getByPathAndNameAsync(login: String, password: String, listener: GetResponseListener?): WebApiTicket? {
		throw UnsupportedOperationException()
	}

	override fun getByPathAsync(sessionToken: String, listener: GetResponseListener?): WebApiTicket {
		throw UnsupportedOperationException()
	}

	override fun getLinkAsync(sessionToken: String, version: String?, listener: GetResponseListener?): Nothing {
		throw UnsupportedOperationException()
	}

	@Throws(java.net.ConnectException::class, cz.msebera.android.httpclient.client.HttpResponseException::class)
	fun getRolList(version: String?, orgDir: String?): RolList {
		// Runs the request through executeRequest rather than the queue, so the parsed RolList or
		// one of the declared exceptions comes straight back to the caller.
		val request: HttpGetRequest<RolList> = requestFactory.getRolRequest(this, version, orgDir)
		return webApiManager.executeRequest(request)
	}

	override fun isHashMatching(file: File, fileInfo: GetFileHashRequest.FileHashInfo, itemId: Long, destinationVirtualPath: String): Nothing {
		throw UnsupportedOperationException()
	}

	/**
	 * Bridges the manager's ResponseCallback to the session's GetResponseListener for RolList
	 * responses.
	 */
	private class RolListCallback<T>(

			private val ticket: WebApiTicket,
			private val listener: GetResponseListener?

	) : ResponseCallback<RolList> {

		override fun onResponse(response: WebApiResponse<RolList>) {
			// Set before notifying, so the listener sees the ticket that fetchRolListAsync
			// returned.
			response.context = ticket
			// With no listener the response is dropped after tagging.
			if (listener != null) {
				listener.onGetResponse(response)
			}
		}
	}

}
