/*
 * Renders each product row of a catalog list: the name, a description cut to 50 characters, the
 * price and a struck-through MRP for the chosen pack size, an out-of-stock marker, an image, a
 * quantity spinner and an add button. A product's inventory maps a quantity label to a price
 * string. The chosen index, selectedPos, is stored on the Product itself, so the choice survives
 * row recycling. getView and logicOfSpinnerSelection both copy the chosen entry's prices and key
 * onto the Product. A spinner change goes through logicOfSpinnerSelection, which then calls
 * notifyDataSetChanged so getView redraws the row. Each clickable view carries its row index as a
 * string tag, and add taps go to addListener with that index.
 */
package com.privomex.sujataro.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.ZoomableImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdapterShowProducts extends BaseAdapter {
    private Context context;
    private ArrayList<Product> productArrayList;
    ViewHolder holder = null;
    /**
     * Stays null until setAddListener is called; add taps are ignored until then.
     */
    addProduct addListener = null;
    LayoutInflater inflater;

    public class ViewHolder {
        TextView maintitle, desc, mrp, owner_name, status, add;
        ImageView profile_image, outstock;
        Spinner quantity;
        TextView price;
    }

    public AdapterShowProducts(Context context, ArrayList<Product> productArrayList) {
        this.context = context;
        this.productArrayList = productArrayList;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return productArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return productArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_showproductswithspinner_new, null, false);
            holder.maintitle = convertView.findViewById(R.id.maintitle);
            holder.desc = convertView.findViewById(R.id.desc);
            holder.price = convertView.findViewById(R.id.price);
            holder.owner_name = convertView.findViewById(R.id.owner_name);
            holder.status = convertView.findViewById(R.id.status);
            holder.profile_image = convertView.findViewById(R.id.profile_image);
            holder.outstock = convertView.findViewById(R.id.outstock);
            holder.quantity = convertView.findViewById(R.id.spinner2);
            holder.add = convertView.findViewById(R.id.add);
            holder.mrp = convertView.findViewById(R.id.mrp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Product productsModel = productArrayList.get(position);
        try {
            holder.maintitle.setText(productsModel.getProduct_name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // For example, an 80-character description shows its first 50 characters plus "...",
            // 53 in all. A null description throws, which is caught, leaving the previous text.
            if (productsModel.getDescription().length() > 50) {
                holder.desc.setText(productsModel.getDescription().substring(0, 50) + "...");
            } else {
                holder.desc.setText(productsModel.getDescription());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The listener reads the row from the tag when clicked, so a recycled view always
            // opens the description of the position it was last bound to; for example, tag "4"
            // shows item 4's full text.
            holder.desc.setTag(position + "");
            holder.desc.setOnClickListener(v -> {
                int row = Integer.parseInt(v.getTag().toString());
                try {
                    showdailogDesc(((Product) getItem(row)).getDescription());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (productsModel.getInventory() != null) {
                // inventory value is either "price" or "mrp,price"
                Set<Map.Entry<String, String>> s = productsModel.getInventory().entrySet();
                // i counts entries in iteration order, and the entry whose index equals
                // selectedPos is the one shown. For example, with "500g"->"60,50" and
                // "1kg"->"110,95" and selectedPos 1, the row shows a struck "Rs 110" and a price
                // of "Rs 95".
                int i = 0;
                for (Map.Entry<String, String> m : s) {
                    String key = m.getKey();
                    String value = m.getValue();

                    String[] prices = value.split(",");

                    if (productsModel.getSelectedPos() == i) {

                        if (prices != null) {

                            // With two or more comma parts, the first is the MRP and the second
                            // the price, e.g. "120,99" gives MRP Rs 120 and price Rs 99. A single
                            // part such as "99" gives price Rs 99 and an empty MRP.
                            if (prices.length > 1) {
                                holder.mrp.setText("Rs " + prices[0]);
                                holder.mrp.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                holder.price.setText("Rs " + prices[1]);

                                productsModel.setSelectedMrpPrice(prices[0]);
                                productsModel.setSelectedPrice(prices[1]);
                            } else {
                                holder.mrp.setText("");
                                holder.price.setText("Rs " + value);
                                productsModel.setSelectedPrice(value);
                            }
                        } else {
                            holder.price.setText("Rs " + value);
                            productsModel.setSelectedPrice(value);
                        }

                        // The chosen key is stored so the spinner listener can tell a real change
                        // from a callback that only restores the current choice.
                        productsModel.setSelectedQuantity(key);
                        break;
                    }
                    i++;
                }

                // The spinner items are the keys taken from the same entry set in the same order.
                // Spinner index i therefore matches the i-th entry counted above, which is what
                // selectedPos relies on.
                List<String> quantities = new ArrayList<String>();

                for (Map.Entry<String, String> m : s) {
                    String key = m.getKey();

                    quantities.add(key);
                }

                productArrayList.set(position, productsModel);
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, quantities);
                holder.quantity.setAdapter(dataAdapter);
                holder.quantity.setTag(position + "");
                // Restoring the saved index on every bind can fire onItemSelected; the key check
                // below keeps that from calling logicOfSpinnerSelection again.
                holder.quantity.setSelection(productsModel.getSelectedPos());
                holder.quantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The row comes from the spinner's tag, not from the position captured at
                        // bind time.
                        int row = Integer.parseInt(adapterView.getTag().toString());
                        // Only a key different from the stored one triggers an update. Without
                        // this check, the notifyDataSetChanged inside logicOfSpinnerSelection
                        // would rebind, call setSelection and fire this callback again,
                        // repeatedly.
                        if (!productArrayList.get(row).getSelectedQuantity().equalsIgnoreCase(adapterView.getItemAtPosition(i).toString())) {
                            Log.e("bjh" + row, "vhv" + adapterView.getItemAtPosition(i).toString());
                            logicOfSpinnerSelection(row, "" + adapterView.getItemAtPosition(i), i);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only a stock of exactly 0 shows the marker; any other value, including a negative
            // one, hides it.
            if (productsModel.getStock() == 0) {
                holder.outstock.setVisibility(View.VISIBLE);
            } else {
                holder.outstock.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Glide.with(context).load(productsModel.getImage_url()).into(holder.profile_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            holder.profile_image.setTag(position + "");
            holder.profile_image.setOnClickListener(v -> {
                int row = Integer.parseInt(v.getTag().toString());
                try {
                    // Opens the zoomable image dialog with the tapped row's image_url.
                    showdailogImage(((Product) getItem(row)).getImage_url());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            holder.add.setTag(position + "");
            holder.add.setOnClickListener(v -> {
                // The listener receives the row index, not the Product.
                int row = Integer.parseInt(v.getTag().toString());
                if (addListener != null) {
                    addListener.onClick(row);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private Bitmap convertBase64ToBitmap(String encodedImageString) {
        byte[] decodeString = Base64.decode(encodedImageString.getBytes(), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodeString, 0, decodeString.length);
        return bitmap;
    }

    /**
     * Replaces the list reference held by the adapter, then redraws every visible row.
     */
    public void changeData(ArrayList<Product> productArrayList) {
        this.productArrayList = productArrayList;
        notifyDataSetChanged();
    }

    /**
     * row is the row in the list, quantity the chosen inventory key and position its index in
     * the spinner. Stores the key's price data and selection on the Product, then redraws the list so
     * the row shows the new prices.
     */
    private void logicOfSpinnerSelection(int row, String quantity, int position) {
        final Product productsModel = productArrayList.get(row);

        if (productsModel.getInventory() != null) {
            Set<Map.Entry<String, String>> s = productsModel.getInventory().entrySet();
            for (Map.Entry<String, String> m : s) {
                String key = m.getKey();
                String value = m.getValue();
                String[] prices = value.split(",");

                // Keys are matched ignoring case, and break keeps the first match only.
                if (key.equalsIgnoreCase(quantity)) {

                    if (prices != null) {
                        if (prices.length > 1) {
                            productsModel.setSelectedMrpPrice(prices[0]);
                            productsModel.setSelectedPrice(prices[1]);
                        } else {
                            productsModel.setSelectedPrice(value);
                        }
                    } else {
                        productsModel.setSelectedPrice(value);
                    }

                    productsModel.setSelectedQuantity(key);
                    // Storing the spinner index lets the next getView pick the same entry and
                    // restore the spinner to it.
                    productsModel.setSelectedPos(position);
                    productArrayList.set(row, productsModel);
                    break;
                }
            }
        }

        // This runs even when the inventory is null or no key matches; in that case the Product is
        // left unchanged and only the redraw happens.
        notifyDataSetChanged();
    }

    /**
     * Shows a titleless dialog whose zoomable view gets the image loaded by Picasso. A failure
     * while starting the load is caught by the inner block, so the dialog is still shown.
     */
    public void showdailogImage(String url) {
        try {
            Dialog mBottomSheetDialog = new Dialog(context);
            mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mBottomSheetDialog.setContentView(R.layout.custom_dailog);
            ZoomableImageView zoomageView = mBottomSheetDialog.findViewById(R.id.zoom_image);
            try {
                Picasso.get().load(url).into(zoomageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBottomSheetDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the full description text in a dialog.
     */
    public void showdailogDesc(String description) {
        try {
            Dialog mBottomSheetDialog = new Dialog(context);
            mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mBottomSheetDialog.setContentView(R.layout.custom_dailog_desc);
            // In this dialog's layout, the view with id zoom_image is a TextView.
            TextView descriptionView = mBottomSheetDialog.findViewById(R.id.zoom_image);
            try {
                descriptionView.setText(description);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBottomSheetDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for taps on a row's add button, given the row index.
     */
    public interface addProduct {
        public void onClick(int position);
    }

    public void setAddListener(addProduct addproduct) {
        this.addListener = addproduct;
    }
}
