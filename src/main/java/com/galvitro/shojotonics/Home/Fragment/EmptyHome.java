/*
 * Hosts child screens: its layout provides a frame that child fragments fill through its child
 * fragment manager, and on first creation it puts HomeFragment there. navigateMe replaces whatever
 * fills that frame with the given fragment and can record the step on the child back stack.
 */
package com.galvitro.shojotonics.Home.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.NavigateMeInterface;

public class EmptyHome extends Fragment implements NavigateMeInterface
{

    public EmptyHome() {}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.empty_home_fragment_design,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Not added to the back stack, so Back never returns to an empty frame. A restored host
        // keeps the child screens it had.
        if (savedInstanceState == null)
            navigateMe(new HomeFragment(),false);
    }

    @Override
    public void navigateMe(Fragment fragment, boolean addToStack)
    {
        // replace removes the current child of emptyHomeFrame_ids, so only one child is shown at a
        // time.
        FragmentTransaction transact=getChildFragmentManager().beginTransaction()
                .replace(R.id.emptyHomeFrame_ids,fragment);
        // With addToStack true, popping the child back stack brings back the previous child.
        if (addToStack)
            transact.addToBackStack(null);
        transact.commit();
    }


}
