/*
 * Builds a slider atom by hand with maximum 200, value 150 and step 10, on a document bound to the
 * Robolectric application, and creates its view. It then drives the slider through property 203
 * and actions 467 and 468. The reads check three things: a value above 100 survives creating the
 * view, action 467 adds the step to where the bar was moved rather than to the stored value, and
 * action 468 brings the value back to 0.
 */
package com.bralador.pqbos.topatom.control;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.topatom.SliderAtom;
import com.bralador.pqbos.topatom.SliderAttrib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The slider atom's bar as a script reads, sets, steps and resets it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class SliderofAtomTest
{
	@Test
	public void theBarShowsItsValueAboveAHundredStepsFromWhereItStandsAndResetsToTheMinimum() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		LightJDoc objDoc = new LightJDoc(new EnvironmentInfo());
		objDoc.setContext(app, app);
		SliderAttrib objAttrib = new SliderAttrib();
		objAttrib.setForeColor(new Color(0, 0, 255));
		objAttrib.set_MaxValue(200);
		objAttrib.set_Value(150);
		objAttrib.set_Step(10);
		SliderAtom objSlider = new SliderAtom();
		objSlider.setAttrib(objAttrib);
		objSlider.setDocument(objDoc);
		objSlider.setRect(new Rectangle(10, 10, 200, 40));
		objSlider.createWindowAtom(app, new FrameLayout(app));

		CVariantX varRet = new CVariantX();
		assertEquals(0, objSlider.getProperty(203, null, varRet));
		assertEquals(150, varRet.toInt());

		// the bar is moved to 60, then stepped by 10
		objSlider.setValue("60");
		assertEquals(0, objSlider.action(467, null, varRet));
		assertEquals(0, objSlider.getProperty(203, null, varRet));
		// 60 + 10 = 70; stepping from the stored 150 would have given 160.
		assertEquals(70, varRet.toInt());

		assertEquals(0, objSlider.action(468, null, varRet));
		assertEquals(0, objSlider.getProperty(203, null, varRet));
		assertEquals(0, varRet.toInt());
	}
}
