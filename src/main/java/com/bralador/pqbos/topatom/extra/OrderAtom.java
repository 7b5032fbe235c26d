/*
 * Keeps a list of atoms that can be sorted by their order value and walked forward or backward
 * from a given atom. Atoms without a scroll atom wrap around at both ends, and atoms that have one
 * follow separate rules. getNext and getPrev look up the atom's position and defer to
 * getOrderAtom. getFirstAtom picks the first usable atom of a requested kind.
 */
package com.bralador.pqbos.topatom.extra;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.Scrollable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OrderAtom extends ArrayList<Atom> {
    private static final long serialVersionUID = 0;

    /**
     * Navigation works on list positions, so call this before getNext or getPrev when stepping
     * should follow getOrder.
     */
    public void sort() {
        Collections.sort(this, new OrderComparator());
    }

    /**
     * An atom that is not in the list comes back unchanged.
     */
    public Atom getNext(Atom objAtom) {
        int nIndex = indexOf(objAtom);
        return nIndex >= 0 ? getOrderAtom(objAtom, nIndex, 1) : objAtom;
    }

    public Atom getPrev(Atom objAtom) {
        int nIndex = indexOf(objAtom);
        return nIndex >= 0 ? getOrderAtom(objAtom, nIndex, -1) : objAtom;
    }

    /**
     * Returns null only when objAtom is not in the list, a case getNext and getPrev never pass on.
     */
    private Atom getOrderAtom(Atom objAtom, int nStart, int nDiff) {
        int nIndex = indexOf(objAtom);
        if (nIndex >= 0) {
            Scrollable objScroll = get(nIndex).getScrollAtom();
            if (objScroll == null) {
                nIndex += nDiff;
                // Wrap-around for an atom without a scroll atom, with three atoms: stepping -1
                // from index 0 gives index 2, and stepping +1 from index 2 gives 3, which is out
                // of range, so index 0.
                if (nIndex < 0)
                    nIndex = size() - 1;
                return get(size() > nIndex ? nIndex : 0);
            }

            // A scroll atom in the last position stays where it is.
            if (nIndex + 1 >= size())
                return get(nIndex);

            // When the following atom also has a scroll atom, step by nDiff, clamped at index 0
            // but not wrapped.
            if (get(nIndex + 1).getScrollAtom() != null)
                return get(Math.max(nIndex + nDiff, 0));
            else {
                // Otherwise jump to the first atom that has a scroll atom, which is at the latest
                // the current atom.
                for (int i = 0; i < size(); i++) {
                    if (get(i).getScrollAtom() != null) {
                        return get(i);
                    }
                }
            }
        }
        return null;
    }
    
    public Atom getFirstAtom(Class objClass){
    	for (Atom objAtom : this) {
            Attrib objAttrib = objAtom.getAttrib();
            // Hidden, disabled and read-only are checked only when the attribute's class is
            // exactly InputAttrib, not a subclass. Any atom failing isKindOf(objClass) is skipped
            // too, and null comes back when no atom passes.
            if ((objAttrib.getClass() == InputAttrib.class && (objAttrib.isHidden() || objAttrib.isDisable() || ((InputAttrib) objAttrib).getIsReadOnly()) || !objAtom.isKindOf(objClass))) continue;
             return objAtom;
    	}
    	return null;
    }

    public int getCurrentAtomIndex(Atom moveAtom){
        return indexOf(moveAtom);
    }
    public int getSize() {
        return size();
    }

    protected class OrderComparator implements Comparator<Atom> {
        @Override
        public int compare(Atom objLeft, Atom objRight) {
            // Ascending by getOrder: a negative difference puts objLeft first.
            return objLeft.getOrder() - objRight.getOrder();
        }
    }
}
