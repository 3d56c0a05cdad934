/*
 * Backs an admin list of home categories where each row shows the category image, its name and a
 * delete button. The image is loaded with Glide from the model's URL, or set to a fallback
 * drawable when the URL is null or empty. When a network is available, tapping the image shows a
 * confirmation dialog and then starts EditCategoryActivity with the model. Tapping delete, also
 * only when online, confirms and then removes the category. The list passed to the constructor is
 * shared by reference, so the removals made here also change the caller's list.
 */
package com.privomex.sujataro.adminadapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.privomex.sujataro.R;
import com.privomex.sujataro.admin.AdminHome;
import com.privomex.sujataro.admin.EditCategoryActivity;
import com.privomex.sujataro.model.CategoryHomeModel;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;

public class AdapterHomePics extends BaseAdapter {
	/**
	 * Assigned by reference, not copied, so remove() in deleteCategory changes the caller's list
	 * too, and getCount() follows it.
	 */
	private ArrayList<CategoryHomeModel> categoryArrayList;
	LayoutInflater inflater;
	/**
	 * Reassigned on every getView call to the holder of the row being bound; the click listeners
	 * do not read it, so it only matters during that call.
	 */
	ViewHolder holder = null;
	private Context context;

	/**
	 * Keeps the row's child views on the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	public class ViewHolder {

		ImageView pic;
		TextView categoryname;
		Button delpic;
	}

	public AdapterHomePics(Context context, ArrayList<CategoryHomeModel> categoryArrayList) {
		this.context = context;
		this.categoryArrayList = categoryArrayList;


		// The context must be an AdminHome, since its progress dialog is used when deleting.
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(final int position, View rowview, ViewGroup parent) {

		// A null rowview means there is no recycled row, so a new one is inflated and tagged with
		// a fresh holder. Otherwise the holder stored on the recycled row is reused.
		if (rowview == null) {

			holder = new ViewHolder();
			// The root is null and attachToRoot is false, so the ListView attaches the returned
			// row itself.
			rowview = inflater.inflate(R.layout.adapter_admin_category_pics, null,
					false);

			holder.pic = (ImageView) rowview.findViewById(R.id.pic);
			holder.delpic = (Button) rowview.findViewById(R.id.delpic);
			holder.categoryname = (TextView) rowview.findViewById(R.id.categoryname);


			rowview.setTag(holder);
		} else {
			holder = (ViewHolder) rowview.getTag();
		}
		final CategoryHomeModel categoryModel = categoryArrayList.get(position);
		try {
			// A null or empty URL both fall back to R.drawable.person; only a non-empty string
			// reaches Glide.
			if (categoryModel.getmImageCategoryHome() != null){
				if (categoryModel.getmImageCategoryHome().isEmpty()){
					holder.pic.setImageResource(R.drawable.person);
				}else {
					Glide.with(context).load(categoryModel.getmImageCategoryHome()).into(holder.pic);
				}
			}else {
				holder.pic.setImageResource(R.drawable.person);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
			holder.categoryname.setText(categoryModel.getmTextCategoryHome());
		}catch (Exception e){
			e.printStackTrace();
		}

		// The image view carries its row's position as a tag, and the click handler reads it back
		// from the view. Rebinding a recycled row overwrites the tag with the new position.
		holder.pic.setTag(position);
		try {
			holder.pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int position = (Integer) view.getTag();
					// When offline the tap is ignored, with no message shown.
					if (Utils.isNetworkAvailable(context)){
						CategoryHomeModel categoryHomeData = (CategoryHomeModel) getItem(position);
						showDialogForEdit(categoryHomeData,position);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			// A new listener replaces the old one on each bind; it uses the position captured by
			// this getView call.
			holder.delpic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (Utils.isNetworkAvailable(context)) {
						showDialog((CategoryHomeModel) getItem(position), position);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowview;
	}

	@Override
	public int getCount() {
		return categoryArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is just the index, so it changes when an earlier item is deleted.
		return position;
	}

	/**
	 * The host's progress dialog is shown first and hidden on every path below: storage success,
	 * storage failure, and the no-image case.
	 */
	private void deleteCategory(final CategoryHomeModel categoryModel,int pos){
		((AdminHome)context).showProgressDialog();
		if (categoryModel.getmImageCategoryHome() != null && !categoryModel.getmImageCategoryHome().isEmpty()){
			// The stored image URL is resolved to a Storage reference and deleted. The database
			// node and the list entry are removed only in the success callback, so a failed file
			// delete leaves the category in place.
			FirebaseStorage.getInstance().getReference().getStorage().getReferenceFromUrl(categoryModel.getmImageCategoryHome()).delete().addOnSuccessListener(new OnSuccessListener<Void>() {
				@Override
				public void onSuccess(Void aVoid) {
					Log.d("", "onSuccess: deleted file");
					Utils.getFirebaseDatabaseInstance().child("Categories").child(categoryModel.getUID()).removeValue();
					// pos is the index captured when the row was bound; removing index 2 of 5
					// shifts the old rows 3 and 4 to 2 and 3, and notifyDataSetChanged rebinds
					// them.
					categoryArrayList.remove(pos);
					notifyDataSetChanged();
					((AdminHome)context).hideProgressDialog();

				}
			}).addOnFailureListener(new OnFailureListener() {
				@Override
				public void onFailure(Exception exception) {
					Log.d("", "onFailure: did not delete file");
					((AdminHome)context).hideProgressDialog();
				}
			});
		}else {
			// With no image URL there is no file to delete, so the node and the list entry are
			// removed straight away.
			Utils.getFirebaseDatabaseInstance().child("Categories").child(categoryModel.getUID()).removeValue();
			categoryArrayList.remove(pos);
			notifyDataSetChanged();
			((AdminHome)context).hideProgressDialog();
		}
	}

	private void showDialog(final CategoryHomeModel categoryHomeModel, final int position){

		// Because setCancelable(false) is set, the dialog closes only through Yes or No; only Yes
		// calls deleteCategory.
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Are you sure you want to Delete Pic?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						deleteCategory(categoryHomeModel,position);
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

	/**
	 * Confirming here opens the category editor.
	 */
	private void showDialogForEdit(final CategoryHomeModel categoryHomeModel, final int position){

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Yes calls editCategory here, not deleteCategory.
		builder.setMessage("Are you sure you want to Delete Pic?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						editCategory(categoryHomeModel,position);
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

	private void editCategory(final CategoryHomeModel categoryHomeModel, final int position){
		// The model travels as the extra "modelSelected", and the activity is started from the
		// adapter's context.
		Intent intent = new Intent(context,EditCategoryActivity.class);
		intent.putExtra("modelSelected",categoryHomeModel);
		context.startActivity(intent);
	}
}
