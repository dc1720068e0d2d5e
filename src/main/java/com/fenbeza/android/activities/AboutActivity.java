/*
 * Shows the bundled Credits.html page in a WebView, with an up arrow that acts as back. While a
 * PasscodeLock session is active, it hands onPause and onResume to that lock.
 */
package com.fenbeza.android.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.factories.DaggerInitializer;

public class AboutActivity extends AppCompatActivity {
   /**
    * Filled by the inject call in onCreate; onPause and onResume dereference it, so it must be set
    * before they run.
    */
   PasscodeLock passcodeLock;

   private void setUpActionBar() {
      if (getSupportActionBar() != null) {
         getSupportActionBar().setDisplayShowHomeEnabled(true);
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      }
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      setContentView(R.layout.ac_about);
      // Injection happens in onCreate, before any later lifecycle callback reads passcodeLock.
      DaggerInitializer.buildComponent().inject(this);
      this.setUpActionBar();
      ((WebView)this.findViewById(R.id.webView)).loadUrl("file:///android_asset/Credits.html");
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem menuItem) {
      // The home id is the action bar's up arrow, enabled in setUpActionBar, and it behaves like
      // the back button.
      if (menuItem.getItemId() == android.R.id.home) {
         this.onBackPressed();
         return true;
      } else {
         return super.onOptionsItemSelected(menuItem);
      }
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Lock callbacks are skipped when no session is active.
      if(this.passcodeLock.isSessionActive()) {
         this.passcodeLock.onPause(this);
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
      if(this.passcodeLock.isSessionActive()) {
         this.passcodeLock.onResume(this);
      }
   }
}
