package com.fenbeza.android.activities.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.binding.DataBindingActivity;
import com.fenbeza.android.databinding.SignUpBindingBase;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.utils.Utility;

/**
 * Sign-up screen. On success it opens the confirmation screen and relays that screen's credentials
 * back to its own caller.
 */
public class SignUpActivity extends DataBindingActivity<SignUpBindingBase, SignUpViewModel>
    implements SignUpViewModel.SignUpViewModelCallbacks {

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Request code 1 matches onSignUpSuccess. Any result from it finishes this screen, but
        // only RESULT_OK passes email and password on.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // data is read only under RESULT_OK, which SuccessSignUpActivity always sends
                // together with an intent.
                Intent intent = new Intent()
                    .putExtra("KEY_EMAIL", data.getStringExtra("KEY_EMAIL"))
                    .putExtra("KEY_PASSWORD", data.getStringExtra("KEY_PASSWORD"));

                setResult(Activity.RESULT_OK, intent);
            }
            finish();
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DaggerInitializer.buildComponent().inject(this);

        setupBinding(R.layout.ac_sign_up, savedInstanceState);
        Utility.applyWindowTheme(getWindow(), this);

        binding.passwordInput.requestFocus();

        TextView termsText = binding.termsOfServiceText;
        // LinkMovementMethod is what lets the ClickableSpans set below respond to taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());

        String text = getString(R.string.sign_up_terms_of_service);
        setHtmlTextWithLinks(termsText, text);
    }

    @Override
    public void onSignUpSuccess(final String email, final String password, final String rolUrl) {
        startActivityForResult(new Intent(this, SuccessSignUpActivity.class)
                .putExtra("KEY_EMAIL", email)
                .putExtra("KEY_PASSWORD", password)
                .putExtra("KEY_ROL_URL", rolUrl),
            1);
    }

    @Override
    public void showError(final String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns false once the activity is finishing.
     */
    @Override
    public boolean isActive() {
        return !SignUpActivity.this.isFinishing();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels pending view model work whenever the screen leaves view.
        viewModel.cancel();
    }

    /**
     * Sets an HTML text on the Text View and properly applies the ClickSpan to the hyper links.
     * Currently, this only replace the URL Span with a web view activity span.
     *
     * @param view The TextView to set text on.
     * @param text The HTML text.
     */
    private void setHtmlTextWithLinks(TextView view, final String text) {
        CharSequence sequence = Html.fromHtml(text);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // The span array is a snapshot taken before the loop. Replacing spans inside the loop does
        // not change what is iterated.
        URLSpan[] spans = strBuilder.getSpans(0, sequence.length(), URLSpan.class);

        for(URLSpan span : spans) {
            replaceUrlSpan(strBuilder, span);
        }
        view.setText(strBuilder);
    }

    /**
     * Replaces the specified URL Span with a ClickSpan that opens the link in a WebView Activity.
     *
     * @param strBuilder The SpannableStringBuilder to work with.
     * @param span       The URL Span to replace.
     */
    private void replaceUrlSpan(SpannableStringBuilder strBuilder, final URLSpan span) {
        // Range and flags are read before the URLSpan is removed. A detached span reports -1 for
        // its start and end.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);

        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Links open in the in-app LoginWebViewActivity rather than an external handler.
                startActivity(LoginWebViewActivity.Companion.createIntentWithOptions(SignUpActivity.this, span.getURL(), false, false));
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

}
