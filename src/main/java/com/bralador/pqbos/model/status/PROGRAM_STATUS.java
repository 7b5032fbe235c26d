package com.bralador.pqbos.model.status;

/**
 * 모델 프로그램의 진행 상태: 없음, 입력 준비, 입력 중, 변경됨, 완료
 */
public enum PROGRAM_STATUS {
	/**
	 * PROGRAM_NONE is what ProgramStatus holds until a program sets another state.
	 */
	PROGRAM_NONE,
	PROGRAM_INPUT_READY,
	PROGRAM_INPUT,
	PROGRAM_CHAGNE,
	PROGRAM_DONE
}
