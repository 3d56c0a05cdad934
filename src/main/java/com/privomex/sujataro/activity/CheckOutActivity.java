/*
 * Runs the checkout screen. It fills a delivery form from the cached user, loads store settings
 * that decide the optional extra fields and the minimum order, and lets the user apply a coupon
 * looked up in Firebase. Four buttons share one PlaceOrder held in a field: pickup and
 * cash-on-delivery validate the form and write the order at once, while the two online buttons
 * validate and then hand the amount to PayUmoney or Razorpay, and the order is written only from
 * their success callbacks. Writing an order updates the user's stored profile, saves the order
 * under two Firebase nodes, clears the cart and sends a GET to every URL stored under SmsApi. The
 * spinner must be filled before setDetails runs, and the payment callbacks rely on a validation
 * method having filled the shared order first.
 */
package com.privomex.sujataro.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.AppSettings;
import com.privomex.sujataro.model.Area;
import com.privomex.sujataro.model.Coupan;
import com.privomex.sujataro.model.PlaceOrder;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.util.AppEnvironment;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;
import com.payumoney.core.PayUmoneyConfig;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements Razorpay's PaymentResultListener so that onPaymentSuccess and onPaymentError receive
 * the result of the sheet opened by startPayment. PayUmoney results arrive through
 * onActivityResult instead.
 */
public class CheckOutActivity extends BaseActivity implements PaymentResultListener {
    EditText EditText_LastName;
    EditText coupan, inst,amt, disamt;
    TextView delcharges,delcharges1;
    TextInputEditText EditText_City, EditText_Name, EditText_Address1;
    TextInputEditText   EditText_Address2;
    TextInputEditText   EditText_Zip;
    TextInputEditText field1,field2;
    TextInputLayout lblfield1,lblfield2;
    boolean check = true;
    Button footer,pickup,footeronline,footeronline_razorpay,selloc,apply;
    /**
     * Read from SharedPrefs in onCreate and may stay null if that read fails, in which case
     * setDetails leaves the form empty. The validation methods write the typed email into it, and
     * placeOrder copies the address fields into it before saving it back.
     */
    UserNode currentUser;
    Spinner spinnerState;
    ImageView ImageBack;
    /**
     * Created in addItemsOnSpinnerState. setDetails uses it to find the saved state's position, so
     * it must exist before setDetails runs.
     */
    ArrayAdapter<String> dataAdapter;

    EditText area;
    View fake;
    NestedScrollView scrollView;
    LinearLayout dislay;
    /**
     * Request code that checkLocationPermission passes to ActivityCompat.requestPermissions, so a
     * permission result can be matched to that request.
     */
    public final int MY_PERMISSIONS_REQUEST_LOCATION = 201;
    final int REQUEST_CODE = 1111;
    /**
     * The single order that every checkout path builds into. Values set by an earlier, refused
     * attempt stay here until the next attempt overwrites them, and onResume writes the selected
     * area into it each time the screen returns.
     */
    PlaceOrder order = new PlaceOrder();
    View viewForScroll;
    private PayUmoneySdkInitializer.PaymentParam mPaymentParams;
    /**
     * Summary text that placeOrder builds before it asks for the SMS URLs. sendApiRequest appends
     * it, URL-encoded, to each URL, so it must be complete before getSMSURLfromServer's callback
     * fires.
     */
    String msgdetails = "";
    /**
     * Minimum order total taken from settings. It is zero until getDataFromServer finishes, or
     * when the settings are absent, and zero makes every checkout path skip the total check.
     */
    int minOrder=0;
    /**
     * Shown as the merchant name on the Razorpay sheet; it is set at the end of onCreate.
     */
    String appName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_new);

        try {
            // SharedPrefs.getObject may throw. The exception is swallowed, so the screen still
            // opens with currentUser null and the fields left empty.
            currentUser = (UserNode) SharedPrefs.getObject(CheckOutActivity.this,SharedPrefs.currentUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        footer = (Button) findViewById(R.id.footer);
        pickup = (Button) findViewById(R.id.pickup);
        selloc = (Button) findViewById(R.id.selloc);
        apply = (Button) findViewById(R.id.apply);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is used directly as the child key under the Coupan node, so an empty
                // code is refused before any lookup is built from it.
                String code = coupan.getText().toString().trim();
                if (code.isEmpty()) {
                    showToastMessage("Please enter Coupan Code");
                    return;
                }
                // A single-value read fires once with the current data and is then removed, so
                // each tap on apply does a fresh lookup.
                Utils.getFirebaseDatabaseInstance().child("Coupan").child(code).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A missing key gives a null value, which is reported as an invalid code.
                        // A found coupon is wrapped in a one-item list because
                        // performCoupanCalculations reads only the first entry.
                        Coupan found = dataSnapshot.getValue(Coupan.class);
                        if (found != null) {
                            ArrayList<Coupan> coupans = new ArrayList<>();
                            coupans.add(found);
                            performCoupanCalculations(coupans);
                        } else {
                            showToastMessage("Invalid Coupan Code");
                        }
                    }

                    // A failed or denied read shows no message and leaves the discount display as
                    // it was.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }
        });
        // Resizes the window when the soft keyboard opens, so the lower form fields and buttons
        // can still be scrolled into view while typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        scrollView = (NestedScrollView) findViewById(R.id.mainscroll);
        viewForScroll = findViewById(R.id.viewForScroll);
        scrollView.setEnabled(false);
        // delcharges and delcharges1 must be assigned before findViews runs, because findViews
        // hides them.
        delcharges = (TextView) findViewById(R.id.delcharges);
        delcharges1 = (TextView) findViewById(R.id.delcharges1);

        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 shippingValidation();
            }
        });

        pickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shippingValidationPickup();
            }
        });
        // The two optional fields are bound here, before the settings callback can call setData to
        // show or hide them.
        lblfield1 = (TextInputLayout) findViewById(R.id.lblfield1);
        lblfield2= (TextInputLayout) findViewById(R.id.lblfield2);
        field1= (TextInputEditText) findViewById(R.id.field1);
        field2= (TextInputEditText) findViewById(R.id.field2);

        // Binds the rest of the form, including the amt field that the coupon calculation reads.
        findViews();

        // The spinner adapter must exist before setDetails looks up the saved state in it.
        addItemsOnSpinnerState();
        setDetails();


        // Dexter requests the permissions one second after creation. Both listener callbacks are
        // empty, so nothing on this screen waits for or reacts to the answer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Dexter.withActivity(CheckOutActivity.this)
                        .withPermissions(android.Manifest.permission.INTERNET,
                                android.Manifest.permission.ACCESS_NETWORK_STATE,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.ACCESS_FINE_LOCATION)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {

                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                            }
                        }).check();
            }
        },1000);


        // Settings arrive asynchronously. Until they do, minOrder is zero and the optional fields
        // keep their layout visibility.
        getDataFromServer();

        // Preloading Razorpay's checkout resources here shortens the wait when startPayment later
        // opens the sheet.
        Checkout.preload(getApplicationContext());
        appName=getString(R.string.app_name);
    }


    /**
     * Reads appSettings/settings once behind the progress dialog and applies the result through
     * setData. keepSynced keeps that path cached locally, so later reads can be served from the
     * cache. Without a connection only a toast is shown, and the defaults stay in place.
     */
    public void getDataFromServer() {
        if (Utils.isNetworkAvailable(CheckOutActivity.this)) {
            showProgressDialog();
            Query mQuery = Utils.getFirebaseDatabaseInstance().child("appSettings/settings");
            mQuery.keepSynced(true);
            mQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    AppSettings product = dataSnapshot.getValue(AppSettings.class);
                    // A missing settings node leaves the fields and minOrder unchanged. The dialog
                    // is hidden on every outcome, including a cancelled read.
                    if (product != null) {
                        setData(product);
                    }
                    hideProgressDialog();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    hideProgressDialog();
                }
            });
        } else {
            showToastMessage("Please Check your Internet Connection");
        }
    }

    /**
     * A label flag of exactly 1 shows the field and uses the configured name as its hint; any
     * other value hides it. The hint matters later: the validation methods store the hint and the
     * typed text together, and store an empty value when the hint is null.
     */
    public void setData(AppSettings appSettings)
    {

        if(appSettings.getFirstLabel()==1)
        {
            lblfield1.setVisibility(View.VISIBLE);
            field1.setVisibility(View.VISIBLE);
            lblfield1.setHint(appSettings.getFirstLabelName());
        }
        else{
            lblfield1.setVisibility(View.GONE);
            field1.setVisibility(View.GONE);
        }

        if(appSettings.getSecondLabel()==1)
        {
            lblfield2.setVisibility(View.VISIBLE);
            field2.setVisibility(View.VISIBLE);
            lblfield2.setHint(appSettings.getSecondLabelName());
        }
        else{
            lblfield2.setVisibility(View.GONE);
            field2.setVisibility(View.GONE);
        }
        // Example: a minimum of 200 makes every checkout path refuse a cart total of 150, while 0
        // turns the check off.
        minOrder=appSettings.getMinDelivery();
    }

    /**
     * Compares the cart amount in the amt field with the coupon's minimum, then shows the
     * discounted price in disamt. Only the first coupon in the list is used, and a null or empty
     * list changes nothing. The result is only displayed, because the validation methods take the
     * order total from Utils.getTotal.
     */
    public void performCoupanCalculations(ArrayList<Coupan> coupans) {
            if (coupans != null && coupans.size() > 0) {
                Coupan coupan = coupans.get(0);

                int minOrderValue = coupan.getMinOrderValue();
                int coupanPercentage = coupan.getCoupanPercentage();
                int maxDiscount = coupan.getMaxDiscount();
                try {
                    // The amount is parsed from the text that findViews put in amt. A non-numeric
                    // value throws, and the catch hides the discount row.
                    Double amt = Double.parseDouble(this.amt.getText().toString().trim());

                    if (amt >= minOrderValue) {
                        dislay.setVisibility(View.VISIBLE);
                        // The cast applies to the product before the integer division, so
                        // fractions are truncated. Example: amt 455 at 10% gives (int)4550.0 =
                        // 4550, and 4550 / 100 = 45.
                        int percentAmount = (int) (amt * coupanPercentage) / 100;
                        Double finalPrice = 0.0d;
                        // The discount is capped at the coupon's maximum
                        if (percentAmount > maxDiscount) {
                            // Example: amt 450, 10% and maxDiscount 30 give a percentAmount of 45.
                            // That is above the cap, so 450 - 30 = 420.0 is shown, with the
                            // trailing .0 that concatenating a Double produces.
                            finalPrice = amt - maxDiscount;
                            this.disamt.setText(finalPrice + "");
                        } else {
                            finalPrice = amt - percentAmount;
                            this.disamt.setText(finalPrice + "");
                        }
                    } else {
                        // Below the minimum the discount row is hidden again, so the price from a
                        // previously applied coupon does not stay on screen.
                        dislay.setVisibility(View.GONE);
                        showToastMessage("Coupan is valid only on orders above Rs" + minOrderValue);
                    }
                } catch (Exception e) {
                    dislay.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }
    /**
     * Binds the remaining form views and wires the area picker, the back arrow and both online
     * payment buttons. It runs once from onCreate; onResume refreshes the area text later when
     * ChangeArea returns.
     */
    public void findViews() {
        dislay = (LinearLayout) findViewById(R.id.dislay);
        footeronline= (Button) findViewById(R.id.footeronline);
        footeronline_razorpay= (Button) findViewById(R.id.footeronline_razorpay);
        area = (EditText) findViewById(R.id.area);
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ChangeArea is started without a request code, so no result comes back here. The
                // chosen area is read from SharedPrefs in onResume instead.
                Intent intent = new Intent(CheckOutActivity.this, ChangeArea.class);
                startActivity(intent);
            }
        });
        // Shows the saved area name if one exists. The area id stored beside it is parsed as a
        // double.
        if (SharedPrefs.getString(this, SharedPrefs.areaName) != null) {
            Area area1 = new Area();
            String placeAddress = SharedPrefs.getString(this, SharedPrefs.areaName);
            area1.setAreaName(placeAddress);
            String areaId = SharedPrefs.getString(this, SharedPrefs.areaId);
            double areaID = Double.parseDouble(areaId);
            area1.setAreaID(areaID);
            area.setText(placeAddress);
        }

        disamt = (EditText) findViewById(R.id.disamt);

        coupan = (EditText) findViewById(R.id.coupan);
        inst = (EditText) findViewById(R.id.inst);
        EditText_Name = (TextInputEditText) findViewById(R.id.EditText_Name);
        EditText_LastName = (EditText) findViewById(R.id.EditText_LastName);
        EditText_Address1 = (TextInputEditText) findViewById(R.id.EditText_Address1);
        EditText_Address2 = (TextInputEditText) findViewById(R.id.EditText_Address2);
        EditText_City = (TextInputEditText) findViewById(R.id.EditText_City);
        EditText_Zip = (TextInputEditText) findViewById(R.id.EditText_Zip);
        footer = (Button) findViewById(R.id.footer);
        spinnerState = (Spinner) findViewById(R.id.spinnerState);
        ImageBack = (ImageView) findViewById(R.id.ImageBack);
        ImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });
        amt = (EditText) findViewById(R.id.amt);
        // The cart total from Utils fills amt, and this is the value the coupon check compares
        // against.
        amt.setText(Utils.getTotal(CheckOutActivity.this));

        // Both delivery charge labels start hidden, and no code in this class shows them again.
        delcharges.setVisibility(View.GONE);
        delcharges1.setVisibility(View.GONE);
        footeronline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shippingValidationForOnlineOrder();
            }
        });
        footeronline_razorpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shippingValidationForOnlineOrderRazorPay();
            }
        });
    }

    /**
     * Prefills the form from currentUser. Each field sits in its own try, so a failure on one
     * field leaves the others as they are; a null currentUser throws on every access.
     * EditText_LastName receives the stored email, which matches how the validation methods read
     * it back.
     */
    public void setDetails() {
        try {
            EditText_Name.setText(currentUser.getFullName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (currentUser.getAddress() != null) {
                EditText_Address1.setText(currentUser.getAddress());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EditText_Address2.setText(currentUser.getAddress1());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EditText_City.setText(currentUser.getCity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EditText_Zip.setText(currentUser.getZipCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EditText_LastName.setText(currentUser.getEmail());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getPosition looks up the saved state in dataAdapter, so addItemsOnSpinnerState must run
        // first. Otherwise dataAdapter is null and the catch swallows the failure.
        try {
            if (currentUser.getState() != null) {
                int spinnerPosition = dataAdapter.getPosition(currentUser.getState());
                spinnerState.setSelection(spinnerPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pickup checkout. It copies the form into the shared order, then validates in a fixed order
     * (name, first address line, city, zip, cart, area) and stops at the first failure, showing
     * focus and an error or a toast. On success it tags latLocation with "Pickup" and places the
     * order, unless a minimum order is set and the cart total is below it.
     */
    public void shippingValidationPickup() {
        String lat="";
        order.setInstructions(inst.getText().toString().trim());
       order.setOrderStatus(Utils.orderPlaced);
        order.setTotalAmount(Utils.getTotal(this));
      try {
          // Stores the second optional field as the hint, a backquote, then the text; for example,
          // hint Label and text x give Label`x. A null hint stores an empty string. The try stops
          // an unexpected failure here from blocking the rest of the order.
          order.setAfterDiscount((lblfield2.getHint()==null)?"":""+lblfield2.getHint()+"`"+field2.getText().toString().trim());
      }
        catch (Exception e){
            e.printStackTrace();
        }

        order.setCoupanCode(coupan.getText().toString().trim());

        // The first optional field is packed the same way into longLocation, falling back to the
        // empty lat string when its hint is null.
        order.setLongLocation((lblfield1.getHint()!=null)?""+lblfield1.getHint()+"`"+field1.getText().toString().trim():lat);
        String firstName = EditText_Name.getText().toString();
        order.setUserName(firstName);
        String email = EditText_LastName.getText().toString();
        // The typed email goes into currentUser, not the order, so it reaches Firebase with the
        // profile and fills the payment prefill.
        currentUser.setEmail(email);
        String address1 = EditText_Address1.getText().toString();
        order.setAddress(address1);
        String address2 = EditText_Address2.getText().toString();
        order.setAddress1(address2);
        String city = EditText_City.getText().toString();
        order.setCity(city);
        String zip = EditText_Zip.getText().toString();
        order.setZipCode(zip);
        order.setUserId(currentUser.getUid());
        order.setUser(currentUser);

        // The list comes from the shared Utils.cartItems and is attached before the emptiness
        // check, which also treats a null list as empty.
        ArrayList<Product> cartItems = Utils.cartItems;

        order.setFruitVegetable(cartItems);

        if (firstName.length() == 0) {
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
        } else if (cartItems == null || cartItems.size() == 0) {
            Toast.makeText(CheckOutActivity.this, "No Cart Items Found", Toast.LENGTH_LONG).show();
        } else if (SharedPrefs.getString(CheckOutActivity.this, SharedPrefs.areaName) == null) {
            area.requestFocus();
            Toast.makeText(CheckOutActivity.this, "Please select your area", Toast.LENGTH_LONG).show();
        }
        else {
            // minOrder 0 skips the comparison. Otherwise the cart total string is parsed: with
            // minOrder 200, a total of "199.50" is refused and "200" passes, because the test is
            // >=.
            if (minOrder == 0) {
                order.setLatLocation("Pickup");
                placeOrder(order);
            } else {
                Double total = Double.parseDouble(Utils.getTotal(this));
                if (total>=minOrder) {
                    order.setLatLocation("Pickup");
                    placeOrder(order);

                } else {
                    Toast.makeText(CheckOutActivity.this, "You order is less than " + minOrder + " .Please add more products to place the order", Toast.LENGTH_LONG).show();

                }
            }
        }
    }
    /**
     * Cash-on-delivery checkout. It follows the same fill-then-validate steps as the pickup path
     * and differs only in tagging latLocation with "COD" before placing the order.
     */
    public void shippingValidation() {
        String lat="";
    order.setInstructions(inst.getText().toString().trim());
        order.setOrderStatus(Utils.orderPlaced);
        order.setTotalAmount(Utils.getTotal(this));
        try {
            order.setAfterDiscount((lblfield2.getHint()==null)?"":""+lblfield2.getHint()+"`"+field2.getText().toString().trim());
        }
        catch (Exception e){
            e.printStackTrace();
        }
        order.setCoupanCode(coupan.getText().toString().trim());

        order.setLongLocation((lblfield1.getHint()!=null)?""+lblfield1.getHint()+"`"+field1.getText().toString().trim():lat);
        String firstName = EditText_Name.getText().toString();
        order.setUserName(firstName);
        String email = EditText_LastName.getText().toString();
        currentUser.setEmail(email);
        String address1 = EditText_Address1.getText().toString();
        order.setAddress(address1);
        String address2 = EditText_Address2.getText().toString();
        order.setAddress1(address2);
        String city = EditText_City.getText().toString();
        order.setCity(city);
        String zip = EditText_Zip.getText().toString();
        order.setZipCode(zip);
        order.setUserId(currentUser.getUid());
        order.setUser(currentUser);
        ArrayList<Product> cartItems = Utils.cartItems;
        order.setFruitVegetable(cartItems);
        // The form was copied into the order before these checks, so a refused attempt still
        // leaves its values in the shared order until the next tap.
        if (firstName.length() == 0) {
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
        } else if (cartItems == null || cartItems.size() == 0) {
            Toast.makeText(CheckOutActivity.this, "No Cart Items Found", Toast.LENGTH_LONG).show();
        }  else if (SharedPrefs.getString(CheckOutActivity.this, SharedPrefs.areaName) == null) {
            area.requestFocus();
            Toast.makeText(CheckOutActivity.this, "Please select your area", Toast.LENGTH_LONG).show();
        } else {
            if (minOrder == 0) {
                order.setLatLocation("COD");
                placeOrder(order);
            } else {
                Double total = Double.parseDouble(Utils.getTotal(this));
                if (total>=minOrder) {
                    order.setLatLocation("COD");
                    placeOrder(order);

                } else {
                    Toast.makeText(CheckOutActivity.this, "You order is less than " + minOrder + " .Please add more products to place the order", Toast.LENGTH_LONG).show();

                }
            }
        }
    }
    /**
     * PayUmoney checkout. It runs the same fill-and-validate steps, but on success it starts the
     * PayUmoney flow instead of placing the order. The filled order waits in the field until
     * onActivityResult reports a successful transaction and places it as "PREPAID".
     */
    public void shippingValidationForOnlineOrder() {
       String lat="";
        order.setInstructions(inst.getText().toString().trim());
        order.setOrderStatus(Utils.orderPlaced);
        order.setTotalAmount(Utils.getTotal(this));
        try {
            order.setAfterDiscount((lblfield2.getHint()==null)?"":""+lblfield2.getHint()+"`"+field2.getText().toString().trim());
        }
        catch (Exception e){
            e.printStackTrace();
        }
        order.setCoupanCode(coupan.getText().toString().trim());


        order.setLongLocation((lblfield1.getHint()!=null)?""+lblfield1.getHint()+"`"+field1.getText().toString().trim():lat);
        String firstName = EditText_Name.getText().toString();
        order.setUserName(firstName);
        String email = EditText_LastName.getText().toString();
        currentUser.setEmail(email);
        String address1 = EditText_Address1.getText().toString();
        order.setAddress(address1);
        String address2 = EditText_Address2.getText().toString();
        order.setAddress1(address2);
        String city = EditText_City.getText().toString();
        order.setCity(city);
        String zip = EditText_Zip.getText().toString();
        order.setZipCode(zip);
        order.setUserId(currentUser.getUid());
        order.setUser(currentUser);
        ArrayList<Product> cartItems = Utils.cartItems;
        order.setFruitVegetable(cartItems);
        if (firstName.length() == 0) {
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
        } else if (cartItems == null || cartItems.size() == 0) {
            Toast.makeText(CheckOutActivity.this, "No Cart Items Found", Toast.LENGTH_LONG).show();
        } else if (SharedPrefs.getString(CheckOutActivity.this, SharedPrefs.areaName) == null) {
            area.requestFocus();
            Toast.makeText(CheckOutActivity.this, "Please select your area", Toast.LENGTH_LONG).show();
        }else {
            if (minOrder == 0) {
              launchPayUMoneyFlow();
            } else {
                Double total = Double.parseDouble(Utils.getTotal(this));
                if (total>=minOrder) {
                    launchPayUMoneyFlow();
                } else {
                    Toast.makeText(CheckOutActivity.this, "You order is less than " + minOrder + " .Please add more products to place the order", Toast.LENGTH_LONG).show();

                }

            }
        }
    }
    /**
     * Razorpay checkout. It runs the same fill-and-validate steps and then opens the Razorpay
     * sheet. The order is placed later by onPaymentSuccess, which reads the same shared order.
     */
    public void shippingValidationForOnlineOrderRazorPay() {
        String lat="";
        order.setInstructions(inst.getText().toString().trim());
        order.setOrderStatus(Utils.orderPlaced);
        order.setTotalAmount(Utils.getTotal(this));
        try {
            order.setAfterDiscount((lblfield2.getHint()==null)?"":""+lblfield2.getHint()+"`"+field2.getText().toString().trim());
        }
        catch (Exception e){
            e.printStackTrace();
        }
        order.setCoupanCode(coupan.getText().toString().trim());


        order.setLongLocation((lblfield1.getHint()!=null)?""+lblfield1.getHint()+"`"+field1.getText().toString().trim():lat);
        String firstName = EditText_Name.getText().toString();
        order.setUserName(firstName);
        String email = EditText_LastName.getText().toString();
        currentUser.setEmail(email);
        String address1 = EditText_Address1.getText().toString();
        order.setAddress(address1);
        String address2 = EditText_Address2.getText().toString();
        order.setAddress1(address2);
        String city = EditText_City.getText().toString();
        order.setCity(city);
        String zip = EditText_Zip.getText().toString();
        order.setZipCode(zip);
        order.setUserId(currentUser.getUid());
        order.setUser(currentUser);
        ArrayList<Product> cartItems = Utils.cartItems;
        order.setFruitVegetable(cartItems);
        if (firstName.length() == 0) {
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
        } else if (cartItems == null || cartItems.size() == 0) {
            Toast.makeText(CheckOutActivity.this, "No Cart Items Found", Toast.LENGTH_LONG).show();
        }
        else if (SharedPrefs.getString(CheckOutActivity.this, SharedPrefs.areaName) == null) {
            area.requestFocus();
            Toast.makeText(CheckOutActivity.this, "Please select your area", Toast.LENGTH_LONG).show();
        }else {
            if (minOrder == 0) {
                startPayment();
            } else {
                Double total = Double.parseDouble(Utils.getTotal(this));
                if (total>=minOrder) {

                    startPayment();
                } else {
                    Toast.makeText(CheckOutActivity.this, "You order is less than " + minOrder + " .Please add more products to place the order", Toast.LENGTH_LONG).show();

                }

            }
        }
    }
    /**
     * Builds the Razorpay options from the app name, the order total and the user's email and
     * phone, then opens the checkout sheet on this activity. Any failure while building or opening
     * shows its message in a toast, and no payment starts.
     */
    public void startPayment() {
        final Activity activity = this;
        final Checkout co = new Checkout();

        try {
            JSONObject options = new JSONObject();
            options.put("name",appName);
            options.put("description", "Our Online Store");
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("currency", "INR");
            // The validation method copied the total into the order just before calling this
            // method.
            String payment = order.getTotalAmount();

            // Amount is passed in the smallest currency unit
            double total = Double.parseDouble(payment);
            // Example: "123.45" becomes 12345. Math.round absorbs floating-point error, such as
            // 0.29 * 100 = 28.999999999999996, which rounds to 29.
            total = total * 100;
            options.put("amount", "" + Math.round(total));

            options.put("theme.color", "#30145D");


            JSONObject preFill = new JSONObject();
            // The email is the value the validation method copied into currentUser. Because of the
            // string concatenation, a null value would be sent as the text null.
            preFill.put("email", "" + currentUser.getEmail());
            preFill.put("contact", "" + currentUser.getNo());

            options.put("prefill", preFill);

            // The result comes back asynchronously through onPaymentSuccess or onPaymentError.
            co.open(activity, options);
        } catch (Exception e) {
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    /**
     * Fills the state spinner with a fixed list of 36 two-letter codes, in the order shown. The
     * adapter is kept in dataAdapter so setDetails can select the user's saved code by its
     * position.
     */
    public void addItemsOnSpinnerState() {
        List<String> listState = new ArrayList<>();
        listState.add("AP");
        listState.add("AR");
        listState.add("AS");
        listState.add("AN");
        listState.add("BR");
        listState.add("CG");
        listState.add("CH");
        listState.add("DD");
        listState.add("DL");
        listState.add("DN");
        listState.add("GA");
        listState.add("GJ");
        listState.add("HR");
        listState.add("HP");
        listState.add("JK");
        listState.add("JH");
        listState.add("KA");
        listState.add("KL");
        listState.add("LD");
        listState.add("MP");
        listState.add("MH");
        listState.add("MN");
        listState.add("ML");
        listState.add("MZ");
        listState.add("NL");
        listState.add("OD");
        listState.add("PB");
        listState.add("PY");
        listState.add("RJ");
        listState.add("SK");
        listState.add("TN");
        listState.add("TS");
        listState.add("TR");
        listState.add("UP");
        listState.add("UK");
        listState.add("WB");

        // The built-in simple layouts show each code as plain text, both in the closed spinner and
        // in its dropdown.
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listState);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerState.setAdapter(dataAdapter);

        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Writes a validated order. It stamps the times, calls Utils.pushNotificationInFirebase for
     * Admin, builds the summary and starts the SMS requests, and saves the updated profile. It
     * then pushes the order under one new key to both OrderHistory and Order. Only the Order write
     * reports back: on success the cart is cleared and the thank-you dialog is shown; on failure a
     * toast asks the user to try again and the cart is kept.
     */
    public void placeOrder(final PlaceOrder order) {
        if (Utils.isNetworkAvailable(CheckOutActivity.this)) {
            showProgressDialog();
            // createdAt and orderedAt come from two separate clock reads, so they can differ
            // slightly.
            order.setCreatedAt(System.currentTimeMillis());
            order.setOrderedAt(System.currentTimeMillis());
            Utils.pushNotificationInFirebase("Admin", "New Order Recieved", "");
            // Example summary: ", <createdAt>, N, <phone>, Apple(2),Rs 120". Each cart item adds
            // name(quantity), and the total closes the text.
            msgdetails = ", " + order.getCreatedAt() + ", " + order.getUserName() + ", " + currentUser.getNo() + ", ";
            for (Product product : Utils.cartItems) {
                msgdetails = msgdetails + product.getProduct_name() + "(" + product.getQuantity() + "),";
            }
            msgdetails = msgdetails + "Rs " + order.getTotalAmount();
            // msgdetails is complete before this call, and the SMS callback runs later, so every
            // request carries the full text.
            getSMSURLfromServer();
            // The checkout form becomes the user's stored profile, so the next checkout prefills
            // with these values.
            currentUser.setFullName(order.getUserName());
            currentUser.setAddress(order.getAddress());
            currentUser.setAddress1(order.getAddress1());
            currentUser.setCity(order.getCity());
            currentUser.setZipCode(order.getZipCode());
            try {
                long currenttime = System.currentTimeMillis();
                Date date = new Date(currenttime);
                // The order number is the current local time formatted as
                // day/month/year/hour:minute, where hh gives a 12-hour hour.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy/hh:mm");
                String ordernumber = simpleDateFormat.format(date);
                order.setOrderNumber(ordernumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Utils.getFirebaseDatabaseInstance().child("UserNode").child(currentUser.getUid()).setValue(currentUser, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    // The cached copy in SharedPrefs is replaced only after Firebase accepts the
                    // profile write.
                    if (databaseError == null) {
                        try {
                            SharedPrefs.setObjectData(CheckOutActivity.this, SharedPrefs.currentUser, currentUser);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // push().getKey() generates a unique key on the device without a network round trip,
            // so the same id can be used for both nodes.
            String orderId = Utils.getFirebaseDatabaseInstance().child("Order").push().getKey();
            order.setUid(orderId);
            order.setCoupanCode(currentUser.getNo());
            // The OrderHistory copy is written without a completion listener, so its outcome is
            // not checked.
            Utils.getFirebaseDatabaseInstance().child("OrderHistory").child(orderId).setValue(order);
            Utils.getFirebaseDatabaseInstance().child("Order").child(orderId).setValue(order, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    hideProgressDialog();
                    // Only a successful Order write clears the cart.
                    if (databaseError == null) {
                        Utils.deleteFullCart();
                        try {
                            showToastMessage("Order Placed Successfully!");
                            showDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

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
            showToastMessage("Please Check your Internet Connection");
        }
    }
    /**
     * Shows a confirmation that cannot be cancelled. Its only button opens AboutActivity with
     * NEW_TASK and CLEAR_TASK, which clears the whole task including this activity, so Back cannot
     * return to the emptied checkout.
     */
    public void showDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(CheckOutActivity.this);
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Thanks For Shopping with us.\n Our Executive may call you to verify your order. ");
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(CheckOutActivity.this, AboutActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Returns true only when fine location is already granted. Otherwise it requests the
     * permission under MY_PERMISSIONS_REQUEST_LOCATION and returns false at once. Both rationale
     * branches make the same request, so no explanation is shown first.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
            TransactionResponse transactionResponse = data.getParcelableExtra( PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE );
            ResultModel resultModel = data.getParcelableExtra("result");
            // Check which object is non-null
            if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
                if (transactionResponse.getTransactionStatus().equals( TransactionResponse.TransactionStatus.SUCCESSFUL )) {
                    //Success Transaction
                    showToastMessage("Success");
                    order.setLatLocation("PREPAID");
                    placeOrder(order);
                } else {
                    //Failure Transaction
                    showToastMessage("Failed");
                }

                // Response from Payumoney
                String payuResponse = transactionResponse.getPayuResponse();
                String transactionDetails=transactionResponse.getTransactionDetails();
                // The PayUmoney response text is used as the log tag here.
                Log.d(payuResponse,"objects are null! "+transactionDetails);

            } else if (resultModel != null && resultModel.getError() != null) {
                Log.d("","Error response : " + resultModel.getError().getTransactionResponse());
            } else {
                Log.d("","Both objects are null!");
            }
        }
    }
    /**
     * Sends one GET to the stored URL with the encoded summary appended, so each stored value must
     * end where the message text belongs. A new Volley queue is created on every call. The
     * response and any error are only logged, so an SMS failure never affects the order.
     */
    public void sendApiRequest(String APIurl) {
        // Example: a stored prefix ending in text= with the summary ", N" becomes text=%2C%20N,
        // because Uri.encode escapes the comma and the space.
        String url = APIurl + Uri.encode(msgdetails);
        RequestQueue requestQueue = Volley.newRequestQueue(CheckOutActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("vmg", "" + response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("vmg", "jhbjh");
            }
        });
        requestQueue.add(stringRequest);
    }
    /**
     * Reads every child of SmsApi once and sends one request for each non-null string value, so
     * every stored URL receives the same summary. Without a connection it only shows a toast, and
     * a cancelled read is ignored.
     */
    public void getSMSURLfromServer() {
        if (Utils.isNetworkAvailable(CheckOutActivity.this)) {
            Query mQuery = Utils.getFirebaseDatabaseInstance().child("SmsApi");
            mQuery.keepSynced(true);
            mQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        String smsApi = snapshot.getValue(String.class);
                        if (smsApi != null) {
                            sendApiRequest(smsApi);
                        }
                    }
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        } else {
            showToastMessage("Please Check your Internet Connection");
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (SharedPrefs.getString(CheckOutActivity.this, SharedPrefs.areaName) != null) {
                Area area1 = new Area();
                String placeAddress = SharedPrefs.getString(CheckOutActivity.this, SharedPrefs.areaName);
                area1.setAreaName(placeAddress);
                String areaId = SharedPrefs.getString(CheckOutActivity.this, SharedPrefs.areaId);
                double areaID = Double.parseDouble(areaId);
                area1.setAreaID(areaID);
                area.setText(placeAddress);

                order.setAreaId(areaId);
                order.setAreaName(placeAddress);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the PayUmoney payment parameters from the shared order and the form, signs them with
     * calculateServerSideHashAndInitiatePayment and starts the PayUmoney screen; the result
     * returns through onActivityResult. Any exception from building or starting shows its message
     * in a toast.
     */
    private void launchPayUMoneyFlow() {
        PayUmoneyConfig payUmoneyConfig = PayUmoneyConfig.getInstance();
        //Use this to set your custom text on result screen button
        payUmoneyConfig.setDoneButtonText("Digitally");
        //Use this to set your custom title for the activity
        payUmoneyConfig.setPayUmoneyActivityTitle("Pay now");
        payUmoneyConfig.disableExitConfirmation(false);
        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();
        // A total that cannot be parsed leaves the amount at 0, which String.valueOf then sends as
        // "0.0".
        double amount = 0;
        try {
            amount = Double.parseDouble(order.getTotalAmount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The transaction id is the current time in milliseconds, as text.
        String txnId = System.currentTimeMillis() + "";
        String phone = currentUser.getNo();
        String firstName = order.getUserName();
        // The email is read from the form, while the phone comes from the stored profile.
        String email = EditText_LastName.getText().toString();

        builder.setAmount(String.valueOf(amount))
                .setTxnId(txnId)
                .setPhone(phone)
                .setProductName("MyStore Order")
                .setFirstName(firstName)
                .setEmail(email)
                .setsUrl(AppEnvironment.PRODUCTION.surl())
                .setfUrl(AppEnvironment.PRODUCTION.furl()).setUdf1("")
                .setUdf2("").setUdf3("").setUdf4("").setUdf5("")
                .setIsDebug(AppEnvironment.PRODUCTION.debug())
                .setKey(AppEnvironment.PRODUCTION.merchant_Key())
                .setMerchantId(AppEnvironment.PRODUCTION.merchant_ID());

        try {
            mPaymentParams = calculateServerSideHashAndInitiatePayment(builder.build());
            PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams, CheckOutActivity.this, R.style.AppTheme_default, true);
        } catch (Exception e) {
            Toast.makeText(CheckOutActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Joins key, txnid, amount, productInfo, firstName, email and udf1 to udf5 with | separators,
     * then appends six more separators and the salt from AppEnvironment. The SHA-512 hex of that
     * string is stored as the merchant hash on the same object that is returned. With empty udf
     * values, eleven pipes follow the email before the salt. Keep the field order unchanged,
     * because the hash matches only if the same values are joined in the same order.
     */
    private PayUmoneySdkInitializer.PaymentParam calculateServerSideHashAndInitiatePayment(final PayUmoneySdkInitializer.PaymentParam paymentParam) {
        StringBuilder stringBuilder = new StringBuilder();
        HashMap<String, String> params = paymentParam.getParams();
        stringBuilder.append(params.get("key") + "|");
        stringBuilder.append(params.get("txnid") + "|");
        stringBuilder.append(params.get("amount") + "|");
        stringBuilder.append(params.get("productInfo") + "|");
        stringBuilder.append(params.get("firstName") + "|");
        stringBuilder.append(params.get("email") + "|");
        stringBuilder.append(params.get("udf1")+"|");
        stringBuilder.append(params.get("udf2")+"|");
        stringBuilder.append(params.get("udf3")+"|");
        stringBuilder.append(params.get("udf4")+"|");
        stringBuilder.append(params.get("udf5")+"||||||");

        String hashSequence = stringBuilder.toString() + AppEnvironment.PRODUCTION.salt();
        paymentParam.setMerchantHash(hashCal(hashSequence));

        return paymentParam;
    }
    /**
     * Returns the SHA-512 digest of the string's bytes as 128 lowercase hex characters, two per
     * byte. getBytes() uses the platform default charset, which on Android is UTF-8. If SHA-512
     * were unavailable, the catch leaves the builder empty and an empty string is returned.
     */
    public static String hashCal(String str) {
        byte[] hashseq = str.getBytes();
        StringBuilder hexString = new StringBuilder();
        try {
            MessageDigest algorithm = MessageDigest.getInstance("SHA-512");
            algorithm.reset();
            algorithm.update(hashseq);
            byte messageDigest[] = algorithm.digest();

            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps a negative byte into 0 to 255; for example, -1 becomes
                // 255 and then ff. A single digit, such as a for 10, is padded to 0a.
                String hex = Integer.toHexString(0xFF & aMessageDigest);
                if (hex.length() == 1) hexString.append("0");
                hexString.append(hex);
            }
        } catch (NoSuchAlgorithmException ignored) {
        }
        return hexString.toString();
    }

    /**
     * True only for a non-null value that fully matches Android's Patterns.EMAIL_ADDRESS; null
     * returns false without any matching.
     */
    public static boolean isValidEmail(String target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    /**
     * Razorpay success: tags the shared order "PREPAID", reattaches currentUser and places the
     * order. The payment id passed in s is not stored on the order.
     */
    @Override
    public void onPaymentSuccess(String s) {
        showToastMessage("Success");
        order.setLatLocation("PREPAID");
        order.setUser(currentUser);
        placeOrder(order);
    }
    /**
     * Razorpay failure or cancellation: the order is tagged "COD" and given the current user but
     * is not placed, so the user must tap a checkout button again. The code and response text are
     * shown in a toast.
     */
    @Override
    public void onPaymentError(int code, String response) {
        order.setLatLocation("COD");
        order.setUser(currentUser);
        try {
            Toast.makeText(this, "Payment failed: " + code + " " + response, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("", "Exception in onPaymentError", e);
        }
    }

}
