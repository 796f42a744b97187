/*
 * Callback that receives the fragment for which a back button press is reported.
 */
package com.velrolor.i;

import android.app.Fragment;

public interface OnFragmentBackButtonPressedListener
{
    void FragmentBackButtonPressed(Fragment fragment);
}
