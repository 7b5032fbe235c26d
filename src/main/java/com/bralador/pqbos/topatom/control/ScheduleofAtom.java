package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.view.View;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.LandAttrib;

/**
 * 일정(Schedule) Atom의 뷰. 일정 값들은 다른 Atom에서 읽으므로 속성의 배경색만 보인다.
 */
public class ScheduleofAtom extends View {

	public ScheduleofAtom(Context context) {
		super(context);
	}

	public void setLandStyle(Attrib objAttrib) {
		// The background changes only for a LandAttrib with a back color; otherwise the view keeps
		// its current background.
		if (objAttrib instanceof LandAttrib && ((LandAttrib) objAttrib).getBackColor() != null)
			setBackgroundColor(((LandAttrib) objAttrib).getBackColor().getRGB());
	}
}
