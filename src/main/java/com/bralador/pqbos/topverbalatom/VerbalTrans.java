/*
 * Presents a tappable translation control and routes property, action and lifecycle calls to it.
 * createControl builds the VerbalTransofAtom view, styles it from the attribute object and wires
 * click listeners. It keeps the view in m_wndAtom, which the other delegating methods use. Until
 * createControl has run, m_wndAtom is null, so the null-guarded methods do nothing. The automation
 * entry points map numeric IDs to handlers and return 0 on success or 3 for an unknown property.
 */
package com.bralador.pqbos.topverbalatom;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topverbalatom.control.VerbalTransofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

//////////////////////////////////////////////////////////////////////////////////////////////////
public class VerbalTrans extends Look
{
	/**
	 * Set only by createControl; stays null until the view is built.
	 */
	protected VerbalTransofAtom m_wndAtom = null ;

	//////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void serialize ( CArchiveX ar ) throws PQSerializeException
	{
		super.serialize ( ar ) ;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void createWindowAtom ( Context context, ViewGroup wndContainer )
	{
		super.createWindowAtom ( context, wndContainer ) ;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected View createControl ( Context context )
	{
		// The view is built on the document's activity context rather than the context passed in,
		// and receives this object as its owner.
		m_wndAtom = new VerbalTransofAtom ( m_objDoc.getActivityCtx(), this ) ;
		m_wndAtom.setLandStyle ( getAttrib() ) ;

		// Listeners are attached before the view is returned, so the container never holds an
		// unwired control.
		this.setEventListener ( m_wndAtom ) ;
		return m_wndAtom ;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	protected void setEventListener ( VerbalTransofAtom wndImage )
	{
		wndImage.setOnClickListener( // android.view.View.OnClickListener
			new View.OnClickListener()
			{
				@Override
				public void onClick ( View view )
				{
					PlayAnimation ( 100 ) ;

				} // public void onClick ( View view )

			} // new View.OnClickListener()
		) ; // wndImage.setOnClickListener

		// Returning false leaves the long press unconsumed, so Android still delivers the click on
		// release and animation 100 follows animation 101.
		wndImage.setOnLongClickListener( // android.view.View.OnLongClickListener
			new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick ( View view )
				{
					PlayAnimation ( 101 ) ;

					return false ;
				} // public boolean onLongClick ( View view )

			} // new View.OnLongClickListener()
		) ; // wndImage.setOnLongClickListener

	} // setEventListener ( VerbalTransofAtom wndImage )

	//////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onDestroyProc()
	{
		if ( m_wndAtom != null )
		{
			// The child view is torn down before the base class runs its own teardown.
			m_wndAtom.onDestroyProc() ;
		}

		super.onDestroyProc() ;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	public void onResumeProc()
	{
		if ( m_wndAtom != null )
		{
			m_wndAtom.onDestroyProc() ;
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	public void setEventHandler ( Handler handler )
	{
		if ( m_wndAtom != null )
		{
			m_wndAtom.setEventHandler ( handler ) ;
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	public void startTranslate ( String strTranscript, boolean bIsFinal )
	{
		if ( m_wndAtom != null )
		{
			m_wndAtom.startTranslate ( strTranscript, bIsFinal ) ;
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	// 오토메이션 처리하는 부분(설계 도구, 스크립트에서 호출되는 부분)
	//////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public int getProperty ( int wNameID, CVariantX [] pvaArgs, CVariantX pRetVal )
	{
		// ID 1 is an alias for 286; both read through get_GdiProperty with the canonical 286.
		switch ( wNameID )
		{
			case 1:
			case 286:
			{
				return get_GdiProperty ( 286, pvaArgs, pRetVal ) ;
			}
			default:
			{
				return 3 ; // 프로퍼티를 찾을 수 없습니다.
			}
		}
	} // public int getProperty ( ... )

	//////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public int setProperty ( int wNameID, CVariantX [] pvaArgs, CVariantX pRetVal )
	{
		switch ( wNameID )
		{
			// Each pair maps a short alias to its canonical ID, and the canonical ID is what gets
			// forwarded, so 0 arrives as 203 and 1 as 286.
			case 0:
			case 203:
			{
				return set_ItemProperty ( 203, pvaArgs, pRetVal ) ;
			}
			case 1:
			case 286:
			{
				return set_GdiProperty ( 286, pvaArgs, pRetVal ) ;
			}
			default:
			{
				return 3 ; // 프로퍼티를 찾을 수 없습니다.
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	public int set_ItemProperty ( int wNameID, CVariantX [] pvaArgs, CVariantX pValue )
	{
		return set_ItemProperty ( m_wndAtom, wNameID, pvaArgs, pValue ) ;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	public int set_ItemProperty ( VerbalTransofAtom wndTTS, int wNameID, CVariantX [] pvaArgs, CVariantX pValue )
	{
		// Only ID 203 is examined, and every path returns 0, including a null view.
		if ( wNameID == 203 )
		{
			if ( wndTTS == null )
			{
				return 0 ;
			}

			pValue.getType ( ) ;
		}

		return 0 ;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public int action ( int wPropID, CVariantX [] pvaArgs, CVariantX pRetVal )
	{
		switch ( wPropID )
		{
			case 2:
			case 2021: // 시작
			{
				// The start request is posted to the current thread's looper instead of run
				// inline, so action returns 0 before translation begins.
				new Handler().post (
					new Runnable()
					{
						public void run ( )
						{
							m_wndAtom.startTranslate ( "", true ) ;
						}
					}
				) ;

				return 0 ;
			}

			case 3:
			case 2024: // 설정
			{
				return raw_ConfigSpeechRecognize ( pvaArgs, pRetVal ) ;
			}
		} // switch ( wPropID )

		// IDs that are not actions fall through to the property getter, so an unknown ID ends as
		// 3.
		return getProperty ( wPropID,  pvaArgs,  pRetVal ) ;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	// 언어 설정
	//////////////////////////////////////////////////////////////////////////////////////////////////
	public int raw_ConfigSpeechRecognize ( CVariantX [] pvaArgs, CVariantX pRetVal )
	{
		// Fewer than two arguments returns 9 before anything is read.
		if ( pvaArgs == null || !( 2 <= pvaArgs.length ) )
		{
			return 9 ;
		}

		String strSrLanguage = "" ;
		String strTrLanguage = "" ;

		if ( 1 < pvaArgs.length )
		{
			// Element 0 is never read; the language codes start at index 1. With two arguments the
			// source comes from index 1 and the target defaults to "en".
			strSrLanguage = pvaArgs [ 1 ].toStringX ( ) ; // 원본 언어코드
		}
		else // 값이 없다면 Korean
		{
			strSrLanguage = "ko" ;
		}

		if ( 2 < pvaArgs.length )
		{
			// With three or more arguments, both codes come from the caller and any extra elements
			// are ignored.
			strTrLanguage = pvaArgs [ 2 ].toStringX ( ) ; // 번역 언어코드
		}
		else // 값이 없다면 English
		{
			strTrLanguage = "en" ;
		}

		m_wndAtom.configTranslationCloud ( strSrLanguage, strTrLanguage ) ;

		return 0 ;
	}


} // public class VerbalTrans
