package com.galvitro.shojotonics.Home.Adapter;

import android.app.Activity;

import com.galvitro.shojotonics.Home.Model.HomeProductModel;
import com.galvitro.shojotonics.Others.RelatedItemsAdapter;

import java.util.ArrayList;

/**
 * The products of a home section or a "see all" grid: the same rows as the related products, a tap
 * on a picture reports its product through itemClickedAction.
 */
public class HomeGlobalProductAdapter extends RelatedItemsAdapter {

    public HomeGlobalProductAdapter(Activity mActivity, ArrayList<HomeProductModel> homeProductModels_all) {
        super(mActivity, homeProductModels_all);
    }

    public interface itemClickedAction extends RelatedItemsAdapter.itemClickedAction {
    }
}
