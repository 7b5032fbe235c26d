/*
 * Builds a cover-flow style menu control from the menu images in the atom's attribute, and opens a
 * child form when an item is tapped. createControl sizes the items, collects each entry's default
 * bitmap and menu key, hands the bitmaps to the inner adapter and then wires the click listener. A
 * click uses its position to index m_alPathKey, maps that key through m_hmKeyPath to a file name,
 * and opens the file through m_objDoc. The bitmap list and m_alPathKey are filled in the same
 * loop, so they must keep matching indices.
 */
package com.bralador.pqbos.topwebatom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bralador.lib.library.FileLib;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topwebatom.control.CoverFlowMenuofAtom;
import com.bralador.pqbos.topwebatom.data.MenuImageInfo;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class WebCoverFlowMenu extends WebBaseMenu {
	private CoverFlowMenuofAtom m_wndCoverFlow;
	private int m_nSize;
	private ArrayList<String> m_alPathKey;

	public WebCoverFlowMenu() {
	}

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	@Override
	protected View createControl(Context context) {
		// Item side length in pixels is the rectangle height times GraphicLib.s_fScale, less 5,
		// with the cast truncating the result; for example, height 100 at scale 1.5 gives 150 - 5
		// = 145.
		m_nSize = (int)(m_rc.getHeight() * GraphicLib.s_fScale) - 5;
		m_wndCoverFlow = new CoverFlowMenuofAtom(context);
		ImageAdapter adapter = new ImageAdapter(context);
		// This must run before setAdapter, because getCount reads the bitmap list; the same call
		// also fills m_alPathKey, which clickItem depends on.
		adapter.setBitmapArray(createWebMenuImage());
		m_wndCoverFlow.setAdapter(adapter);
		// A negative spacing makes neighbouring items overlap by 10 pixels.
		m_wndCoverFlow.setSpacing(-10);
		m_wndCoverFlow.setSelection(0, true);
		m_wndCoverFlow.setAnimationDuration(1000);
		m_wndCoverFlow.setLandStyle(getAttrib());
		// This must come after m_wndCoverFlow is assigned, since it attaches the click listener to
		// that control.
		initMenuOperation();
		return m_wndCoverFlow;
	}

	@Override
	public void createWindowAtom(Context context, ViewGroup rootLayout) {
		super.createWindowAtom(context, rootLayout);
	}

	/**
	 * An entry with no default image is skipped along with its key, so index i in both lists
	 * always refers to the same entry; an empty attribute array yields empty lists and a menu with
	 * no items.
	 */
	private ArrayList<Bitmap> createWebMenuImage() {
		m_alPathKey = new ArrayList<String>();
		ArrayList<Bitmap> alBitmapArray = new ArrayList<Bitmap>();
		CObArray arMenuImageInfo = ((WebCoverFlowMenuAttrib)getAttrib()).getMenuImageInfoArray();
		for (int i = 0; i < arMenuImageInfo.size(); i++) {
			MenuImageInfo objMenuInfo = (MenuImageInfo)arMenuImageInfo.getAt(i);
			Bitmap bitmap = objMenuInfo.getImageDefault();
			if (bitmap == null)
				continue;
			alBitmapArray.add(bitmap);
			m_alPathKey.add(objMenuInfo.getMenuKey());
		}
		return alBitmapArray;
	}

	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private ImageView[] mImages;
		private ArrayList<Bitmap> m_alBitmap;
		private FileInputStream fis;
		int mGalleryItemBackground;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		/**
		 * The list is kept by reference and must be set before the adapter is used, since getCount
		 * and getView read it without a null check.
		 */
		public void setBitmapArray(ArrayList<Bitmap> alBitmap) {
			m_alBitmap = alBitmap;
			mImages = new ImageView[m_alBitmap.size()];
		}

		public int getCount() {
			return m_alBitmap.size();
		}

		/**
		 * Both the item and its id are simply the position.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is created on every call; convertView is never reused.
			ImageView imageView = new ImageView(mContext);
			imageView.setImageBitmap(m_alBitmap.get(position));

			// Set the height and width of the coverFlow
			imageView.setLayoutParams(new Gallery.LayoutParams(m_nSize, m_nSize));

			// Set the scale type of the images to fit into the coverFlow
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			((BitmapDrawable)imageView.getDrawable()).setAntiAlias(true);

			return imageView;
		}

		/**
		 * Returns the scaling factor of the image at the position relative to the currently selected item.
		 * 
		 * @param offset
		 *            Offset from the currently selected item.
		 * @return Scaling factor.
		 */
		public float getScale(boolean focused, int offset) {
			// The scale halves with each step away from the selection: offset 0 gives 1, ±1 gives
			// 0.5 and ±2 gives 0.25; the focused flag does not affect the result.
			return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
		}
	}

	@Override
	public void moveControl(View wndAtom, Rectangle rcAtom) {
		super.moveControl(wndAtom, rcAtom);
	}

	@Override
	public void resetLayout(boolean bShowControl) {
		super.resetLayout(bShowControl);
		WebCoverFlowMenuAttrib objAttrib = (WebCoverFlowMenuAttrib)getAttrib();
	}

	@Override
	public void drawItem(Paint paint, Canvas canvas) {
		super.drawItem(paint, canvas);
	}

	private void initMenuOperation() {
		WebCoverFlowMenuAttrib objAttrib = (WebCoverFlowMenuAttrib)getAttrib();
		File filePath = new File(FileLib.getDeployDir(), objAttrib.getMenuPath());
		if (!filePath.exists()) {
		}
		m_wndCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clickItem(position);
			}
		});
	}

	/**
	 * nPosition comes from the gallery in adapter order and therefore indexes m_alPathKey
	 * directly; an empty key makes the click do nothing.
	 */
	private void clickItem(int nPosition) {
		String strMenuKey = m_alPathKey.get(nPosition);
		if (!StringLib.isEmpty(strMenuKey)) {
			String strFileName = m_hmKeyPath.get(strMenuKey);
			m_objDoc.openChildForm(strFileName, "");
		}
	}
}
