/*
 * Runs a search against an endpoint's search/ API as a GET request and turns the JSON reply into
 * one ranked list of file and folder results. Headers start from a copy of the session's request
 * headers plus Accept: application/json. getParams turns the optional constructor filters into
 * query parameters, and encodeParams then encodes them with %20 for spaces. parseResponse maps the
 * Files and Folders arrays into FileSearchResult and FolderSearchResult objects, tags each with
 * pathIndex, and returns them merged and sorted by rank, highest first. A malformed reply surfaces
 * as HttpResponseException with status 0.
 */
package com.fenbeza.android.webapi.requests.search

import com.fenbeza.android.activities.helpers.DataViewHelper
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.sync.filesystem.VirtualPathHelper
import com.fenbeza.android.utils.DateTimeUtils
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.syncp.FileSearchResult
import com.fenbeza.android.webapi.models.syncp.FolderSearchResult
import com.fenbeza.android.webapi.models.syncp.SearchResult
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest
import com.fenbeza.android.webapi.requests.HttpGetRequest
import com.fenbeza.android.webapi.requests.HttpRequest

import cz.msebera.android.httpclient.Header
import cz.msebera.android.httpclient.client.HttpResponseException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GetSearchResultsRequest(
        session: Session,
        apiRequestHelper: ApiHelper,
        private val url: String,
        private val query: String,
        private val pathIndex: Int,
        private val syncpointId: Long? = null,
        private val dirId: Long? = null,
        private val ownedByMe: Boolean = false,
        private val searchType: SearchType = SearchType.ALL,
        private val category: SearchCategory = SearchCategory.ANY,
        private val extensions: List<String>? = null,
        private val sizeMin: Long? = null,
        private val sizeMax: Long? = null,
        private val dateTimeStart: Long? = null,
        private val dateTimeEnd: Long? = null,
        private val skip: Int = 0
) : HttpGetRequest<List<SearchResult>>(session, HttpRequest.RequestPriority.NORMAL, apiRequestHelper)
        , AuthSessionEnabledRequest {

    companion object {
        private const val SEARCH_API = "search/"
        private const val DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ssz"
    }

    /**
     * toMutableMap builds a new map, so adding headers to the result never changes the session's
     * own header map.
     */
    fun getBaseHeaders(): MutableMap<String, String> {
        return session.getRequestHeaders().toMutableMap()
    }

    override fun getHeaders(): Map<String, String> {
        val headers = getBaseHeaders()
        headers["Accept"] = "application/json"
        return headers
    }

    override fun getUrl(): String {
        return helper.joinPaths(url, SEARCH_API)
    }

    override fun getParams(): Map<String, String> {
        // LinkedHashMap keeps insertion order, so parameters are sent in the order they are added
        // here, starting with q and ending with highlight and take.
        val params = LinkedHashMap<String, String>()

        params["q"] = query

        // Scoping to one directory needs both ids; if only one is given, neither is sent and the
        // search is not scoped.
        if (syncpointId != null && dirId != null) {
            params["scope"] = "rdir"
            params["syncpointId"] = syncpointId.toString()
            params["dirId"] = dirId.toString()
        }

        if (ownedByMe) {
            params["owner"] = "me"
        }

        // SearchType.ALL, and any value other than FILES or FOLDERS, adds no type parameter.
        when (searchType) {
            SearchType.FILES -> params["type"] = "file"
            SearchType.FOLDERS -> params["type"] = "folder"
            else -> {
            }
        }

        if (category != SearchCategory.ANY) {
            params["cat"] = category.value
        }

        // An empty list still sends ext with an empty value; a list of pdf and docx becomes
        // ext=pdf,docx.
        extensions?.let {
            params["ext"] = extensions.joinToString(",")
        }

        // Null bounds are omitted, but 0 is sent as a real bound.
        sizeMin?.let {
            params["sizeMin"] = sizeMin.toString()
        }

        sizeMax?.let {
            params["sizeMax"] = sizeMax.toString()
        }

        // The timestamp is first formatted with a zone-name suffix and then rewritten by
        // formatDateTimeUtc to end in Z.
        dateTimeStart?.let {
            val dateStr = DateTimeUtils.formatWithPattern(it, DATE_TIME_FORMAT)
            params["dateTimeStart"] = formatDateTimeUtc(dateStr)
        }

        dateTimeEnd?.let {
            val dateStr = DateTimeUtils.formatWithPattern(it, DATE_TIME_FORMAT)
            params["dateTimeEnd"] = formatDateTimeUtc(dateStr)
        }

        // The first page (skip 0) sends no skip parameter, and every request asks for at most 100
        // results through take.
        if (skip != 0) {
            params["skip"] = skip.toString()
        }

        params["highlight"] = "true"

        params["take"] = "100"
        return params
    }

    // spaces must be sent as %20 instead of +
    override fun encodeParams(parameters: MutableMap<String, String>): String {
        val encParams = super.encodeParams(parameters)
        return encParams.replace("+", "%20")
    }

    // replaces the "GMT..." zone suffix with "Z"
    private fun formatDateTimeUtc(dateTime: String): String {
        val result = StringBuilder()
        // Keeps the text before GMT and appends Z, dropping whatever offset follows GMT without
        // shifting the time, so xT10:30:00GMT+00:00 becomes xT10:30:00Z. If GMT is absent, indexOf
        // returns -1 and substring throws StringIndexOutOfBoundsException.
        val gmtIndex = dateTime.indexOf("GMT")
        result.append(dateTime.substring(0, gmtIndex))
        result.append("Z")
        return result.toString()
    }

    override fun parseResponse(response: String?, headers: Array<out Header>?): List<SearchResult> {
        val files = ArrayList<SearchResult>()
        val folders = ArrayList<SearchResult>()

        // A null body is reported as HttpResponseException with status 0, the same as malformed
        // JSON below.
        if (response == null) {
            throw HttpResponseException(0, "Wrong format of server response")
        }

        try {
            val jsonObj = JSONObject(response)
            // getJSONArray throws if Files or Folders is missing, so both keys are required even
            // when the search targets only one type. An exception anywhere discards every result
            // parsed so far.
            val filesArr = jsonObj.getJSONArray("Files")
            val foldersArr = jsonObj.getJSONArray("Folders")

            for (i in 0 until filesArr.length()) {
                val file = filesArr.getJSONObject(i)
                // Highlight is optional: without it highlightName is null, and a Highlight without
                // Name gives an empty string from optString.
                val highlight = file.optJSONObject("Highlight")
                val highlightName = highlight?.optString("Name")

                val id = file.getLong("Id")
                val name = file.getString("Name")
                val dateModified = DataViewHelper.parseIsoDate(file.getString("DateModified"))
                val versionId = file.getLong("LatestVersionId")
                val fileSize = file.getLong("Length")
                val syncpointId = file.getLong("SyncpointId")
                val virtualPath = getVirtualPathFromJson(file)
                val folderId = file.getLong("FolderId")
                // virtualPath is only the first VirtualPath element, while folderVirtualPath joins
                // the remaining elements into a full path.
                val folderVirtualPath = buildVirtualPath(file)
                val rank = file.getDouble("Rank")

                files.add(FileSearchResult(
                        id,
                        name,
                        dateModified,
                        versionId,
                        fileSize,
                        pathIndex,
                        syncpointId,
                        virtualPath,
                        folderId,
                        folderVirtualPath,
                        rank,
                        highlightName))
            }

            for (i in 0 until foldersArr.length()) {
                val folder = foldersArr.getJSONObject(i)
                val highlight = folder.optJSONObject("Highlight")
                val highlightName = highlight?.optString("Name")

                // isNull is true both for a JSON null and for a missing ParentFolderId, and either
                // case marks the folder as a syncpoint root.
                val isSyncpoint = folder.isNull("ParentFolderId")
                val id = folder.getLong("Id")
                val name = folder.getString("Name")
                val syncpointId = folder.getLong("SyncpointId")
                // A syncpoint root uses its own name as syncpointName and gets no parent id; other
                // folders take the first VirtualPath element instead.
                val folderName = if (isSyncpoint) {
                    folder.getString("Name")
                } else {
                    getVirtualPathFromJson(folder)
                }
                val parentId = if (isSyncpoint) null else folder.getLong("ParentFolderId")
                val virtualPath = buildVirtualPath(folder)
                val rank = folder.getDouble("Rank")

                folders.add(FolderSearchResult(
                        id = id,
                        name = name,
                        endpointId = pathIndex,
                        syncpointId = syncpointId,
                        syncpointName = folderName,
                        parentFolderId = parentId,
                        virtualPath = virtualPath,
                        rank = rank,
                        highlightedName = highlightName))
            }

        } catch (exception: JSONException) {
            throw HttpResponseException(0, "Wrong format of server response: ${exception.message}")
        }

        // join files and folders and sort by ranks
        val results = ArrayList<SearchResult>()
        results.addAll(files)
        results.addAll(folders)

        // sortByDescending is stable, so results with equal rank keep files ahead of folders and
        // keep the server's order within each group.
        if (results.size > 1) {
            results.sortByDescending { it.rank }
        }

        return results
    }

    // first element of the "VirtualPath" array, or "" if the array is missing or empty
    private fun getVirtualPathFromJson(json: JSONObject): String {
        val virtualPath = json.optJSONArray("VirtualPath")

        if (virtualPath == null || virtualPath.length() == 0) {
            return ""
        } else {
            // A first element that is not a string throws ClassCastException, which is not a
            // JSONException, so it escapes the handler in parseResponse.
            return virtualPath.get(0) as String
        }
    }

    /**
     * Builds a full virtual path of an item based on a JSON array which contains each folder separately.
     * The first element of the array is skipped.
     *
     * @param json JSONObject which contains json array with a folder path
     * @return A folder path starting and ending with the path separator
     */
    private fun buildVirtualPath(json: JSONObject): String {
        val virtualPathArr = json.optJSONArray("VirtualPath")
        // Example: with separator / and VirtualPath [Top, Docs, Plans], the loop skips Top and
        // returns /Docs/Plans/; a single-element array returns just /.
        val root = VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.FenbezaPath)

        if (virtualPathArr == null || virtualPathArr.length() == 0) {
            return root
        } else {
            val builder = StringBuilder(root)
            for (i in 1 until virtualPathArr.length()) {
                builder.append(virtualPathArr.getString(i))
                builder.append(root)
            }
            return builder.toString()
        }
    }
}
