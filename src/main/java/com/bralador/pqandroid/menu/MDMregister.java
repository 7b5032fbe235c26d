package com.bralador.pqandroid.menu;

/**
 * MDM 등록 정보 (MenuFileActivity 가 보관; MDM 시작은 startMDM 에서 처리).
 */
public class MDMregister {
}
