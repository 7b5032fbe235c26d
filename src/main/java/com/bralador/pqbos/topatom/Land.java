/*
 * Land is a visual atom that pairs a main view (m_wndView) with an optional alternate view
 * (m_wndAlter), shows one while hiding the other, and applies the attribute's font to both. Script
 * access to its properties goes through get/set methods keyed by numeric ids. The overloads that
 * take a row index act on the per-row views of the enclosing scroll atom instead of this atom's
 * own view. Handled ids return 0 and unhandled ids return 3. get_WindowProperty also returns 7
 * when there is no attribute. serialSearch first rebuilds m_oaEqualRefVarAtom through
 * prepareSerialSearch, then pulls connect-search data from a source atom and pushes it into a
 * target Browse.
 */
package com.bralador.pqbos.topatom;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.control.AlterView;
import com.bralador.pqbos.topatom.control.ButtonofAtom;
import com.bralador.pqbos.topatom.control.CheckofAtom;
import com.bralador.pqbos.topatom.control.DateofAtom;
import com.bralador.pqbos.topatom.control.EditofAtom;
import com.bralador.pqbos.topatom.control.RadioofAtom;
import com.bralador.pqbos.topatom.extra.MultiList;
import com.bralador.pqbos.toplight.LightDMTView;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

import java.util.ArrayList;

public class Land extends Visual {
	/**
	 * When this is non-null it always gets the opposite visibility of the main view. It receives
	 * focus and font styling alongside or instead of the main view.
	 */
	protected AlterView m_wndAlter = null;
	private boolean m_bCreateFont = false;
	protected ArrayList<Atom> m_oaEqualRefVarAtom = new ArrayList<Atom>();

	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}

	@Override
	public View getAlterView() {
		return m_wndAlter;
	}
	@Override
	public void setFocusAtom(){
		// 다음 edit에
		if(m_wndAlter != null)
			m_wndAlter.setFocusControl();
		else{
			// With no alternate view of its own, focus goes to the alternate view of the scroll
			// atom's currently selected row.
			Scrollable scrollAtom = getScrollAtom();
			if(scrollAtom != null){
				try{
					// The cast fails if the row's view is not an AlterView. Exceptions from this
					// lookup are logged rather than thrown.
					AlterView view = (AlterView) scrollAtom.getAlterView(this, scrollAtom.getSelectedRow());
					if(view != null){
						view.setFocusControl();
					}
				}catch(Exception exception){
					Log.e("Land", "Error on setFocus on Land Atom : " + exception.getMessage());
				}
			}
		}

	}

	@Override
	public void setVisibility(boolean bShow) {
		// The main view takes bShow and the alternate view takes !bShow, so showing the control
		// hides the alternate view and the reverse.
		setVisibility(m_wndView, bShow);
		if(m_wndAlter != null)
			setVisibility(m_wndAlter, !bShow);
	}

	@Override
	public void resetLayout(boolean bShowControl) {
		super.resetLayout(bShowControl);

		if(m_wndAlter != null) {
			setVisibility(m_wndAlter, !bShowControl);
			// The alternate view is moved onto the same rectangle m_rc as the atom, so both views
			// occupy one area and only their visibility differs.
			moveControl(m_wndAlter, m_rc);
		}
		if(m_wndView != null) {
			// The main view's current state is passed back through setVisibility after the base
			// layout, which keeps it as it was.
			setVisibility(m_wndView, m_wndView.getVisibility() == View.VISIBLE);
		}

		resetFontStyle();
	}
	protected void resetFontStyle() {
		// Styling runs only when the main view is a TextView and the font key is non-negative. In
		// any other case neither view is touched.
		if(m_wndView != null && m_wndView instanceof TextView) {
			Attrib attrib = getAttrib();
			int nFontKey = attrib.getFontKey();
			if (-1 < nFontKey) {
				ObjectFont font = attrib.getFont(nFontKey);
				// Only the main view gets the disabled flag. The alternate view is styled with the
				// font alone.
				GraphicLib.setFontStyle((TextView) m_wndView, font, attrib.isDisable());

				if(m_wndAlter != null)
					GraphicLib.setFontStyle(m_wndAlter, font);
			}
		}
	}

	public int get_LabelProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		switch(wNameID) {
			case 279 : // label text
				// When there is no attribute, the title read falls back to the atom's value.
				if(getAttrib() != null) {
					pRetVal.setValue(((LabelAttrib)getAttrib()).getTitle());
				} else {
					pRetVal.setValue(getValue());
				}
				break;
			case 265 : // image path
				// This assumes m_pAttrib is a LabelAttrib, and any other type throws
				// ClassCastException.
				pRetVal.setValue(((LabelAttrib) m_pAttrib).getImagePath());
				break;
			case 203 : // control value
				pRetVal.setValue(getValue());
				break;
			default:
			{
				return 3;
			}
		}

		return 0;
	}

	public int get_LabelProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal, int nRow, View v) {
		switch(wNameID)
		{
			case 279 :
				// The row overload answers the title id only from a ButtonofAtom row view. For any
				// other view type pRetVal stays unset, yet 0 is still returned.
				if(v instanceof ButtonofAtom) {
					pRetVal.setValue(((ButtonofAtom)v).getText());
				}
				break;
			default:
			{
				return 3;
			}
		}

		return 0;
	}

	public int set_LabelProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
		switch(wNameID)
		{
			case 279 :
			case 203 : 
			{
				// Both the title id and the value id write through setValue, so setting the title
				// also changes the atom's value.
				setValue(pValue.toStringX());
				break;
			}
			case 265 :
			{
				((LabelAttrib) m_pAttrib).setImagePath(pValue.toStringX());
				break;
			}
			default:
			{
				return 3;
			}
		}

		return 0;
	}

	public int set_LabelProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) {
		switch(wNameID) {
			case 279 :
			// As in the overload without a row, the title and value ids go to this atom's
			// setValue.
			case 203 : {
				setValue(pValue.toStringX());
				break;
			}
			case 265 :
			{
				break;
			}
			default:
			{
				return 3;
			}
		}
		return 0;
	}

	public int get_WindowProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
		LandAttrib attrib = (LandAttrib)getAttrib();
		// A missing attribute returns 7 before the id is examined at all.
		if (attrib == null)
			return 7;

		switch (wNameID)
		{
			case 263 : { // back color
				int nBackColor = attrib.getBackColor().getRGB();
				pRetVal.setValue(nBackColor);
				break;
			}
			case 272 : { // fore color
				pRetVal.setValue(attrib.getForeColor().getRGB());
				break;
			}
			case 340 : { // border style
				// Stored border styles 0, 1 and 2 map to 1146, 1147 and 1148. Any other stored
				// value leaves pRetVal unset and still returns 0.
				switch (attrib.m_nBorderStyle)
				{
					case 0: pRetVal.setValue(1146); break;
					case 1: pRetVal.setValue(1147); break;
					case 2: pRetVal.setValue(1148); break;
				}
				break;
			}
			case 285 : { // flat style
				// Stored flat styles 0 to 3 map to 1123 to 1126, for example 2 gives 1125.
				// set_WindowProperty performs the reverse mapping.
				switch (attrib.m_flatStyle)
				{
					case 0: pRetVal.setValue(1123); break;
					case 1: pRetVal.setValue(1124); break;
					case 2: pRetVal.setValue(1125); break;
					case 3: pRetVal.setValue(1126); break;
				}
				break;
			}
			default:
			{
				return 3;
			}
		}

		return 0;
	}
	public int set_WindowProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {

		switch (wNameID)
		{
			case 263: {
				int nColor = pValue.toInt();
				LandAttrib attrib = (LandAttrib) getAttrib();
				Color color = new Color(nColor);
				
				// 컬러 값이 아닐 경우
				if(nColor == 0) {
					String strHexaColor = pValue.toStringX();
					if(-1 < strHexaColor.indexOf(getActivityContext().getString(R.string.msg_signatureactivity_3))){
						color = new Color(strHexaColor, true);
					}
				}
				attrib.setBackColor(color);
				
				break;
			} 
			case 272: {
				// 글자의 색을 변경함.
				View wndAtom = getAtomView();
				int nFontKey = m_pAttrib.getFontKey();
				// If the attribute has no font for its current key, nothing changes and 0 is still
				// returned.
				ObjectFont font = m_pAttrib.getFont(nFontKey);
				if(font == null)
					break;
				Font objFont = font.getFont();

			    String name = objFont.getName();
			    int size = objFont.getSize();
			    int style = objFont.getStyle();
				
				int nColor = pValue.toInt();
				Color color = new Color(nColor);
				
				ObjectFont objFontManager = new ObjectFont();

				// A new font keeps the old name, style and size and changes only the color.
				objFontManager.setFont(new Font(name, style, size));
				objFontManager.setColor(color);
				// The new font is registered to get a key. That key and the font replace the
				// attribute's font, so later reads of the font key see the colored font.
				nFontKey = getKeyFromGDIObj(objFontManager, 0);

				m_pAttrib.setFontKey(nFontKey);
				m_pAttrib.setFont(nFontKey, objFontManager);

				// Button styling goes to the inner button view. A DateofAtom also gets the land
				// style and a redraw. Other view types only get the attribute change.
				if(wndAtom instanceof EditofAtom){
					EditofAtom wndEdit = (EditofAtom)wndAtom;
					GraphicLib.setFontStyle(wndEdit, objFontManager);
				}else if(wndAtom instanceof ButtonofAtom){
					ButtonofAtom wndButton = (ButtonofAtom)wndAtom;
					GraphicLib.setFontStyle(wndButton.getButtonView(), objFontManager);
				}else if(wndAtom instanceof CheckofAtom){
					CheckofAtom wndCheck = (CheckofAtom)wndAtom;
					GraphicLib.setFontStyle(wndCheck, objFontManager);
				}else if(wndAtom instanceof RadioofAtom){
					RadioofAtom wndRadio = (RadioofAtom)wndAtom;
					GraphicLib.setFontStyle(wndRadio, objFontManager);
				}else if(wndAtom instanceof DateofAtom){
					DateofAtom wndDate = (DateofAtom)wndAtom;
					wndDate.setLandStyle(m_pAttrib);
					GraphicLib.setFontStyle(wndDate, objFontManager);
                    wndDate.invalidate();
				}

				break;
			}
			case 340: {
				LandAttrib objLand = (LandAttrib)getAttrib();
		        if (objLand == null)
				    break;

				// This reverses the get mapping: 1146, 1147 and 1148 store 0, 1 and 2. Unknown
				// values and a missing attribute leave the style as it is and return 0.
				int nBoderStyle = pValue.toInt();
				switch(nBoderStyle)
				{
					case 1146: 
						((LandAttrib)getAttrib()).m_nBorderStyle = 0; break;
					case 1147: 
						((LandAttrib)getAttrib()).m_nBorderStyle = 1; break;
					case 1148: 
						((LandAttrib)getAttrib()).m_nBorderStyle = 2; break;
				}
				break;
			}
			case 285: {
				LandAttrib objLand = (LandAttrib)getAttrib();
		        if (objLand == null)
				    break;

				int nFlagStyle = pValue.toInt();
				switch(nFlagStyle)
				{
					case 1123:
						((LandAttrib)getAttrib()).m_flatStyle = 0; break;
					case 1124: 
						((LandAttrib)getAttrib()).m_flatStyle = 1; break;
					case 1125: 
						((LandAttrib)getAttrib()).m_flatStyle = 2; break;
					case 1126: 
						((LandAttrib)getAttrib()).m_flatStyle = 3; break;
				}
				break;
			}
			default:
			{
				return 3;
			}
		}

		return 0;
	}
	public int set_WindowProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) {

		Scrollable wndScroll = getScrollAtom();
		// Outside a scroll atom every id returns 3.
		if(wndScroll == null)
			return 3;
		View wndAtom;
		// For an ExtensionScrollAtom, the row view is fetched with a false flag and recorded under
		// this atom's var name through addChangedPropertyView. This happens before the id is
		// checked, so it also happens for unhandled ids.
		if(wndScroll instanceof ExtensionScrollAtom){
			ExtensionScrollAtom wndExtensionScroll = (ExtensionScrollAtom)wndScroll;
			wndAtom = wndExtensionScroll.getAtomView(this, nScrollRowIndex, false);
			wndExtensionScroll.addChangedPropertyView(nScrollRowIndex, getVarName(), wndAtom);
		}else{
			wndAtom = wndScroll.getAtomView(this, nScrollRowIndex);
		}

		switch (wNameID)
		{
			case 272: {
				// 글자의 색을 변경함.
				if(wndAtom != null){
					// A recolored font is built as in the overload without a row, but it is never
					// registered in the shared attribute. Only this row's view changes.
					int nFontKey = m_pAttrib.getFontKey();
					ObjectFont font = m_pAttrib.getFont(nFontKey);
					if(font == null)
						break;
					Font objFont = font.getFont();

				    String name = objFont.getName();
				    int size = objFont.getSize();
				    int style = objFont.getStyle();
					
					int nColor = pValue.toInt();
					Color color = new Color(nColor);
					
					ObjectFont objFontManager = new ObjectFont();
					objFontManager.setFont(new Font(name, style, size));
					objFontManager.setColor(color);
					
					if(wndAtom instanceof EditofAtom){
						EditofAtom wndEdit = (EditofAtom)wndAtom;
						GraphicLib.setFontStyle(wndEdit, objFontManager);
					}else if(wndAtom instanceof ButtonofAtom){
						ButtonofAtom wndButton = (ButtonofAtom)wndAtom;
						GraphicLib.setFontStyle(wndButton.getButtonView(), objFontManager);
					}else if(wndAtom instanceof CheckofAtom){
						CheckofAtom wndCheck = (CheckofAtom)wndAtom;
						GraphicLib.setFontStyle(wndCheck, objFontManager);
					}else if(wndAtom instanceof RadioofAtom){
						RadioofAtom wndRadio = (RadioofAtom)wndAtom;
						GraphicLib.setFontStyle(wndRadio, objFontManager);
					}
				}

				break;
			}
			case 263:
			{
				int nColor = pValue.toInt();
				Color color = new Color(nColor);

				// 컬러 값이 아닐 경우
				if(nColor == 0) {
					String strHexaColor = pValue.toStringX();
					color = new Color(strHexaColor, true);
				}

				if(wndScroll != null) {
					View wndAlter = wndScroll.getAlterView(this, nScrollRowIndex);

					if (wndAlter != null) {
						// The row's alternate view gets the color as both filter and background.
						// The row's atom view gets it as background, and an EditofAtom is also
						// invalidated.
						AlterView alter = (AlterView) wndAlter;
						alter.setFilterColor(color.getRGB());
						alter.setBackgroundColor(color.getRGB());
					}
					if (wndAtom != null) {
						wndAtom.setBackgroundColor(color.getRGB());
						if (wndAtom instanceof EditofAtom)
							wndAtom.invalidate();
					}
				}
				break;
			}
			case 113:
			{
				// The font is looked up through the key in the row's look attribute, not this
				// atom's own key. If no font exists for that key, nothing changes.
				LandAttrib objLandAttrib = (LandAttrib)wndScroll.getLookAtomAttrib(this, nScrollRowIndex);
				m_pAttrib.getGDIManager().getGDIFontMap().size();

				int nCurFontKey = objLandAttrib.getFontKey();
				ObjectFont objCurFont = m_pAttrib.getFont(nCurFontKey);
				if(objCurFont == null)
					break;
				Font objFont = objCurFont.getFont();

			    String name = objFont.getName();
			    int size = objFont.getSize();
			    int style = objFont.getStyle();
				
				int nColor = 0;
				Color newColor = null;
				if(wNameID == 113)
				{
					nColor = pValue.toInt();
					newColor = new Color(nColor);
				}
				
				ObjectFont objCurNewFont = new ObjectFont();
				objCurNewFont.setFont(new Font(name, style, size));
				objCurNewFont.setColor(newColor);
				
				boolean bInputAttrib = m_pAttrib instanceof InputAttrib;
				
				if(wndScroll != null) {
					// 변경된 Row의 Atom이 AlterView 상태일 경우에는 Text의 컬러를 바로 변경함.
					View wndAlter = wndScroll.getAlterView(this, nScrollRowIndex);
					
					if(wndAlter != null)
						((AlterView)wndAlter).setTextColor(nColor);
					// The row's atom view must be a TextView here. The integer color is applied
					// directly to both row views.
					if(wndAtom != null)
						((TextView)wndAtom).setTextColor(nColor);
				}
				break;
			}
			default:
			{
				return 3;
			}
		}

		return 0;
	}

    public int raw_LandAction(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        switch (wNameID) {
            case 344: // enable
                // In Land itself, enable and refresh return false. pRetVal receives whatever the
                // running implementation returns.
                pRetVal.setValue(enable(true, true));
                break;
            case 345: // refresh
                pRetVal.setValue(refresh());
                break;
            default:
                return 3;
        }
        return 0;
    }

	public boolean enable(boolean bShow, boolean bFocus){return false;}
	public boolean refresh(){return false;}
	public void prepareSerialSearch()
	{
		// The list is rebuilt from scratch on every call, so atoms removed from the document drop
		// out.
		m_oaEqualRefVarAtom.clear();

		CObArray objViewList = m_objDoc.getViewList();
		int nViewX = objViewList.getCount();
		for(int nViewN = 0;nViewN < nViewX;nViewN++)
		{
			// Every view in the list is cast to LightDMTView. Null atoms and atoms with an empty
			// reference variable are skipped.
			LightDMTView objView = (LightDMTView)objViewList.get(nViewN);
			MultiList objAtomList = objView.getAtomList();
			int nAtomX = objAtomList.getCount();
			for(int nAtomN = 0;nAtomN < nAtomX;nAtomN++)
			{
				Atom objAtom = (Atom)objAtomList.get(nAtomN);
                if(objAtom == null) continue;
				Attrib objAttrib = objAtom.getAttrib();
				String strRefVar = objAttrib.getRefProperVar();
				if(StringLib.isEmpty(strRefVar))
					continue;

				// The value is normalized with kissSerialParsing and then
				// kissSerialRollBackParsing, the same way serialSearch does it, before the marker
				// is searched.
				strRefVar = StringLib.kissSerialParsing(strRefVar);
				strRefVar = StringLib.kissSerialRollBackParsing(strRefVar);
				
				// The marker must appear after at least one character. For example, "grid.@연결검색"
				// is kept, while a value that starts with the marker is not.
				if(0 < strRefVar.indexOf("@연결검색"))
					m_oaEqualRefVarAtom.add(objAtom);
			}
		}
	}
	public void serialSearch(int nScrollRow) {
		// The list of marked atoms must be current before the Combo, Radio and Check branch below
		// reads it.
		prepareSerialSearch();

		LandAttrib objAttribToSaveData = (LandAttrib)getAttrib(false);
		String strRefVar = objAttribToSaveData.getRefProperVar();
		// The search stops here if this atom's own reference variable is empty or lacks the
		// marker.
		if(strRefVar.length() == 0)
			return;
		strRefVar = StringLib.kissSerialParsing(strRefVar);
		strRefVar = StringLib.kissSerialRollBackParsing(strRefVar);
		
		if(strRefVar.indexOf("@연결검색") <= -1)
			return;

		// Only the text before the first '.' is kept as the target variable name, so "grid.@연결검색"
		// gives "grid".
		strRefVar = strRefVar.substring(0, strRefVar.indexOf("."));

		CObArray objDataArray = new CObArray();
		// The source atom is the one named by this attribute's proper variable. Its type decides
		// which branch gathers data.
		Atom objAtomRetrieve = getDocument().getAtomByVarName(objAttribToSaveData.getProperVar());
		if(objAtomRetrieve instanceof Browse) {
			((Browse)objAtomRetrieve).getConnectSearchData(objDataArray, nScrollRow, null, null);

			Atom objAtomTarget = getDocument().getAtomByVarName(strRefVar);
			if (objAtomTarget instanceof Browse) {
				Browse b = (Browse) objAtomTarget;
				if (objDataArray.getSize() > 0)
					b.setConnectSearchData(objDataArray);
			}
		}
		if (objAtomRetrieve instanceof Combo || objAtomRetrieve instanceof Radio || objAtomRetrieve instanceof Check){
			Atom objAtomTarget = getDocument().getAtomByVarName(strRefVar);
			if (objAtomTarget instanceof Browse) {
				Browse b = (Browse) objAtomTarget;
				// 연결검색 참조 변수가 선언된 모든 Atom의 연결검색 데이터를 모은다.
				for(Atom objEqRefAtom : m_oaEqualRefVarAtom)
				{
					// The target Browse gathers data for each marked atom into one shared array,
					// passing row -1, the atom's normalized reference variable name and the atom
					// itself.
					b.getConnectSearchData(objDataArray, -1, StringLib.kissSerialRollBackParsing(StringLib.kissSerialParsing(objEqRefAtom.getRefVarName())), objEqRefAtom);
				}
				if (objDataArray.getSize() > 0)
					b.setConnectSearchData(objDataArray);
			}
		}
	}
}
