/*
 * Lists Area entries by name, each with a delete button. Delete opens a confirmation dialog, and
 * on Yes the entry is removed from the list. The whole remaining list is then saved with Paper
 * under the key "prounits", and the view is refreshed. Nothing here checks for a network, and no
 * remote store is touched.
 */
package com.privomex.sujataro.adminadapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.privomex.sujataro.R;
import com.privomex.sujataro.model.Area;

import io.paperdb.Paper;

import java.util.ArrayList;

public class AdapterUnit extends BaseAdapter {
	/**
	 * Held by reference, so deletions also change the caller's list.
	 */
	private ArrayList<Area> unitArrayList;
	LayoutInflater inflater;
	ViewHolder holder = null;
	private Context context;

	/**
	 * Keeps the row's views on its tag so recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {

		ImageView pic;
		TextView categoryname;
		Button delpic;
	}

	public AdapterUnit(Context context, ArrayList<Area> unitArrayList) {
		this.context = context;
		this.unitArrayList = unitArrayList;


		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(final int position, View rowview, ViewGroup parent) {

		// A null rowview means a new row is inflated and tagged; otherwise the holder stored on
		// the recycled row is reused.
		if (rowview == null) {

			holder = new ViewHolder();
			rowview = inflater.inflate(R.layout.adapter_admin_units, null,
					false);

			holder.pic = (ImageView) rowview.findViewById(R.id.pic);
			holder.delpic = (Button) rowview.findViewById(R.id.delpic);
			holder.categoryname = (TextView) rowview.findViewById(R.id.categoryname);


			rowview.setTag(holder);
		} else {
			holder = (ViewHolder) rowview.getTag();
		}
		// Only the area name is bound to the row.
		final Area unit = unitArrayList.get(position);

		try{
			holder.categoryname.setText(unit.getAreaName());
		}catch (Exception e){
			e.printStackTrace();
		}

		try {
			// A new listener replaces the old one on each bind and uses the position captured in
			// this call.
			holder.delpic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showDialog((Area) getItem(position), position);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowview;
	}

	@Override
	public int getCount() {
		return unitArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return unitArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Removes by index; the area argument is not read.
	 */
	private void deleteUnit(Area area, int pos){
        unitArrayList.remove(pos);
		// Paper stores the whole current list under "prounits", replacing the previous value, so
		// with 3 units, deleting index 0 saves a list of 2.
		Paper.book().write("prounits",unitArrayList);
		notifyDataSetChanged();
	}

	private void showDialog(final Area unit, final int position){

		// Because setCancelable(false) is set, the dialog closes only through Yes or No.
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Are you sure you want to Delete?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						deleteUnit(unit,position);
						dialog.dismiss();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

}
