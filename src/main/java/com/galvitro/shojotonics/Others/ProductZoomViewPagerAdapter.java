/*
 * Supplies ViewPager pages that each show one product picture in a ZoomableImageView.
 * instantiateItem inflates a page and loads the URL at that position with Picasso. When the URL is
 * null, empty or the text "null", it shows the no_image_available drawable instead. It then adds
 * the page to the container and returns the page view itself as its key. destroyItem removes that
 * same view, and isViewFromObject matches by identity, which works because key and page are one
 * object.
 */
package com.galvitro.shojotonics.Others;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.DottedArcProgress;
import com.galvitro.shojotonics.Utility.ZoomableImageView;

import java.util.ArrayList;

public class ProductZoomViewPagerAdapter extends PagerAdapter
{
    Activity mActivity;
    /**
     * Must not be null: getCount calls size on it without a check.
     */
    private ArrayList<String> productPicture_all;
    private LayoutInflater layoutInflater;

    public ProductZoomViewPagerAdapter(Activity mActivity, ArrayList<String> productPicture_all)
    {
        this.mActivity = mActivity;
        this.productPicture_all = productPicture_all;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position)
    {
        layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the page is added at the end of this method. Attaching
        // here too would make addView throw IllegalStateException, as the child would already have
        // a parent.
        View pageView = layoutInflater.inflate(R.layout.product_zoom_view_pager_design, container, false);

        ZoomableImageView zoomImageView = pageView.findViewById(R.id.viewIMg_ids1);
        DottedArcProgress progressBar = pageView.findViewById(R.id.mProgressBar_ids);
        String pictureUrl = productPicture_all.get(position);
        // The zoom limit is set before any image is loaded into the view.
        zoomImageView.setMaxZoom(3f);

        // The literal text "null" counts as a missing URL, so such an entry shows the fallback
        // drawable instead of attempting a load.
        if (pictureUrl != null && !pictureUrl.equals("") && !pictureUrl.equals("null"))
        {
            Picasso.get()
                    .load(pictureUrl)
                    .memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                    .into(zoomImageView, new Callback()
                    {
                        @Override
                        public void onSuccess()
                        {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e)
                        {
                            // On failure no error image is set, and the progress view stays shown.
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    });
        }
        else
        {
            // This branch leaves the progress view's visibility as the layout sets it.
            zoomImageView.setImageResource(R.drawable.no_image_available);
        }
        container.addView(pageView);
        return pageView;
    }

    @Override
    public int getCount()
    {
        return productPicture_all.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
    {
        return view == object;
    }
}
