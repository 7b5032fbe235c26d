/*
 * Fills a store_product_item row for each StoreProduct: icon, name, summary, seller, rating, and a
 * price or status label. getView reuses convertView when given and sets each child only if the
 * layout contains it. It then calls setUpdateText to choose the label and the point icon. The
 * premium flag given at construction hides the rating bar and point icon and changes the label
 * shown for free items.
 */
package com.bralador.pqandroid.store.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.EnvManager;
import com.bralador.pqandroid.store.entity.StoreProduct;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.util.ArrayList;

public class AppAdapter extends ArrayAdapter {
	private ArrayList<StoreProduct> items;
	private Context m_Context;
	private boolean m_bpremium = false; // 프리미엄 여부
	
	public AppAdapter(Context context, int textViewResourceId, ArrayList<StoreProduct> items, boolean bpremium) {
		super(context, textViewResourceId, items);
		this.items = items;
		m_Context = context;
		m_bpremium = bpremium;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)m_Context.getSystemService
			(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.store_product_item, null);
		}		
		StoreProduct product = items.get(position);
		if (product != null) {
			ImageView imgIcon = (ImageView) v.findViewById(R.id.App_Icon);
			TextView tvAppName = (TextView) v.findViewById(R.id.AppNameTextView);
			TextView tvAppSummary = (TextView) v.findViewById(R.id.AppSummaryTextView);
			TextView tvAppId = (TextView) v.findViewById(R.id.AppIdTextView);
			TextView tvAppPrice = (TextView) v.findViewById(R.id.AppPriceTextView);
			ImageView pointItemImg = (ImageView) v.findViewById(R.id.pointItemImageView);
			RatingBar ratingBar = (RatingBar) v.findViewById(R.id.ratingBar_App_Item);
			Bitmap bitmapIcon = product.getBitmapIconFile();
			
			// Bitmaps 1 pixel wide or narrower are not shown. The ImageView then keeps its earlier
			// image, which in a recycled row belongs to another product.
			if ((null != bitmapIcon) && (1 < bitmapIcon.getWidth())) {				
				imgIcon.setImageBitmap(product.getBitmapIconFile());
			}
			if (tvAppName != null) {
				tvAppName.setText(product.getProductName());
			}
			if (tvAppSummary != null) {
				tvAppSummary.setText(product.getSummary());
			}
			if (tvAppId != null) {
				String strSellerID = product.getSellerID();					
				// Seller IDs containing "@" show only the part before the first "@", so "abc@x"
				// becomes "abc".
				if (-1 < strSellerID.indexOf("@")) {
					tvAppId.setText(strSellerID.substring(0, strSellerID.indexOf("@")));			
				} else {
					tvAppId.setText(strSellerID);
				}
			}
			if (tvAppPrice != null) {
				setUpdateText(product,tvAppPrice, pointItemImg);
			}
			if(ratingBar != null){
				// The rating string is parsed with Float.parseFloat, so a null or non-numeric
				// value throws out of getView.
				ratingBar.setRating(Float.parseFloat(product.getRatingValue()));
			}
			if(m_bpremium){ //프리미엄일 경우 평점 비표시
				if(null != ratingBar){
					ratingBar.setVisibility(View.GONE);
				}
			}
			
		}
		return v;
	}
	private void setUpdateText(StoreProduct product, TextView tvAppPrice, ImageView pointItemImg) {
		double dServerVer = 0, dLocalVer = 0;
		try {
			dServerVer = TypeX.toDouble(product.getVersion());
		} catch (Exception e) {
			e.printStackTrace();
		}
		String strLocalVersion = (new EnvManager()).initStoreProperties(FileLib.getDeployDir(),product.getFileName());
		dLocalVer = TypeX.toDouble(strLocalVersion);
				boolean bExistFile = false;
				// On a file-name match, a server version at or below the local one gives the
				// up-to-date label, and a higher one gives the update label.
				for (String strUpdateData : new ArrayList<String>()) {
					if (strUpdateData.equals(product.getFileName())) {
						// 최신버전이면 최신 적용버전
						if (dServerVer <= dLocalVer) {
							tvAppPrice.setText(m_Context.getText(R.string.msg_appadapter_1).toString());
						} else {
							// 업데이트가능버젼이면 업데이트 버젼
							tvAppPrice.setText(m_Context.getText(R.string.msg_appadapter_2).toString());
						}
						bExistFile = true;
						break;
					}
				}
				// Point-icon visibility is set only inside this branch, so a row that takes the
				// version branch keeps the icon state of its recycled view.
				if (bExistFile == false) {
					String strSellingPrice = product.getSellingPrice();
					// 가격이 0일때
					if (strSellingPrice.equals("0")) {
						if(true == m_bpremium){
							tvAppPrice.setText(m_Context.getText(R.string.msg_appadapter_3).toString());
						}else{
							tvAppPrice.setText(m_Context.getText(R.string.msg_appadapter_4).toString());
						}
						
						
						// An empty DV_TooL keeps the free label; only a non-empty value lacking
						// "m-Biz" blanks it.
						if(!product.getDV_TooL().contains("m-Biz")){
							// m-Biz 이외의 도구로 만든 앱은 가격 표시 안 함
							if (!StringLib.isEmpty(product.getDV_TooL())) {
									tvAppPrice.setText("");
							}
						}
					} else {
						tvAppPrice.setText("￦" + strSellingPrice);
					}
				
			//포인트 적립 여부
			if (product.getEnablePoint().equals("-1")) { // 포인트 적립 가능한 APP
				pointItemImg.setVisibility(View.VISIBLE);
			}else{ // 적립 불가능한 APP
				pointItemImg.setVisibility(View.GONE);
			}
			
			// This check comes after the EnablePoint check, so premium lists hide the point icon
			// whatever that value is.
			if(m_bpremium){ //PREMIUM
				pointItemImg.setVisibility(View.GONE);
			}
				}
	}
}
