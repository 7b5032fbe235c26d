/*
 * Loads the voice settings of an ebook item from an archive. In loading mode it reads nine scalar
 * fields in a fixed order, then the wave data as a stream; the getters only return what was loaded
 * or the defaults. A failure while reading the wave data is reported and absorbed, so the other
 * fields still hold their loaded values.
 */
package com.bralador.pqbos.topebookatom.components;

import com.bralador.pqcore.exception.PQErrorReportException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

import java.io.DataInputStream;

public class EBookVoiceInfo extends CObjectX
{

	public int getVoiceMediaType()		{ return m_nVoiceMediaType;	}
	public int getVoiceType()			{ return m_nVoiceType;		}
	public String getVoiceMediaFilePath(){return m_strVoiceMediaFile;}
	public String getVoiceText()		{ return m_strVoiceText;	}
	public double getVoiceDelay()		{ return m_dVoiceDelay;		}
	public int getVoiceRate()			{ return m_nVoiceRate;		}
	public int getVoicePitch()			{ return m_nVoicePitch;		}
	public int getVoiceVolume()			{ return m_nVoiceVolume;	}
	public boolean isVisibleIcon()		{ return m_bVisibleIcon;	}
	public DataInputStream getWaveMemoryStream()		{ return m_WaveMemoryStream;		}


    private int m_nVoiceMediaType = 0;
    private int m_nVoiceType = 0;
    private String m_strVoiceMediaFile = "";
    private String m_strVoiceText = "";
    private double m_dVoiceDelay = 0.0;
    private int m_nVoiceRate = 0;
    private int m_nVoicePitch = 0;
    /**
     * Defaults to 100 when nothing is loaded.
     */
    private int m_nVoiceVolume = 100;
    private boolean m_bVisibleIcon = false;
    /**
     * Stays null until a load reads wave data, and stays null if reading it throws
     * PQErrorReportException.
     */
    private DataInputStream m_WaveMemoryStream;



    @Override
    public void serialize(CArchiveX ar)throws PQSerializeException
    {
        // Reads the attribute version header only to move past it.
        ar.getVersion("__CAttrib");
        if(!ar.isStored())
        {
            this.m_nVoiceMediaType = ar.toInt();
            this.m_nVoiceType = ar.toInt();
            this.m_strVoiceMediaFile = ar.toStringX();
            this.m_strVoiceText = ar.toStringX();
            this.m_dVoiceDelay = ar.toDouble();
            this.m_nVoiceRate = ar.toInt();
            this.m_nVoicePitch = ar.toInt();
            this.m_nVoiceVolume = ar.toInt();
            this.m_bVisibleIcon = ar.toBoolean();

            // Only PQErrorReportException is caught here; a PQSerializeException from any earlier
            // read still propagates to the caller.
            try
            {
                m_WaveMemoryStream = ar.toDataInputStream();
            }
            catch (PQErrorReportException e)
            {
                e.printStackTrace();
            }
        }
    }
}
