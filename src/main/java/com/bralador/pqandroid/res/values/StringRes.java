/*
 * Holds fixed Korean user messages grouped by the screen or feature that shows them. Constants
 * without %s are shown as-is, while the format constants take their arguments in order. For
 * example, msg_smartmessenger_search_failed_1 needs two names and its _2 variant needs one.
 */
package com.bralador.pqandroid.res.values;

/**
 * 코드에서 직접 쓰는 문자열 상수. 형식 문자열의 %s 는 String.format 으로 채운다.
 */
public class StringRes {
	// 스토어 게시 (PostingDialog)
	public static final String TITLE_REVIEW = "리뷰";
	/**
	 * The inquiry and report titles pair with the SUB_TITLE prompts below; the review title has no
	 * sub-title here.
	 */
	public static final String TITLE_INQUIRY = "문의하기";
	public static final String TITLE_REPORT = "신고하기";
	public static final String SUB_TITLE_INQUIRY = "앱에 대해 궁금한 점을 남겨 주세요.";
	public static final String SUB_TITLE_REPORT = "신고 사유를 남겨 주세요.";
	public static final String TITLE_RATING_SPINNER = "평점";
	public static final String UNIT_RATING = "점";
	public static final String TITLE_CATEGORY_SPINNER = "분류";
	public static final String ALERT_REVIEW = "평점을 선택해 주세요.";
	public static final String HINT_TITLE = "제목을 입력하세요.";
	public static final String HINT_TEXT = "내용을 입력하세요.";
	public static final String MSG_FAIL = "실패";
	public static final String MSG_ERROR_NETWORK = "네트워크 연결을 확인해 주세요.";
	public static final String MSG_ERROR_POST_REVIEW = "리뷰를 등록하지 못했습니다.";
	public static final String MSG_ERROR_POST_INQUIRY = "문의를 등록하지 못했습니다.";
	public static final String MSG_ERROR_POST_REPORT = "신고를 등록하지 못했습니다.";

	// 앱 파일 관리 (AppFileManagerFragment)
	public static final String msg_format_execute_file = "%s 파일을 실행합니다.";
	public static final String msg_inexecutable_file = "실행할 수 없는 파일입니다.";
	/**
	 * Takes the folder name as its only argument; the file variant on the next line does the same
	 * for a file name.
	 */
	public static final String msg_format_delete_dir = "%s 폴더를 삭제하시겠습니까?";
	public static final String msg_format_delete_file = "%s 파일을 삭제하시겠습니까?";

	// 저장소 접근 권한
	public static final String msg_permission_requier_access_success = "%s 폴더에 접근할 수 있습니다.";

	// 라이센스
	public static final String msg_license_error_2 = "기기 정보를 확인할 수 없어 라이센스를 확인하지 못했습니다.";
	public static final String msg_license_payment = "이 앱은 구매가 필요합니다. 구매하시겠습니까?";
	/**
	 * The single %s is the trial length in days; for example, passing 30 gives "체험판 앱입니다. 체험 기간:
	 * 30일".
	 */
	public static final String msg_license_trial = "체험판 앱입니다. 체험 기간: %s일";
	public static final String msg_license_registered = "이 기기는 이미 등록되어 있습니다.";

	// 스마트 메신저 검색
	public static final String msg_smartmessenger_search_failed_1 = "%s 님과 %s 님의 대화를 찾지 못했습니다.";
	/**
	 * Used when only one name is known; takes one %s.
	 */
	public static final String msg_smartmessenger_search_failed_2 = "%s 님의 대화를 찾지 못했습니다.";

	// 웹 HTML 편집기 첨부 제한
	public static final String msg_webdhtmledit_file_count_over = "첨부 파일은 %s개까지 가능합니다.";
	/**
	 * %s is the per-file limit in KB; for example, passing 1024 yields "...1024KB까지 가능합니다.".
	 */
	public static final String msg_webdhtmledit_file_size_over = "파일 하나의 크기는 %sKB까지 가능합니다.";
	/**
	 * Same form as the per-file limit, but the number is the combined size of all attachments.
	 */
	public static final String msg_webdhtmledit_total_size_over = "첨부 파일 전체 크기는 %sKB까지 가능합니다.";
}
