/*
 * Static setters that each assign one dependency into a SplashActivity field. They need no
 * particular order, and the class holds no state. Several setter names differ from the field and
 * type they fill, so go by the body: setAuthHelper puts an AuthRouter into sessionLauncher, and
 * setActivityHelper an IntentHelper into intentFactory. Likewise setApiHelper fills
 * accountUriHelper with an ApiHelper, setMdmManager fills policyManager with an MdmManager, and
 * setPreferencesHelper fills appSettings with an SdkLevel.
 */
package com.fenbeza.android.activities;

import com.fenbeza.android.utils.SdkLevel;

/**
 * SplashActivity Injector
 */

public final class SplashActivityInjector {
	/**
	 * Each setter overwrites its field without checks, so a null argument leaves that field null.
	 */
	public static void setMixPanelManager(
			com.fenbeza.android.activities.SplashActivity instance,
			com.fenbeza.android.utils.MixPanelManager mixPanelManager
	) {
		instance.mixPanelManager = mixPanelManager;
	}

	public static void setAuthenticationManager(
			com.fenbeza.android.activities.SplashActivity instance,
			com.fenbeza.android.auth.AuthenticationManager authenticationManager
	) {
		instance.authenticationManager = authenticationManager;
	}

	public static void setEndpointManager(
			com.fenbeza.android.activities.SplashActivity instance,
			com.fenbeza.android.endpoints.EndpointManager endpointManager
	) {
		instance.endpointManager = endpointManager;
	}

	public static void setAuthHelper(
			com.fenbeza.android.activities.SplashActivity instance,
			com.fenbeza.android.auth.AuthRouter sessionLauncher
	) {
		instance.sessionLauncher = sessionLauncher;
	}

	public static void setActivityHelper(
			com.fenbeza.android.activities.SplashActivity instance,
			com.fenbeza.android.activities.helpers.IntentHelper intentFactory
	) {
		instance.intentFactory = intentFactory;
	}

	public static void setApiHelper(
			com.fenbeza.android.activities.SplashActivity instance,
			com.fenbeza.android.webapi.helpers.ApiHelper accountUriHelper
	) {
		instance.accountUriHelper = accountUriHelper;
	}

	public static void setInsightsService(
			com.fenbeza.android.activities.SplashActivity instance,
			com.fenbeza.android.insights.InsightsService insightsService
	) {
		instance.insightsService = insightsService;
	}

	public static void setMdmManager(
			com.fenbeza.android.activities.SplashActivity instance,
			com.fenbeza.android.mdm.MdmManager policyManager
	) {
		instance.policyManager = policyManager;
	}

	public static void setPreferencesHelper(
			com.fenbeza.android.activities.SplashActivity instance,
			SdkLevel appSettings
	) {
		instance.appSettings = appSettings;
	}
}
