/*
 * Composes a password entry widget from an inflated layout: a text field, a strength bar with its
 * title, and a generate button, all driven by an injected helper object. The constructor injects
 * the helper, inflates the layout, then attaches a text watcher (skipped in layout preview) and
 * the generate button's click handler, in that order since view lookups need the layout and policy
 * calls need the helper. Each edit checks for illegal symbols, refreshes the strength display and
 * reports the text and its acceptability to passwordChangedListener. Length, minimum length and
 * policy settings are forwarded to the helper.
 */
package com.fenbeza.android.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.fenbeza.android.R
import com.fenbeza.android.ViewIds
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPolicy

class SharedLinkPasswordView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    lateinit var viewModel: PasswordPolicyHelper

    var passwordChangedListener: ( (password: String, acceptable: Boolean) -> Unit)? = null
        set(value) {
            field = value
            // Fires at once with the current field text, so a newly set listener learns the
            // present state without waiting for an edit; this needs the helper already injected.
            field?.invoke(password, viewModel.isPasswordAcceptable(password))
        }

    var customPasswordSelectedListener: ( (v: View) -> Unit)? = null

    var autoGeneratePasswordListener: (() -> Unit)? = null

    var password: String
        get() {
            // Reads the field live on every access; no copy is kept in this class.
            return findViewById<BaseEditText>(ViewIds.shared_link_password_enter_field).text.toString()
        }

        set(value) {
            findViewById<BaseEditText>(ViewIds.shared_link_password_enter_field).setText(value)
        }

    /**
     * Default password length; setting it also updates the hint of the password field.
     */

    var passwordLength: Int
        get(): Int {
            return viewModel.defaultLength
        }

        set(value) {
            viewModel.defaultLength =  value 
            findViewById<EditText>(ViewIds.shared_link_password_enter_field).hint =
                context.getString(R.string.shared_link_password_enter_field_hint, value)
        }

    /**
     * Minimum password length.
     */
    val minPasswordLength: Int
        get() = viewModel.minLength

    init {
        // Injection must run first, because viewModel is lateinit and is read by the listener and
        // length setters.
        DaggerInitializer.buildComponent().inject(this)
        LayoutInflater.from(context).inflate(R.layout.wdgt_shared_link_password, this)
        if(!isInEditMode) {
            setTextChangeListenerToPasswordField()
        }
        attachGenerateButton()
    }

    @SuppressLint("ShowToast")
    private fun setTextChangeListenerToPasswordField() {
        findViewById<BaseEditText>(ViewIds.shared_link_password_enter_field).addTextChangedListener(object :
            TextWatcher {

            // Created once on first use from the application context and then reused, so repeated
            // rejections show the same toast object.
            val illegalSymbolToast by lazy {
                Toast.makeText(context.applicationContext, R.string.password_illegal_symbol_message, Toast.LENGTH_SHORT)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {

                var currentPass: String = s.toString()

                // When illegal symbols were found, the field's text is read again
                if( viewModel.createPasswordHelper.stripControlCharacters(s, findViewById<BaseEditText>(ViewIds.shared_link_password_enter_field)) ){
                    illegalSymbolToast.show()
                    currentPass = findViewById<BaseEditText>(ViewIds.shared_link_password_enter_field).text.toString()
                }

                with( viewModel.getPasswordStrength( currentPass) ){
                    this@SharedLinkPasswordView.updatePasswordStrength(this)
                }
                // The listener receives the same string that was scored, together with the
                // helper's acceptability verdict.
                passwordChangedListener?.invoke(currentPass, viewModel.isPasswordAcceptable(currentPass))
            }
        })
    }

    fun updatePasswordStrength(passwordStrength: PasswordStrengthProperties) {

        // A value of 0 or less means no colour resource, so the bar keeps its previous tint while
        // its progress and title still update.
        if (passwordStrength.colorIndicator > 0) {
            val color = ContextCompat.getColor(context, passwordStrength.colorIndicator)
            findViewById<ProgressBar>(ViewIds.password_strength_indication_bar).progressTintList = ColorStateList.valueOf(color)
        }

        findViewById<ProgressBar>(ViewIds.password_strength_indication_bar)
            .progress = passwordStrength.strengthPercent
        findViewById<TextView>(ViewIds.shared_link_password_title).text =
            String.format(context.getString(R.string.password_strength_title), passwordStrength.strengthDescription)
    }

    fun getGeneratedPasswordHash(passwordLength: Int): String? {
        // Passes the current field text and the given length, not the stored default length, to
        // the helper and returns its result.
        return viewModel.getPasswordViolations( password, passwordLength )
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // Focus always goes to the password field; direction and previouslyFocusedRect are
        // ignored.
        return findViewById<BaseEditText>(ViewIds.shared_link_password_enter_field).requestFocus()
    }

    /**
     * Sets the minimum length for the password.
     */
    fun setLengthPassword(lengthPassword: Int) {
        viewModel.minLength = lengthPassword
    }

    private fun attachGenerateButton() {
        findViewById<Button>(ViewIds.shared_link_generate_password_button)
            .setOnClickListener {
                generatePassword()
            }
    }

    fun generatePassword(){
        // Assigns through the password setter, which, when the watcher is attached, rescores the
        // text and notifies listeners. The cursor is then moved to the end and focus is dropped
        // from the field.
        password =  viewModel.generateCompliantPassword()
        findViewById<BaseEditText>(ViewIds.shared_link_password_enter_field).setSelection( password.length )
        findViewById<BaseEditText>(ViewIds.shared_link_password_enter_field).clearFocus()
    }

    /**
     * Applies a password policy.
     */
    fun applyPasswordPolicy(accessPointPolicy: FenbezaAccessPointPolicy, minInTestConfig: Int, maxOnimportConfig: Int) {
        viewModel.setPolicy(accessPointPolicy, minInTestConfig, maxOnimportConfig)
    }

    /**
     * Applies a password policy using the given [PolicyManager].
     *
     * @see [applyPasswordPolicy]
     */
    fun applyPolicyWithManager(policy: FenbezaAccessPointPolicy?, policyManager: PolicyManager) {
        // Unlike applyPasswordPolicy, the policy may be null here; the helper receives it together
        // with the manager.
        viewModel.updatePolicy(policy, policyManager)
    }
}
