/*
 * Runs group search and permission lookup as blocking calls on the session cast to FenbezaSession.
 * Each call is wrapped in Single.defer, so the request runs only on subscription, and an
 * IOException becomes a Single error. Search first needs a company id from the session's auth
 * info; without one, an empty result is returned at once. Search results are then reduced to the
 * first group whose name equals the trimmed query, ignoring case.
 */
package com.fenbeza.android.companyusers.groups;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.FenbezaSession;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class SessionGroupService implements GroupService {

    private final Session session;

    public SessionGroupService(Session session) {
        this.session = session;
    }

    @Override
    public Single<GroupSearchResult> searchGroups(String query, int limit) {
        // The company id is read when searchGroups is called, not when the returned Single is
        // subscribed.
        final String companyId = getCompanyId();
        if (companyId == null) {
            // No request is made; subscribers get a result whose entities list is empty.
            return Single.just(new GroupSearchResult());
        } else {
            return Single.defer((Callable<SingleSource<? extends GroupSearchResult>>) () -> {
                try {
                    // Only an exact (case-insensitive) name match is kept from the result.
                    final GroupSearchResult result = ((FenbezaSession) session)
                            .getCompanyGroups(companyId, limit,
                                    new GroupQueryParam(query));
                    filterByName(query, result);
                    return Single.just(result);
                } catch (IOException ex) {
                    return Single.error(ex);
                }
            });
        }
    }

    /**
     * Replaces entities in place instead of returning a new result. Example: query " sales " over
     * Sales Team, SALES, sales keeps only SALES, because the loop stops at the first match.
     */
    private void filterByName(String query, GroupSearchResult result) {
        if (result.entities != null) {
            final List<GroupInfo> sourceResult = new ArrayList<>(result.entities);
            result.entities = new ArrayList<>();
            for (GroupInfo item: sourceResult) {
                if (item.name.equalsIgnoreCase(query.trim())) {
                    result.entities.add(item);
                    break;
                }
            }
        }
    }

    @Override
    public Single<SyncPermission> fetchPermission(String accountId, String documentId, String groupId, String user) {
        return Single.defer((Callable<SingleSource<? extends SyncPermission>>) () -> {
            try {
                return Single.just(((FenbezaSession) session).getSyncPermission(accountId, documentId, groupId, user));
            } catch (IOException ex) {
                return Single.error(ex);
            }
        });
    }

    private String getCompanyId() {
        final com.fenbeza.android.webapi.models.syncp.FenbezaSession authInfo = (com.fenbeza.android.webapi.models.syncp.FenbezaSession) session.getAuthInfo();
        return authInfo == null || authInfo.getUserInfo() == null ? null : authInfo.getUserInfo().getCompanyId();
    }
}
