package com.galvitro.shojotonics.Utility;

import androidx.fragment.app.Fragment;

/**
 * A tab's host fragment shows its screens in its own frame.
 */
public interface NavigateMeInterface {
    void navigateMe(Fragment fragment, boolean addToBackStack);
}
