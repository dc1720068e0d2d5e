/*
 * Drives a four-digit passcode screen: digits are collected one at a time into a list, submitted
 * once complete, and then handled according to the launch mode. The modes cover setting a passcode
 * with a confirming re-entry, checking it to unlock, changing it after verifying the old one, and
 * verifying it before it is switched off. Entries are compared against PasscodePreferences by
 * hashing them with the stored salt. Success in the set, change and check modes records the entry
 * time, and every success tells the PasscodeLock to skip its next check and re-enables the view.
 * Wrong entries raise a failure counter that, once both the enforcement and failure policies are
 * enabled and the limit is met, clears the passcode and calls logoutAll. Step flags and typed
 * digits are written to a Bundle by onSaveState and restored by showLaunchModePrompt, and
 * launchMode must be assigned before either prompt or entry handling reads it.
 */
package com.fenbeza.android.activities

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import androidx.biometric.BiometricManager
import com.fenbeza.android.R
import com.fenbeza.android.activities.PasscodeActivity.PasscodeActivityLaunchMode
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.activities.tasks.RemoteWipeLogoutListener
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.endpoints.BookmarkListUpdateContext
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.log.Logger
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.preferences.PasscodePreferences
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.BindableProperty
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.utils.Preconditions
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.syncp.Policy
import java.util.ArrayList

/**
 * The base class receives every dependency, and this class keeps its own references only to the
 * seven it reads directly, plus launchMode.
 */
class PasscodeViewModel: FenbezaViewModel<PasscodeView> {

    /**
     * Being lateinit, this must be assigned before showLaunchModePrompt, processEnteredPasscode,
     * onActivityResume or handleBackKey run, or the read throws.
     */
    lateinit var launchMode: PasscodeActivityLaunchMode
    private lateinit var context: Context
    private lateinit var policyManager: PolicyManager
    private lateinit var passcodeLocker: PasscodeLock
    private lateinit var clock: Clock
    private lateinit var mixPanelManager: MixPanelManager
    private lateinit var activityFinisher: ActivityFinisher
    private lateinit var passcodePreferences: PasscodePreferences

    /**
     * Bundle handed to attachView; a non-empty one makes showLaunchModePrompt restore the entry
     * state instead of starting the flow fresh.
     */
    private var savedInstanceState: Bundle? = null

    /**
     * Forwards every dependency except passcodePreferences to the superclass, then stores the ones
     * this class uses itself.
     */
    constructor(context: Context,
                endpointManager: EndpointManager,
                logoutManager: LogoutManager,
                logoutMaker: LogoutMaker,
                onlineStateManager: OnlineStateManager,
                policyManager: PolicyManager,
                accessPointsDatabaseManager: AccessPointManager,
                filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
                actionsQueue: ActionsQueue,
                actionsQueueProcessor: ActionsQueueProcessor,
                androidSynchronizationActionFactory: SynchronizationActionFactory,
                passcodeLocker: PasscodeLock,
                passcodeLauncher: PasscodeEnforcer,
                clock: Clock,
                endpointsToggler: EndpointSwitcher,
                intentHelper: IntentHelper,
                apiRequestHelper: ApiHelper,
                fileOpenHelperFactory: FileOpenHelperFactory,
                bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
                vfsItemRemoverFactory: VfsItemRemoverFactory,
                downloadDialogHelperFactory: FragmentDialogControllerFactory,
                fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
                progressDialogHelperFactory: MessagePresenterFactory,
                polarisSDK: UploadController,
                mixPanelManager: MixPanelManager,
                decryptedStorageFileObserver: DecryptedFileWatcher,
                svaAuthenticationHelper: SvaAuthIntentFactory,
                notificationManager: InsightNotificationManager,
                activityFinisher: ActivityFinisher,
                cookiesCleaner: RemoteWipeLogoutListener,
                passcodePreferences: PasscodePreferences)
            : super(context,
            endpointManager,
            logoutManager,
            logoutMaker,
            onlineStateManager,
            policyManager,
            accessPointsDatabaseManager,
            filesFoldersDatabaseManager,
            actionsQueue,
            actionsQueueProcessor,
            androidSynchronizationActionFactory,
            passcodeLocker,
            passcodeLauncher,
            clock,
            endpointsToggler,
            intentHelper,
            apiRequestHelper,
            fileOpenHelperFactory,
            bookmarkLoginHelperFactory,
            vfsItemRemoverFactory,
            downloadDialogHelperFactory,
            fullscreenProgressDialogHelperFactory,
            progressDialogHelperFactory,
            polarisSDK,
            mixPanelManager,
            decryptedStorageFileObserver,
            svaAuthenticationHelper,
            notificationManager,
            activityFinisher,
                cookiesCleaner){

        this.context = context
        this.policyManager = policyManager
        this.passcodeLocker = passcodeLocker
        this.clock = clock
        this.mixPanelManager = mixPanelManager
        this.activityFinisher = activityFinisher
        this.passcodePreferences = passcodePreferences
    }

    /**
     * Prompt text bound to the view; it changes as the set and change flows move from step to
     * step.
     */
    var passcodeInstructions: String by BindableProperty("", 25)
        private set
    /**
     * Set to true only in CheckPasscode mode by showLaunchModePrompt.
     */
    var unlinkButtonVisible: Boolean by BindableProperty(false, 36)
        private set
    /**
     * First entry of a new passcode as an Int, kept so the confirming re-entry can be compared;
     * NOT_ENTERED while none is pending. toInt drops leading zeros, so 0123 is held as 123, and
     * the re-entry is converted the same way before comparing.
     */
    private var newPasscode: Int = NOT_ENTERED
    /**
     * True once the old passcode has been verified in ChangePasscode mode.
     */
    private var oldPasscodeChecked: Boolean = false
    /**
     * True after the first entry of a new passcode, meaning the next complete entry is treated as
     * the confirmation.
     */
    private var newPasscodeEntered: Boolean = false

    /**
     * Concatenated digits built by submitPasscode; null between entries.
     */
    private var enteredPasscode: String? = null

    /**
     * Digits typed so far, one string each, capped at PASSCODE_LENGTH by onDigitEntered; saved to
     * and restored from the Bundle.
     */
    private var passcodeCharList: ArrayList<String> = ArrayList()

    /**
     * Consecutive wrong entries. Loaded from passcodePreferences.attemptCount in
     * terminateActivity, written back in dismissDialogs, and reset to 0 on a correct check or
     * switch-off entry or when the limit is reached.
     */
    private var passcodeFailureCount: Int = 0

    /**
     * True only when enforcement is Enabled, the failure policy status is Enabled, and the count
     * has reached the limit; with a limit of 5, counts 1 to 4 return false and 5 returns true.
     */
    private fun isFailuresLimitReached(tentativeCount: Int): Boolean {
        if (Policy.PasscodeEnforcementPolicy.Enabled != policyManager.passcodeEnforcementPolicy) {
            return false
        }

        var failurePolicy = this.policyManager.passcodeFailurePolicy

        // Failure policy disabled, no reactions needed.
        if (Policy.PasscodeFailurePolicy.PasscodeFailurePolicyStatus.Enabled != failurePolicy.policyStatus) {
            return false
        }

        return tentativeCount >= failurePolicy.failuresLimit
    }

    /**
     * Clears the typed digits and the joined code, then calls view.showSettings().
     * passcodeInstructions is not changed here, so callers set the next prompt before calling it.
     */
    private fun resetPasscodeEntry() {
        enteredPasscode = null
        passcodeCharList.clear()
        view.showSettings()
    }

    /**
     * Sets the prompt and unlink button for the current launch mode. With a non-empty saved Bundle
     * it restores the step flags and digits and picks the prompt matching the restored step;
     * otherwise it starts at the first step after checking whether a passcode is stored.
     */
    private fun showLaunchModePrompt() {
        if (savedInstanceState != null && savedInstanceState!!.isEmpty().not()) {
            newPasscode = savedInstanceState!!.getInt(NEW_PASSCODE)
            oldPasscodeChecked = savedInstanceState!!.getBoolean(OLD_PASSCODE_CHECKED)
            newPasscodeEntered = savedInstanceState!!.getBoolean(NEW_PASSCODE_ENTERED)
            // The !! relies on the bundle having been written by onSaveState, which always stores
            // this key.
            passcodeCharList = savedInstanceState!!.getStringArrayList(PASSCODE_CHAR_LIST)!!
            when (launchMode) {
                PasscodeActivity.PasscodeActivityLaunchMode.SetPasscodeManual, PasscodeActivity.PasscodeActivityLaunchMode.SetPasscodeForced -> {
                    unlinkButtonVisible = false

                    // The re-entry prompt takes priority: after the first of the two entries,
                    // newPasscodeEntered is true and the user is asked to re-enter.
                    passcodeInstructions = if (newPasscodeEntered) {
                        context.getString(R.string.passcode_reenter_your_passcode)
                    } else if (launchMode == PasscodeActivity.PasscodeActivityLaunchMode.SetPasscodeManual) {
                        context.getString(R.string.passcode_set_your_passcode_manual)
                    } else context.getString(R.string.passcode_set_your_passcode_forced)
                }
                PasscodeActivity.PasscodeActivityLaunchMode.ChangePasscode -> {
                    unlinkButtonVisible = false

                    // The two flags tell the three steps apart: neither set asks for the old code,
                    // oldPasscodeChecked alone asks for the new one, and newPasscodeEntered asks
                    // for its confirmation.
                    passcodeInstructions = if (newPasscodeEntered) {
                        context.getString(R.string.passcode_reenter_your_new_passcode)
                    } else if (oldPasscodeChecked) {
                        context.getString(R.string.passcode_enter_your_new_passcode)
                    } else context.getString(R.string.passcode_enter_your_old_passcode)
                }
                PasscodeActivity.PasscodeActivityLaunchMode.CheckPasscode -> {
                    unlinkButtonVisible = true

                    passcodeInstructions = context.getString(R.string.passcode_enter_your_passcode)
                }
                PasscodeActivity.PasscodeActivityLaunchMode.SwitchOffPasscode -> {
                    unlinkButtonVisible = false

                    passcodeInstructions = context.getString(R.string.passcode_enter_your_passcode)
                }
                else -> {
                }
            }
        } else {
            // Fresh start: modes that need an existing passcode disable the view when none is
            // stored, and the setting modes disable it when one already is.
            when (launchMode) {
                PasscodeActivity.PasscodeActivityLaunchMode.SetPasscodeManual, PasscodeActivity.PasscodeActivityLaunchMode.SetPasscodeForced -> {
                    if (passcodePreferences.hasPasscode()) {
                        Logger.error("PasscodeViewModel", "PasscodeActivity - we cannot set new passcode when it already set!")
                        view.setEnabled(false)
                    } else {
                        unlinkButtonVisible = false
                        passcodeInstructions =
                                if (launchMode == PasscodeActivity.PasscodeActivityLaunchMode.SetPasscodeManual)
                                    context.getString(R.string.passcode_set_your_passcode_manual)
                                else
                                    context.getString(R.string.passcode_set_your_passcode_forced)
                        // Clears any pending first entry so the flow begins at the first of the
                        // two entries.
                        newPasscode = NOT_ENTERED
                        newPasscodeEntered = false
                    }
                }
                PasscodeActivity.PasscodeActivityLaunchMode.CheckPasscode -> if (passcodePreferences.hasPasscode()) {
                    unlinkButtonVisible = true

                    passcodeInstructions = context.getString(R.string.passcode_enter_your_passcode)
                } else {
                    Logger.error("PasscodeViewModel", "PasscodeActivity - we cannot check passcode if it wasn't set previously!")
                    view.setEnabled(false)
                }
                PasscodeActivity.PasscodeActivityLaunchMode.ChangePasscode -> if (passcodePreferences.hasPasscode()) {
                    unlinkButtonVisible = false

                    passcodeInstructions = context.getString(R.string.passcode_enter_your_old_passcode)
                    oldPasscodeChecked = false
                    newPasscode = NOT_ENTERED
                    newPasscodeEntered = false
                } else {
                    Logger.error("PasscodeViewModel", "PasscodeActivity - we cannot change passcode if it wasn't set previously!")
                    view.setEnabled(false)
                }
                PasscodeActivity.PasscodeActivityLaunchMode.SwitchOffPasscode -> if (passcodePreferences.hasPasscode()) {
                    unlinkButtonVisible = false

                    passcodeInstructions = context.getString(R.string.passcode_enter_your_passcode)
                } else {
                    Logger.error("PasscodeViewModel", "PasscodeActivity - we cannot check passcode if it wasn't set previously!")
                    view.setEnabled(false)
                }
                else -> {
                }
            }
        }
    }

    private fun getEnteredCharCount(): Int {
        return passcodeCharList.size
    }

    /**
     * Complete at PASSCODE_LENGTH digits; onDigitEntered never lets the list grow past that.
     */
    private fun isPasscodeComplete(): Boolean {
        return passcodeCharList.size >= PASSCODE_LENGTH
    }

    /**
     * Acts on a complete entry according to launchMode. Setting modes and the later ChangePasscode
     * steps use a two-entry confirmation, while checks against the stored code pass the Int value
     * of the entry and the stored salt to hashPasscode and compare the result with storedPasscode.
     */
    private fun processEnteredPasscode() {
        val validPasscode = passcodePreferences.storedPasscode
        val salt = passcodePreferences.passcodeSalt
        when (launchMode) {
            // First entry: remember it and ask for the re-entry; the failure count is not touched.
            PasscodeActivity.PasscodeActivityLaunchMode.SetPasscodeManual, PasscodeActivity.PasscodeActivityLaunchMode.SetPasscodeForced -> if (!newPasscodeEntered) {
                newPasscodeEntered = true
                newPasscode = enteredPasscode!!.toInt()
                passcodeInstructions = context.getString(R.string.passcode_reenter_your_passcode)

                resetPasscodeEntry()
            } else if (newPasscode == enteredPasscode!!.toInt()) {
                // New passcode accepted.
                view.showStatusRes(R.string.passcode_set)
                val newP = newPasscode

                // A false result from savePasscode is a failed save. The method
                // returns before the view is reloaded or re-enabled.
                val saveFailed = !passcodePreferences.savePasscode(newP)
                if (saveFailed) {
                    // Saving the passcode failed: offer to log out.
                    showLogoutMessage()
                    return
                } else {
                    // New passcode saved.
                    passcodePreferences.setLastEnteredTime(clock.currentTimeMillis)
                }
                // Same success sequence as CheckPasscode: reload, tell the lock to skip its next
                // check, then re-enable the view.
                view.reload()
                passcodeLocker.skipNextCheck()
                view.setEnabled(true) // enable
            } else {
                // Wrong re-entered passcode.
                // Restart the passcode setup (Don't raise the retries count)
                view.showStatusRes(R.string.passcode_passcodes_didnt_match)
                // A mismatch starts over at the first entry with the setting prompt;
                // passcodeFailureCount is not changed, so mismatches never trigger the failure
                // policy.
                view.showProgress()
                val titleRes = if (launchMode == PasscodeActivity.PasscodeActivityLaunchMode.SetPasscodeManual)
                    R.string.passcode_set_your_passcode_manual
                else
                    R.string.passcode_set_your_passcode_forced
                passcodeInstructions = context.getString(titleRes)
                newPasscode = NOT_ENTERED
                newPasscodeEntered = false
                enteredPasscode = null
                passcodeCharList.clear()
                resetPasscodeEntry()
            }
            // The entry is hashed as an Int with the stored salt; success needs the result to
            // equal storedPasscode.
            PasscodeActivity.PasscodeActivityLaunchMode.CheckPasscode -> if (passcodePreferences.hashPasscode(enteredPasscode!!.toInt(), salt) == validPasscode) {
                // Correct passcode.
                passcodePreferences.setLastEnteredTime(clock.currentTimeMillis)
                view.reload()
                passcodeLocker.skipNextCheck()
                // A correct entry resets the consecutive-failure count.
                passcodeFailureCount = 0
                view.setEnabled(true) // enable
            } else {
                // Wrong passcode.
                handleWrongPasscode()
            }
            // Three steps in order: verify the old code, take the new code, then confirm it.
            PasscodeActivity.PasscodeActivityLaunchMode.ChangePasscode -> if (!oldPasscodeChecked) {
                if (passcodePreferences.hashPasscode(enteredPasscode!!.toInt(), salt) == validPasscode) {
                    // Old passcode accepted, ask for the new one.
                    oldPasscodeChecked = true
                    passcodeInstructions = context.getString(R.string.passcode_enter_your_new_passcode)

                    resetPasscodeEntry()
                } else {
                    // Wrong passcode: raising the retries count, resetting back to passcode entry.
                    handleWrongPasscode()
                    return
                }
            } else if (!newPasscodeEntered) {
                newPasscodeEntered = true
                newPasscode = enteredPasscode!!.toInt()
                passcodeInstructions = context.getString(R.string.passcode_reenter_your_new_passcode)

                resetPasscodeEntry()
            } else if (newPasscode == enteredPasscode!!.toInt()) {
                // New passcode accepted.
                view.showStatusRes(R.string.passcode_set)
                if (!passcodePreferences.savePasscode(newPasscode)) {
                    // Saving the passcode failed: offer to log out.
                    showLogoutMessage()
                    return
                }
                passcodePreferences.setLastEnteredTime(clock.currentTimeMillis)
                view.reload()
                passcodeLocker.skipNextCheck()
                view.setEnabled(true) // enable
            } else {
                // Wrong re-entered passcode.
                // Restart the passcode setup (Don't raise the retries count)
                view.showProgress()
                view.showStatusRes(R.string.passcode_passcodes_didnt_match)
                passcodeInstructions = context.getString(R.string.passcode_enter_your_new_passcode)
                newPasscode = NOT_ENTERED
                newPasscodeEntered = false
                enteredPasscode = null
                passcodeCharList.clear()
                resetPasscodeEntry()
            }
            // Verifies the code before switching off; unlike CheckPasscode, the last-entered time
            // is not updated here.
            PasscodeActivity.PasscodeActivityLaunchMode.SwitchOffPasscode -> if (passcodePreferences.hashPasscode(enteredPasscode!!.toInt(), salt) == validPasscode) {
                // Correct passcode.
                view.reload()
                passcodeLocker.skipNextCheck()
                passcodeFailureCount = 0
                view.setEnabled(true) // enable
            } else {
                // Wrong passcode.
                handleWrongPasscode()
            }
            else -> {
            }
        }
    }

    /**
     * Counts a wrong entry. With both policies enabled and a limit of 3, the third consecutive
     * miss shows the limit error with 3, resets the counter, clears the stored passcode and calls
     * logoutAll; misses below the limit only clear the typed digits and show the wrong-passcode
     * status.
     */
    private fun handleWrongPasscode() {
        passcodeFailureCount = passcodeFailureCount + 1

        // Check if the user has exceeded the retries count
        val shouldWipe = isFailuresLimitReached(passcodeFailureCount)
        if (shouldWipe) {
            // Apply the failure policy.
            view.showError(
                    context.getString(R.string.passcode_tries_limit_reached, passcodeFailureCount))
            passcodeFailureCount = 0
            passcodePreferences.clearPasscode()
            logoutAll()

            return
        }
        // Reset the PIN entry without re-reading the passcode prompts:
        enteredPasscode = null
        passcodeCharList.clear()
        view.reload()
        view.showStatusRes(R.string.passcode_wrong_passcode)
        view.showProgress()
    }

    /**
     * Shows the biometric prompt only when canAuthenticate() returns BIOMETRIC_SUCCESS; any other
     * status returns without showing anything.
     */
    private fun showBiometricIfAvailable() {
        val biometricManager = BiometricManager.from(context)
        val canAuthenticate = biometricManager.canAuthenticate()
        if (canAuthenticate != BiometricManager.BIOMETRIC_SUCCESS) {
            return
        }
        view.showBiometricPrompt()
    }

    /**
     * On resume, an active session is asked to lock if its timeout has passed, and biometrics are
     * offered only in CheckPasscode mode.
     */
    override fun onActivityResume() {
        super.onActivityResume()
        if (passcodeLocker.isSessionActive) {
            passcodeLocker.lockIfTimedOut()
        }
        //showing biometric only for the passcode to unlock.
        if (launchMode == PasscodeActivity.PasscodeActivityLaunchMode.CheckPasscode) {
            showBiometricIfAvailable()
        }

    }

    /**
     * Tells the lock to skip its next check once logout begins, as the successful exits from this
     * screen do.
     */
    override fun onLogoutBegin() {
        super.onLogoutBegin()
        passcodeLocker.skipNextCheck()
    }

    /**
     * Used here to set up the screen: view settings, the mode prompt, the stored failure count and
     * a screen-visit event. Loading the count from passcodePreferences lets misses saved by
     * dismissDialogs carry over.
     */
    override fun terminateActivity() {
        super.terminateActivity()
        view.showSettings()
        showLaunchModePrompt()
        passcodeFailureCount = passcodePreferences.attemptCount
        mixPanelManager.trackScreenVisit(MixPanelManager.ScreenType.PASSCODE)
    }

    /**
     * Persists the failure count so terminateActivity can reload it.
     */
    override fun dismissDialogs() {
        super.dismissDialogs()
        passcodePreferences.attemptCount = passcodeFailureCount
    }

    /**
     * Keeps the bundle for showLaunchModePrompt to read.
     */
    override fun attachView(view: PasscodeView, savedInstanceState: Bundle?) {
        super.attachView(view, savedInstanceState)
        this.savedInstanceState = savedInstanceState
    }

    /**
     * Writes exactly the state showLaunchModePrompt restores; enteredPasscode and the failure
     * count are not stored in the Bundle.
     */
    override fun onSaveState(outState: Bundle) {
        outState.putInt(NEW_PASSCODE, newPasscode)
        outState.putBoolean(OLD_PASSCODE_CHECKED, oldPasscodeChecked)
        outState.putBoolean(NEW_PASSCODE_ENTERED, newPasscodeEntered)
        outState.putStringArrayList(PASSCODE_CHAR_LIST, passcodeCharList)
    }

    /**
     * Back press exits the screen. In every mode except CheckPasscode the lock is told to skip its
     * next check. Returns true to consume the back key and false for any other key.
     */
    fun handleBackKey(keyCode: Int): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            view.reload()
            if (launchMode != PasscodeActivity.PasscodeActivityLaunchMode.CheckPasscode) {
                passcodeLocker.skipNextCheck()
            }

            activityFinisher.finishActivityByType(ActivityFinisher.FinishActionType.ACTION_TERMINATE)
            return true //not pass to super
        }
        return false
    }

    /**
     * Accepts one digit from 0 to 9, inclusive at both ends. Once four digits are held, further
     * digits are ignored, though view.onDigitPressed still runs; with two digits held, the new
     * digit goes to index 2 and showTitle(2) is called.
     */
    fun onDigitEntered(digit: Int) {
        Preconditions.requireInRange(digit, 0, true, 9, true)
        view.onDigitPressed()
        if (isPasscodeComplete()) {
            return
        }
        val enteredCharCount = getEnteredCharCount()

        passcodeCharList.add(enteredCharCount, digit.toString())

        view.showTitle(enteredCharCount)
    }

    /**
     * Biometric success acts like a correct CheckPasscode entry, except the view is not reloaded
     * and passcodeFailureCount is not reset.
     */
    fun onBiometricAuthenticated() {
        passcodePreferences.setLastEnteredTime(clock.currentTimeMillis)
        passcodeLocker.skipNextCheck()
        view.setEnabled(true)
    }

    /**
     * Does nothing on an empty list; otherwise removes the last digit and calls showIcon with its
     * index, so with three digits held, index 2 is removed and showIcon(2) is called.
     */
    fun onDeleteDigit() {
        val enteredCharCount = getEnteredCharCount()
        if (enteredCharCount == 0) {
            return
        }
        passcodeCharList.removeAt(enteredCharCount - 1)
        view.showIcon(enteredCharCount - 1)
    }

    /**
     * Ignored until four digits are held; then joins them in order, so ["0","4","2","7"] becomes
     * "0427", which processEnteredPasscode turns into the Int 427.
     */
    fun submitPasscode() {
        if (isPasscodeComplete()) {
            // Must start non-null: Kotlin's String?.plus turns a null receiver into the text
            // "null".
            enteredPasscode = ""
            val passcodeCharacters = passcodeCharList.toTypedArray()
            // Concat passcode
            for (passcodeCharacter in passcodeCharacters) {
                enteredPasscode += passcodeCharacter
            }
            processEnteredPasscode()
        }
    }

    fun onLogoutClicked() {
        showLogoutMessage()
    }

    /**
     * Posts the logout message to the view as a status; the same call follows a failed passcode
     * save and the logout button.
     */
    override fun showLogoutMessage() {
        view.showStatus(context.getString(R.string.settings_logout_message))
    }

    override fun addTokenExpiredListener(endpoint: Endpoint) {
        // Nothing to do on the passcode screen.
    }

    /**
     * Skips the next lock check before the base class opens the revoked screen.
     */
    override fun openRevokedScreen(revokedContext: BookmarkListUpdateContext, isLinkOnly: Boolean, message: Int) {
        passcodeLocker.skipNextCheck()
        super.openRevokedScreen(revokedContext, isLinkOnly, message)
    }

    companion object {

        /**
         * Bundle keys shared by onSaveState and showLaunchModePrompt.
         */
        private const val NEW_PASSCODE = "newPasscode"
        private const val OLD_PASSCODE_CHECKED = "oldPasscodeChecked"
        private const val NEW_PASSCODE_ENTERED = "newPasscodeEntered"
        private const val PASSCODE_CHAR_LIST = "passcodeCharList"
        /**
         * Digits per passcode.
         */
        private const val PASSCODE_LENGTH = 4
        /**
         * Marker for newPasscode; it cannot come from toInt on a string of digits, which is never
         * negative.
         */
        private const val NOT_ENTERED = -1
    }
}
