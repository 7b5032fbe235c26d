/*
 * Wraps a login control as a script atom. A click on any of its views, or action 3/821, starts a
 * login, and the value property (0 or 203) reads and writes the control's access token. IDs 1/286
 * and 2/253 go to the GDI property helpers, and any other property ID returns 3.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topsmartatom.control.SNSLoginofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

/**
 * @brief 인증 버튼 클래스.
 */
public class SNSLoginAtom extends Look {

    /**
     * Set only by createControl(Context); row views are built separately and not stored, so token
     * reads and writes and script-started logins use this view.
     */
    private SNSLoginofAtom m_wndLogin;

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    @Override
    protected View createControl(Context ctx) {
        m_wndLogin = new SNSLoginofAtom(ctx, this);
        // Both views get a listener that starts login on the clicked view.
        setEventListner(m_wndLogin);
        return m_wndLogin;
    }

    @Override
    protected View createControl(Context ctx, int nRow, int nCol) {
        SNSLoginofAtom wndView = new SNSLoginofAtom(ctx, this);
        setEventListner(wndView);

        wndView.setScrollPosition(nRow, nCol);
        return wndView;
    }

    /**
     * 이벤트에 이벤트리스너 등록
     * @param wndView 화면컨트롤
     */
    public void setEventListner(View wndView) {
        wndView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clicked view is used when it is a login control, so a row view logs in by
                // itself; otherwise the stored view is used.
                SNSLoginofAtom wndLogin = (v instanceof SNSLoginofAtom) ? (SNSLoginofAtom) v : m_wndLogin;
                wndLogin.StartLogin();
            }
        });
    }

    @Override
    public void moveControl(View wndAtom, Rectangle rcAtom)
    {
        super.moveControl(wndAtom, rcAtom);
    }

    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {

        switch(wNameID)
        {
            case 0:
            case 203:
            {
                // Without a stored view, pRetVal is left unchanged and 0 is still returned.
                if(m_wndLogin != null) {
                    pRetVal.setValue(m_wndLogin.getAccessToken());
                }
                break;
            }
            case 1:
            case 286:
                return get_GdiProperty(286, pvaArgs, pRetVal);
            case 2:
            case 253:
                return get_GdiProperty(253, pvaArgs, pRetVal);
            default:
                return 3;
        }

        return 0;
    }

    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {

        switch(wNameID)
        {
            case 0:
            case 203: {
                // The value is taken in string form; with no stored view it is dropped and 0 is
                // returned.
                String szValue = pRetVal.toStringX();
                if(m_wndLogin != null) {
                    m_wndLogin.setAccessToken(szValue);
                }
                break;
            }
            case 1:
            case 286:
                return set_GdiProperty(286, pvaArgs, pRetVal);
            case 2:
            case 253:
                return set_GdiProperty(253, pvaArgs, pRetVal);
            default:
                return 3;
        }

        return 0;
    }

    @Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        SNSLoginAttrib m_pAttrib = (SNSLoginAttrib)this.m_pAttrib;

        switch(wPropID)
        {
            case 3:
            case 821:
            {
                return raw_StartLogin(pvaArgs, pRetVal);
            }
            default:
                // IDs other than 3 and 821 are read through getProperty, so action never sets a
                // property.
                return this.getProperty(wPropID, pvaArgs, pRetVal);
        }
    }

    protected int raw_StartLogin(CVariantX[] pvaArgs, CVariantX pRetVal)
    {
        if(m_wndLogin != null)
        {
            // Whatever StartLogin returns is sent back in string form; with no stored view,
            // pRetVal stays unchanged and 0 is returned.
            String szValue = String.valueOf(m_wndLogin.StartLogin());
            pRetVal.setValue(szValue);
        }
        return 0;
    }
}
