package com.bralador.pqbos.library;

import android.animation.TypeEvaluator;

/**
 * 경로의 두 점 사이 위치를 구한다. 끝점이 이동(MOVE)이면 보간 없이 끝점으로 옮겨가고,
 * 직선(LINE)이면 fraction만큼 직선으로 나아간다.
 */
public class PathEvaluator implements TypeEvaluator<PathPoint> {

	@Override
	public PathPoint evaluate(float fraction, PathPoint startValue, PathPoint endValue) {
		// A MOVE end point is returned for every fraction, so the segment jumps with no motion.
		if (PathPoint.MOVE == endValue.mOperation)
			return PathPoint.moveTo(endValue.mX, endValue.mY);

		// E.g. start (0, 0), LINE end (10, 20) and fraction 0.5 give (5, 10). A new point is made
		// per frame.
		float fX = startValue.mX + fraction * (endValue.mX - startValue.mX);
		float fY = startValue.mY + fraction * (endValue.mY - startValue.mY);
		return PathPoint.lineTo(fX, fY);
	}
}
