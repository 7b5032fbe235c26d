package com.bralador.pqcore.state;

/** 
 * ModuleKey 관리자
 * ModuleKey의 설정 및 현재 값을 관리
 */
public class ModuleKeyManager {

	private static boolean m_bIsChangeModuleKey;

	private static String[] m_ModuleKeyTable = new String[2];
	
	/**
	 * 주어진 소스키로 설정된 ModuleKey가 있을 경우 해당 타겟키로 변경. 
	 */
	public static void changeModuleKey(String strSourceKey, String strTargetKey) {
		// Only the key in slot 1 is compared and replaced, case-insensitively by upper-casing
		// both; slot 0 stays. setModuleKey must have run first, since slots start null.
		if(strSourceKey != null && strSourceKey.isEmpty() == false){
			if( m_ModuleKeyTable[1].equals(strSourceKey.toUpperCase()) ){
				m_ModuleKeyTable[1] = strTargetKey.toUpperCase();	
			}
		}
	}

	public static String[] getModuleKey() {
		// Returns the live table, so callers' edits change the shared state.
		return m_ModuleKeyTable;
	}
	/**
	 * ModuleKey를 설정. 
	 * Module Key는 [System Keyword, Key] 형태로 설정
	 * @param strModuleKey String[2]
	 */	
	public static void setModuleKey(String[] strModuleKey) {
		m_ModuleKeyTable = strModuleKey;
	}

	public static boolean isChangeModuleKey() {
		return m_bIsChangeModuleKey;
	}

	public static void setIsChangeModuleKey(boolean bCheck) {
		m_bIsChangeModuleKey = bCheck;
	}

	/**
	 * 현재 ModuleKey를 소유자 접두어 형태로 리턴.
	 * @return [System Keyword + ".", 소문자 Key + "."]
	 */	
	public static String[] getActiveOwner() {
		// Example: table {"SYS", "HR"} gives {"SYS.", "hr."}.
		return new String[]{m_ModuleKeyTable[0] + ".", m_ModuleKeyTable[1].toLowerCase() + "."};		
	}

}
