/*
 * Defines the synchronization actions a queue runs against an endpoint: creating, renaming and
 * deleting folders and files on the server or locally, and uploading and downloading files for
 * Fenbeza and ran access points. Each action carries a location, a Type, a status and progress
 * counters. execute starts the work, and completion arrives in one of three ways: synchronously,
 * through a session response callback, or through a loader's onFileLoading. The action then moves
 * to Complete, Failed, Canceled or Pending and posts an event to every registered
 * ActionEventHandler. Dependency fields are transient: when an action is read back through Java
 * serialization, readObject rebuilds listeners, demotes InProgress to Waiting and re-injects
 * dependencies through Injector. Ordering and equality come from compareTo, which starts with
 * endpoint id, access point id, comparable path and Type.
 */
package com.fenbeza.android.sync;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.annotations.SerializedName;
import com.fenbeza.android.NotInitializedException;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.tasks.EncryptFileTask;
import com.fenbeza.android.activities.tasks.EncryptFileTaskFactory;
import com.fenbeza.android.auth.sva.SvaAuthChecker;
import com.fenbeza.android.baseloader.BaseLoadingItem;
import com.fenbeza.android.baseloader.FileLoader;
import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.download.https.FenbezaFileDownloadingItem;
import com.fenbeza.android.loader.item.LoadingItemFactory;
import com.fenbeza.android.loading.download.SharePointFileLoader;
import com.fenbeza.android.download.ran.interfaces.RanLoadingItemFactory;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.callback.GetResponseListener;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.services.FileDeletionScheduler;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.upload.factory.FenbezaFileUploadingItem;
import com.fenbeza.android.uploader.factory.UploadItemFactory;
import com.fenbeza.android.uploader.ran.RanFileUploadingItem;
import com.fenbeza.android.utils.ListUtils;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.webapi.WebApiResponse;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.ConnectorHttpResponseException;
import com.fenbeza.android.webapi.models.ErrorInfo;
import com.fenbeza.android.webapi.models.FSItem;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.Folder;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFile;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.models.syncp.FenbezaFolder;

import cz.msebera.android.httpclient.client.HttpResponseException;

import dagger.Lazy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class AndroidSynchronizationAction implements SynchronizationAction {

    private static final long serialVersionUID = 0L;
    private static final String TAG = "AndroidSynchronizationAction";
    private static final String TYPE_FIELD = "TYPE";
    /**
     * Bytes transferred so far and the expected total; getProgress divides the first by the
     * second. Both are plain fields, so they survive serialization. Download and upload callbacks
     * overwrite bytesSynced_ from the loader's progress, and download callbacks also overwrite
     * fileLength_.
     */
    protected long bytesSynced_;
    protected long fileLength_;
    /**
     * Null means the item has no synchronization settings. Download failures then finish as Failed
     * instead of going Pending. Uploads write the encrypted cache copy only when settings exist or
     * free space can be ensured.
     */
    protected VfsItemSynchronizationSettings synchronizationSettings_;
    /**
     * The transient fields here are dependencies that are not serialized. After deserialization
     * readObject restores them through Injector.inject, so a new transient dependency must also be
     * copied there or it stays null on restored actions.
     */
    protected transient OnlineStateManager onlineStateManager_;
    protected transient CacheManager cacheManager_;
    protected transient AccessPointManager accessPointsDatabaseManager_;
    protected transient VfsStore secureStorageFilesManager_;
    protected transient LocalFileManager.TemporaryFileManager temporaryDecryptedStorage_;
    protected transient Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerLazy_;
    protected transient UploadItemFactory fenbezaFileUploadingInterface_;
    protected transient LoadingItemFactory fenbezaFileDownloadingInterface_;
    protected transient RanLoadingItemFactory ranFileDownloadingInterface_;
    protected transient UploadItemFactory ranFileUploadingInterface_;
    protected transient FilesFoldersDatabaseManager filesFoldersDatabaseManager_;
    protected transient VfsStorageManager synchronizationSettingsManager_;
    protected transient VirtualFileSystemManager virtualFileSystemManager_;
    protected transient LocalFileManager localPathsHelper_;
    protected transient FileDeletionScheduler fileSystemServiceHelper_;
    protected transient ApiHelper apiRequestHelper_;
    /**
     * Identifies the item the action works on; comparison, isSameAs, isBelongToFolder and most
     * database lookups are driven by this location. It is final and serialized with the action.
     */
    protected final FileFolderLocation location_;
    /**
     * Cached result of getEndpoint. It is transient, so after deserialization it is looked up
     * again through endpointManager_.
     */
    private transient Endpoint endpoint_;
    /**
     * New actions start as Waiting, with sync priority and Fenbeza data type.
     */
    private ActionStatus status_ = ActionStatus.Waiting;
    private Priority priority_ = Priority.SyncAction;
    private DataType dataType_ = DataType.FenbezaDataAction;
    /**
     * CopyOnWriteArraySet lets the notify loops iterate while listeners register or unregister
     * from other threads, and it ignores duplicate registrations. The set is transient, so
     * readObject creates a new empty one and listeners registered before serialization are not
     * kept.
     */
    private transient CopyOnWriteArraySet<ActionEventHandler> listeners_ = new CopyOnWriteArraySet<>();
    /**
     * Filled by finishWithFailure or setPendingAuth. failureStatusCode_ stays -1 until an
     * HttpResponseException has been seen as the failure or its cause.
     */
    private String failureDescription_ = null;
    private int failureStatusCode_ = -1;
    /**
     * Stored under the JSON key TYPE when Gson serializes the action.
     */
    @SerializedName(TYPE_FIELD) private final Type type_;
    private final int endpointId_;
    private final boolean fromFolderNav_;
    /**
     * Kept outside the protected dependency group but still set by Injector.inject, because
     * getEndpoint needs it to resolve endpoint_.
     */
    private transient EndpointManager endpointManager_;

    /**
     * The constructor is private, so only classes nested in this file can extend
     * AndroidSynchronizationAction. Each subclass passes its own Type and fromFolderNav flag. The
     * constructor only stores references and starts no work; execute does that.
     */
    private AndroidSynchronizationAction(Type type, int endpointId, FileFolderLocation location, VfsItemSynchronizationSettings synchronizationSettings, boolean fromFolderNav, OnlineStateManager onlineStateManager, CacheManager cacheManager, EndpointManager endpointManager, AccessPointManager accessPointsDatabaseManager, VfsStore secureStorageFilesManager, LocalFileManager.TemporaryFileManager temporaryDecryptedStorage, Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerLazy, UploadItemFactory fenbezaFileUploadingInterface, LoadingItemFactory fenbezaFileDownloadingInterface, RanLoadingItemFactory ranFileDownloadingInterface, UploadItemFactory ranFileUploadingInterface, FilesFoldersDatabaseManager filesFoldersDatabaseManager, VfsStorageManager synchronizationSettingsManager, VirtualFileSystemManager virtualFileSystemManager, LocalFileManager localPathsHelper, FileDeletionScheduler fileSystemServiceHelper, ApiHelper apiRequestHelper) {
        type_ = type;
        endpointId_ = endpointId;
        location_ = location;
        synchronizationSettings_ = synchronizationSettings;
        fromFolderNav_ = fromFolderNav;
        onlineStateManager_ = onlineStateManager;
        cacheManager_ = cacheManager;
        endpointManager_ = endpointManager;
        accessPointsDatabaseManager_ = accessPointsDatabaseManager;
        secureStorageFilesManager_ = secureStorageFilesManager;
        temporaryDecryptedStorage_ = temporaryDecryptedStorage;
        synchronizationServiceHandlerLazy_ = synchronizationServiceHandlerLazy;
        fenbezaFileUploadingInterface_ = fenbezaFileUploadingInterface;
        fenbezaFileDownloadingInterface_ = fenbezaFileDownloadingInterface;
        ranFileDownloadingInterface_ = ranFileDownloadingInterface;
        ranFileUploadingInterface_ = ranFileUploadingInterface;
        filesFoldersDatabaseManager_ = filesFoldersDatabaseManager;
        synchronizationSettingsManager_ = synchronizationSettingsManager;
        virtualFileSystemManager_ = virtualFileSystemManager;
        localPathsHelper_ = localPathsHelper;
        fileSystemServiceHelper_ = fileSystemServiceHelper;
        apiRequestHelper_ = apiRequestHelper;
    }

    /**
     * Compares endpoint, access point, name and virtual path but not Type, so an upload and a
     * download of one file count as the same item here. Name and path are compared with equals, so
     * the location's name and path must not be null.
     */
    @Override
    public boolean isSameAs(int endpointId, long syncpointId, String virtualPath, String name) {
        return location_.getEndpointId() == endpointId && location_.getAccessPointId() == syncpointId && location_.getName().equals(name) && location_.getVirtualPath().equals(virtualPath);
    }

    @Override
    public abstract void cancel();

    /**
     * Only download actions override this. For every other action there is no opening download to
     * stop.
     */
    @Override 
    public void cancelOpening() {
        // Stub.
    }

    /**
     * Orders by endpoint id, then access point id, then the comparable full path string. For
     * example, an action on endpoint 2 sorts after one on endpoint 1 whatever their paths are. Ids
     * are compared with > rather than by subtraction, so large long ids cannot overflow the
     * result.
     */
    @Override
    public int compareLocation(int endpointId, long syncpointId, String comparableFullPath) {
        if (location_.getEndpointId() != endpointId) {
            return location_.getEndpointId() > endpointId ? 1 : -1;
        }
        if (location_.getAccessPointId() != syncpointId) {
            return location_.getAccessPointId() > syncpointId ? 1 : -1;
        }
        return getComparableFullPath().compareTo(comparableFullPath);
    }

    /**
     * Shared first stage of every compareTo in this file: location first, then Type in enum
     * declaration order, so UploadFile sorts before DownloadFile. Subclasses add their own tie
     * breakers only when this returns 0. That is why their casts of other to their own class are
     * reached only for actions of the same Type.
     */
    protected int compareToGenericAction(SynchronizationAction other) {
        int result = compareLocation(other.getEndpointId(), other.getSyncpointId(), other.getComparableFullPath());
        if (result != 0) {
            return result;
        }
        if (getType() != other.getType()) {
            return getType().compareTo(other.getType());
        }
        return 0;
    }

    @Override
    public abstract void execute();

    @Override
    public boolean equals(Object other) {
        // Equality means compareTo returns 0. Two actions are equal when location, Type and any
        // subclass tie breaker match, even if their status or progress differ.
        return other instanceof SynchronizationAction && compareTo((SynchronizationAction) other) == 0;
    }

    /**
     * Each finish helper sets the status before posting the finish event, so a handler that calls
     * getStatus sees the final state. Cancel and success pass a null failure reason, which arrives
     * as null in onFinished.
     */
    protected void finishAfterCancel() {
        setStatus(ActionStatus.Canceled);
        notifyListenerAboutFinish(null);
    }

    protected void finishSuccessfully() {
        setStatus(ActionStatus.Complete);
        notifyListenerAboutFinish(null);
    }

    /**
     * The description prefers the cause's message: a wrapper whose cause has the message "timeout"
     * reports "timeout", not the wrapper's own text. With no message anywhere it becomes "unknown
     * error". The status code comes from the failure itself or its direct cause. If neither is an
     * HttpResponseException, the previous code is kept, which is -1 initially.
     */
    protected void finishWithFailure(Throwable failure) {
        Preconditions.requireNonNull(failure);
        Throwable cause = failure.getCause();
        if (cause != null) {
            failureDescription_ = cause.getMessage();
        } else {
            failureDescription_ = failure.getMessage();
        }
        if (failureDescription_ == null) {
            failureDescription_ = "unknown error";
        }
        if (failure instanceof HttpResponseException) {
            failureStatusCode_ = ((HttpResponseException) failure).getStatusCode();
        } else if (cause instanceof HttpResponseException) {
            failureStatusCode_ = ((HttpResponseException) cause).getStatusCode();
        }
        // Status is Failed before listeners receive the finish event carrying this failure in the
        // message bundle.
        setStatus(ActionStatus.Failed);
        notifyListenerAboutFinish(failure);
    }

    @Override
    public long getBytesSynced() {
        return bytesSynced_;
    }

    @Override
    public String getComparableFullPath() {
        return location_.getComparableFullPath();
    }

    @Override
    public DataType getDataType() {
        return dataType_;
    }

    /**
     * Looks the endpoint up once and caches it. After deserialization the cache is empty and the
     * first call uses the re-injected endpointManager_. A null result is not cached, so the next
     * call looks it up again.
     */
    public Endpoint getEndpoint() {
        if (endpoint_ == null) {
            endpoint_ = endpointManager_.getEndpoint(getEndpointId());
        }
        return endpoint_;
    }

    @Override
    public int getEndpointId() {
        return endpointId_;
    }

    @Override
    public String getFailureDescription() {
        return failureDescription_;
    }

    @Override
    public int getFailureStatusCode() {
        return failureStatusCode_;
    }

    @Override
    public long getFileLength() {
        return fileLength_;
    }

    public FileFolderLocation getLocation() {
        return location_;
    }

    @Override
    public String getName() {
        return location_.getName();
    }

    @Override
    public Priority getPriority() {
        return priority_;
    }

    /**
     * Returns a percentage with two decimals, rounded half up (rounding mode 4 of BigDecimal): 1
     * of 3 bytes gives 33.33 and 2 of 3 gives 66.67. A zero length reports 100, so empty files and
     * folder actions never divide by zero.
     */
    @Override
    public float getProgress() {
        long total = getFileLength();
        if (total == 0) {
            return 100.0F;
        }
        return new BigDecimal((double) getBytesSynced() * 100.0 / (double) total).setScale(2, 4).floatValue();
    }

    /**
     * getStatus and setStatus are synchronized on the action, but the isCanceled, isComplete and
     * similar checks read status_ directly without taking the lock.
     */
    @Override
    public synchronized ActionStatus getStatus() {
        return status_;
    }

    @Override
    public VfsItemSynchronizationSettings getSynchronizationSettings() {
        return synchronizationSettings_;
    }

    @Override
    public long getSyncpointId() {
        return location_.getAccessPointId();
    }

    @Override
    public Type getType() {
        return type_;
    }

    @Override
    public String getVirtualPath() {
        return location_.getVirtualPath();
    }

    /**
     * An action on a different endpoint or access point never belongs. A file action belongs when
     * its path starts with the folder's comparable folder path. A folder action also matches when
     * its full path equals the folder's full path, so an action on the folder itself counts as
     * belonging to it.
     */
    @Override
    public boolean isBelongToFolder(FileFolderLocation folderLocation) {
        if (location_.getEndpointId() != folderLocation.getEndpointId() || location_.getAccessPointId() != folderLocation.getAccessPointId()) {
            return false;
        }
        if (type_.isFolderAction()) {
            if (getComparableFullPath().startsWith(folderLocation.getComparableFolderPath())) {
                return true;
            }
            return getComparableFullPath().equals(folderLocation.getComparableFullPath());
        }
        return getComparableFullPath().startsWith(folderLocation.getComparableFolderPath());
    }

    @Override
    public boolean isCanceled() {
        return status_ == ActionStatus.Canceled;
    }

    @Override
    public boolean isComparableSyncAction() {
        return true;
    }

    @Override
    public boolean isComplete() {
        return status_ == ActionStatus.Complete;
    }

    @Override
    public boolean isFailed() {
        return status_ == ActionStatus.Failed;
    }

    @Override
    public boolean isFromFolderNav() {
        return fromFolderNav_;
    }

    @Override
    public boolean isInProgress() {
        return status_ == ActionStatus.InProgress;
    }

    @Override
    public boolean isNotificationEnabled() {
        return true;
    }

    @Override
    public boolean isPaused() {
        return status_ == ActionStatus.Paused;
    }

    @Override
    public boolean isPending() {
        return status_ == ActionStatus.Pending;
    }

    /**
     * Ready means the queue may start the action: it is Waiting, or it is Paused and can resume.
     * Pending, InProgress and the finished states are not ready.
     */
    @Override
    public boolean isReady() {
        ActionStatus status = status_;
        return status == ActionStatus.Waiting || status == ActionStatus.Paused;
    }

    /**
     * Both actions must also report isComparableSyncAction. A DownloadFenbezaFileAction for an
     * older version returns false there, so it never matches any action.
     */
    @Override
    public boolean isSameAs(SynchronizationAction action) {
        return isSameAs(action.getEndpointId(), action.getSyncpointId(), action.getVirtualPath(), action.getName()) && action.isComparableSyncAction() && isComparableSyncAction();
    }

    @Override
    public boolean isUserAction() {
        return getPriority() == Priority.UserAction;
    }

    /**
     * Looks up the access point of this location and asks SvaAuthChecker whether it needs
     * re-authentication. The delete server file and delete server folder actions override this to
     * always return false.
     */
    @Override
    public boolean isUserAuthorizationRequired() {
        VfsAccessPoint vfsAccessPoint = this.accessPointsDatabaseManager_.getAccessPoint(this.location_.getEndpointId(), this.location_.getAccessPointId());
        return SvaAuthChecker.INSTANCE.requiresReAuth(vfsAccessPoint);
    }

    @Override
    public boolean isWaiting() {
        return status_ == ActionStatus.Waiting;
    }

    @Override
    public abstract void pause();

    /**
     * Null listeners are ignored. The null check on listeners_ also covers actions whose set has
     * not been rebuilt yet.
     */
    @Override
    public void registerListener(ActionEventHandler listener) {
        if (listener != null && listeners_ != null) {
            listeners_.add(listener);
        }
    }

    @Override
    public abstract void relaunch();

    /**
     * Only moves the action back to Waiting. Progress, failure description and status code stay as
     * they were; UploadRanFileAction also clears its additional error info.
     */
    @Override
    public void reset() {
        setStatus(ActionStatus.Waiting);
    }

    @Override
    public void resetListeners() {
        if (listeners_ != null) {
            listeners_.clear();
        }
    }

    @Override
    public void setDataType(DataType dataType) {
        dataType_ = dataType;
    }

    /**
     * Finished actions (Canceled, Complete, Failed) are left alone. Otherwise the subclass pause
     * runs first, then the status becomes Pending and listeners get a pending event with no cause,
     * which handleMessage turns into onPending(action, false).
     */
    @Override
    public void setPending() {
        if (getStatus() != ActionStatus.Canceled && getStatus() != ActionStatus.Complete && getStatus() != ActionStatus.Failed) {
            pause();
            setStatus(ActionStatus.Pending);
            notifyListenerAboutPending(null);
        }
    }

    /**
     * Works like setPending, but the failure description and HTTP status code are taken from the
     * cause of ex. Because ex is not null, postEvent sets arg1 to 42, so listeners get
     * onPending(action, true) and can tell this case from a plain pending.
     */
    public void setPendingAuth(Throwable ex) {
        if (getStatus() != ActionStatus.Canceled && getStatus() != ActionStatus.Complete && getStatus() != ActionStatus.Failed) {
            pause();
            setStatus(ActionStatus.Pending);
            Throwable cause = ex.getCause();
            failureDescription_ = cause.getMessage();
            failureStatusCode_ = ((HttpResponseException) cause).getStatusCode();
            notifyListenerAboutPending(ex);
        }
    }
    @Override public void setPriority(Priority priority){priority_ = priority;}
    /**
     * Subclasses call this when work begins. The status becomes InProgress and a start event is
     * posted, which handlers receive as onStarted.
     */
    protected void setStarted(){setStatus(ActionStatus.InProgress);notifyListenerAboutStart();}
    /**
     * Package-private and synchronized. It changes the status without notifying anyone, so callers
     * that need an event use setStarted or the finish helpers instead.
     */
    synchronized void setStatus(ActionStatus status){status_ = status;}
    /**
     * Stores a new VfsItemSynchronizationSettings built from the argument's four values, so later
     * changes to the caller's object do not reach this action. A null argument throws
     * NullPointerException.
     */
    @Override public void setSynchronizationSettings(VfsItemSynchronizationSettings synchronizationSettings){synchronizationSettings_ = new VfsItemSynchronizationSettings(synchronizationSettings.getSynchronizationCondition(), synchronizationSettings.isDirectlySynchronized(), synchronizationSettings.getDirectlySynchronizingFolderName(), synchronizationSettings.isTopMost());}
    @Override public String toString(){return getClass().getSimpleName() + "{status_=" + status_ + ", type_=" + type_ + ", priority_=" + priority_ + ", dataType_=" + dataType_ + "}";}
    @Override
    public void unregisterListener(ActionEventHandler listener) {
        if (listeners_ != null) {
            listeners_.remove(listener);
        }
    }

    /**
     * Runs on Java deserialization. An action saved while InProgress comes back as Waiting,
     * because its transient loader item is gone and nothing would report its progress. Listeners
     * start empty, and the Dagger legacy component's injector restores every transient dependency.
     */
    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
        inputStream.defaultReadObject();
        if (status_ == ActionStatus.InProgress) {
            status_ = ActionStatus.Waiting;
        }
        listeners_ = new CopyOnWriteArraySet<>();
        // Transient dependencies are not serialized and have to be injected again.
        DaggerInitializer.getLegacyComponent().getActionInjector().inject(this);
    }

    /**
     * Event codes posted to handlers are 1 start, 2 progress, 3 pending and 4 finish, decoded by
     * ActionEventHandler.handleMessage. Each listener gets its own Message, and delivery happens
     * later on that handler's Looper thread, not inside this call.
     */
    private void notifyListenerAboutFinish(Throwable failure) {
        for (ActionEventHandler listener : ListUtils.nullToEmpty(listeners_)) {
            listener.postEvent(4, this, failure);
        }
    }

    private void notifyListenerAboutPending(Throwable cause) {
        for (ActionEventHandler listener : ListUtils.nullToEmpty(listeners_)) {
            listener.postEvent(3, this, cause);
        }
    }

    private void notifyListenerAboutStart() {
        for (ActionEventHandler listener : ListUtils.nullToEmpty(listeners_)) {
            listener.postEvent(1, this, null);
        }
    }

    /**
     * Package-private so the download and upload callbacks in this file can report progress.
     * Progress events carry no failure.
     */
    void notifyListenerAboutProgress() {
        for (ActionEventHandler listener : ListUtils.nullToEmpty(listeners_)) {
            listener.postEvent(2, this, null);
        }
    }

    /**
     * Lifecycle: new actions are Waiting. setStarted moves an action to InProgress, pause to
     * Paused and setPending to Pending. The finish helpers move it to Complete, Failed or
     * Canceled, and readObject, reset and relaunch bring it back to Waiting.
     */
    public enum ActionStatus {
        Waiting,
        InProgress,
        Complete,
        Failed,
        Paused,
        Pending,
        Canceled;

        /**
         * Waiting, InProgress, Failed, Paused and Pending can still be canceled; only Complete and
         * Canceled cannot. Download and upload relaunch also use this as their guard, so a
         * completed action cannot be relaunched.
         */
        public boolean isCancelable() {
            return this != Complete && this != Canceled;
        }

        @Override
        public String toString() {
            // Each constant returns the same text as its name.
            switch (this) {
                case Waiting:
                    return "Waiting";
                case InProgress:
                    return "InProgress";
                case Complete:
                    return "Complete";
                case Failed:
                    return "Failed";
                case Paused:
                    return "Paused";
                case Pending:
                    return "Pending";
                case Canceled:
                    return "Canceled";
                default:
                    return super.toString();
            }
        }
    }

    /**
     * UserAction marks actions started by the user; isUserAction, download cancel, upload isReady
     * and upload relaunch check it. SyncAction is the default for new actions.
     */
    public enum Priority {
        UserAction,
        SyncAction
    }

    /**
     * The ran download and upload actions switch to ConnectorDataAction in their constructors;
     * every other action keeps FenbezaDataAction.
     */
    public enum DataType {
        FenbezaDataAction,
        ConnectorDataAction
    }

    /**
     * Normal is kept only for Fenbeza items in the delete local file, delete server file and
     * delete server folder actions; their constructors force Permanent otherwise.
     * DeleteLocalFolderAction uses whatever type it is given.
     */
    public enum DeletionType {
        Normal,
        Permanent
    }

    /**
     * Declaration order matters: compareToGenericAction uses enum compareTo, so actions with an
     * equal location sort in this order, with UploadFile first.
     */
    public enum Type {
        UploadFile,
        DownloadFile,
        DeleteLocalFile,
        DeleteServerFile,
        CreateServerFolder,
        RenameServerFolder,
        RenameServerFile,
        CreateLocalFolderRecord,
        DeleteLocalFolder,
        DeleteServerFolder;

        /**
         * UploadFile alone is in First; every other Type is in Second.
         */
        public enum ActionGroup {
            First,
            Second
        }

        /**
         * A null group matches every Type, so callers can pass null to select all actions.
         */
        boolean isBelongToGroup(ActionGroup group) {
            return group == null || getActionGroup() == group;
        }

        /**
         * Returns a localized verb from the app resources for display. The four delete types share
         * one string, the two rename types another and the two create types a third.
         */
        String toShortString(Context context) {
            switch (this) {
                case UploadFile:
                    return context.getString(R.string.uploading);
                case DownloadFile:
                    return context.getString(R.string.downloading);
                case DeleteLocalFile:
                case DeleteServerFile:
                case DeleteServerFolder:
                case DeleteLocalFolder:
                    return context.getString(R.string.deleting);
                case RenameServerFile:
                case RenameServerFolder:
                    return context.getString(R.string.renaming);
                case CreateServerFolder:
                case CreateLocalFolderRecord:
                    return context.getString(R.string.creating);
            }
            return super.toString();
        }

        /**
         * Maps each constant to its group; adding a Type requires a case here, or the call throws
         * IllegalArgumentException.
         */
        public ActionGroup getActionGroup() {
            switch (this) {
                case UploadFile:
                    return ActionGroup.First;
                case DownloadFile:
                case DeleteLocalFile:
                case DeleteServerFile:
                case DeleteLocalFolder:
                case DeleteServerFolder:
                case RenameServerFile:
                case RenameServerFolder:
                case CreateServerFolder:
                case CreateLocalFolderRecord:
                    return ActionGroup.Second;
            }
            throw new IllegalArgumentException("Unknown action type: " + this);
        }

        /**
         * Deletes and renames count as destructive. Uploads, downloads and folder creations do
         * not.
         */
        public boolean isDestructive() {
            switch (this) {
                case UploadFile:
                case DownloadFile:
                case CreateLocalFolderRecord:
                case CreateServerFolder:
                    return false;
                case DeleteLocalFile:
                case DeleteServerFile:
                case RenameServerFile:
                case DeleteLocalFolder:
                case DeleteServerFolder:
                case RenameServerFolder:
                    return true;
                default:
                    throw new IllegalArgumentException("Unknown action type: " + this);
            }
        }

        /**
         * isBelongToFolder uses this to also accept an exact path match for folder actions.
         */
        public boolean isFolderAction() {
            switch (this) {
                case UploadFile:
                case DownloadFile:
                case DeleteLocalFile:
                case DeleteServerFile:
                case RenameServerFile:
                    return false;
                case DeleteLocalFolder:
                case DeleteServerFolder:
                case RenameServerFolder:
                case CreateServerFolder:
                case CreateLocalFolderRecord:
                    return true;
                default:
                    throw new IllegalArgumentException("Unknown action type: " + this);
            }
        }

        /**
         * True only for the three types that change local state without a server call:
         * DeleteLocalFile, CreateLocalFolderRecord and DeleteLocalFolder.
         */
        public boolean isLocal() {
            switch (this) {
                case UploadFile:
                case DownloadFile:
                case DeleteServerFile:
                case RenameServerFile:
                case CreateServerFolder:
                case DeleteServerFolder:
                case RenameServerFolder:
                    return false;
                case DeleteLocalFile:
                case CreateLocalFolderRecord:
                case DeleteLocalFolder:
                    return true;
                default:
                    throw new IllegalArgumentException("Unknown action type: " + this);
            }
        }

        /**
         * Mostly the constant name, but CreateLocalFolderRecord prints as CreateLocalFolder, so
         * passing this text to valueOf would fail for that type.
         */
        @Override
        public String toString() {
            switch (this){
                case UploadFile:return "UploadFile";
                case DownloadFile:return "DownloadFile";
                case DeleteLocalFile:return "DeleteLocalFile";
                case DeleteServerFile:return "DeleteServerFile";
                case RenameServerFile:return "RenameServerFile";
                case CreateServerFolder:return "CreateServerFolder";
                case CreateLocalFolderRecord:return "CreateLocalFolder";
                case DeleteLocalFolder:return "DeleteLocalFolder";
                case DeleteServerFolder:return "DeleteServerFolder";
                case RenameServerFolder:return "RenameServerFolder";
                default:return super.toString();
            }
        }
    }

    /**
     * Restores the transient dependencies of an action.
     */
    public static class Injector {
        /**
         * Holds one instance of each dependency, provided once by the dependency graph and shared
         * by every restored action. encryptFileTaskFactory is only given to upload actions.
         */
        private final OnlineStateManager onlineStateManager;
        private final CacheManager cacheManager;
        private final EndpointManager endpointManager;
        private final AccessPointManager accessPointsDatabaseManager;
        private final VfsStore secureStorageFilesManager;
        private final LocalFileManager.TemporaryFileManager temporaryDecryptedStorage;
        private final Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerLazy;
        private final UploadItemFactory fenbezaFileUploadingInterface;
        private final LoadingItemFactory fenbezaFileDownloadingInterface;
        private final RanLoadingItemFactory ranFileDownloadingInterface;
        private final UploadItemFactory ranFileUploadingInterface;
        private final FilesFoldersDatabaseManager filesFoldersDatabaseManager;
        private final VfsStorageManager synchronizationSettingsManager;
        private final VirtualFileSystemManager virtualFileSystemManager;
        private final LocalFileManager localPathsHelper;
        private final FileDeletionScheduler fileSystemServiceHelper;
        private final ApiHelper apiRequestHelper;
        private final EncryptFileTaskFactory encryptFileTaskFactory;

        /**
         * Takes the same dependencies as the action constructors plus the encrypt factory, in the
         * same order, so wiring stays aligned with the constructor argument lists.
         */
        public Injector(OnlineStateManager onlineStateManager, CacheManager cacheManager, EndpointManager endpointManager, AccessPointManager accessPointsDatabaseManager, VfsStore secureStorageFilesManager, LocalFileManager.TemporaryFileManager temporaryDecryptedStorage, Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerLazy, UploadItemFactory fenbezaFileUploadingInterface, LoadingItemFactory fenbezaFileDownloadingInterface, RanLoadingItemFactory ranFileDownloadingInterface, UploadItemFactory ranFileUploadingInterface, FilesFoldersDatabaseManager filesFoldersDatabaseManager, VfsStorageManager synchronizationSettingsManager, VirtualFileSystemManager virtualFileSystemManager, LocalFileManager localPathsHelper, FileDeletionScheduler fileSystemServiceHelper, ApiHelper apiRequestHelper, EncryptFileTaskFactory encryptFileTaskFactory) {
            this.onlineStateManager = onlineStateManager;
            this.cacheManager = cacheManager;
            this.endpointManager = endpointManager;
            this.accessPointsDatabaseManager = accessPointsDatabaseManager;
            this.secureStorageFilesManager = secureStorageFilesManager;
            this.temporaryDecryptedStorage = temporaryDecryptedStorage;
            this.synchronizationServiceHandlerLazy = synchronizationServiceHandlerLazy;
            this.fenbezaFileUploadingInterface = fenbezaFileUploadingInterface;
            this.fenbezaFileDownloadingInterface = fenbezaFileDownloadingInterface;
            this.ranFileDownloadingInterface = ranFileDownloadingInterface;
            this.ranFileUploadingInterface = ranFileUploadingInterface;
            this.filesFoldersDatabaseManager = filesFoldersDatabaseManager;
            this.synchronizationSettingsManager = synchronizationSettingsManager;
            this.virtualFileSystemManager = virtualFileSystemManager;
            this.localPathsHelper = localPathsHelper;
            this.fileSystemServiceHelper = fileSystemServiceHelper;
            this.apiRequestHelper = apiRequestHelper;
            this.encryptFileTaskFactory = encryptFileTaskFactory;
        }

        /**
         * Called from readObject for each deserialized action. Copies each dependency into the
         * action's transient fields, including the private endpointManager_. The encrypt factory
         * is set only when the action is an UploadFileAction.
         */
        public void inject(AndroidSynchronizationAction action) {
            action.onlineStateManager_ = onlineStateManager;
            action.cacheManager_ = cacheManager;
            action.endpointManager_ = endpointManager;
            action.accessPointsDatabaseManager_ = accessPointsDatabaseManager;
            action.secureStorageFilesManager_ = secureStorageFilesManager;
            action.temporaryDecryptedStorage_ = temporaryDecryptedStorage;
            action.synchronizationServiceHandlerLazy_ = synchronizationServiceHandlerLazy;
            action.fenbezaFileUploadingInterface_ = fenbezaFileUploadingInterface;
            action.fenbezaFileDownloadingInterface_ = fenbezaFileDownloadingInterface;
            action.ranFileDownloadingInterface_ = ranFileDownloadingInterface;
            action.ranFileUploadingInterface_ = ranFileUploadingInterface;
            action.filesFoldersDatabaseManager_ = filesFoldersDatabaseManager;
            action.synchronizationSettingsManager_ = synchronizationSettingsManager;
            action.virtualFileSystemManager_ = virtualFileSystemManager;
            action.localPathsHelper_ = localPathsHelper;
            action.fileSystemServiceHelper_ = fileSystemServiceHelper;
            action.apiRequestHelper_ = apiRequestHelper;
            if (action instanceof UploadFileAction) {
                ((UploadFileAction) action).encryptFileTaskFactory_ = encryptFileTaskFactory;
            }
        }
    }

    /**
     * An Android Handler that turns action events into callbacks on its Looper thread. Subclasses
     * override onStarted, onProgress, onPending and onFinished, and the defaults do nothing. The
     * no-argument constructor binds to the current thread's Looper, so it must be created on a
     * thread that has one.
     */
    public static class ActionEventHandler extends Handler {
        public ActionEventHandler() {}

        protected ActionEventHandler(Looper looper) {
            super(looper);
        }

        /**
         * Message.what holds the event code and obj the action. Finish events always carry a
         * Bundle under FAILURE_REASON, holding null on success, so handleMessage can read it in
         * every case. A pending event with a cause sets arg1 to 42; all other messages keep arg1
         * at 0.
         */
        private void postEvent(int eventType, SynchronizationAction action, Throwable failureReason) {
            Message message = obtainMessage(eventType, action);
            if (eventType == 4) {
                Bundle data = new Bundle();
                data.putSerializable("FAILURE_REASON", failureReason);
                message.setData(data);
            } else if (eventType == 3 && failureReason != null) {
                message.arg1=42;
            }
            sendMessage(message);
        }

        public void onFinished(SynchronizationAction action, Throwable failureReason) {}

        public void onPending(SynchronizationAction action, boolean manualCancel) {}

        protected void onProgress(SynchronizationAction action) {}

        protected void onStarted(SynchronizationAction action) {}

        /**
         * Decodes the four event codes back into callbacks; any other what value throws
         * IllegalArgumentException. A NotInitializedException thrown by a callback is logged and
         * then rethrown to the Looper.
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        onStarted((SynchronizationAction) msg.obj);
                        break;
                    case 2:
                        onProgress((SynchronizationAction) msg.obj);
                        break;
                    case 3:
                        onPending((SynchronizationAction) msg.obj, msg.arg1==42);
                        break;
                    case 4:
                        onFinished((SynchronizationAction) msg.obj, (Throwable) msg.getData().getSerializable("FAILURE_REASON"));
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown message WHAT field in message: " + msg);
                }
            } catch (NotInitializedException e) {
                Logger.errorException(AndroidSynchronizationAction.TAG, "Error during processing handleMessage()", e);
                throw e;
            }
        }
    }

    /**
     * An action that does nothing. It is typed DownloadFile with fromFolderNav false; execute
     * finishes successfully at once and cancel always finishes as Canceled, even if the action has
     * already finished.
     */
    public static class EmptySynchronizationAction extends AndroidSynchronizationAction {

        EmptySynchronizationAction(int endpointId, FileFolderLocation itemLocation, VfsItemSynchronizationSettings synchronizationSettings, OnlineStateManager onlineStateManager, CacheManager cacheManager, EndpointManager endpointManager, AccessPointManager accessPointsDatabaseManager, VfsStore secureStorageFilesManager, LocalFileManager.TemporaryFileManager temporaryDecryptedStorage, Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerLazy, UploadItemFactory fenbezaFileUploadingInterface, LoadingItemFactory fenbezaFileDownloadingInterface, RanLoadingItemFactory ranFileDownloadingInterface, UploadItemFactory ranFileUploadingInterface, FilesFoldersDatabaseManager filesFoldersDatabaseManager, VfsStorageManager synchronizationSettingsManager, VirtualFileSystemManager virtualFileSystemManager, LocalFileManager localPathsHelper, FileDeletionScheduler fileSystemServiceHelper, ApiHelper apiRequestHelper) {
            super(AndroidSynchronizationAction.Type.DownloadFile, endpointId, itemLocation, synchronizationSettings, false, onlineStateManager, cacheManager, endpointManager, accessPointsDatabaseManager, secureStorageFilesManager, temporaryDecryptedStorage, synchronizationServiceHandlerLazy, fenbezaFileUploadingInterface, fenbezaFileDownloadingInterface, ranFileDownloadingInterface, ranFileUploadingInterface, filesFoldersDatabaseManager, synchronizationSettingsManager, virtualFileSystemManager, localPathsHelper, fileSystemServiceHelper, apiRequestHelper);
        }

        @Override
        public void cancel() {
            finishAfterCancel();
        }

        @Override
        public void execute() {
            finishSuccessfully();
        }

        @Override
        public int compareTo(SynchronizationAction other) {
            return compareToGenericAction(other);
        }

        @Override
        public void pause() {
            // Nothing to stop.
        }

        @Override
        public void relaunch() {
            // Nothing to do.
        }
    }

    /**
     * Builds or restores the local record of a folder. writable picks a plain FileFolderLocation,
     * otherwise an SPFileFolderLocation is used; the access point name is null in both. folderId_
     * is the id given to the FenbezaFolder built when no folder record exists.
     */
    public static class CreateLocalFolderAction extends AndroidSynchronizationAction {
        private static final long serialVersionUID = 13;
        long folderId_;

        CreateLocalFolderAction(int endpointId, boolean writable, long syncpointId, long folderId, String folderVirtualPath, String folderName, VfsItemSynchronizationSettings synchronizationSettings, OnlineStateManager onlineStateManager, CacheManager cacheManager, EndpointManager endpointManager, AccessPointManager accessPointsDatabaseManager, VfsStore secureStorageFilesManager, LocalFileManager.TemporaryFileManager temporaryDecryptedStorage, Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerLazy, UploadItemFactory fenbezaFileUploadingInterface, LoadingItemFactory fenbezaFileDownloadingInterface, RanLoadingItemFactory ranFileDownloadingInterface, UploadItemFactory ranFileUploadingInterface, FilesFoldersDatabaseManager filesFoldersDatabaseManager, VfsStorageManager synchronizationSettingsManager, VirtualFileSystemManager virtualFileSystemManager, LocalFileManager localPathsHelper, FileDeletionScheduler fileSystemServiceHelper, ApiHelper apiRequestHelper) {
            super(AndroidSynchronizationAction.Type.CreateLocalFolderRecord, endpointId, writable ? new FileFolderLocation(endpointId, syncpointId, null, folderVirtualPath, folderName) : new SPFileFolderLocation(endpointId, syncpointId, null, folderVirtualPath, folderName, null), synchronizationSettings, true, onlineStateManager, cacheManager, endpointManager, accessPointsDatabaseManager, secureStorageFilesManager, temporaryDecryptedStorage, synchronizationServiceHandlerLazy, fenbezaFileUploadingInterface, fenbezaFileDownloadingInterface, ranFileDownloadingInterface, ranFileUploadingInterface, filesFoldersDatabaseManager, synchronizationSettingsManager, virtualFileSystemManager, localPathsHelper, fileSystemServiceHelper, apiRequestHelper);
            folderId_ = folderId;
        }

        @Override
        public void pause() {
            // Nothing to stop.
        }

        /**
         * Cancel only finishes while the status is still cancelable. There is no running work to
         * stop, because execute does everything synchronously.
         */
        @Override
        public void cancel() {
            if (getStatus().isCancelable()) {

                finishAfterCancel();
            }
        }

        @Override
        public void execute() {
            try {
                if (false) {
                    throw (EndpointNotValidException) null;
                }
                // Status is InProgress before the database work, which runs synchronously on the
                // caller's thread.
                setStarted();
                VfsRealItem folderInfo = filesFoldersDatabaseManager_.findItemByName(getEndpointId(), location_.getAccessPointId(), location_.getVirtualPath(), location_.getName());
                // There are three cases. An existing Folder record is updated, and a failed update
                // ends the action as Failed. An existing record that is not a Folder, or no record
                // at all, leads to invalidateFolder with a new FenbezaFolder built from this
                // location and folderId_.
                if (folderInfo != null) {
                    if (folderInfo instanceof Folder) {
                        Folder folder = (Folder) folderInfo;
                        // A Fenbeza folder is rebuilt from its location and id with the flag
                        // set to false before updateFolder. Other folder types go in unchanged.
                        if (folderInfo instanceof FenbezaFolder) {
                            folder = new FenbezaFolder(folder.getLocation(), ((FenbezaFolder) folder).getFolderId(), false);
                        }
                        if (!virtualFileSystemManager_.updateFolder(getEndpointId(), folder, null)) {
                            finishWithFailure(new Exception("Could not restore local folder in DB: " + location_.getVirtualPath() + location_.getName()));
                            return;
                        }
                    } else {
                        virtualFileSystemManager_.invalidateFolder(getEndpointId(), new FenbezaFolder(location_, folderId_, false));
                    }
                } else {
                    virtualFileSystemManager_.invalidateFolder(getEndpointId(), new FenbezaFolder(location_, folderId_, false));
                }
                // The record is read again because the update or invalidate may have created or
                // changed it. Folder processing starts only when the record exists, has
                // synchronization settings and is not excluded; the action then finishes without
                // waiting for that processing.
                folderInfo = filesFoldersDatabaseManager_.findItemByName(getEndpointId(), location_.getAccessPointId(), location_.getVirtualPath(), location_.getName());
                if (!(folderInfo == null || folderInfo.getSynchronizationSettings() == null || folderInfo.isExcludedFromSynchronization())) {
                    synchronizationServiceHandlerLazy_.get().launchFolderProcessing(getEndpointId(), folderInfo);
                }
                finishSuccessfully();
            } catch (EndpointNotValidException ex) {
                Logger.warning(AndroidSynchronizationAction.TAG, "Execute for create local folder failed. " + ex.getMessage());
                finishWithFailure(ex);
            }
        }

        @Override
        public void relaunch() {
            // Nothing to do.
        }

        @Override
        public int compareTo(SynchronizationAction other) {
            int result = compareToGenericAction(other);
            if (result != 0) {
                return result;
            }
            return 0;
        }
    }

    /**
     * Creates a folder on the server through the endpoint session. parentFolderId_ is neither
     * final nor transient, so a value resolved in execute is stored and kept across serialization,
     * and a later run skips the lookup.
     */
    public static class CreateServerFolderAction extends AndroidSynchronizationAction {
        private static final long serialVersionUID = 12;
        long parentFolderId_;

        public CreateServerFolderAction(int endpointId, FileFolderLocation itemLocation, long parentFolderId, VfsItemSynchronizationSettings synchronizationSettings, OnlineStateManager onlineStateManager, CacheManager cacheManager, EndpointManager endpointManager, AccessPointManager accessPointsDatabaseManager, VfsStore secureStorageFilesManager, LocalFileManager.TemporaryFileManager temporaryDecryptedStorage, Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerLazy, UploadItemFactory fenbezaFileUploadingInterface, LoadingItemFactory fenbezaFileDownloadingInterface, RanLoadingItemFactory ranFileDownloadingInterface, UploadItemFactory ranFileUploadingInterface, FilesFoldersDatabaseManager filesFoldersDatabaseManager, VfsStorageManager synchronizationSettingsManager, VirtualFileSystemManager virtualFileSystemManager, LocalFileManager localPathsHelper, FileDeletionScheduler fileSystemServiceHelper, ApiHelper apiRequestHelper) {
            super(AndroidSynchronizationAction.Type.CreateServerFolder, endpointId, itemLocation, synchronizationSettings, true, onlineStateManager, cacheManager, endpointManager, accessPointsDatabaseManager, secureStorageFilesManager, temporaryDecryptedStorage, synchronizationServiceHandlerLazy, fenbezaFileUploadingInterface, fenbezaFileDownloadingInterface, ranFileDownloadingInterface, ranFileUploadingInterface, filesFoldersDatabaseManager, synchronizationSettingsManager, virtualFileSystemManager, localPathsHelper, fileSystemServiceHelper, apiRequestHelper);
            parentFolderId_ = parentFolderId;
        }

        @Override
        public void pause() {
            // Nothing to stop.
        }

        @Override
        public void cancel() {
            if (getStatus().isCancelable()) {

                finishAfterCancel();
            }
        }

        @Override
        public void execute() {
            try {
                if (false) {
                    throw (EndpointNotValidException) null;
                }
                Session connectorSession = getEndpoint().getSession();
                setStarted();
                // The parent id is resolved only when the location has no access point name and no
                // parent id was given (-1). The virtual path is split by the endpoint's path type
                // into the parent's path and name, then countItems returns the id for the server
                // call. Per the failure messages, -999 means the parent is missing and -1 a local
                // only folder; both fail without a server call.
                if (location_.getAccessPointName() == null && parentFolderId_ == -1) {
                    String[] splittedPath = VirtualPathHelper.splitPath(getVirtualPath(), getEndpoint().getPathType());

                    long parentFolderId = filesFoldersDatabaseManager_.countItems(location_.getEndpointId(), location_.getAccessPointId(), splittedPath[0], splittedPath[1]);
                    parentFolderId_ = parentFolderId;
                    if (parentFolderId == -999) {
                        finishWithFailure(new Exception("Parent folder does not exist: " + splittedPath[0] + splittedPath[1]));
                        return;
                    } else if (parentFolderId_ == -1) {
                        finishWithFailure(new Exception("Could not create server folder inside local only folder: " + location_.getVirtualPath() + location_.getName()));
                        return;
                    }
                }
                // Completion happens in the response callback, after execute has returned.
                // getOrThrow rethrows the request's ConnectException or HttpResponseException,
                // which becomes a failure carrying that status code; otherwise the action
                // completes. No local record is written here.
                connectorSession.updateLocation(location_, parentFolderId_, response -> {
                    try {
                        if (false) {
                            throw (ConnectException) null;
                        }
                        if (false) {
                            throw (HttpResponseException) null;
                        }
                        response.getOrThrow();
                        finishSuccessfully();
                    } catch (ConnectException | HttpResponseException ex) {
                        finishWithFailure(ex);
                    }
                });
            } catch (EndpointNotValidException ex) {
                Logger.warning(AndroidSynchronizationAction.TAG, "Execute for create server folder failed. " + ex.getMessage());
                finishWithFailure(ex);
            }
        }

        @Override
        public void relaunch() {
            // Nothing to do.
        }

        @Override
        public int compareTo(SynchronizationAction other) {
            int result = compareToGenericAction(other);
            if (result != 0) {
                return result;
            }
            return 0;
        }
    }

    /**
     * Removes a file's local record and its file on the device. fileInfo_ is transient, so after
     * deserialization getFileInfo looks the record up by path again.
     */
    public static class DeleteLocalFileAction extends AndroidSynchronizationAction {
        private static final long serialVersionUID = 11;
        final DeletionType deletionType_;
        private transient VfsRealItem fileInfo_;

        DeleteLocalFileAction(int endpointId, VfsRealItem fileInfo, DeletionType deletionType, VfsItemSynchronizationSettings synchronizationSettings, OnlineStateManager onlineStateManager, CacheManager cacheManager, EndpointManager endpointManager, AccessPointManager accessPointsDatabaseManager, VfsStore secureStorageFilesManager, LocalFileManager.TemporaryFileManager temporaryDecryptedStorage, Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerLazy, UploadItemFactory fenbezaFileUploadingInterface, LoadingItemFactory fenbezaFileDownloadingInterface, RanLoadingItemFactory ranFileDownloadingInterface, UploadItemFactory ranFileUploadingInterface, FilesFoldersDatabaseManager filesFoldersDatabaseManager, VfsStorageManager synchronizationSettingsManager, VirtualFileSystemManager virtualFileSystemManager, LocalFileManager localPathsHelper, FileDeletionScheduler fileSystemServiceHelper, ApiHelper apiRequestHelper) {
            super(AndroidSynchronizationAction.Type.DeleteLocalFile, endpointId, fileInfo.getLocation(), synchronizationSettings, true, onlineStateManager, cacheManager, endpointManager, accessPointsDatabaseManager, secureStorageFilesManager, temporaryDecryptedStorage, synchronizationServiceHandlerLazy, fenbezaFileUploadingInterface, fenbezaFileDownloadingInterface, ranFileDownloadingInterface, ranFileUploadingInterface, filesFoldersDatabaseManager, synchronizationSettingsManager, virtualFileSystemManager, localPathsHelper, fileSystemServiceHelper, apiRequestHelper);
            fileInfo_ = fileInfo;
            // Only Fenbeza files can be deleted with Normal; every other file is forced to
            // Permanent. This also decides how two such actions compare.
            deletionType_ = fileInfo instanceof VfsFenbezaFile ? deletionType : DeletionType.Permanent;
        }

        /**
         * Fetches the record lazily. If the item is gone the result is null and is not cached, so
         * each call queries the database again.
         */
        private VfsRealItem getFileInfo() {
            if (fileInfo_ == null) {
                fileInfo_ = filesFoldersDatabaseManager_.findItemByPath(getEndpointId(), location_.getAccessPointId(), location_.getVirtualPath(), location_.getName());
            }
            return fileInfo_;
        }

        @Override
        public void pause() {
            // Nothing to stop.
        }

        @Override
        public void cancel() {
            if (getStatus().isCancelable()) {

                finishAfterCancel();
            }
        }

        @Override
        public void execute() {
            try {
                if (false) {
                    throw (EndpointNotValidException) null;
                }
                setStarted();
                File encryptedFile;
                VfsRealItem fileInfo = getFileInfo();
                // The target file is resolved before the record is removed below. Permanent
                // targets the encrypted cache copy: by server version id for Fenbeza files,
                // and by access point name and path for other files. Normal targets the file in
                // the access point folder.
                if (deletionType_ == DeletionType.Permanent) {
                    if (fileInfo instanceof VfsFenbezaFile) {
                        encryptedFile = localPathsHelper_.getEncryptedFile(location_.getEndpointId(), location_.getAccessPointId(), ((VfsFenbezaFile) fileInfo).getServerFileVersionId());
                    } else {
                        FSItem spFile = (VfsSPFile) fileInfo;
                        encryptedFile = localPathsHelper_.getEncryptedFileByPath(location_.getEndpointId(), location_.getAccessPointName(), spFile.getVirtualPath(), spFile.getName());
                    }
                } else {
                    encryptedFile = accessPointsDatabaseManager_.getAccessPointFile(getEndpointId(), location_.getAccessPointId(), location_.getVirtualPath(), location_.getName());
                }
                // The database record goes first. If it cannot be removed, nothing on disk is
                // touched and the action fails.
                if (!virtualFileSystemManager_.removeItemLocation(getEndpointId(), location_, deletionType_)) {
                    finishWithFailure(new Exception("Could not delete file from DB: " + location_.getVirtualPath() + location_.getName()));
                    return;
                }
                // Permanent deletes the encrypted copy directly. Normal first tells
                // fileSystemServiceHelper_ about the file and then deletes it. A null or missing
                // file is not an error in either branch; only a failed delete of an existing file
                // fails the action, after the record is already removed.
                if (deletionType_ == DeletionType.Permanent) {
                    if (encryptedFile != null && encryptedFile.exists() && !encryptedFile.delete()) {
                        finishWithFailure(new Exception("Could not delete encrypted file from FS: " + encryptedFile));
                        return;
                    }
                } else if (encryptedFile != null && encryptedFile.exists()) {
                    fileSystemServiceHelper_.onFileDeleted(encryptedFile);
                    if (!encryptedFile.delete()) {
                        finishWithFailure(new Exception("Could not delete file from FS: " + encryptedFile));
                        return;
                    }
                }
                // The cache is refreshed for the record's location only after both the record and
                // the file steps succeed.
                cacheManager_.refreshLocation(fileInfo.getLocation(), getEndpoint());
                finishSuccessfully();
            } catch (EndpointNotValidException ex) {
                Logger.warning(AndroidSynchronizationAction.TAG, "Execute for delete local file failed. " + ex.getMessage());
                finishWithFailure(ex);
            }
        }

        @Override
        public void relaunch() {
            // Nothing to do.
        }

        /**
         * Deletes of one file with different deletion types stay distinct actions; Normal sorts
         * before Permanent by enum order.
         */
        @Override
        public int compareTo(SynchronizationAction other) {
            int result = compareToGenericAction(other);
            if (result != 0) {
                return result;
            }
            return deletionType_.compareTo(((DeleteLocalFileAction) other).deletionType_);
        }
    }

    /**
     * Deletes a file on the server and then its local traces. The action is its own
     * GetResponseListener for the Permanent path, so onGetResponse finishes it; the Normal path
     * finishes in its own callback.
     */
    public static class DeleteServerFileAction extends AndroidSynchronizationAction implements GetResponseListener {
        private static final long serialVersionUID = 10;
        final DeletionType deletionType_;
        private transient VfsRealItem fileInfo_;

        DeleteServerFileAction(int endpointId, VfsRealItem fileInfo, DeletionType deletionType, VfsItemSynchronizationSettings synchronizationSettings, OnlineStateManager onlineStateManager, CacheManager cacheManager, EndpointManager endpointManager, AccessPointManager accessPointsDatabaseManager, VfsStore secureStorageFilesManager, LocalFileManager.TemporaryFileManager temporaryDecryptedStorage, Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerLazy, UploadItemFactory fenbezaFileUploadingInterface, LoadingItemFactory fenbezaFileDownloadingInterface, RanLoadingItemFactory ranFileDownloadingInterface, UploadItemFactory ranFileUploadingInterface, FilesFoldersDatabaseManager filesFoldersDatabaseManager, VfsStorageManager synchronizationSettingsManager, VirtualFileSystemManager virtualFileSystemManager, LocalFileManager localPathsHelper, FileDeletionScheduler fileSystemServiceHelper, ApiHelper apiRequestHelper) {
            super(AndroidSynchronizationAction.Type.DeleteServerFile, endpointId, fileInfo.getLocation(), synchronizationSettings, true, onlineStateManager, cacheManager, endpointManager, accessPointsDatabaseManager, secureStorageFilesManager, temporaryDecryptedStorage, synchronizationServiceHandlerLazy, fenbezaFileUploadingInterface, fenbezaFileDownloadingInterface, ranFileDownloadingInterface, ranFileUploadingInterface, filesFoldersDatabaseManager, synchronizationSettingsManager, virtualFileSystemManager, localPathsHelper, fileSystemServiceHelper, apiRequestHelper);
            fileInfo_ = fileInfo;
            deletionType_ = fileInfo instanceof VfsFenbezaFile ? deletionType : DeletionType.Permanent;
        }

        private VfsRealItem getFileInfo() {
            if (fileInfo_ == null) {
                fileInfo_ = filesFoldersDatabaseManager_.findItemByPath(getEndpointId(), location_.getAccessPointId(), location_.getVirtualPath(), location_.getName());
            }
            return fileInfo_;
        }

        @Override
        public void pause() {
            // Nothing to stop.
        }

        @Override
        public void cancel() {
            if (getStatus().isCancelable()) {

                finishAfterCancel();
            }
        }

        @Override
        public void execute() {
            try {
                if (false) {
                    throw (EndpointNotValidException) null;
                }
                Session connectorSession = getEndpoint().getSession();
                VfsRealItem fileInfo = getFileInfo();
                setStarted();
                // Normal occurs only for Fenbeza files, as set in the constructor. It passes
                // false to the server call and, on success, deletes the local file and removes the
                // record with Normal. Permanent passes true and finishes through onGetResponse.
                switch (deletionType_) {
                    case Normal:
                        // deleteItemByRef identifies the Fenbeza file by its nearest access point
                        // id and server version id. The boolean argument is false for Normal and
                        // true for Permanent.
                        if (fileInfo instanceof VfsFenbezaFile) {
                            connectorSession.deleteItemByRef(((VfsFenbezaFile) fileInfo).getNearestAccessPointId(), ((VfsFenbezaFile) fileInfo).getServerFileVersionId(), false, response -> {
                                try {
                                    response.getOrThrow();
                                    // After the server confirms, the local file is deleted first
                                    // and then the record is removed with Normal. Any exception in
                                    // these steps fails the action and skips the success finish.
                                    virtualFileSystemManager_.deleteLocalFile(getEndpointId(), location_.getAccessPointId(), location_.getVirtualPath(), location_.getName());
                                    virtualFileSystemManager_.removeItemLocation(getEndpointId(), location_, DeletionType.Normal);
                                } catch (Exception ex) {
                                    finishWithFailure(ex);
                                    return;
                                }
                                finishSuccessfully();
                            });
                        }
                        break;
                    case Permanent:
                        if (fileInfo instanceof VfsFenbezaFile) {
                            // Fenbeza files are deleted by reference and other files by location;
                            // both report to onGetResponse.
                            connectorSession.deleteItemByRef(((VfsFenbezaFile) fileInfo).getNearestAccessPointId(), ((VfsFenbezaFile) fileInfo).getServerFileVersionId(), true, this);
                        } else {
                            connectorSession.deleteLocation(fileInfo.getLocation(), this);
                        }
                        break;
                    default:
                        break;
                }
            } catch (EndpointNotValidException ex) {
                Logger.warning(AndroidSynchronizationAction.TAG, "Execute for delete server file failed. " + ex.getMessage());
                finishWithFailure(ex);
            }
        }

        /**
         * Only Fenbeza files produce notifications.
         */
        @Override
        public boolean isNotificationEnabled() {
            try {
                if (false) {
                    throw (EndpointNotValidException) null;
                }
                return getFileInfo() instanceof VfsFenbezaFile;
            } catch (EndpointNotValidException ex) {
                Logger.errorException(AndroidSynchronizationAction.TAG, "Bad file", ex);
                return false;
            }
        }

        /**
         * Removes the record with Permanent, then deletes the encrypted copy: by access point name
         * and path for a VfsSPFile, otherwise by the Fenbeza server version id. The result of
         * File.delete is ignored. Any exception, including a failed response rethrown by
         * getOrThrow, fails the action.
         */
        @Override
        public void onGetResponse(WebApiResponse<?> response) {
            try {
                response.getOrThrow();
                VfsRealItem fileInfo = getFileInfo();
                virtualFileSystemManager_.removeItemLocation(getEndpointId(), location_, DeletionType.Permanent);
                File encryptedFile;
                if (fileInfo instanceof VfsSPFile) {
                    encryptedFile = localPathsHelper_.getEncryptedFileByPath(location_.getEndpointId(), location_.getAccessPointName(), location_.getVirtualPath(), location_.getName());
                } else {
                    encryptedFile = localPathsHelper_.getEncryptedFile(location_.getEndpointId(), location_.getAccessPointId(), ((VfsFenbezaFile) fileInfo).getServerFileVersionId());
                }
                if (encryptedFile.exists()) {
                    encryptedFile.delete();
                }
            } catch (Exception ex) {
                finishWithFailure(ex);
                return;
            }
            finishSuccessfully();
        }

        @Override
        public void relaunch() {
            // Nothing to do.
        }

        /**
         * After the generic comparison, deletes with different deletion types stay distinct;
         * Normal sorts first.
         */
        @Override
        public int compareTo(SynchronizationAction other) {
            int result = compareToGenericAction(other);
            if (result != 0) {
                return result;
            }
            return deletionType_.compareTo(((DeleteServerFileAction) other).deletionType_);
        }

        /**
         * Always false, so these server deletes never wait for re-authentication of the access
         * point.
         */
        @Override
        public boolean isUserAuthorizationRequired() {
            return false;
        }
    }

    /**
     * Renames a file by asking the session to move it to newName_. The shared execute flow lives
     * in RenameServerItemAction.
     */
    public static class RenameServerFileAction extends RenameServerItemAction {
        private static final long serialVersionUID = 9;

        public RenameServerFileAction(int endpointId, FileFolderLocation itemLocation, String newName, VfsItemSynchronizationSettings synchronizationSettings, OnlineStateManager onlineStateManager, CacheManager cacheManager, EndpointManager endpointManager, AccessPointManager accessPointsDatabaseManager, VfsStore secureStorageFilesManager, LocalFileManager.TemporaryFileManager temporaryDecryptedStorage, Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerLazy, UploadItemFactory fenbezaFileUploadingInterface, LoadingItemFactory fenbezaFileDownloadingInterface, RanLoadingItemFactory ranFileDownloadingInterface, UploadItemFactory ranFileUploadingInterface, FilesFoldersDatabaseManager filesFoldersDatabaseManager, VfsStorageManager synchronizationSettingsManager, VirtualFileSystemManager virtualFileSystemManager, LocalFileManager localPathsHelper, FileDeletionScheduler fileSystemServiceHelper, ApiHelper apiRequestHelper) {
            super(AndroidSynchronizationAction.Type.RenameServerFile, endpointId, itemLocation, newName, synchronizationSettings, onlineStateManager, cacheManager, endpointManager, accessPointsDatabaseManager, secureStorageFilesManager, temporaryDecryptedStorage, synchronizationServiceHandlerLazy, fenbezaFileUploadingInterface, fenbezaFileDownloadingInterface, ranFileDownloadingInterface, ranFileUploadingInterface, filesFoldersDatabaseManager, synchronizationSettingsManager, virtualFileSystemManager, localPathsHelper, fileSystemServiceHelper, apiRequestHelper);
        }

        @Override
        protected void postRenameItemRequest(GetResponseListener listener) {
            getEndpoint().getSession().moveFile(location_, newName_, listener);
        }
    }

    /**
     * Renames a folder through the session's renameFile call with newName_. The shared execute
     * flow lives in RenameServerItemAction.
     */
    public static class RenameServerFolderAction extends RenameServerItemAction {
        private static final long serialVersionUID = 8;

        public RenameServerFolderAction(int endpointId, FileFolderLocation itemLocation, String newName, VfsItemSynchronizationSettings synchronizationSettings, OnlineStateManager onlineStateManager, CacheManager cacheManager, EndpointManager endpointManager, AccessPointManager accessPointsDatabaseManager, VfsStore secureStorageFilesManager, LocalFileManager.TemporaryFileManager temporaryDecryptedStorage, Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerLazy, UploadItemFactory fenbezaFileUploadingInterface, LoadingItemFactory fenbezaFileDownloadingInterface, RanLoadingItemFactory ranFileDownloadingInterface, UploadItemFactory ranFileUploadingInterface, FilesFoldersDatabaseManager filesFoldersDatabaseManager, VfsStorageManager synchronizationSettingsManager, VirtualFileSystemManager virtualFileSystemManager, LocalFileManager localPathsHelper, FileDeletionScheduler fileSystemServiceHelper, ApiHelper apiRequestHelper) {
            super(AndroidSynchronizationAction.Type.RenameServerFolder, endpointId, itemLocation, newName, synchronizationSettings, onlineStateManager, cacheManager, endpointManager, accessPointsDatabaseManager, secureStorageFilesManager, temporaryDecryptedStorage, synchronizationServiceHandlerLazy, fenbezaFileUploadingInterface, fenbezaFileDownloadingInterface, ranFileDownloadingInterface, ranFileUploadingInterface, filesFoldersDatabaseManager, synchronizationSettingsManager, virtualFileSystemManager, localPathsHelper, fileSystemServiceHelper, apiRequestHelper);
        }

        @Override
        protected void postRenameItemRequest(GetResponseListener listener) {
            getEndpoint().getSession().renameFile(location_, newName_, listener);
        }
    }

    /**
     * Shared flow for both renames: execute posts the subclass request and completes from its
     * callback. The class is private, so only the two nested rename actions extend it. newName_ is
     * serialized with the action.
     */
    private static abstract class RenameServerItemAction extends AndroidSynchronizationAction {
        private static final long serialVersionUID = 7;
        protected final String newName_;

        protected RenameServerItemAction(Type type, int endpointId, FileFolderLocation itemLocation, String newName, VfsItemSynchronizationSettings synchronizationSettings, OnlineStateManager onlineStateManager, CacheManager cacheManager, EndpointManager endpointManager, AccessPointManager accessPointsDatabaseManager, VfsStore secureStorageFilesManager, LocalFileManager.TemporaryFileManager temporaryDecryptedStorage, Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerLazy, UploadItemFactory fenbezaFileUploadingInterface, LoadingItemFactory fenbezaFileDownloadingInterface, RanLoadingItemFactory ranFileDownloadingInterface, UploadItemFactory ranFileUploadingInterface, FilesFoldersDatabaseManager filesFoldersDatabaseManager, VfsStorageManager synchronizationSettingsManager, VirtualFileSystemManager virtualFileSystemManager, LocalFileManager localPathsHelper, FileDeletionScheduler fileSystemServiceHelper, ApiHelper apiRequestHelper) {
            super(type, endpointId, itemLocation, synchronizationSettings, true, onlineStateManager, cacheManager, endpointManager, accessPointsDatabaseManager, secureStorageFilesManager, temporaryDecryptedStorage, synchronizationServiceHandlerLazy, fenbezaFileUploadingInterface, fenbezaFileDownloadingInterface, ranFileDownloadingInterface, ranFileUploadingInterface, filesFoldersDatabaseManager, synchronizationSettingsManager, virtualFileSystemManager, localPathsHelper, fileSystemServiceHelper, apiRequestHelper);
            newName_ = newName;
        }

        @Override
        public void pause() {
            // Nothing to stop.
        }

        @Override
        public void cancel() {
            if (getStatus().isCancelable()) {

                finishAfterCancel();
            }
        }

        @Override
        public void execute() {
            try {
                if (false) {
                    throw (EndpointNotValidException) null;
                }
                setStarted();
                // getOrThrow rethrows the request's connection or HTTP failure, which becomes a
                // Failed finish carrying that status code; otherwise the rename is complete. No
                // local record is changed here.
                postRenameItemRequest(response -> {
                    try {
                        if (false) {
                            throw (ConnectException) null;
                        }
                        if (false) {
                            throw (HttpResponseException) null;
                        }
                        response.getOrThrow();
                        finishSuccessfully();
                    } catch (ConnectException | HttpResponseException ex) {
                        finishWithFailure(ex);
                    }
                });
            } catch (EndpointNotValidException ex) {
                Logger.warning(AndroidSynchronizationAction.TAG, "Execute for rename server item failed. " + ex.getMessage());
                finishWithFailure(ex);
            }
        }

        /**
         * Provides logic for connector method call that executes rename request.
         * @param listener - listener to set into connector call.
         */
        protected abstract void postRenameItemRequest(GetResponseListener listener);

        /**
         * Renames never produce notifications, whatever item type they act on.
         */
        @Override
        public boolean isNotificationEnabled() {
            return false;
        }

        @Override
        public void relaunch() {
            // Nothing to do.
        }
        @Override
        public int compareTo(SynchronizationAction other) {
            int result = compareToGenericAction(other);
            if (result != 0) {
                return result;
            }
            return 0;
        }
    }

    /**
     * Deletes a folder on the server and cleans up local state. An empty name means the location
     * is the access point itself, which is deleted by its id.
     */
    public static class DeleteServerFolderAction extends AndroidSynchronizationAction implements GetResponseListener {
        private static final long serialVersionUID = 15;
        private transient VfsRealItem folderInfo_;
        final DeletionType deletionType_;

        DeleteServerFolderAction(int endpointId, VfsRealItem folderInfo, DeletionType deletionType, VfsItemSynchronizationSettings synchronizationSettings, OnlineStateManager onlineStateManager, CacheManager cacheManager, EndpointManager endpointManager, AccessPointManager accessPointsDatabaseManager, VfsStore secureStorageFilesManager, LocalFileManager.TemporaryFileManager temporaryDecryptedStorage, Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerLazy, UploadItemFactory fenbezaFileUploadingInterface, LoadingItemFactory fenbezaFileDownloadingInterface, RanLoadingItemFactory ranFileDownloadingInterface, UploadItemFactory ranFileUploadingInterface, FilesFoldersDatabaseManager filesFoldersDatabaseManager, VfsStorageManager synchronizationSettingsManager, VirtualFileSystemManager virtualFileSystemManager, LocalFileManager localPathsHelper, FileDeletionScheduler fileSystemServiceHelper, ApiHelper apiRequestHelper) {
            super(AndroidSynchronizationAction.Type.DeleteServerFolder, endpointId, folderInfo.getLocation(), synchronizationSettings, true, onlineStateManager, cacheManager, endpointManager, accessPointsDatabaseManager, secureStorageFilesManager, temporaryDecryptedStorage, synchronizationServiceHandlerLazy, fenbezaFileUploadingInterface, fenbezaFileDownloadingInterface, ranFileDownloadingInterface, ranFileUploadingInterface, filesFoldersDatabaseManager, synchronizationSettingsManager, virtualFileSystemManager, localPathsHelper, fileSystemServiceHelper, apiRequestHelper);
            folderInfo_ = folderInfo;
            deletionType_ = folderInfo instanceof VfsFenbezaFolder ? deletionType : DeletionType.Permanent;
        }

        /**
         * Unlike the file actions, the folder record is found by name instead of by path. The
         * result is cached only when it is not null.
         */
        private VfsRealItem getFolderInfo() {
            if (folderInfo_ == null) {
                folderInfo_ = filesFoldersDatabaseManager_.findItemByName(getEndpointId(), location_.getAccessPointId(), location_.getVirtualPath(), location_.getName());
            }
            return folderInfo_;
        }

        @Override
        public void pause() {
            // Nothing to stop.
        }

        @Override
        public void cancel() {
            if (getStatus().isCancelable()) {

                finishAfterCancel();
            }
        }

        @Override
        public void execute() {
            try {
                if (false) {
                    throw (EndpointNotValidException) null;
                }
                Session connectorSession = getEndpoint().getSession();
                VfsRealItem folderInfo = getFolderInfo();
                setStarted();
                // Empty name branch: after the server deletes the access point, the encrypted
                // copies of the items in the combined path are removed and the whole access point
                // is cleared locally.
                if (location_.getName().equals("")) {
                    connectorSession.deleteById(location_.getAccessPointId(), response -> {
                        try {
                            response.getOrThrow();
                            // Every item in the folder is treated as a VfsFenbezaFile.
                            // Encrypted copies are deleted by local version id, and items whose id
                            // is -2 are skipped. File.delete results are ignored.
                            for (VfsRealItem item : filesFoldersDatabaseManager_.getItemsInFolder(getEndpointId(), location_.getAccessPointId(), VirtualPathHelper.combinePath(location_.getVirtualPath(), location_.getName(), getEndpoint().getPathType()))) {
                                VfsFenbezaFile syncFile = (VfsFenbezaFile) item;
                                if (syncFile.getLocalFileVersionId() != -2) {
                                    File encryptedFile = localPathsHelper_.getEncryptedFile(location_.getEndpointId(), location_.getAccessPointId(), syncFile.getLocalFileVersionId());
                                    if (encryptedFile.exists()) {
                                        encryptedFile.delete();
                                    }
                                }
                            }
                            virtualFileSystemManager_.clearAccessPoint(getEndpointId(), location_.getAccessPointId());
                        } catch (Throwable failure) {
                            finishWithFailure(failure);
                            return;
                        }
                        finishSuccessfully();
                    });
                } else {
                    switch (deletionType_) {
                        case Normal:
                            // Normal applies only to Fenbeza folders; the constructor forces
                            // Permanent for all others.
                            if (folderInfo instanceof VfsFenbezaFolder) {
                                // Normal branch: after the server call with false, the local
                                // folder is deleted and then its record with Normal. This call
                                // fetches the session again instead of using connectorSession.
                                getEndpoint().getSession().deleteItem(location_.getAccessPointId(), ((FenbezaFolder) folderInfo).getFolderId(), false, response -> {
                                    try {
                                        response.getOrThrow();
                                        virtualFileSystemManager_.deleteLocalFile(getEndpointId(), location_.getAccessPointId(), location_.getVirtualPath(), location_.getName());
                                        virtualFileSystemManager_.deleteItemLocation(getEndpointId(), location_, DeletionType.Normal);
                                    } catch (Throwable failure) {
                                        finishWithFailure(failure);
                                        return;
                                    }
                                    finishSuccessfully();
                                });
                            }
                            break;
                        case Permanent:
                            if (folderInfo instanceof VfsFenbezaFolder) {
                                // For a permanent delete of a Fenbeza folder, the local
                                // encrypted copies are removed before the record.
                                connectorSession.deleteItem(location_.getAccessPointId(), ((FenbezaFolder) folderInfo).getFolderId(), true, response -> {
                                    try {
                                        response.getOrThrow();
                                        for (VfsRealItem item : filesFoldersDatabaseManager_.getItemsInFolder(getEndpointId(), location_.getAccessPointId(), VirtualPathHelper.combinePath(location_.getVirtualPath(), location_.getName(), getEndpoint().getPathType()))) {
                                            VfsFenbezaFile syncFile = (VfsFenbezaFile) item;
                                            if (syncFile.getLocalFileVersionId() != -2) {
                                                File encryptedFile = localPathsHelper_.getEncryptedFile(location_.getEndpointId(), location_.getAccessPointId(), syncFile.getLocalFileVersionId());
                                                if (encryptedFile.exists()) {
                                                    encryptedFile.delete();
                                                }
                                            }
                                        }
                                        // The record goes last, after the loop has tried to delete
                                        // every encrypted copy.
                                        virtualFileSystemManager_.deleteItemLocation(getEndpointId(), location_, DeletionType.Permanent);
                                    } catch (Throwable failure) {
                                        finishWithFailure(failure);
                                        return;
                                    }
                                    finishSuccessfully();
                                });
                            } else {
                                // Non-Fenbeza folders are deleted by location with this action as
                                // listener, so onGetResponse finishes it.
                                connectorSession.deleteFile(folderInfo.getLocation(), this);
                            }
                            break;
                        default:
                            break;
                    }

                }

            } catch (EndpointNotValidException ex) {
                Logger.warning(AndroidSynchronizationAction.TAG, "Execute for delete server folder failed. " + ex.getMessage());
                finishWithFailure(ex);
            }
        }

        @Override
        public boolean isNotificationEnabled() {
            try {
                if (false) {
                    throw (EndpointNotValidException) null;
                }
                return getFolderInfo() instanceof VfsFenbezaFolder;
            } catch (EndpointNotValidException ex) {
                Logger.errorException(AndroidSynchronizationAction.TAG, "Bad folder", ex);
                return false;
            }
        }

        /**
         * Reached only from the non-Fenbeza Permanent branch. It removes the record with Permanent
         * and deletes no local files.
         */
        @Override
        public void onGetResponse(WebApiResponse<?> response) {
            try {
                response.getOrThrow();
                virtualFileSystemManager_.deleteItemLocation(getEndpointId(), location_, DeletionType.Permanent);

            } catch (Throwable failure) {
                finishWithFailure(failure);
                return;
            }
            finishSuccessfully();
        }

        @Override
        public void relaunch() {
            // Nothing to do.
        }

        @Override
        public int compareTo(SynchronizationAction other) {
            int result = compareToGenericAction(other);
            if (result != 0) {
                return result;
            }
            return deletionType_.compareTo(((DeleteServerFolderAction) other).deletionType_);
        }

        /**
         * Always false, so folder deletes never wait for re-authentication.
         */
        @Override
        public boolean isUserAuthorizationRequired() {
            return false;
        }
    }

    /**
     * Removes a local folder record and its directory. deletionType_ is used as given and is not
     * final.
     */
    public static class DeleteLocalFolderAction extends AndroidSynchronizationAction {
        private static final long serialVersionUID = 14;
        DeletionType deletionType_;

        DeleteLocalFolderAction(int endpointId, boolean writable, long syncpointId, String folderVirtualPath, String folderName, DeletionType deletionType, VfsItemSynchronizationSettings synchronizationSettings, OnlineStateManager onlineStateManager, CacheManager cacheManager, EndpointManager endpointManager, AccessPointManager accessPointsDatabaseManager, VfsStore secureStorageFilesManager, LocalFileManager.TemporaryFileManager temporaryDecryptedStorage, Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerLazy, UploadItemFactory fenbezaFileUploadingInterface, LoadingItemFactory fenbezaFileDownloadingInterface, RanLoadingItemFactory ranFileDownloadingInterface, UploadItemFactory ranFileUploadingInterface, FilesFoldersDatabaseManager filesFoldersDatabaseManager, VfsStorageManager synchronizationSettingsManager, VirtualFileSystemManager virtualFileSystemManager, LocalFileManager localPathsHelper, FileDeletionScheduler fileSystemServiceHelper, ApiHelper apiRequestHelper) {
            super(AndroidSynchronizationAction.Type.DeleteLocalFolder, endpointId, writable ? new FileFolderLocation(endpointId, syncpointId, null, folderVirtualPath, folderName) : new SPFileFolderLocation(endpointId, syncpointId, null, folderVirtualPath, folderName, null), synchronizationSettings, true, onlineStateManager, cacheManager, endpointManager, accessPointsDatabaseManager, secureStorageFilesManager, temporaryDecryptedStorage, synchronizationServiceHandlerLazy, fenbezaFileUploadingInterface, fenbezaFileDownloadingInterface, ranFileDownloadingInterface, ranFileUploadingInterface, filesFoldersDatabaseManager, synchronizationSettingsManager, virtualFileSystemManager, localPathsHelper, fileSystemServiceHelper, apiRequestHelper);
            deletionType_ = deletionType;
        }

        @Override
        public void pause() {
            // Nothing to stop.
        }

        @Override
        public void cancel() {
            if (getStatus().isCancelable()) {

                finishAfterCancel();
            }
        }

        @Override
        public void execute() {
            try {
                if (false) {
                    throw (EndpointNotValidException) null;
                }
                setStarted();
                VfsRealItem folderInfo = filesFoldersDatabaseManager_.findItemByName(getEndpointId(), location_.getAccessPointId(), location_.getVirtualPath(), location_.getName());
                // With no record the action still completes successfully and nothing is deleted.
                if (folderInfo != null) {
                    // The access point directory is resolved before the record is removed.
                    File folderFile = accessPointsDatabaseManager_.getAccessPointFile(getEndpointId(), location_.getAccessPointId(), location_.getVirtualPath(), location_.getName());
                    if (!virtualFileSystemManager_.deleteItemLocation(getEndpointId(), location_, deletionType_)) {
                        finishWithFailure(new Exception("Could not delete local folder: " + location_.getVirtualPath() + location_.getName()));
                        return;
                    }
                    // Commons IO deleteDirectory removes the folder and everything in it. The
                    // scheduler is told first. An IOException fails the action after the record is
                    // already gone.
                    if (folderFile != null && folderFile.exists()) {
                        fileSystemServiceHelper_.onFileDeleted(folderFile);
                        try {
                            org.apache.commons.io.FileUtils.deleteDirectory(folderFile);
                        } catch (IOException ex) {
                            finishWithFailure(ex);
                            return;
                        }
                    }
                }
                finishSuccessfully();
            } catch (EndpointNotValidException ex) {
                Logger.warning(AndroidSynchronizationAction.TAG, "Execute for delete local folder failed. " + ex.getMessage());
                finishWithFailure(ex);
            }
        }

        @Override
        public void relaunch() {
            // Nothing to do.
        }

        @Override
        public int compareTo(SynchronizationAction other) {
            int result = compareToGenericAction(other);
            if (result != 0) {
                return result;
            }
            return deletionType_.compareTo(((DeleteLocalFolderAction) other).deletionType_);
        }
    }

    /**
     * Downloads a ran file through ranFileDownloadingInterface_. Progress and completion arrive in
     * onFileLoading, which this action receives as the loader's listener.
     */
    public static class DownloadRanFileAction extends DownloadFileAction implements BaseLoadingItem.ItemListener {
        private static final long serialVersionUID = 6;

        DownloadRanFileAction(int endpointId, FileFolderLocation itemLocation, long fileSize, VfsItemSynchronizationSettings synchronizationSettings, boolean createEncryptedTempFile, boolean fromFolderNav, boolean openFile, OnlineStateManager onlineStateManager, CacheManager cacheManager, EndpointManager endpointManager, AccessPointManager accessPointsDatabaseManager, VfsStore secureStorageFilesManager, LocalFileManager.TemporaryFileManager temporaryDecryptedStorage, Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerLazy, UploadItemFactory fenbezaFileUploadingInterface, LoadingItemFactory fenbezaFileDownloadingInterface, RanLoadingItemFactory ranFileDownloadingInterface, UploadItemFactory ranFileUploadingInterface, FilesFoldersDatabaseManager filesFoldersDatabaseManager, VfsStorageManager synchronizationSettingsManager, VirtualFileSystemManager virtualFileSystemManager, LocalFileManager localPathsHelper, FileDeletionScheduler fileSystemServiceHelper, ApiHelper apiRequestHelper) {
            super(endpointId, itemLocation, fileSize, synchronizationSettings, createEncryptedTempFile, fromFolderNav, openFile, onlineStateManager, cacheManager, endpointManager, accessPointsDatabaseManager, secureStorageFilesManager, temporaryDecryptedStorage, synchronizationServiceHandlerLazy, fenbezaFileUploadingInterface, fenbezaFileDownloadingInterface, ranFileDownloadingInterface, ranFileUploadingInterface, filesFoldersDatabaseManager, synchronizationSettingsManager, virtualFileSystemManager, localPathsHelper, fileSystemServiceHelper, apiRequestHelper);
            setDataType(AndroidSynchronizationAction.DataType.ConnectorDataAction);
        }

        @Override
        public void execute() {
            try {
                if (false) {
                    throw (EndpointNotValidException) null;
                }
                setStarted();

                // Get file from server.
                if (!tryToResume()) {
                    // When no loader could be resumed, progress restarts at 0 and a new loader is
                    // created with this action as listener. The returned item is kept so pause,
                    // cancel and relaunch can reach it.
                    bytesSynced_ = 0;
                    launchedDownloadingItem_ = ranFileDownloadingInterface_.createItem(getEndpointId(), location_, forceEncryption_, isOpenFile_, this);
                }
            } catch (EndpointNotValidException ex) {
                Logger.warning(AndroidSynchronizationAction.TAG, "Execute for download ran file failed." + ex.getMessage());
                finishWithFailure(ex);
            }
        }

        @Override
        public void onFileLoading(BaseLoadingItem itemInfo) {
            // Called by the loader on each state change. bytesSynced_ follows the loader's
            // progress. fileLength_ takes the loader's resume offset except on failure, so a
            // failed attempt keeps the last length.
            SharePointFileLoader loadingItem = (SharePointFileLoader) itemInfo;
            bytesSynced_ = loadingItem.getProgress();
            if (loadingItem.getStatus() != BaseLoadingItem.Status.Failed) {
                fileLength_ = loadingItem.getResumeOffset();
            }
            // Check status.
            try {
                if (false) {
                    throw (EndpointNotValidException) null;
                }
                switch (loadingItem.getStatus()) {
                    case InProgress:
                        notifyListenerAboutProgress();
                        break;
                    case Canceled:
                        finishAfterCancel();
                        break;
                    case Failed:
                        // HTTP 401 fails at once. Other failures also fail when the device is
                        // online or the item has no synchronization settings. Offline synchronized
                        // items go Pending instead, which pauses the action for a later resume.
                        if (loadingItem.getFailure() instanceof HttpResponseException && ((HttpResponseException) loadingItem.getFailure()).getStatusCode() == 401) {
                            finishWithFailure(loadingItem.getFailure());
                            break;
                        }
                        if (onlineStateManager_.isConnectedOrConnecting() || synchronizationSettings_ == null) {
                            finishWithFailure(loadingItem.getFailure());
                            break;
                        } else {
                            setPending();
                            break;
                        }
                    case Complete:
                        File localFile = loadingItem.getTempFile();
                        // The record is read back; if the item was deleted meanwhile, the download
                        // fails. Otherwise the stored modified time and length come from the temp
                        // file, or -1 for both when no temp file exists. The version argument is
                        // null for ran files.
                        SPFile fileInfo = (SPFile) filesFoldersDatabaseManager_.findItemByPath(getEndpointId(), location_.getAccessPointId(), location_.getVirtualPath(), location_.getName());
                        if (fileInfo == null) {
                            finishWithFailure(new Exception("Could not download file. File was deleted."));
                            break;
                        }
                        filesFoldersDatabaseManager_.updateLocation(getEndpointId(), location_, localFile != null && localFile.exists() ? localFile.lastModified() : -1, localFile != null && localFile.exists() ? fileLength_ : -1, null);
                        cacheManager_.refreshLocation(fileInfo.getLocation(), getEndpoint());
                        finishSuccessfully();
                        break;
                    default:
                        Logger.warning(AndroidSynchronizationAction.TAG, "Wrong uploading status when onFileLoading is triggered. Status:" + loadingItem.getStatus().toString());
                        break;
                }
            } catch (EndpointNotValidException ex) {
                Logger.warning(AndroidSynchronizationAction.TAG, "Could not download file. " + ex.getMessage());
                finishWithFailure(new Exception("Could not download file. Bookmark revoked."));
            }
        }

        @Override
        public int compareTo(SynchronizationAction other) {
            int result = super.compareTo(other);
            if (result != 0) {
                return result;
            }
            return 0;
        }

        @Override
        public boolean isComparableSyncAction() {
            return true;
        }
    }

    /**
     * Downloads one version of a Fenbeza file. The location is copied into a plain
     * FileFolderLocation, so the class of the location passed in is not kept. isVersionLatest_
     * decides whether completion updates the item record and whether the action is comparable.
     */
    public static class DownloadFenbezaFileAction extends DownloadFileAction implements BaseLoadingItem.ItemListener {
        private static final long serialVersionUID = 5;
        private final long versionId_;
        private final boolean isVersionLatest_;

        DownloadFenbezaFileAction(int endpointId, FileFolderLocation itemLocation, long versionId, long fileSize, VfsItemSynchronizationSettings synchronizationSettings, boolean isVersionLatest, boolean createEncryptedTempFile, boolean fromFolderNav, boolean openFile, OnlineStateManager onlineStateManager, CacheManager cacheManager, EndpointManager endpointManager, AccessPointManager accessPointsDatabaseManager, VfsStore secureStorageFilesManager, LocalFileManager.TemporaryFileManager temporaryDecryptedStorage, Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerLazy, UploadItemFactory fenbezaFileUploadingInterface, LoadingItemFactory fenbezaFileDownloadingInterface, RanLoadingItemFactory ranFileDownloadingInterface, UploadItemFactory ranFileUploadingInterface, FilesFoldersDatabaseManager filesFoldersDatabaseManager, VfsStorageManager synchronizationSettingsManager, VirtualFileSystemManager virtualFileSystemManager, LocalFileManager localPathsHelper, FileDeletionScheduler fileSystemServiceHelper, ApiHelper apiRequestHelper) {
            super(endpointId, new FileFolderLocation(itemLocation.getEndpointId(), itemLocation.getAccessPointId(), itemLocation.getAccessPointName(), itemLocation.getVirtualPath(), itemLocation.getName()), fileSize, synchronizationSettings, createEncryptedTempFile, fromFolderNav, openFile, onlineStateManager, cacheManager, endpointManager, accessPointsDatabaseManager, secureStorageFilesManager, temporaryDecryptedStorage, synchronizationServiceHandlerLazy, fenbezaFileUploadingInterface, fenbezaFileDownloadingInterface, ranFileDownloadingInterface, ranFileUploadingInterface, filesFoldersDatabaseManager, synchronizationSettingsManager, virtualFileSystemManager, localPathsHelper, fileSystemServiceHelper, apiRequestHelper);
            versionId_ = versionId;
            isVersionLatest_ = isVersionLatest;
        }

        @Override
        public void execute() {
            try {
                if (false) {
                    throw (EndpointNotValidException) null;
                }
                // User actions always run. Sync actions run only when the item is not flagged; a
                // flagged item ends the action as Canceled without any download.
                if (getPriority() != AndroidSynchronizationAction.Priority.SyncAction || !filesFoldersDatabaseManager_.isItemFlagged(getEndpointId(), location_.getAccessPointId(), location_.getVirtualPath(), location_.getName())) {
                    setStarted();

                    // Get file from server.
                    if (!tryToResume()) {
                        bytesSynced_ = 0;
                        // Without external storage the action fails before creating a loader.
                        if (localPathsHelper_.isExternalStorageAvailable()) {
                            launchedDownloadingItem_ = fenbezaFileDownloadingInterface_.createLoadingItem(getEndpointId(), location_, versionId_, forceEncryption_, isOpenFile_, this);
                        } else {
                            Logger.warning(AndroidSynchronizationAction.TAG, "Execute for download fenbeza file failed. External storage is not available");
                            finishWithFailure(new Exception("Execute for download fenbeza file failed. External storage is not available"));
                        }
                    }
                    return;
                }
                finishAfterCancel();
            } catch (EndpointNotValidException ex) {
                Logger.warning(AndroidSynchronizationAction.TAG, "Execute for download fenbeza file failed. " + ex.getMessage());
                finishWithFailure(ex);
            }
        }

        /**
         * Only the latest version counts in isSameAs, so downloads of older versions are never
         * matched with other actions.
         */
        @Override
        public boolean isComparableSyncAction() {
            return isVersionLatest_;
        }

        @Override
        public void onFileLoading(BaseLoadingItem itemInfo) {
            FenbezaFileDownloadingItem loadingItem = (FenbezaFileDownloadingItem) itemInfo;
            bytesSynced_ = loadingItem.getProgress();
            if (loadingItem.getStatus() != BaseLoadingItem.Status.Failed) {
                fileLength_ = loadingItem.getResumeOffset();
            }
            // Check status.
            try {
                if (false) {
                    throw (EndpointNotValidException) null;
                }
                switch (loadingItem.getStatus()) {
                    case InProgress:
                        notifyListenerAboutProgress();
                        break;
                    case Canceled:
                        finishAfterCancel();
                        break;
                    case Failed:
                        if (loadingItem.getFailure() instanceof HttpResponseException && ((HttpResponseException) loadingItem.getFailure()).getStatusCode() == 401) {
                            finishWithFailure(loadingItem.getFailure());
                            break;
                        }
                        // A file load failure that apiRequestHelper_ classifies as a refresh
                        // failure goes Pending through setPendingAuth, so handlers get onPending
                        // with the flag true. The order of checks matters: 401 is checked first
                        // and always fails.
                        if (loadingItem.getFailure() instanceof FileLoader.FileLoadingException && apiRequestHelper_.isFileLoadRefreshFailure((FileLoader.FileLoadingException) loadingItem.getFailure())) {
                            setPendingAuth(loadingItem.getFailure());
                            break;
                        } else if (onlineStateManager_.isConnectedOrConnecting() || synchronizationSettings_ == null) {
                            finishWithFailure(loadingItem.getFailure());
                            break;
                        } else {
                            setPending();
                            break;
                        }
                    case Complete:
                        // Only the latest version updates the record's modified time, length and
                        // version id. An older version download only refreshes the cache.
                        if (isVersionLatest_) {
                            File tempFile = loadingItem.getTempFile();
                            filesFoldersDatabaseManager_.updateLocation(getEndpointId(), location_, tempFile != null && tempFile.exists() ? tempFile.lastModified() : -1, tempFile != null && tempFile.exists() ? fileLength_ : -1, versionId_);
                        }
                        cacheManager_.refreshLocation(location_, getEndpoint());
                        finishSuccessfully();
                        break;
                    default:
                        Logger.warning(AndroidSynchronizationAction.TAG, "Wrong downloading status when onFileLoading is triggered. Status:" + loadingItem.getStatus().toString());
                        break;
                }
            } catch (EndpointNotValidException ex) {
                Logger.warning(AndroidSynchronizationAction.TAG, "Could not download file. " + ex.getMessage());
                finishWithFailure(new Exception("Could not download file. Bookmark revoked."));
            }
        }

        /**
         * After the generic comparison, downloads of the same file are ordered by version id, so
         * two versions of one file are distinct actions.
         */
        @Override
        public int compareTo(SynchronizationAction other) {
            int result = super.compareTo(other);
            if (result != 0) {
                return result;
            }
            if (versionId_ != ((DownloadFenbezaFileAction) other).versionId_) {
                return versionId_ > ((DownloadFenbezaFileAction) other).versionId_ ? 1 : -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Base parent for download actions.
     */
    private static abstract class DownloadFileAction extends AndroidSynchronizationAction implements BaseLoadingItem.ItemListener {
        private static final long serialVersionUID = 4;
        /**
         * The running loader. It is transient, so after deserialization tryToResume returns false
         * and a new loader is created. A SharePointFileLoader is handled by the ran factory; any
         * other loader, including null, by the Fenbeza factory.
         */
        protected transient BaseLoadingItem launchedDownloadingItem_;
        /**
         * forceEncryption_ and isOpenFile_ are passed unchanged to loader creation in execute.
         */
        protected final boolean forceEncryption_;
        protected boolean isOpenFile_;

        DownloadFileAction(int endpointId, FileFolderLocation itemLocation, long fileSize, VfsItemSynchronizationSettings synchronizationSettings, boolean createEncryptedTempFile, boolean fromFolderNav, boolean openFile, OnlineStateManager onlineStateManager, CacheManager cacheManager, EndpointManager endpointManager, AccessPointManager accessPointsDatabaseManager, VfsStore secureStorageFilesManager, LocalFileManager.TemporaryFileManager temporaryDecryptedStorage, Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerLazy, UploadItemFactory fenbezaFileUploadingInterface, LoadingItemFactory fenbezaFileDownloadingInterface, RanLoadingItemFactory ranFileDownloadingInterface, UploadItemFactory ranFileUploadingInterface, FilesFoldersDatabaseManager filesFoldersDatabaseManager, VfsStorageManager synchronizationSettingsManager, VirtualFileSystemManager virtualFileSystemManager, LocalFileManager localPathsHelper, FileDeletionScheduler fileSystemServiceHelper, ApiHelper apiRequestHelper) {
            super(AndroidSynchronizationAction.Type.DownloadFile, endpointId, itemLocation, synchronizationSettings, fromFolderNav, onlineStateManager, cacheManager, endpointManager, accessPointsDatabaseManager, secureStorageFilesManager, temporaryDecryptedStorage, synchronizationServiceHandlerLazy, fenbezaFileUploadingInterface, fenbezaFileDownloadingInterface, ranFileDownloadingInterface, ranFileUploadingInterface, filesFoldersDatabaseManager, synchronizationSettingsManager, virtualFileSystemManager, localPathsHelper, fileSystemServiceHelper, apiRequestHelper);
            fileLength_ = fileSize;
            forceEncryption_ = createEncryptedTempFile;
            isOpenFile_ = openFile;
        }

        /**
         * A user action whose item is synchronized (record present, not excluded, with settings)
         * only pauses the loader and finishes as Canceled, leaving the loader in place. Otherwise
         * the loader is canceled through its factory and dropped. The action finishes as Canceled
         * only when the factory reports success; otherwise this call does not change its status.
         */
        @Override
        public void cancel() {
            boolean canceled;
            if (getStatus().isCancelable()) {
                boolean connectorInProgress = false;
                if (getPriority() == AndroidSynchronizationAction.Priority.UserAction) {
                    VfsRealItem fileInfo = null;
                    try {
                        if (false) {
                            throw (EndpointNotValidException) null;
                        }
                        fileInfo = filesFoldersDatabaseManager_.findItemByPath(getEndpointId(), getSyncpointId(), getVirtualPath(), getName());
                    } catch (EndpointNotValidException ex) {
                        // The item is treated as unknown and the download gets canceled.
                    }
                    if (fileInfo != null && (!fileInfo.isExcludedFromSynchronization() && fileInfo.getSynchronizationSettings() != null)) {
                        connectorInProgress = true;
                    }
                }
                if (connectorInProgress) {
                    pause();
                    finishAfterCancel();
                } else {
                    if (!(launchedDownloadingItem_ instanceof SharePointFileLoader)) {
                        canceled = fenbezaFileDownloadingInterface_.cancelItem(launchedDownloadingItem_);
                    } else {
                        canceled = ranFileDownloadingInterface_.cancelItem(launchedDownloadingItem_);
                    }
                    launchedDownloadingItem_ = null;
                    if (canceled) {
                        finishAfterCancel();
                    }
                }
            }
        }

        /**
         * Cancels downloading of the item that was started for opening the file.
         */
        @Override public void cancelOpening(){
            // Unlike cancel, this always goes to the loader, whatever the priority or
            // synchronization settings.
            boolean canceled;
            if (getStatus().isCancelable()){
                if (!(launchedDownloadingItem_ instanceof SharePointFileLoader)){
                    canceled=fenbezaFileDownloadingInterface_.cancelItem(launchedDownloadingItem_);
                }else{
                    canceled=ranFileDownloadingInterface_.cancelItem(launchedDownloadingItem_);
                }
                launchedDownloadingItem_=null;
                if (canceled){ finishAfterCancel();}
            }
        }

        @Override
        public int compareTo(SynchronizationAction other) {
            int result = compareToGenericAction(other);
            if (result != 0) {
                return result;
            }
            return 0;
        }

        /**
         * Only a running action with a loader pauses. The status becomes Paused before the factory
         * pauses the loader, and tryToResume resumes this same loader later.
         */
        @Override public void pause(){
            if (launchedDownloadingItem_!=null && isInProgress()){
                setStatus(ActionStatus.Paused);
            if (launchedDownloadingItem_ instanceof SharePointFileLoader) {
                ranFileDownloadingInterface_.pauseItem(launchedDownloadingItem_);
            }else {
                fenbezaFileDownloadingInterface_.pauseItem(launchedDownloadingItem_);
            }
        }}

        /**
         * Under the action's lock, a cancelable action removes its loader from the factory, resets
         * progress and returns to Waiting; finished actions are left alone. execute then runs
         * outside the lock to start a fresh download, and any exception it throws becomes a
         * failure.
         */
        @Override public void relaunch(){
        synchronized (this) {
            if (getStatus().isCancelable()) {
                if (launchedDownloadingItem_ instanceof SharePointFileLoader) {
                    ranFileDownloadingInterface_.removeItem(launchedDownloadingItem_);
                }else{
                    fenbezaFileDownloadingInterface_.removeItem(launchedDownloadingItem_);
                }
                launchedDownloadingItem_=null;bytesSynced_=0;setStatus(ActionStatus.Waiting);
            } else {
                return;
            }
        }
        try {
            execute();
        }catch (Exception ex) {
            finishWithFailure(ex);
        }}

        /**
         * Returns false when there is no loader, which makes execute create one. Otherwise it
         * returns the factory's resumeItem result, and false from that also leads to a new loader.
         */
        protected boolean tryToResume(){
            if (launchedDownloadingItem_==null){return false;}
            return launchedDownloadingItem_ instanceof SharePointFileLoader ? ranFileDownloadingInterface_.resumeItem(launchedDownloadingItem_) : fenbezaFileDownloadingInterface_.resumeItem(launchedDownloadingItem_);
        }

    }

    /**
     * Base parent for upload actions.
     */
    public static abstract class UploadFileAction extends AndroidSynchronizationAction implements BaseLoadingItem.ItemListener {

        private static final long serialVersionUID = 1;
        /**
         * The source container, also used for ordering by URI. fileLength_ is taken from it once
         * in the constructor. The loader and the encrypt factory are transient; Injector.inject
         * restores the factory for every UploadFileAction.
         */
        private final UploadUriContainer uriContainer_;
        private Date loadTime_;
        private String tempETag_ = null;
        protected transient BaseLoadingItem launchedUploadingItem_;
        protected transient EncryptFileTaskFactory encryptFileTaskFactory_;

        UploadFileAction(UploadUriContainer itemUriContainer, int endpointId, FileFolderLocation itemLocation, VfsItemSynchronizationSettings synchronizationSettings, OnlineStateManager onlineStateManager, CacheManager cacheManager, EndpointManager endpointManager, AccessPointManager accessPointsDatabaseManager, VfsStore secureStorageFilesManager, LocalFileManager.TemporaryFileManager temporaryDecryptedStorage, Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerLazy, UploadItemFactory fenbezaFileUploadingInterface, LoadingItemFactory fenbezaFileDownloadingInterface, RanLoadingItemFactory ranFileDownloadingInterface, UploadItemFactory ranFileUploadingInterface, FilesFoldersDatabaseManager filesFoldersDatabaseManager, VfsStorageManager synchronizationSettingsManager, VirtualFileSystemManager virtualFileSystemManager, LocalFileManager localPathsHelper, FileDeletionScheduler fileSystemServiceHelper, ApiHelper apiRequestHelper) {
            super(Type.UploadFile, endpointId, itemLocation, synchronizationSettings, true, onlineStateManager, cacheManager, endpointManager, accessPointsDatabaseManager, secureStorageFilesManager, temporaryDecryptedStorage, synchronizationServiceHandlerLazy, fenbezaFileUploadingInterface, fenbezaFileDownloadingInterface, ranFileDownloadingInterface, ranFileUploadingInterface, filesFoldersDatabaseManager, synchronizationSettingsManager, virtualFileSystemManager, localPathsHelper, fileSystemServiceHelper, apiRequestHelper);
            Preconditions.requireNonNull(itemUriContainer);
            uriContainer_ = itemUriContainer;
            fileLength_ = itemUriContainer.getFileLength();
        }

        /**
         * Copy source stream to location where VfsItem should be physically saved in file system.
         * Only for non-encrypted access points.
         * @throws IOException
         */
        protected void copySourceToUnencryptedStorage(InputStream sourceStream) throws IOException {
            // No access point file means there is nothing to copy. When the source is a file URI
            // whose canonical path is the target itself, copying is skipped, because it would read
            // and write the same file.
            File accessPointFile = accessPointsDatabaseManager_.getAccessPointFile(getEndpointId(), location_.getAccessPointId(), location_.getVirtualPath(), location_.getName());
            if (accessPointFile == null) { return;}
            if (getUriContainer().getUri().getScheme().equals("file") && new File(getUriContainer().getUri().getPath()).getCanonicalFile().equals(accessPointFile.getCanonicalFile())){return;}
            try {
                // A failed copy is only logged and the upload still counts as complete.
                // getCanonicalFile above can still throw IOException to the caller.
                org.apache.commons.io.FileUtils.copyInputStreamToFile(sourceStream, accessPointFile);
            } catch (IOException ex) {
                Logger.errorException(AndroidSynchronizationAction.TAG, "File is not copied after upload", ex);
            }
        }

        public Date getLoadTime() {
            return loadTime_;
        }

        public String getTempETag() {
            return tempETag_;
        }

        public UploadUriContainer getUriContainer() {
            return uriContainer_;
        }

        /**
         * User uploads start only from Waiting, so a paused user upload is not ready. Sync uploads
         * follow the base rule and may resume from Paused.
         */
        @Override
        public boolean isReady() {
            if (isUserAction()) {
                return isWaiting();
            } else {
                return super.isReady();
            }
        }

        protected void setLoadTime(Date loadTime) {
            loadTime_ = loadTime;
        }

        public void setTempETag(String lastModifiedHeader) {
            tempETag_ = lastModifiedHeader;
        }

        /**
         * Two uploads to one location differ by source URI, compared with the URI's compareTo
         * after the generic stage.
         */
        @Override
        public int compareTo(SynchronizationAction other) {
            int result = compareToGenericAction(other);
            if (result != 0) {
                return result;
            }
            return uriContainer_.getUri().compareTo(((UploadFileAction) other).uriContainer_.getUri());
        }
    }

    /**
     * Uploads a ran file after checking its checkout state. It keeps the connector's additional
     * error info from the last failure, which reset clears. context_ supplies the localized
     * checkout message.
     */
    public static class UploadRanFileAction extends UploadFileAction implements BaseLoadingItem.ItemListener {
        private static final long serialVersionUID = 3;
        private ErrorInfo failureAdditionalInfo_ = null;
        private transient Context context_;

        UploadRanFileAction(UploadUriContainer itemUriContainer, int endpointId, FileFolderLocation itemLocation, VfsItemSynchronizationSettings synchronizationSettings, Context context, OnlineStateManager onlineStateManager, CacheManager cacheManager, EndpointManager endpointManager, AccessPointManager accessPointsDatabaseManager, VfsStore secureStorageFilesManager, LocalFileManager.TemporaryFileManager temporaryDecryptedStorage, Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerLazy, UploadItemFactory fenbezaFileUploadingInterface, LoadingItemFactory fenbezaFileDownloadingInterface, RanLoadingItemFactory ranFileDownloadingInterface, UploadItemFactory ranFileUploadingInterface, FilesFoldersDatabaseManager filesFoldersDatabaseManager, VfsStorageManager synchronizationSettingsManager, VirtualFileSystemManager virtualFileSystemManager, LocalFileManager localPathsHelper, FileDeletionScheduler fileSystemServiceHelper, ApiHelper apiRequestHelper, EncryptFileTaskFactory encryptFileTaskFactory) {
            super(itemUriContainer, endpointId, itemLocation, synchronizationSettings, onlineStateManager, cacheManager, endpointManager, accessPointsDatabaseManager, secureStorageFilesManager, temporaryDecryptedStorage, synchronizationServiceHandlerLazy, fenbezaFileUploadingInterface, fenbezaFileDownloadingInterface, ranFileDownloadingInterface, ranFileUploadingInterface, filesFoldersDatabaseManager, synchronizationSettingsManager, virtualFileSystemManager, localPathsHelper, fileSystemServiceHelper, apiRequestHelper);
            context_ = context;
            setDataType(AndroidSynchronizationAction.DataType.ConnectorDataAction);
            encryptFileTaskFactory_ = encryptFileTaskFactory;
        }

        /**
         * Upload is allowed when there is no record, the server length is 0 or the record is not a
         * VfsSPFile. A file that is not checked out is allowed unless checkout is forced. A
         * checked-out file is allowed only when it is checked out by the user named by the
         * session's server name, or when no endpoint or session is available.
         */
        private boolean isUploadPermitted() {
            VfsRealItem fileItem = filesFoldersDatabaseManager_.findItemByPath(getEndpointId(), location_.getAccessPointId(), location_.getVirtualPath(), location_.getName());
            if (fileItem == null || ((com.fenbeza.android.webapi.models.File) fileItem).getServerLength() == 0 || !(fileItem instanceof VfsSPFile)) {
                return true;
            }
            VfsSPFile spFileItem = (VfsSPFile) fileItem;
            if (!spFileItem.isCheckedOut()) {
                return !spFileItem.isForceCheckout();
            } else {
                Endpoint endpoint = getEndpoint();
                if (endpoint == null) {
                    return true;
                }
                Session connectorSession = endpoint.getSession();
                return connectorSession == null || spFileItem.isCheckedOutByUser(connectorSession.getServerName());
            }
        }

        private boolean tryToResume() {
            if (launchedUploadingItem_ == null) {
                return false;
            } else {
                return ranFileUploadingInterface_.resumeItem(launchedUploadingItem_);
            }
        }

        /**
         * When the factory cancels the running loader, only the reference is cleared and no finish
         * event is sent from this method. When it does not, the reference is cleared and the
         * action finishes as Canceled at once.
         */
        @Override public void cancel(){
            if (getStatus().isCancelable()){
                // Interrupt uploading if it's currently in progress.
                if (ranFileUploadingInterface_.cancelItem( launchedUploadingItem_)) {
                    launchedUploadingItem_=null;// Clear it so we can upload new items
                }else {
                    launchedUploadingItem_=null;finishAfterCancel();
                }
            }
        }

        @Override
        public void execute() {
        try {
            if (false) {
                throw (EndpointNotValidException) null;
            }
            // A refused upload ends as Failed: finishWithFailure overwrites the Canceled status
            // just set, and the failure message is the localized checkout_required text.
            if (isUploadPermitted() != true) {
                setStatus(ActionStatus.Canceled);
                finishWithFailure(new Exception(context_.getResources().getString(R.string.checkout_required)));
            } else {
                setStarted();

                // Upload file to server.
                if (!tryToResume()) {
                    // As in the downloads, a resumed loader keeps its progress. Otherwise progress
                    // restarts at 0 and a new loader is created with this action as listener.
                    bytesSynced_ = 0;launchedUploadingItem_ = ranFileUploadingInterface_.create(getUriContainer(), getEndpointId(), location_, this);
                }
            }
        }catch (EndpointNotValidException ex) {Logger.warning(AndroidSynchronizationAction.TAG, "Execute for upload ran file failed. " + ex.getMessage());finishWithFailure(ex);}
        }

        /**
         * Before the base handling, stores the ErrorInfo from a ConnectorHttpResponseException
         * found as the failure or its direct cause. A failure without one keeps any earlier info.
         */
        @Override protected void finishWithFailure(Throwable failure){Preconditions.requireNonNull(failure);Throwable cause = failure.getCause();if (failure instanceof ConnectorHttpResponseException) {failureAdditionalInfo_=((ConnectorHttpResponseException)failure).getAdditionalErrorInfo();}else if (cause instanceof ConnectorHttpResponseException){failureAdditionalInfo_ = ((ConnectorHttpResponseException)cause).getAdditionalErrorInfo();}super.finishWithFailure(failure);}

        public ErrorInfo getAdditionalFailureInfo() {
            return failureAdditionalInfo_;
        }

        /**
         * bytesSynced_ follows the loader, while fileLength_ keeps the value from the URI
         * container. Failures finish as Failed when online and go Pending when offline; there is
         * no 401 special case here.
         */
        @Override
        public void onFileLoading(BaseLoadingItem loadingItem) {
            RanFileUploadingItem uploadingItem = (RanFileUploadingItem) loadingItem;
            bytesSynced_ = uploadingItem.getProgress();
            // Check status.
            try {
                if (false) {
                    throw (EndpointNotValidException) null;
                }
                switch (uploadingItem.getStatus()) {
                    case InProgress:
                        notifyListenerAboutProgress();
                        break;
                    case Canceled:
                        finishAfterCancel();
                        break;
                    case Failed:
                        if (onlineStateManager_.isConnectedOrConnecting()) {
                            finishWithFailure(uploadingItem.getFailure());
                            break;
                        } else {
                            setPending();
                            break;
                        }
                    case Complete:
                        // Completion records the time and refreshes the parent folder so the
                        // uploaded file's record is current. It then stores an encrypted cache
                        // copy, updates the record, copies to unencrypted storage if needed,
                        // refreshes the cache and finishes. Several early exits finish
                        // successfully and skip the later steps.
                        setLoadTime(new Date());
                        try {
                            if (false) {
                                throw (ConnectException) null;
                            }
                            if (false) {
                                throw (HttpResponseException) null;
                            }
                            // The virtual path splits into the parent's path and name, and the
                            // parent record must be a VfsSPFolder. A missing parent record skips
                            // the refresh.
                            String[] splittedPath = VirtualPathHelper.splitPath(getVirtualPath(), getEndpoint().getPathType());
                            VfsSPFolder folderInfo = (VfsSPFolder) filesFoldersDatabaseManager_.findItemByName(getEndpointId(), location_.getAccessPointId(), splittedPath[0], splittedPath[1]);
                             if (folderInfo != null) {
                                virtualFileSystemManager_.refreshFolder(getEndpointId(), folderInfo);
                            }
                        } catch (ConnectException ex) {
                            // Connection loss while offline counts as success because the upload
                            // itself completed; while online it fails the action.
                            if (!onlineStateManager_.isConnectedOrConnecting()) {
                                finishSuccessfully();
                                break;
                            } else {
                                finishWithFailure(ex);
                                break;
                            }
                        } catch (HttpResponseException ex2) {
                            finishWithFailure(ex2);
                            break;
                        }
                        // A missing record after the refresh counts as success offline and as
                        // failure online.
                        VfsSPFile fileInfo = (VfsSPFile) filesFoldersDatabaseManager_.findItemByPath(getEndpointId(), location_.getAccessPointId(), location_.getVirtualPath(), location_.getName());
                        if (fileInfo == null) {
                            if (!onlineStateManager_.isConnectedOrConnecting()) {
                                finishSuccessfully();
                                break;
                            } else {
                                finishWithFailure(new Exception("Could not upload file. Folder doesn't exist"));
                                break;
                            }
                        }
                        // Items without a stored version get an identity first, so the
                        // getVfsItemVersion call below can find a key id.
                        if (secureStorageFilesManager_.getVfsItemVersion(getEndpointId(), fileInfo) == null) {
                            virtualFileSystemManager_.assignItemIdentity(getEndpointId(), fileInfo);
                        }
                        // The encrypted copy is skipped for unsynchronized items when there is not enough free space.
                        if (synchronizationSettingsManager_.getSynchronizationSettings(getEndpointId(), location_.getAccessPointId(), location_.getVirtualPath(), location_.getName()) != null || synchronizationSettings_ != null || cacheManager_.ensureFreeSpace(fileLength_)) {
                            // The encrypted copy of a ran file is addressed by access point name
                            // and path. A missing key id, a failed encrypt task (its partial file
                            // is deleted) or an IOException is logged and ends the action as
                            // Complete without updating the record.
                            File file = new File(localPathsHelper_.getEncryptedFileByPath(fileInfo.getEndpointId(), fileInfo.getLocation().getAccessPointName(), fileInfo.getVirtualPath(), fileInfo.getName()).getAbsolutePath());
                            Long keyId= secureStorageFilesManager_.getVfsItemVersion(getEndpointId(), fileInfo);
                            if (keyId == null) {
                                Logger.error(AndroidSynchronizationAction.TAG, "Could not get a security key for encryption from DB");finishSuccessfully();
                                break;
                            }
                            byte[] privateEndpointData = secureStorageFilesManager_.readVfsItemData(getEndpointId(), fileInfo);
                            // The upload loader reopens the source stream for encryption, and
                            // try-with-resources closes it on every exit, including the break
                            // paths.
                            try (InputStream inputStream = uploadingItem.openInputStream()) {
                                EncryptFileTask encryptFileTask = encryptFileTaskFactory_.create(getEndpoint(), inputStream, file, fileLength_,getEndpoint().getSession().getCacheKey(), keyId, privateEndpointData);
                                encryptFileTask.run();
                                if (encryptFileTask.isFailed()) {
                                    file.delete();
                                    Logger.error(AndroidSynchronizationAction.TAG, "Could not encrypt file to store in local cache.");finishSuccessfully();
                                    break;
                                }
                            } catch (IOException ex2) {
                                Logger.error(AndroidSynchronizationAction.TAG, "Could not encrypt file to store in local cache.");finishSuccessfully();
                                break;
                            }
                        }
                        // Modified time and length come from the refreshed record; the version
                        // argument is null for ran files.
                        filesFoldersDatabaseManager_.updateLocation(getEndpointId(), fileInfo.getLocation(), fileInfo.getLocalModifiedTime(), fileInfo.getLocalLength(), null);
                        try {
                            // Only NotEncrypted access points also get a plain copy at the access
                            // point path. Copy errors are logged and do not fail the upload.
                            if (virtualFileSystemManager_.getStorageType(location_.getEndpointId(), location_.getAccessPointId()) == VfsAccessPoint.StorageType.NotEncrypted) {
                                try (InputStream fileStream = uploadingItem.openInputStream()) {
                                    copySourceToUnencryptedStorage(fileStream);
                                }
                            }
                        } catch (FileNotFoundException ex) {
                            Logger.error(AndroidSynchronizationAction.TAG, "File is not copied after upload. File could not be found: " + getUriContainer().getUri());
                        } catch (IOException ex) {
                            Logger.error(AndroidSynchronizationAction.TAG, "File is not copied after upload. File: " + getUriContainer().getUri());
                        }
                        cacheManager_.refreshLocation(location_, getEndpoint());
                        finishSuccessfully();
                        break;

                    // The loader should not report Waiting or Paused to this listener; such
                    // callbacks are logged and otherwise ignored.
                    case Waiting:
                    case Paused:
                        Logger.error(AndroidSynchronizationAction.TAG, "Got uploading progress from item with wrong state: " + uploadingItem.getStatus());
                        break;
                    default:
                        break;
                }
            } catch (EndpointNotValidException ex) {
                Logger.warning(AndroidSynchronizationAction.TAG, "Could not upload file. " + ex.getMessage());
                finishWithFailure(new Exception("Could not upload file. Bookmark revoked."));
            }
        }

        /**
         * Only a running upload with a loader pauses. The status becomes Paused before the factory
         * pauses the loader, which tryToResume resumes later.
         */
        @Override
        public void pause() {
            if (launchedUploadingItem_ != null && isInProgress()) {
                setStatus(ActionStatus.Paused);
                ranFileUploadingInterface_.pauseItem( launchedUploadingItem_);
            }
        }

        /**
         * Sync-priority uploads are canceled instead of relaunched. User uploads remove the
         * loader, reset progress and go Waiting under the lock, then run execute outside it; any
         * exception becomes a failure.
         */
        @Override public void relaunch(){if (getPriority()== Priority.SyncAction){cancel();return;}// Stop relaunching for actions from SyncQueue.
        synchronized (this) {
            if (getStatus().isCancelable()) {ranFileUploadingInterface_.removeItem(launchedUploadingItem_);launchedUploadingItem_=null;bytesSynced_=0;setStatus(ActionStatus.Waiting);
            } else {
                return;
            }
        }
        try {
          execute();
        }catch (Exception ex) {finishWithFailure(ex);}}

        /**
         * Clears the stored connector error info before returning to Waiting, so a retried upload
         * does not report an old error.
         */
        @Override public void reset(){failureAdditionalInfo_=null;super.reset();}
    }

    /**
     * Uploads a Fenbeza file. There is no checkout check: execute starts the upload at once and
     * all follow-up work happens in onFileLoading.
     */
    public static class UploadFenbezaFileAction extends UploadFileAction implements BaseLoadingItem.ItemListener {

        private static final long serialVersionUID = 2;
        /**
         * May be -1, in which case it is resolved on completion. The value found is kept in this
         * non-transient field, so later runs reuse it.
         */
        private long parentFolderId_;

        UploadFenbezaFileAction(UploadUriContainer itemUriContainer, int endpointId, FileFolderLocation itemLocation, long parentFolderId, VfsItemSynchronizationSettings synchronizationSettings, OnlineStateManager onlineStateManager, CacheManager cacheManager, EndpointManager endpointManager, AccessPointManager accessPointsDatabaseManager, VfsStore secureStorageFilesManager, LocalFileManager.TemporaryFileManager temporaryDecryptedStorage, Lazy<SynchronizationServiceHandler> synchronizationServiceHandlerLazy, UploadItemFactory fenbezaFileUploadingInterface, LoadingItemFactory fenbezaFileDownloadingInterface, RanLoadingItemFactory ranFileDownloadingInterface, UploadItemFactory ranFileUploadingInterface, FilesFoldersDatabaseManager filesFoldersDatabaseManager, VfsStorageManager synchronizationSettingsManager, VirtualFileSystemManager virtualFileSystemManager, LocalFileManager localPathsHelper, FileDeletionScheduler fileSystemServiceHelper, ApiHelper apiRequestHelper, EncryptFileTaskFactory encryptFileTaskFactory) {
            super(itemUriContainer, endpointId, itemLocation, synchronizationSettings, onlineStateManager, cacheManager, endpointManager, accessPointsDatabaseManager, secureStorageFilesManager, temporaryDecryptedStorage, synchronizationServiceHandlerLazy, fenbezaFileUploadingInterface, fenbezaFileDownloadingInterface, ranFileDownloadingInterface, ranFileUploadingInterface, filesFoldersDatabaseManager, synchronizationSettingsManager, virtualFileSystemManager, localPathsHelper, fileSystemServiceHelper, apiRequestHelper);
            parentFolderId_ = parentFolderId;
            encryptFileTaskFactory_ = encryptFileTaskFactory;
        }

        private boolean tryToResume() {
            if (launchedUploadingItem_ == null) {
                return false;
            } else {
                return fenbezaFileUploadingInterface_.resumeItem(launchedUploadingItem_);
            }
        }

        /**
         * When the factory cancels the running loader, only the reference is cleared. Otherwise
         * the reference is cleared and the action finishes as Canceled at once.
         */
        @Override public void cancel(){if (getStatus().isCancelable()){
            // Interrupt uploading if it's currently in progress.
            if (fenbezaFileUploadingInterface_.cancelItem(launchedUploadingItem_)) {launchedUploadingItem_ = null;} // Clear it so we can upload new items
        else{launchedUploadingItem_=null;finishAfterCancel();}}}

        @Override
        public void execute() {
            try {
                if (false) {
                    throw (EndpointNotValidException) null;
                }
                setStarted();

                // Upload file to server.
                if (!tryToResume()) {
                    bytesSynced_ = 0;launchedUploadingItem_ = fenbezaFileUploadingInterface_.create(getUriContainer(), getEndpointId(), location_, this);
                }
            } catch (EndpointNotValidException ex) {
                Logger.warning(AndroidSynchronizationAction.TAG, "Execute for upload fenbeza file failed. " + ex.getMessage());
                finishWithFailure(ex);
            }
        }

        @Override
        public void onFileLoading(BaseLoadingItem itemInfo) {
            // bytesSynced_ follows the loader, and fileLength_ keeps the source length. Failures
            // finish as Failed online and go Pending offline.
            FenbezaFileUploadingItem loadingItem = (FenbezaFileUploadingItem) itemInfo;
            bytesSynced_ = loadingItem.getProgress();
            // Check status.
            try {
                if (false) {
                    throw (EndpointNotValidException) null;
                }
                switch (loadingItem.getStatus()) {
                    case InProgress:
                        notifyListenerAboutProgress();
                        break;
                    case Canceled:
                        finishAfterCancel();
                        break;
                    case Failed:
                        if (onlineStateManager_.isConnectedOrConnecting()) {
                            finishWithFailure(loadingItem.getFailure());
                            break;
                        } else {
                            setPending();
                            break;
                        }
                    case Complete:
                        setLoadTime(new Date());
                        String[] splittedPath = VirtualPathHelper.splitPath(getVirtualPath(), getEndpoint().getPathType());
                        // Resolves the parent as in CreateServerFolderAction. Per the failure
                        // messages, -999 means the parent is missing and -1 a local only folder;
                        // both end the action before any local update.
                        if (parentFolderId_ == -1) {
                            long parentFolderId = filesFoldersDatabaseManager_.countItems(location_.getEndpointId(), location_.getAccessPointId(), splittedPath[0], splittedPath[1]);
                            parentFolderId_ = parentFolderId;
                            if (parentFolderId == -999) {
                                finishWithFailure(new Exception("Parent folder does not exist: " + splittedPath[0] + splittedPath[1]));
                                break;
                            } else if (parentFolderId_ == -1) {
                                finishWithFailure(new Exception("Could not upload to local only folder: " + location_.getVirtualPath() + location_.getName()));
                                break;
                            }
                        }
                        try {
                            if (false) {
                                throw (ConnectException) null;
                            }
                            if (false) {
                                throw (HttpResponseException) null;
                            }
                            // The parent folder is rebuilt from the split path and parentFolderId_
                            // with the flag false, then refreshed so the uploaded file's record is
                            // current.
                            FenbezaFolder folderInfo = new FenbezaFolder(new FileFolderLocation(location_.getEndpointId(), location_.getAccessPointId(), location_.getAccessPointName(), splittedPath[0], splittedPath[1]), parentFolderId_, false);
                            virtualFileSystemManager_.refreshFolder(getEndpointId(), folderInfo);
                        } catch (ConnectException ex) {
                            if (!onlineStateManager_.isConnectedOrConnecting()) {
                                finishSuccessfully();
                                break;
                            } else {
                                finishWithFailure(ex);
                                break;
                            }
                        } catch (HttpResponseException ex) {
                            finishWithFailure(ex);
                            break;
                        }
                        VfsFenbezaFile fileInfo = (VfsFenbezaFile) filesFoldersDatabaseManager_.findItemByPath(getEndpointId(), location_.getAccessPointId(), location_.getVirtualPath(), location_.getName());
                        if (fileInfo == null) {
                            if (!onlineStateManager_.isConnectedOrConnecting()) {
                                finishSuccessfully();
                                break;
                            } else {
                                finishWithFailure(new Exception("Could not upload file. Folder doesn't exist"));
                                break;
                            }
                        } else if (fileLength_ != fileInfo.getServerLength() && !fileInfo.isFileLocked()) {
                            if (!onlineStateManager_.isConnectedOrConnecting()) {
                                finishSuccessfully();
                                break;
                            } else {
                                finishWithFailure(new Exception("File length at server not equals to local file length after uploading."));
                                break;
                            }
                        } else {
                            if (secureStorageFilesManager_.getVfsItemVersion(getEndpointId(), fileInfo) == null) {
                                virtualFileSystemManager_.assignItemIdentity(getEndpointId(), fileInfo);
                            }
                            // The encrypted copy is skipped for unsynchronized items when there is not enough free space.
                            if (synchronizationSettingsManager_.getSynchronizationSettings(getEndpointId(), location_.getAccessPointId(), location_.getVirtualPath(), location_.getName()) != null || synchronizationSettings_ != null || cacheManager_.ensureFreeSpace(fileLength_)) {
                                // Fenbeza cache copies are addressed by access point id and server
                                // version id, unlike ran copies, which use the access point name
                                // and path.
                                File file = new File(localPathsHelper_.getEncryptedFile(fileInfo.getEndpointId(), fileInfo.getAccessPointId(), fileInfo.getServerFileVersionId()).getAbsolutePath());
                                Long keyId=secureStorageFilesManager_.getVfsItemVersion(getEndpointId(), fileInfo);
                                if (keyId == null) {
                                    Logger.error(AndroidSynchronizationAction.TAG, "Could not get a security key for encryption from DB");finishSuccessfully();
                                    break;
                                }
                                byte[] privateEndpointData = secureStorageFilesManager_.readVfsItemData(getEndpointId(), fileInfo);
                                try (InputStream inputStream = loadingItem.openInputStream()) {
                                    EncryptFileTask encryptFileTask = encryptFileTaskFactory_.create(getEndpoint(), inputStream, file, fileLength_, getEndpoint().getSession().getCacheKey(), keyId, privateEndpointData);
                                    encryptFileTask.run();
                                    if (encryptFileTask.isFailed()) {
                                        file.delete();
                                        Logger.error(AndroidSynchronizationAction.TAG, "Could not encrypt file to store in local cache.");finishSuccessfully();
                                        break;
                                    }
                                } catch (IOException ex2) {
                                    Logger.error(AndroidSynchronizationAction.TAG, "Could not encrypt file to store in local cache.");finishSuccessfully();
                                    break;
                                }


                                // After a successful encryption, the decrypted temp file for the
                                // local version is deleted; the result of the delete is ignored.
                                File tempFile = temporaryDecryptedStorage_.getTempFileForVersion(fileInfo.getEndpointId(), fileInfo.getAccessPointId(), fileInfo.getFileId(), fileInfo.getLocalFileVersionId(), fileInfo.getName(), true);
                                tempFile.delete();
                            }
                        }
                        // The record gets the uploaded length fileLength_ and the server version
                        // id, under a location rebuilt from the record's own fields.
                        filesFoldersDatabaseManager_.updateLocation(getEndpointId(), new FileFolderLocation(fileInfo.getEndpointId(), fileInfo.getAccessPointId(), fileInfo.getLocation().getAccessPointName(), fileInfo.getVirtualPath(), fileInfo.getName()), fileInfo.getLocalModifiedTime(), fileLength_, fileInfo.getServerFileVersionId());
                        try {
                            if (virtualFileSystemManager_.getStorageType(location_.getEndpointId(), location_.getAccessPointId()) == VfsAccessPoint.StorageType.NotEncrypted) {
                                try (InputStream fileStream = loadingItem.openInputStream()) {
                                    copySourceToUnencryptedStorage(fileStream);
                                }
                            }
                        } catch (FileNotFoundException ex) {
                            Logger.error(AndroidSynchronizationAction.TAG, "File is not copied after upload. File could not be found: " + getUriContainer().getUri());
                        } catch (IOException ex) {
                            Logger.error(AndroidSynchronizationAction.TAG, "File is not copied after upload. File: " + getUriContainer().getUri());
                        }

                        // The cache refresh uses a plain FileFolderLocation copy of this action's
                        // location.
                        cacheManager_.refreshLocation(new FileFolderLocation(location_.getEndpointId(), location_.getAccessPointId(), location_.getAccessPointName(), location_.getVirtualPath(), location_.getName()), getEndpoint());
                        finishSuccessfully();
                        break;

                    case Waiting:
                    case Paused:
                        Logger.error(AndroidSynchronizationAction.TAG, "Got uploading progress from item with wrong state: " + loadingItem.getStatus());
                        break;
                    default:
                        break;
                }
            } catch (EndpointNotValidException ex) {
                Logger.warning(AndroidSynchronizationAction.TAG, "Could not upload file. " + ex.getMessage());
                finishWithFailure(new Exception("Could not upload file. Bookmark revoked."));
            }
        }

        @Override
        public void pause() {
            if (launchedUploadingItem_ != null && isInProgress()) {
                setStatus(ActionStatus.Paused);
                fenbezaFileUploadingInterface_.pauseItem(launchedUploadingItem_);
            }
        }

        /**
         * Sync-priority uploads are canceled instead of relaunched. User uploads remove the
         * loader, reset progress and go Waiting under the lock, then run execute outside it; any
         * exception becomes a failure.
         */
        @Override public void relaunch(){if (getPriority()== Priority.SyncAction){cancel();return;}// Stop relaunching for actions from SyncQueue.
        synchronized (this) {
            if (getStatus().isCancelable()) {fenbezaFileUploadingInterface_.removeItem(launchedUploadingItem_);launchedUploadingItem_=null;bytesSynced_=0;setStatus(ActionStatus.Waiting);
            } else {
                return;
            }
        }
        try {
            execute();
        }catch (Exception ex) {finishWithFailure(ex);}}
    }
}
