/*
 * Lists the product units kept locally in the Paper book under "prounits", and opens
 * AddUnitActivity to add one. The list is read again on every onResume, so units added there show
 * up when the user returns. When the stored list is empty, a default set of weights and piece
 * counts is written first.
 */
package com.privomex.sujataro.admin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.privomex.sujataro.R;
import com.privomex.sujataro.adminadapter.AdapterUnit;
import com.privomex.sujataro.model.Area;
import com.privomex.sujataro.util.BaseFragment;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class AdminUnitFragment extends BaseFragment {

    private ProgressBar progressBar;
    private Button addButton;

    private Context context;
    private ListView listview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.admin_fragment_unit, container, false);
        findViews(view);
        context = getActivity();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading on each resume picks up units that AddUnitActivity appended while this fragment
        // was in the background.
        getDataFromStorage();
    }

    private void findViews(View root) {
        listview = (ListView) root.findViewById(R.id.listview);
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
        // Tapping a list row does nothing.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            }
        });
        addButton = (Button) root.findViewById(R.id.btn_register);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddUnitActivity.class);
                startActivity(intent);
            }
        });
    }


    public void getDataFromStorage() {
        ArrayList<Area> units = Paper.book().read("prounits", new ArrayList<Area>());
        // Seed a default list of units the first time
        if (units.size() <= 0) {
            List<Area> tempList = new ArrayList<>();
            tempList.add(new Area("50 gms"));
            tempList.add(new Area("100 gms"));
            tempList.add(new Area("150 gms"));
            tempList.add(new Area("200 gms"));
            tempList.add(new Area("250 gms"));
            tempList.add(new Area("500 gms"));
            tempList.add(new Area("1 kg"));
            tempList.add(new Area("3 kg"));
            tempList.add(new Area("5 kg"));
            tempList.add(new Area("8 kg"));
            tempList.add(new Area("10 kg"));
            tempList.add(new Area("1 pcs"));
            tempList.add(new Area("2 pcs"));
            tempList.add(new Area("3 pcs"));
            tempList.add(new Area("4 pcs"));
            tempList.add(new Area("5 pcs"));
            tempList.add(new Area("6 pcs"));
            tempList.add(new Area("9 pcs"));
            tempList.add(new Area("12 pcs"));
            // The defaults are written and then read back, because tempList is declared as a List
            // while setDataToAdapter takes an ArrayList.
            Paper.book().write("prounits", tempList);
            units = Paper.book().read("prounits", new ArrayList<Area>());

        }
        setDataToAdapter(units);
    }

    public void setDataToAdapter(ArrayList<Area> units) {
        // A new adapter is built on every call, replacing the previous one together with its list.
        AdapterUnit unitAdapter = new AdapterUnit(context, units);
        listview.setAdapter(unitAdapter);
    }

}
