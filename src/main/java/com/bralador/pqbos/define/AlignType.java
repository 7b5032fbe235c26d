/*
 * Five int codes, 0 through 4, each a public static constant.
 */
package com.bralador.pqbos.define;

public class AlignType {
	public static final int qc 			= 0;
	public static final int qd 			= 1;
	public static final int qj 			= 2;
	public static final int qr 			= 3;
	public static final int ql			= 4;
}
