/*
 * Runs a login or authorization page inside a WebView and closes itself once that page redirects
 * to one of the app's own URL schemes. Callers build the launching Intent with createIntent, and
 * onCreate reads those extras back to decide three things: whether to clear cookies, which message
 * to show, and whether user taps are honoured. A progress overlay is shown in onPageStarted and
 * hidden in onPageFinished. The backPressed flag links the close path to the redirect handling,
 * and the injected passcode lock is notified on pause and resume while a session is active.
 */
package com.fenbeza.android.activities.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.fenbeza.android.R
import com.fenbeza.android.ViewIds
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.factories.DaggerInitializer

import javax.inject.Inject

class LoginWebViewActivity : AppCompatActivity() {
  companion object {
    private const val KEY_URL = "KEY_URL"
    private const val KEY_BLOCK_USER_INTERACTIONS = "KEY_BLOCK_USER_INTERACTIONS"
    private const val KEY_IS_LOGGING = "KEY_IS_LOGGING"
    private const val KEY_IS_AUTHENTICATING = "KEY_IS_AUTHENTICATING"

    /**
     * All three flags default to false. The url extra must be present because onCreate unwraps it
     * with !! before loading it.
     */
    fun createIntent(context: Context, url: String, blockUserInteractions: Boolean = false, isLogging: Boolean = false, isAuthenticating: Boolean = false): Intent {
      return Intent(context, LoginWebViewActivity::class.java).apply {
        putExtra(KEY_URL, url)
        putExtra(KEY_BLOCK_USER_INTERACTIONS, blockUserInteractions)
        putExtra(KEY_IS_LOGGING, isLogging)
        putExtra(KEY_IS_AUTHENTICATING, isAuthenticating)
      }
    }

    /**
     * This forwards to createIntent and always leaves isAuthenticating false.
     */
    fun createIntentWithOptions(context: Context, url: String, blockUserInteractions: Boolean, isLogging: Boolean): Intent {
      return createIntent(context, url, blockUserInteractions, isLogging)
    }
  }

  /**
   * This is set only by onBackPressed. Once it is true, scheme redirects are ignored, so a
   * redirect that arrives while closing neither starts another activity nor sets RESULT_OK.
   */
  private var backPressed = false

  @Inject
  lateinit var passcodeLocker: PasscodeLock

  @SuppressLint("SetJavaScriptEnabled")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.ac_login_webview)

    DaggerInitializer.buildComponent().inject(this)

    title = ""

    // The close button goes through onBackPressed so that backPressed is set before the activity
    // finishes.
    findViewById<ImageButton>(ViewIds.closeButton)!!.setOnClickListener {
      onBackPressed()
    }

    val blockUserInteractions = intent.getBooleanExtra(KEY_BLOCK_USER_INTERACTIONS, false)
    val isLogging = intent.getBooleanExtra(KEY_IS_LOGGING, false)

    // When logging in, cookies are cleared asynchronously with a no-op callback and the auth
    // message text is never set; onPageStarted keeps it hidden. Otherwise, isAuthenticating
    // selects authorization_title and false selects reauthorization_title.
    if (isLogging) {
      CookieManager.getInstance().removeAllCookies(CookieCallback)
    } else {
      val authMessageResId = if (intent.getBooleanExtra(KEY_IS_AUTHENTICATING, false)) R.string.authorization_title else R.string.reauthorization_title
      findViewById<TextView>(ViewIds.authMessage)!!.text = applicationContext.getText(authMessageResId)
    }

    findViewById<WebView>(ViewIds.webView)!!.apply {
      webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
          super.onPageFinished(view, url)
          this@LoginWebViewActivity.findViewById<AuthProgressView>(ViewIds.progressBar)!!.visibility = View.GONE
          this@LoginWebViewActivity.findViewById<TextView>(ViewIds.authMessage)!!.visibility = View.GONE
          this@LoginWebViewActivity.findViewById<ImageView>(ViewIds.viewBackground)!!.visibility = View.GONE
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
          // A hit-test type above zero means the navigation came from a recognised element under
          // the user's touch. When interactions are blocked, returning true cancels that
          // navigation.
          view?.hitTestResult?.let {
            if (it.type > 0 && blockUserInteractions) {
              return true
            }
          }

          // A URL such as "fenbeza:..." passes this check, while "https:..." falls through and
          // loads in the WebView.
          if (!backPressed && !url.isNullOrEmpty() && (url.startsWith("fenbeza:")
              || url.startsWith("syncplicitysva:") || url.startsWith("syncplicitygd:"))) {

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // If no app can handle the scheme, a toast is shown instead. In both cases the result
            // is RESULT_OK and the activity finishes.
            if (intent.resolveActivity(packageManager) == null) {
              Toast.makeText(this@LoginWebViewActivity, R.string.network_error_message_user_401_ran_invalid_username_or_password, Toast.LENGTH_LONG).show()
            } else {
              startActivity(intent)
            }

            setResult(Activity.RESULT_OK)
            finish()

            return true
          }

          return false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
          super.onPageStarted(view, url, favicon)
          this@LoginWebViewActivity.findViewById<AuthProgressView>(ViewIds.progressBar)!!.visibility = View.VISIBLE
          // The overlay reappears on every page start, but the auth message stays hidden while
          // logging in.
          this@LoginWebViewActivity.findViewById<TextView>(ViewIds.authMessage)!!.visibility = if (isLogging) View.GONE else View.VISIBLE
          this@LoginWebViewActivity.findViewById<ImageView>(ViewIds.viewBackground)!!.visibility = View.VISIBLE
        }

      }
      webChromeClient = WebChromeClient()

      settings.apply {
        // JavaScript is switched off whenever interactions are blocked.
        javaScriptEnabled = !blockUserInteractions
      }

      loadUrl(intent.getStringExtra(KEY_URL)!!)
    }
  }

  override fun onBackPressed() {
    backPressed = true
    super.onBackPressed()
  }

  override fun onPause() {
    super.onPause()
    // Both lifecycle hooks reach the passcode lock only while its session is active, so background
    // time is recorded on pause and checked on resume.
    if (passcodeLocker.isSessionActive()) {
      passcodeLocker.recordBackgroundTime()
    }
  }

  override fun onResume() {
    super.onResume()
    if (passcodeLocker.isSessionActive()) {
      passcodeLocker.onResume(this)
    }
  }

  /**
   * This is a shared callback for removeAllCookies that ignores whether any cookies were removed.
   */
  private object CookieCallback : ValueCallback<Boolean> {
    override fun onReceiveValue(value: Boolean?) {
    }
  }
}
