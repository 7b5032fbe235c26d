package com.bralador.pqandroid.model.gmap;

/**
 * 세로 보기 전자책 폼을 실행하는 모델 화면.
 * 매니페스트에서 세로 방향(screenOrientation="portrait")으로 고정된다.
 */
public class PortraitMapModelActivity extends MapModelActivity {
}
