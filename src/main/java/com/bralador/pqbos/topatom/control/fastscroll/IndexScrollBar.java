/*
 * Draws a vertical strip of index keys and turns touches on it into jumps in a linked ScrollView,
 * fading its own background and text between two alpha levels. Keys come in through
 * setIndexerData, which keeps one list position per distinct first character. onTouchEvent maps
 * the touch Y to a key in 32-pixel bands, shows that key in an IndexInfoBar overlay and scrolls
 * the list to position times row height. Touch and scroll events set m_nFadeStatus and post
 * ScrollFade with a 200 ms delay; ScrollFade stamps a start time and invalidates, and onDraw reads
 * the alpha for the current status. createIndexInfoBar must run before any touch lands on a key,
 * since the overlay is used without a null check.
 */
package com.bralador.pqbos.topatom.control.fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bralador.pqbos.topatom.control.BrowseListView;
import com.bralador.pqcore.library.StringLib;

import java.util.ArrayList;
import java.util.HashMap;

/******************************************************************************
 * 클래스 설명 : Fastscroll scrollbar 
 * 클래스 기능 : Create Scrollbar and text
 ******************************************************************************/
public class IndexScrollBar extends View {

	/**
	 * Both fade curves also end in status 0, so onDraw uses mDragging to tell the shown state from
	 * the hidden one.
	 */
	private int 										m_nFadeStatus = 0;	// View fade status, 0:visible, 1:starting, -1:invisible
	private Handler 									m_handler 	= new Handler();// View fade handler
	private boolean 									mDragging = false;	// Drag status
	/**
	 * m_keyArray keeps keys in insertion order for drawing and for mapping a touch band to a key,
	 * while m_keyMap holds the same keys with their list position; setIndexerData adds to both
	 * together.
	 */
	private ArrayList<String> 							m_keyArray;			// 초성 배열
	private HashMap<String, KeyPairs> 					m_keyMap;			// 초성 해쉬
	private ScrollFade 									m_scrollFade;		// 스크롤 애니메이션
	/**
	 * This one alpha is used for both background and text. When no fade runs and the idle case
	 * does not apply, such as during the 200 ms delay, onDraw keeps the previous value.
	 */
	private int 										m_nCurrentAlpha = 0x20;
	private int 										m_nBackColor = 0x00B0B0B0;
	private int 										m_nTextColor = 0x00F0F0F0;
	private ScrollView 									m_listView;			// the list view to work with
	private IndexInfoBar 								m_indexInfoBar;		// the overlay
	private int 										m_nRowHeight;		// BrowseListHeight를 들고 올 변수

    public IndexScrollBar(Context context) {
        super(context);
        init();
    }

    public IndexScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexScrollBar(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
        init();
    }
    
    private void init() {
    	m_scrollFade = new ScrollFade();	// 스크롤 애니메이션 초기화
    	m_keyArray = new ArrayList<String>();
    	m_keyMap = new HashMap<String, KeyPairs>();

    	// The 26 letters are registered with position 0, so until clearIndexerData is called,
    	// later setIndexerData calls for these letters are dropped as duplicates.
    	char[] chKeyArray = {'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z'};
    	for(int nIndex = 0; nIndex < chKeyArray.length; nIndex++) {
    		setIndexerData(String.valueOf(chKeyArray[nIndex]), 0);
    	}

		setBackgroundColor(Color.argb(m_nCurrentAlpha, Color.red(m_nBackColor), Color.green(m_nBackColor), Color.blue(m_nBackColor))); 
    }    
    
    //*** 외부 접근 함수  ***//
    public void clearIndexerData() {
    	// After this the strip draws nothing and touches fall through to super until keys are
    	// added again.
    	if(m_keyArray != null) {
    		m_keyArray.clear();
    	}
    	
    	if(m_keyMap != null) {
    		m_keyMap.clear();
    	}
    }
    
	public void setIndexerData(String strData, int nPosition) {	
		String strHead = "";
		
		if(StringLib.isEmpty(strData)) {
			return;
		}
		
		// Only the first character counts. Other characters, lowercase letters included, become
		// keys as they are, so "a" and "A" are separate keys.
		char ch = strData.charAt(0);
		
		// 한글 음절이면 초성 자모로 변환
		if(0xAC00 <= ch && ch <= 0xD7A3) {
			// Hangul syllables are ordered as 19 initials x 21 medials x 28 finals, so offset /
			// 588 is the initial's index, moved onto the leading-consonant jamo block at 0x1100.
			// Example: 0xB098 gives offset 1176, 1176 / 588 = 2, key 0x1102.
			ch -= 0xAC00;
		    ch = (char) ((ch - (ch % 28)) / 28 / 21);
		    ch += 0x1100;
		}
		
		strHead = String.valueOf(ch);
		// For a duplicate key the first position is kept and the key keeps its first place in the
		// strip.
		if(m_keyMap.containsKey(strHead) == false) {
			KeyPairs key = new KeyPairs(strHead, nPosition);
			m_keyMap.put(strHead, key);			
			m_keyArray.add(strHead);						
		}
	}

	public void createIndexInfoBar(Context context, ViewGroup parentContainer, Rect atom) {
		//대화상자를 생성한다
		//다른 layout위에 겹쳐질수 잇도록 한다
		m_indexInfoBar = new IndexInfoBar(context);
		// Centers a 128x136 overlay inside atom: with atom.left 0 and width 480, Xpos = (480 -
		// 128) / 2 = 176. The parent must accept RelativeLayout.LayoutParams, with the position
		// given by the top and left margins.
		int Xpos = atom.left + (atom.width() - 128) / 2;
		int Ypos = atom.top + (atom.height() - 136) / 2;
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(128, 136));
		rlp.setMargins(Xpos, Ypos, 0, 0);
		parentContainer.addView(m_indexInfoBar, rlp);
	}

	public void setListView(ScrollView _list) {		
		m_listView = _list;
	}
	
	public int getRowHeight() {
		// m_listView must be a BrowseListView or the cast throws; a null view fails on the call,
		// which toPosition avoids by checking first.
		int nHeight = ((BrowseListView)m_listView).getRowHeight();
		return nHeight;
	}

	public class ScrollFade implements Runnable {
    	long 										m_nStartTime;		// 시작시간
    	long     									m_nFadeDuration;	// 투명도 증가 시간, 1/1000 second
        boolean   									m_bStarted = false;	// 시작 플래그
        static final int  							ALPHA_MIN = 0x20;		// 투명화 진행 증가값(Minimum Alpha)
        static final int  							ALPHA_MAX = 0xDC;	// 투명화 진행 감소값(Maximum Alpha)
        static final long 							FADE_DURATION = 500;// 투명도 증가 시간, 1/1000 second

        void startFade() {
            m_nFadeDuration = FADE_DURATION;	// 투명도 증가 시간 설정
            m_nStartTime = SystemClock.uptimeMillis();	// 시작 시간 설정         
            m_bStarted = true;	// 시작 플래그 설정
        }
        
        // Mode flag에 따라 투명화(Fade in) 및 비투명화(Fade out) 
        int getAlpha() {
        	// Status picks the curve: -1 falls from 220, 1 rises to 220, and any other value holds
        	// at 220.
        	if(-1 == m_nFadeStatus) { // Invisible
        		return getFadeOutAlpha();
        	} else if(1 == m_nFadeStatus) { // Starting
        		return getFadeInAlpha();
        	} else {
        		return 220;
        	}
        }

        /**
         * 글씨의 Alpha(투명정도) 설정(비투명화)
         */
        int getFadeInAlpha() {
            long uptime = SystemClock.uptimeMillis();   // Fade 시작후 시간 확인
            if (uptime > m_nStartTime + m_nFadeDuration) {   	// 시작시간이 증가값보다 크면
            	m_bStarted = false; // 시작 플래그 설정
                m_nFadeStatus = 0;
            	
                return ALPHA_MAX;       // 글씨 잘 보이기
            }   
            
            // This reduces to 220 * elapsed / 500, a rise clamped at 32 from below. Example: 250
            // ms gives 220 - (220 - 110) = 110; 50 ms gives 22, raised to 32.
            int alpha = ALPHA_MAX - (int) (ALPHA_MAX - ALPHA_MAX * (uptime - m_nStartTime) / m_nFadeDuration);
            if (alpha < ALPHA_MIN) {
                alpha = ALPHA_MIN;      // 글씨 잘 안보이기
            }
            
            if(alpha > ALPHA_MAX) {
            	alpha = ALPHA_MAX; // 투명화정도
            }
 
            return alpha;
        }

        /**
         * 글씨의 Alpha(투명정도) 설정(투명화)
         */
        int getFadeOutAlpha() {
            long uptime = SystemClock.uptimeMillis();   // Fade 시작후 시간 확인
            // At the end the status drops to 0 and m_bStarted clears, so the next onDraw takes the
            // idle branch.
            if (uptime > m_nStartTime + m_nFadeDuration) {   	// 시작시간이 증가값보다 크면
            	m_bStarted = false; // 시작 플래그 설정
                m_nFadeStatus = 0;
            	
                return ALPHA_MIN; // 투명화 최소
            }
            
            // Linear fall from 220. Example: 250 ms gives 220 - 110 = 110; 450 ms gives 22, raised
            // to 32.
            int alpha = ALPHA_MAX - 
				(int) (ALPHA_MAX * (uptime - m_nStartTime) / m_nFadeDuration);
            if (alpha < ALPHA_MIN) {
                alpha = ALPHA_MIN;	// 투명화 최소
            }
            
            if(alpha > ALPHA_MAX) {
            	alpha = ALPHA_MAX; // 투명화정도
            }
 
            return alpha;
        }

    	@Override
		public void run() {
    		// While a fade runs, a repost does nothing. A status change mid-fade then continues
    		// from the old start time on the curve the new status selects.
    		if(!m_bStarted) {
	    		startFade();
	        	invalidate();
    		}
		}     
    }  
    
	/**
	 * A list scroll while idle fades the strip in and sets mDragging, so later scrolls are ignored
	 * until parentTouchEvent sees the finger lift.
	 */
	public void onScrollChanged() {		
		if(mDragging == false) {
			if(m_nFadeStatus == 0) { // visible
	    		mDragging = true;
	    		m_nFadeStatus = 1;			// Starting
	    		m_handler.removeCallbacks(m_scrollFade);
				m_handler.postDelayed(m_scrollFade, 200);
	    	}
		}
    	
	}
	
	/**
	 * Touch event of parent control
	 */
	public void parentTouchEvent(MotionEvent me) {
    	if(me.getAction() == MotionEvent.ACTION_UP || me.getAction() == MotionEvent.ACTION_CANCEL) {
    		if(mDragging) {
    			m_nFadeStatus = -1;
        		mDragging = false;
        		m_handler.removeCallbacks(m_scrollFade);
				m_handler.postDelayed(m_scrollFade, 200);
        	}
    	}
    }
	
    protected void toScroll(String strKey) {
    	KeyPairs key = m_keyMap.get(strKey);
    	if(key == null) {
    		return;
    	}

		toPosition(key.getPosition());
	}

	protected void toPosition(int nListPosition) {
		if (m_listView != null) {
			// Example: key position 10 with a row height of 60 scrolls to y = 600.
			int nPosition = nListPosition * getRowHeight();
			m_listView.scrollTo(0, nPosition);
		}
	}    
    
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		int nIndexerBarLocation = (int)me.getY();
		int nIndexerBarHeight = 32;
		
		if(m_keyArray.isEmpty()) {
			return super.onTouchEvent(me);
		}
		
		// Each key owns a 32-pixel band, so y = 70 picks index 2. Negative y clamps to the first
		// key.
		int nPosition = nIndexerBarLocation / nIndexerBarHeight; 
		if(nPosition >= m_keyArray.size()) {
			// Touches past the last letter clamp to it. m_keyArray is not empty here, so this
			// gives at least 0.
			nPosition = m_keyArray.size() - 1;
		} else if(nPosition < 0) {
			nPosition = 0;
		}

		String strKey = m_keyArray.get(nPosition);
		
		// Visible, touched
		if(me.getAction() == MotionEvent.ACTION_DOWN) {
    		mDragging = true;
    		m_nFadeStatus = 1;			// Starting
    		m_handler.removeCallbacks(m_scrollFade);
			m_handler.postDelayed(m_scrollFade, 200);
			
			// Shows the overlay and jumps at once; only the strip's own fade waits 200 ms.
			m_indexInfoBar.showInfoBar(strKey);
			toScroll(strKey);
			
			return true;
		} 
		
		// Up fade out
		if(me.getAction() == MotionEvent.ACTION_UP) {
			// Hides the overlay right away and starts the strip's fade-out after the delay.
			m_indexInfoBar.hideInfoBar();
			m_nFadeStatus = -1;
    		mDragging = false;
    		m_handler.removeCallbacks(m_scrollFade);
			m_handler.postDelayed(m_scrollFade, 200);
			
			return true;
		}
		
		// Drag
		if((me.getAction() == MotionEvent.ACTION_MOVE) && mDragging) {
			// Moves count only after a DOWN on this strip, so each band crossed updates the
			// overlay text and scroll position.
			m_indexInfoBar.showInfoBar(strKey);
			toScroll(strKey);
			
			return true;
		}
		
		// Any other action, such as CANCEL or a MOVE without a prior DOWN, stops the fade and
		// returns the strip to idle at its minimum alpha.
		m_scrollFade.m_bStarted = false;
		mDragging = false;
		m_nFadeStatus = 0;			// Visible
    	invalidate();

		return super.onTouchEvent(me);
	}
	
	@Override
    protected void onDraw(Canvas canvas) {		
    	// Window 설정
        if(m_scrollFade.m_bStarted) {
            // After a fade-in ends, mDragging is still true, so later frames keep 220 until a
            // release starts the fade-out.
            m_nCurrentAlpha = m_scrollFade.getAlpha();
        } else if(m_nFadeStatus == 0 && (mDragging == false)) { // Visible
        	m_nCurrentAlpha = ScrollFade.ALPHA_MIN;
        }
        
		setBackgroundColor(Color.argb(m_nCurrentAlpha, Color.red(m_nBackColor), Color.green(m_nBackColor), Color.blue(m_nBackColor))); 
		
        // Draw text
		int nargbText = Color.argb(m_nCurrentAlpha, Color.red(m_nTextColor), Color.green(m_nTextColor), Color.blue(m_nTextColor));

		Paint paint = new Paint();
		paint.setColor(nargbText);
		paint.setTextSize(22);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);

		float x = (float) getMeasuredWidth() / 2;

		int i = 0;
		for (i = 0; i < m_keyArray.size(); i++) {
			// Baseline 32 * (i + 1) puts each key at the bottom of the band onTouchEvent maps to
			// index i.
			canvas.drawText(m_keyArray.get(i), x, (32 * i) +  32f, paint);
		}  	
    	super.onDraw(canvas);
    }
	
}
