/*
 * Supplies a ViewPager with one inflated page per entry of the picture list it is given. Each page
 * starts a Picasso load of its picture and hides its progress indicator once the load ends,
 * whether it succeeded or failed. Pages are added to the container when created and removed when
 * destroyed, and the page view itself serves as the pager's key object for its position.
 */
package com.galvitro.shojotonics.Home.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.DottedArcProgress;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The pictures of the home banner slider, one page per URL. An entry that is no URL (the placeholder's
 * resource id as text) can't be loaded and keeps the placeholder.
 */
public class HomeSliderViewPagerAdapter extends PagerAdapter {
    private Activity mActivity;
    private ArrayList<String> sliderPicture_all;

    public HomeSliderViewPagerAdapter(Activity mActivity, ArrayList<String> sliderPicture_all) {
        this.mActivity = mActivity;
        this.sliderPicture_all = sliderPicture_all;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because the page is added to the container explicitly below.
        View page = mActivity.getLayoutInflater().inflate(R.layout.product_pic_view_pager_design, container, false);
        ImageView picture = page.findViewById(R.id.productPic_ids);
        DottedArcProgress progress = page.findViewById(R.id.progress_ids);
        // The callback hides the progress indicator on success and on error alike, so a failed
        // load does not leave it showing.
        Picasso.get().load(sliderPicture_all.get(position)).placeholder(R.drawable.no_image_available).into(picture, new Callback() {
            @Override
            public void onSuccess() {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                progress.setVisibility(View.GONE);
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public int getCount() {
        // Reads the list's current size, so the pager only sees changes to the list after
        // notifyDataSetChanged is called on this adapter.
        return sliderPicture_all.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This matches because instantiateItem returns the page view itself as the key object.
        return view == object;
    }
}
