/*
 * Binds each AppReply in the list to a store_appreply_item row showing the author ID, date, grade
 * as a rating, and text. getView reuses convertView when given and inflates the layout otherwise.
 * It sets each child only if findViewById found it. For a null entry the row is returned
 * untouched, so a recycled view still shows the earlier reply.
 */
package com.bralador.pqandroid.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.store.entity.AppReply;

import java.util.ArrayList;

public class AppReplyAdapter extends ArrayAdapter {
	private ArrayList<AppReply> items;
	private Context context;

	public AppReplyAdapter(Context context, int textViewResourceId, ArrayList<AppReply> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService
			(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.store_appreply_item, null);
		}		
		AppReply appReply = items.get(position);
		if (appReply != null) {
			TextView ID = (TextView) v.findViewById(R.id.textView_AppReply_Id);
			TextView Date = (TextView) v.findViewById(R.id.textView_AppReply_Date);
			RatingBar Grade = (RatingBar) v.findViewById(R.id.ratingBar_AppReply_Grade);
			TextView Contents = (TextView) v.findViewById(R.id.textView_AppReply_Contents);
			
			if (ID != null) {
				ID.setText(appReply.getAppReplyID());
			}
			if (Date != null) {
				Date.setText(appReply.getAppReplyDate());
			}
			if(Grade != null){
				// The grade goes straight to setRating, so the rating bar's own star count and
				// step size decide how it appears.
				Grade.setRating(appReply.getAppReplyGrade());
			}
			if(Contents != null){
				Contents.setText(appReply.getrAppReplyContents());
			}
			
		}
		return v;
	}
}
