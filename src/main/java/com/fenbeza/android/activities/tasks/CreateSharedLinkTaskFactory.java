/*
 * Builds CreateSharedLinkTask instances by combining the per-call endpoint, listener and share
 * bundle with seven dependencies taken from injected providers. The constructor only stores the
 * providers. Each create call asks every provider for a value at that moment and passes it on by
 * position, so a task gets whatever the providers return at call time rather than values captured
 * when the factory was made.
 */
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

import javax.inject.Provider;

public final class CreateSharedLinkTaskFactory {
  private final Provider<Context> contextProvider;

  private final Provider<CompanyUsersManager> companyUsersProvider;

  private final Provider<SharedLinksUtils> sharedLinksUtilsProvider;

  private final Provider<PolicyManager> policyProvider;

  private final Provider<AccessPointManager> fileSystemOperationsProvider;

  private final Provider<ApiHelper> webApiHelperProvider;

  /**
   * Holds an SvaAuthIntentFactory provider despite its name, and fills the last constructor
   * argument of the task.
   */
  private final Provider<SvaAuthIntentFactory> sharedLinkInfoProvider;

  public CreateSharedLinkTaskFactory(Provider<Context> contextProvider,
      Provider<CompanyUsersManager> companyUsersProvider,
      Provider<SharedLinksUtils> sharedLinksUtilsProvider,
      Provider<PolicyManager> policyProvider,
      Provider<AccessPointManager> fileSystemOperationsProvider,
      Provider<ApiHelper> webApiHelperProvider,
      Provider<SvaAuthIntentFactory> sharedLinkInfoProvider) {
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
    // Per-call arguments come first and injected values follow, in the order the
    // CreateSharedLinkTask constructor declares them; the Context and AccessPointManager are
    // resolved here on each call, not when the factory is constructed.
    return new CreateSharedLinkTask(endpoint,
    		listener, shareInfo, contextProvider.get(),
        companyUsersProvider.get(), sharedLinksUtilsProvider.get(),
        policyProvider.get(), fileSystemOperationsProvider.get(),
        webApiHelperProvider.get(), sharedLinkInfoProvider.get());
  }
}
