package com.bralador.pqbos.library;

/**
 * 애니메이션 경로의 한 점. 이동(MOVE)은 그 점으로 바로 옮겨가고, 직선(LINE)은 앞 점에서 이어진다.
 */
public class PathPoint {
	public static final int MOVE = 0;
	public static final int LINE = 1;

	/**
	 * Public fields that PathEvaluator reads directly.
	 */
	public float mX;
	public float mY;
	public int mOperation;

	/**
	 * Private so points are only made through moveTo and lineTo.
	 */
	private PathPoint(int nOperation, float fX, float fY) {
		mOperation = nOperation;
		mX = fX;
		mY = fY;
	}

	public static PathPoint moveTo(float fX, float fY) {
		return new PathPoint(MOVE, fX, fY);
	}

	public static PathPoint lineTo(float fX, float fY) {
		return new PathPoint(LINE, fX, fY);
	}
}
