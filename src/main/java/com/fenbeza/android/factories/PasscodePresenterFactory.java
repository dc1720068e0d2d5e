/*
 * Adapts ViewModelModule.provideExpandableListAdapter to Dagger's Factory interface: it resolves
 * five bindings on each get and has the module build a PasscodePresenter from them.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.PasscodePreferences;
import com.fenbeza.android.widgets.expandable3levellist.PasscodePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PasscodePresenterFactory implements Factory<PasscodePresenter> {
  private final ViewModelModule module;

  private final Provider<Context> contextProvider;

  /**
   * Each field name differs from the type it holds: authPreferencesProvider holds PasscodeLock,
   * apidPreferencesProvider holds PasscodePreferences, endpointManagerProvider holds PolicyManager
   * and syncConditionManagerProvider holds EndpointManager. Go by the type when wiring or
   * reordering.
   */
  private final Provider<PasscodeLock> authPreferencesProvider;

  private final Provider<PasscodePreferences> apidPreferencesProvider;

  private final Provider<PolicyManager> endpointManagerProvider;

  private final Provider<EndpointManager> syncConditionManagerProvider;

  public PasscodePresenterFactory(ViewModelModule module, Provider<Context> contextProvider,
      Provider<PasscodeLock> authPreferencesProvider,
      Provider<PasscodePreferences> apidPreferencesProvider,
      Provider<PolicyManager> endpointManagerProvider,
      Provider<EndpointManager> syncConditionManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authPreferencesProvider = authPreferencesProvider;
    this.apidPreferencesProvider = apidPreferencesProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.syncConditionManagerProvider = syncConditionManagerProvider;
  }

  @Override
  public PasscodePresenter get() {
    // Arguments follow constructor order: Context, PasscodeLock, PasscodePreferences,
    // PolicyManager, EndpointManager. Each is resolved on every call, left to right, and the
    // module builds a new presenter each time.
    return provideExpandableList(module, contextProvider.get(), authPreferencesProvider.get(), apidPreferencesProvider.get(), endpointManagerProvider.get(), syncConditionManagerProvider.get());
  }

  public static PasscodePresenter provideExpandableList(ViewModelModule instance, Context context,
      PasscodeLock authPreferences, PasscodePreferences settings, PolicyManager policyManager,
      EndpointManager endpointManager) {
    // The static method is named provideExpandableList but calls provideExpandableListAdapter, and
    // its authPreferences parameter receives the PasscodeLock. A null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideExpandableListAdapter(context, authPreferences, settings, policyManager, endpointManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
