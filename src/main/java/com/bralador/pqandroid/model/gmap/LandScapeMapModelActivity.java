package com.bralador.pqandroid.model.gmap;

/**
 * 가로 보기 폼(FrameAttrib.isHorizontalView)을 실행하는 모델 화면.
 * 매니페스트에서 가로 방향(screenOrientation="landscape")으로 고정된다.
 */
public class LandScapeMapModelActivity extends MapModelActivity {
}
