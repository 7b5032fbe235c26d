/*
 * Holds a mutable 2D point or direction. Each arithmetic method returns a new VectorPoint and
 * leaves both operands unchanged.
 */
package com.bralador.pqandroid.EBook.pageflip;

/**
 * 페이지 넘김 계산용 2차원 벡터.
 */
public class VectorPoint {
	public float x;
	public float y;

	public VectorPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float distance(VectorPoint p) {
		return (float) Math.hypot(p.x - x, p.y - y);
	}

	public VectorPoint sum(VectorPoint p) {
		return new VectorPoint(x + p.x, y + p.y);
	}

	public VectorPoint sub(VectorPoint p) {
		return new VectorPoint(x - p.x, y - p.y);
	}

	public VectorPoint mult(float f) {
		return new VectorPoint(x * f, y * f);
	}

	/**
	 * 길이 1 인 같은 방향 벡터 (길이 0 이면 그대로).
	 */
	public VectorPoint normalize() {
		float fLength = (float) Math.hypot(x, y);
		// A zero vector has no direction, so a copy is returned instead of dividing by zero into
		// NaN.
		if (fLength == 0)
			return new VectorPoint(x, y);
		return new VectorPoint(x / fLength, y / fLength);
	}
}
