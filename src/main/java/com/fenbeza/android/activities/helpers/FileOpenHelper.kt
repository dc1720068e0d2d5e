/*
 * Decides whether and how a file from the virtual file system may be opened, then opens it. A
 * caller passes a location and a bit-flag options value to openFileWithScanResult, which wraps its
 * own OpenFileTask.Listener around startOpenFileIfAllowed. That method applies the OpenIn policy;
 * for Fenbeza files it then runs a DLP handler and a Read permission check in checkDlpAndOpenFile,
 * which picks a WOPI office app, in-app video streaming or a download through OpenFileTask. When a
 * download finishes, the listener works out an upload destination and edit flags and hands the
 * file to an image viewer, the polarisSDK_ controller or an external viewer intent. The only
 * mutable state is the tracked OpenFileTask, which each new download replaces after cancelling the
 * previous one.
 */
package com.fenbeza.android.activities.helpers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Pair
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.R
import com.fenbeza.android.activities.ImageViewerActivity
import com.fenbeza.android.activities.VideoStreamingActivity
import com.fenbeza.android.activities.helpers.officeapps.OfficeApp
import com.fenbeza.android.activities.helpers.officeapps.OfficeAppResolver
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.tasks.OpenFileTask
import com.fenbeza.android.activities.tasks.OpenFileCallback
import com.fenbeza.android.activities.tasks.OpenFileTaskFactory
import com.fenbeza.android.activities.tasks.OpenWopiTaskFactory
import com.fenbeza.android.dialogs.DownloadProgressDialog
import com.fenbeza.android.dialogs.presenter.FragmentDialogController
import com.fenbeza.android.dialogs.presenter.MessagePresenter
import com.fenbeza.android.dialogs.presenter.NotEncryptedWarningPresenterImpl
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.endpoints.ConnectorEndpoint
import com.fenbeza.android.endpoints.FenbezaSession
import com.fenbeza.android.log.Logger
import com.fenbeza.android.mdm.MdmManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.policy.dlp.DefaultDlpEvaluator
import com.fenbeza.android.policy.dlp.DlpDialogs
import com.fenbeza.android.policy.dlp.DlpHandler
import com.fenbeza.android.policy.dlp.DlpTarget
import com.fenbeza.android.policy.dlp.FolderAccessDlpHandler
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.VirtualPathHelper
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPAccessPoint
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.utils.AccessPermission
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.utils.UploadDestination
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFile
import com.fenbeza.android.webapi.models.syncp.DasScanResult
import com.fenbeza.android.webapi.models.syncp.FileVersion
import com.fenbeza.android.webapi.models.syncp.Policy
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint
import com.fenbeza.android.webapi.models.syncp.FenbezaFile
import com.fenbeza.android.webapi.u.RetryPolicy
import app.util.FileUtil
import cz.msebera.android.httpclient.client.HttpResponseException
import java.io.File
import java.net.ConnectException
import java.util.Locale
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AutoFactory
class FileOpenHelper(
	private val fileOpenHelperCB_: FileOpenHost,
	private val downloadDialogDelegate_: FragmentDialogController,
	private val progressDialogDelegate_: MessagePresenter,
	@param:Provided private val context_: Context,
	@param:Provided private val passcodeLocker_: PasscodeLock,
	@param:Provided private val mdmManager_: MdmManager,
	@param:Provided private val lifecycle_: Lifecycle,
	@param:Provided private val policyManager_: PolicyManager,
	@param:Provided private val endpointManager_: EndpointManager,
	@param:Provided private val accessPointsDatabaseManager_: AccessPointManager,
	@param:Provided private val filesFoldersDatabaseManager_: FilesFoldersDatabaseManager,
	@param:Provided private val intentHelper_: IntentHelper,
	@param:Provided private val openFileTaskFactory_: OpenFileTaskFactory,
	@param:Provided private val polarisSDK_: UploadController,
	@param:Provided private val wopiService_: OfficeAppResolver,
	@param:Provided private val openWopiTaskFactory_: OpenWopiTaskFactory,
	@param:Provided private val mainDispatcher_: CoroutineDispatcher,
	@param:Provided private val bgDispatcher_: CoroutineDispatcher,
	@param:Provided private val apiRequestHelper_: ApiHelper,
	@param:Provided private val decryptedStorageFileObserver: DecryptedFileWatcher,
	@param:Provided private val mixPanelManager: MixPanelManager,
) : OpenFileCallback {
	/**
	 * Callbacks into the screen that owns this helper. isFinishing is checked before dismissing
	 * the progress dialog and before opening a finished download. getActivity supplies the
	 * activity for DLP dialogs, the not-encrypted warning, video streaming and viewer launches.
	 */
	interface FileOpenHost {
		fun hideLoading()
		fun showError(error: Throwable?, item: VfsItem?, message: String?)
		fun getActivity(): FragmentActivity
		fun onFileOpenCancelled()
		fun isFinishing(): Boolean
		fun onEditorLaunched()
	}

	/**
	 * Adapts a Fenbeza file to the DlpTarget that the DLP handler evaluates, pairing it with an
	 * optional file version id and a scan result fetched for that version.
	 */
	private class DlpItemInfo : DlpTarget {
		private val item_: VfsRealItem
		private val fileVersionId: Long?
		private val scanResult: DasScanResult?

		constructor(item_: VfsRealItem, fileVersionId: Long?, scanResult: DasScanResult?) {
			this.item_ = item_
			this.fileVersionId = fileVersionId
			this.scanResult = scanResult
		}

		override fun getScanResult(): DasScanResult? {
			// Without a version id, the item's own cached scan result is used. This cast holds
			// because the shown callers construct DlpItemInfo only with VfsFenbezaFile items.
			return when (fileVersionId) {
				null -> {
					(item_ as VfsFenbezaFile).dasScanResult
				}
				else -> {
					scanResult
				}
			}
		}

		/**
		 * Counts as offline only when the item is a favorite and its local copy exists on disk; a
		 * favorite whose real file is null or deleted returns false.
		 */
		override fun isAvailableOffline(): Boolean {
			val realFileSystemItem = item_.realFileSystemItem
			return item_.isFavorite
					&& realFileSystemItem != null
					&& realFileSystemItem.exists()
		}

		override fun getName(): String {
			return item_.name
		}
	}

	/**
	 * Download task most recently started by startOpenFile, kept so that cancelOpenFile and the
	 * next download can cancel it. It stays set after cancellation.
	 */
	private var openFileTask: OpenFileTask? = null

	fun cancelOpenFile() {
		// The host is told first, then any running task is cancelled; if no task has been started
		// yet, only the host callback runs.
		fileOpenHelperCB_.onFileOpenCancelled()
		openFileTask?.cancel()
	}

	fun openFileWithScanResult(
		location: FileFolderLocation,
		fileVersionId: Long?,
		options: Int,
		scanResult: DasScanResult?
	) {
		// Bits read here: 1 means viewer only, 2 means favorite and 0x20 means open instead of
		// stream. For options 0x23 all three are true.
		val viewerOnly = (options and 1) > 0
		val isFavorite = (options and 2) > 0
		val forceOpenInsteadOfStream = (options and 0x20) > 0

		// Bit 8 is always added so that startOpenFile shows the download dialog. For example,
		// options 0x81 become 0x89, which keeps the streaming bit for checkDlpAndOpenFile.
		this.startOpenFileIfAllowed(
			location, fileVersionId, options or 8,
			object : OpenFileTask.Listener {
				override fun onFileReady(
					item: VfsRealItem,
					versionId: Long?,
					file: File?,
					openPurpose: OpenFileTask.OpenPurpose
				) {
					fileOpenHelperCB_.hideLoading()
					if (!fileOpenHelperCB_.isFinishing()) {
						progressDialogDelegate_.dismiss(true)
					}
					// The access point's force-checkout setting is the default; an SPFile item
					// overrides it below.
					var forceCheckout = false
					val accessPointData = accessPointsDatabaseManager_.getAccessPointOrThrow(
						location.endpointId, location.accessPointId
					)
					if (accessPointData is VfsSPAccessPoint) {
						forceCheckout = accessPointData.isForceCheckout()
					}
					val pointName = accessPointData.accessPoint.name
					// The path type follows the current endpoint kind, so normalizing and
					// splitting treat the virtual path by Fenbeza or connector rules.
					val pathType =
						if (endpointManager_.isFenbezaEndpoint) VirtualPathHelper.PathType.FenbezaPath else VirtualPathHelper.PathType.ConnectorPath
					val segments = VirtualPathHelper.splitSegments(
						VirtualPathHelper.normalizePath(
							location.virtualPath, pathType
						), pathType
					)
					var destination: UploadDestination? = null
					// Works out where uploads from the opened file should go. The last segment is
					// the child name and the parent is joined from a count of segments: for
					// segments [a, b, c] the count is 2 and the name is c. With one segment [a],
					// the count is raised to 1 and the name is a. An empty path, or no matching
					// database item, leaves destination null.
					val parentFolderIndex = segments.size - 1
					if (parentFolderIndex >= 0) {
						val realParentVirtualPath =
							if (parentFolderIndex == 0) VirtualPathHelper.joinSegmentsCount(
								segments, parentFolderIndex + 1, pathType
							) else VirtualPathHelper.joinSegmentsCount(
								segments, parentFolderIndex, pathType
							)
						val realChildName = segments[parentFolderIndex]
						val parentVfsItem = filesFoldersDatabaseManager_.findItemByName(
							location.endpointId,
							location.accessPointId,
							realParentVirtualPath,
							realChildName
						)
						if (parentVfsItem != null) {
							destination = UploadDestination(
								location.endpointId,
								location.accessPointId,
								pointName,
								parentVfsItem.virtualPath,
								parentVfsItem.name
							)
						}
					}
					if (item is SPFile) {
						forceCheckout = item.isForceCheckout!!
					}
					val currentEndpoint = endpointManager_.getEndpoint(item.endpointId)
					val endpointGuid = currentEndpoint.info.name
					// The download is opened only while the host is not finishing and the
					// lifecycle is at least RESUMED; otherwise the ready file is left unopened and
					// nothing else is reported.
					if (!fileOpenHelperCB_.isFinishing() && lifecycle_.currentState
							.isAtLeast(Lifecycle.State.RESUMED)
					) {
						// Observation of the decrypted copy starts before the file is handed to
						// any viewer, keyed by its path, endpoint and location.
						decryptedStorageFileObserver.startObservation(
							file?.absolutePath,
							item.endpointId,
							location
						)
						openDownloadedFileWithDestination(
							endpointGuid,
							item,
							versionId,
							file!!,
							viewerOnly,
							isFavorite,
							destination,
							forceCheckout,
							forceOpenInsteadOfStream
						)
					}
				}

				// Dismisses the progress dialog unless the host is finishing, then passes the
				// error to the host with the virtual path as the message.
				override fun onError(throwable: Throwable?, item: VfsItem?, virtualPath: String?) {
					if (!fileOpenHelperCB_.isFinishing()) {
						progressDialogDelegate_.dismiss(true)
					}
					fileOpenHelperCB_.showError(throwable, item, virtualPath)
				}

				// Each progress callback installs a new progress source holding the latest byte
				// counts, rather than updating an existing one.
				override fun onProgress(downloadedSize: Long, totalSize: Long) {
					downloadDialogDelegate_.setListener(
						DownloadProgressDialog.SimpleProgressSource(
							downloadedSize,
							totalSize
						)
					)
				}

				override fun onFileOperation(
					type: OpenFileTask.FileOperation
				) {
					// Each of the three task stages maps to its own status string, which is shown
					// in the download dialog.
					var res = when(type) {
						OpenFileTask.FileOperation.PrepareDownload -> R.string.files_and_folders_prepare_opening_file
						OpenFileTask.FileOperation.Download -> R.string.files_and_folders_downloading_file
						OpenFileTask.FileOperation.Decrypt -> R.string.files_and_folders_decrypting_file
					}
					downloadDialogDelegate_.setMessage(context_.getString(
						res
					))
				}
			}, scanResult
		)
	}

	/**
	 * Entry point declared by OpenFileCallback. Flags read here: 1 means viewer only, 4 means
	 * edit, 8 means show the download dialog and 0x10 means download to the default path. The full
	 * value also goes to checkDlpAndOpenFile, which reads further bits. getAccessPointOrThrow runs
	 * before any check, so an unknown access point throws before the policy is consulted.
	 */
	override fun startOpenFileIfAllowed(
		location: FileFolderLocation,
		fileVersionId: Long?,
		flags: Int,
		onFileReadyToOpenListener: OpenFileTask.Listener,
		scanResult: DasScanResult?
	) {
		val viewerOnly = (flags and 1) > 0
		val wantsEdit = (flags and 4) > 0
		val forceShowDownloadDialog = (flags and 8) > 0
		val forceDownloadDefaultPath =
			(flags and 0x10) > 0
		var permission = AccessPermission.None
		val endpointById = endpointManager_.getEndpoint(location.endpointId)
		val endpointGuid = endpointById.info.name
		val item = filesFoldersDatabaseManager_.findItemByPath(
			location.endpointId,
			location.accessPointId,
			location.virtualPath,
			location.name
		)
		val accPoint = accessPointsDatabaseManager_.getAccessPointOrThrow(
			location.endpointId,
			location.accessPointId
		)
		val accessPoint = accPoint.accessPoint
		// Permission defaults to None. A missing item counts as Read only on a Fenbeza
		// endpoint, so on a connector it stays None.
		if (item is VfsSPFile) {
			permission = item.permission
		} else if (item is VfsFenbezaFile) {
			permission = item.permission
		} else if (item == null && endpointManager_.isFenbezaEndpoint) {
			permission = AccessPermission.Read
		}
		// Unless only viewing, opening is refused while the OpenIn policy is enabled
		if (viewerOnly || Policy.OpenInPolicy.Enabled != policyManager_.getOpenInPolicy(
				endpointGuid
			)
		) {
			// DLP and permission checks run only for a Fenbeza file in a Fenbeza access
			// point; every other item goes straight to startOpenFile.
			if (item is VfsFenbezaFile && accessPoint is FenbezaAccessPoint) {
				// The cached scan result goes into this first handler, which is used whenever no
				// edit is wanted or no versions are returned.
				val dlpItemInfo = DlpItemInfo(item, fileVersionId, scanResult)
				val dlpReactionFactory = FolderAccessDlpHandler(accessPoint, dlpItemInfo, DlpDialogs())
				// The local version id is preferred, and a negative value falls back to the
				// server's id. Only the version lookup on the edit path uses it.
				var versionID = item.localFileVersionId
				if (versionID < 0) {
					versionID = item.serverFileVersionId
				}
				// A plain open passes currentVersion as true, which canOpenDirectly needs before a
				// WOPI app is used.
				if (!wantsEdit) {
					checkDlpAndOpenFile(
						item,
						location,
						fileVersionId,
						flags,
						true,
						onFileReadyToOpenListener,
						permission,
						dlpReactionFactory
					)
				} else {
					// The checks continue asynchronously on the main dispatcher, so this method
					// returns before the file opens. The coroutine runs in GlobalScope and is not
					// tied to the host lifecycle.
					GlobalScope.launch(mainDispatcher_) {
						// Fetch the file's versions in the background; if that fails or none come back,
						// keep the existing scan result, otherwise use the last returned version's one.
						val fileVersions: List<FileVersion> = withContext(bgDispatcher_) {
							try {
								// A session that is not a FenbezaSession throws
								// ClassCastException, which is caught like any other exception
								// here and yields an empty list.
								val session = endpointById.session as FenbezaSession
								session.getFileVersions(
									location.accessPointId,
									versionID
								)
							} catch (e: Exception) {
								Logger.debug("FileOpenHelper", "Failed to obtain versions, falling back to existing scan result: ${e.message}")
								listOf()
							}
						}
						if(fileVersions.isEmpty()) {
							checkDlpAndOpenFile(
								item,
								location,
								fileVersionId,
								flags,
								true,
								onFileReadyToOpenListener,
								permission,
								dlpReactionFactory
							)
						} else {
							// The last element of the returned list is taken as the version whose
							// scan result replaces the cached one.
							val firstVersion =
								fileVersions[fileVersions.size - 1]
							val newItemFileInfo = DlpItemInfo(
								item,
								fileVersionId,
								firstVersion.scanResult
							)
							val newDlpHandler = FolderAccessDlpHandler(
								accessPoint, newItemFileInfo, DlpDialogs()
							)
							// currentVersion is true when no specific version was asked for, or
							// when the requested id equals that version's id. For fileVersionId 7
							// and a version id of 9 it is false, which rules out the WOPI path.
							val currentVersion =
								fileVersionId == null || fileVersionId == firstVersion.versionId
							checkDlpAndOpenFile(
								item,
								location,
								fileVersionId,
								flags,
								currentVersion,
								onFileReadyToOpenListener,
								permission,
								newDlpHandler
							)
						}
					}
				}
			} else {
				// Connector files, items missing from the database and files outside a Fenbeza
				// access point skip DLP and the permission check and go straight to download.
				startOpenFile(
					location,
					fileVersionId,
					wantsEdit,
					onFileReadyToOpenListener,
					forceShowDownloadDialog,
					forceDownloadDefaultPath
				)
			}
		} else {
			// Reached only when the OpenIn policy is enabled and bit 1 is clear. Nothing is
			// reported to the host or the listener.
			Toast.makeText(
				context_,
				R.string.files_and_folders_open_in_prohibited,
				Toast.LENGTH_SHORT
			).show()
		}
	}

	/**
	 * Runs the DLP handler and, if the handler keeps the default action, a Read permission check
	 * before opening. Flags read here: 0x100 forces download over stream, 0x80 allows streaming, 4
	 * means edit, 8 shows the dialog and 0x10 selects the default path.
	 */
	private fun checkDlpAndOpenFile(
		item: VfsFenbezaFile,
		fileFolderLocation: FileFolderLocation,
		fileVersionId: Long?,
		options: Int,
		currentVersion: Boolean,
		listener: OpenFileTask.Listener,
		permission: AccessPermission,
		dlpReactionFactory: DlpHandler
	) {
		val forceDownloadOverStream = (options and 0x100) > 0
		val allowStreaming = (options and 0x80) > 0
		val wantsEdit = (options and 4) > 0
		val forceShowDownloadDialog = (options and 8) > 0
		val forceDownloadDefaultPath = (options and 0x10) > 0
		// Chooses one way to open. A WOPI office app is used when canOpenDirectly allows it;
		// otherwise a video streams in-app when 0x80 is set and 0x100 is clear; otherwise the file
		// is downloaded. For example, options 0x80 on an .mp4 in a qualifying access point stream,
		// while 0x180 downloads.
		val openFileAction = Runnable {
			try {
				if (canOpenDirectly(item, options, currentVersion)) {
					openWopi(
						item,
						fileVersionId
					)
				} else if (!forceDownloadOverStream && allowStreaming && isStreamableVideo(item)) {
					VideoStreamingActivity.launch(fileOpenHelperCB_.getActivity(), item)
				} else {
					startOpenFile(
						fileFolderLocation,
						fileVersionId,
						wantsEdit,
						listener,
						forceShowDownloadDialog,
						forceDownloadDefaultPath
					)
				}
				// Tracking runs after any of the three branches whenever an office app matches the
				// file, and records whether it could be opened directly.
				if (wopiService_.getAppForFile(item) != null) mixPanelManager.trackOfficeOpen(
					wopiService_.canOpenFile(item)
				)
			} catch (e: EndpointNotValidException) {
				// Only EndpointNotValidException is caught and reported through the listener.
				// Other exceptions, including the IllegalArgumentException from openWopi,
				// propagate to whoever runs the action.
				e.printStackTrace()
				listener.onError(e, item, fileFolderLocation.virtualPath)
			}
		}
		// The handler receives the default action and returns either that same instance or a
		// replacement, so the reference identity check below tells which happened.
		val action = dlpReactionFactory
			.handle(fileOpenHelperCB_.getActivity(), DefaultDlpEvaluator(), true, openFileAction)
		if (action !== openFileAction) {
			// DLP action has replaced the base functionality; execute only this one
			action.run()
		} else {
			// Only the unchanged default action is gated on Read permission; a replacement from
			// the DLP handler runs without this check.
			if (!permission.hasPermission(AccessPermission.Read)) {
				Toast.makeText(context_, R.string.access_denied, Toast.LENGTH_LONG).show()
			} else {
				openFileAction.run()
			}
		}
	}

	private fun openWopi(
		item: VfsFenbezaFile,
		fileVersionId: Long?
	) {
		// Throws when no office app matches. checkDlpAndOpenFile calls this only after
		// canOpenDirectly has confirmed that wopiService_ can open the file.
		val officeApp = wopiService_.getAppForFile(item)
			?: throw IllegalArgumentException("Unable to find a matching WOPI app for file!")

		// A supported installed app is opened through a WOPI link; an app that is missing or below
		// the minimum version is sent to its own page instead.
		if (isWopiAppVersionSupported(officeApp)) {
			progressDialogDelegate_.showProgress(
				String.format(
					context_.getString(
						R.string.files_office_prepare_opening_file
					), officeApp.displayName
				), false
			)
			// Any exception from the token task or the activity start reaches WopiErrorHandler,
			// which dismisses the dialog shown above and shows a toast.
			val handler: CoroutineExceptionHandler = WopiErrorHandler(officeApp)
			GlobalScope.launch(mainDispatcher_ + handler) {
				// doTask returns a string that is parsed as the URI handed to ACTION_VIEW. The
				// dialog is dismissed only after that call succeeds.
				val accessToken = openWopiTaskFactory_
					.createTask(
						endpointManager_.getEndpoint(item.endpointId),
						item,
						fileVersionId,
						officeApp
					).doTask()
				progressDialogDelegate_.dismiss(true)
				val intent = Intent(Intent.ACTION_VIEW)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.setData(Uri.parse(accessToken))
				context_.startActivity(intent)
			}
		} else {
			// Tries to view the app package's URI first; if no activity handles it, falls back to
			// the store details page for storeUrl. NEW_TASK is added because context_ is a plain
			// Context, not the activity.
			val appIntent = Intent(Intent.ACTION_VIEW, Uri.parse(officeApp.appPackage)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			try {
				context_.startActivity(appIntent)
			} catch (e: ActivityNotFoundException) {
				context_.startActivity(
					Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=" + officeApp.storeUrl)
					)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				)
			}
		}
	}

	/**
	 * Looks up the installed package named by storeUrl and compares its version name against a
	 * fixed minimum through VersionComparator; an equal version counts as supported. A package
	 * that is not installed gives false.
	 */
	private fun isWopiAppVersionSupported(app: OfficeApp): Boolean {
		val pm = context_.packageManager
		try {
			val info = pm.getPackageInfo(app.storeUrl, PackageManager.GET_META_DATA)
			val appVersion = info.versionName
			val appMinSupportedVersion: String = "16.0.9226.2077"

			return VersionComparator.compareVersions(
				appVersion,
				appMinSupportedVersion
			) >= 0

		} catch (e: PackageManager.NameNotFoundException) {
			return false
		}
	}

	/**
	 * Shows the download dialog when asked, then starts an OpenFileTask that reports back through
	 * listener. The last factory argument is true only when no version id was given.
	 */
	private fun startOpenFile(
		fileFolderLocation: FileFolderLocation,
		fileVersionId: Long?,
		wantsEdit: Boolean,
		listener: OpenFileTask.Listener,
		forceShowDownloadDialog: Boolean,
		forceDownloadDefaultPath: Boolean
	) {
		// show download dialog
		if (forceShowDownloadDialog) {
			downloadDialogDelegate_.show()
		}
		val endpoint = endpointManager_.getEndpoint(fileFolderLocation.endpointId)
		val task = openFileTaskFactory_
			.create(
				endpoint,
				fileFolderLocation,
				listener,
				wantsEdit,
				forceDownloadDefaultPath,
				NotEncryptedWarningPresenterImpl(fileOpenHelperCB_.getActivity()),
				fileVersionId,
				fileVersionId == null
			)
		// The new task starts before the previous one is cancelled, and then replaces it as the
		// tracked task.
		task.start()
		openFileTask?.cancel()
		openFileTask = task
	}

	/**
	 * Opens a downloaded local file. With viewerOnly, the item's Read permission gates everything:
	 * images go to ImageViewerActivity, other files are offered to polarisSDK_ with the passcode
	 * lock lifted, and an external viewer is the fallback. Without viewerOnly, the file goes
	 * straight to an external viewer, which is read-only when resolveEditFlags says so.
	 */
	private fun openDownloadedFileWithDestination(
		endpointGuid: String,
		item: VfsRealItem,
		fileVersionId: Long?,
		file: File,
		viewerOnly: Boolean,
		addToFavorites: Boolean,
		destination: UploadDestination?,
		forceCheckout: Boolean,
		forceOpenInsteadOfStream: Boolean
	) {

		val activity: Activity = fileOpenHelperCB_.getActivity()
		if (viewerOnly) {
			// Items of other types keep None, so on this branch they are never opened and nothing
			// is shown.
			var permission: AccessPermission = AccessPermission.None
			if (item is VfsFenbezaFile) {
				permission = item.permission
			} else if (item is VfsSPFile) {
				permission = item.permission
			}
			val hasRead = permission.hasPermission(AccessPermission.Read)
			val hasWrite = permission.hasPermission(AccessPermission.Write)
			if (hasRead) {
				val filePath = file.absolutePath
				if (ImageViewerActivity.isValidImage(filePath)) {
					val rec = Intent(context_, ImageViewerActivity::class.java)
					rec.putExtra("IMAGE_PATH", file.absolutePath)
					rec.putExtra("IMAGE_NAME", item.name)
					rec.putExtra("IMAGE_SIZE", file.length())
					// The modified time is added only for items that are also webapi File models.
					if (item is com.fenbeza.android.webapi.models.File) {
						rec.putExtra(
							"IMAGE_MODIFIED",
							item.serverModifiedTime
						)
					}
					rec.putExtra("IMAGE_VERSION_ID", fileVersionId)
					// The type extra needs a dot with at least two characters after it. For
					// photo.jpg the start is 6, which is below 9 - 1, so jpg is used. For a.b the
					// start is 2, which is not below 2, so no type is added.
					val extensionStartIndex = file.name.lastIndexOf(".") + 1
					if (extensionStartIndex > 0 && extensionStartIndex < file.name.length - 1) {
						val type =
							FileUtil.getFileType(file.name.substring(extensionStartIndex))
						rec.putExtra("IMAGE_TYPE", type)
					}
					rec.putExtra("VFS_NAME", item.name)
					rec.putExtra("VFS_VIRTUAL_PATH", item.getVirtualPath())
					rec.putExtra("VFS_SYNCPOINT_ID", item.getAccessPointId())
					rec.putExtra("VFS_ENDPOINT_ID", item.getEndpointId())
					activity.startActivity(rec)
				} else {

					val files = resolveEditFlags(
						item,
						forceOpenInsteadOfStream,
						forceCheckout
					)

					val isReadOnly = files.first
					val isNeedToOpenInEditMode = files.second
					// Editing is offered only with Write permission and a writable result from
					// resolveEditFlags, and for FenbezaFile items only when the file is not
					// locked.
					val hasWritePermissionAndFileNotLockedForEditing = hasWrite && !isReadOnly &&
							!(item is FenbezaFile && item.isFileLocked)

					// isLocked is read before unlock(), and its value decides below whether
					// lock() or clearBypass() restores the passcode state when no editor was
					// launched.
					val wasLocked = passcodeLocker_.isLocked
					// Unlock the passcode before handing the file over; the previous state is
					// restored below if nothing was launched.
					passcodeLocker_.unlock()

					// Both calls return whether the controller showed the file; true means an
					// editor took over, and the host is told.
					val viewerShown = if (hasWritePermissionAndFileNotLockedForEditing) {
						polarisSDK_.startUploadWithOption(
							activity,
							file,
							item.getLocation(),
							isNeedToOpenInEditMode,
							destination
						)
					} else {
						polarisSDK_.startUpload(activity, file, item.getLocation(), destination)
					}

					// Nothing was shown, so the passcode state is put back and an external viewer
					// is tried, forced to view-only when the file is read-only.
					if (!viewerShown) {

						// Undo passcode access.
						if(wasLocked) {
							passcodeLocker_.lock()
						} else {
							passcodeLocker_.clearBypass()
						}

						launchFileViewer(
							activity,
							endpointGuid,
							file,
							addToFavorites,
							destination,
							isReadOnly
						)
					} else {
						fileOpenHelperCB_.onEditorLaunched()
					}
				}
			}
		} else {
			// Only isReadOnly is used here; the edit-mode flag matters only to the controller
			// calls above.
			val files = resolveEditFlags(item, forceOpenInsteadOfStream, forceCheckout)
			val isReadOnly = files.first
			launchFileViewer(activity, endpointGuid, file, addToFavorites, destination, isReadOnly)
		}
	}

	/**
	 * Determines whether to use a WOPI flow to open the file directly.
	 */
	fun canOpenDirectly(
		item: VfsFenbezaFile, options: Int, isScanResultFromCache: Boolean
	): Boolean {
		// All four conditions must hold: bit 1 set, bit 2 clear, an office app able to open the
		// file, and the flag true. Options 1 qualifies; options 3 does not. Bit 2 is the same bit
		// that openFileWithScanResult reads as favorite.
		return (options and 1) > 0
				&& (options and 2) == 0
				&& wopiService_.canOpenFile(item)
				&& isScanResultFromCache
	}

	/**
	 * Returns a Pair object consisting of the isReadOnly and the isNeedToOpenInEditMode flags
	 *
	 * @return Pair(isReadOnly, isNeedToOpenInEditMode)
	 */
	private fun resolveEditFlags(
		item: VfsRealItem,
		forceOpenInDefaultAndroidViews: Boolean,
		forceCheckout: Boolean
	): Pair<Boolean, Boolean> {
		// Forcing default views gives read-only with no edit mode. A non-SharePoint connector asks
		// for edit mode only when the item is writable, and SharePoint items that are not SPFile
		// always ask for it. For an SPFile checked out by someone else, edit mode is false and
		// read-only becomes true. forceCheckout always turns edit mode on and makes the file
		// read-only unless the current user holds the checkout.
		val endpoint = endpointManager_.getEndpoint(item.endpointId)
		var isReadOnly = true
		var isNeedToOpenInEditMode: Boolean
		if (forceOpenInDefaultAndroidViews) {
			isNeedToOpenInEditMode = false
		} else {
			isReadOnly = item.isReadOnly
			if (endpoint.isConnector) {
				val connectorEndpoint = endpoint as ConnectorEndpoint
				if (connectorEndpoint.isSharePoint) {
					if (item !is VfsSPFile) {
						isNeedToOpenInEditMode = true
					} else {
						val spSession = endpoint.session
						val serverName = spSession.getServerName()
						val spFile = item as SPFile
						isNeedToOpenInEditMode = if (spFile.isCheckedOut && !spFile.isCheckedOutByUser(
								serverName
							)
						) {
							false
						} else {
							!isReadOnly
						}
						isReadOnly = isReadOnly || !isNeedToOpenInEditMode
						if (forceCheckout) {
							isReadOnly = isReadOnly or !spFile.isCheckedOutByUser(serverName)
							isNeedToOpenInEditMode = true
						}
					}
				} else {
					isNeedToOpenInEditMode = !isReadOnly
				}
			} else {
				// Fenbeza (non-connector) endpoints always request edit mode, with isReadOnly
				// taken from the item.
				isNeedToOpenInEditMode = true
			}
		}
		return Pair.create(isReadOnly, isNeedToOpenInEditMode)
	}

	private fun launchFileViewer(
		activity: Activity,
		endpointGuid: String,
		file: File,
		addToFavorites: Boolean,
		destination: UploadDestination?,
		forceViewer: Boolean
	) {
		// The OpenIn policy is checked again here, so it also blocks the non-viewer path and the
		// fallback after the controller showed nothing.
		if (Policy.OpenInPolicy.Enabled == policyManager_.getOpenInPolicy(endpointGuid)) {
			Toast.makeText(
				context_,
				R.string.files_and_folders_open_in_prohibited,
				Toast.LENGTH_SHORT
			).show()
		} else {
			val intent = intentHelper_
				.createFileViewIntent(file, addToFavorites, destination, forceViewer)
			val fileSize = file.length()
			// AirWatch-managed devices use the result-or-fallback start; others go through the
			// tracked launch with null as its first argument. Both calls receive the file size.
			if (mdmManager_.isAirWatch) {
				intentHelper_.startActivityForResultOrFallback(activity, intent, fileSize)
			} else {
				intentHelper_.launchIntentWithTracking(
					null,
					activity,
					intent,
					fileSize
				)
			}
		}
	}

	/**
	 * A file streams only when its name has a video extension and its access point is a Fenbeza
	 * one whose protocol version passes RetryPolicy.shouldRetry, with a null version treated as 0.
	 * A null name or any other access point type gives false.
	 */
	private fun isStreamableVideo(file: VfsFenbezaFile): Boolean {
		val location = file.location
		val name = location.name
		if (name != null) {
			val hasVideoExt = hasVideoExtension(name)
			if (hasVideoExt) {
				val accPoint = accessPointsDatabaseManager_.getAccessPointOrThrow(
					location.endpointId, location.accessPointId
				)
				if (accPoint is VfsFenbezaAccessPoint) {
					val protocolVersion = accPoint.protocolVersion
					if (RetryPolicy.shouldRetry(protocolVersion ?: 0)) {
						return true
					}
				}
			}
		}
		return false
	}

	private fun hasVideoExtension(s: String): Boolean {
		// The five extensions are matched case-insensitively: CLIP.MP4 matches, but clip.mp4.bak
		// does not.
		val videoExtensions =
			listOf<String>(".mp4", ".webm", ".mov", ".mkv", ".3gp")
		for (e in videoExtensions) {
			// This matches an extension at the end of the lowercased name.
			if (s.lowercase(Locale.US).endsWith(e)) {
				return true
			}
		}
		return false
	}

	/**
	 * Installed as the coroutine exception handler for the WOPI launch, so failures there become a
	 * dismissed dialog and a toast rather than an uncaught exception.
	 */
	private inner class WopiErrorHandler(private val officeApp: OfficeApp) :
		AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
		override fun handleException(coroutineContext: CoroutineContext, error: Throwable) {
			Logger.debug("FileOpenHelper", "Failed to obtain wopi access token: ${error.message}")
			progressDialogDelegate_.dismiss(true)
			// The generic message names the office app. A ConnectException gets a connection
			// message with the generic one as its default, and an HttpResponseException is
			// replaced by the API error text for a Fenbeza endpoint.
			var message = java.lang.String.format(
				context_.getString(R.string.msplaces_opening_error),
				officeApp.displayName
			)
			if(error is ConnectException) {
				message = apiRequestHelper_.getConnectionErrorMessage(
					error,
					message
				)
			} else if (error is HttpResponseException) {
				message = apiRequestHelper_.getErrorMessage(
					Endpoint.EndpointType.ENDPOINT_FENBEZA,
					error
				)
			}
			Toast.makeText(context_, message, Toast.LENGTH_SHORT).show()
		}
	}
}
