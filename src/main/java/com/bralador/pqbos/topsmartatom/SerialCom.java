/*
 * Serial communication element whose control is a SerialComofAtom built with the document's
 * activity context. Script actions map onto the control's connect, disconnect and send calls.
 * Property reads handle only id 286 and property writes handle only ids 0, 203 and 286, and every
 * other id returns 3. A long press plays animation 101 and a plain click does nothing. Unknown
 * action ids fall through to getProperty.
 */
package com.bralador.pqbos.topsmartatom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topsmartatom.bluetooth.BluetoothSPP;
import com.bralador.pqbos.topsmartatom.control.SerialComofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

public class SerialCom extends Look {
    private Input m_inputAtom;
    protected Context context;
    /**
     * Null until createControl runs. action dereferences it without a check.
     */
    protected SerialComofAtom m_wndAtom   = null;
    protected SerialComAttrib  m_objAttrib = null;
    protected BluetoothSPP m_BlueToothSPP;

    public SerialCom() {
        super();
    }

    public SerialComofAtom getM_wndAtom() {
        return m_wndAtom;
    }

    public void setM_wndAtom(SerialComofAtom m_wndAtom) {
        this.m_wndAtom = m_wndAtom;
    }

    public BluetoothSPP getM_BlueToothSPP() {
        return m_BlueToothSPP;
    }

    public void setM_BlueToothSPP(BluetoothSPP m_BlueToothSPP) {
        this.m_BlueToothSPP = m_BlueToothSPP;
    }

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
    }

    @Override
    public void createWindowAtom(Context context, ViewGroup rootLayout) {
        super.createWindowAtom(context, rootLayout);
    }

    @Override
    protected View createControl(Context context) {
        // The control gets the document's activity context, and the context passed in is only
        // stored in this.context.
        m_wndAtom = new SerialComofAtom(m_objDoc.getActivityCtx(), this);
        m_wndAtom.setLandStyle(getAttrib());
        setEventListener(m_wndAtom);
        this.context = context;
        return m_wndAtom;
    }

    protected void setEventListener(SerialComofAtom m_wndArduino) {
        // Registering a listener makes the view clickable even though the handler is empty.
        m_wndArduino.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        m_wndArduino.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false reports the long press as not handled, so the view may still
                // treat the release as a click.
                PlayAnimation(101);
                return false;
            }
        });
    }

    @Override
    public void onDestroyProc() {
        super.onDestroyProc();
    }

    @Override
    public int getProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        switch(wNameID) {
            case 286:
                return get_GdiProperty(286, pvaArgs, pRetVal);
        }
        return 3;
    }

    @Override
    public int setProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        switch(wNameID) {
            // Ids 0 and 203 both become an item-property write with id 203.
            case 0 :
            case 203:
                return this.set_ItemProperty(203, pvaArgs,pRetVal);
            case 286 :
                return set_GdiProperty(286, pvaArgs, pRetVal);	 // GDI INDEX 처리
        }
        return 3;
    }



    public int set_ItemProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        return set_ItemProperty(m_wndAtom, wNameID, pvaArgs, pValue);
    }

    /**
     * Returns 0 for every id, including when the control is null.
     */
    public int set_ItemProperty(SerialComofAtom m_wndAtom, int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        if(wNameID ==  203) {
            if (null == m_wndAtom) return 0;
            pValue.getType();
        }
        return 0;
    }



    @Override
    public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        switch (wPropID) {
            case 2 : {
                // Ids 2 and 2030 both connect.
                m_wndAtom.connect();
                return 0;
            }
            case 3 :
            case 2031 : {
                // Disconnect failures are caught and printed, so actions 3 and 2031 still return
                // 0.
                try {
                    m_wndAtom.disconnect();
                }catch (Throwable t){
                    t.printStackTrace();
                }
                return 0;
            }
            case 2030 : {
                m_wndAtom.connect();
                return 0;
            }
            case 2032 : {
                // Ids 2032 and 4 both send an empty string.
                m_wndAtom.send("");
                return 0;
            }
            case 4 : {
                m_wndAtom.send("");
                return 0;
            }
            default:
                // Unknown actions are retried as property reads. For example, action 286 returns
                // the GDI property result, and any other id returns 3.
                return getProperty(wPropID,pvaArgs,pRetVal);
        }
    }
}
