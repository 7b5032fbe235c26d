package com.bralador.pqbos.define;

/**
 * Minimum, maximum and default values for weight, italic and width; each default lies inside its
 * range, and only width allows -1 as its minimum.
 */
public class Constants {
	public final static int WEIGHT_MIN 		= 0;
	public final static int WEIGHT_MAX 		= 1000;
	public final static int WEIGHT_DEFAULT 	= 400;

	public final static float ITALIC_MIN	= 0.0f;
	public final static float ITALIC_MAX	= 1.0f;
	public final static float ITALIC_DEFAULT= 0.0f;

	public final static int WIDTH_MIN 		= -1;
	public final static int WIDTH_MAX 		= 1000;
	public final static int WIDTH_DEFAULT 	= 100;
}
