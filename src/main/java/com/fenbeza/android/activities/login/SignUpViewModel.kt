/*
 * Holds the sign-up form for data binding; every field setter revalidates the form and publishes
 * inputsValid. startSignUp takes the endpoint URL from settings when one is set. Otherwise it
 * fetches a role list from the global endpoint and uses the roleCode of the role whose rolId is 1.
 * sendSignUpRequest creates the single shared endpoint, runs the sign-up task in a coroutine on
 * the main dispatcher, and hands the outcome to handleSignUpResult. That method reports success or
 * an error message to the view and clears isInProgress. disposeEndpoint closes and releases the
 * endpoint before a new one is created, after each task, and on cancel.
 */
package com.fenbeza.android.activities.login

import android.content.Context
import android.os.Bundle

import com.fenbeza.android.GlobalApplicationSettings
import com.fenbeza.android.R
import com.fenbeza.android.activities.binding.BaseViewModel
import com.fenbeza.android.activities.binding.BindingView
import com.fenbeza.android.activities.tasks.SignUpTaskFactory
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.callback.GetResponseListener
import com.fenbeza.android.endpoints.WebApiSession
import com.fenbeza.android.utils.EmailValidator
import com.fenbeza.android.webapi.WebApiResponse
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.syncp.RolList
import com.fenbeza.android.webapi.requests.auth.syncp.FenbezaAccountForCreation

import cz.msebera.android.httpclient.client.HttpResponseException

import java.net.ConnectException
import java.util.Locale

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

class SignUpViewModel(
  private val context: Context,
  private val endpointManager: EndpointManager,
  private val globalApplicationSettings: GlobalApplicationSettings,
  private val apiRequestHelper: ApiHelper,
  private val signUpTaskFactory: SignUpTaskFactory,
  private val mainDispatcher: CoroutineDispatcher
) : BaseViewModel<SignUpViewModel.SignUpViewModelCallbacks>(), CoroutineScope {

  /**
   * At most one endpoint is held at a time; it is cleared only through disposeEndpoint.
   */
  private var endpoint: Endpoint? = null

  var isInProgress: Boolean = false
    private set(value) {
      field = value
      // binding id of the in-progress property
      notifyPropertyChanged(16)
    }
  /**
   * Each form field setter, this one included, calls validateInputs, so inputsValid always follows
   * the latest input.
   */
  var firstName: String? = ""
    set(value) {
      field = value
      validateInputs()
    }
  var lastName: String? = ""
    set(value) {
      field = value
      validateInputs()
    }
  var email: String? = ""
    set(value) {
      field = value
      validateInputs()
    }
  var password: String? = ""
    set(value) {
      field = value
      validateInputs()
    }
  var tosAgreed: Boolean = false
    set(value) {
      field = value
      validateInputs()
    }
  var inputsValid: Boolean = false
    private set(value) {
      field = value
      // binding id of the inputs-valid property
      notifyPropertyChanged(19)
    }

  val normalizedEmail get() = email?.lowercase(Locale.US)?.trim()

  /**
   * Because this is a SupervisorJob, cancel can stop running sign-ups with cancelChildren while
   * the scope stays usable for a later launch.
   */
  private val job = SupervisorJob()

  override val coroutineContext: CoroutineContext
    get() = mainDispatcher + job

  interface SignUpViewModelCallbacks : BindingView {
    fun onSignUpSuccess(email: String, password: String, endpointUrl: String)
    fun showError(message: String)
    fun isActive(): Boolean
  }

  companion object {
    private const val KEY_FIRST_NAME = "KEY_FIRST_NAME"
    private const val KEY_LAST_NAME = "KEY_LAST_NAME"
    private const val KEY_EMAIL = "KEY_EMAIL"
    private const val KEY_PASSWORD = "KEY_PASSWORD"
    private const val KEY_TOS_AGREED = "KEY_TOS_AGREED"
    private const val KEY_INPUTS_VALID = "KEY_INPUTS_VALID"
    private const val KEY_IN_PROGRESS = "KEY_IN_PROGRESS"
  }

  private fun validateInputs() {
    // Without TOS agreement the form is invalid whatever else is entered. With it, both names and
    // the password must be non-blank and the normalized email must pass EmailValidator.
    inputsValid = if (!tosAgreed) {
        false
      } else !(firstName.isNullOrBlank() || lastName.isNullOrBlank() || password.isNullOrBlank()) &&
        EmailValidator.isValid(normalizedEmail)
  }

  /**
   * This does nothing when no endpoint is held. Otherwise it closes the endpoint, releases it from
   * the manager, and clears the field.
   */
  private fun disposeEndpoint() {
    endpoint?.let {
      it.close()
      endpointManager.releaseEndpoint()
      endpoint = null
    }
  }

  fun startSignUp() {
    isInProgress = true

    // A null or empty configured URL triggers the asynchronous role-list fetch, which continues in
    // handleRolResponse.
    val endpointUrl = globalApplicationSettings.xmlUrl
    if (!endpointUrl.isNullOrEmpty()) {
      sendSignUpRequest(endpointUrl)
    } else {
      (endpointManager.getGlobalEndpoint().getSession() as WebApiSession).fetchRolListAsync(null, null, object : GetResponseListener {
        override fun onGetResponse(response: WebApiResponse<*>) {
          handleRolResponse(response)
        }
      })
    }
  }

  /**
   * Running tasks are cancelled before the endpoint is disposed. A cancelled coroutine therefore
   * never reaches handleSignUpResult.
   */
  fun cancel() {
    job.cancelChildren()
    isInProgress = false
    disposeEndpoint()
  }

  /**
   * Each field assignment revalidates, and inputsValid is then overwritten with the saved value.
   * Restoring isInProgress does not restart a request.
   */
  override fun onRestoreState(savedInstanceState: Bundle) {
    firstName = savedInstanceState.getString(KEY_FIRST_NAME)
    lastName = savedInstanceState.getString(KEY_LAST_NAME)
    email = savedInstanceState.getString(KEY_EMAIL)
    password = savedInstanceState.getString(KEY_PASSWORD)
    tosAgreed = savedInstanceState.getBoolean(KEY_TOS_AGREED)
    inputsValid = savedInstanceState.getBoolean(KEY_INPUTS_VALID)
    isInProgress = savedInstanceState.getBoolean(KEY_IN_PROGRESS)
  }

  override fun onSaveState(outState: Bundle) {
    outState.putString(KEY_FIRST_NAME, firstName)
    outState.putString(KEY_LAST_NAME, lastName)
    outState.putString(KEY_EMAIL, email)
    outState.putString(KEY_PASSWORD, password)
    outState.putBoolean(KEY_TOS_AGREED, tosAgreed)
    outState.putBoolean(KEY_INPUTS_VALID, inputsValid)
    outState.putBoolean(KEY_IN_PROGRESS, isInProgress)
  }

  /**
   * Only a RolList value moves on to sending. A missing role with rolId 1 is reported as a plain
   * Exception, which maps to the generic sign_up_error message. Exceptions other than the two
   * caught types propagate to the caller.
   */
  fun handleRolResponse(response: WebApiResponse<*>) {
    try {
      val rolList = response.getOrThrow()
      if (rolList is RolList) {
        val activeRol = rolList.find { rol -> rol.rolId == 1 }
        if (activeRol == null) {
          handleSignUpResult(false, Exception())
          return
        }
        sendSignUpRequest(activeRol.roleCode)
      }
    } catch (ex: ConnectException) {
      handleSignUpResult(false, ex)
    } catch (ex: HttpResponseException) {
      handleSignUpResult(false, ex)
    }
  }

  fun sendSignUpRequest(xmlUrl: String) {
    // Trimmed copies are taken before launching. The !! inside the coroutine relies on
    // validateInputs having required non-blank names and a valid email.
    val firstName = this.firstName?.trim()
    val lastName = this.lastName?.trim()
    val email = normalizedEmail

    disposeEndpoint()
    endpoint = endpointManager.createEndpoint(xmlUrl, 0, "", true, "", "", false, email, password, null)

    launch {
      val accountForCreation = FenbezaAccountForCreation(firstName!!, lastName!!, email!!, password)
      val result = signUpTaskFactory.create(endpoint, accountForCreation).doTask()

      val view = view
      // If the view is gone or inactive, the outcome is treated as a failure with no error, so
      // nothing is shown and only isInProgress is cleared.
      if (view?.isActive() == true) {
        handleSignUpResult(result.value, result.error)
      } else {
        handleSignUpResult(false, null)
      }
      // Disposal must come after handleSignUpResult, because a successful result reads
      // endpoint!!.url.
      disposeEndpoint()
    }
  }

  private fun handleSignUpResult(success: Boolean, error: Exception?) {
    val view = view

    // Success is reported only when a view is attached. A failure with a null error shows no
    // message.
    if (view != null && success) {
      view.onSignUpSuccess(normalizedEmail!!, password!!, endpoint!!.url)
    } else if (error != null) {
      val errorMessage = when (error) {
        is ConnectException -> apiRequestHelper.getConnectionErrorMessage(error, context.getString(R.string.sign_up_error))
        is HttpResponseException -> apiRequestHelper.getErrorMessage(Endpoint.EndpointType.ENDPOINT_FENBEZA, error)
        else -> context.getString(R.string.sign_up_error)
      }

      view?.showError(errorMessage)
    }

    // This runs on every path, so the progress indicator always stops once a result is handled.
    isInProgress = false
  }
}
