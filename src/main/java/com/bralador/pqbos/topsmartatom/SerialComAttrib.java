/*
 * Serial port settings: port name, baud rate, parity, data bits and stop bits, defaulting to 9600,
 * 0, 8 and 1, plus input and output methods and values. serialize reads them after the parent's
 * fields when the archive is not in store mode. Title, alignment, line alignment and font key are
 * fixed at null or zero.
 */
package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class SerialComAttrib extends LookAttrib {
    private String m_strPortName;
    private int m_nBaudRate = 9600;
    private int m_nParity = 0;
    private int m_nDataBits = 8;
    private int m_nStopBits = 1;
    /**
     * Stays null until loaded, unlike the numeric port settings, which have defaults.
     */
    protected String m_strInputValue = null;
    protected String m_strOutputValue = null;
	protected int m_nInputMethod = 0;
	protected int m_nOutputMethod = 0;

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);
        // The "__CAttrib" version is queried in both directions and its value is not used, so no
        // field read below depends on it.
        ar.getVersion("__CAttrib");
        if(!ar.isStored()) {
            // Order must match the archive: port name, four port ints, input method, output
            // method, then the input and output strings.
            m_strPortName = ar.toStringX();
            m_nBaudRate = ar.toInt();
            m_nParity = ar.toInt();
            m_nDataBits = ar.toInt();
            m_nStopBits = ar.toInt();
            m_nInputMethod = ar.toInt();
            m_nOutputMethod = ar.toInt();
            m_strInputValue = ar.toStringX();
            m_strOutputValue = ar.toStringX();
        }
    }

    public SerialComAttrib() {
        super();
    }

    public int get_nBaudRate() {
        return m_nBaudRate;
    }

    public int get_nParity() {
        return m_nParity;
    }

    public int get_nDataBits() {
        return m_nDataBits;
    }

    public int get_nStopBits() {
        return m_nStopBits;
    }
	public int get_nOutputMethod() {
		return m_nOutputMethod;
	}

    public int get_nInputMethod() {
        return m_nInputMethod;
    }
	public String getM_strOutputValue() {
		return m_strOutputValue;
	}


    public String getM_strInputValue() {
        return m_strInputValue;
    }


    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public int getAlign() {
        return 0;
    }

    @Override
    public int getLineAlign() {
        return 0;
    }

    @Override
    public int getFontKey() {
        return 0;
    }
}
