/*
 * Shows a numeric label as a LabelNumofAtom view styled from this atom's attributes, and routes
 * value and property calls to it.
 */
package com.bralador.pqbos.topatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topatom.control.LabelNumofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class LabelNum extends Touch {
    protected LabelNumofAtom        m_wndLabel;
    public LabelNum(){

    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    @Override
    protected View createControl(Context context,int nTabRow,int nTabCol) {
        // The table form names the view after the scroll atom's variable. m_wndLabel is assigned
        // only in the createControl methods, so one of them must run before setValue.
        m_wndLabel = new LabelNumofAtom(context,nTabRow,getScrollAtom().getVarName());
        m_wndLabel.setLandStyle(getAttrib());

        return m_wndLabel;
    }

    @Override
    protected View createControl(Context context){
        m_wndLabel = new LabelNumofAtom(context);
        m_wndLabel.setLandStyle(getAttrib());
        return m_wndLabel;
    }

    @Override
    public void setValue(String strValue){
        m_wndLabel.setText(strValue);
    }

    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        // IDs 10 and 286 both go to GDI property 286; any other ID returns 3 without touching
        // pRetVal.
        switch( wNameID )
        {
            case  10:
            case  286:
                return get_GdiProperty(286, pvaArgs, pRetVal);
        }
        return 3;
    }
    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        // Setting uses the same mapping as getProperty.
        switch( wNameID )
        {
            case  10:
            case  286:
                return set_GdiProperty( 286, pvaArgs, pRetVal );
        }
        return 3;
    }
}
