/*
 * Shows one admin screen at a time in the container, swapping it when one of the four buttons is
 * tapped; the first screen is the order list in admin mode.
 */
package com.privomex.sujataro.admin;

import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.privomex.sujataro.R;
import com.privomex.sujataro.homeactivityfragments.OrderListFragment;
import com.privomex.sujataro.util.BaseActivity;

import io.paperdb.Paper;

/** The admin's start: switches between orders, categories, units and app settings. */
public class AdminHome extends BaseActivity {
    Button orders, categories, units, settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Paper.init(this);
        setContentView(R.layout.activity_admin_home);
        findViews();
        // After recreation the fragment manager restores whichever screen was showing, so the
        // order list is set only on a first launch.
        if (savedInstanceState == null) {
            showFragment(OrderListFragment.newInstance(true));
        }
    }

    private void findViews() {
        orders = (Button) findViewById(R.id.orders);
        orders.setOnClickListener(v -> showFragment(OrderListFragment.newInstance(true)));
        categories = (Button) findViewById(R.id.categories);
        categories.setOnClickListener(v -> showFragment(new AdminCategoryFragment()));
        units = (Button) findViewById(R.id.units);
        units.setOnClickListener(v -> showFragment(new AdminUnitFragment()));
        settings = (Button) findViewById(R.id.settings);
        settings.setOnClickListener(v -> showFragment(new AdminAppSettingsFragment()));
    }

    private void showFragment(Fragment fragment) {
        // replace without a back stack keeps exactly one fragment in the container, and Back
        // leaves the activity instead of returning to the previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
