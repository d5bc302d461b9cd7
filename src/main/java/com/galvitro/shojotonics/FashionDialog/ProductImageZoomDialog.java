/*
 * Shows a list of product image strings in a full-screen ViewPager, opening at the index given to
 * the constructor. Previous and next controls move the pager one page with smooth scrolling, and
 * the back layout and the back key both dismiss the dialog.
 */
package com.galvitro.shojotonics.FashionDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvitro.shojotonics.Others.ProductZoomViewPagerAdapter;
import com.galvitro.shojotonics.R;

import java.util.ArrayList;

public class ProductImageZoomDialog extends Dialog {

    private Activity zActivity;
    private Context mContext;

    private ViewPager listingZoomPager;
    private ArrayList<String> detailsPhotoModels_all;
    private ProductZoomViewPagerAdapter productZoomViewPagerAdapter;
    /**
     * Starting page index; ViewPager clamps it to the valid page range when it is applied.
     */
    private int currentImg=0;

    private LinearLayout back_me_layout;
    private TextView img_previousTv,img_nextTv;

    public ProductImageZoomDialog(Context context, Activity activity, ArrayList<String> detailsPhotos, int currentItem) {
        super(context, R.style.full_screen_dialog);
        mContext=context;
        zActivity=activity;
        detailsPhotoModels_all=detailsPhotos;
        currentImg=currentItem;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.product_zoom_dialog_design);

        /*Initializing the views*/
        listingZoomPager=findViewById(R.id.listingZoom_view_pager_ids);
        img_previousTv=findViewById(R.id.img_previousTv_ids1);
        img_nextTv=findViewById(R.id.img_nextTv_ids1);
        back_me_layout=findViewById(R.id.back_me_layout_ids);

        productZoomViewPagerAdapter=new ProductZoomViewPagerAdapter(zActivity,detailsPhotoModels_all);
        listingZoomPager.setAdapter(productZoomViewPagerAdapter);
        productZoomViewPagerAdapter.notifyDataSetChanged();
        // Applied after the adapter is attached, so the requested page exists.
        listingZoomPager.setCurrentItem(currentImg);

        img_previousTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page this asks for index -1, which ViewPager clamps to 0, so
                // nothing moves; next on the last page behaves the same way.
                listingZoomPager.setCurrentItem((listingZoomPager.getCurrentItem())-1,true);
            }
        });

        img_nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listingZoomPager.setCurrentItem((listingZoomPager.getCurrentItem())+1,true);
            }
        });

        back_me_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key closes the dialog directly rather than going through the default handling.
        dismiss();
    }
}
