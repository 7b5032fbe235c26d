package com.bralador.pqbos.topverbalatom;

import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

//////////////////////////////////////////////////////////////////////////////////////////////////
/**
 * Settings of the image recognition atom: what is detected, the recognition service address and
 * key, and where the image comes from (0 picked image, 1 a scan atom, 3 an image address) and the
 * result goes to (0 an input atom, 2 a voice atom, 3 a web search).
 */
public class VerbalITTAttrib extends LookAttrib
{
	/**
	 * These defaults stay in place until the attributes are loaded from an archive.
	 */
	protected String m_strDetectionType = "LABEL_DETECTION" ;
	protected String m_strApiURL = "" ;
	protected String m_strApiKey = "" ;

	protected int m_nInputMethod = 0 ;
	protected int m_nOutputMethod = 0 ;

	protected String m_strInputValue = "" ;
	protected String m_strOutputValue = "" ;

	public VerbalITTAttrib()
	{}

	/**
	 * This atom has no title or text layout of its own, so fixed values are returned.
	 */
	@Override
	public String getTitle ( ) { return null ; }

	@Override
	public int getAlign ( ) { return 0 ; }

	@Override
	public int getLineAlign ( ) { return 0 ; }

	@Override
	public int getFontKey ( ) { return 0 ; }

	public String getDetectionType ( ) { return m_strDetectionType ; }

	public String getApiURL ( ) { return m_strApiURL ; }

	public String getApiKey ( ) { return m_strApiKey ; }

	public int getInputMethod ( ) { return m_nInputMethod ; }

	public int getOutputMethod ( ) { return m_nOutputMethod ; }

	public String getInputValue ( ) { return m_strInputValue ; }

	public String getOutputValue ( ) { return m_strOutputValue ; }

	@Override
	public void serialize ( CArchiveX ar ) throws PQSerializeException
	{
		super.serialize ( ar ) ;

		ar.getVersion ( "__CAttrib" ) ;

		// 로딩 순서: 인식 종류, 서비스 주소, 키, 입력 방식, 출력 방식, 입력 값, 출력 값
		if ( !ar.isStored() )
		{
			m_strDetectionType = ar.toStringX ( ) ;
			m_strApiURL = ar.toStringX ( ) ;
			m_strApiKey = ar.toStringX ( ) ;

			// The method codes are those listed in the class comment.
			m_nInputMethod = ar.toInt ( ) ;
			m_nOutputMethod = ar.toInt ( ) ;

			m_strInputValue = ar.toStringX ( ) ;
			m_strOutputValue = ar.toStringX ( ) ;
		}
	}
}
