package app.log;

import android.app.Fragment;

/**
 FragmentHolder

 @brief Activity에서 Fragment를 관리하기 위한 interface
 **/

public interface FragmentHolder {
    /**
     * Hands the implementing activity the fragment it should manage.
     */
    void setFragment(Fragment fragment);
}
