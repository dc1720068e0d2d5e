package com.privenex.component;

import android.content.Intent;
import android.os.Bundle;

import app.log.BaseActivity;

import com.privenex.polarisoffice6.LayoutRes;

public class PasswordActivity extends BaseActivity
{
  @Override
  public void onBackPressed()
  {
    Intent data = new Intent();

    // Back reports "exit" under key_open_password with RESULT_OK, so the caller can tell a
    // back press apart.
    data.putExtra("key_open_password", "exit");
    
    setResult(RESULT_OK, data);
    finish();
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.password);
  }
}
