package com.privomex.sujataro.activity;

import android.os.Bundle;

import com.privomex.sujataro.R;
import com.privomex.sujataro.util.BaseActivity;

/** Shown after an order: the app name and a thank-you line. */
public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
