/*
 * Integer codes for chart types. The values are not contiguous, and the fields are non-final
 * statics.
 */
package com.bralador.pqbos.chart;

public class PrimDefine {
	public static int HORZBAR_CHART = 1;
	public static int BAR_CHART = 0;
	public static int AREA_CHART = 2;
	public static int LINE_CHART = 3;
	public static int BUBBLE_CHART = 4;
	public static int PIE_CHART = 5;
	public static int DONUT_CHART = 6;
	public static int SCATTER_CHART = 7;
	public static int CUBE_CHART = 12;
	public static int STAIR_CHART = 11;
	public static int HIGHLOW_CHART = 15;
	
}
