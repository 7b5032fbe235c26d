/*
 * A checkbox view bound to a Check atom and its CheckAttrib, which maps the checked state to two
 * configured strings. setOwnerAtom and setLandStyle must run first, because setTitle,
 * resetBackgroundResource, getRatio and setFocusControl read m_objAtom or m_objAttrrib without
 * null checks. setLandStyle applies the font, the title and a lightened text colour for disabled
 * controls. resetBackgroundResource builds the button's StateListDrawable, either from the
 * built-in on/off resources or from the attribute's images sized by getRatio. setValue and
 * getValue convert between a stored string and the checked state, and setFocusControl hands
 * document focus from the previously focused atom to this one.
 */
package com.bralador.pqbos.topatom.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.Check;
import com.bralador.pqbos.topatom.CheckAttrib;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Land;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topview.CheckBoxAtomView;
import com.bralador.pqcore.topapp.gdi.ObjectFont;
import com.bralador.pqcore.topapp.gdi.ObjectImage;

public class CheckofAtom extends CheckBoxAtomView implements TouchControl, ShapeControl
{
	private boolean m_bValueChange = false;
	/**
	 * Row and column stay -1 until setScrollPosition or setFocusControl assigns them;
	 * setFocusControl passes the row to the scroll atom as its selected row.
	 */
	private int m_nColIndex = -1;
	private int m_nRowIndex = -1;
	
	private Check m_objAtom;
	private CheckAttrib m_objAttrrib;

	private String m_strCheckValue;
	private String m_strUnCheckValue;

	/**
	 * Held only as an Activity reference; setFocusControl resets the padding only while this is
	 * still null.
	 */
	private Context m_objActivity;
	private int m_nPadding = 0;

	/**
	 * Set by setValue and cleared by refresh, so it records whether a value has been loaded since
	 * the last refresh.
	 */
	private boolean m_bLoadAfter = false;
	
	public CheckofAtom(Context objContext)
	{
		super(objContext);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The atom-aware overload of the base class runs before the standard CheckBox drawing, so
		// the framework's drawing comes second on the same canvas.
		super.onDraw(canvas, m_objAtom);
		super.onDraw(canvas);
	}

	public void setLandStyle(Attrib objAttrib)
	{
		// The cast throws ClassCastException if a different Attrib subtype is passed.
		m_objAttrrib = (CheckAttrib)objAttrib;

		int nFontKey = m_objAttrrib.getFontKey();

		ObjectFont objFont = m_objAttrrib.getFont(nFontKey);
		GraphicLib.setFontStyle(this, objFont);

		setSingleLine();
		setText(m_objAttrrib.getTitle());

		// A disabled control gets its font colour lightened by 20% per channel, clamped at 255:
		// for example 100 becomes 120 and 230 becomes 276, then 255. Black stays black, and
		// Color.rgb makes the result opaque.
		if (m_objAttrrib.isDisable() == true)
		{
			int nTextColor = objFont.getColor().getRGB();

			int r = Math.round(Color.red(nTextColor) * 1.2f);
			int g = Math.round(Color.green(nTextColor) * 1.2f);
			int b = Math.round(Color.blue(nTextColor) * 1.2f);

			r = r < 255 ? r : 255;
			g = g < 255 ? g : 255;
			b = b < 255 ? b : 255;
			
			nTextColor = Color.rgb(r, g, b);
			setTextColor(nTextColor);
		}
	}
	
	public String getTitle()
	{
		return (String)getText();
	}
	
	public void setTitle(String strTitle)
	{
		Scrollable objScrollable = m_objAtom.getScrollAtom();

		// Only an atom outside a scroll atom writes the title back into its attribute; inside a
		// scroll atom, only this view's text changes.
		if (objScrollable == null)
			m_objAttrrib.setTitle(strTitle);
		
		setText(strTitle);
	}
	
	public void setCheckAttrValue(String strCheckValue, String strUnCheckValue)
	{
		// setValue compares incoming strings against the check value, and getValue returns one of
		// these two strings.
		m_strCheckValue   = strCheckValue;
		m_strUnCheckValue = strUnCheckValue;
	}
	
	@Override
	public void resetBackgroundResource(Rect rcControl)
	{
		setBackground(null);
		
		// The drawables are scaled against a base height of 46: a control 92 pixels high gives a
		// scale of 2.0.
		float fScale = (float)rcControl.height() / 46f;

		m_nPadding = rcControl.height();
		
	    StateListDrawable objDrawable = new StateListDrawable();
	    
	    Drawable objDrawableCheckOn  = getResources().getDrawable(R.drawable.button_check_on);
	    Drawable objDrawableCheckOff = getResources().getDrawable(R.drawable.button_check_off);
	    Drawable objDrawableCheckOnDisable = getResources().getDrawable(R.drawable.button_check_on_enable);
	    Drawable objDrawableCheckOffDisable = getResources().getDrawable(R.drawable.button_check_off_enable);
	    
	    objDrawableCheckOn  = GraphicLib.getResizeDrawable(objDrawableCheckOn, fScale);
	    objDrawableCheckOff = GraphicLib.getResizeDrawable(objDrawableCheckOff, fScale);
	    objDrawableCheckOnDisable = GraphicLib.getResizeDrawable(objDrawableCheckOnDisable, fScale);
	    objDrawableCheckOffDisable = GraphicLib.getResizeDrawable(objDrawableCheckOffDisable, fScale);
		
	    // With no custom images, every state uses the built-in resources. StateListDrawable picks
	    // the first entry whose states match, so the two-state entries must stay ahead of the
	    // plain checked and unchecked fallbacks. Unchecked-and-pressed shows the "on" image.
	    if (m_objAttrrib.getCheckImageKey() == -1 && m_objAttrrib.getUncheckImageKey() == -1)
	    {
		    objDrawable.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_focused},objDrawableCheckOn);
		    objDrawable.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_pressed}, objDrawableCheckOn);
		    objDrawable.addState(new int[] {-android.R.attr.state_checked, android.R.attr.state_focused},objDrawableCheckOff);
		    objDrawable.addState(new int[] {-android.R.attr.state_checked, android.R.attr.state_pressed}, objDrawableCheckOn);
		    objDrawable.addState(new int[] {android.R.attr.state_checked, -android.R.attr.state_enabled}, objDrawableCheckOnDisable);
		    objDrawable.addState(new int[] {-android.R.attr.state_checked, -android.R.attr.state_enabled}, objDrawableCheckOffDisable);
		    objDrawable.addState(new int[] {android.R.attr.state_checked}, objDrawableCheckOn);
		    objDrawable.addState(new int[] {-android.R.attr.state_checked}, objDrawableCheckOff);
	    }
	    else
	    {
	    	int nCheckImageKey = m_objAttrrib.getCheckImageKey();
	    	int nUnCheckImageKey = m_objAttrrib.getUncheckImageKey();

	    	// Only when both keys are set does getRatio size images to the control height;
	    	// otherwise it sizes them from the font.
	    	boolean bCheckImageCells = nCheckImageKey > -1 && nUnCheckImageKey > -1 ? true : false;

    		// The checked entries use the custom bitmap only when the key is valid and the image
    		// exists; otherwise they fall back to the built-in "on" drawables.
    		if (-1 < nCheckImageKey)
    		{
    			ObjectImage objCheckImage = m_objAttrrib.getImage(nCheckImageKey);

    			if (objCheckImage != null)
    			{
    				Bitmap bitmapCheckImage = objCheckImage.getImage();
    				double dRatio = getRatio(bitmapCheckImage, bCheckImageCells);

    				int nWidth = (int)(bitmapCheckImage.getWidth() * dRatio);
    				int nHeight = (int)(bitmapCheckImage.getHeight() * dRatio);
    				
    				// Passing false for filter gives nearest-neighbour scaling. Width and height
    				// are truncated toward zero by the int cast.
    				Bitmap bitmapImage = Bitmap.createScaledBitmap(bitmapCheckImage, nWidth, nHeight, false);
    				
    				BitmapDrawable objBitmapDrawable = new BitmapDrawable(getContext().getResources(), bitmapImage);

    				objDrawable.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_focused},objBitmapDrawable);
    				objDrawable.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_pressed}, objBitmapDrawable);
    				objDrawable.addState(new int[] {-android.R.attr.state_checked, android.R.attr.state_pressed}, objBitmapDrawable);
    				objDrawable.addState(new int[] {android.R.attr.state_checked, -android.R.attr.state_enabled}, objBitmapDrawable);
    				objDrawable.addState(new int[] {android.R.attr.state_checked}, objBitmapDrawable);
    			}
    			else
    			{
    			    objDrawable.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_focused},objDrawableCheckOn);
    			    objDrawable.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_pressed}, objDrawableCheckOn);
    			    objDrawable.addState(new int[] {-android.R.attr.state_checked, android.R.attr.state_pressed}, objDrawableCheckOn);
    			    objDrawable.addState(new int[] {android.R.attr.state_checked, -android.R.attr.state_enabled}, objDrawableCheckOnDisable);
    			    objDrawable.addState(new int[] {android.R.attr.state_checked}, objDrawableCheckOn);	
    			}
    		}
    		else
    		{
    		    objDrawable.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_focused},objDrawableCheckOn);
    		    objDrawable.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_pressed}, objDrawableCheckOn);
    		    objDrawable.addState(new int[] {-android.R.attr.state_checked, android.R.attr.state_pressed}, objDrawableCheckOn);
    		    objDrawable.addState(new int[] {android.R.attr.state_checked, -android.R.attr.state_enabled}, objDrawableCheckOnDisable);
    		    objDrawable.addState(new int[] {android.R.attr.state_checked}, objDrawableCheckOn);	
    		}
    		
    		// The unchecked entries follow the same fallback. With a custom unchecked image, the
    		// disabled state reuses that same bitmap rather than a separate disabled image.
    		if (-1 < nUnCheckImageKey)
    		{
    			ObjectImage objUnCheckImage = m_objAttrrib.getImage(nUnCheckImageKey);
    			
    			if (objUnCheckImage != null)
    			{
    				Bitmap bitmapUnCheckImage = objUnCheckImage.getImage();
    				double dRatio = getRatio(bitmapUnCheckImage, bCheckImageCells);
    				
    				int nWidth = (int)(bitmapUnCheckImage.getWidth() * dRatio);
    				int nHeight = (int)(bitmapUnCheckImage.getHeight() * dRatio);
    				
    	    		Bitmap bitmapImage = Bitmap.createScaledBitmap(bitmapUnCheckImage, nWidth, nHeight, false);
    	    		BitmapDrawable objBitmapDrawable = new BitmapDrawable(getContext().getResources(), bitmapImage);

    	    		objDrawable.addState(new int[] {-android.R.attr.state_checked, android.R.attr.state_focused},objBitmapDrawable);
    	    		objDrawable.addState(new int[] {-android.R.attr.state_checked, -android.R.attr.state_enabled}, objBitmapDrawable);
    	    		objDrawable.addState(new int[] {-android.R.attr.state_checked}, objBitmapDrawable);
    			}
    			else
    			{
    				objDrawable.addState(new int[] {-android.R.attr.state_checked, android.R.attr.state_focused},objDrawableCheckOff);
    				objDrawable.addState(new int[] {-android.R.attr.state_checked, -android.R.attr.state_enabled}, objDrawableCheckOffDisable);
    				objDrawable.addState(new int[] {-android.R.attr.state_checked}, objDrawableCheckOff);	
    			}
    		}
    		else
    		{
				objDrawable.addState(new int[] {-android.R.attr.state_checked, android.R.attr.state_focused},objDrawableCheckOff);
				objDrawable.addState(new int[] {-android.R.attr.state_checked, -android.R.attr.state_enabled}, objDrawableCheckOffDisable);
				objDrawable.addState(new int[] {-android.R.attr.state_checked}, objDrawableCheckOff);	
    		}
	    }

	    setButtonDrawable(objDrawable);
	    // Runs after the drawable is installed, so the left padding is always the fixed 3 *
	    // s_fScale, whatever size the new drawable has.
	    resetPadding();
	}
	
	@Override
	public void setValue(String strValue)
	{
		// A null argument throws NullPointerException. Any string other than the check value,
		// including unknown ones, unchecks the box. If no check value was set, the box is never
		// checked.
		if (strValue.equals(m_strCheckValue) == true)
			setChecked(true);
		else
			setChecked(false);

		m_bLoadAfter = true;
	}

	public void refresh()
	{
		// Unchecks the box whatever values are configured.
		m_bLoadAfter = false;
		setChecked(false);
	}
	
	@Override
	public String getValue()
	{
		// Returns null for a state whose string was never set through setCheckAttrValue.
		if (isChecked() == true)
			return m_strCheckValue;
		else
			return m_strUnCheckValue;
	}
	
	public String getCheckValue()
	{
		return m_strCheckValue;
	}
	
	public String getUnCheckValue()
	{
		return m_strUnCheckValue;
	}
	
	public boolean isValueChanged()
	{
		return m_bValueChange;
	}
	
	@Override
	public void onDrawReport(Paint objPaint, Canvas canvas, Rect rcControl)
	{
	}

	@Override
	public void setScrollPosition(int nRowIndex, int nColIndex)
	{
		m_nRowIndex = nRowIndex;
		m_nColIndex = nColIndex;
	}

	@Override
	public int getScrollRowPos()
	{
		return m_nRowIndex;
	}

	@Override
	public int getScrollColPos()
	{
		return m_nColIndex;
	}
	
	@Override
	public void hideSoftInputWindow()
	{
	}

	public void setOwnerActivity(Activity objActivity)
	{
		m_objActivity = objActivity;
	}

	@Override
	public void setScrollRect(Rect rcControl)
	{
	}
	
	public void setFocusControl()
	{
		// First clears focus from the previously focused atom's view. For a scroll atom that is
		// the view at its selected row, or its focus control if there is none; otherwise it is the
		// Land's own alter view. This view itself is skipped.
		Atom objAtom = m_objAttrrib.getTargetAtom();
		LightJDoc objDocument = objAtom.getDocument();
		Atom objOldAtom = objDocument.getFocusAtom();
		
		if (objOldAtom instanceof Land)
		{
			View objControl = null;
			Scrollable objScrollable = objOldAtom.getScrollAtom();
				
			if (objScrollable != null)
			{
				objControl = objScrollable.getAlterView(objOldAtom, objScrollable.getSelectedRow());
				
				if (objControl == null)
					objControl = objScrollable.getFocusControl(objOldAtom);
			}
			else
				objControl = ((Land)objOldAtom).getAlterView();
			
			if (objControl != null && this != objControl)
			{
				if (objControl instanceof AlterView)
					((AlterView)objControl).resetFocusControl();
			}
		}

		Scrollable objScrollable = objAtom.getScrollAtom();
		
		if (objScrollable != null)
		{
			// An ExtensionScrollAtom recomputes the row from this view's position, replacing the
			// stored row index before it becomes the selected row.
			if (objScrollable instanceof ExtensionScrollAtom)
			{
				ExtensionScrollAtom objExtension = (ExtensionScrollAtom)objScrollable;
				m_nRowIndex = objExtension.getViewPosition(this);
			}
			
			objScrollable.setSelectedRow(m_nRowIndex);
		}

		if (m_objActivity == null)
		{
			resetPadding();
		}
		
		// The document's focus atom changes only after the old view is reset and the selected row
		// is updated.
		objDocument.setFocusAtom(objAtom);
	}

	public void resetPadding()
	{
		// For example, a scale of 1.5 gives 4.5, truncated to 4 pixels of left padding; the other
		// sides are set to zero.
		int nPadding = (int)(3 * GraphicLib.s_fScale);
		setPadding(nPadding, 0, 0, 0);
	}
	
	public void setOwnerAtom(Check objAtom)
	{
		m_objAtom = objAtom;
	}
	
	public String getVarName()
	{
		return m_objAtom.getVarName();
	}
	
	public Atom getAtom()
	{
		return m_objAtom;
	}
	
	/**
	 * With both custom images, returns the scaled control height over the bitmap height: a height
	 * of 20 at scale 2 over an 80-pixel bitmap gives 0.5. Otherwise, a wide bitmap gets the font
	 * size over its height. A tall or square bitmap gets three times the font size over its
	 * height, capped by the control height: for a font of 16, a control of 40 and a 60x60 bitmap,
	 * 48 is greater than 40, so the ratio is 40/60.
	 */
	public double getRatio(Bitmap objBitmap, boolean bCheckImageCells)
	{
		double dMax = 0d;
		double dMin = 0d;
		
		if (bCheckImageCells == true)
		{
			dMax = m_objAtom.getRect().getHeight() * GraphicLib.s_fScale;
			dMin = objBitmap.getHeight();
		}
		else
		{
			dMax = GraphicLib.getFontSize(m_objAtom.getAttrib().getFont(m_objAtom.getAttrib().getFontKey())) * 3f;
			double dRcHeight = m_objAtom.getRect().getHeight() * GraphicLib.s_fScale;

			if (objBitmap.getWidth() > objBitmap.getHeight())
			{
				dMax /= 3d;
				dMin = objBitmap.getHeight();
			}
			else
			{
				if (dMax > dRcHeight)
					return dRcHeight / objBitmap.getHeight();
				
				dMin = objBitmap.getHeight();
			}
		}

		return dMax / dMin;
	}
}
