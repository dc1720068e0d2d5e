/*
 * Keeps the shared links of each endpoint in step with server data: every method resolves the
 * endpoint's file system repository through the EndpointManager and stores, updates, deletes or
 * reads link rows there. The two save methods wrap their loops in a transaction on the database
 * from the VfsDatabase provider, while deleteSharedLinks uses the repository's own writable
 * database. An EndpointNotValidException is swallowed throughout and turned into a neutral result
 * (false, 0 or an empty collection), so callers cannot tell an unknown endpoint from nothing to
 * do.
 */
package com.fenbeza.android.sync.filesystem;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import com.fenbeza.android.sync.filesystem.models.EndpointState;
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink;
import com.fenbeza.android.webapi.models.syncp.LinkUsageInfo;
import com.fenbeza.android.webapi.models.syncp.UserInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles operations on shared links in VFS database
 */
public class SharedLinkRepository {
    /**
     * Supplies the database whose transaction brackets saveSharedLinks and
     * saveSharedLinksCounting; the writes themselves go through the endpoint repositories.
     */
    private final VfsDatabase dbProvider;
    private final EndpointManager endpointManager;

    public SharedLinkRepository(@NonNull final VfsDatabase dbProvider,
                                final EndpointManager endpointManager) {
        this.dbProvider = dbProvider;
        this.endpointManager = endpointManager;
    }

    /**
     * Picks the usage with the latest last download date, or null for a null or empty list. The
     * comparison is strict, so on a tie the earlier entry in the list wins: for dates 10, 30, 30
     * the first 30 is kept.
     */
    @Nullable
    private LinkUsageInfo findLatestUsage(final List<LinkUsageInfo> usages) {
        LinkUsageInfo result = null;
        if(usages != null && !usages.isEmpty()) {
            for(LinkUsageInfo usage : usages) {
                if(result == null || result.getLastDownloadDate().before(usage.getLastDownloadDate())) {
                    result = usage;
                }
            }
        }
        return result;
    }

    /**
     * Save shared link information in VFS storage
     * @param sharedLinks collection of detailed shared links data
     */
    @SuppressWarnings("UnusedReturnValue")
    public boolean saveSharedLinks(final List<DetailedShareableLink> sharedLinks) {
        // Stays false unless the loop ends and the transaction is marked successful, so an invalid
        // endpoint yields false; an empty list commits nothing and returns true.
        boolean result = false;
        final SQLiteDatabase db = dbProvider.getDatabase();
        try {
            db.beginTransaction();
            for (final DetailedShareableLink link : sharedLinks) {
                final long lastUserAccessed;
                final String lastUserFirstName;
                final String lastUserLastName;

                final LinkUsageInfo usageInfo = findLatestUsage(link.getLinkUsageList());
                if (usageInfo != null) {
                    lastUserAccessed = usageInfo.getLastDownloadDate().getTime();
                    @NonNull final UserInfo userInfo = usageInfo.getUser();
                    lastUserFirstName = userInfo.getFirstName();
                    lastUserLastName = userInfo.getLastName();
                } else {
                    // No usage history: the row gets access time 0 and null names.
                    lastUserAccessed = 0;
                    lastUserFirstName = null;
                    lastUserLastName = null;
                }
                // Each link may name a different endpoint; an invalid one throws
                // EndpointNotValidException and leaves the loop before setTransactionSuccessful,
                // so the transaction ends unsuccessful.
                endpointManager
                        .getEndpoint(link.getEndpointId())
                        .getFileSystem()
                        .storeSharedLinkFile(
                                link.getShareableLink().getToken(),
                                link.getFile().getFileName(),
                                link.getShareableLink().getDownloadUrl(),
                                link.getNumDownloads(),
                                lastUserAccessed,
                                lastUserFirstName,
                                lastUserLastName
                        );
            }
            db.setTransactionSuccessful();
            result = true;
        } catch (final EndpointNotValidException e) {
            // It's ok
        } finally {
            // Runs on every path, including other runtime exceptions, which then reach the caller
            // after the transaction ends.
            db.endTransaction();
        }
        return result;
    }

    /**
     * Update shared link information
     * @param sharedLinks collection of detailed shared links data
     */
    public int saveSharedLinksCounting(final List<DetailedShareableLink> sharedLinks) {
        // Counts links whose update touched exactly one row; it is forced back to 0 as soon as any
        // link fails, so the result is either the full list size or 0.
        int countUpdatedLinks = 0;
        final SQLiteDatabase db = dbProvider.getDatabase();
        try {
            db.beginTransaction();
            for (final DetailedShareableLink link : sharedLinks) {
                int updatedLinks = 0;
                final long lastUserAccessed;
                final String lastUserFirstName;
                final String lastUserLastName;

                final LinkUsageInfo usageInfo = findLatestUsage(link.getLinkUsageList());
                if (usageInfo != null) {
                    lastUserAccessed = usageInfo.getLastDownloadDate().getTime();
                    @NonNull final UserInfo userInfo = usageInfo.getUser();
                    lastUserFirstName = userInfo.getFirstName();
                    lastUserLastName = userInfo.getLastName();
                } else {
                    lastUserAccessed = 0;
                    lastUserFirstName = null;
                    lastUserLastName = null;
                }

                updatedLinks = endpointManager.getEndpoint(link.getEndpointId())
                                       .getFileSystem()
                                       .updateSharedLinkFile(
                                               link.getShareableLink().getToken(),
                                               link.getFile().getFileName(),
                                               link.getNumDownloads(),
                                               lastUserAccessed,
                                               lastUserFirstName,
                                               lastUserLastName
                                       );
                // Any count other than 1, such as 0 for an unknown token, discards the batch: for
                // links returning 1, 1, 0 the counter goes 1, 2, then 0 and the loop stops.
                if(updatedLinks == 1) {
                    countUpdatedLinks++;
                } else {
                    countUpdatedLinks = 0;
                    break;
                }
            }
            // Commits only when at least one update succeeded and none failed; otherwise
            // endTransaction rolls back.
            if(countUpdatedLinks > 0) {
                db.setTransactionSuccessful();
            }
        } catch (final EndpointNotValidException e) {
            // It's ok
            countUpdatedLinks = 0;
        } finally {
            db.endTransaction();
        }
        return countUpdatedLinks;
    }

    /**
     * Delete shared link from database
     * @param endpointId endpoint id to delete link
     * @param token token of link
     */
    public boolean deleteSharedLink(int endpointId, String token) {
        boolean result = false;
        try {
            int updateResult = endpointManager.getEndpoint(endpointId).getFileSystem().deleteByToken(token);
            // Succeeds only when exactly one row was deleted; any other count is raised as an
            // unchecked SQLException that is not caught here, so it reaches the caller, while an
            // invalid endpoint gives false.
            if (updateResult == 1) {
                result = true;
            } else {
                throw new SQLException("DeleteSharedLing wrong updated records count: " + updateResult);
            }
        } catch (EndpointNotValidException e) {
            // It's ok
        }
        return result;
    }

    /**
     * Delete shared link from database
     * @param endpointId endpoint id to delete link
     * @param tokens list of link tokens to delete
     */
    public boolean deleteSharedLinks(int endpointId, final Set<String> tokens) {
        boolean result = false;
        try {
            // getEndpoint may throw before the transaction opens, leaving result false with
            // nothing to end.
            VfsDatabaseRepository repository = endpointManager.getEndpoint(endpointId).getFileSystem();
            SQLiteDatabase db = repository.getWritableDatabase();
            try {
                db.beginTransaction();
                for (String token : tokens) {
                    // Every token must delete exactly one row; the first that does not throws
                    // before setTransactionSuccessful, so the transaction ends unsuccessful and
                    // the SQLException propagates. An empty set commits and returns true.
                    if (repository.deleteByToken(token) != 1) {
                        throw new SQLException("DeleteSharedLink failed");
                    }
                }
                db.setTransactionSuccessful();
                result = true;
            } finally {
                db.endTransaction();
            }
        } catch (EndpointNotValidException e) {
            // It's ok
        }
        return result;
    }

    /**
     * Get all tokens flagged in selected endpoint
     * @param endpointId  endpoint id to get link tokens
     * @param flagValue flag value to get link tokens
     * @return list of error tokens
     */
    public List<String> getSharedLinkTokens(int endpointId, boolean flagValue) {
        // Collections.emptyList is immutable, so callers must not add to the list returned for an
        // invalid endpoint.
        List<String> result = Collections.emptyList();
        try {
            VfsDatabaseRepository repository = endpointManager.getEndpoint(endpointId).getFileSystem();
            result = repository.getItemsBySynced(flagValue);
        } catch (EndpointNotValidException e) {
            // It's ok
        }
        return result;
    }

    /**
     * Get all tokens flagged in selected endpoint
     * @param endpointId  endpoint id to get link tokens
     * @return map of EndpointState
     */
    public Map<String, EndpointState> getSharedLinksMap(int endpointId) {
        // As with the tokens, the empty map returned for an invalid endpoint is immutable.
        Map<String, EndpointState> result = Collections.emptyMap();
        try {
            VfsDatabaseRepository repository = endpointManager.getEndpoint(endpointId).getFileSystem();
            result = repository.getEndpointStates();
        } catch (EndpointNotValidException e) {
            // It's ok
        }
        return result;
    }

    public int updateSharedLink(int endpointId, String token, boolean flag) {
        // The repository's row count is passed through; an invalid endpoint also gives 0, the same
        // as a token that matched no row.
        int result = 0;
        try {
            VfsDatabaseRepository repository = endpointManager.getEndpoint(endpointId).getFileSystem();
            result = repository.setSharedLinkDownloaded(token, flag);
        } catch (EndpointNotValidException e) {
            // It's ok
        }
        return result;
    }

    /**
     * Count flagged shared links
     * @param flagValue flag value
     */
    public int countSharedLinks(boolean flagValue) {
        // Uses the current endpoint rather than an id, and counts by loading the whole token list
        // and taking its size.
        int count = endpointManager.getCurrentEndpoint()
                .getFileSystem()
                .getItemsBySynced(flagValue).size();
        return count;
    }

}
