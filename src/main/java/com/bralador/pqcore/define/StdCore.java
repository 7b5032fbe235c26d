/*
 * Defines numeric result codes, S_OK as 0 and error codes 1 through 15, and 13 message templates
 * that each instance loads from Android string resources. The default Korean texts are replaced by
 * the constructor, so they only exist during construction. Most templates carry a {0} slot that
 * the default texts use for a line number. The constructor needs ContextApplication.getInstance()
 * to return the running application.
 */
package com.bralador.pqcore.define;

import android.content.res.Resources;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;

public final class StdCore {

    /**
     * Codes run from 0 to 15 without gaps, so any nonzero result is one of the E_ values.
     */
    public static final int S_OK = 0;

    public static final int E_NOT_EXE_SERVER = 1;

    public static final int E_DEVIDE_ERROR = 2;

    public static final int E_NOT_DEF_PROPERTY = 3;

    public static final int E_STACK_OVERFLOW = 4;

    public static final int E_MUST_ARRAY_DATA = 5;

    public static final int E_NO_IMPL_FUNC = 6;

    public static final int E_FAIL = 7;

    public static final int E_OVERFLOW_ROW = 8;

    public static final int E_NOT_MATCH_PARAM_CNT = 9;

    public static final int E_INVALID_TOTAL_ROWS = 10;

    public static final int E_NOT_EXE_DB_INFORMATION = 11;

    public static final int E_INVALID_DATETIME = 12;

    public static final int E_NOT_SUPPORT_PROPERTY = 13;

    public static final int E_NOT_SUPPORT_FUNCTION = 14;

    public static final int E_INVALID_DATATYPE = 15;

    /**
     * -1 lies outside the 0–15 result range, so it cannot be mistaken for a result code.
     */
    public static final int _INIT_WVALUE = -1;

    /**
     * Templates stay unformatted; whoever shows one must supply the {0} argument, or the
     * placeholder text appears as written.
     */
    public String S_IDS_NOT_MATCH_PARAM_CNT = "[Line:{0}] 매개변수 갯수가 일치하지 않습니다.";

    public String S_IDS_E_FAIL = "[Line:{0}] 알수 없는 에러.";

    public String S_IDS_NOT_EXE_SERVER = "[Line:{0}] 변수에 해당하는 서버가 설정되어 있지 않습니다.";

    public String S_IDS_DEVIDE_ERROR = "[Line:{0}] 0 으로 나누려고 시도합니다.";

    public String S_IDS_NOT_DEF_PROPERTY = "[Line:{0}] 지원하지 않는 속성(함수) 입니다.";

    public String S_IDS_FAIL_GLOBAL_SCRIPT = "전역(공통) 스크립트를 여는데 실패했습니다.";

    public String S_IDS_STACK_OVERFLOW = "[Line:{0}] 함수 호출 스택이 꽉 찼습니다. (최대 1700개 까지 가능)";

    /**
     * Pipe-separated pairs of label and pattern, ended by a double pipe.
     */
    public String S_IDS_ALL_FILES = "모든 파일(*.*)|*.*||";

    /**
     * Takes three arguments: {0} is a label, and {1} and {2} are the extension for the pattern's
     * label part and its match part. For example, "txt" in both gives *.txt twice, with a trailing
     * pipe so it can be joined with other entries.
     */
    public String S_IDS_FILE = "{0} 파일(*.{1})|*.{2}|";

    public String S_IDS_MUST_ARRAY_DATA = "[Line:{0}] 저장 프로시저를 호출하기 위한 실행정보가 잘못되었습니다.";

    public String S_IDS_NO_IMPL_FUNC = "[Line:{0}] 구현되지 않은 함수 입니다.";

    public String S_IDS_OVERFLOW_ROW = "[Line:{0}] [에러]스크롤의 초점주기가 전체행수를 넘어갔습니다..\n(범위 : 0 ~ 전체행수-1)";

    public String S_IDS_INVALID_TOTAL_ROWS = "[Line:{0}] [에러]전체행수는 표시행수 보다 크거나 같아야 합니다.";

    /**
     * Overwrites all 13 templates from msg_stdcore_1 to msg_stdcore_13 in order. A missing id
     * throws Resources.NotFoundException, and texts follow the locale at construction time.
     */
    public StdCore() {

        ContextApplication applicationNoramlContext = ContextApplication.getInstance();
        Resources resources = applicationNoramlContext.getResources();

        S_IDS_NOT_MATCH_PARAM_CNT = resources.getString(R.string.msg_stdcore_1);
        S_IDS_E_FAIL = resources.getString(R.string.msg_stdcore_2);
        S_IDS_NOT_EXE_SERVER = resources.getString(R.string.msg_stdcore_3);
        S_IDS_DEVIDE_ERROR = resources.getString(R.string.msg_stdcore_4);
        S_IDS_NOT_DEF_PROPERTY = resources.getString(R.string.msg_stdcore_5);
        S_IDS_FAIL_GLOBAL_SCRIPT = resources.getString(R.string.msg_stdcore_6);
        S_IDS_STACK_OVERFLOW = resources.getString(R.string.msg_stdcore_7);
        S_IDS_ALL_FILES = resources.getString(R.string.msg_stdcore_8);
        S_IDS_FILE = resources.getString(R.string.msg_stdcore_9);
        S_IDS_MUST_ARRAY_DATA = resources.getString(R.string.msg_stdcore_10);
        S_IDS_NO_IMPL_FUNC = resources.getString(R.string.msg_stdcore_11);
        S_IDS_OVERFLOW_ROW = resources.getString(R.string.msg_stdcore_12);
        S_IDS_INVALID_TOTAL_ROWS = resources.getString(R.string.msg_stdcore_13);
    }

}
