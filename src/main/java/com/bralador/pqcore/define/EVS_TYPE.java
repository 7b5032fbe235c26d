/*
 * Assigns integer codes to event kinds, so code can pass an event as a plain int and compare it
 * against these names. The names are grouped by prefix F, G, A and S, but the numbers are not
 * grouped. F codes sit at 34–46 and 86–97, G codes at 30–33 and 84, and A and S codes are spread
 * over 28–98 and 1500–1541. No two constants share a value, so an int maps to at most one name,
 * and a new code must avoid every value used here.
 */
package com.bralador.pqcore.define;

public final class EVS_TYPE {

    /**
     * F codes are not contiguous: 34–46 here, then 96, 97 and 86–88 further down.
     */
    public static final int EVS_F_LOAD = 34;

    public static final int EVS_F_CLOSE = 35;

    public static final int EVS_F_ANI_COMPLETE = 36;

    public static final int EVS_F_SET_PARENT = 37;

    public static final int EVS_F_MENU_SELECT = 38;

    public static final int EVS_F_TIMER = 39;

    public static final int EVS_F_SAVE_RESULT = 40;

    public static final int EVS_F_SAVE_END = 41;

    public static final int EVS_F_SEARCH_END = 42;

    public static final int EVS_F_CHECK_KEY_VALUE = 43;

    public static final int EVS_F_CLICK = 44;

    public static final int EVS_F_SENSOR = 45;

    public static final int EVS_F_DRAGANDDROP = 46;

    public static final int EVS_F_INPUT_END = 96;

    public static final int EVS_F_BROADCAST_EVENT = 97;

    public static final int EVS_F_CHILD_END = 86;

    public static final int EVS_F_ORIENTATION = 87;

    public static final int EVS_F_STEP = 88;

    /**
     * The G codes 30–33 sit just below the first F code; EVS_G_SERVER_DISCON jumps to 84.
     */
    public static final int EVS_G_LOAD = 30;

    public static final int EVS_G_MENU_SELECT = 33;

    public static final int EVS_G_CHANGE_MENU = 32;

    public static final int EVS_G_SERVER_CONN = 31;

    public static final int EVS_G_SERVER_DISCON = 84;


    public static final int EVS_A_CONNECT_END = 1515;

    /**
     * Has a different value from EVS_F_CHECK_KEY_VALUE (71 against 43), so a check on one name
     * never matches the other event.
     */
    public static final int EVS_A_CHECK_KEY_VALUE = 71;

    public static final int EVS_A_AUTO_INC = 70;

    /**
     * 1519, unlike EVS_F_ANI_COMPLETE at 36; the two animation events are told apart only by their
     * code.
     */
    public static final int EVS_A_ANI_COMPLETE = 1519;

    public static final int EVS_A_INSERT_FILE = 72;

    public static final int EVS_A_DELETE_FILE = 73;

    public static final int EVS_A_OPEN_FILE = 74;

    public static final int EVS_A_RECEIVE_RESULT = 75;

    public static final int EVS_A_BROWSE_END = 80;

    public static final int EVS_A_SEND_END = 1513;

    public static final int EVS_A_RECEIVE_END = 1511;

    public static final int EVS_A_CHECKANSWER_END = 28;

    public static final int EVS_A_MOVE_FIRSTROW = 47;

    public static final int EVS_A_MOVE_LASTROW = 48;

    public static final int EVS_A_KEY_DOWN = 60;

    public static final int EVS_A_INSERT_ROW = 61;

    public static final int EVS_A_DELETE_ROW = 62;

    public static final int EVS_A_ENDLABELEDIT = 63;

    public static final int EVS_A_MOVE_TAB = 64;

    public static final int EVS_A_MOVE_SCROLL = 65;

    public static final int EVS_A_SIGNAL_CLICK = 66;

    public static final int EVS_A_CHANGE_TAB = 67;

    public static final int EVS_A_INSERT_COL = 68;

    public static final int EVS_A_DELETE_COL = 69;

    public static final int EVS_A_POPUP_END = 85;

    public static final int EVS_A_POPUP = 81;

    public static final int EVS_A_DELETE = 82;

    public static final int EVS_A_SEL_CHANGE_END = 83;

    public static final int EVS_A_SEL_CHANGE = 52;

    public static final int EVS_A_CLICK = 53;

    public static final int EVS_A_CHECKCLICK = 91;

    public static final int EVS_A_DBL_CLICK = 54;

    public static final int EVS_A_SET_FOCUS = 55;

    public static final int EVS_A_KILL_FOCUS = 56;

    public static final int EVS_A_CHANGE_VALUE = 98;

    public static final int EVS_A_MOUSE_OVER = 57;

    public static final int EVS_A_MOUSE_OUT = 58;

    public static final int EVS_A_SAVE_RESULT = 59;

    public static final int EVS_A_MENU_SELECT = 51;

    public static final int EVS_A_COLLAPSE_VIEW = 77;

    public static final int EVS_A_EXPAND_VIEW = 76;

    public static final int EVS_A_READY_END = 1522;

    public static final int EVS_A_LOAD_START = 78;

    public static final int EVS_A_LOAD_END = 79;

    public static final int EVS_A_JAVASCRIPT = 49;

    public static final int EVS_A_LONGCLICK = 50;

    public static final int EVS_A_MEDIA_END = 1516;

    public static final int EVS_A_PAYMENT_SUCESSED = 1517;

    public static final int EVS_A_PAYMENT_FAILED = 1518;

    public static final int EVS_A_COURSESTUDY_END = 1520;

    public static final int EVS_A_COURSESTUDY_EXECUTE = 1521;

    public static final int EVS_A_STT_START = 1500;

    public static final int EVS_A_STT_END = 1501;

    public static final int EVS_A_TRANS_START = 1502;

    public static final int EVS_A_TRANS_END = 1503;

    public static final int EVS_A_TTS_START = 1504;

    public static final int EVS_A_TTS_END = 1505;

    public static final int EVS_A_ITT_END = 1506;

    /**
     * From here on the fields are static but not final. Any code can reassign them at run time,
     * and, unlike the constants above, they cannot be used as switch case labels.
     */
    public static int EVS_A_ADMOB_SUCESSED = 1528;

    public static int EVS_A_ADMOB_FAILED = 1529;

    public static int EVS_A_BILLINGISSUE_SUCESSED = 1523;

    public static int EVS_A_BILLINGISSUE_FAILED = 1524;

    public static int EVS_A_BILLINGPAY_SUCESSED = 1525;

    public static int EVS_A_BILLINGPAY_FAILED = 1526;

    public static int EVS_A_MARKER_CLICK = 1527;

    public static int EVS_A_SCHEDULE_CLICK = 1530;

    public static int EVS_A_OAUTH_SUCESSED = 1531;

    public static int EVS_A_OAUTH_FAILED = 1532;

    public static int EVS_A_PAGE_CHANGED = 1533;

    /**
     * The S codes 1534–1539 continue the same numeric run as the A codes around them, so the range
     * of a value alone does not show its group.
     */
    public static int EVS_S_SERVICESTART = 1534;

    public static int EVS_S_SERVICESTOP = 1535;

    public static int EVS_S_SERVICESTEP = 1536;

    public static int EVS_S_CHATTINGROOM_EXIST = 1537;

    public static int EVS_S_CREATEROOM_SUCCEED = 1538;

    public static int EVS_S_CREATEROOM_FAILED = 1539;

    /**
     * 1541 is the highest code in this class, so new codes above it do not collide with any listed
     * here.
     */
    public static int EVS_A_DRAGDROP = 1540;

    public static int EVS_A_PINCHEND = 1541;

}
