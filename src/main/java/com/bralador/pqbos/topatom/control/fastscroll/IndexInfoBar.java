package com.bralador.pqbos.topatom.control.fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.bralador.pqandroid.R;

/******************************************************************************
 * 클래스 설명 : Fastscroll scrollbar info
 * 클래스 기능 : Create info bar
 ******************************************************************************/
public class IndexInfoBar extends View {
	
	private int 										m_nFadeStatus = -1;
	private Handler 									m_handler 	= new Handler();	// View fade handler
	private Drawable 									m_overlayDrawable; 	
	private ScrollFade 									m_scrollFade;		// 스크롤 애니메이션
	private int 										m_nCurrentAlpha = 0;
	private int 										m_nBackColor = 0x00B0B0B0;
	private int 										m_nTextColor = 0x00FFFFFF;
	private String 										m_strText = "A";	
	
    public IndexInfoBar(Context context) {
        super(context);
        init(context);
    }

    public IndexInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexInfoBar(Context context, AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles);
        init(context);
    }
    
    private void init(Context context) {
    	m_scrollFade = new ScrollFade();	// 스크롤 애니메이션 초기화
        m_overlayDrawable = context.getResources().getDrawable(R.drawable.panel_background);
        setBackgroundDrawable(m_overlayDrawable);
        setVisibility(GONE);
    }
    
    public void showInfoBar(String strText) {
    	m_strText = strText;
    	invalidate();
    	
    	// Repeated calls while the bar is already shown (status 1 or 0) only replace the text and redraw. The
    	// fade is scheduled once, on the first call after a hide.
    	if(-1 == m_nFadeStatus) {
    		m_nFadeStatus = 1;
    		
    		if(getVisibility() != View.VISIBLE) {
    			setVisibility(View.VISIBLE);
    		}
    		
    		m_handler.removeCallbacks(m_scrollFade);
    		// The fade starts 200 ms after the first show. Until ScrollFade runs, onDraw sees
    		// status 1 with no fade started, so the alpha keeps its last value, which is 0 after a
    		// hide.
    		m_handler.postDelayed(m_scrollFade, 200);
    	}    	
    }
    
    /**
     * Sets status to -1 and clears the started flag first, so that the redraw paints at ALPHA_MIN.
     * Any pending fade is dropped so it cannot raise the alpha again.
     */
    public void hideInfoBar() {
    	m_nFadeStatus = -1;    	
    	m_scrollFade.m_bStarted = false;
    	invalidate();
    	m_handler.removeCallbacks(m_scrollFade);
    }

    public class ScrollFade implements Runnable {
    	long 										m_nStartTime;		// 시작시간
    	long     									m_nFadeDuration;	// 투명도 증가 시간, 1/1000 second
        boolean   									m_bStarted = false;	// 시작 플래그
        static final int  							ALPHA_MIN = 0;		// 투명화 진행 증가값(Minimum Alpha)
        static final int  							ALPHA_MAX = 240;	// 투명화 진행 감소값(Maximum Alpha)
        static final long 							FADE_DURATION = 500;// 투명도 증가 시간, 1/1000 second

        void startFade() {
            m_nFadeDuration = FADE_DURATION;	// 투명도 증가 시간 설정
            m_nStartTime = SystemClock.uptimeMillis();	// 시작 시간 설정         
            m_bStarted = true;	// 시작 플래그 설정
        }

        /**
         * 글씨의 Alpha(투명정도) 설정
         */
        int getAlpha() {
            long uptime = SystemClock.uptimeMillis();   // Fade 시작후 시간 확인
            // Once the duration has passed, status becomes 0 (fully shown), so later draws use
            // ALPHA_MAX without reading the clock.
            if (uptime > m_nStartTime + m_nFadeDuration) {   	// 시작시간이 증가값보다 크면
            	m_bStarted = false; // 시작 플래그 설정
                m_nFadeStatus = 0;
            	
                return ALPHA_MAX;       // 글씨 잘 보이기
            }   
            
            // This reduces to ALPHA_MAX * elapsed / duration, a linear rise from 0. At 250 ms of
            // 500 it gives 240 * 250 / 500 = 120.
            int alpha = ALPHA_MAX - (int) (ALPHA_MAX - ALPHA_MAX * (uptime - m_nStartTime) / m_nFadeDuration);
            if (alpha < ALPHA_MIN) {
                alpha = ALPHA_MIN;      // 글씨 잘 안보이기
            }
            
            if(alpha > ALPHA_MAX) {
            	alpha = ALPHA_MAX; // 투명화정도
            }
 
            return alpha;
        }

    	@Override
		public void run() {
    		startFade();
        	// Only one frame is requested here, and onDraw asks for no further frames. The fade
        	// therefore moves forward only when something else redraws the view.
        	invalidate();
		}     
    }  
    
	@Override
    protected void onDraw(Canvas canvas) {		
    	// Window 설정
        if(m_scrollFade.m_bStarted) {
            m_nCurrentAlpha = m_scrollFade.getAlpha();
        } else if(m_nFadeStatus == 0) { // Visible
        	m_nCurrentAlpha = ScrollFade.ALPHA_MAX;
        } else if(-1 == m_nFadeStatus) {
        	m_nCurrentAlpha = ScrollFade.ALPHA_MIN;
        }
        
        if (m_overlayDrawable != null){
            m_overlayDrawable.setAlpha(m_nCurrentAlpha);
            // The drawable is set again after each alpha change so the background shows the new
            // alpha.
            setBackgroundDrawable(m_overlayDrawable);
         }      
        
        // Draw text
		int nargbText = Color.argb(m_nCurrentAlpha, Color.red(m_nTextColor), Color.green(m_nTextColor), Color.blue(m_nTextColor));

		Paint paint = new Paint();
		paint.setColor(nargbText);
		paint.setTextSize(80);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);

		float x = getMeasuredWidth() / 2;
		// The 20 px offset lowers the baseline so that 80 px text looks roughly centred
		// vertically.
		float y = getMeasuredHeight() / 2 + 20;

		canvas.drawText(m_strText, x, y, paint);      	
    	super.onDraw(canvas);
    }

}
