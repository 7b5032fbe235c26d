/*
 * Attaches a label atom and its attribute to a document bound to the Robolectric application, then
 * checks return codes and read-back values: text written through property 279 reads back through
 * 203, the unknown id 999 returns 3, and a colour string given to window property 263 becomes the
 * attribute's back colour.
 */
package com.bralador.pqbos.topatom;

import static org.junit.Assert.assertEquals;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.topapp.CVariantX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ContextApplication.class)
public class LabelTest
{
	@Test
	public void labelTextAndColourTextSetByScriptAreTakenByTheLabel()
	{
		LightJDoc objDoc = new LightJDoc(new EnvironmentInfo());
		objDoc.setContext(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
		Label objLabel = new Label();
		LabelAttrib objAttrib = new LabelAttrib();
		objLabel.setAttrib(objAttrib);
		objLabel.setDocument(objDoc);

		CVariantX varRet = new CVariantX();
		assertEquals(0, objLabel.set_LabelProperty(279, null, new CVariantX("Hello")));
		assertEquals(0, objLabel.get_LabelProperty(203, null, varRet));
		assertEquals("Hello", varRet.toStringX());
		assertEquals(3, objLabel.get_LabelProperty(999, null, varRet));

		// a colour given as text in the colour token's form
		assertEquals(0, objLabel.set_WindowProperty(263, null, new CVariantX("RGB(255, 128, 0)")));
		// RGB(255, 128, 0) packs as alpha FF, red FF, green 80 and blue 00, so getRGB gives
		// 0xFFFF8000 once the text is parsed.
		assertEquals(0xFFFF8000, objAttrib.getBackColor().getRGB());
	}
}
