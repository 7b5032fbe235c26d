/*
 * Holds the settings of a message atom loaded from the archive: message type, receiver, CC, BCC,
 * subject, content and attachment, read in that order after the label data.
 */
package com.bralador.pqbos.topsmartatom;

import com.bralador.pqbos.topatom.LabelAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class MessageAtomAttrib extends LabelAttrib 
{
	private int			 	m_nMessageType;
	private String		 	m_strReceiver;
	private String 			m_strProjectID;
	private String 			m_strCC;
	private String 			m_strBCC;
	private String 			m_strSubject;
	private String 			m_strContent;
	private String		 	m_strAttach;
		
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
		if (!ar.isStored())
		{			
			int nVer = ar.getVersion("__SmartMessage");
			
			m_nMessageType  = ar.toInt();				
			m_strReceiver 	= ar.toStringX();
			m_strCC 		= ar.toStringX();
			m_strBCC 		= ar.toStringX();
			m_strSubject 	= ar.toStringX();
			m_strContent    = ar.toStringX();
			m_strAttach		= ar.toStringX();

			// The project ID becomes "" only when the "__SmartMessage" version is -1; otherwise it
			// stays null.
			if(-1 == nVer)
				m_strProjectID = "";
		}
	}
	
	public int	  getMessageType() { return m_nMessageType;	}
	public String getReceiver() 	{ return m_strReceiver;	}
	public String getSubject()		{ return m_strSubject;	}
	public String getContent()		{ return m_strContent;	}
	public String getAttach()		{ return m_strAttach;	}
	public String getCC()			{ return m_strCC;		}
	public String getBCC()			{ return m_strBCC;		}
	/**
	 * The returned value comes from m_strTitle, which is declared outside this class, not from
	 * m_strProjectID.
	 */
	public String getProjectID()	{ return m_strTitle;	}
}
