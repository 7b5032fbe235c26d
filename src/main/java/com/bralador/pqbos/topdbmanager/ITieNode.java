package com.bralador.pqbos.topdbmanager;

/**
 * 연결(Tie) 노드: 스크립트 변수나 아톰에 연결된 이름.
 */
public interface ITieNode extends ISQLNode {
	String getTieName();
	String getLinkedVariable();
	/**
	 * True when the name is tied to a script variable rather than an atom.
	 */
	boolean isScriptVariable();
}
