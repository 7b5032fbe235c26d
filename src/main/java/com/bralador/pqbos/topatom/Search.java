/*
 * A search atom built on See: createControl makes a SearchofAtom view that opens a search dialog
 * when clicked. The atom's on-screen box is replaced by a fixed, scale-dependent size whose width
 * depends on the device language. Script access goes through getProperty, setProperty and action,
 * which map short alias IDs onto their full property IDs and hand them to the item, GDI, reference
 * and atom property routines. The condition property returns a query string built from a
 * caller-supplied list of where entries.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.topatom.control.SearchofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.ArrayList;
import java.util.Locale;

//-------------------------------------------------------------------------
// class : Search
//-------------------------------------------------------------------------
public class Search extends See {

    //---------------------------------------------------------------------
    // 멤버 변수
    //---------------------------------------------------------------------
    protected SearchofAtom  m_wndSearch;

    //---------------------------------------------------------------------
    //	Serialization
    //---------------------------------------------------------------------
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    //-----------------------------------------------------------------
    //	함수 이름	:	createControl
    //	함수 기능	:	그래픽 객체의 Windows의 뷰 생성하는 함수(순수가상함수이므로 파생클래스에서 재정의해야 함)
    //	함수 인자	:
    //-----------------------------------------------------------------
    @Override
    protected View createControl(Context context) {
        // The view receives the document's action manager and file path. The listener is attached
        // only after the view exists, because setEventListner dereferences m_wndSearch.
        m_wndSearch = new SearchofAtom(context, m_objDoc.getActionManager(), m_objDoc.getFilePath());
        m_wndSearch.setLandStyle(getAttrib());

        //이벤트 처리
        setEventListner();

        return m_wndSearch;
    }

    @Override
    public void moveControl(View wndAtom, Rectangle rcAtom) {
        super.moveControl(wndAtom, rcAtom);
    }

    @Override
    public void onDestroyProc() {
        super.onDestroyProc();

        // The base class is torn down first. m_wndSearch must already have been created by
        // createControl, or this call fails on null.
        m_wndSearch.onDestroyProc();
    }

    /**
     * Each click opens the search dialog with the document's activity context, not the view's
     * context.
     */
    protected void setEventListner()
    {
        m_wndSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                m_wndSearch.showSearchDialog(m_objDoc.getActivityCtx());
            }
        });
    }


    /**
     * Keeps the top-left corner of rcView and replaces its size with a fixed box scaled by
     * GraphicLib.s_fScale. Example: with a scale of 2.0, a Korean display language gives 254 by 64
     * pixels and any other language gives 360 by 64.
     */
    protected Rect getNormalizeRect(Rect rcView) {
        Rect rcValue = new Rect();
        Locale locale = null;
        String strLangName = "";
        int nW = 0, nH = 0;

        locale = MessageDialog.s_objModelContext.getResources().getConfiguration().locale;
        strLangName = locale.getDisplayLanguage();

        // The language is matched by its display name, in either English or Korean form, as
        // returned for the model context's current locale.
        if(strLangName.equals("Korean") || strLangName.equals("한국어"))
            nW = (int)(127.0 * GraphicLib.s_fScale);
        else
            nW = (int)(180.0 * GraphicLib.s_fScale);

        nH = (int)(32.0 * GraphicLib.s_fScale);

        rcValue.left = rcView.left;
        rcValue.top = rcView.top;
        rcValue.right = rcValue.left + nW;
        rcValue.bottom = rcValue.top + nH;

        return rcValue;
    }

    /**
     * Overwrites rcView in place with the normalized box.
     */
    public void setNormalizeRect(Rect rcView) {
        rcView.set(getNormalizeRect(rcView));
    }

    /**
     * Hit testing uses the normalized box, so touches outside the fixed-size area miss even when
     * they lie inside rcView.
     */
    public boolean isHitTestAtomRect(Rect rcView, int nX, int nY) {
        Rect rc = getNormalizeRect(rcView);
        return super.isHitTestAtomRect(rc, nX, nY);
    }

    public void createWindowAtom(Context context, ViewGroup rootLayout) {
        super.createWindowAtom(context, rootLayout);
    }

    /**
     * Acts only when showing, when the view exists and when the attribute is marked hidden; a call
     * with false changes nothing here.
     */
    public void setVisibility(boolean bShow) {
        if(bShow) {
            if(m_wndView != null) {
                if(getAttrib().isHidden())
                    setVisibility(m_wndView, bShow);
            }
        }

    }

    // 별칭 속성 ID 는 대응하는 속성 ID 로 처리한다.
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal, ArrayList<String[]> alWhere) {
        // 3 is the result for any ID without a case below, such as 7, 11 or 12. An alias and its
        // full ID reach the same routine with the full ID, so 2 and 308 both call
        // get_ItemProperty(308).
        int wRetCode = 3;

        switch(wNameID) {
            case 0:
            case 203:
                wRetCode = get_Value(pvaArgs, pRetVal);
                break;

            case 1:
            case 307:
                wRetCode = get_ItemProperty(307, pvaArgs, pRetVal);
                break;
            case 2:
            case 308:
                wRetCode = get_ItemProperty(308, pvaArgs, pRetVal);
                break;
            case 3:
            case 309:
                wRetCode = get_ItemProperty(309, pvaArgs, pRetVal);
                break;
            case 4:
            case 310:
                wRetCode = get_ItemProperty(310, pvaArgs, pRetVal);
                break;
            case 5:
            case 350:
                wRetCode = get_ItemProperty(350, pvaArgs, pRetVal);
                break;
            case 6:
            case 351:
                wRetCode = get_ItemProperty(351, pvaArgs, pRetVal);
                break;

            case 8:
            case 286:
                wRetCode = get_GdiProperty(286, pvaArgs, pRetVal);
                break;
            case 9:
            case 287:
                wRetCode = get_GdiProperty(287, pvaArgs, pRetVal);
                break;
            case 10:
            case 253:
                wRetCode = get_GdiProperty(253, pvaArgs, pRetVal);
                break;

            case 13:
            case 302:
                wRetCode = get_RefProperty(302, pvaArgs, pRetVal);
                break;
            case 14:
            case 303:
                wRetCode = get_RefProperty(303, pvaArgs, pRetVal);
                break;
            case 15:
            case 304:
                wRetCode = get_RefProperty(304, pvaArgs, pRetVal);
                break;

            case 16:
            case 251:
                wRetCode = get_AtomProperty(251, pvaArgs, pRetVal);
                break;
            case 17:
            case 300:
                wRetCode = get_AtomProperty(300, pvaArgs, pRetVal);
                break;
            case 18:
            case 301:
                wRetCode = get_AtomProperty(301, pvaArgs, pRetVal);
                break;

            case 19:
            case 486:
                // The where list is used only on this path, to build the returned query.
                wRetCode = raw_Condition(pvaArgs, pRetVal, true, alWhere);
                break;

            default: break;
        }

        return wRetCode;
    }

    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        // Unlike getProperty, this method handles 12 and 288, while 0 and 203 fall through to the
        // default 3. Item properties and 302 go to set_NULL_EX rather than to a setter.
        int wRetCode = 3;
        switch(wNameID) {
            case 1:
            case 307:
                wRetCode = set_NULL_EX(307, pvaArgs, pRetVal);
                break;
            case 2:
            case 308:
                wRetCode = set_NULL_EX(308, pvaArgs, pRetVal);
                break;
            case 3:
            case 309:
                wRetCode = set_NULL_EX(309, pvaArgs, pRetVal);
                break;
            case 4:
            case 310:
                wRetCode = set_NULL_EX(310, pvaArgs, pRetVal);
                break;
            case 5:
            case 350:
                wRetCode = set_NULL_EX(350, pvaArgs, pRetVal);
                break;
            case 6:
            case 351:
                wRetCode = set_NULL_EX(351, pvaArgs, pRetVal);
                break;

            case 8:
            case 286:
                wRetCode = set_GdiProperty(286, pvaArgs, pRetVal);
                break;
            case 9:
            case 287:
                wRetCode = set_GdiProperty(287, pvaArgs, pRetVal);
                break;
            case 10:
            case 253:
                wRetCode = set_GdiProperty(253, pvaArgs, pRetVal);
                break;
            case 12:
            case 288:
                wRetCode = set_GdiProperty(288, pvaArgs, pRetVal);
                break;

            case 13:
            case 302:
                wRetCode = set_NULL_EX(302, pvaArgs, pRetVal);
                break;
            case 14:
            case 303:
                wRetCode = set_RefProperty(303, pvaArgs, pRetVal);
                break;
            case 15:
            case 304:
                wRetCode = set_RefProperty(304, pvaArgs, pRetVal);
                break;

            case 16:
            case 251:
                wRetCode = set_AtomProperty(251, pvaArgs, pRetVal);
                break;
            case 17:
            case 300:
                wRetCode = set_AtomProperty(300, pvaArgs, pRetVal);
                break;
            case 18:
            case 301:
                wRetCode = set_AtomProperty(301, pvaArgs, pRetVal);
                break;

            case 19:
            case 486:
                // Setting the condition passes false, so raw_Condition writes nothing and returns
                // 0.
                wRetCode = raw_Condition(pvaArgs, pRetVal, false, null);
                break;

            default: break;
        }
        return wRetCode;
    }

    /**
     * Actions share the getter's dispatch but pass no where list, so the condition action yields
     * an empty string.
     */
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        return getProperty(wPropID, pvaArgs, pRetVal, null);
    }

    /**
     * Always returns 0. pRetVal is set only when bGet is true, either to the built query or to an
     * empty string when alWhere is null.
     */
    private int raw_Condition(CVariantX[] pvaArgs, CVariantX pRetVal, boolean bGet, ArrayList<String[]> alWhere) {
        int wError = 0;

        if(bGet)
            pRetVal.setValue(alWhere != null ? getSearchQuery(alWhere) : "");

        return wError;
    }

    /**
     * Concatenates element 0 and element 2 of each entry in list order, adding a space between
     * them only when StringLib reports element 0 as non-empty; element 1 is not read. Example:
     * {"AND", x, "B=2"} adds "AND B=2", while {"", x, "A=1"} adds "A=1".
     */
    private String getSearchQuery(ArrayList<String[]> alWhere) {
        String strQuery = "";

        for (int nIndex = 0; nIndex < alWhere.size(); nIndex++) {
            String[] strWhere = alWhere.get(nIndex);

            // Each entry must hold at least three elements, or indexing element 2 throws.
            if (StringLib.isEmpty(strWhere[0])) strQuery += strWhere[0] + strWhere[2];
            else strQuery += strWhere[0] + " " + strWhere[2];
        }

        return strQuery;
    }

    /**
     * Returns 0 without writing to pRetVal, so item property reads through getProperty report 0
     * and leave the result as it was passed in.
     */
    public int get_ItemProperty(Integer wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        return 0;
    }

    /**
     * Likewise returns 0 for the value property (0 or 203) and leaves pRetVal unchanged.
     */
    public int get_Value(CVariantX[] pvaArgs, CVariantX pRetVal) {

        return 0;
    }

}
