package com.privenex.sdk;

import android.app.Activity;

import java.util.ArrayList;

public class SdkConfig {

	public UIMenuFilter uiMenuFilter; // UI menu filter

	public IUserConfig userConfig; // iuserconfig member

	public INotification notification; // notify
	public ISecureFile secureFile; // secure file input and output

	public IUserWaterMark waterMark; // Watermark

	public ISecureCallBack secureCallBack; // secure save, open callback
	public IProgressCallback progressCallback; // progress callback

	public IUserCustomMenu customMenu; // custom menu
	public IUserCustomMenuLeft customMenuLeft; // custom menu left
	public IUserCustomDialog customDialog; // custom dialog
	public IUserCustomValue customValue; // custom value
	public IUserCustomActivity customActivity; // custom activity
	public StorageListener storageListener; // told of each saved file

	public ILoadFail loadFailListener; // Document load failed callback

	public MessageListener messageListener; // message display

	public FileSystemAccess fileSystem;
	public ResultListener resultListener;
	public ActivityListener activityListener;
	public StartStopListener startStop;
	public ContextListener contextListener;
	public DocumentHost documentHost;

	public StringTransformer stringTransformer;

	/**
	 * These are static, so they are shared by all SdkConfig instances and outlive
	 * SdkSession.reset.
	 */
	public static Object sharedObject;
	public static String sharedString;

	public SizeListener sizeListener;

	public PermissionHandler permissionHandler;

	public StringFilter stringFilter;

	public ValueProvider valueProvider;
	
	public StringConsumer stringConsumer;

	public ResetListener actionListener;
	
	public IUserCustomizingAPI customizingApi;

	/** Told when the office part finishes (B2BConfig.runFinishCallback). */
	public interface FinishCallback {
		void onFinish();
	}

	public FinishCallback finishCallback;

	/** Told when the office activities are created, paused and resumed. */
	public interface SessionHandler {
		void onActivityCreated(Activity activity);
		void onActivityPaused(Activity activity);
		void onActivityResumed(Activity activity);
	}

	public SessionHandler sessionHandler;

	/** Told when the app comes back to the foreground (online) and when it leaves it (offline). */
	public interface StatusListener {
		void onOnline();
		void onOffline();
	}

	public StatusListener statusListener;

	/**
	 * Callbacks an embedding host may hand in for its own company build; B2BConfig only asks
	 * whether each is set.
	 */
	public Object accountCallback;
	public AdditionalMenu additionalMenu;
	public Object appCallback;
	public ClipboardCallback clipboardCallback;
	public Object documentCallback;
	public Object exportCallback;
	public Object imageCallback;
	public Object managementCallback;
	public Object menuCustomizer;
	public Object openCallback;
	public Object policyCallback;
	public Object printCallback;
	public Object recentCallback;
	public SessionCallback sessionCallback;
	public Object shareCallback;

	/** Extra menu rows the host adds to the office menus (ids 4096 + index). */
	public interface AdditionalMenu {
		ArrayList<String> getMenuTitles();
		/** The document is saved before the chosen row runs. */
		boolean isSaveRequired();
		/** The question asked before the chosen row runs on an unsaved document. */
		String getSaveMessage(String item);
		void onMenuSelected(Activity activity, String item, String filePath);
	}

	/** The host's clipboard rules: what may be pasted, and how copied and pasted text is changed. */
	public interface ClipboardCallback {
		boolean canPaste();
		String filterCopyText(String text);
		String filterPasteText(String text);
	}

	/** Told of each user touch or key press, so the host can keep its session alive. */
	public interface SessionCallback {
		void onUserInteraction();
	}

	/** Hands out the host's system services (e.g. its own clipboard). */
	public interface ServiceProvider {
		Object getSystemService(String name);
	}

	public ServiceProvider serviceProvider;

	/** Opens the links the user follows in a document. */
	public interface LinkHandler {
		void openLink(String url);
	}

	public LinkHandler linkHandler;

	/** The host's store of document passwords (key "password"). */
	public java.util.Map<String, String> passwordStore;

	/** Tells which files the host's security policy keeps encrypted. */
	public interface SecurityPolicy {
		boolean isSecureFile(String path);
	}

	public SecurityPolicy securityPolicy;

	/** The host's session; its key is set while the host itself keeps the office's files. */
	public static class Session {
		public String key;
	}

	public Session session = new Session();

	/** Told of the cached copy of each document opened with secure editing. */
	public interface SessionManager {
		void markDocument(String path);
	}

	public SessionManager sessionManager;

	/** What the host hands on to the office licence check. */
	public static class LicenseInfo {
		/** The customer id stored for the licence check. */
		public String autoCid;
	}

	public LicenseInfo licenseInfo = new LicenseInfo();

	/**
	 * Only userConfig (and the empty session and licenseInfo holders) are created by default. Every
	 * other field stays null until set, which SdkSession.hasSecureFile and hasWaterMark test for.
	 */
	public SdkConfig() {
		userConfig = new IUserConfig();
		// Must be set before ThemeHelper is first created, because it reads this field once.
		customizingApi = null;
	}

}
