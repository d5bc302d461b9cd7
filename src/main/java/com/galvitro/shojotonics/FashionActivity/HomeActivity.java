package com.galvitro.shojotonics.FashionActivity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.galvitro.shojotonics.Account.Fragment.EmptyLogin;
import com.galvitro.shojotonics.Category.Fragment.EmptyOther;
import com.galvitro.shojotonics.Home.Fragment.EmptyHome;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.MyApp;
import com.google.android.material.tabs.TabLayout;

/**
 * The main screen: the Home, Categories and Account tabs. Each tab's frame hosts its own fragment and
 * stays attached while another tab is shown, because sub-screens are pushed into these frames through
 * this activity's FragmentManager.
 */
public class HomeActivity extends AppCompatActivity {
    private View[] tabFrames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabFrames = new View[]{findViewById(R.id.homeTab_ids), findViewById(R.id.categoryTab_ids), findViewById(R.id.accountTab_ids)};
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.homeTab_ids, new EmptyHome()).commit();
            getSupportFragmentManager().beginTransaction().add(R.id.categoryTab_ids, new EmptyOther()).commit();
            getSupportFragmentManager().beginTransaction().add(R.id.accountTab_ids, new EmptyLogin()).commit();
        }

        TabLayout tabs = findViewById(R.id.homeTabs_ids);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                for (int i = 0; i < tabFrames.length; i++) {
                    tabFrames[i].setVisibility(i == tab.getPosition() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A pushed sub-screen sets isExit; on a tab's first screen Back leaves the app.
        if (MyApp.isExit) {
            super.onBackPressed();
        } else {
            finish();
        }
    }
}
