package com.galvitro.shojotonics.Utility;

import androidx.fragment.app.Fragment;

/**
 * A tab's screen pushes the next screen into its host's frame.
 */
public interface NavigateChildInterface {
    void navigateChild(Fragment fragment, boolean addToBackStack);
}
