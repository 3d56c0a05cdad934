/*
 * Reads the Area node once, shows each area's name in a plain list, and on a tap saves that area's
 * name and id to SharedPrefs and closes. The areas and names lists are filled together, so a row
 * position picks the matching record in both.
 */
package com.privomex.sujataro.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.Area;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;

/** Lists the delivery areas; a tap stores the chosen one and closes. */
public class ChangeArea extends BaseActivity {
    ListView listView;
    /**
     * Entry i here is the record whose name appears at row i, which is what lets the click handler
     * index this list by position.
     */
    ArrayList<Area> areas = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        findViews();
        getDataFromServer();
    }

    private void findViews() {
        listView = (ListView) findViewById(R.id.listview);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            SharedPrefs.setString(this, SharedPrefs.areaName, areas.get(position).getAreaName());
            // The id is a double, so String.valueOf turns an id of 3 into "3.0"; anything reading
            // areaId gets that form.
            SharedPrefs.setString(this, SharedPrefs.areaId, String.valueOf(areas.get(position).getAreaID()));
            finish();
        });
    }

    public void getDataFromServer() {
        if (Utils.isNetworkAvailable(this)) {
            Utils.getFirebaseDatabaseInstance().child("Area").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Each child becomes one Area, and adding to both lists at once keeps row
                    // positions matched to records; nothing is cleared first, and the only caller
                    // is onCreate.
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        Area area = snapshot.getValue(Area.class);
                        areas.add(area);
                        names.add(area.getAreaName());
                    }
                    // The adapter wraps names itself, so the new rows appear only after this call.
                    adapter.notifyDataSetChanged();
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
