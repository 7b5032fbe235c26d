package com.bralador.pqbos.enterprise;

/**
 * 엔터프라이즈 서비스 환경. 서비스 사용은 꺼져 있으며(설정하는 곳이 없다), 꺼져 있으면 조회와 저장은
 * DataService로 처리된다.
 */
public class EnterpriseEnvironment
{
	/**
	 * Private with no setter, so it stays false for the life of the process.
	 */
	private static boolean s_bUseService = false;

	public static boolean getUseService()
	{
		return s_bUseService;
	}
}
