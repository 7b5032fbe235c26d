package com.bralador.pqbos.topanimation.define;

import java.util.Locale;

/**
 * Settings shared by every TTS manager: the language last applied to the speech engine.
 */
public class RECSETTING
{
	/**
	 * It is public and static, so one value is shared across the whole process.
	 */
	public static Locale TTS_LANGUAGE = Locale.KOREAN;
}
