/*
 * Holds one expression token, a kind code and its text, which is read from an archive or set
 * directly. getTokenString returns the text without a leading # and surrounding spaces. The static
 * getTokenType assigns a kind code to a token text by exact, case-sensitive comparison.
 */
package com.bralador.pqbos.topatom.extra;

import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CObjectX;

public class Token extends CObjectX {
	/**
	 * Stays -1 until a kind is set or read.
	 */
	private int m_nTokenKind = -1;
	private String m_strToken = "";
	
	public Token() {}
	
	public Token(String strToken, int nTokenType){
		m_nTokenKind = nTokenType;
		m_strToken = strToken;
	}
	
	public int getTokenKind() {
		return m_nTokenKind;
	}
	
	public void setTokenKind(int nTokenKind) {
		m_nTokenKind = nTokenKind;
	}
	
	/**
	 * Text read by serialize is not trimmed, so a leading space hides the #: #AB gives AB, but a
	 * space followed by #AB gives #AB.
	 */
	public String getTokenString() {
		if (m_strToken.indexOf("#") == 0)
			return m_strToken.substring(1).trim();
		else
			return m_strToken.trim();
	}
	
	public void setTokenString(String strToken) {
		// null becomes an empty string.
		m_strToken = ( strToken == null ? "" : strToken.trim() );
	}
	
	public void setTokenInfo(int nKind, String strToken) {
		m_nTokenKind = nKind;
		setTokenString(strToken);
	}
	
	@Override
	public void serialize(CArchiveX ar) throws PQSerializeException {
		// Reads the text, then the kind, in that order and only when loading; storing writes
		// nothing.
		if (!ar.isStored()){
			m_strToken = ar.toStringX();
			m_nTokenKind = ar.toInt();
		}		
	}

	// Maps a token string to its expression token kind code
	public static int getTokenType( String strToken )     {
	    // Codes come from a chain of exact comparisons, so case matters: and does not match AND.
	    // The text -_U has its own code, apart from -.
	    if ( strToken.equals( "=" ) )
	    {
	        return 34;
	    }
	    else if ( strToken.equals( "AVERAGE" ) )
	    {
	        return 2;
	    }
	    else if ( strToken.equals( "@" ) )
	    {
	        return 0;
	    }
	    else if ( strToken.equals( ":" ) )
	    {
	        return 42;
	    }
	    else if ( strToken.equals( "," ) )
	    {
	        return 3;
	    }
	    else if ( strToken.equals( "DAMOUNT" ) )
	    {
	        return 4;
	    }
	    else if ( strToken.equals( "DTERM" ) )
	    {
	        return 5;
	    }
	    else if ( strToken.equals( "TTERM" ) )
	    {
	        return 55;
	    }
	    else if ( strToken.equals( "DISTANCE" ) )      {
	        return 54;
	    }
	    else if ( strToken.equals( "/" ) )
	    {
	        return 6;
	    }
	    else if ( strToken.equals( "==" ) )
	    {
	        return 7;
	    }
	    else if ( strToken.equals( ">=" ) )
	    {
	        return 8;
	    }
	    else if ( strToken.equals( ">=" ) )        {
	        return 8;
	    }
	    else if ( strToken.equals( ">" ) )
	    {
	        return 9;
	    }
	    else if ( strToken.equals( "IF" ) )
	    {
	        return 10;
	    }
	    else if ( strToken.equals( "(" ) )
	    {
	        return 11;
	    }
	    else if ( strToken.equals( ")" ) )
	    {
	        return 22;
	    }
	    else if ( strToken.equals( "{" ) )
	    {
	        return 32;
	    }
	    else if ( strToken.equals( "}" ) )
	    {
	        return 33;
	    }
	    else if ( strToken.equals( "<=" ) )
	    {
	        return 12;
	    }
	    else if ( strToken.equals( "<" ) )
	    {
	        return 13;
	    }
	    else if ( strToken.equals( "TRUE" ) )
	    {
	        return 35;
	    }
	    else if ( strToken.equals( "FALSE" ) )
	    {
	        return 36;
	    }
	    else if ( strToken.equals( "MAX" ) )
	    {
	        return 14;
	    }
	    else if ( strToken.equals( "MIN" ) )
	    {
	        return 15;
	    }
	    else if ( strToken.equals( "-" ) )
	    {
	        return 16;
	    }
	    else if ( strToken.equals( "-_U" ) )
	    {
	        return 49;
	    }
	    else if ( strToken.equals( "*" ) )
	    {
	        return 17;
	    }
	    else if ( strToken.equals( "<>" ) )
	    {
	        return 18;
	    }
	    else if ( strToken.equals( "OR" ) )
	    {
	        return 19;
	    }
	    else if ( strToken.equals( "AND" ) )
	    {
	        return 1;
	    }
	    else if ( strToken.equals( "+" ) )
	    {
	        return 20;
	    }
	    else if ( strToken.equals( "ROUND" ) )
	    {
	        return 23;
	    }
	    else if ( strToken.equals( "DSYSTEM" ) )
	    {
	        return 40;
	    }
	    else if ( strToken.equals( "%" ) )
	    {
	        return 28;
	    }
	    else if ( strToken.equals( "#" ) )
	    {
	        return 27;
	    }
	    else if ( strToken.equals( "SUM" ) )
	    {
	       return 41;
	    }
	    else if ( strToken.equals( "|" ) )
	    {
	        return 44;
	    }
	    else if ( hasDigit( strToken ) )
	    {
	        return 52;
	    }
	    else return 51;
	}
	
	/**
	 * Returns true as soon as any character counts as a digit by Character.isDigit, which also
	 * accepts digits outside ASCII.
	 */
	private static boolean hasDigit(String strPara) {
		for (int i = 0; i < strPara.length(); i++) {
			if (Character.isDigit(strPara.charAt(i)))
				return true;
			}
		
		return false;
	}
}
