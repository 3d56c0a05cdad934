/*
 * Reuses CategoryRecyclerViewAdapter unchanged; the constructor hands its context, category list
 * and item listener straight to the parent.
 */
package com.privomex.sujataro.adapter;

import android.content.Context;

import com.privomex.sujataro.model.CategoryHomeModel;

import java.util.ArrayList;

/** HomeFragment's bottom category list. */
public class CategoryVerticalRecyclerViewAdapter extends CategoryRecyclerViewAdapter {
    public CategoryVerticalRecyclerViewAdapter(Context context, ArrayList<CategoryHomeModel> values, ItemListener itemListener) {
        super(context, values, itemListener);
    }
}
