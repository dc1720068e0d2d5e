/*
 * Keeps a local copy of the current company's users and answers whether emails or chip recipients
 * belong to it. refreshUsers asks the active endpoint's session to reload the users for the
 * company taken from its auth info, passing this manager along. It then records the refresh time
 * in CompanyUsersRefreshStore. That stored time limits later refreshes to once per day unless
 * forced, and isKnownEmail treats a time of zero as never refreshed. refresh logs network failures
 * from refreshUsers, and refreshAsync runs refresh on a new thread.
 */
package com.fenbeza.android.companyusers;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.android.ex.chips.RecipientDescription;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.FenbezaSession;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.preferences.CompanyUsersRefreshStore;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.ThreadPriorityRunnable.PriorityThreadFactory;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Manages storing of the company contacts (users) in the internal db.
 * Provides APIs for contacts lookup by the 'chip' control.
 */

public class CompanyUsersManager {
  /**
   * Cached users count as fresh for one day, 86,400,000 ms, after the last recorded refresh.
   */
  private static final long REFRESH_INTERVAL_MILLIS = TimeUnit.DAYS.toMillis(1L);

  private final EndpointManager endpointManager;
  private final CompanyUsersRefreshStore syncStorage;
  private final Clock clock;

  /**
   * getDao hands out this same instance, so reads elsewhere see the table this manager refreshes.
   */
  private CompanyUsersDao dao;

  public CompanyUsersManager(CompanyUsersDao dao, EndpointManager endpointManager,
                             CompanyUsersRefreshStore syncStorage, Clock clock) {
    this.endpointManager = endpointManager;
    this.syncStorage = syncStorage;
    this.dao = dao;
    this.clock = clock;
  }

  /**
   * Resets the refresh metadata and DB cache
   */
  public void reset() {
    dao.clearTable();
    syncStorage.clear();
  }

  public CompanyUsersDao getDao() {
    return dao;
  }

  public void refreshAsync() {
    // Each call starts a new thread and never forces, so within the interval the thread returns
    // right after the freshness check.
    new PriorityThreadFactory().newThread(() -> refresh(false)).start();
  }

  /**
   * Refreshes the users of the current company
   */
  @WorkerThread
  public void refresh(boolean force) {
    try {
      // Only HTTP and connection failures are caught and logged. The refresh time then stays
      // unchanged, so the next call tries again; any other exception reaches the caller.
      refreshUsers(force);
    } catch (HttpResponseException | ConnectException e) {
      Logger.errorException("CompanyUsersManager", "Failed to refresh company contacts list!", e);
    }
  }

  /**
   * If the users were never refreshed, returns true.
   * Otherwise checks if the email is in the user list of the current company.
   */
  public boolean isKnownEmail(final String email) {
      // With no refresh recorded, every email is accepted, even an empty one, so nothing counts as
      // unknown before the first download.
      return syncStorage.getLastRefreshTime() == 0L || dao.containsEmail(email);
  }

  /**
   * Checks if all recipients are company users
   */
  public boolean containsAllRecipients(final List<RecipientDescription> recipients) {
    if (recipients != null && !recipients.isEmpty()) {
      List<String> emails = new ArrayList<>(recipients.size());
      for (RecipientDescription description : recipients) {
        // Each recipient's id is used as its email address.
        emails.add(description.getId());
      }
      // Unlike isKnownEmail, this check ignores whether a refresh ever happened, so with an empty
      // table any non-empty list gives false.
      return dao.filterUnknownEmails(emails) == null;
    }
    // A null or empty list gives false, not true.
    return false;
  }

  /**
   * Refreshes the company users from the server
   */
  synchronized public void refreshUsers(boolean force) throws HttpResponseException, ConnectException {
    // Synchronized, so concurrent calls run one at a time and a later caller sees the newly stored
    // time. Example: last refresh at 1,000 ms and now at 86,400,999 ms gives a difference of
    // 86,399,999, below the interval, so it returns; one ms later it refreshes.
    if (!force && (clock.getCurrentTimeMillis() - syncStorage.getLastRefreshTime()) < REFRESH_INTERVAL_MILLIS) {
      Logger.debug("CompanyUsersManager", "No need to refresh company users. Data was not expired");
      return;
    }
    Endpoint endpoint = endpointManager.getActiveEndpoint();

    final String companyId = getCompanyId(endpoint);
    // Without a session or user info there is no company, and no time is recorded, so the next
    // call retries.
    if (companyId == null) {
      return;
    }

    ((FenbezaSession) endpoint.getSession()).refreshCompanyUsers(companyId, this);
    // Reached only when the session's refresh returns normally; a thrown exception skips it.
    syncStorage.setLastRefreshTime(this.clock.getCurrentTimeMillis());
  }

  @Nullable
  private String getCompanyId(Endpoint endpoint) {
    Session session = endpoint.getSession();
    if (session != null) {
      // This FenbezaSession is the web API model held as auth info, a different class from the
      // endpoint session cast in refreshUsers.
      com.fenbeza.android.webapi.models.syncp.FenbezaSession sessionInfo = (com.fenbeza.android.webapi.models.syncp.FenbezaSession) session.getAuthInfo();
      if (sessionInfo != null && sessionInfo.getUserInfo() != null) {
        return sessionInfo.getUserInfo().getCompanyId();
      }
    }
    return null;
  }
}
