/*
 * Dagger module for the company users feature. It builds the manager, refresh store, DAO, group
 * service and recipient validator, and keeps the Context given at construction for the store and
 * the database helper. The group service feeds the validator. The DAO, store, endpoint manager and
 * clock feed the manager, and the DAO sits on its own SQLite helper.
 */
package com.fenbeza.android.companyusers;

import android.content.Context;

import com.android.ex.chips.RecipientEntryValidator;
import com.fenbeza.android.companyusers.groups.EndpointGroupServiceProvider;
import com.fenbeza.android.companyusers.groups.GroupPermissionProvider;
import com.fenbeza.android.companyusers.groups.GroupServiceProvider;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.preferences.CompanyUsersRefreshStore;
import com.fenbeza.android.utils.Clock;

import dagger.Module;
import dagger.Provides;

@Module
public class CompanyUsersModule {
  /**
   * Used only by createStorage and createDao.
   */
  private final Context context;

  public CompanyUsersModule(Context context) {
    this.context = context;
  }

  @Provides
  protected CompanyUsersManager createManager(CompanyUsersDao dao, EndpointManager endpointManager,
                                              CompanyUsersRefreshStore storage, Clock clock) {
    return new CompanyUsersManager(dao, endpointManager, storage, clock);
  }

  @Provides
  protected CompanyUsersRefreshStore createStorage() {
    return new CompanyUsersRefreshStore(this.context);
  }

  @Provides
  public GroupServiceProvider createGroups(EndpointManager endpointManager) {
    return new EndpointGroupServiceProvider(endpointManager);
  }

  @Provides
  public RecipientEntryValidator createAdapter(GroupServiceProvider service) {
    // GroupPermissionProvider is bound wherever a RecipientEntryValidator is injected.
    return new GroupPermissionProvider(service);
  }

  @Provides
  protected CompanyUsersDao createDao() {
    // Each call builds a new helper and DAO over the same database file, which is named after the
    // table.
    return new CompanyUsersDao(new CompanyUsersDatabaseHelper(this.context));
  }
}
