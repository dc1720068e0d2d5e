/*
 * Static setters that each copy one collaborator into a field of a ConnectorLoginFragment, with
 * exactly one assignment per method and no checks. A second call replaces the earlier value, and
 * null is stored as given. Several method names disagree with the type they take and the field
 * they write, so use the parameter type and target field as the guide, not the method name.
 */
package com.fenbeza.android.activities.login;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.PasscodePreferences;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.utils.WipeMaker;
import com.fenbeza.android.webapi.helpers.ApiHelper;

/**
 * @see ConnectorLoginFragment
 */
public final class ConnectorLoginFragmentInjector {
  /**
   * The target is the field endpointManager14, not a field called endpointManager.
   */
  public static void injectEndpointManager(ConnectorLoginFragment activity,
      EndpointManager endpointManager) {
    activity.endpointManager14 = endpointManager;
  }

  public static void injectPolicyManager(ConnectorLoginFragment activity,
      PolicyManager policyManager) {
    activity.policyManager = policyManager;
  }

  /**
   * Despite the method name, this stores a PasscodePreferences instance in passcodeManager.
   */
  public static void injectSessionStore(ConnectorLoginFragment activity,
      PasscodePreferences passcodeManager) {
    activity.passcodeManager = passcodeManager;
  }

  /**
   * The IntentHelper is kept in the field loginHelper.
   */
  public static void injectActivityHelper(ConnectorLoginFragment activity, IntentHelper loginHelper) {
    activity.loginHelper = loginHelper;
  }

  /**
   * The ApiHelper goes into the field connectorVersionInfo, unchanged.
   */
  public static void injectApiHelper(ConnectorLoginFragment activity,
      ApiHelper connectorVersionInfo) {
    activity.connectorVersionInfo = connectorVersionInfo;
  }

  /**
   * Only stores the OnlineStateManager in networkStatus; no listener is registered here.
   */
  public static void injectProgressListener(ConnectorLoginFragment activity,
      OnlineStateManager networkStatus) {
    activity.networkStatus = networkStatus;
  }

  /**
   * The AccessPointSyncManager lands in syncFolderManager.
   */
  public static void injectFileSystem(ConnectorLoginFragment activity,
      AccessPointSyncManager syncFolderManager) {
    activity.syncFolderManager = syncFolderManager;
  }

  public static void injectMixPanelManager(ConnectorLoginFragment activity,
      MixPanelManager mixPanel) {
    activity.mixPanel = mixPanel;
  }

  public static void injectWipeMaker(ConnectorLoginFragment activity, WipeMaker wipeMaker) {
    activity.wipeMaker = wipeMaker;
  }

  /**
   * The VirtualFileSystemManager is stored as virtualFileSystem.
   */
  public static void injectVirtualFileSystemManager(ConnectorLoginFragment activity,
      VirtualFileSystemManager virtualFileSystem) {
    activity.virtualFileSystem = virtualFileSystem;
  }

  public static void injectGlobalSettings(ConnectorLoginFragment activity,
      GlobalApplicationSettings globalSettings) {
    activity.globalSettings = globalSettings;
  }
}
