package com.bralador.pqandroid.menu;

import com.bralador.pqandroid.model.normal.SuperActivity;
import com.bralador.pqbos.environment.EnvironmentInfo;

/**
 * 런처 메뉴 화면(MenuFileActivity, MenuManagerActivity, 스토어 화면)의 공통 부모.
 * SuperActivity 의 ActivityStack 등록, 대기 다이얼로그, 자식 모델 로딩에 환경정보를 더한다.
 */
public class BaseMenuActivity extends SuperActivity {
	/**
	 * Stays null until setEnvironmentInfo is called.
	 */
	protected EnvironmentInfo m_objEnvironmentInfo = null;

	public EnvironmentInfo getEnvironmentInfo() {
		return m_objEnvironmentInfo;
	}

	public void setEnvironmentInfo(EnvironmentInfo objEnvironmentInfo) {
		m_objEnvironmentInfo = objEnvironmentInfo;
	}

	/**
	 * 프로그램 종료 요청. 기본은 현재 화면만 닫는다.
	 */
	public void exitProgramActivity() {
		// Subclasses override this when more than the current screen must close.
		finish();
	}
}
