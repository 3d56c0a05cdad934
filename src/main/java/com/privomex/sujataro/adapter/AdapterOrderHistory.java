/*
 * Fills each row of an order-history list from one PlaceOrder. A row shows a title built from the
 * order's products, the user's number and full name, the total amount, the order status, and the
 * first product's image loaded with Glide. Child views are looked up once per inflated row and
 * kept in a ViewHolder stored as the view's tag, so a recycled row skips findViewById. Each field
 * is set in its own try block, so a failure on one field (for example a null user) leaves only
 * that view holding its previous text while the rest are still set.
 */
package com.privomex.sujataro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.PlaceOrder;
import com.privomex.sujataro.model.Product;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterOrderHistory extends BaseAdapter {
    private Context context;
    private ArrayList<PlaceOrder> orderArrayList;
    /**
     * Shared field that each getView call overwrites, so it only ever refers to the row currently
     * being bound.
     */
    ViewHolder holder = null;
    LayoutInflater inflater;

    public class ViewHolder {
        TextView maintitle, desc, price, owner_name, status;
        CircleImageView profile_image;
    }

    public AdapterOrderHistory(Context context, ArrayList<PlaceOrder> orderArrayList) {
        this.context = context;
        this.orderArrayList = orderArrayList;
        // The inflater is fetched once from the context's system service and reused for every
        // newly inflated row.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return orderArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available; otherwise the ViewHolder saved
        // with setTag on inflation is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_testi, null, false);
            holder.maintitle = convertView.findViewById(R.id.maintitle);
            holder.desc = convertView.findViewById(R.id.desc);
            holder.price = convertView.findViewById(R.id.price);
            holder.owner_name = convertView.findViewById(R.id.owner_name);
            holder.status = convertView.findViewById(R.id.status);
            holder.profile_image = convertView.findViewById(R.id.profile_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position is in 0..getCount()-1, as the list passes it; any other value makes get throw.
        final PlaceOrder order = orderArrayList.get(position);

        // The text built here is never displayed; it only records whether any product name was
        // appended.
        String productNames = "";
        try {
            // If getFruitVegetable() throws (for example on null), the exception is caught and
            // productNames stays empty.
            for (int i = 0; i < order.getFruitVegetable().size(); i++) {
                productNames = productNames + order.getFruitVegetable().get(i).getProduct_name() + ", ";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // An empty productNames means the loop added nothing, so get(0) here throws when the
            // list is empty and the title keeps its recycled text. Any product at all gives "Total
            // Items:-" with the count, e.g. 3 products give "Total Items:-3".
            if (productNames.equalsIgnoreCase(""))
                holder.maintitle.setText(order.getFruitVegetable().get(0).getProduct_name());
            else
                holder.maintitle.setText("Total Items:-" + order.getFruitVegetable().size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A null user throws a NullPointerException, which is caught, so desc keeps whatever
            // text the recycled row had.
            holder.desc.setText(order.getUser().getNo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.price.setText(order.getTotalAmount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.owner_name.setText(order.getUser().getFullName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.status.setText(order.getOrderStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The row image is the first product's image_url. An empty or null product list throws
            // before Glide is called, so the image view is left unchanged.
            Glide.with(context).load(order.getFruitVegetable().get(0).getImage_url()).into(holder.profile_image);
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
}
