/*
 * Edits the app-wide settings record at "appSettings/settings" in Firebase Realtime Database. Each
 * onResume reads the record once through getDataFromServer, and setData copies it into the radio
 * buttons and text fields. Save validates the form and copies it into the shared appSettings
 * field, then checkAndAddData writes that whole object. The record holds two label flags, 1 for
 * shown and 0 otherwise, each with a name, plus an integer minimum delivery.
 */
package com.privomex.sujataro.admin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.AppSettings;
import com.privomex.sujataro.util.BaseFragment;
import com.privomex.sujataro.util.Utils;

public class AdminAppSettingsFragment extends BaseFragment {

    private ProgressBar progressBar;
    private Button saveButton;
    RadioButton radioM, radioF;
    RadioButton radioM1, radioF1;
    RadioGroup radioGrp;
    RadioGroup radioGrp2;
    EditText remarks,refcode,qtyper;
    private Context context;


    /**
     * This object is filled by the Save handler and written as a whole. Loaded values go only to
     * the views, so any field the form does not set is written with whatever this object holds.
     */
    AppSettings appSettings = new AppSettings();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.admin_fragment_app_settings, container, false);
        findViews(view);
        context = getActivity();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the form whenever the fragment comes back to the
        // foreground.
        getDataFromServer();
    }

    private void findViews(View root) {
        progressBar = (ProgressBar) root.findViewById(R.id.progressBar);

        radioGrp = (RadioGroup)root.findViewById(R.id.radioGrp);
        radioGrp2 = (RadioGroup)root.findViewById(R.id.radioGrp2);

        radioM = (RadioButton)root.findViewById(R.id.radioM);
        radioF =  (RadioButton)root.findViewById(R.id.radioF);

        radioM1 = (RadioButton)root.findViewById(R.id.radioM1);
        radioF1 =  (RadioButton)root.findViewById(R.id.radioF1);

        remarks = (EditText) root.findViewById(R.id.remarks);
        refcode = (EditText) root.findViewById(R.id.refcode);
        qtyper = (EditText) root.findViewById(R.id.qtyper);

        saveButton = (Button) root.findViewById(R.id.btn_register);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RadioButton radioButton = (RadioButton)root.findViewById(radioGrp.getCheckedRadioButtonId());
                String text = radioButton.getText().toString();
                // The label "Show", in any case, stores flag 1 and requires a name. Any other
                // choice stores 0 and keeps whatever name was typed, even an empty one.
                if (text.equalsIgnoreCase("Show")) {
                    // Emptiness is checked before trimming, so a name of only spaces passes here
                    // and is stored as an empty string.
                    if (remarks.getText().toString().isEmpty()) {
                        ((AdminHome) getActivity()).showToastMessage("Please enter valid First label name");
                        return;
                    } else {
                        appSettings.setFirstLabel(1);
                        appSettings.setFirstLabelName(remarks.getText().toString().trim());
                    }
                } else {
                    appSettings.setFirstLabel(0);
                    appSettings.setFirstLabelName(remarks.getText().toString().trim());
                }
                RadioButton radioButton2 = (RadioButton)root.findViewById(radioGrp2.getCheckedRadioButtonId());
                String text2 = radioButton2.getText().toString();
                if (text2.equalsIgnoreCase("Show")) {
                    if (refcode.getText().toString().isEmpty()) {
                        ((AdminHome) getActivity()).showToastMessage("Please enter valid First label name");
                        return;
                    } else {
                        appSettings.setSecondLabel(1);
                        appSettings.setSecondLabelName(refcode.getText().toString().trim());
                    }
                } else {
                    appSettings.setSecondLabel(0);
                    appSettings.setSecondLabelName(refcode.getText().toString().trim());
                }

                // An empty delivery field leaves minDelivery as appSettings already held it.
                if (!qtyper.getText().toString().isEmpty()) {
                    try {
                        // Only three or more digits pass, so "150" is accepted and "50" is
                        // rejected. A digit string too large for an int, such as "9999999999",
                        // makes parseInt throw, and the catch shows the same toast.
                        if (isDigitOnly(qtyper.getText().toString())) {
                            appSettings.setMinDelivery(Integer.parseInt(qtyper.getText().toString()));
                        } else {
                            ((AdminHome) getActivity()).showToastMessage("Enter Valid Delivery Price");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((AdminHome) getActivity()).showToastMessage("Enter Valid Delivery Price");
                        return;
                    }
                }
                checkAndAddData();
            }
        });
    }

    public boolean isDigitOnly(String value) {
        // Both conditions must hold: only ASCII digits, and at least three of them.
        return value.matches("[0-9]+") && value.length() > 2;
    }

    public void checkAndAddData() {
        progressBar.setVisibility(View.VISIBLE);
        Utils.getFirebaseDatabaseInstance().child("appSettings").
                child("settings").setValue(appSettings, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                progressBar.setVisibility(View.GONE);
                // The write can finish after the fragment is detached. This check stops
                // getActivity from being cast when there is no activity; the progress bar is
                // hidden before it either way.
                if (!isAdded()) return;
                if (databaseError == null) {
                    ((AdminHome) getActivity()).showToastMessage("Settings updated Successfully!");
                } else {
                    ((AdminHome) getActivity()).showToastMessage("Error Occured!Try Again");
                }
            }
        });
    }

    public void getDataFromServer() {
        if (Utils.isNetworkAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            Query query = Utils.getFirebaseDatabaseInstance().child("appSettings/settings");
            // keepSynced keeps a local cached copy of this path up to date, so the single read can
            // be answered from that cache.
            query.keepSynced(true);
            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    AppSettings settings = dataSnapshot.getValue(AppSettings.class);
                    // A missing record, for example before the first save, comes back null and
                    // leaves the form as it is.
                    if (settings != null) {
                        setData(settings);
                    }
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            ((AdminHome) getActivity()).showToastMessage("Please Check your Internet Connection");
        }
    }

    /**
     * A flag of 1 checks radioM or radioM1; any other value checks radioF or radioF1.
     */
    public void setData(AppSettings appSettings) {
        if (appSettings.getFirstLabel() == 1) {
            radioM.setChecked(true);
        } else {
            radioF.setChecked(true);
        }
        if (appSettings.getSecondLabel() == 1) {
            radioM1.setChecked(true);
        } else {
            radioF1.setChecked(true);
        }
        remarks.setText(appSettings.getFirstLabelName());
        refcode.setText(appSettings.getSecondLabelName());
        // String concatenation turns the int into text, so a stored 0 shows as "0".
        qtyper.setText(""+appSettings.getMinDelivery());
    }
}
