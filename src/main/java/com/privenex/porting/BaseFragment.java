/*
 * Plain platform Fragment with nothing added; TrackedFragment extends it.
 */
package com.privenex.porting;

import android.app.Fragment;

public class BaseFragment extends Fragment
{

}
