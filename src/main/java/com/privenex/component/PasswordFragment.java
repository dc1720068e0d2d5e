/*
 * Collects a document password from one edit field and passes it to the screen that asked for it,
 * either the DocumentFragment with id fragment or a SlideShowActivity, as a result with request
 * code 30. The host dialog calls setIntent and setStateListener, then initPasswordViews once
 * onActivityCreated has found the views; the listener is told whether OK should be enabled. Two
 * static fields span prompts: cachedPassword keeps the last open password so a later
 * write-password prompt can send it with the write password, and skipWritePassword is set by the
 * host just before submitPassword. exitPasswordInput reports that the user left without supplying
 * a password.
 */
package com.privenex.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.config.FileUtils;
import app.log.BitmapActivity;
import app.util.KeyboardUtils;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.slide.SlideShowActivity;
import com.privenex.document.word.BaseDocumentActivity;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.TrackedFragment;

public class PasswordFragment extends TrackedFragment{

    /**
     * Set by setIntent; while it is null, initPasswordViews assumes a plain open-password prompt
     * with no earlier failure.
     */
    protected Intent openIntent = null;
    public static boolean skipWritePassword = false;

    protected PasswordStateListener stateListener = null;

    /**
     * Shared by all instances: every open-password submission writes it, and it is read as the
     * open password when a write password is requested; clearCachedPassword resets it to null.
     */
    private static String cachedPassword = null;
    
    private EditText passwordEditText;
    private TextView alertMessageView;
    private TextView incorrectTextView;

    private boolean writeEncryptedDoc;

    public static void clearCachedPassword()
    {
        cachedPassword = null;
    }

    public static String getCachedPassword() {
        return cachedPassword;
    }


    public interface PasswordStateListener
    {
        public void onStateChanged(boolean bEnabled);
    }
    
    private TextWatcher textWatcher = new TextWatcher() {

        // The two calls together enable OK exactly when the field holds at least one character;
        // for example, deleting the last character leaves length 0 and ends with false.
        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
         
            updateOkButton(true);
            if ( passwordEditText.length() <= 0 )
                updateOkButton(false);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {
            
            // Any edit hides the incorrect-password notice left over from a failed attempt.
            incorrectTextView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    
    /**
     * Forwards the state to the listener; with no listener set the call does nothing.
     */
    private void updateOkButton(boolean enabled)
    {
        if (enabled)
        {
            if (stateListener != null) 
            {
                stateListener.onStateChanged(true);
            }
        }
        else
        {
            if (stateListener != null) 
            {
                stateListener.onStateChanged(false);
            }
        }
    }

    public void initPasswordViews()
    {
        boolean fail = false;
        if ( openIntent != null ) 
        {
            // key_auth_fail is true when the prompt is shown again after a rejected password, and
            // it makes the red incorrect notice visible below.
            fail = openIntent.getBooleanExtra("key_auth_fail", false);
            writeEncryptedDoc =  openIntent.getBooleanExtra("key_write_encrypted_doc", false);
        }
        else
        {
            writeEncryptedDoc = false;
        }

        if (passwordEditText != null)
            passwordEditText.addTextChangedListener(textWatcher);
        
        // The back key on the field ends the prompt the same way the cancel path does, and is
        // consumed so the dialog does not also handle it.
        passwordEditText.setOnKeyListener(new View.OnKeyListener() {
            
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ( event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    exitPasswordInput();
                    return true;
                }
                return false;
            }
        });

        int text = writeEncryptedDoc ? StringRes.str_write_password_required : StringRes.str_open_password_required;
        alertMessageView.setText(getResources().getString(text));

        incorrectTextView.setTextColor(Color.RED);
        incorrectTextView.setVisibility(View.INVISIBLE);
        if ( fail )
            incorrectTextView.setVisibility(View.VISIBLE);
    }
    
    public void submitPassword()
    {
        KeyboardUtils.hideKeyboard(this, passwordEditText.getWindowToken());
        String openPassword = null;
        String writePassword = null;
        // In the write-password case the open password is the one cached from the earlier open
        // prompt, and the field text is the write password unless the host asked to skip it.
        // Otherwise the field text is the open password and is cached for a later write prompt.
        if(writeEncryptedDoc)
        {
            openPassword = cachedPassword;
            writePassword = skipWritePassword ? null : passwordEditText.getText().toString();
        }
        else
        {
            openPassword = passwordEditText.getText().toString();
            cachedPassword = openPassword;
            writePassword = null;
        }
        
        final String openPasswordCopy = openPassword;
        final String writePasswordCopy = writePassword;

        // new Handler() is bound to the calling thread's looper, so the result is delivered on a
        // later pass of that loop, after the button click that called this has finished.
        Handler handler = new Handler();
        handler.post(new Runnable() 
        {
            public void run() 
            {
                Intent intent = new Intent();
                intent.putExtra("key_open_password", openPasswordCopy);
                intent.putExtra("key_write_password", writePasswordCopy);
                intent.putExtra("key_write_encrypted_doc", writeEncryptedDoc);
                // The document fragment takes priority. A slide show activity gets the result
                // through onDialogResult only when no fragment with that id exists, and any other
                // host receives nothing.
                DocumentFragment docFragment = null;
                // 30 is the request code of the password prompt
                if ( (docFragment =(DocumentFragment)getActivity().getFragmentManager().findFragmentById( IdRes.fragment )) != null)
                {
                    if ( getActivity().getFragmentManager() != null)
                        docFragment.onActivityResult( 30, Activity.RESULT_OK, intent );
                }
                else if ( getActivity() instanceof SlideShowActivity )
                    ((BitmapActivity)getActivity()).onDialogResult( 30, Activity.RESULT_OK, intent );
                
                // Pan mode for the soft keyboard is restored once the result has been handed over.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        });
    }
    
    public void exitPasswordInput()
    {
        Intent intent = new Intent();
        // The literal exit in the open-password slot tells the receiver that the user cancelled
        // instead of typing a password.
        intent.putExtra("key_open_password", "exit");
        
        DocumentFragment docFragment = null;
        if ( (docFragment =(DocumentFragment)getActivity().getFragmentManager().findFragmentById( IdRes.fragment )) != null)
        {

            // In this feature mode no result is sent: a BaseDocumentActivity host is refreshed,
            // and any other host's document fragment is released.
            if ( FileUtils.FeatureFlags.isCompanyEnabled())
            {
                if(getActivity() instanceof BaseDocumentActivity )
                {
                    BaseDocumentActivity baseActivity = (BaseDocumentActivity)getActivity();
                    if(baseActivity != null)
                    {
                        baseActivity.refresh();
                    }
                }
                else
                {
                    docFragment.release();
                }
            }
            else
            {
                if(getActivity().getFragmentManager()!=null)
                    docFragment.onActivityResult( 30, Activity.RESULT_OK, intent );
            }
        }
        else if ( getActivity() instanceof SlideShowActivity)
        {
            ((BitmapActivity)getActivity()).onDialogResult( 30, Activity.RESULT_OK, intent );
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The views exist only after onCreateView, so these lookups happen here, and
        // initPasswordViews must not run before this method.
        passwordEditText    = (EditText) getView().findViewById(IdRes.password_edittext);
        alertMessageView    = (TextView) getView().findViewById(IdRes.pass_alert_message);
        incorrectTextView   = (TextView) getView().findViewById(IdRes.incorrect_text);
        // Stops the IME from switching to its full-screen extract editor, for example in
        // landscape.
        passwordEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.password_fragment, container, false);
    }
    
    @Override
    public void onPause()
    {
        // Hides the keyboard before the fragment stops being visible.
        KeyboardUtils.hideKeyboard( this, passwordEditText.getWindowToken() );
        super.onPause();
     }
    
    @Override
    public void onStart() 
    {
        super.onStart();
        
        // Posted to the field's queue so that focus and the keyboard are requested after onStart
        // returns, not during it.
        passwordEditText.post(new Runnable() 
        {
            @Override
            public void run()
            {
                passwordEditText.requestFocus();
                KeyboardUtils.showKeyboard(passwordEditText);
            }
        });
    }
    
    public void setIntent(Intent intent)
    {
        this.openIntent = intent;
    }

    public void setStateListener(PasswordStateListener stateListener)
    {
        this.stateListener = stateListener;
    }

}
