/*
 * Adds a display-mode button to ordinary screens and matches its icon and visibility to the mode
 * stored in the static DisplayMode state. createDisplayModeStatus, called by a subclass after its
 * layout with FrameLayoutMain is set, inflates the button, attaches a click that changes the
 * shared mode and redraws, and draws the button once. onResume redraws the button and onPause
 * hides it.
 */
package com.bralador.pqandroid.model.normal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.status.DISPLAY_MODE;
import com.bralador.pqbos.model.status.DisplayMode;

public class BaseActivity extends SuperActivity {

    /**
     * Stays null until createDisplayButton runs; the null checks in onPause and
     * setDisplayModeStatus let screens without the button skip it.
     */
    protected ImageView m_objDisplayButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is added, so a subclass sets its
        // content view only after this returns.
        super.onCreate(savedInstanceState);

        // 타이틀바 제거
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // 눈모양 아이콘 초기화처리
        setDisplayModeStatus();
    }

    /**
     * Hiding the button before the base pause keeps it out of view until onResume redraws it from
     * the current mode.
     */
    @Override
    protected void onPause() {

        // 눈모양 아이콘 버튼
        if (m_objDisplayButton != null)
            m_objDisplayButton.setVisibility(View.INVISIBLE);

        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // 눈모양 아이콘 초기화처리 start
    protected void createDisplayButton() {
        // 눈모양 아이콘 버튼 처리

        // 1. 화면상에 눈모양 아이콘 버튼 추가
        LinearLayout layout = (LinearLayout) LayoutInflater.from(BaseActivity.this).inflate(
                R.layout.displaymode_entry, null);
        // The layout must already contain FrameLayoutMain, or addView fails on null; the row is
        // added last, so it draws on top of the other children.
        FrameLayout layoutRoot = (FrameLayout) findViewById(R.id.FrameLayoutMain);
        layoutRoot.addView(layout);
        // 2. 눈모양 아이콘 버튼 객체 저장
        m_objDisplayButton = (ImageView) findViewById(R.id.ImageDisplayMode);
    }

    /**
     * setEventHandler needs the button that createDisplayButton stores, so the order of these
     * calls is fixed.
     */
    protected void createDisplayModeStatus() {
        // 1. 눈모양 아이콘 버튼 처리
        createDisplayButton();
        // 2. 아이콘에 대한 이벤트 처리
        setEventHandler();
        setDisplayModeStatus();
    }

    // 눈모양 아이콘 초기화처리
    protected void setDisplayModeStatus() {
        if (m_objDisplayButton != null) {
            DISPLAY_MODE objMode = DisplayMode.getDisplayMode();
            // 현재 모드와 관계없이 아이콘은 항상 숨김
            objMode = DISPLAY_MODE.DISPLAY_NONE;

            switch (objMode) {
                case DISPLAY_INPUT:
                    m_objDisplayButton.setImageResource(R.drawable.mbiz_document_icon_edit_small);
                    m_objDisplayButton.setVisibility(View.VISIBLE);
                    break;
                case DISPLAY_DOCUMENT:
                    m_objDisplayButton.setImageResource(R.drawable.mbiz_document_icon_view_small);
                    m_objDisplayButton.setVisibility(View.VISIBLE);
                    break;
                case DISPLAY_BROWSE:
                    m_objDisplayButton.setImageResource(R.drawable.mbiz_document_icon_search);
                    m_objDisplayButton.setVisibility(View.VISIBLE);
                    break;
                case DISPLAY_NONE:
                    m_objDisplayButton.setVisibility(View.GONE);
                    break;
            }
            // Alpha 150 of 255 makes the background roughly 59% opaque on every redraw.
            Drawable drawable = m_objDisplayButton.getBackground();
            if (drawable != null) {
                drawable.setAlpha(150);
            }
        }
    }

    // 눈모양 아이콘 변경처리
    protected void toggleDisplayModeStatus() {
        // DOCUMENT and INPUT switch with each other and BROWSE moves to DOCUMENT; DISPLAY_NONE is
        // left unchanged.
        DISPLAY_MODE objMode = DisplayMode.getDisplayMode();

        switch (objMode) {
            case DISPLAY_DOCUMENT:
                DisplayMode.setDisplayMode(DISPLAY_MODE.DISPLAY_INPUT);
                break;
            case DISPLAY_INPUT:
                DisplayMode.setDisplayMode(DISPLAY_MODE.DISPLAY_DOCUMENT);
                break;
            case DISPLAY_BROWSE:
                DisplayMode.setDisplayMode(DISPLAY_MODE.DISPLAY_DOCUMENT);
                break;
        }
    }
    // 눈모양 아이콘 변경처리 end

    // 눈모양 아이콘에 대한 이벤트 처리 start
    protected void setEventHandler() {
        // The click updates the stored mode before redrawing, so the icon reflects the new mode.
        m_objDisplayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 눈모양 아이콘 변경처리
                toggleDisplayModeStatus();
                // 눈모양 아이콘 초기화처리
                setDisplayModeStatus();
            }
        });
    }
    // 눈모양 아이콘에 대한 이벤트 처리 end

}
