/*
 * Sound-animation attributes that keep only the base animation settings, adding no fields,
 * defaults or archive data of their own.
 */
package com.bralador.pqbos.topanimation.animation;

import com.bralador.pqbos.topanimation.animation.base.AnimationBaseAttrib;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.topapp.CArchiveX;

public class SoundAnimationAttrib extends AnimationBaseAttrib
{

	  public SoundAnimationAttrib()
	  {
		  super.AnimationBaseAttrib();
	  }

	  @Override
	  protected void InitDefaultSetting()
	  {
		  super.InitDefaultSetting();
	  }

	  @Override
	  public void serialize(CArchiveX ar) throws PQSerializeException
	  {
		  // Base fields are the whole archive record; both branches below add nothing.
		  super.serialize(ar);
		  if(ar.isStored())
		  {

		  }
		  else
		  {

		  }
	  }
}
