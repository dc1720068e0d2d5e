/*
 * Answers the app's feature and policy questions by combining a company constant, fixed when the
 * build is made, with the host settings kept in the SdkSession's SdkConfig and its IUserConfig.
 * Most queries switch on companyType and either return a fixed answer or read one userConfig field
 * or test one host callback for null. The static useDefaultFlag, set by initDefaultFlag, decides
 * for several queries whether the host's userConfig value applies or a fixed fallback does.
 * initSdk installs a fresh IUserConfig into the session config and hands the company ordinal to
 * the engine. For the container builds, some flags and the stored strings and paths go through
 * numbered keys on the inherited ResourceHelper methods isValid, setValue, getValue, getName and
 * initialize.
 */
package com.privenex.porting;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.CompanyInfo;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.sdk.EmptySdkMarker;
import com.privenex.sdk.INotification;
import com.privenex.sdk.IUserConfig;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.SdkConfig;
import com.privenex.sdk.SdkSession;
import com.privenex.sdk.SecureFileStream;
import com.privenex.sdk.StringTransformer;

import java.util.Locale;

/**
 * Holds only static members; it extends ResourceHelper so the numbered-key methods (isValid,
 * setValue, getValue, getName, initialize) can be called unqualified throughout.
 */
public class B2BConfig extends ResourceHelper {

	/**
	 * Starts true and keeps that value until initDefaultFlag runs, so any query that reads it
	 * before then takes the host-config branch. It is public and mutable, and every gated query
	 * below reads it live, so a write anywhere changes their answers at once.
	 */
	public static boolean useDefaultFlag = true;
	/**
	 * Set once at class load from CompanyInfo.company; every switch and comparison in the class
	 * keys off it, so changing the company needs a change to that source and a rebuild.
	 */
	public static final COMPANY_LIST companyType = CompanyInfo.company;
	/**
	 * Must stay declared after companyType: static initialisers run in source order, so getAppType
	 * sees the company already set. If this line moved above, getAppType would compare a null
	 * companyType, both tests would fail, and every build would become EDITOR.
	 */
	private static final APP_TYPE_LIST appType = getAppType();

	/**
	 * The ordinals are passed to the engine by initSdk, so inserting, removing or reordering
	 * constants changes the numbers the engine receives for existing companies.
	 */
	public static enum COMPANY_LIST
	{
		DEFAULT,
		DEFAULT_SDK,
		POLARIS_Office_TRIAL,
		ACOSTA,
		AIRWATCH_OFFICE,
		BLACKBERRY,
		BLACKBERRY_VIEWER,
		CHECKPOINT,
		CITRIX,
		CITRIX_SDK,
		DELL,
		DOORAY,
		E_JAN,
		FASOO,
		FUJI,
		GIGATRUST,
		GOLDMANSACHS,
		IBM,
		IBM_MAAS360_OFFICE,
		IONIC_OFFICE,
		JISU,
		KB_VIEWER,
		MARKANY,
		MOBILEIRON,
		MOBILEIRON_DT,
		MOBILEIRON_SDK,
		MOBILITYLAB_OFFICE,
		NTT,
		SOFTCAMP,
		SOPHOS,
		FENBEZA,
		VERADOCS,
		VIRTUALSOLUTION,
		/**
		 * A sentinel rather than a company; its ordinal, 33 with the list as it stands, equals the
		 * number of constants before it and is sent to the engine as the second number in initSdk.
		 */
		END_OF_LIST
	}

	/**
	 * Only two values; the result is computed once into appType and read only by isViewerType.
	 */
	private enum APP_TYPE_LIST
	{
		EDITOR,
		VIEWER
	}

	/**
	 * Tests only that the host supplied a left custom menu; the company does not take part.
	 */
	public static boolean hasAccountInfo()	{
		return SdkSession.getInstance().getConfig().customMenuLeft != null;
	}

	// true only for the listed companies while the device locale is Korea
	public static boolean isDomesticBuild() {
		switch (companyType) {
		case BLACKBERRY:
		case BLACKBERRY_VIEWER:
		case CITRIX:
		case DOORAY:
		case MOBILEIRON:
		case MOBILEIRON_DT:
			// TextUtils.equals compares the country part of the default locale with Korea's
			// country code, so the device region decides and the language does not; a device set
			// to Korean language with a US region gives false.
			return TextUtils.equals(Locale.getDefault().getCountry(), Locale.KOREA.getCountry());
		default:
			return false;
		}
	}

	/**
	 * One constant is always refused. For the rest, useDefaultFlag set means the host's
	 * captureEnabled decides, and cleared means capture is always on.
	 */
	public static boolean isCaptureEnabled() {
		switch (companyType) {
		case KB_VIEWER:
			return false;
		default:
			return useDefaultFlag ? SdkSession.getInstance().getConfig().userConfig.captureEnabled : true;
		}
	}

	/**
	 * The two container constants read the inherited key 52 through isValid; every other company
	 * uses the host's themeEnabled.
	 */
	public static boolean isOptionAvailable(){
		switch(B2BConfig.companyType){
		case BLACKBERRY:
		case BLACKBERRY_VIEWER:
			return isValid(52);
		default:
			return isThemeEnabled();
		}
	}

	/**
	 * Only one company can report a callback; for every other company this is false even when the
	 * host has set appCallback.
	 */
	public static boolean hasAppCallback() {
		switch (companyType) {
		case AIRWATCH_OFFICE:
			return SdkSession.getInstance().getConfig().appCallback != null;
		default:
			return false;
		}
	}

	/**
	 * helpEnabled is read first on every call, even when the company check makes it irrelevant.
	 * Example: a company other than DEFAULT or the trial constant with useDefaultFlag cleared gets
	 * false whatever helpEnabled holds; DEFAULT gets true either way.
	 */
	private static boolean isHelpEnabled() {
		boolean helpEnabled = SdkSession.getInstance().getConfig().userConfig.helpEnabled;
		boolean enabled = useDefaultFlag ? helpEnabled : false;
		return companyType == COMPANY_LIST.DEFAULT || companyType == COMPANY_LIST.POLARIS_Office_TRIAL ? true : enabled;
	}

	/**
	 * Three constants refuse opening documents from outside; all others allow it.
	 */
	public static boolean isExternalOpenAllowed() {
		switch (companyType) {
		case IBM:
		case FENBEZA:
		case AIRWATCH_OFFICE:
			return false;
		default:
			return true;
		}
	}

	private static boolean isUiCustomEnabled() {
		return SdkSession.getInstance().getConfig().userConfig.uiCustomEnabled;
	}

	/**
	 * Only one constant hides the file list.
	 */
	public static boolean isFileListEnabled() {
		switch (companyType) {
		case FENBEZA:
			return false;
		default:
			return true;
		}
	}

	/**
	 * Turns isHelpEnabled into the numbers 1 (on) and 0 (off).
	 */
	public static int getHelpMode() {
		return isHelpEnabled() ? 1 : 0;
	}

	/**
	 * Three constants defer to the host's screenshotAllowed, one is always refused, and every
	 * other company is allowed.
	 */
	public static boolean isScreenshotAllowed() {
		switch (companyType) {
		case GOLDMANSACHS:
		case VIRTUALSOLUTION:
		case IONIC_OFFICE:
			return SdkSession.getInstance().getConfig().userConfig.screenshotAllowed;
		case JISU:
			return false;
		default:
			return true;
		}
	}

	private static boolean isFullScreenEnabled() {
		return SdkSession.getInstance().getConfig().userConfig.fullScreenEnabled;
	}

	public static boolean hasCustomBranding(){
		switch(companyType){
		case DELL:
			return true;
		default: return false;
		}
	}

	/**
	 * The result depends only on useDefaultFlag: it is true exactly when initDefaultFlag has
	 * cleared the flag, whatever the company.
	 */
	public static boolean isConsumerBuild() {
		companyType.ordinal();
		return !useDefaultFlag;
	}

	/**
	 * True for one constant only; shares its company list with usesDrmViewer and isSaveAllowed's
	 * refusal.
	 */
	public static boolean isDrmProtected() {
		switch (companyType) {
		case FASOO: return true;
		default: return false;
		}
	}

	/**
	 * Container builds read inherited key 51; every other build falls back to the host's
	 * uploadEnabled.
	 */
	public static boolean isFlag51Enabled()
	{
		if( isContainerBuild() )
			return isValid(  51 );
		else
			return isUploadEnabled();
	}

	public static boolean isManagedBuild(){
		switch (companyType) {
		case AIRWATCH_OFFICE: return true;
		default: return false;
		}
	}

	/**
	 * A plain null test on the host's document callback; no company restriction applies.
	 */
	public static boolean hasDocumentCallback() {
		return SdkSession.getInstance().getConfig().documentCallback != null;
	}

	public static boolean isTranslateEnabled() {
		return SdkSession.getInstance().getConfig().userConfig.translateEnabled;
	}

	/**
	 * Container builds read inherited key 53; others get isFullFeatureBuild, which is true for
	 * every company except one viewer constant.
	 */
	public static boolean isFlag53Enabled()
	{
		if( isContainerBuild() )
			return isValid(  53 );
		else
			return isFullFeatureBuild();
	}

	/**
	 * isManagedLayout, isManagedStorage, isManagedMenu, isManagedToolbar, isManagedApp,
	 * isManagedSettings and isManagedPrinting all answer true for the same single constant.
	 */
	public static boolean isManagedLayout(){
		switch (companyType) {
		case AIRWATCH_OFFICE: return true;
		default: return false;
		}
	}

	public static boolean isManagedStorage(){
		switch (companyType) {
		case AIRWATCH_OFFICE: return true;
		default: return false;
		}
	}

	public static int getPartnerLevel() {
		switch ( companyType ){
			case FENBEZA :
				// Returns the SDK level only for FENBEZA. -1 marks every other company, so
				// callers must not treat it as a real level.
				return getLevel();
			default : return -1;
		}
	}

	private static boolean isExportEnabled() {
		return SdkSession.getInstance().getConfig().userConfig.exportEnabled;
	}

	public static boolean hasCustomizingApi(){
		return SdkSession.getInstance().getConfig().customizingApi != null;
	}

	public static boolean isPasswordEnabled(){
		return SdkSession.getInstance().getConfig().userConfig.passwordEnabled;
	}

	/**
	 * isEmbeddedSdk, isEmbeddedViewer and isEmbeddedEditor all answer true for the same single
	 * constant.
	 */
	public static boolean isEmbeddedSdk(){
		switch (companyType) {
		case IBM: return true;
		default: return false;
		}
	}

	private static String getAccountName() {
		return SdkSession.getInstance().getConfig().userConfig.accountName;
	}

	/**
	 * One constant is always secure; two defer to the host's secureEditing; every other company is
	 * not.
	 */
	public static boolean isSecureEditingEnabled() {
		switch (B2BConfig.companyType) {
			case FASOO: return true;
			case GOLDMANSACHS:
			case VIRTUALSOLUTION:
				return SdkSession.getInstance().getConfig().userConfig.secureEditing;
			default: return false;
		}
	}

	/**
	 * Only one constant lets the host's penEnabled turn the pen off; every other company keeps it.
	 */
	public static boolean isPenAllowed()	{
		switch(B2BConfig.companyType)
		{
			case AIRWATCH_OFFICE: return isPenEnabled();
			default: return true;
		}
	}

	public static boolean hasTemplate() {
		return SdkSession.getInstance().getConfig().userConfig.template != null;
	}

	/**
	 * Container builds read inherited key 52, the same key isOptionAvailable reads; others go to
	 * isViewModeEnabled, which is also host-driven except for one constant.
	 */
	public static boolean isViewModeAvailable() {
		switch (B2BConfig.companyType) {
		case BLACKBERRY:
		case BLACKBERRY_VIEWER:
			return isValid(52);
		default:
			return isViewModeEnabled();
		}
	}

	public static boolean isSpellCheckEnabled() {
		return SdkSession.getInstance().getConfig().userConfig.spellCheckEnabled;
	}

	public static boolean isFieldSalesBuild()	{
		switch (companyType) {
		case ACOSTA:
		case MOBILEIRON_DT:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Both the custom activity and the BACK intent it creates must be non-null. The && keeps
	 * createCustomIntent from being called when customActivity is null; the created intent is only
	 * tested and then dropped, so each query calls createCustomIntent again.
	 */
	public static boolean hasBackCustomAction()	{
		return SdkSession.getInstance().getConfig().customActivity != null
				&& SdkSession.getInstance().getConfig().customActivity.createCustomIntent(IUserCustomActivity.CUSTOM_TYPE.BACK) != null;
	}

	private static boolean isJournalEnabled() {
		return SdkSession.getInstance().getConfig().userConfig.journalEnabled;
	}

	public static boolean isSearchEnabled() {
		return SdkSession.getInstance().getConfig().userConfig.searchEnabled;
	}

	public static boolean isMemoEnabled(){
		return SdkSession.getInstance().getConfig().userConfig.memoEnabled;
	}

	/**
	 * Same two-step test as hasBackCustomAction, for the PDFEXPORT intent type.
	 */
	public static boolean hasPdfExportAction()	{
		return SdkSession.getInstance().getConfig().customActivity != null
				&& SdkSession.getInstance().getConfig().customActivity.createCustomIntent(IUserCustomActivity.CUSTOM_TYPE.PDFEXPORT) != null;
	}

	private static boolean isPenEnabled()	{
		return SdkSession.getInstance().getConfig().userConfig.penEnabled;
	}

	/**
	 * True only while useDefaultFlag is set and the company is one of the three listed; once
	 * initDefaultFlag clears the flag, every company gets false. isSdkMenuRestricted applies the
	 * same rule.
	 */
	public static boolean isSdkRestricted() {
		if (useDefaultFlag) {
			switch (companyType) {
			case FENBEZA:
			case AIRWATCH_OFFICE:
			case IONIC_OFFICE:
				return true;
			default:
				break;
			}
		}
		return false;
	}

	public static boolean isBackupEnabled() {
		return SdkSession.getInstance().getConfig().userConfig.backupEnabled;
	}

	public static boolean hasCustomIcon(){
		switch(companyType){
		case DELL:
			return true;
		default: return false;
		}
	}

	private static boolean isSlideShowEnabled()	{
		return SdkSession.getInstance().getConfig().userConfig.slideShowEnabled;
	}

	/**
	 * Every company uses the alternative bottom layout except one constant.
	 */
	public static boolean hasBottomRepositionAlt()	{
		switch(companyType)
		{
			case AIRWATCH_OFFICE: return false;
			default: return true;
		}
	}

	/**
	 * Only one constant lets the host's slideShowEnabled turn slide shows off.
	 */
	public static boolean isSlideShowAllowed()	{
		switch(B2BConfig.companyType)
		{
			case AIRWATCH_OFFICE: return isSlideShowEnabled();
			default: return true;
		}
	}

	/**
	 * Same two-step test as hasBackCustomAction, for the SAVE intent type; isSavePromptEnabled
	 * depends on it.
	 */
	public static boolean hasSaveAction()	{
		return SdkSession.getInstance().getConfig().customActivity != null
				&& SdkSession.getInstance().getConfig().customActivity.createCustomIntent(IUserCustomActivity.CUSTOM_TYPE.SAVE) != null;
	}

	/**
	 * Container builds read inherited key 54; others get isEditableFlag.
	 */
	public static boolean isFlag54Enabled()
	{
		if( isContainerBuild() )
			return isValid(  54 );
		else
			return isEditableFlag();
	}

	/**
	 * Only one constant lets the host's uiCustomEnabled decide; all others allow UI customisation.
	 */
	public static boolean isUiCustomAllowed()	{
		switch(B2BConfig.companyType)
		{
			case AIRWATCH_OFFICE: return isUiCustomEnabled();
			default: return true;
		}
	}

	public static boolean isSdkMenuRestricted() {
		if (useDefaultFlag) {
			switch (companyType) {
			case FENBEZA:
			case AIRWATCH_OFFICE:
			case IONIC_OFFICE:
				return true;
			default:
				break;
			}
		}
		return false;
	}

	/**
	 * Same two-step test as hasBackCustomAction, for the SAVEAS intent type.
	 */
	public static boolean hasSaveAsAction()	{
		return SdkSession.getInstance().getConfig().customActivity != null
				&& SdkSession.getInstance().getConfig().customActivity.createCustomIntent(IUserCustomActivity.CUSTOM_TYPE.SAVEAS) != null;
	}

	private static boolean isEditable(){
		return SdkSession.getInstance().getConfig().userConfig.editable;
	}

	/**
	 * Only one constant can report the host notification here; hasSdkNotification gives the same
	 * answer.
	 */
	public static boolean hasSdkMenuNotification(){
		switch(companyType){
		case MOBILEIRON_SDK:
			return SdkSession.getInstance().getConfig().notification != null;
		default: return false;
		}
	}

	/**
	 * Starts from the inverse of useDefaultFlag, so builds where initDefaultFlag cleared the flag
	 * are editable and builds where it stayed set are not, unless the switch overrides. Six
	 * constants take the host's editable value whatever the flag, and one viewer constant is
	 * always false. Example: DEFAULT after initDefaultFlag has flag false, so the result is true.
	 */
	public static boolean isEditableFlag() {
		boolean editableFlag = !useDefaultFlag;
		switch (companyType) {
			case DOORAY:
			case FENBEZA:
			case CHECKPOINT:
			case JISU:
			case IBM_MAAS360_OFFICE:
			case GIGATRUST:
				editableFlag = isEditable();
				break;
			case KB_VIEWER:
				editableFlag = false;
				break;
			default:
				break;
		}
		return editableFlag;
	}

	public static boolean hasFinishCallback() {
		return SdkSession.getInstance().getConfig().finishCallback != null;
	}

	private static boolean isSecurityMode() {
		return SdkSession.getInstance().getConfig().userConfig.securityMode;
	}

	public static boolean hasAdditionalMenu() {
		return SdkSession.getInstance().getConfig().additionalMenu != null;
	}

	/**
	 * Only one constant can use a host custom header; for the rest this is false even if the host
	 * set one.
	 */
	public static boolean hasCustomHeader() {
		switch (companyType) {
		case E_JAN:
			return SdkSession.getInstance().getConfig().userConfig.customHeader != null;
		default:
			return false;
		}
	}

	private static boolean isVerifyEnabled() {
		return SdkSession.getInstance().getConfig().userConfig.verifyEnabled;
	}

	/**
	 * True for three constants.
	 */
	public static boolean isEnterpriseSuite()	{
		switch (companyType) {
			case IBM:
			case GOLDMANSACHS:
			case AIRWATCH_OFFICE:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Only one constant checks for the host's secure file stream; hasSecureFile does the same
	 * check with no company limit.
	 */
	public static boolean hasManagedSecureFile(){
		switch(companyType){
		case AIRWATCH_OFFICE: return SdkSession.getInstance().getConfig().secureFile != null;
		default: return false;
		}
	}

	/**
	 * Only DEFAULT can use a documentHost; applyBackground, by contrast, tests documentHost for
	 * any company.
	 */
	public static boolean hasDocumentHost(){
		switch (companyType) {
		case DEFAULT:
			return SdkSession.getInstance().getConfig().documentHost != null;
		default: return false;
		}
	}

	private static String getTitle() {
		return SdkSession.getInstance().getConfig().userConfig.title;
	}

	/**
	 * Only one constant lets the host's fullScreenEnabled turn full screen off.
	 */
	public static boolean isFullScreenAllowed()	{
		switch(B2BConfig.companyType)
		{
			case AIRWATCH_OFFICE: return isFullScreenEnabled();
			default: return true;
		}
	}

	/**
	 * For one constant, the host's securityMode blocks sharing; isSendAllowed and
	 * isOptionMenuAllowed use the same test for that constant.
	 */
	public static boolean isShareAllowed()	{
		switch (companyType) {
		case FASOO:
			return !isSecurityMode();
		default: return true;
		}
	}

	/**
	 * hasExportCallback and hasExportListener are identical: true only for one constant whose host
	 * set exportCallback.
	 */
	public static boolean hasExportCallback(){
		switch(companyType){
		case E_JAN: return SdkSession.getInstance().getConfig().exportCallback != null;
		default: return false;
		}
	}

	private static String getHostName() {
		return SdkSession.getInstance().getConfig().userConfig.hostName;
	}

	/**
	 * The container pair always allow e-mail and one constant never does; everyone else follows
	 * the host's emailEnabled.
	 */
	public static boolean isEmailEnabled(){
		switch(companyType){
		case BLACKBERRY:case BLACKBERRY_VIEWER:
			return true;
		case DOORAY:
			return false;
		default: return SdkSession.getInstance().getConfig().userConfig.emailEnabled;
		}
	}

	/**
	 * One constant hides the option menu in security mode, one always hides it, and the rest
	 * follow the host's optionEnabled.
	 */
	public static boolean isOptionMenuAllowed(){
		switch(companyType){
		case FASOO:
			return !isSecurityMode();
		case JISU:
			return false;
		default:
			return isOptionEnabled();
		}
	}

	public static boolean hasManagementCallback(){
		switch(companyType){
		case IBM_MAAS360_OFFICE: return SdkSession.getInstance().getConfig().managementCallback != null;
		default: return false;
		}
	}

	private static String getServiceName() {
		return SdkSession.getInstance().getConfig().userConfig.serviceName;
	}

	/**
	 * Only two constants get the host's account name; every other company gets null, so callers
	 * must handle null.
	 */
	public static String getAccountNameSetting(){
		switch(companyType){
		case CHECKPOINT:
		case AIRWATCH_OFFICE:
			return getAccountName();
		default: return null;
		}
	}

	public static boolean isSendAllowed()	{
		switch (companyType) {
		case FASOO:
			return !isSecurityMode();
		default: return true;
		}
	}

	/**
	 * Only one constant gets the host name; null for the rest.
	 */
	public static String getHostNameSetting(){
		switch(companyType){
		case IBM_MAAS360_OFFICE:
			return getHostName();
		default: return null;
		}
	}

	private static boolean isOfflineEnabled(){
		return SdkSession.getInstance().getConfig().userConfig.offlineEnabled;
	}

	public static boolean hasOpenCallback() {
		return SdkSession.getInstance().getConfig().openCallback != null;
	}

	/**
	 * Returns the host's securityMode for every company; the company is not consulted.
	 */
	public static boolean isSecurityModeEnabled() {
		companyType.ordinal();
		return isSecurityMode();
	}

	/**
	 * Only one constant gets the host's service name; null for the rest.
	 */
	public static String getServiceNameSetting(){
		switch(companyType){
		case DELL:
			return getServiceName();
		default: return null;
		}
	}

	/**
	 * Container builds use the stored flag through isNetworkFlagEnabled; all others read the
	 * host's networkEnabled.
	 */
	public static boolean isNetworkEnabled() {
		return isContainerBuild() ? isNetworkFlagEnabled() : SdkSession.getInstance().getConfig().userConfig.networkEnabled;
	}

	/**
	 * For one constant, the host's securityMode blocks copying; every other company may copy.
	 */
	public static boolean isCopyAllowed()	{
		switch (companyType) {
		case FUJI:
			return !isSecurityMode();
		default: return true;
		}
	}

	public static boolean hasDefaultPath() {
		return SdkSession.getInstance().getConfig().userConfig.defaultPath != null;
	}

	/**
	 * True for two constants.
	 */
	public static boolean isSimpleViewer(){
		switch(companyType){
		case KB_VIEWER:
		case MOBILEIRON_DT:
			return true;
		default: return false;
		}
	}

	/**
	 * Depends only on useDefaultFlag, giving the same answer as isConsumerBuild.
	 */
	public static boolean isStandaloneApp()		{
		return !useDefaultFlag;
	}

	/**
	 * Only two constants can report a clipboard callback.
	 */
	public static boolean hasClipboardCallback(){
		switch(companyType){
		case GOLDMANSACHS:
		case VIRTUALSOLUTION:
			return SdkSession.getInstance().getConfig().clipboardCallback != null;
		default: return false;
		}
	}

	public static boolean isUploadEnabled(){
		return SdkSession.getInstance().getConfig().userConfig.uploadEnabled;
	}

	/**
	 * Gives true for every company.
	 */
	public static boolean isFeatureAvailable()	{
		companyType.ordinal();
		return true;
	}

	public static boolean hasCustomFooter() {
		return SdkSession.getInstance().getConfig().userConfig.customFooter != null;
	}

	public static boolean isEmbeddedViewer(){
		switch (companyType) {
		case IBM: return true;
		default : return false;
		}
	}

	/**
	 * Only one viewer constant is not a full-feature build; isFlag53Enabled falls back to this
	 * outside container builds.
	 */
	public static boolean isFullFeatureBuild() {
		switch (companyType) {
			case KB_VIEWER:
				return false;
			default:
				return true;
		}
	}

	/**
	 * Only one constant reads the host's rotationEnabled; all others get false.
	 */
	public static boolean isRotationEnabled() {
		switch(B2BConfig.companyType){
			case AIRWATCH_OFFICE: return SdkSession.getInstance().getConfig().userConfig.rotationEnabled;
			default: return false;
		}
	}

	/**
	 * Checked ahead of isBasicDistribution by getDistributionLevel, because both lists contain
	 * these two constants.
	 */
	private static boolean isDefaultOrTrial(){
		switch(companyType){
		case DEFAULT:	case POLARIS_Office_TRIAL:
			return true;
		default: return false;
		}
	}

	public static boolean isMenuIconDefault() {
		switch (companyType) {
		case MOBILITYLAB_OFFICE: return false;
		default: return true;
		}
	}

	public static boolean isSaveAllowed() {
		switch (companyType) {
		case FASOO: return false;
		default: return true;
		}
	}

	/**
	 * Includes the two constants of isDefaultOrTrial, so on its own it cannot tell them from the
	 * other two.
	 */
	private static boolean isBasicDistribution()
	{
		switch(companyType){
		case DEFAULT:
		case POLARIS_Office_TRIAL:
		case CITRIX:
		case KB_VIEWER:
			return true;

		default:
			return false;
		}
	}

	/**
	 * Four constants drop the standard share sheet; all others keep it.
	 */
	static public boolean isStandardSharingEnabled() {
		switch (companyType) {
			case FENBEZA:
			case CHECKPOINT:
			case GOLDMANSACHS:
			case MOBILEIRON_SDK:
				return false;
			default:
				return true;
		}
	}

	/**
	 * Gives true for every company.
	 */
	public static boolean isMenuAvailable()	{
		companyType.ordinal();
		return true;
	}

	/**
	 * With no host notification, returns false without notifying. Most companies forward the
	 * CLIPBOARD event with enabled and mTxt unchanged and return the listener's answer; one
	 * constant takes the other branch below.
	 */
	public static boolean sendClipboardNotification(boolean enabled, int textLength, boolean isBeforeCopy, Object mTxt)	{

		INotification notiCallback = SdkSession.getInstance().getConfig().notification;
		if(notiCallback == null)	{
			return false;
		}
		if(companyType != COMPANY_LIST.FASOO)	{
			return notiCallback.onNotify(INotification.NOTI_TYPE.CLIPBOARD, enabled, mTxt);

		}else {

			String txt = null;
			if(mTxt instanceof String)	{
				txt = (String)mTxt;
			}

			EmptySdkMarker mMark = new EmptySdkMarker();
			INotification.CLIP_TIME clpTime = isBeforeCopy ? INotification.CLIP_TIME.BEFORE : INotification.CLIP_TIME.AFTER;
			boolean isCutOrCopy = false;
			// In that branch the listener is called only when textLength is 0 or 1. Example:
			// textLength 5 returns false without calling onNotifyValue; textLength 1 calls it with
			// enabled and a new EmptySdkMarker and returns its answer.
			if(textLength == 0 || textLength == 1)	{
				isCutOrCopy = true;
			}
			return isCutOrCopy ? notiCallback.onNotifyValue(enabled, mMark) : false;
		}
	}

	// 2 for default/trial builds, 1 for the basic distributions, 0 otherwise
	public static int getDistributionLevel() {
		// The order matters: DEFAULT is in both lists and gets 2 only because isDefaultOrTrial is
		// tested first. A company in neither list, such as END_OF_LIST, gets 0.
		return isDefaultOrTrial() ? 2 : isBasicDistribution() ? 1 : 0;
	}

	/**
	 * One constant never has cloud access; the rest follow the host's cloudEnabled.
	 */
	public static boolean isCloudEnabled() {

		switch(B2BConfig.companyType)
		{
			case DOORAY:
				return false;

			default:
				return SdkSession.getInstance().getConfig().userConfig.cloudEnabled;
		}
	}

	/**
	 * isKioskMode, isKioskViewer, isKioskBuild, isKioskMenu, isKioskToolbar and isKioskSettings
	 * all answer true for the same single constant.
	 */
	public static boolean isKioskMode()	{
		switch (companyType)	{
			case JISU: return true;
			default: return false;
		}
	}

	/**
	 * Six constants get the host's permission array; the rest get null, so callers must check for
	 * null. The array returned is the same object held in userConfig, so changes to it show up in
	 * the config.
	 */
	public static String[] getPermissionList() {

		switch (companyType) {
			case FUJI:
			case FASOO:
			case FENBEZA:
			case AIRWATCH_OFFICE:
			case VIRTUALSOLUTION:
			case MARKANY:
				return getPermissionArray();
			default: return null;
		}
	}

	/**
	 * True for three constants; isLimitedOrManagedBuild extends the same list with two more.
	 */
	public static boolean isLimitedBuild(){
		switch(companyType){
		case ACOSTA: case CITRIX: case KB_VIEWER:
			return true;
		default: return false;
		}
	}

	public static boolean isManagedMenu(){
		switch (companyType) {
		case AIRWATCH_OFFICE: return true;
		default: return false;
		}
	}

	/**
	 * With useDefaultFlag set, the host's newDocumentEnabled decides; when it is cleared, new
	 * documents are always allowed.
	 */
	public static boolean isNewDocumentEnabled()
	{
		if(useDefaultFlag)
			return SdkSession.getInstance().getConfig().userConfig.newDocumentEnabled;
		else
			return true;
	}

    /**
     * Replaces the session's userConfig with a new IUserConfig, dropping any values set before, so
     * it must run before the host fills in its settings, not after. It does not touch
     * useDefaultFlag; initDefaultFlag sets that separately.
     */
    public static void initSdk(Context c) {

        IUserConfig config = new IUserConfig();

        SdkConfig sdkConfig = SdkSession.getInstance().getConfig();

        switch (companyType) {

            // Only the two container constants get a SecureFileStream installed; for other
            // companies secureFile keeps whatever the config already held.
            case BLACKBERRY:
            case BLACKBERRY_VIEWER:
                sdkConfig.secureFile = new SecureFileStream();
                break;
            default:
                break;
        }


        // The config object is changed in place and then stored back with setConfig, so later
        // getConfig calls see the new userConfig either way.
        sdkConfig.userConfig = config;
        SdkSession.getInstance().setConfig(sdkConfig);

        EvInterface.getInterface(c);
        // Passes the company ordinal and the sentinel count. Example: DEFAULT gives 0 and 33.
        EvInterface.getInterface().ISetAppInfo(c, true, companyType.ordinal(), COMPANY_LIST.END_OF_LIST.ordinal() );
    }

	public static boolean isKioskViewer()	{
		switch (companyType)	{
			case JISU: return true;
			default: return false;
		}
	}

	public static boolean hasMenuCustomizer()	{
		// True whenever the host set a menu customizer; the company does not matter.
		return (SdkSession.getInstance().getConfig().menuCustomizer != null) ? true : false;
	}

	/**
	 * Every company except one constant gets the standalone menu.
	 */
	public static boolean isStandaloneMenu()	{
		switch (companyType) {
			case MOBILEIRON_SDK: return false;
			default: return true;
		}
	}

	public static boolean isKioskBuild()	{
		switch (companyType)	{
			case JISU: return true;
			default: return false;
		}
	}

	/**
	 * Only one constant can report a policy callback.
	 */
	public static boolean hasPolicyCallback() {
		switch (companyType) {
		case AIRWATCH_OFFICE:
			return SdkSession.getInstance().getConfig().policyCallback != null;
		default:
			return false;
		}
	}

	public static boolean isManagedToolbar(){
		switch (companyType) {
		case AIRWATCH_OFFICE: return true;
		default: return false;
		}
	}

	/**
	 * Only one constant lets the host's offlineEnabled forbid offline use.
	 */
	public static boolean isOfflineAllowed()	{
		switch (B2BConfig.companyType) {
		case AIRWATCH_OFFICE:
			return isOfflineEnabled();
		default: return true;
		}
	}

	public static boolean isManagedApp(){
		switch (companyType) {
		case AIRWATCH_OFFICE: return true;
		default: return false;
		}
	}

	/**
	 * The container pair always allow export; the rest follow the host's exportEnabled.
	 */
	public static boolean isExportAllowed() {

		switch(B2BConfig.companyType)
		{
			case BLACKBERRY:
			case BLACKBERRY_VIEWER:
				return true;

			default:
				return isExportEnabled();
		}
	}

	/**
	 * The container pair can always send; the rest follow the host's sendEnabled.
	 */
	public static boolean isSendEnabled() {

		switch(B2BConfig.companyType)
		{
			case BLACKBERRY:
			case BLACKBERRY_VIEWER:
				return true;

			default:
				return SdkSession.getInstance().getConfig().userConfig.sendEnabled;
		}
	}

	/**
	 * With useDefaultFlag set, the host's openInEnabled decides for every company and the switch
	 * is skipped. When the flag is cleared, the container pair and one viewer constant get false
	 * and all others get true.
	 */
	public static boolean isOpenInEnabled(){

		if(useDefaultFlag)
			return SdkSession.getInstance().getConfig().userConfig.openInEnabled;

		switch(B2BConfig.companyType)
		{
			case BLACKBERRY:
			case BLACKBERRY_VIEWER:
			case KB_VIEWER:
				return false;
			default:
				return true;
		}
	}

	public static boolean isQuickAccessEnabled() {
		return SdkSession.getInstance().getConfig().userConfig.quickAccessEnabled;
	}

	/**
	 * Container builds use the stored flag through isSyncFlagEnabled; all others read the host's
	 * syncEnabled.
	 */
	public static boolean isSyncEnabled() {
		return isContainerBuild() ? isSyncFlagEnabled() : SdkSession.getInstance().getConfig().userConfig.syncEnabled;
	}

	/**
	 * Only one constant skips the start screen.
	 */
	public static boolean isStartScreenEnabled() {
		switch (companyType) {
		case IBM: return false;
		default: return true;
		}
	}

	/**
	 * When useDefaultFlag is cleared, every company gets true. When it is set, only the eight
	 * listed constants do. Example: DEFAULT after initDefaultFlag gets true; an unlisted company
	 * with the flag still set gets false.
	 */
	public static boolean isManagedPolicyApplied() {
		if (useDefaultFlag) {
			switch (companyType) {
			case FENBEZA:
			case GOLDMANSACHS:
			case AIRWATCH_OFFICE:
			case MOBILEIRON_SDK:
			case MARKANY:
			case IONIC_OFFICE:
			case IBM_MAAS360_OFFICE:
			case SOPHOS:
				return true;
			default:
				return false;
			}
		}
		return true;
	}

	public static boolean isZoomEnabled() {
		 return SdkSession.getInstance().getConfig().userConfig.zoomEnabled;
	}

	/**
	 * Only one constant can report a print callback.
	 */
	public static boolean hasPrintCallback(){
		switch(companyType){
		case GOLDMANSACHS: return SdkSession.getInstance().getConfig().printCallback != null;
		default: return false;
		}
	}

	public static boolean isManagedSettings(){
		switch (companyType) {
		case AIRWATCH_OFFICE: return true;
		default: return false;
		}
	}

	public static boolean isEmbeddedEditor(){
		switch (companyType) {
		case IBM: return true;
		default: return false;
		}
	}

	public static boolean isBookmarkEnabled() {
		 return SdkSession.getInstance().getConfig().userConfig.bookmarkEnabled;
	}

	/**
	 * The container pair and one more constant never get secure input. For the rest,
	 * useDefaultFlag set defers to isSecureInputPartner, which is true for a single constant, and
	 * cleared gives true.
	 */
	static public boolean isSecureInputEnabled() {

		switch(B2BConfig.companyType) {
		case BLACKBERRY:
		case BLACKBERRY_VIEWER:
		case JISU:
			return false;

		default:
			return useDefaultFlag ? isSecureInputPartner() : true;
		}
	}

	public static boolean isLinkEnabled() {
		 return SdkSession.getInstance().getConfig().userConfig.linkEnabled;
	}

	/**
	 * Returns the same string resource for every company.
	 */
	public static int getAppNameRes() {
		companyType.ordinal();
		return StringRes.app_name;
	}

	public static boolean isTelecomBuild(){
		switch (companyType) {
		case NTT:
			return true;
		default: return false;
		}
	}

	/**
	 * True for one constant; isSecureKeyboard answers the same.
	 */
	public static boolean isSecureInputPartner(){
		switch(companyType){
		case SOFTCAMP:
			return true;
		default: return false;
		}
	}

	/**
	 * Three constants check the same exportCallback that hasExportCallback checks; only one of
	 * them is shared with that method.
	 */
	public static boolean hasSecureExportCallback(){
		switch(companyType){
		case E_JAN:
		case GOLDMANSACHS:
		case IONIC_OFFICE:
			return SdkSession.getInstance().getConfig().exportCallback != null;
		default:
			return false;
		}
	}

	/**
	 * Reads inherited key 58 through getName; getSecondaryText reads key 59 the same way.
	 */
	public static String getPrimaryText() {
		return getName(58);
	}

	/**
	 * Only one constant reports the host notification here.
	 */
	public static boolean hasEmbeddedNotification(){
		switch(companyType){
		case IBM: return SdkSession.getInstance().getConfig().notification != null;
		default: return false;
		}
	}

	/**
	 * Only one constant hides the home screen.
	 */
	public static boolean isHomeEnabled() {
		switch (companyType) {
		case IBM: return false;
		default: return true;
		}
	}

	public static boolean hasExportListener(){
		switch(companyType){
		case E_JAN: return SdkSession.getInstance().getConfig().exportCallback != null;
		default: return false;
		}
	}

	private static String[] getPermissionArray() {
		return SdkSession.getInstance().getConfig().userConfig.permissions;
	}

	public static boolean isKioskMenu()	{
		switch (companyType)	{
			case JISU: return true;
			default: return false;
		}
	}

	/**
	 * Two constants return false at once, before useDefaultFlag is consulted, so they are refused
	 * even when the flag is cleared. For the others, a cleared flag gives true; a set flag gives
	 * verifyFlag, which is true for the container pair, true for one constant only when the host's
	 * verifyEnabled holds, and false otherwise. Example: DEFAULT with the flag still set gets
	 * false.
	 */
	public static boolean isVerifyAllowed()	{
		boolean verifyFlag = false;
		switch(companyType)	{
			case BLACKBERRY:
			case BLACKBERRY_VIEWER:
				verifyFlag = true;
				break;
			case DOORAY:
			case KB_VIEWER:
				return false;
			case AIRWATCH_OFFICE:
				if (isVerifyEnabled())
					verifyFlag = true;
				break;
			default:
				break;
		}
		return useDefaultFlag ? verifyFlag : true;
	}

	public static String getSecondaryText() {
		return getName(59);
	}

	public static boolean isAboutEnabled() {
		return SdkSession.getInstance().getConfig().userConfig.aboutEnabled;
	}

	/**
	 * Sixteen constants, including DEFAULT and the container pair, have no sign-in; any company
	 * not listed, including END_OF_LIST, gets true.
	 */
	public static boolean isSignInSupported() {
		switch (companyType) {
		case BLACKBERRY:
		case BLACKBERRY_VIEWER:
		case DEFAULT:
		case POLARIS_Office_TRIAL:
		case DOORAY:
		case FUJI:
		case IBM:
		case FASOO:
		case MOBILITYLAB_OFFICE:
		case E_JAN:
		case CITRIX_SDK:
		case FENBEZA:
		case DELL:
		case CHECKPOINT:
		case GOLDMANSACHS:
		case AIRWATCH_OFFICE:
		case JISU:
			return false;
		default:
			return true;
		}
	}

	/**
	 * Two constants can report a recent-files callback.
	 */
	public static boolean hasRecentCallback(){
		switch(companyType){
		case AIRWATCH_OFFICE:
		case JISU: return SdkSession.getInstance().getConfig().recentCallback != null;
		default: return false;
		}
	}

	private static int getLevel(){
		return SdkSession.getInstance().getConfig().userConfig.level;
	}

	/**
	 * TextUtils.isEmpty counts null and an empty string alike, so both mean no file filter.
	 */
	public static boolean hasFileFilter() {
		return !TextUtils.isEmpty(SdkSession.getInstance().getConfig().userConfig.fileFilter);
	}

	/**
	 * Adds two constants to the three of isLimitedBuild.
	 */
	public static boolean isLimitedOrManagedBuild(){
		switch(companyType){
		case ACOSTA: case CITRIX: case KB_VIEWER:
		case MOBILEIRON:
		case MOBILEIRON_DT:
			return true;
		default: return false;
		}
	}

	/**
	 * Returns the host's title as stored, null when none was set.
	 */
	public static String getAppTitle() {
		return getTitle();
	}

	private static String getDisplayName() {
		return SdkSession.getInstance().getConfig().userConfig.displayName;
	}

	/**
	 * Three constants hide cloud sync; all others show it.
	 */
	public static boolean isCloudSyncVisible()	{
		switch(B2BConfig.companyType)
		{
			case FENBEZA:
			case IONIC_OFFICE:
			case IBM_MAAS360_OFFICE:
				return false;
			default: return true;
		}
	}

	public static boolean usesDrmViewer()	{
		switch (companyType) {
		case FASOO:
			return true;
		default: return false;
		}
	}

	/**
	 * Same pattern as isOpenInEnabled: with useDefaultFlag set the host's insertImageEnabled
	 * decides; when it is cleared the container pair and one viewer constant get false.
	 */
	public static boolean isInsertImageEnabled()	{
		if (useDefaultFlag)
			return SdkSession.getInstance().getConfig().userConfig.insertImageEnabled;

		switch (companyType) {
		case BLACKBERRY:
		case BLACKBERRY_VIEWER:
		case KB_VIEWER:
			return false;

		default:
			return true;
		}
	}

	/**
	 * Reads inherited key 61 when isContainerBuild holds, which is the only case in which
	 * isNetworkEnabled calls it.
	 */
	private static boolean isNetworkFlagEnabled() {
		return isValid( isContainerBuild() ? 61 : 5 );
	}

	public static boolean isThemeEnabled(){
		return SdkSession.getInstance().getConfig().userConfig.themeEnabled;
	}

	public static boolean isMdmBuild(){
		switch (companyType) {
		case MOBILEIRON:
		case MOBILEIRON_DT:
			return true;
		default:
			return false;
		}
	}

	public static boolean isKioskToolbar()	{
		switch (companyType)	{
			case JISU: return true;
			default: return false;
		}
	}

	/**
	 * Reads inherited key 62 when isContainerBuild holds, which is the only case in which
	 * isSyncEnabled calls it.
	 */
	private static boolean isSyncFlagEnabled()
	{
		return isValid( isContainerBuild() ? 62 : 5 );
	}

	/**
	 * With useDefaultFlag cleared there is never an external path, whatever the host set.
	 */
	public static boolean hasExternalPath(){
		if (useDefaultFlag)
			return SdkSession.getInstance().getConfig().userConfig.externalPath != null;
		else
			return false;
	}

	/**
	 * One constant never has view mode; the rest follow the host's viewModeEnabled.
	 */
	public static boolean isViewModeEnabled() {
		switch (companyType) {
		case IBM:
			return false;
		default:
			return SdkSession.getInstance().getConfig().userConfig.viewModeEnabled;
		}
	}

	public static boolean isManagedPrinting(){
		switch (companyType) {
		case AIRWATCH_OFFICE: return true;
		default: return false;
		}
	}

	/**
	 * Several numbered-key queries branch on this: isFlag51Enabled, isFlag53Enabled,
	 * isFlag54Enabled, isFlag56Enabled, isNetworkEnabled and isSyncEnabled.
	 */
	public static boolean isContainerBuild()	{
		return companyType == COMPANY_LIST.BLACKBERRY || companyType == COMPANY_LIST.BLACKBERRY_VIEWER;
	}

	public static boolean isEncryptedStorage() {
		switch (companyType) {
		case VERADOCS: 	return true;
		default: return false;
		}
	}

	/**
	 * Four constants may not use local storage.
	 */
	public static boolean isLocalStorageAllowed(){
		switch (companyType) {
		case MOBILEIRON:
		case MOBILEIRON_DT:
		case IBM:
		case FENBEZA:
			return false;
		default:
			return true;
		}
	}

	public static boolean isRecentEnabled(){
		return SdkSession.getInstance().getConfig().userConfig.recentEnabled;
	}

	/**
	 * Only container builds read inherited key 56, which setFlag56 writes; every other build gets
	 * false.
	 */
	public static boolean isFlag56Enabled()
	{
		if( isContainerBuild() )
			return isValid(  56 );
		else
			return false;
	}

	public static boolean isUrlOpenAllowed()	{
		switch (companyType) {
		case CHECKPOINT: 	return false;
		default: return true;
		}
	}

	public static boolean isWatermarkEnabled() {
		return SdkSession.getInstance().getConfig().userConfig.watermarkEnabled;
	}

	public static boolean isPrintAllowed() {
		switch (companyType) {
		case FASOO: return false;
		default: return true;
		}
	}

	/**
	 * Reads the value fixed at class load by getAppType; it does not follow later changes.
	 */
	public static boolean isViewerType()	{
		return appType == APP_TYPE_LIST.VIEWER;
	}

	public static boolean isThreatProtected()	{
		switch (companyType) {
		case CHECKPOINT: 	return true;
		default: return false;
		}
	}

	/**
	 * One viewer constant is refused, one constant follows the host's journalEnabled, and the rest
	 * are allowed.
	 */
	public static boolean isJournalAllowed()	{
		switch (companyType) {
		case KB_VIEWER:
			return false;
		case FENBEZA:
			return isJournalEnabled();
		default: return true;
		}
	}

	/**
	 * Gives true for every company.
	 */
	public static boolean alwaysEnabled2()	{
		companyType.ordinal();
		return true;
	}

	public static boolean isMdmViewer(){
		switch (companyType) {
		case MOBILEIRON:
		case MOBILEIRON_DT:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Only one constant can report a session callback; requestRefresh is gated by this check.
	 */
	public static boolean hasSessionCallback()
	{
		switch(companyType)
		{
		case AIRWATCH_OFFICE:
			return SdkSession.getInstance().getConfig().sessionCallback != null;
		default: return false;
		}
	}

	/**
	 * Only two constants read the host's queueEnabled.
	 */
	public static boolean isQueueEnabled() {
		switch (companyType) {
		case GOLDMANSACHS:
		case VIRTUALSOLUTION:
			return SdkSession.getInstance().getConfig().userConfig.queueEnabled;
		default:
			return false;
		}
	}

	public static boolean isSharedFolderBuild(){
		switch (companyType) {
		case FENBEZA: return true;
		default : return false;
		}
	}

	/**
	 * Returns the listener's answer to BACKKEY, or false with no listener, so a caller cannot tell
	 * a missing listener from one that declined.
	 */
	public static boolean sendBackKeyNotification()	{

		INotification notiCallback = SdkSession.getInstance().getConfig().notification;

		return notiCallback != null ? notiCallback.onNotify(INotification.NOTI_TYPE.BACKKEY, true, null) : false;
	}

	/**
	 * Four constants can report the host notification through this check.
	 */
	public static boolean hasPartnerNotification()	{
		switch(companyType){
		case IBM:
		case FASOO:
		case CHECKPOINT:
		case IBM_MAAS360_OFFICE:
			return SdkSession.getInstance().getConfig().notification != null;
		default: return false;
		}
	}

	public static boolean hasSecureFile() {
		return SdkSession.getInstance().getConfig().secureFile != null;
	}

	public static boolean isSharedFolderMenu(){
		switch (companyType) {
		case FENBEZA: return true;
		default : return false;
		}
	}

	/**
	 * The listener's return value is dropped; with no listener nothing happens.
	 */
	public static void notifyPrint(){
		INotification notiCallback = SdkSession.getInstance().getConfig().notification;

		if(notiCallback != null)	{
			notiCallback.onNotify(INotification.NOTI_TYPE.PRINT, true, null);
		}
	}

	/**
	 * True only for DEFAULT, with no check of the flag of the same name.
	 */
	public static boolean isDefaultFlag(){
		switch(companyType){
		case DEFAULT:
			return true;
		default: return false;
		}
	}

	/**
	 * Only one constant can report a share callback.
	 */
	public static boolean hasShareCallback(){
		switch(companyType){
		case CHECKPOINT:
			return SdkSession.getInstance().getConfig().shareCallback != null;
		default: return false;
		}
	}

	/**
	 * Reads the session config twice; the null test on the first read guards the call on the
	 * second.
	 */
	public static void runFinishCallback() {
		if (SdkSession.getInstance().getConfig().finishCallback != null) {
			SdkSession.getInstance().getConfig().finishCallback.onFinish();
		}
	}

	/**
	 * Three constants never get the system clipboard, one follows the host's clipboardEnabled, and
	 * the rest always do; isInternalClipboard is the inverse.
	 */
	public static boolean isClipboardEnabled(){
		switch(companyType){
		case KB_VIEWER:
		case VIRTUALSOLUTION:
		case SOFTCAMP:
			return false;
		case GIGATRUST:
			return SdkSession.getInstance().getConfig().userConfig.clipboardEnabled;
		default: return true;
		}
	}

	public static boolean hasSdkNotification()	{
		switch(companyType){
		case MOBILEIRON_SDK:
			return SdkSession.getInstance().getConfig().notification != null;
		default: return false;
		}
	}

	public static boolean isSettingsEnabled()	{
		switch(B2BConfig.companyType)
		{
			case AIRWATCH_OFFICE: return true;
			default: return SdkSession.getInstance().getConfig().userConfig.settingsEnabled;
		}
	}

	/**
	 * EDITOR unless the company is one of the two viewer constants. It runs during static
	 * initialisation, through the appType field.
	 */
	private static APP_TYPE_LIST getAppType() {
		APP_TYPE_LIST list = APP_TYPE_LIST.EDITOR;
		return companyType == COMPANY_LIST.BLACKBERRY_VIEWER || companyType == COMPANY_LIST.KB_VIEWER ? APP_TYPE_LIST.VIEWER : list;
	}

	/**
	 * Two constants may not crop.
	 */
	public static boolean isCropAllowed()	{
		switch(B2BConfig.companyType)
		{
			case FENBEZA:
			case IONIC_OFFICE:
				return false;
			default: return true;
		}
	}

	public static boolean isSecureViewer() {
		switch (companyType) {
			case KB_VIEWER:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Read directly by isOptionMenuAllowed for most companies.
	 */
	public static boolean isOptionEnabled(){
		return SdkSession.getInstance().getConfig().userConfig.optionEnabled;
	}

	/**
	 * Clears inherited key 55, which hasPendingPassword reads, so a pending password is no longer
	 * reported.
	 */
	public static void resetFlag55() {
		setValue( 55, false );
	}

	/**
	 * Two constants can report an account callback.
	 */
	public static boolean hasAccountCallback(){
		switch(companyType){
		case IBM:
		case IBM_MAAS360_OFFICE:
			return SdkSession.getInstance().getConfig().accountCallback != null;
		default: return false;
		}
	}

	public static boolean isMdmEditor()	{
		switch (companyType)	{
			case MOBILEIRON:
			case MOBILEIRON_DT: return true;
			default: return false;
		}
	}

	public static boolean isKioskSettings()	{
		switch (companyType)	{
			case JISU: return true;
			default: return false;
		}
	}

	// the listed companies run without the SDK user configuration
	public static void initDefaultFlag() {
		// Both branches assign, so repeated calls give the same result. Ten constants clear the
		// flag and every other company sets it back to true; the queries gated on the flag take
		// their fixed answers only after this has run.
		switch (companyType) {
		case BLACKBERRY:
		case BLACKBERRY_VIEWER:
		case DEFAULT:
		case POLARIS_Office_TRIAL:
		case ACOSTA:
		case CITRIX:
		case DOORAY:
		case KB_VIEWER:
		case MOBILEIRON:
		case MOBILEIRON_DT:
			useDefaultFlag = false;
			break;
		default:
			useDefaultFlag = true;
			break;
		}
	}

	public static boolean isBlackberryFamily() {
		return companyType == COMPANY_LIST.BLACKBERRY || companyType == COMPANY_LIST.BLACKBERRY_VIEWER;
	}

	/**
	 * True for every company except the container pair and one other constant.
	 */
	public static boolean isNotBlackberryDoorayFlag() {
		return !isBlackberryFamily() && companyType != COMPANY_LIST.DOORAY;
	}

	/**
	 * A direct equality test, matching the single-constant case used by the isManaged queries.
	 */
	public static boolean isAirwatchCompany() {
		return companyType == COMPANY_LIST.AIRWATCH_OFFICE;
	}

	// the host configured a root folder for the app data
	public static boolean hasEJanInfo() {
		return companyType == COMPANY_LIST.E_JAN && SdkSession.getInstance().getConfig().userConfig.dataRootPath != null;
	}

	public static boolean hasCustomClipboardPath() {
		return SdkSession.getInstance().getConfig().userConfig.clipboardPath != null;
	}

	// BlackBerry builds keep their documents in the secure (Good Dynamics) container
	public static boolean isSecureContainer() {
		return isBlackberryFamily();
	}

	// MobileIron builds hand the licence key in through the launch intent ("MI_LICENSEKEY")
	public static boolean useIntentLicenseKey() {
		switch (companyType) {
		case MOBILEIRON:
		case MOBILEIRON_DT:
		case MOBILEIRON_SDK:
			return true;
		default:
			return false;
		}
	}

	// the office licence is checked in every build
	public static boolean isLicenseCheckEnabled() {
		return true;
	}

	// recent files are kept only for documents in the documents folder
	public static boolean isDocumentsFolderOnly() {
		return SdkSession.getInstance().getConfig().userConfig.useDocumentFolder;
	}

	// the host listens for the app going online (foreground) and offline
	public static boolean hasDInfo() {
		return SdkSession.getInstance().getConfig().statusListener != null;
	}

	// the host handed in custom values (e.g. an extra input type for text editing)
	public static boolean hasYInfo() {
		return SdkSession.getInstance().getConfig().customValue != null;
	}

	// the host handed in a progress callback for the open progress
	public static boolean hasAInfo() {
		// Like the other has-queries here, it tests only for null and does not look at the
		// company.
		return SdkSession.getInstance().getConfig().progressCallback != null;
	}

	public static boolean hasImageCallback(){
		return SdkSession.getInstance().getConfig().imageCallback != null;
	}

	public static boolean isSecureKeyboard()	{
		switch(companyType){
		case SOFTCAMP:
			return true;
		default: return false;
		}
	}

	public static boolean isSaveAsAllowed() {
		switch (companyType) {
		case FASOO: return false;
		default: return true;
		}
	}

	public static boolean isTutorialEnabled() {
		switch (companyType) {
		case BLACKBERRY:
		case BLACKBERRY_VIEWER:
		case DOORAY:
			return false;
		default:
			return true;
		}
	}

	/**
	 * Passes enabled as the event value; the listener's answer is dropped.
	 */
	public static void notifyViewModeChange(boolean enabled) {
		INotification notiCallback = SdkSession.getInstance().getConfig().notification;

		if(notiCallback != null)	{
			notiCallback.onNotify(INotification.NOTI_TYPE.VIEWMODE_CHANGE, enabled, null);
		}
	}

	/**
	 * Hands the context to the inherited initialize under key 60.
	 */
	public static void registerContext(Context context) {
		initialize( 60, context );
	}

	public static boolean isFeedbackEnabled()	{
		switch(companyType)
		{
			case AIRWATCH_OFFICE:
			case IBM_MAAS360_OFFICE:
				return false;
			default: return true;
		}
	}

	/**
	 * Passes enabled with EDIT_CHECK; the listener's answer is dropped.
	 */
	public static void notifyEditCheck(boolean enabled) {
		INotification notiCallback = SdkSession.getInstance().getConfig().notification;

		if(notiCallback != null)	{
			notiCallback.onNotify(INotification.NOTI_TYPE.EDIT_CHECK, enabled, null);
		}
	}

	public static String getDisplayNameSetting(){
		return getDisplayName();
	}

	/**
	 * Writes inherited key 56; isFlag56Enabled reads it back, but only in container builds.
	 */
	public static void setFlag56( boolean isViewer )
	{
		setValue( 56, isViewer );
	}

	/**
	 * Leaves the view untouched when no documentHost is set; when one is set, view must be
	 * non-null. Unlike hasDocumentHost, this does not check the company.
	 */
	public static void applyBackground(View view) {
		if (SdkSession.getInstance().getConfig().documentHost != null) {
			view.setBackgroundResource(SdkSession.getInstance().getConfig().documentHost.getBackgroundResource());
		}
	}

	/**
	 * Stores both strings as one two-element array under inherited key 57, first then second.
	 */
	public static void setStringPair(String first, String second) {
		setValue( 57, new String[]{first, second} );
	}

	/**
	 * Reads inherited key 63 for the given context.
	 */
	public static int getContextValue(Context context) {
		return getValue( 63, context );
	}

	public static boolean alwaysEnabled()	{
		return true;
	}

	public static boolean alwaysDisabled()	{
		return false;
	}

	public static boolean alwaysDisabled2()	{
		return false;
	}

	// tells the host's session callback of a user touch or key press
	public static void requestRefresh() {
		// Because hasSessionCallback limits itself to one company, a sessionCallback set for any
		// other company is never called from here.
		if (hasSessionCallback()) {
			SdkSession.getInstance().getConfig().sessionCallback.onUserInteraction();
		}
	}

	// videos play through a MediaPlayer on a SurfaceView instead of a VideoView
	public static boolean isMediaPlayerMode() {
		companyType.ordinal();
		return false;
	}

	// slide show commands run on a background task behind a progress dialog
	public static boolean runsPlayCommandsInBackground() {
		switch (companyType) {
		case FENBEZA: return true;
		default: return false;
		}
	}

	// the host hands in its own system services (its clipboard)
	public static boolean hasServiceProvider() {
		return SdkSession.getInstance().getConfig().serviceProvider != null;
	}

	/**
	 * Tests the customMenu field, not the customMenuLeft field that hasAccountInfo tests.
	 */
	public static boolean useUserCustomMenu() {
		return SdkSession.getInstance().getConfig().customMenu != null;
	}

	public static boolean useWhiteTheme() {
		// The && stops customizingApi from being dereferenced when the host supplied none; any
		// other icon theme gives false.
		return hasCustomizingApi() && SdkSession.getInstance().getConfig().customizingApi.iconTheme == IUserCustomizingAPI.ICON_THEME.WHITE;
	}

	// the host is told of copies, pastes and marked text
	public static boolean hasResultListener() {
		return SdkSession.getInstance().getConfig().resultListener != null;
	}

	// the host's file system keeps the office's own files (the clipboard file)
	public static boolean hasFileSystemAccess() {
		return SdkSession.getInstance().getConfig().fileSystem != null;
	}

	// the folder the host names as the default place to save; null when it names none
	public static String getCustomFolderLabel() {
		return SdkSession.getInstance().getConfig().userConfig.defaultFolder;
	}

	// runtime permissions are asked for through the host
	public static boolean hasPermissionHandler() {
		return SdkSession.getInstance().getConfig().permissionHandler != null;
	}

	// font lists show the device's fonts
	public static boolean useSystemFonts() {
		companyType.ordinal();
		return false;
	}

	public static boolean isThumbnailEnabled() {
		companyType.ordinal();
		return true;
	}

	// the host keeps the saved files and is told of each one
	public static boolean isExternalStorageEnabled() {
		return SdkSession.getInstance().getConfig().storageListener != null;
	}

	// the office clipboard is not handed on to the system clipboard
	public static boolean isInternalClipboard() {
		// Depends on the company, and for one constant on the host's clipboardEnabled, through
		// isClipboardEnabled.
		return !isClipboardEnabled();
	}

	public static boolean isTextTransformEnabled() {
		StringTransformer transformer = SdkSession.getInstance().getConfig().stringTransformer;
		// With no transformer, isEnabled is not called and the result is false.
		return transformer != null && transformer.isEnabled();
	}

	// images are picked through the partner's picker and handed over in SdkConfig.sharedObject/sharedString
	public static boolean usesPartnerPicker() {
		companyType.ordinal();
		return false;
	}

	// set from the launch intent ("key_save_back"): a save hands the file back to the host
	private static boolean saveBack = false;

	/**
	 * The value is static, so it holds for every later query in the process until it is set again.
	 */
	public static void setSaveBack(boolean enabled) {
		saveBack = enabled;
	}

	public static boolean isSaveBackEnabled() {
		return saveBack;
	}

	// the host keeps the document password (key "password") and is told to drop it when it fails
	public static boolean hasPasswordStore() {
		return SdkSession.getInstance().getConfig().passwordStore != null;
	}

	// a password handed over through the host is waiting (stored flag 55, cleared by resetFlag55)
	public static boolean hasPendingPassword() {
		// The && means key 55 is read only when a password store exists; resetFlag55 clears that
		// key.
		return hasPasswordStore() && isValid(55);
	}

	// the host checks file names before a save or export goes to them
	public static boolean hasStringFilter() {
		return SdkSession.getInstance().getConfig().stringFilter != null;
	}

	// the host opens the links the user follows
	public static boolean hasLinkHandler() {
		return SdkSession.getInstance().getConfig().linkHandler != null;
	}

	public static boolean isSaveButtonEnabled() {
		return SdkSession.getInstance().getConfig().userConfig.showSave;
	}

	public static boolean isSaveAsRequired() {
		return SdkSession.getInstance().getConfig().userConfig.showSaveAs;
	}

	// a changed document asks the user before it closes, unless the host brings its own save screens
	public static boolean isSavePromptEnabled() {
		// Each call creates the SAVE and then the SAVEAS custom intent through the two
		// has-queries; the second is skipped when the first already exists.
		return !hasSaveAction() && !hasSaveAsAction();
	}

	public static boolean hasLoadFailCallback() {
		return SdkSession.getInstance().getConfig().loadFailListener != null;
	}

	// container builds record each file the engine writes under the container's storage key
	public static int getSecureStorageId() {
		// Always 64; a caller that passes it to registerSecureFile stores the path under that
		// inherited key.
		return 64;
	}

	public static void registerSecureFile(String path, int storageId) {
		// Stores the path under whichever numbered key the caller gives.
		setValue( storageId, path );
	}

	// the pen stays on document types that are otherwise kept from drawing
	public static boolean useDrawOnRestrictedTypes() {
		companyType.ordinal();
		return false;
	}

	// the engine hands out the network address of a linked video instead of a local copy, so
	// linked videos are told apart from embedded ones and stream from their address
	public static boolean useNetworkVideoPath() {
		companyType.ordinal();
		return true;
	}

	// protected documents stay unedited, and unsaveable ones unchanged
	public static boolean isEditRestricted() {
		companyType.ordinal();
		return false;
	}

	/**
	 * Gives false for every company.
	 */
	public static boolean allowsRestrictedSave() {
		companyType.ordinal();
		return false;
	}

	public static boolean usePageRangeErrorToast() {
		companyType.ordinal();
		return true;
	}

	public static boolean hasContextListener() {
		return SdkSession.getInstance().getConfig().contextListener != null;
	}

	public static boolean hasStringConsumer() {
		return SdkSession.getInstance().getConfig().stringConsumer != null;
	}

	public static boolean hasSecureCallBack() {
		return SdkSession.getInstance().getConfig().secureCallBack != null;
	}

	// save runs even when the document has no changes
	public static boolean isSaveForced() {
		companyType.ordinal();
		return false;
	}

	// leaving a changed document saves it without asking
	public static boolean isSaveOnBackEnabled() {
		companyType.ordinal();
		return false;
	}

	// largest text file, in MB, opened for editing; -1 leaves the editor's own limit
	public static int getEditSizeLimitMb() {
		companyType.ordinal();
		return -1;
	}

	// how many apps can take a shared document
	public static int getShareTargetCount(Context context) {
		// Counts the activities that accept a send of any type; queryIntentActivities returns one
		// entry per activity, so an app with two share activities counts twice, and the result is
		// 0 when none match.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("*/*");
		return context.getPackageManager().queryIntentActivities(intent, 0).size();
	}

	public static boolean useReducedFileMenu() {
		companyType.ordinal();
		return false;
	}

	public static boolean isTtsEnabled() {
		companyType.ordinal();
		return true;
	}

	// the action bar swaps view and edit mode without the switch animation
	public static boolean useDirectModeSwitch() {
		companyType.ordinal();
		return false;
	}

	// the draw button also shows in view mode
	public static boolean useViewDrawButton() {
		companyType.ordinal();
		return true;
	}

	public static boolean isReadingHighlightEnabled() {
		companyType.ordinal();
		return true;
	}

	// the logo screen shows while the fonts load on the first start
	public static boolean isSplashLogoEnabled() {
		companyType.ordinal();
		return true;
	}

	// macro documents (docm, xlsm, pptm) open and save
	public static boolean isMacroDocumentAllowed() {
		// Four constants may open and save macro documents; every other company may not.
		switch (companyType) {
		case FENBEZA:
		case GOLDMANSACHS:
		case AIRWATCH_OFFICE:
		case IONIC_OFFICE:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Returns the host's path as stored, null when none was set.
	 */
	public static String getCustomTempPath() {
		return SdkSession.getInstance().getConfig().userConfig.customStoragePath;
	}

	// the host hands in a launch setting that replaces stored preference 136
	public static boolean hasLaunchConfig() {
		return SdkSession.getInstance().getConfig().userConfig.launchConfig != null;
	}

	// new and loaded documents take the author name the host gives
	public static boolean useConfiguredAuthor() {
		return SdkSession.getInstance().getConfig().userConfig.authorName != null;
	}

	// the host builds its own dialogs (e.g. print)
	public static boolean hasCustomDialog() {
		return SdkSession.getInstance().getConfig().customDialog != null;
	}

	public static boolean hasInitialSavePath() {
		return SdkSession.getInstance().getConfig().userConfig.initialSavePath != null;
	}

	// the slide show leaves the documents folder: recent files are kept for every folder again
	public static void resetDocumentsDir() {
		// Changes the shared userConfig in place, so isDocumentsFolderOnly returns false for the
		// rest of the session unless the host sets the field again.
		SdkSession.getInstance().getConfig().userConfig.useDocumentFolder = false;
	}

	// the files directory is emptied when the editor closes
	public static boolean clearsFilesOnClose() {
		// Three constants keep their files; every other company has its files cleared.
		switch (companyType) {
		case AIRWATCH_OFFICE:
		case IBM:
		case IBM_MAAS360_OFFICE:
			return false;
		default:
			return true;
		}
	}

	// drops the session and its configuration when the editor closes
	public static void resetConfig() {
		SdkSession.reset();
	}

	/**
	 * Tests only for null; no company limit applies.
	 */
	public static boolean hasWaterMark() {
		return SdkSession.getInstance().getConfig().waterMark != null;
	}

	// context menu items 22, 80 and 88 show
	public static boolean isSyncOrKbFlag() {
		switch (companyType) {
		case FENBEZA:
		case KB_VIEWER:
			return true;
		default:
			return false;
		}
	}

}
