package com.bralador.pqbos.topapp;

/**
 * 문서 속성의 기본 형. 전자책 관리자(EBookManager)가 공통 화면 속성을 이 형으로 보관한다.
 */
public class BaseAttrib
{
}
