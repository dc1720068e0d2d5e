/*
 * Stages one or more picked files for upload: it shows their previews in a swipeable pager, lets
 * the user edit the file name, and lists recent destination folders in a footer. The companion
 * builds the launching intents. onCreate injects dependencies, binds the layout, may finish at
 * once, fills the folder list and calls setupListeners, which builds the pager and upload files
 * unless storage read permission is still awaited. In that case onStart requests the permission,
 * and onRequestPermissionsResult either does the deferred setup or finishes. The folder list is
 * rebuilt after the layout pass that waitForLayout catches, because its blank padding rows depend
 * on measured heights.
 */
package com.fenbeza.android.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.Toast
import androidx.databinding.Observable
import androidx.viewpager.widget.ViewPager
import com.fenbeza.android.R
import com.fenbeza.android.activities.adapters.ContentPagerAdapter
import com.fenbeza.android.activities.adapters.PreviewPageTransformer
import com.fenbeza.android.activities.adapters.RecentNamesAdapter
import com.fenbeza.android.activities.base.BaseActivity
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.databinding.UploadStagingBaseBinding
import com.fenbeza.android.dialogs.PasswordWarningDialog
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.utils.UploadDestination
import com.fenbeza.android.widgets.DetectKeyboardDismissEditText
import javax.inject.Inject

class UploadStagingActivity : BaseActivity<UploadStagingBaseBinding, UploadStagingViewModel>(), UploadStagingView {

    /**
     * Coordinates of the last ACTION_DOWN on the pager, in whole pixels; ACTION_MOVE measures drag
     * distance from them.
     */
    private var touchDownX: Int = 0
    private var touchDownY: Int = 0

    /**
     * Created only in setupImagePager, which runs either from setupListeners or after the
     * permission is granted.
     */
    private var previewAdapter: ContentPagerAdapter? = null

    /**
     * True when storage read permission is missing and the view model still has unstaged files; it
     * postpones pager and file setup, and onStart clears it once the permission request is sent.
     */
    private var waitingForPermission = false

    @Inject
    lateinit var passcodeLocker: PasscodeLock

    @Inject
    lateinit var mixPanelManager: MixPanelManager

    companion object UploadStagingIntentFactory {

        /**
         * Single-file launch: stores the URI, sets the one-file flag, and adds the destination
         * only when one is given.
         */
        fun createIntent(context: Context, fileUri: Uri, destination: UploadDestination?): Intent {
            val intent = Intent(context, UploadStagingActivity::class.java)
            intent.putExtra("FILE_URI_KEY", fileUri)
            intent.putExtra("ONE_FILE_SELECTED", true)
            destination?.run {
                intent.putExtra("KEY_UPLOAD_DESTINATION", destination)
            }

            return intent
        }

        /**
         * Copies a destination's fields into separate extras, each under the key beside it; does
         * nothing for a null intent, a null destination, or a destination whose size is -1.
         */
        fun putDestinationExtras(intent: Intent?, destination: UploadDestination?) {
            if (destination == null || destination.size == -1L || intent == null) {
                return
            }

            intent.apply {
                putExtra("ENDPOINT_ID_KEY", destination.type)
                putExtra("SYNCPOINT_ID_KEY", destination.size)
                putExtra("SYNCPOINT_NAME_KEY", destination.path)
                putExtra("VIRTUAL_PATH_KEY", destination.name)
                putExtra("FOLDER_NAME_KEY", destination.mimeType)
            }
        }

        /**
         * Same as createIntent plus the save-as flag; here the destination cannot be null.
         */
        fun createSaveAsIntent(context: Context, fileUri: Uri, uploadDestination: UploadDestination, initialSaveAs: Boolean): Intent {
            val intent = createIntent(context, fileUri, uploadDestination)
            intent.putExtra("SAVE_AS_KEY", initialSaveAs)
            return intent
        }

        /**
         * Multi-file launch: the list goes under a different key from the single URI, and the
         * one-file flag is false.
         */
        fun createMultiFileIntent(context: Context, fileList: ArrayList<Uri>, initialDestination: UploadDestination?): Intent {
            val intent = Intent(context, UploadStagingActivity::class.java)
            intent.putExtra("FILES_URI_KEY", fileList)
            intent.putExtra("ONE_FILE_SELECTED", false)
            initialDestination?.run {
                intent.putExtra("KEY_UPLOAD_DESTINATION", initialDestination)
            }

            return intent
        }
    }

    /**
     * Fills the attachment list with the known destination paths followed by blank rows that take
     * up the rest of the visible footer height. It reads measured heights, so it gives useful
     * results only after layout, and it requires an action bar. Before layout the heights are
     * zero, the footer space comes out negative and no blank rows are added.
     */
    private fun updateRecentFolders() {
        val footer = binding.footerContainer
        val root = footer.rootView
        val fullHeight = root.height
        val actionsContainer = binding.actionsContainer
        val actionsHeight = actionsContainer.height
        val actionBar = supportActionBar
        val actionBarHeight = actionBar!!.height

        val r = Rect()
        val window = window
        val view = window.decorView
        // Fills r with the visible window frame; r.top is the space above the content, such as the
        // status bar.
        view.getWindowVisibleDisplayFrame(r)

        // Example: root 1920, actions 200, action bar 168 and r.top 72 leave 1480 px of footer
        // space.
        val visibleFooterSpace = fullHeight - (actionsHeight + actionBarHeight + r.top)

        val count = viewModel.getDestinationCount()

        var unvealedLines = 0

        val x = resources.getDimension(R.dimen.list_item_common_height)

        if (visibleFooterSpace > 0) {
            // Blank rows equal the space left after the real rows divided by the row height plus
            // 0.5, truncated. Example: row height 144 and count 3 give (1480 - 432) / 144.5 =
            // 7.25, so 7 blank rows. A negative result, when the real rows already overflow, is
            // clamped to 0.
            unvealedLines = ((visibleFooterSpace - x * count) / (x + 0.5f)).toInt()
            if (unvealedLines < 0) {
                unvealedLines = 0
            }
        }

        if (count >= 0) {

            val maxCount = count + unvealedLines

            val folders = Array(maxCount) { "" }

            val destinations = viewModel.getDestinationPaths()

            for (index in 0 until count) {
                // destinations must hold at least count entries; null paths are shown as empty
                // rows.
                folders[index] = destinations[index] ?: ""
            }

            for (index in count until maxCount) {
                folders[index] = ""
            }

            // Each call builds a new adapter that replaces the previous one on the list.
            val adapter = RecentNamesAdapter(this, R.layout.recent_folder_item,
                    R.id.folder_name, folders)

            val container = binding.attachmentList
            container.adapter = adapter
            binding.attachmentList.requestLayout()
        }
    }

    private fun setupImagePager() {
        previewAdapter = ContentPagerAdapter(supportFragmentManager, viewModel.getFileUris())
        val pager = binding.stagingPager
        pager.adapter = previewAdapter
    }


    /**
     * Keeps the view model's selected file and the adapter's highlighted page in step with the
     * pager; the two scroll callbacks do nothing.
     */
    inner class PreviewPageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            viewModel.selectFile(position)
            previewAdapter!!.setSelectedPosition(position)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        if (isFinishing) {
            return
        }

        binding.messageInput.setOnClickListener {

            // Tapping a non-empty name resets it through the view model, then puts the cursor back
            // where it was, clamped to the new length. Example: cursor at 12 with a reset name of
            // length 8 leaves the cursor at 8.
            if (viewModel.fileName.isNotEmpty()) {
                val view = binding.messageInput
                val selectionStart = view.selectionStart
                viewModel.resetFileName()
                val textLength = viewModel.fileName.length
                val pos = if (textLength > selectionStart) selectionStart else textLength
                binding.messageInput.setSelection(pos)
            }
        }

        val messageInput = binding.messageInput
        // Dismissing the keyboard and pressing Done both confirm the name, so either way of
        // leaving the field commits it.
        messageInput.addKeyboardDismissListener(object : DetectKeyboardDismissEditText.KeyboardDismissListener {
            override fun onKeyboardDismissed() {
                viewModel.confirmFileName()
            }
        })

        binding.messageInput.setOnEditorActionListener { _, actionId, _ ->

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                viewModel.confirmFileName()
            }

            // Returning false leaves the action unconsumed, so the default handling still runs.
            false
        }

        binding.messageInput.requestFocus()

        val view = binding.countView
        // Lets the count view scroll its text; the scrollTo(0, 0) calls elsewhere reset it to the
        // top.
        view.movementMethod = ScrollingMovementMethod()

        helper.attachTouchListeners(binding.scrollContainer)

        // Hands the gesture to the pager or to the scroll container depending on the drag direction
        binding.stagingPager.setOnTouchListener(View.OnTouchListener { view, event ->

            when (event.action) {
                // Records where the touch started and hides the keyboard as soon as the pager is
                // touched.
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = event.x.toInt()
                    touchDownY = event.y.toInt()
                    helper.hideKeyboard(view)
                }

                // On release both views may intercept again, so the next gesture starts undecided.
                MotionEvent.ACTION_UP -> {
                    binding.stagingPager.requestDisallowInterceptTouchEvent(false)
                    binding.scrollContainer.requestDisallowInterceptTouchEvent(false)
                }

                MotionEvent.ACTION_MOVE -> {

                    var xammount = Math.abs(event.x.toInt() - touchDownX)
                    var yammount = Math.abs(event.y.toInt() - touchDownY)

                    // Once one axis leads and passes 20 px, the other view is told not to
                    // intercept. A vertical drag stops the pager intercepting, and a horizontal
                    // drag stops the scroll container. Example: dx 30 and dy 10 block the scroll
                    // container. With dx 15 and dy 18 neither threshold is met, so nothing
                    // changes.
                    if (yammount > xammount && yammount > 20) {
                        binding.stagingPager.requestDisallowInterceptTouchEvent(true)
                        binding.scrollContainer.requestDisallowInterceptTouchEvent(false)
                    } else if (xammount > yammount && xammount > 20) {
                        binding.stagingPager.requestDisallowInterceptTouchEvent(false)
                        binding.scrollContainer.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }

            // Returning false leaves the event to the pager's own handling.
            false
        })

        binding.stagingPager.addOnPageChangeListener(PreviewPageChangeListener())
        val pageTransformer = PreviewPageTransformer()
        binding.stagingPager.setPageTransformer(true, pageTransformer)

        // Permission is awaited only when it is missing and there are still files to stage.
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            waitingForPermission = viewModel.hasUnstagedFiles()
        }

        // With no wait, the pager and upload files are built now; if buildUploadFiles fails, the
        // method stops before the action bar, title and property callback are set.
        if (!waitingForPermission) {
            setupImagePager()
            if (!viewModel.buildUploadFiles()) {
                return
            }
        }

        helper.setupActionBar(false, false)
        helper.setTitle(viewModel.getFilesTitle())

        if (!waitingForPermission) {
            // The first file is selected only after the files are built; when waiting,
            // onRequestPermissionsResult selects it instead.
            viewModel.selectFile(0)
        }

        viewModel.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(observable: Observable?, i: Int) {
                // A change reported with property id 7 scrolls the count view back to the top;
                // other ids are ignored.
                if (i == 7) {
                    binding.countView.scrollTo(0, 0)
                }
            }
        })
    }

    /**
     * Registers a one-shot global layout listener, so updateRecentFolders runs with measured
     * heights; the listener removes itself after the first pass. It is called from onStart and
     * onConfigurationChanged.
     */
    private fun waitForLayout() {
        val footer = binding.footerContainer
        val vto = footer.viewTreeObserver

        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                updateRecentFolders()
                val footer = binding.footerContainer
                val vto = footer.viewTreeObserver
                vto.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Reports an empty file name with a dialog tagged FileNameEmptyDialog.
     */
    override fun showEmptyFileNameError() {
        val dialog = PasswordWarningDialog()
        dialog.show(supportFragmentManager, "FileNameEmptyDialog")
    }

    override fun resetDestinationScroll() {
        binding.countView.scrollTo(0, 0)
    }

    /**
     * Assigning a new array replaces any other input filters on the field with this single length
     * limit.
     */
    override fun setFileNameMaxLength(maxLength: Int) {
        val text = binding.messageInput
        text.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }

    override fun hideKeyboard() {

        val view = binding.stagingPager
        helper.hideKeyboard(view)
    }

    /**
     * The footer height can change with the configuration, so the folder rows are recomputed after
     * the next layout. The pager's side margins are reloaded from resources; the cast requires the
     * pager's parent to be a FrameLayout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        waitForLayout()

        val view = binding.stagingPager

        val params = view.layoutParams as FrameLayout.LayoutParams
        val fmargin = resources.getDimensionPixelSize(R.dimen.upload_staging_pager_margin)
        params.rightMargin = fmargin
        params.leftMargin = fmargin
        view.layoutParams = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first, so passcodeLocker and mixPanelManager are set before onStart and
        // the screen-visit tracking use them.
        DaggerInitializer.getComponent().injectUploadStagingActivity(this)

        setUpBinding(R.layout.ac_upload_staging, savedInstanceState)

        super.onCreate(savedInstanceState)

        val i = intent

        val data = i.clipData
        // A launch that the view model judges to come from the keyboard, based on the clip data,
        // finishes immediately with nothing else set up.
        if (viewModel.isLaunchedViaKeyboard(data)) {
            finish()
            return
        }

        // Fills the list only when destinations exist; this early call runs before layout, and the
        // waitForLayout call in onStart fills it again with real heights.
        if (viewModel.getDestinationCount() != 0) {
            updateRecentFolders()
        }

        // Hands the launching intent to the view model before setupListeners builds the upload
        // files.
        viewModel.hasSyncpointAction(i)

        setupListeners()
        mixPanelManager.trackScreenVisit(MixPanelManager.ScreenType.UPLOAD_FILE)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Key-up of the menu key is consumed; all other keys go to the default handling.
        val handleBackOnKeyUp = keyCode == KeyEvent.KEYCODE_MENU
        return if (handleBackOnKeyUp) {
            true
        } else super.onKeyUp(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // The activity is reused for a new intent: the view model reads it again and the files are
        // rebuilt, unless the permission is still awaited.
        viewModel.hasSyncpointAction(intent)

        if (!waitingForPermission) {
            viewModel.buildUploadFiles()
            viewModel.selectFile(0)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Request code 1 matches the request in onStart. A grant does the deferred setup,
            // while a denial or a cancelled request, which gives empty arrays, shows a toast and
            // finishes. Other codes are ignored.
            1 -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setupImagePager()
                    viewModel.buildUploadFiles()
                    viewModel.selectFile(0)
                } else {
                    Toast.makeText(applicationContext, R.string.could_not_open_file,
                            Toast.LENGTH_LONG).show()
                    finish()
                }
                return
            }
        }
    }

    override fun onStart() {
        super.onStart()

        waitForLayout()

        // The permission is requested only while waiting and while the passcode lock is not
        // showing; otherwise the request waits for a later onStart. Clearing the flag stops the
        // request from being repeated on later starts.
        if (waitingForPermission) {
            if (!passcodeLocker.isLocked) {
                passcodeLocker.markCheckPending()
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        1)
                waitingForPermission = false
            }
        }

    }

    /**
     * Every activity started for a result slides in from the right.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.in_from_right, R.anim.no_effect)
    }

    /**
     * Returning false stops the search UI from opening.
     */
    override fun onSearchRequested(): Boolean {
        return false
    }

}
