package com.bralador.pqbos.topatom.control.grid;

import static org.junit.Assert.assertArrayEquals;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.model.event.GridEvent;
import com.bralador.pqbos.model.event.GridEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GridStatusBarLayoutTest
{
	@Test
	public void eachStatusBarButtonSendsItsMove()
	{
		final List<Integer> alIndex = new ArrayList<Integer>();
		GridStatusBarView objBar = new GridStatusBarView(RuntimeEnvironment.getApplication(), new GridEventListener() {
			public void gridEventOccured(GridEvent objEvent) {
				alIndex.add(objEvent.getType() * 100 + objEvent.getIndex());
			}
		});
		int[] arButton = { R.id.ButtonPositive3, R.id.ButtonPositive2, R.id.ButtonPositive, R.id.ButtonNegative,
				R.id.ButtonNegative2, R.id.ButtonNegative3, R.id.ButtonInsert, R.id.ButtonDelete };
		for (int nId : arButton)
			objBar.findViewById(nId).performClick();

		int[] arIndex = new int[alIndex.size()];
		for (int i = 0; i < arIndex.length; i++)
			arIndex[i] = alIndex.get(i);
		assertArrayEquals(new int[] { 400, 401, 402, 404, 405, 406, 407, 408 }, arIndex);
	}
}
