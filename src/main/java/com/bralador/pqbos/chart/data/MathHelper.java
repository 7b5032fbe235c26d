package com.bralador.pqbos.chart.data;

import java.util.ArrayList;

/**
 * Axis label values: evenly spaced "nice" steps (1, 2, 2.5 or 5 times a power of ten) that lie
 * between the minimum and the maximum.
 */
public class MathHelper
{
	/**
	 * Gives at most about nCount labels from dMin up to dMax. With bFromZero the labels start at
	 * 0 when dMin is above 0, e.g. (5, 80, 8, true) gives 0, 10, 20 ... 80. A range with no
	 * width gives the single value.
	 */
	public static ArrayList<Double> getLabels(double dMin, double dMax, int nCount, boolean bFromZero)
	{
		ArrayList<Double> alLabels = new ArrayList<Double>();

		if (bFromZero && 0 < dMin)
			dMin = 0;
		if (dMax < dMin) {
			double dTemp = dMin;
			dMin = dMax;
			dMax = dTemp;
		}
		// Checked after the swap so either argument order is caught. An infinite width would make
		// the step infinite, and the loop below would then never reach its break.
		if (Double.isNaN(dMin) || Double.isNaN(dMax) || Double.isInfinite(dMax - dMin))
			return alLabels;
		// Also keeps nCount - 1 below from being zero or negative.
		if (dMax == dMin || nCount < 2) {
			alLabels.add(dMin);
			return alLabels;
		}

		// nCount labels have nCount - 1 gaps: (0, 80, 5) gives a raw step of 20 and labels 0, 20,
		// 40, 60, 80.
		double dStep = getNiceStep((dMax - dMin) / (nCount - 1));
		// First multiple of the step at or above dMin, e.g. dMin 5 with step 10 gives 10.
		double dStart = Math.ceil(dMin / dStep) * dStep;
		// 부동소수 오차로 마지막 값이 빠지지 않도록 작은 여유를 둔다.
		double dEpsilon = dStep * 1e-9;
		for (int i = 0; ; i++) {
			double dValue = dStart + i * dStep;
			if (dMax + dEpsilon < dValue)
				break;
			// 0.1 + 0.2 같은 오차를 자리수 기준으로 정리한다.
			dValue = Math.round(dValue / dStep) * dStep;
			if (Math.abs(dValue) < dEpsilon)
				dValue = 0;
			alLabels.add(dValue);
		}
		return alLabels;
	}

	/**
	 * Rounds a raw step up to 1, 2, 2.5, 5 or 10 times its power of ten, e.g. 11.4 gives 20.
	 */
	public static double getNiceStep(double dRawStep)
	{
		double dPower = Math.pow(10, Math.floor(Math.log10(dRawStep)));
		double dFraction = dRawStep / dPower;
		double dNice;
		if (dFraction <= 1)
			dNice = 1;
		else if (dFraction <= 2)
			dNice = 2;
		else if (dFraction <= 2.5)
			dNice = 2.5;
		else if (dFraction <= 5)
			dNice = 5;
		else
			dNice = 10;
		return dNice * dPower;
	}
}
