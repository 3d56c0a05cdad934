/*
 * Shows every child of the Categories node in a ListView through AdapterHomePics, reading the node
 * once each time the fragment resumes. Coming back from another screen triggers onResume, so
 * changes saved there appear; each load builds a fresh list and adapter instead of updating the
 * old ones.
 */
package com.privomex.sujataro.admin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.adminadapter.AdapterHomePics;
import com.privomex.sujataro.model.CategoryHomeModel;
import com.privomex.sujataro.util.BaseFragment;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;

/** The admin's category list, reloaded on resume so edits show on return. */
public class AdminCategoryFragment extends BaseFragment {
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_screen, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also covers the first display, since onResume follows onCreateView.
        getDataFromServer();
    }

    public void getDataFromServer() {
        if (Utils.isNetworkAvailable(getActivity())) {
            Utils.getFirebaseDatabaseInstance().child("Categories").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The reply can arrive after the fragment has left its activity; returning
                    // here keeps a null activity from reaching the adapter.
                    if (!isAdded()) {
                        return;
                    }
                    ArrayList<CategoryHomeModel> list = new ArrayList<>();
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        list.add(snapshot.getValue(CategoryHomeModel.class));
                    }
                    // A new adapter per load replaces the old rows outright, so no clearing step
                    // is needed.
                    listView.setAdapter(new AdapterHomePics(getActivity(), list));
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        } else {
            showToastMessage("Please Check your Internet Connection");
        }
    }
}
