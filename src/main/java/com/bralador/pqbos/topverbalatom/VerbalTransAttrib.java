/*
 * Holds the settings for the translation control: source and target language codes, three enable
 * flags, input and output method numbers, and input, output and TTS strings. Each field has a
 * plain getter and setter and a default that applies until serialize loads a value. serialize
 * reads the fields only when loading, after the base class has handled its own data, and writes
 * nothing extra when storing.
 */
package com.bralador.pqbos.topverbalatom;

import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

//////////////////////////////////////////////////////////////////////////////////////////////////
public class VerbalTransAttrib extends LookAttrib
{
	/**
	 * The defaults translate Korean to English, matching the fallbacks used when configuring the
	 * control.
	 */
	protected String m_strSourceLanguage = "ko" ;
	protected String m_strTargetLanguage = "en" ;

	/**
	 * All three flags start off and are read as booleans from the archive.
	 */
	protected boolean m_bEnableTag = false ;
	protected boolean m_bEnableSentence = false ;
	protected boolean m_bEnableParagraph = false ;

	/**
	 * Method numbers default to 0; their meaning is decided by the code that reads them.
	 */
	protected int m_nInputMethod = 0 ;
	protected int m_nOutputMethod = 0 ;

	/**
	 * The strings start empty rather than null, so callers can use them before any load.
	 */
	protected String m_strInputValue = "" ;
	protected String m_strOutputValue = "" ;
	protected String m_strOutputTts = "" ;

	public VerbalTransAttrib()
	{}

	/**
	 * These overrides report no title, alignment 0 and font key 0 for this control.
	 */
	@Override
	public String getTitle ( ) { return null ; }

	@Override
	public int getAlign ( ) { return 0 ; }

	@Override
	public int getLineAlign ( ) { return 0 ; }

	@Override
	public int getFontKey ( ) { return 0 ; }

	public String getSourceLanguage ( ) { return m_strSourceLanguage ; }

	public void setSourceLanguage ( String strSourceLanguage ) { this.m_strSourceLanguage = strSourceLanguage ; }

	public String getTargetLanguage ( ) { return m_strTargetLanguage ; }

	public void setTargetLanguage ( String strTargetLanguage ) { this.m_strTargetLanguage = strTargetLanguage ; }

	public boolean getEnableTag ( ) { return m_bEnableTag ; }

	public void setEnableTag ( boolean bEnableTag ) { this.m_bEnableTag = bEnableTag ; }

	public boolean getEnableSentence ( ) { return m_bEnableSentence ; }

	public void setEnableSentence ( boolean bEnableSentence ) { this.m_bEnableSentence = bEnableSentence ; }

	public boolean getEnableParagraph ( ) { return m_bEnableParagraph ; }

	public void setEnableParagraph ( boolean bEnableParagraph ) { this.m_bEnableParagraph = bEnableParagraph ; }

	public int getInputMethod ( ) { return m_nInputMethod ; }

	public void setInputMethod ( int nInputMethod ) { this.m_nInputMethod = nInputMethod ; }

	public int getOutputMethod ( ) { return m_nOutputMethod ; }

	public void setOutputMethod ( int nOutputMethod ) { this.m_nOutputMethod = nOutputMethod ; }

	public String getInputValue ( ) { return m_strInputValue ; }

	public void setInputValue ( String strInputValue ) { this.m_strInputValue = strInputValue ; }

	public String getOutputValue ( ) { return m_strOutputValue ; }

	public void setOutputValue ( String strOutputValue ) { this.m_strOutputValue = strOutputValue ; }

	public String getOutputTts ( ) { return m_strOutputTts ; }

	public void setOutputTts ( String strOutputTts ) { this.m_strOutputTts = strOutputTts ; }

	@Override
	public void serialize ( CArchiveX ar ) throws PQSerializeException
	{
		// The base class must consume its part of the archive first; these reads depend on the
		// stream position it leaves.
		super.serialize ( ar) ;

		ar.getVersion ( "__CAttrib" ) ;

		// Fields are read only when loading. The order is fixed: two language strings, three
		// booleans, two ints, then three strings. Any change must match the stored layout.
		if ( !ar.isStored() ) // Loading
		{
			m_strSourceLanguage = ar.toStringX ( ) ;
			m_strTargetLanguage = ar.toStringX ( ) ;

			m_bEnableTag = ar.toBoolean ( ) ;
			m_bEnableSentence = ar.toBoolean ( ) ;
			m_bEnableParagraph = ar.toBoolean ( ) ;

			m_nInputMethod = ar.toInt ( ) ;
			m_nOutputMethod = ar.toInt ( ) ;

			m_strInputValue = ar.toStringX ( ) ;
			m_strOutputValue = ar.toStringX ( ) ;
			m_strOutputTts = ar.toStringX ( ) ;
		}
	}

} // public class VerbalTransAttrib
