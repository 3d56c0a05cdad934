/*
 * Hosts the customer's shop screens in one fragment container, starting with HomeFragment and
 * stacking OrderListFragment on top when My Orders is tapped. Whenever the back stack changes, the
 * action-bar title is set again from the fragment now in the container. On a launch with no
 * currentUser saved in SharedPrefs, a non-cancellable dialog takes a mobile number, creates a
 * UserNode record under a fresh push key and stores that user locally, where OrderListFragment
 * later reads its uid.
 */
package com.privomex.sujataro.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.privomex.sujataro.R;
import com.privomex.sujataro.homeactivityfragments.HomeFragment;
import com.privomex.sujataro.homeactivityfragments.OrderListFragment;
import com.privomex.sujataro.homeactivityfragments.ProductScreenFragment;
import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;

import io.paperdb.Paper;

/**
 * Sign-in is not in these files; asking for the mobile number here is a plain stand-in.
 * The shop's start: hosts HomeFragment, with buttons to the cart and the customer's orders.
 */
public class DiscoverActivity extends BaseActivity {
    /**
     * A non-cancellable dialog whose only content is a ProgressBar.
     */
    public Dialog dialog;
    public AlertDialog signInDialog;
    Toolbar toolbar;
    Button cart, myOrders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Paper.init(this);
        setContentView(R.layout.activity_discover);
        dialog = new Dialog(this);
        dialog.setContentView(new ProgressBar(this));
        dialog.setCancelable(false);
        findViews();
        // Registered before the first transaction, so every later push or pop of the back stack
        // sets the title again.
        getSupportFragmentManager().addOnBackStackChangedListener(this::checkCurrentFragment);
        // On recreation the fragment manager restores its own fragments, so adding HomeFragment
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_discover, new HomeFragment()).commit();
        }
        // commit() runs later, so on a fresh start the container is still empty here and the title
        // falls back to the app name, which is also what HomeFragment gets.
        checkCurrentFragment();
        if (SharedPrefs.getString(this, SharedPrefs.currentUser) == null) {
            askMobileNumber();
        }
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        cart = (Button) findViewById(R.id.cart);
        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DiscoverActivity.this, CheckOutActivity.class));
            }
        });
        myOrders = (Button) findViewById(R.id.myorders);
        myOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // add rather than replace keeps HomeFragment underneath, and addToBackStack lets
                // Back pop the order list off; false selects the customer's own orders.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_discover, OrderListFragment.newInstance(false))
                        .addToBackStack(null).commit();
            }
        });
    }

    public void checkCurrentFragment() {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_discover);
            // A product screen is titled with its category from the "categoryselected" argument;
            // any other fragment, or an empty container, shows the app name.
            if (fragment instanceof ProductScreenFragment) {
                getSupportActionBar().setTitle(fragment.getArguments().getString("categoryselected"));
            } else {
                getSupportActionBar().setTitle(R.string.app_name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void askMobileNumber() {
        final EditText number = new EditText(this);
        number.setInputType(InputType.TYPE_CLASS_PHONE);
        signInDialog = new AlertDialog.Builder(this)
                .setTitle("Enter your mobile number")
                .setView(number)
                .setCancelable(false)
                .setPositiveButton("OK", (d, which) -> {
                    String no = number.getText().toString().trim();
                    // The OK button has already dismissed this dialog, so an empty entry shows a
                    // toast and opens a fresh one.
                    if (no.isEmpty()) {
                        showToastMessage("Please enter your mobile number");
                        askMobileNumber();
                        return;
                    }
                    UserNode user = new UserNode();
                    // push().getKey() makes a new unique key on the device; it becomes both the
                    // record's key under UserNode and its uid field.
                    user.setUid(Utils.getFirebaseDatabaseInstance().child("UserNode").push().getKey());
                    user.setNo(no);
                    // The write is not awaited; the user is saved locally right away whatever its
                    // outcome.
                    Utils.getFirebaseDatabaseInstance().child("UserNode").child(user.getUid()).setValue(user);
                    try {
                        // This saved object is what the currentUser check in onCreate finds, so
                        // the number is not asked for again.
                        SharedPrefs.setObjectData(this, SharedPrefs.currentUser, user);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .show();
    }
}
