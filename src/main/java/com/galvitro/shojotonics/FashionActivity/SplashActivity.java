/*
 * Shows a full-screen splash and opens HomeActivity after a 1.5-second wait on a background
 * thread, finishing itself once paused. If no shop name is stored yet, onStart also queries the
 * primary domain without waiting for it, logs the result as JSON, and saves the shop name, showing
 * a toast if the name is missing or the query returns errors.
 */
package com.galvitro.shojotonics.FashionActivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;
import com.galvitro.shojotonics.Utility.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    Storefront.QueryRootQuery query;
    private GraphCallResult.Success<Storefront.QueryRoot> graphResponseR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen is requested only on API levels above Lollipop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The domain query starts only when the stored shop name is empty and is not awaited, so
        // HomeActivity can open before the name is saved.
        if (UiUtil.getShopName(SplashActivity.this).length() == 0) {
            getPrimaryDomainRule();
        }

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1500);

                    // A splash left during the delay is finished: it opens nothing.
                    if (isFinishing()) return;
                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                    startActivity(intent);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause takes the splash out of the back stack, and isFinishing then stops
        // the delay thread from opening HomeActivity.
        finish();
    }

    public void getPrimaryDomainRule() {

        query = StoreFrontQuery.getPrimaryDomain();

        MyApp.mGraphClientInstance().queryGraph(query).enqueue(result -> {
            // The whole result is serialized with Gson only to be parsed and logged.
            String jsonData = new Gson().toJson(result);
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                Log.e("PrimaryDomainRes", String.valueOf(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A result that is not a Success shows nothing.
            if (result instanceof GraphCallResult.Success) { //Checks the response is Success or not.
                graphResponseR = (GraphCallResult.Success<Storefront.QueryRoot>) result;
                if (!graphResponseR.getResponse().getHasErrors()) {
                    if (graphResponseR.getResponse().getData().getShop().getName() != null) {

                        UiUtil.saveShopName(SplashActivity.this, graphResponseR.getResponse().getData().getShop().getName());
                    } else {
                        showMessageUP("Check domain setting!");
                    }

                } else {
                    showMessageUP(graphResponseR.getResponse().getFormattedErrorMessage());
                }
            }
            return null;
        });
    }

    /**
     * Posts the toast to the UI thread, since the query callback can run on another thread.
     */
    private void showMessageUP(String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(SplashActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
