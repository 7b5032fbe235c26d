package com.bralador.pqbos.library;

import java.util.ArrayList;
import java.util.Collection;

/**
 * ObjectAnimator로 움직일 경로. 점들을 차례로 쌓아 두며, PathEvaluator가 점 사이를 보간한다.
 */
public class AnimatorPath {
	/**
	 * Points keep the order they were added, which is the order the path is animated.
	 */
	private ArrayList<PathPoint> m_arPoints = new ArrayList<PathPoint>();

	public void moveTo(float fX, float fY) {
		m_arPoints.add(PathPoint.moveTo(fX, fY));
	}

	public void lineTo(float fX, float fY) {
		m_arPoints.add(PathPoint.lineTo(fX, fY));
	}

	public Collection<PathPoint> getPoints() {
		// Returns the live list, not a copy, so points added later appear in it.
		return m_arPoints;
	}
}
