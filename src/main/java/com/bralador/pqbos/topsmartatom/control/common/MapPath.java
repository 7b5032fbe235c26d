package com.bralador.pqbos.topsmartatom.control.common;

/**
 * One point of a path drawn on a map.
 */
public class MapPath {
	private double m_dLatitude;
	private double m_dLongitude;

	/**
	 * The values are kept as given; neither range is checked.
	 */
	public MapPath(double dLatitude, double dLongitude) {
		m_dLatitude = dLatitude;
		m_dLongitude = dLongitude;
	}

	public double getLatitude() { return m_dLatitude; }
	public double getLongitude() { return m_dLongitude; }
}
