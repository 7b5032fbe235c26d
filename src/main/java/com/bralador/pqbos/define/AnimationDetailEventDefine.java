package com.bralador.pqbos.define;

/**
 * Codes are grouped by source: 0–1 for timing relative to a target animation, the 10s for form
 * events, the 100s for atom events, and from 2000 one hundred-wide band per atom kind.
 */
public class AnimationDetailEventDefine {
	/**
	 * It is negative, so it never equals a real event code, since all of those are 0 or above.
	 */
	public final static int ADE_None 						= -1;

	public final static int ADE_After_TargetAnimation		= 0;	// 타겟오브젝트의 애니메이션 완전히 종료후 발생
	public final static int ADE_With_TargetAnimation		= 1;	// 타겟오브젝트의 애니메이션과 동시에 발생

	public final static int ADE_Form_Loaded 				= 10;	// 폼 로딩되어 생성된 직후 발생되는 이벤트
	public final static int ADE_Form_Click 					= 11;	// 폼이 클릭되었을 때 발생되는 이벤트
	public final static int ADE_Form_DoubleClick			= 12; 	// 폼이 더블클릭 되었을 때 발생되는 이벤트

	public final static int ADE_Atom_Click					= 100;		// 아톰이 클릭되었을때 발생되는 이벤트
	public final static int ADE_Atom_DoubleClick			= 101;		// 아톰이 더블클릭되었을때 발생되는 이벤트

	public final static int ADE_InputAtom_ValueChanged		= 2000; 	// 입력 아톰의 데이터가 변경되었을때 발생되는 이벤트
	public final static int ADE_ScanAtom_ImageChanged		= 2100;		// 스캔 아톰의 이미지가 변경되었을때 발생되는 이벤트
	public final static int ADE_ComboAtom_SelectionChanged	= 2200;		// 콤보 아톰의 데이터가 선택되었을때 발생되는 이벤트
	public final static int ADE_PopupAtom_ValueSelected		= 2300;		// 팝업 아톰의 데이터가 선택되었을때 발생되는 이벤트


	public final static int ADE_BrowseAtom_SelectionChanged = 2400;		// 브라우즈 아톰의 커서 위치가 변경되었을때 발생되는 이벤트
	public final static int ADE_BrowseAtom_BrowseEnd		= 2401;		// 브라우즈 아톰의 특정 내용이 끝날 때 발생되는 이벤트


	public final static int ADE_ScrollAtom_FirstRow			= 2500; 	// 스크롤 아톰의 내용이 처음 부분일때 발생되는 이벤트
	public final static int ADE_ScrollAtom_EndRow			= 2501; 	// 스크롤 아톰의 내용이 끝 부분일때 발생되는 이벤트


	public final static int ADE_EBookImageAtom_CheckAnswer_Right	= 2600;		// 정답 체크 루틴 아톰의 체크시 정답일 경우 발생되는 이벤트
	public final static int ADE_EBookImageAtom_CheckAnswer_Wrong	= 2601;		// 정답 체크 루틴 아톰의 체크시 오답일 경우 발생되는 이벤트

	public final static int ADE_MediaAtom_PlayEnd			= 2700;		// 미디어 아톰의 사운드 재생이 완료 되었을때 발생되는 이벤트

	public final static int ADE_STTAtom_VoiceCommand		= 2701;		// STT 엔진에서 음성인식 아톰의 특정 동작이 발생되었을때 발생되는 이벤트

}
