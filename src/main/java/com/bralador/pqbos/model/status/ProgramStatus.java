/*
 * One static field holds the program status process-wide, starting at PROGRAM_NONE; the setter
 * stores any value without checks.
 */
package com.bralador.pqbos.model.status;

/**
 * 현재 프로그램 상태(PROGRAM_STATUS)를 앱 전체에서 공유한다.
 */
public class ProgramStatus {
	private static PROGRAM_STATUS s_objProgramStatus = PROGRAM_STATUS.PROGRAM_NONE;

	public static PROGRAM_STATUS getProgramStatus() {
		return s_objProgramStatus;
	}

	public static void setProgramStatus(PROGRAM_STATUS objProgramStatus) {
		s_objProgramStatus = objProgramStatus;
	}
}
