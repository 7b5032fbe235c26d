package com.bralador.pqandroid.application;

import android.app.Application;
import android.content.Context;

/**
 * 애플리케이션 전역에서 사용하는 Context 보관 클래스.
 * 매니페스트의 application 으로 등록되어 생성되며, 실행 중인 Activity Context 와
 * 애플리케이션 Context 를 보관한다 (MenuFileActivity.onCreate, MapModelActivity.onCreate 에서 설정).
 */
public class ContextApplication extends Application {

	/**
	 * This is null until onCreate runs.
	 */
	private static ContextApplication s_objInstance = null;

	private Context m_objApplicationContext = null;		// 설정된 Application Context
	private Context m_objActivityContext = null;		// 현재 실행 중인 Activity Context

	@Override
	public void onCreate() {
		super.onCreate();
		s_objInstance = this;
	}

	public static ContextApplication getInstance() {
		return s_objInstance;
	}

	public void setApplicationContext(Context objContext) {
		m_objApplicationContext = objContext;
	}

	/**
	 * 설정된 Application Context 를 리턴한다. 설정 전에는 이 애플리케이션 자신을 리턴한다.
	 */
	@Override
	public Context getApplicationContext() {
		// Because this overrides the platform method, every caller gets the context set here
		// instead of this application.
		if (m_objApplicationContext != null)
			return m_objApplicationContext;
		return super.getApplicationContext();
	}

	public void setActivityContext(Context objContext) {
		m_objActivityContext = objContext;
	}

	public Context getActivityContext() {
		// This is null until setActivityContext is called.
		return m_objActivityContext;
	}
}
