package com.bralador.pqandroid.menu;

import com.bralador.pqbos.environment.EnvironmentInfo;

import java.util.HashMap;

/**
 * 엔진과 실행 앱(프로젝트)별 환경정보 보관소. 같은 프로젝트는 같은 환경정보를 돌려준다.
 */
public class MbizHashInfo {
	private static EnvironmentInfo s_objEngineInfo = null;
	/**
	 * Both fields are static, so every MbizHashInfo instance shares the same engine and project
	 * entries.
	 */
	private static final HashMap<String, EnvironmentInfo> s_mapAppInfo = new HashMap<String, EnvironmentInfo>();

	/**
	 * 엔진(런처) 환경정보.
	 */
	public EnvironmentInfo getEngine() {
		// Locking on the map means the engine info is created once, even when called from several
		// threads.
		synchronized (s_mapAppInfo) {
			if (s_objEngineInfo == null) {
				s_objEngineInfo = new EnvironmentInfo();
			}
			return s_objEngineInfo;
		}
	}

	/**
	 * 프로젝트 환경정보. 처음 요청되면 프로젝트 이름을 넣어 만든다.
	 */
	public EnvironmentInfo getApp(String strProjectName) {
		// Lookup and insert happen under one lock, so a project name always maps to a single
		// object. A null name is an ordinary key.
		synchronized (s_mapAppInfo) {
			EnvironmentInfo objInfo = s_mapAppInfo.get(strProjectName);
			if (objInfo == null) {
				objInfo = new EnvironmentInfo();
				objInfo.setProjectName(strProjectName);
				s_mapAppInfo.put(strProjectName, objInfo);
			}
			return objInfo;
		}
	}
}
