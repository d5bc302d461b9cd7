/*
 * Acts as a container. Once its activity is created, it fills its frame with either the signed-in
 * account screen or the sign-in screen, depending on the stored customer token. Child screens are
 * swapped through navigateMe, which replaces the frame's content and adds to the back stack only
 * when asked.
 */
package com.galvitro.shojotonics.Account.Fragment;

import android.content.Context;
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
import com.galvitro.shojotonics.Utility.UiUtil;

public class EmptyLogin extends Fragment implements NavigateMeInterface {
    private View empView;
    private Context mContext;
    private Fragment mFragment;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext=context;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        empView =inflater.inflate(R.layout.empty_login_fragment_design, container,false);
        return empView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A stored customer token longer than 15 characters counts as signed in
        if (UiUtil.getCustomerToken(mContext).length()>15){
            mFragment =new MyAccountActive();
            // Passing false keeps this first screen off the back stack, so Back has no child entry
            // to undo.
            navigateMe(mFragment,false);

        }else{
            mFragment =new SignIn();
            navigateMe(mFragment,false);

        }

    }

    @Override
    public void navigateMe(Fragment fragment, boolean isVisible) {
        // Uses the child fragment manager, so the screens live inside this fragment's
        // emptyLoginFrame_ids container and go away with it.
        FragmentTransaction transaction = getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.emptyLoginFrame_ids,fragment);
        if (isVisible){
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
