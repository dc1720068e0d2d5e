/*
 * Plain Activity with nothing added; TrackedActivity builds on it.
 */
package com.privenex.porting;

import android.app.Activity;

public class BaseActivity extends Activity {

}
