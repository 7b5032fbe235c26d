package com.bralador.pqbos.topanimation.event;

/**
 * Told when an animation has ended; objEvent is the AnimationBaseCore that ended.
 */
public interface AnimationEventListener
{
	/**
	 * objEvent arrives as Object; cast it to AnimationBaseCore before use.
	 */
	public void animationEventOccured(Object objEvent);
}
