package com.galvitro.shojotonics.Category.Fragment;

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

/**
 * Host fragment whose only job is to put a CategoryFragment into its frame through the child
 * fragment manager.
 */
public class EmptyOther extends Fragment implements NavigateMeInterface {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.empty_fragment_design, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs when the host is first created; a restored host keeps the child it had. Not added
        // to the back stack, so Back never shows the empty frame.
        if (savedInstanceState == null) {
            navigateMe(new CategoryFragment(),false);
        }
    }

    @Override
    public void navigateMe(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                .replace(R.id.emptyCategoryFrame_ids, fragment);

        if (addToBackStack) {
            transaction.addToBackStack(null);
        }

        transaction.commit();
    }
}
