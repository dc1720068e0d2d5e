package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.activities.helpers.SharedLinkInfoBundle;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.tasks.CreateSharedLinkTask.SharedLinkListener;
import com.fenbeza.android.companyusers.CompanyUsersManager;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import g.a.a;

/**
 * Pairs the arguments of each call with dependencies fetched from the injected handles every time
 * create runs.
 */
public final class CreateSharedLinkTaskFactory {
  private final a<Context> contextProvider;

  private final a<CompanyUsersManager> companyUsersProvider;

  private final a<SharedLinksUtils> sharedLinksUtilsProvider;

  private final a<PolicyManager> policyProvider;

  /**
   * Despite its name, this field holds the AccessPointManager handle. Likewise,
   * sharedLinkInfoProvider holds the SvaAuthIntentFactory handle.
   */
  private final a<AccessPointManager> fileSystemOperationsProvider;

  private final a<ApiHelper> webApiHelperProvider;

  private final a<SvaAuthIntentFactory> sharedLinkInfoProvider;

  public CreateSharedLinkTaskFactory(a<Context> contextProvider,
      a<CompanyUsersManager> companyUsersProvider,
      a<SharedLinksUtils> sharedLinksUtilsProvider,
      a<PolicyManager> policyProvider,
      a<AccessPointManager> fileSystemOperationsProvider,
      a<ApiHelper> webApiHelperProvider,
      a<SvaAuthIntentFactory> sharedLinkInfoProvider) {
    this.contextProvider = contextProvider;
    this.companyUsersProvider = companyUsersProvider;
    this.sharedLinksUtilsProvider = sharedLinksUtilsProvider;
    this.policyProvider = policyProvider;
    this.fileSystemOperationsProvider = fileSystemOperationsProvider;
    this.webApiHelperProvider = webApiHelperProvider;
    this.sharedLinkInfoProvider = sharedLinkInfoProvider;
  }

  public CreateSharedLinkTask create(Endpoint endpoint,
      SharedLinkListener listener, SharedLinkInfoBundle shareInfo) {
    // Argument order must match the CreateSharedLinkTask constructor: the three call arguments
    // first, then the seven dependencies in field order.
    return new CreateSharedLinkTask(endpoint,
    		listener, shareInfo, contextProvider.get(),
        companyUsersProvider.get(), sharedLinksUtilsProvider.get(),
        policyProvider.get(), fileSystemOperationsProvider.get(),
        webApiHelperProvider.get(), sharedLinkInfoProvider.get());
  }
}
