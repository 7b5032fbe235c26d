package com.bralador.pqcore.topapp.gdi;

import com.bralador.pqcore.topapp.CObjectX;

/**
 * Base of the GDI objects (pen, brush, font, image) that GDIMgrBase keeps by key.
 * The base holds no data of its own in the archive.
 */
public class ObjectGDI extends CObjectX {

	/**
	 * Whether pObjectSrc describes the same GDI object, so GDIMgrBase can reuse its key.
	 * The base only knows the object itself; subclasses compare their fields.
	 */
	public boolean compare(ObjectGDI pObjectSrc) {
		// Compares identity only, so two equal copies compare false unless a subclass overrides
		// this.
		return this == pObjectSrc;
	}
}
