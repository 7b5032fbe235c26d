package com.bralador.pqbos.model.status;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class TouchStatusTest
{
	@After
	public void resetStatus()
	{
		TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_WAIT);
	}

	@Test
	public void longPressIsAllowedOnlyWhileNoOtherTouchIsGoingOn()
	{
		TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_MULTITOUCH);
		assertFalse(TouchStatus.isEnableLongPress());
		TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_DOUBLETAP);
		assertFalse(TouchStatus.isEnableLongPress());
		TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_WAIT);
		assertTrue(TouchStatus.isEnableLongPress());
	}
}
