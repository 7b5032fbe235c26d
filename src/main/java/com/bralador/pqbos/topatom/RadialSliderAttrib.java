/*
 * Adds no members to SliderAttrib; RadialSliderAtom casts its attributes to this type.
 */
package com.bralador.pqbos.topatom;

public class RadialSliderAttrib extends SliderAttrib {
}
