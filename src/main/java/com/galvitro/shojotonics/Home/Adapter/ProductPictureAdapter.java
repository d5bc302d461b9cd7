/*
 * Supplies the pages of a ViewPager, one per VariantModel in the list, each showing that variant's
 * picture. For each page, instantiateItem inflates the page layout, starts a Picasso load of the
 * picture URL and adds the page to the container. It returns the page view itself as the page key,
 * so destroyItem removes that same view and isViewFromObject matches by identity. A tap on a
 * picture reports its position to the listener registered through onItemClicked.
 */
package com.galvitro.shojotonics.Home.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.galvitro.shojotonics.MyCart.Model.VariantModel;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.DottedArcProgress;

import java.util.ArrayList;

public class ProductPictureAdapter extends PagerAdapter
{
    private Activity mActivity;
    private ArrayList<VariantModel> productPic_all;
    /**
     * Stays null until onItemClicked is called, and a tap calls it without checking, so register a
     * listener before pages can be tapped.
     */
    private itemClickedAction itemClicked;
    private LayoutInflater layoutInflater;

    public interface itemClickedAction
    {
        public void getCurrentPicture(int position);
    }

    public ProductPictureAdapter(Activity mActivity, ArrayList<VariantModel> productPic_all)
    {
        this.mActivity=mActivity;
        this.productPic_all=productPic_all;
    }

    public void onItemClicked(itemClickedAction itemClicked)
    {
        this.itemClicked=itemClicked;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position)
    {
        layoutInflater=(LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=layoutInflater.inflate(R.layout.product_pic_view_pager_design,container,false);
        final ImageView productPic_ids=view.findViewById(R.id.productPic_ids);
        final DottedArcProgress progress_ids=view.findViewById(R.id.progress_ids);

        String productPic_link=productPic_all.get(position).getVariantPic();
        // Memory and network caching are both turned off, so the picture is requested anew each
        // time a page is created; the placeholder shows until the load ends.
        Picasso.get()
                .load(productPic_link)
                .memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .placeholder(R.drawable.no_image_available)
                .into(productPic_ids, new Callback() {
                    @Override
                    public void onSuccess() {
                        progress_ids.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        // On failure the progress view stays visible over the placeholder; only a
                        // successful load hides it.
                        progress_ids.setVisibility(View.VISIBLE);
                    }
                });
        productPic_ids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // position is the index captured when the page was built, so tapping the third
                // picture reports 2.
                itemClicked.getCurrentPicture(position);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public int getCount()
    {
        // An empty list gives zero pages, so instantiateItem is never asked for an index.
        return productPic_all.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, Object object) {
        // Holds because instantiateItem returns the inflated view as the key.
        return view==object;
    }


}
