/*
 * Shows one order for an admin to review and move to a new status, then writes it back to the
 * Firebase database. onCreate reads the order from the launching intent, binds the views, fills
 * both spinners and then copies the order's fields into mostly disabled inputs. The footer button
 * copies the form back onto the order and checks the required fields before saving, while the done
 * icon saves straight away. Both paths end in placeOrder, which sets the status and timestamps,
 * overwrites the stored order and notifies its user. The order field is shared by every method and
 * must be set before any of them runs.
 */
package com.privomex.sujataro.admin;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.PlaceOrder;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderDetailsActivity extends BaseActivity {

    Spinner spinnerState, spinnerorder;
    EditText EditText_Address1, EditText_Address2, EditText_City, EditText_Zip, et_phone, inst,EditText_Name;
    TextView orderplaced,orderaccepted,orderdelivered,orderitems, orderamount, afterdiscount,
            lblfield1, lblfield2;
    /**
     * The order being shown; shippingValidation and placeOrder change this same object in place
     * and then save it whole.
     */
    PlaceOrder order;
    /**
     * dataAdapter backs spinnerState and orderStatus backs spinnerorder; setDetails and placeOrder
     * look strings up through them, so both must exist before either runs.
     */
    ArrayAdapter<String> dataAdapter, orderStatus;
    ImageView ImageBack, done;
    /**
     * field1/field2 with lblfield1/lblfield2 inside lbllay1/lbllay2 form the two optional
     * label-and-value rows filled in onCreate.
     */
    EditText field1, field2;
    LinearLayout lbllay1, lbllay2;
    Button footer;
    ScrollView scrollView;
    View viewForScroll, fake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        try {
            // The intent extra under "selectedItem" must hold a PlaceOrder; a failed read or cast
            // is only logged here.
            order = (PlaceOrder) getIntent().getSerializableExtra("selectedItem");
        } catch (Exception e) {
            e.printStackTrace();
        }

        lbllay1 = (LinearLayout) findViewById(R.id.lbllay1);
        lbllay2 = (LinearLayout) findViewById(R.id.lbllay2);
        lblfield1 = (TextView) findViewById(R.id.lblfield1);
        lblfield2 = (TextView) findViewById(R.id.lblfield2);
        field1 = (EditText) findViewById(R.id.field1);
        field2 = (EditText) findViewById(R.id.field2);

        // getLongLocation() and getAfterDiscount() each hold a label and a value separated by a
        // backtick, e.g. "Landmark`Near park" puts "Landmark" in the label and "Near park" in the
        // field. An empty string hides the row. In the first row a value with no backtick fills
        // only the label, because index 1 throws and the exception is caught; the second row is
        // hidden for it, since that field may hold a plain discount amount such as "0".
        if (order.getLongLocation().equalsIgnoreCase("")) {
            lbllay1.setVisibility(View.GONE);
        } else {
            lbllay1.setVisibility(View.VISIBLE);
            try {
                lblfield1.setText(order.getLongLocation().split("`")[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                field1.setText(order.getLongLocation().split("`")[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (order.getAfterDiscount() == null || !order.getAfterDiscount().contains("`")) {
            lbllay2.setVisibility(View.GONE);
        } else {
            lbllay2.setVisibility(View.VISIBLE);
            try {
                lblfield2.setText(order.getAfterDiscount().split("`")[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                field2.setText(order.getAfterDiscount().split("`")[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        footer = (Button) findViewById(R.id.footer);
        // Makes the window resize when the soft keyboard opens, so the inputs above it stay in
        // view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        viewForScroll = findViewById(R.id.viewForScroll);
        scrollView = (ScrollView) findViewById(R.id.mainscroll);
        scrollView.setEnabled(false);

        // The footer takes the checking path, which copies the form onto the order before saving.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shippingValidation();
            }
        });

        // Order matters here. findViews() assigns the spinners, the spinner fillers create
        // dataAdapter and orderStatus, and setDetails() needs both adapters to select the saved
        // state and status.
        findViews();
        addItemsOnSpinnerState();
        addItemsOnSpinnerOrderStatus();

        setDetails();
    }

    /**
     * Binds the views used by setDetails and the save paths. Display fields are disabled so the
     * admin can only change the status; Address1 is instead made non-focusable with a click
     * listener that does nothing, so it cannot be typed into.
     */
    public void findViews() {
        inst = (EditText) findViewById(R.id.inst);
        inst.setEnabled(false);
        EditText_Name = (EditText) findViewById(R.id.EditText_Name);
        EditText_Name.setEnabled(false);
        EditText_Address1 = (EditText) findViewById(R.id.EditText_Address1);
        EditText_Address1.setFocusable(false);
        EditText_Address1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        EditText_Address2 = (EditText) findViewById(R.id.EditText_Address2);
        EditText_Address2.setEnabled(false);
        EditText_City = (EditText) findViewById(R.id.EditText_City);
        EditText_City.setEnabled(false);

        EditText_Zip = (EditText) findViewById(R.id.EditText_Zip);
        EditText_Zip.setEnabled(false);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone.setEnabled(false);
        footer = (Button) findViewById(R.id.footer);
        spinnerState = (Spinner) findViewById(R.id.spinnerState);
        spinnerorder = (Spinner) findViewById(R.id.spinnerorder);
        orderamount = (TextView) findViewById(R.id.orderamount);

        ImageBack = (ImageView) findViewById(R.id.ImageBack);
        ImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        done = (ImageView) findViewById(R.id.done);

        // The done icon calls placeOrder directly, so no field is copied back or checked; only the
        // status and its timestamps change before saving.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                placeOrder(order);

            }
        });

        orderitems = (TextView) findViewById(R.id.orderitems);
        orderplaced= (TextView) findViewById(R.id.orderplaced);
        orderaccepted= (TextView) findViewById(R.id.orderaccepted);
        orderdelivered= (TextView) findViewById(R.id.orderdelivered);


        afterdiscount = (TextView) findViewById(R.id.afterdiscount);


    }


    /**
     * Copies the order into the views. Each read sits in its own try so a missing user or field
     * leaves only that view unset while the rest still fill.
     */
    public void setDetails() {
        String items = "";
        try {
            inst.setText(order.getInstructions());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            EditText_Name.setText(order.getUser().getFullName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (order.getUser().getAddress() != null) {
                EditText_Address1.setText(order.getUser().getAddress());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The text "null" is treated the same as a missing value, so the second address line
            // is left empty for it.
            if (order.getUser().getAddress1() != null && !order.getUser().getAddress1().equalsIgnoreCase("null")) {
                EditText_Address2.setText(order.getUser().getAddress1());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            EditText_City.setText(order.getUser().getCity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            EditText_Zip.setText(order.getUser().getZipCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            et_phone.setText(order.getUser().getNo());
        } catch (Exception e) {
            e.printStackTrace();
        }




        try {
            if (order.getUser().getState() != null) {
                // getPosition matches the exact string, e.g. a stored "KA" is found at index 16 of
                // the state list.
                int position = dataAdapter.getPosition(order.getUser().getState());
                spinnerState.setSelection(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Disabled after the selection so it shows the saved state without letting it change.
        spinnerState.setEnabled(false);

        try {

            // The discount text is shown only when the order has a non-empty coupon code.
            if (!order.getCoupanCode().equalsIgnoreCase("")) {

                afterdiscount.setText(order.getAfterDiscount() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (order.getOrderStatus() != null) {
                // Starts the status spinner on the current status, so saving without touching it
                // writes the same status again.
                int position = orderStatus.getPosition(order.getOrderStatus());
                spinnerorder.setSelection(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each line reads like "#1 Apple(Qty. 1kg ) Rs 120/2".
        for (int i = 0; i < order.getFruitVegetable().size(); i++) {
            int counter = i + 1;
            items += "#" + (counter) + " " + order.getFruitVegetable().get(i).getProduct_name() + "(Qty. " + order.getFruitVegetable().get(i).getQuantity() + " ) Rs " + order.getFruitVegetable().get(i).getPrice() + "/" + order.getFruitVegetable().get(i).getSelectedQuantity() + "\n";
        }

        orderitems.setText(items);
        orderitems.setEnabled(false);




        orderamount.setText(order.getTotalAmount());
        orderamount.setEnabled(false);


        try {


            // The stored value is used as epoch milliseconds; the pattern gives month/day/year and
            // a 12-hour clock with an AM/PM marker. Any exception shows "N/A" instead.
            Date date = new Date(order.getCreatedAt());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
            String formattedDate = simpleDateFormat.format(date);
            orderplaced.setText(formattedDate);
        }catch (Exception e){
            e.printStackTrace();
            orderplaced.setText("N/A");
        }


        try {

            // Zero means the order never reached this state, so "N/A" is shown; placeOrder sets
            // these times when the status changes.
            if(order.getAcceptedAt()!=0) {
                Date date = new Date(order.getAcceptedAt());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
                String formattedDate = simpleDateFormat.format(date);
                orderaccepted.setText(formattedDate);
            }else {
                orderaccepted.setText("N/A");
            }
        }catch (Exception e){
            e.printStackTrace();
            orderaccepted.setText("N/A");
        }


        try {

            if(order.getDeliveredAt()!=0) {
                Date date = new Date(order.getDeliveredAt());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
                String formattedDate = simpleDateFormat.format(date);
                orderdelivered.setText(formattedDate);
            }else {
                orderdelivered.setText("N/A");
            }
        }catch (Exception e){
            e.printStackTrace();
            orderdelivered.setText("N/A");
        }
    }

    /**
     * Copies every form value onto the order first, so the object holds them even when a check
     * fails. Checks then run as name, address, city, zip and stop at the first empty one, focusing
     * it and showing its error; the second address line is not checked.
     */
    public void shippingValidation() {

        String firstName = EditText_Name.getText().toString();
        order.setUserName(firstName);
        String address = EditText_Address1.getText().toString();
        order.setAddress(address);
        String address1 = EditText_Address2.getText().toString();
        order.setAddress1(address1);
        String city = EditText_City.getText().toString();
        order.setCity(city);
        String zip = EditText_Zip.getText().toString();
        order.setZipCode(zip);
        try {
            // If the state cannot be read the failure is logged and the order keeps its earlier
            // state.
            order.setState(spinnerState.getItemAtPosition(spinnerState.getSelectedItemPosition()).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // placeOrder sets the status again from the same spinner position, so both writes agree.
        order.setOrderStatus(spinnerorder.getItemAtPosition(spinnerorder.getSelectedItemPosition()).toString());

        if (firstName.length() == 0) {
            EditText_Name.requestFocus();
            EditText_Name.setError("Enter a First Name");
        } else if (address.length() == 0) {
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
     * Fills the state spinner with a fixed list of 36 two-letter codes. The order of the add calls
     * fixes each code's position, which setDetails relies on through getPosition.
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
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerState.setAdapter(dataAdapter);
        // Selection changes are not handled here; the chosen state is read only when
        // shippingValidation runs.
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
     * Fills the status spinner with five statuses from Utils, in the order placed, accepted,
     * processed, delivered, cancelled.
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
     * Saves the status chosen in the spinner onto the order. Moving to Accepted or Delivered
     * stamps the current time. The whole order replaces the stored one, then the user is notified.
     */
    public void placeOrder(final PlaceOrder order) {
        // The spinner position indexes the five-entry list, e.g. position 3 gives
        // Utils.orderDelivered.
        order.setOrderStatus(orderStatus.getItem(spinnerorder.getSelectedItemPosition()));

        try {
            // The time is stamped only when the chosen text equals "Accepted" ignoring case.
            // Choosing it again on a later save replaces the earlier time.
            if (orderStatus.getItem(spinnerorder.getSelectedItemPosition()).equalsIgnoreCase("Accepted")) {
                order.setAcceptedAt(System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Same rule for "Delivered"; the stamped value is what setDetails later shows under
            // the delivered label.
            if (orderStatus.getItem(spinnerorder.getSelectedItemPosition()).equalsIgnoreCase("Delivered")) {
                order.setDeliveredAt(System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When offline nothing is written and the changes made above stay only on the in-memory
        // order.
        if (Utils.isNetworkAvailable(this)) {
            showProgressDialog();
            // setValue overwrites the entire node at order.getUid() with this object. The user is
            // notified and the screen closes only on success; it stays open on error so the admin
            // can retry.
            Utils.getFirebaseDatabaseInstance().child("Order").child(order.getUid()).setValue(order, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError error, DatabaseReference ref) {
                    hideProgressDialog();
                    if (error == null) {
                        // The message joins "Your Order is " with the saved status text and is
                        // sent to the order's user id.
                        Utils.pushNotificationInFirebase(order.getUserId(),"Your Order is " + order.getOrderStatus(), "");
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
            hideProgressDialog();
        }
    }

}
