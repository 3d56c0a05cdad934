/*
 * Shows one order passed in through the intent as a read-only detail screen and can write it back
 * to the Firebase Realtime Database. onCreate reads the PlaceOrder, fills the two optional
 * extra-field rows, then binds the views, builds the state and status spinners and fills every
 * view from the order in setDetails. The footer button runs shippingValidation, which copies the
 * displayed name, address, city, zip, state and status into the order, checks the required ones
 * and hands it to placeOrder. placeOrder overwrites the order's database node and closes the
 * screen on success. The order field is the state these steps share: setDetails reads it and
 * shippingValidation changes it.
 */
package com.privomex.sujataro.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.privomex.sujataro.R;
import com.privomex.sujataro.adapter.HistoryCartAdapter;
import com.privomex.sujataro.model.PlaceOrder;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserOrderDetailsActivity extends BaseActivity {

    EditText inst;
    EditText EditText_Name;
    EditText EditText_Address1;
    EditText EditText_Address2;
    EditText EditText_City;
    EditText EditText_Zip;
    EditText et_phone;
    EditText field1;
    EditText field2;
    ImageView ImageBack;
    ImageView done;
    Button footer;
    ScrollView scrollView;
    Spinner spinnerState;
    Spinner spinnerorder;
    ArrayAdapter<String> dataAdapter;
    ArrayAdapter<String> orderStatus;
    ListView cartList;
    View fake;
    View viewForScroll;
    TextView orderitems;
    TextView orderplaced;
    TextView orderaccepted;
    TextView orderdelivered;
    TextView orderamount;
    TextView afterdiscount;
    LinearLayout lbllay1;
    LinearLayout lbllay2;
    TextView lblfield1, lblfield2;
    /**
     * Deserialized from the launching intent and stays null if the extra is missing or cannot be
     * cast. setDetails reads this same instance and shippingValidation and placeOrder change and
     * send it.
     */
    PlaceOrder order;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        try {
            // A failed cast is caught here, so order is left null rather than stopping onCreate at
            // this point.
            order = (PlaceOrder) getIntent().getSerializableExtra("selectedItem");

        } catch (Exception e) {
            e.printStackTrace();
        }
        cartList = findViewById(R.id.ListView_ShoppingBeg);
        lbllay1 = findViewById(R.id.lbllay1);
        lbllay2 = findViewById(R.id.lbllay2);
        lblfield1 = findViewById(R.id.lblfield1);
        lblfield2 = findViewById(R.id.lblfield2);
        field1 = findViewById(R.id.field1);
        field2 = findViewById(R.id.field2);
        // Extra fields are stored as "label`value"
        if(order.getLongLocation().equalsIgnoreCase("")){
            lbllay1.setVisibility(View.GONE);
        } else {
            lbllay1.setVisibility(View.VISIBLE);
            try {
                // The label is the text before the first backtick and the value is the text after
                // it, so "Floor`3" shows Floor as the label and 3 in the field. Each part has its
                // own try, so a value with no backtick still sets the label, while index 1 throws
                // and leaves the field empty.
                lblfield1.setText(order.getLongLocation().split("`")[0]);
            }catch(Exception e){e.printStackTrace();}
            try {
                field1.setText(order.getLongLocation().split("`")[1]);
            }catch(Exception e){e.printStackTrace();}
        }
        // The second extra-field row is parsed from getAfterDiscount in the same "label`value"
        // form as the first; a value without a backtick, such as a discount of "0", hides it.
        if(order.getAfterDiscount() == null || !order.getAfterDiscount().contains("`")){
            lbllay2.setVisibility(View.GONE);
        } else {
            lbllay2.setVisibility(View.VISIBLE);
            try {
                lblfield2.setText(order.getAfterDiscount().split("`")[0]);
            }catch(Exception e){e.printStackTrace();}
            try {
                field2.setText(order.getAfterDiscount().split("`")[1]);
            }catch(Exception e){e.printStackTrace();}
        }
        footer = findViewById(R.id.footer);
        // Resizes the window when the keyboard opens instead of panning the content.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        viewForScroll = findViewById(R.id.viewForScroll);
        scrollView = findViewById(R.id.mainscroll);
        scrollView.setEnabled(false);
        // Tapping the footer submits through the same path as the done icon, which findViews
        // hides.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shippingValidation();
            }
        });

        // Order matters. findViews binds the spinners before their adapters are attached, and
        // setDetails runs last because it looks up positions through dataAdapter and orderStatus.
        findViews();
        addItemsOnSpinnerState();
        addItemsOnSpinnerOrderStatus();
        setDetails();
    }


    /**
     * Binds the address views and disables each one, so the values shippingValidation reads back
     * are the ones setDetails filled in. It also wires the back icon and the done icon and then
     * hides done, which leaves the footer as the visible submit control.
     */
    public void findViews() {
        inst = findViewById(R.id.inst);
        inst.setEnabled(false);
        EditText_Name = findViewById(R.id.EditText_Name);
        EditText_Name.setEnabled(false);
        EditText_Address1 = findViewById(R.id.EditText_Address1);
        EditText_Address1.setEnabled(false);
        EditText_Address2 = findViewById(R.id.EditText_Address2);
        EditText_Address2.setEnabled(false);
        EditText_City = findViewById(R.id.EditText_City);
        EditText_City.setEnabled(false);
        EditText_Zip = findViewById(R.id.EditText_Zip);
        EditText_Zip.setEnabled(false);
        et_phone = findViewById(R.id.et_phone);
        et_phone.setEnabled(false);
        footer = findViewById(R.id.footer);
        spinnerState = findViewById(R.id.spinnerState);
        spinnerorder = findViewById(R.id.spinnerorder);
        orderamount = findViewById(R.id.orderamount);

        ImageBack = findViewById(R.id.ImageBack);
        ImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        done = findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shippingValidation();
            }
        });
        done.setVisibility(View.GONE);
        orderitems = findViewById(R.id.orderitems);
        orderplaced = findViewById(R.id.orderplaced);
        orderaccepted = findViewById(R.id.orderaccepted);
        orderdelivered = findViewById(R.id.orderdelivered);
        afterdiscount = findViewById(R.id.afterdiscount);
    }

    /**
     * Fills each view from order. Most lookups sit in their own try, so a missing user or a null
     * value leaves only that one view unchanged instead of stopping the rest.
     */
    public void setDetails(){
        String items = "";
        try{
            inst.setText(order.getInstructions());
        }catch(Exception e){e.printStackTrace();}
        try{
            EditText_Name.setText(order.getUser().getFullName());
        }catch(Exception e){e.printStackTrace();}

        try{
            if(order.getUser().getAddress() != null)
                EditText_Address1.setText(order.getUser().getAddress());
        }catch(Exception e){e.printStackTrace();}

        try{
            // A stored literal "null" string is treated the same as a missing second address line.
            if(order.getUser().getAddress1() != null && !order.getUser().getAddress1().equalsIgnoreCase("null")) {
                EditText_Address2.setText(order.getUser().getAddress1());
            }
        }catch(Exception e){e.printStackTrace();}

        try{
            EditText_City.setText(order.getUser().getCity());
        }catch(Exception e){e.printStackTrace();}

        try{
            EditText_Zip.setText(order.getUser().getZipCode());
        }catch(Exception e){e.printStackTrace();}

        try{
            et_phone.setText(order.getUser().getNo());
        }catch(Exception e){e.printStackTrace();}

        try{
            // The discount text is set only when a coupon code is present and the value is not
            // null, empty or "0". Otherwise the view keeps whatever text the layout gave it.
            if(!order.getCoupanCode().equalsIgnoreCase("") && order.getAfterDiscount() != null && !order.getAfterDiscount().equalsIgnoreCase("") && !order.getAfterDiscount().equalsIgnoreCase("0")) {

                afterdiscount.setText(order.getAfterDiscount() + "");
            }
        }catch(Exception e){e.printStackTrace();}

        try{
            if(order.getUser().getState() != null) {
                // ArrayAdapter.getPosition matches with equals, so the saved state must be one of
                // the codes from addItemsOnSpinnerState with the same case. An unknown code gives
                // -1.
                int position = dataAdapter.getPosition(order.getUser().getState());
                spinnerState.setSelection(position);
            }
        }catch(Exception e){e.printStackTrace();}
        // Disabled after the selection so the shown state cannot be changed before submission.
        spinnerState.setEnabled(false);

        try{
            if(order.getOrderStatus() != null) {
                int position = orderStatus.getPosition(order.getOrderStatus());
                spinnerorder.setSelection(position);
            }
        }catch(Exception e){e.printStackTrace();}
        spinnerorder.setEnabled(false);

        // Two items, Apple with quantity 2 and Pear with quantity 1, first build "Apple(Qty. 2 ),
        // Pear(Qty. 1 ), ". The substring below then drops the trailing ", " to leave "Apple(Qty.
        // 2 ), Pear(Qty. 1 )". An empty list leaves the text empty and skips the trim.
        for(int i = 0; i < order.getFruitVegetable().size(); i++){
            items += order.getFruitVegetable().get(i).getProduct_name() + "(Qty. " + order.getFruitVegetable().get(i).getQuantity() + " ), ";
        }
        if(items.length() > 0)
            items = items.substring(0, items.length() -2);
        orderitems.setText(items);
        orderitems.setEnabled(false);

        orderamount.setText(order.getTotalAmount());
        orderamount.setEnabled(false);

        HistoryCartAdapter adapter = new HistoryCartAdapter(this, order.getFruitVegetable());
        cartList.setAdapter(adapter);

        try {
            // getCreatedAt is used as epoch milliseconds and formatted in the device's default
            // time zone and locale as month/day/year with a 12-hour clock and an AM/PM marker. Any
            // failure shows N/A.
            Date date = new Date(order.getCreatedAt());
            SimpleDateFormat s = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
            String formattedDate = s.format(date);

            orderplaced.setText(formattedDate);
        } catch (Exception e) {
            e.printStackTrace();
            orderplaced.setText("N/A");
        }

        try {
            // Zero marks an order that has not been accepted yet, which shows N/A instead of the
            // 1970 epoch date.
            if(order.getAcceptedAt() != 0){
            Date date = new Date(order.getAcceptedAt());
            SimpleDateFormat s = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
            String formattedDate = s.format(date);
            orderaccepted.setText(formattedDate);
            } else  {
                orderaccepted.setText("N/A");
            }
        } catch (Exception e) {
            e.printStackTrace();
            orderaccepted.setText("N/A");
        }

        try {
            // Uses the same zero check and format as the accepted time.
            if(order.getDeliveredAt() != 0){
                Date date = new Date(order.getDeliveredAt());
                SimpleDateFormat s = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
                String formattedDate = s.format(date);
                orderdelivered.setText(formattedDate);
            } else  {
                orderdelivered.setText("N/A");
            }
        } catch (Exception e) {
            e.printStackTrace();
            orderdelivered.setText("N/A");
        }
    }
    /**
     * Copies the shown name, both address lines, city, zip and both spinner choices onto the
     * order's own fields before validating, so order is changed even when a check fails. The
     * checks run in the order name, first address, city, zip, and only the first empty field gets
     * focus and an error. The order is sent only when all four are non-empty. Phone and the extra
     * fields are neither copied nor checked.
     */
    public void shippingValidation() {

        String name = EditText_Name.getText().toString();
        order.setUserName(name);

        String address1 = EditText_Address1.getText().toString();
        order.setAddress(address1);

        String address2 = EditText_Address2.getText().toString();
        order.setAddress1(address2);

        String city = EditText_City.getText().toString();
        order.setCity(city);

        String zip = EditText_Zip.getText().toString();
        order.setZipCode(zip);

        // Takes the spinner entry's text, so the stored state and status are exactly the strings
        // held by the adapters.
        String state = spinnerState.getItemAtPosition(spinnerState.getSelectedItemPosition()).toString();
        order.setState(state);

        String status = spinnerorder.getItemAtPosition(spinnerorder.getSelectedItemPosition()).toString();
        order.setOrderStatus(status);


        if (name.length() == 0) {
            EditText_Name.requestFocus();
            EditText_Name.setError("Enter a First Name");

        } else if (address1.length() == 0) {
            EditText_Address1.requestFocus();
            EditText_Address1.setError("Enter a valid Address");

        } else if (city.length() == 0) {
            EditText_City.requestFocus();
            EditText_City.setError("Enter a valid City");
        } else if (zip.length() == 0) {
            EditText_Zip.requestFocus();
            EditText_Zip.setError("Enter a valid Zip Code");
        } else {

            placeOrder(order);
        }
    }

    /**
     * Builds the fixed list of state codes for spinnerState. Its order defines the positions
     * setDetails looks up, and the selection listener does nothing.
     */
    public void addItemsOnSpinnerState() {
        List<String> list = new ArrayList<String>();
        list.add("AP");
        list.add("AR");
        list.add("AS");
        list.add("AN");
        list.add("BR");
        list.add("CG");
        list.add("CH");
        list.add("DD");
        list.add("DL");
        list.add("DN");
        list.add("GA");
        list.add("GJ");
        list.add("HR");
        list.add("HP");
        list.add("JK");
        list.add("JH");
        list.add("KA");
        list.add("KL");
        list.add("LD");
        list.add("MP");
        list.add("MH");
        list.add("MN");
        list.add("ML");
        list.add("MZ");
        list.add("NL");
        list.add("OD");
        list.add("PB");
        list.add("PY");
        list.add("RJ");
        list.add("SK");
        list.add("TN");
        list.add("TS");
        list.add("TR");
        list.add("UP");
        list.add("UK");
        list.add("WB");

        // Kept in a field because setDetails uses it to find the saved state's position.
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerState.setAdapter(dataAdapter);

        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Offers the five status strings from Utils. setDetails selects the saved status only when it
     * equals one of them exactly.
     */
    public void addItemsOnSpinnerOrderStatus() {
        List<String> list = new ArrayList<String>();
        list.add(Utils.orderPlaced);
        list.add(Utils.orderAccepted);
        list.add(Utils.orderProcessed);
        list.add(Utils.orderDelivered);
        list.add(Utils.orderCancelled);
        orderStatus = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        orderStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // This must be set before setDetails runs, since an adapter-less spinner has no entries to
        // select or read back.
        spinnerorder.setAdapter(orderStatus);

        spinnerorder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Writes the whole order under Order/<uid> with setValue, which replaces any data already at
     * that node. Without a network it only shows a toast and writes nothing.
     */
    public void placeOrder(final PlaceOrder history) {

        if (Utils.isNetworkAvailable(UserOrderDetailsActivity.this)) {

            // The progress dialog stays up until the completion callback hides it, whether the
            // write succeeds or fails.
            showProgressDialog();
            DatabaseReference mDatabase = Utils.getFirebaseDatabaseInstance();
            mDatabase.child("Order").child(history.getUid()).setValue(history, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    hideProgressDialog();
                    if (databaseError == null) {

                        // Closing the screen on success returns to the previous activity only
                        // after the database confirms the write.
                        finish();
                    } else {
                        try {
                        showToastMessage("Error Occured!Try Again");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
        } else {

            showToastMessage("Please check your Internet Connection");
        }
    }

}
