package com.bralador.pqbos.topebookatom.components.Figure;

/**
 * Where a speech balloon's tail leaves the balloon: the corner (left/right, top/bottom) and the
 * side of that corner it points out of.
 */
public enum TailPosition {
	/**
	 * Each name gives the corner first and the side second. For example, LeftTopTop leaves the
	 * top-left corner through the top edge.
	 */
	LeftTopLeft,
	LeftTopTop,
	RightTopRight,
	RightTopTop,
	LeftBottomLeft,
	LeftBottomBottom,
	RightBottomRight,
	RightBottomBottom
}
