/*
 * Exposes a shape atom's look (title text and number format, background brush, pen colour, width
 * and dash, shadow width, font colour) as numeric property IDs that scripts can read and write.
 * Getters fill a CVariantX and return 0, or a non-zero code when the ID is not handled or a needed
 * pen or attribute is missing. Setters build a new GDI object, get a key for it from
 * getKeyFromGDIObj, store that key in m_pAttrib and/or push it into the atom's View, then fire
 * model events so the area repaints. Overloads that take nScrollRowIndex act on the view of one
 * row inside an enclosing scroll atom instead of the atom's own view.
 */
package com.bralador.pqbos.topatom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.topatom.control.OvalofAtom;
import com.bralador.pqbos.topatom.control.RoundSquareofAtom;
import com.bralador.pqbos.topatom.control.SquareofAtom;
import com.bralador.pqbos.topatom.control.VHLineofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Color;
import com.bralador.pqcore.library.lightGdi.Font;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.gdi.ObjectBrush;
import com.bralador.pqcore.topapp.gdi.ObjectFont;
import com.bralador.pqcore.topapp.gdi.ObjectPen;

public class Look extends Atom {
    /**
     * Filled only when the atom is loaded from an archive; it stays empty for atoms built in code
     * and is never written back on store.
     */
    private String m_strIncludedTabOrder = "";

    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException {
        super.serialize(ar);

        if (!ar.isStored()) {
            m_strIncludedTabOrder = ar.toStringX();
        }
    }

    /**
     * Returns 0 for any handled ID, 3 for any ID outside the switch, and 7 for 433 when no pen is
     * registered under the pen key. Several cases fill pRetVal only when m_pAttrib is a
     * SquareAttrib; otherwise they return 0 and leave pRetVal untouched.
     */
    public int get_RectProperty(Integer wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        switch (wNameID) {
            // IDs 203 and 279 are aliases and both read the stored title, which holds the
            // formatted display text rather than the raw value.
            case 203:
            case 279:
                pRetVal.setValue(((SquareAttrib)this.m_pAttrib).getTitle());
                break;
            case 263:
                // Reads as 0 when brush fill is off or no brush is registered, so that case cannot
                // be told apart from a brush whose RGB value is 0.
                pRetVal.setValue(getintBackgroundColor());
                break;
            case 316:
                if (this.m_pAttrib instanceof SquareAttrib)
                    pRetVal.setValue(((SquareAttrib)this.m_pAttrib).getnPrime());
                break;
            case 323:
                if (this.m_pAttrib instanceof SquareAttrib)
                    pRetVal.setValue(((SquareAttrib)this.m_pAttrib).getAlign() + 1143);
                break;
            case 337:
                if (this.m_pAttrib instanceof SquareAttrib)
                    pRetVal.setValue(((SquareAttrib)this.m_pAttrib).getIsInsertComma());
                break;
            case 338:
                if (this.m_pAttrib instanceof SquareAttrib)
                    pRetVal.setValue(((SquareAttrib)this.m_pAttrib).getIsNotZero());
                break;
            case 433: {
                ObjectPen pen = this.m_pAttrib.getPen(this.m_pAttrib.getPenKey());
                if (pen == null)
                    return 7;
                // The dash style is reported offset by 1182, so a raw style of 1 reads as 1183.
                pRetVal.setValue(pen.getDashStyle() + 1182);
                break;
            }
            case 431: {
                if (this.m_pAttrib instanceof SquareAttrib) {
                    // Maps line alignment 0, 1 and 2 to 1187, 1144 and 1188. Any other stored
                    // value leaves pRetVal unchanged while the method still returns 0.
                    switch (((SquareAttrib)this.m_pAttrib).getLineAlign()) {
                        case 0:
                            pRetVal.setValue(1187);
                            break;
                        case 1:
                            pRetVal.setValue(1144);
                            break;
                        case 2:
                            pRetVal.setValue(1188);
                            break;
                    }
                }
                break;
            }
            default:
                return 3;
        }
        return 0;
    }

    /**
     * Returns 7 when there is no DecorAttrib or, for pen-based IDs, no pen under the pen key; 3
     * for unhandled IDs; 0 otherwise. The cast assumes getAttrib() returns a DecorAttrib whenever
     * it is non-null.
     */
    public int get_LineProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pRetVal) {
        DecorAttrib decorAttrib = (DecorAttrib)getAttrib();
        if (decorAttrib == null)
            return 7;

        ObjectPen pen;
        // IDs 427 and 430 are answered from the attribute itself before any pen lookup, so they
        // still work when no pen is registered.
        if ((427 == wNameID) || (430 == wNameID)) {
            if (427 == wNameID)
                pRetVal.setValue(decorAttrib.isPenFill() ? 1 : 0);
            else if (430 == wNameID)
                pRetVal.setValue(decorAttrib.getShadowWidth());
            return 0;
        }

        pen = decorAttrib.getPen(decorAttrib.getPenKey());

        if (pen == null)
            return 7;

        switch (wNameID) {
            case 428: {
                // Same 1182 offset as in get_RectProperty, so set_LineProperty with ID 428 accepts
                // this value back.
                pRetVal.setValue(pen.getDashStyle() + 1182);
                break;
            }
            case 426: {
                // The colour is returned as a packed RGB integer, the same form the setters accept
                // through toInt().
                pRetVal.setValue(pen.getColor().getRGB());
                break;
            }
            case 429: {
                pRetVal.setValue(pen.getWidth());
                break;
            }
            default: {
                return 3;
            }
        }

        return 0;
    }

    /**
     * Every handled ID ends with an INVALIDATE_RECT event for the atom's scaled rectangle; an
     * unhandled ID returns 3 before any event fires.
     */
    public int set_RectProperty(Integer wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        switch (wNameID) {
            case 203:
            case 279:
                setTitle(pValue.toStringX(), 279);
                break;
            case 263:
                int nValue = pValue.toInt();
                // A numeric value of 0 falls back to parsing the value's text form as a colour, so
                // a colour may be given either as an integer or as a string.
                if (nValue == 0) {
                    String s = pValue.toStringX();
                    nValue = new Color(s, true).getRGB();
                }
                ((LookAttrib)this.m_pAttrib).setBrushFill(true);
                setBackgroundColor(nValue, 263);
                break;
            case 323:
                if (this.m_pAttrib instanceof SquareAttrib)
                    ((SquareAttrib)this.m_pAttrib).setAlign(pValue.toInt() - 1143);
                break;
            case 337:
                if (this.m_pAttrib instanceof SquareAttrib)
                    ((SquareAttrib)this.m_pAttrib).setIsInsertComma(pValue.toBoolean());
                break;
            case 338:
                if (this.m_pAttrib instanceof SquareAttrib)
                    ((SquareAttrib)this.m_pAttrib).setNotZero(pValue.toBoolean());
                break;
            case 316:
                if (this.m_pAttrib instanceof SquareAttrib)
                    ((SquareAttrib)this.m_pAttrib).setPrime(pValue.toInt());
                break;
            case 432:
                if (this.m_pAttrib instanceof SquareAttrib)
                    ((SquareAttrib)this.m_pAttrib).setBrushFill(pValue.toBoolean());
                break;
            case 431: {
                if (this.m_pAttrib instanceof SquareAttrib) {
                    // Only 1187 and 1188 have their own mapping; every other value, including
                    // 1144, sets alignment 1.
                    switch (pValue.toInt()) {
                        case 1187:
                            ((SquareAttrib)this.m_pAttrib).setLineAlignment(0);
                            break;
                        case 1188:
                            ((SquareAttrib)this.m_pAttrib).setLineAlignment(2);
                            break;
                        default:
                            ((SquareAttrib)this.m_pAttrib).setLineAlignment(1);
                    }
                }
                break;
            }
            case 433: {
                // The value is passed on unchanged and setDashStyle subtracts 1182 from it, so
                // here the caller must use the offset form, for example 1183 for dash style 1.
                setDashStyle(pValue.toInt(), 428);
                break;
            }
            default:
                return 3;
        }

        // The rectangle is scaled through GraphicLib before it goes into the event. Failures while
        // firing are printed and swallowed, so the method still returns 0.
        Rect rect = GraphicLib.getScaleRect(this.getRect());
        try {
            m_objDoc.fireModelEvent(new ModelEvent(rect, ModelEventType.INVALIDATE_RECT));
        } catch(NullPointerException ex) {
            ex.printStackTrace();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Row-scoped form: does nothing and returns 0 when the atom has no scroll atom, returns 3 for
     * a null value or an unhandled ID, and returns 0 without changes for a negative row index.
     */
    public int set_RectProperty(Integer wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) {
        if (pValue == null)
            return 3;

        Scrollable scrollAtom = this.getScrollAtom();
        if (scrollAtom != null) {
            if (nScrollRowIndex < 0)
                return 0;

            // The scroll atom is passed the count nScrollRowIndex + 1 before the row's view is
            // fetched, so the index is within the rows it has prepared.
            scrollAtom.checkAndMakeRowViewSize(nScrollRowIndex + 1);
            View view;
            // For an ExtensionScrollAtom the row's view is also recorded as changed under the
            // atom's variable name, alongside the row index.
            if (scrollAtom instanceof ExtensionScrollAtom) {
                ExtensionScrollAtom scrollableAtom = (ExtensionScrollAtom)scrollAtom;
                view = scrollableAtom.getAtomView(this, nScrollRowIndex, false);
                scrollableAtom.addChangedPropertyView(nScrollRowIndex, this.getVarName(), view);
            } else {
                view = scrollAtom.getAtomView(this, nScrollRowIndex);
            }

            switch (wNameID) {
                case 203:
                case 279:
                    // Only the background colour below is applied to the row's view; the title and
                    // the other IDs still change the atom's shared attribute and so affect every
                    // row.
                    setTitle(pValue.toStringX(), 279);
                    break;
                case 263:
                    int nValue = pValue.toInt();
                    if (nValue == 0) {
                        String s = pValue.toStringX();
                        nValue = new Color(s, true).getRGB();
                    }
                    ((LookAttrib)this.m_pAttrib).setBrushFill(true);
                    setBackgroundColor(view, nValue, 263);
                    break;
                case 323:
                    if (this.m_pAttrib instanceof SquareAttrib)
                        ((SquareAttrib)this.m_pAttrib).setAlign(pValue.toInt() - 1143);
                    break;
                case 337:
                    if (this.m_pAttrib instanceof SquareAttrib)
                        ((SquareAttrib)this.m_pAttrib).setIsInsertComma(pValue.toBoolean());
                    break;
                case 338:
                    if (this.m_pAttrib instanceof SquareAttrib)
                        ((SquareAttrib)this.m_pAttrib).setNotZero(pValue.toBoolean());
                    break;
                case 316:
                    if (this.m_pAttrib instanceof SquareAttrib)
                        ((SquareAttrib)this.m_pAttrib).setPrime(pValue.toInt());
                    break;
                case 432:
                    if (this.m_pAttrib instanceof SquareAttrib)
                        ((SquareAttrib)this.m_pAttrib).setBrushFill(pValue.toBoolean());
                    break;
                case 431: {
                    if (this.m_pAttrib instanceof SquareAttrib) {
                        switch (pValue.toInt()) {
                            case 1187:
                                ((SquareAttrib)this.m_pAttrib).setLineAlignment(0);
                                break;
                            case 1188:
                                ((SquareAttrib)this.m_pAttrib).setLineAlignment(2);
                                break;
                            default:
                                ((SquareAttrib)this.m_pAttrib).setLineAlignment(1);
                        }
                    }
                    break;
                }
                case 433: {
                    setDashStyle(pValue.toInt(), 428);
                    break;
                }
                default:
                    return 3;
            }

        // The invalidation fires only when a scroll atom exists, since this block sits inside that
        // check.
        Rect rect = GraphicLib.getScaleRect(this.getRect());
            try {
                m_objDoc.fireModelEvent(new ModelEvent(rect, ModelEventType.INVALIDATE_RECT));
            } catch(NullPointerException ex) {
                ex.printStackTrace();
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Row-scoped form of set_LineProperty with the same early returns as set_RectProperty: 3 for a
     * null value or an unhandled ID, 0 with no change when there is no scroll atom or the row
     * index is negative.
     */
    public int set_LineProperty(Integer wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) {
        if (pValue == null)
            return 3;

        Scrollable scrollAtom = this.getScrollAtom();
        if (scrollAtom != null) {
            if (nScrollRowIndex < 0)
                return 0;

            scrollAtom.checkAndMakeRowViewSize(nScrollRowIndex + 1);
            View view;
            // The colour conversion runs before the switch for every ID, including ones that do
            // not use a colour; case 427 overwrites it.
            int nValue = pValue.toInt();
            if (nValue == 0) {
                String s = pValue.toStringX();
                nValue = new Color(s, true).getRGB();
            }
            ObjectPen pen;

            switch (wNameID) {
                case 427:
                    ((DecorAttrib)m_pAttrib).setPenFill(pValue.toBoolean());

                    // After the pen-fill flag changes, the row's view gets a new pen with the
                    // current pen colour, width and dash style, so its pen key is refreshed.
                    nValue  = getPenColor();
                    pen = this.m_pAttrib.getPen(this.m_pAttrib.getPenKey());
                    if (pen != null) {
                        int nKey = 0;
                        pen = new ObjectPen(new Color(nValue), pen.getWidth(), pen.getDashStyle());
                        nKey = getKeyFromGDIObj(pen, 0);

                        if (scrollAtom instanceof ExtensionScrollAtom) {
                            ExtensionScrollAtom scrollableAtom = (ExtensionScrollAtom)scrollAtom;
                            view = scrollableAtom.getAtomView(this, nScrollRowIndex, false);
                            // Here the changed view is registered under its own tag string rather
                            // than under getVarName() as in set_RectProperty; getTag() must hold a
                            // String or the cast fails.
                            scrollableAtom.addChangedPropertyView(nScrollRowIndex, (String)view.getTag(), view);
                        } else {
                            view = scrollAtom.getAtomView(this, nScrollRowIndex);
                        }
                        // The five shape view classes share no common call here, so each is tested
                        // and cast in turn; a view of any other type is left alone.
                        if (view instanceof SquareofAtom) {
                            SquareofAtom s = (SquareofAtom)view;
                            s.setPenKey(0, nKey);
                            s.viewInvalidate();
                        } else if (view instanceof OvalofAtom) {
                            OvalofAtom s = (OvalofAtom)view;
                            s.setPenKey(0, nKey);
                            s.viewInvalidate();
                        } else if (view instanceof RoundSquareofAtom) {
                            RoundSquareofAtom s = (RoundSquareofAtom)view;
                            s.setPenKey(0, nKey);
                            s.viewInvalidate();
                        } else if (view instanceof VHLineofAtom) {
                            VHLineofAtom s = (VHLineofAtom)view;
                            s.setPenKey(0, nKey);
                            s.viewInvalidate();
                        } else if (view instanceof FreeLineofAtom) {
                            FreeLineofAtom s = (FreeLineofAtom)view;
                            s.setPenKey(0, nKey);
                            s.viewInvalidate();
                        }
                    }
                    break;
                case 426:
                    pen = this.m_pAttrib.getPen(this.m_pAttrib.getPenKey());
                    if (pen != null) {
                        int nKey = 0;

                        // Only the row's view receives the new pen key; m_pAttrib's pen key stays
                        // the same, so other rows keep the old colour.
                        pen = new ObjectPen(new Color(nValue), pen.getWidth(), pen.getDashStyle());
                        nKey = getKeyFromGDIObj(pen, 0);

                        if (scrollAtom instanceof ExtensionScrollAtom) {
                            ExtensionScrollAtom scrollableAtom = (ExtensionScrollAtom)scrollAtom;
                            view = scrollableAtom.getAtomView(this, nScrollRowIndex, false);
                            scrollableAtom.addChangedPropertyView(nScrollRowIndex, (String)view.getTag(), view);
                        } else {
                            view = scrollAtom.getAtomView(this, nScrollRowIndex);
                        }
                        if (view instanceof SquareofAtom) {
                            SquareofAtom s = (SquareofAtom)view;
                            s.setPenKey(0, nKey);
                            s.viewInvalidate();
                        } else if (view instanceof OvalofAtom) {
                            OvalofAtom s = (OvalofAtom)view;
                            s.setPenKey(0, nKey);
                            s.viewInvalidate();
                        } else if (view instanceof RoundSquareofAtom) {
                            RoundSquareofAtom s = (RoundSquareofAtom)view;
                            s.setPenKey(0, nKey);
                            s.viewInvalidate();
                        } else if (view instanceof VHLineofAtom) {
                            VHLineofAtom s = (VHLineofAtom)view;
                            s.setPenKey(0, nKey);
                            s.viewInvalidate();
                        } else if (view instanceof FreeLineofAtom) {
                            FreeLineofAtom s = (FreeLineofAtom)view;
                            s.setPenKey(0, nKey);
                            s.viewInvalidate();
                        }
                    }
                    break;
                case 428:
                    // Dash style and width go through the shared attribute rather than the row
                    // view. The width is used as given, unlike the non-row overload, which scales
                    // it.
                    setDashStyle(pValue.toInt(), 428);
                    break;
                case 429:
                    setPenWidth(pValue.toInt(), 429);
                    break;
                default:
                    return 3;
            }

            Rect rect = GraphicLib.getScaleRect(this.getRect());
            // Unlike set_RectProperty, this event is not wrapped in a try block, so an exception
            // here reaches the caller.
            m_objDoc.fireModelEvent(new ModelEvent(rect, ModelEventType.INVALIDATE_RECT));
        }

        return 0;
    }

    /**
     * Changes the atom's own pen or shadow and updates its view; returns 3 for unhandled IDs and 0
     * otherwise, firing INVALIDATE_RECT after every handled ID.
     */
    public int set_LineProperty(Integer wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        ObjectPen pen;

        switch (wNameID) {
            case 427: {
                ((DecorAttrib)m_pAttrib).setPenFill(pValue.toBoolean());
                View view = getAtomView();
                if (view instanceof SquareofAtom)
                    ((SquareofAtom)view).viewInvalidate();
                else if (view instanceof OvalofAtom)
                    ((OvalofAtom)view).viewInvalidate();
                else if (view instanceof RoundSquareofAtom)
                    ((RoundSquareofAtom)view).viewInvalidate();
                else if (view instanceof VHLineofAtom)
                    ((VHLineofAtom)view).viewInvalidate();
                else if (view instanceof FreeLineofAtom)
                    ((FreeLineofAtom)view).viewInvalidate();
                break;
            }
            case 426: {
                int nValue = pValue.toInt();
                if (nValue == 0) {
                    String s = pValue.toStringX();
                    nValue = new Color(s, true).getRGB();
                }
                // The old pen is read before setPenColor replaces the key, so its width and dash
                // style carry into the pen given to the view. The view is updated even when pen
                // fill is off and setPenColor skipped the attribute.
                pen = this.m_pAttrib.getPen(this.m_pAttrib.getPenKey());

                setPenColor(nValue, 426);

                if (pen != null) {
                    int nKey = 0;
                    pen = new ObjectPen(new Color(nValue), pen.getWidth(), pen.getDashStyle());
                    nKey = getKeyFromGDIObj(pen, 0);

                    View view = getAtomView();
                    if (view instanceof SquareofAtom) {
                        SquareofAtom s = (SquareofAtom)view;
                        s.setPenKey(0, nKey);
                        s.viewInvalidate();
                    } else if (view instanceof OvalofAtom) {
                        OvalofAtom s = (OvalofAtom)view;
                        s.setPenKey(0, nKey);
                        s.viewInvalidate();
                    } else if (view instanceof RoundSquareofAtom) {
                        RoundSquareofAtom s = (RoundSquareofAtom)view;
                        s.setPenKey(0, nKey);
                        s.viewInvalidate();
                    } else if (view instanceof VHLineofAtom) {
                        VHLineofAtom s = (VHLineofAtom)view;
                        s.setPenKey(0, nKey);
                        s.viewInvalidate();
                    } else if (view instanceof FreeLineofAtom) {
                        FreeLineofAtom s = (FreeLineofAtom)view;
                        s.setPenKey(0, nKey);
                        s.viewInvalidate();
                    }
                }
                break;
            }
            case 428: {
                pen = this.m_pAttrib.getPen(this.m_pAttrib.getPenKey());
                if (pen != null) {
                    int nKey = 0;
                    // Both raw and offset styles are accepted: 1 and 1183 both give dash style 1.
                    if (pValue.toInt() < 1182)
                        pen = new ObjectPen(pen.getColor(), pen.getWidth(), pValue.toInt());
                    else
                        pen = new ObjectPen(pen.getColor(), pen.getWidth(), pValue.toInt() - 1182);
                    nKey = getKeyFromGDIObj(pen, 0);
                    // The new key reaches the view only while pen fill is on; in that case the key
                    // is looked up a second time, with the first key as the second argument.
                    // m_pAttrib keeps its old pen key in this case.
                    if (((DecorAttrib)m_pAttrib).isPenFill()) {
                        nKey = getKeyFromGDIObj(pen, nKey);
                        View view = getAtomView();
                        if (view instanceof SquareofAtom) {
                            SquareofAtom s = (SquareofAtom)view;
                            s.setPenKey(0, nKey);
                            s.viewInvalidate();
                        } else if (view instanceof OvalofAtom) {
                            OvalofAtom s = (OvalofAtom)view;
                            s.setPenKey(0, nKey);
                            s.viewInvalidate();
                        } else if (view instanceof RoundSquareofAtom) {
                            RoundSquareofAtom s = (RoundSquareofAtom)view;
                            s.setPenKey(0, nKey);
                            s.viewInvalidate();
                        } else if (view instanceof VHLineofAtom) {
                            VHLineofAtom s = (VHLineofAtom)view;
                            s.setPenKey(0, nKey);
                            s.viewInvalidate();
                        } else if (view instanceof FreeLineofAtom) {
                            FreeLineofAtom s = (FreeLineofAtom)view;
                            s.setPenKey(0, nKey);
                            s.viewInvalidate();
                        }
                    }
                }
                break;
            }
            case 429: {
                final ObjectPen oldPen = this.m_pAttrib.getPen(this.m_pAttrib.getPenKey());
                // The width is multiplied by GraphicLib.s_fScale and truncated; with a scale of
                // 1.5, a width of 3 becomes 4. The same scaled width is used for the attribute and
                // for the view's pen.
                setPenWidth((int)(pValue.toInt() * GraphicLib.s_fScale), 429);

                if (oldPen != null) {
                    int nKey = 0;

                    pen = new ObjectPen(oldPen.getColor(),
                            (int)(pValue.toInt() * GraphicLib.s_fScale),
                            oldPen.getDashStyle()
                    );
                    nKey = getKeyFromGDIObj(pen, 0);
                    if (((DecorAttrib)m_pAttrib).isPenFill()) {
                        nKey = getKeyFromGDIObj(pen, nKey);
                        View view = getAtomView();
                        if (view instanceof SquareofAtom) {
                            SquareofAtom s = (SquareofAtom)view;
                            s.setPenKey(0, nKey);
                            s.viewInvalidate();
                        } else if (view instanceof OvalofAtom) {
                            OvalofAtom s = (OvalofAtom)view;
                            s.setPenKey(0, nKey);
                            s.viewInvalidate();
                        } else if (view instanceof RoundSquareofAtom) {
                            RoundSquareofAtom s = (RoundSquareofAtom)view;
                            s.setPenKey(0, nKey);
                            s.viewInvalidate();
                        } else if (view instanceof VHLineofAtom) {
                            VHLineofAtom s = (VHLineofAtom)view;
                            s.setPenKey(0, nKey);
                            s.viewInvalidate();
                        } else if (view instanceof FreeLineofAtom) {
                            FreeLineofAtom s = (FreeLineofAtom)view;
                            s.setPenKey(0, nKey);
                            s.viewInvalidate();
                        }
                    }
                }
                break;
            }
            case 430:
                // Scaled and truncated the same way as the pen width before it is stored.
                setShadowWidth((int)(pValue.toInt() * GraphicLib.s_fScale), 430);
                break;
            default:
                return 3;
        }

        Rect rect = GraphicLib.getScaleRect(this.getRect());
        m_objDoc.fireModelEvent(new ModelEvent(rect, ModelEventType.INVALIDATE_RECT));
        return 0;
    }

    /**
     * nAttributeID is unused. The title is stored formatted, as setValue stores it.
     */
    private void setTitle(String strValue, int nAttributeID) {
        // setValue stores the raw text, writes the formatted title and fires INVALIDATE_RECT when
        // the attribute is a SquareAttrib; the next line then casts without that check.
        this.setValue(strValue);
        ((SquareAttrib)this.m_pAttrib).setTitle(getDisplayValue(strValue));
    }

    /**
     * Returns the brush colour as a hex string, or an empty string when brush fill is off or no
     * brush is registered under the brush key.
     */
    private String getBackgroundColor() {
        LookAttrib lookAttrib = (LookAttrib)this.m_pAttrib;
        if (lookAttrib.isBrushFill()) {
            ObjectBrush brush = lookAttrib.getBrush(lookAttrib.getBrushKey());
            if (brush != null)
                return brush.getColorHexaString();
        }

        return "";
    }

    private int getintBackgroundColor() {
        LookAttrib lookAttrib = (LookAttrib)this.m_pAttrib;
        if (lookAttrib.isBrushFill()) {
            ObjectBrush brush = lookAttrib.getBrush(lookAttrib.getBrushKey());
            if (brush != null)
                return brush.getColor().getRGB();
        }

        return (0);
    }

    /**
     * Returns 0 when no pen is registered under the pen key.
     */
    private int getPenColor() {
        LookAttrib lookAttrib = (LookAttrib)this.m_pAttrib;
        ObjectPen pen = lookAttrib.getPen(lookAttrib.getPenKey());
        if (pen != null)
            return pen.getPenColorRGB();
        return 0;
    }

    /**
     * Works only while brush fill is on and a brush exists. The new brush keeps the old hatch
     * style, and its key goes into slot 1 of m_pAttrib and into the view.
     */
    private void setBackgroundColor(int nRGB, int nAttributeID) {
        View view;
        int nKey;
        LookAttrib lookAttrib = (LookAttrib)this.m_pAttrib;
        Color color = new Color(nRGB);

        if (((LookAttrib)this.m_pAttrib).isBrushFill()) {
            ObjectBrush brush = this.m_pAttrib.getBrush(this.m_pAttrib.getBrushKey());
            if (brush != null) {
                nKey = getKeyFromGDIObj(new ObjectBrush(color, brush.getHatchStyle()), 0);
                // Keys of -1 or lower are ignored, leaving both the attribute and the view
                // unchanged.
                if (-1 < nKey) {
                    this.m_pAttrib.setGDIKey(1, nKey);

                    view = getAtomView();
                    if (view instanceof RoundSquareofAtom) {
                        RoundSquareofAtom s = (RoundSquareofAtom)view;
                        s.setGDIKey(1, nKey);
                        s.viewInvalidate();
                    } else if (view instanceof OvalofAtom) {
                        OvalofAtom s = (OvalofAtom)view;
                        s.setGDIKey(1, nKey);
                        s.viewInvalidate();
                    } else if (view instanceof SquareofAtom) {
                        SquareofAtom s = (SquareofAtom)view;
                        s.setGDIKey(1, nKey);
                        s.viewInvalidate();
                    } else if (view instanceof VHLineofAtom) {
                        VHLineofAtom s = (VHLineofAtom)view;
                        s.setPenKey(0, nKey);
                        s.viewInvalidate();
                    } else if (view instanceof FreeLineofAtom) {
                        FreeLineofAtom s = (FreeLineofAtom)view;
                        s.setPenKey(0, nKey);
                        s.viewInvalidate();
                    } else {
                        // A view of any other type, or none at all, returns here, so no
                        // MODELVIEW_INVALIDATE is fired even though the attribute key was already
                        // set.
                        return;
                    }
                    fireModelViewInvalidate();
                }
            }
        }
    }

    /**
     * Row-scoped variant: the attribute is taken from the given view, not from m_pAttrib, so only
     * that view's look changes. For the line view types, m_pAttrib is used when reading the view's
     * attribute throws.
     */
    private void setBackgroundColor(View view, int nRGB, int nAttributeID) {
        int nKey = 0;
        boolean bIsSquareofAtom = (view instanceof SquareofAtom);
        LookAttrib lookAttrib;
        if (bIsSquareofAtom) {
            lookAttrib = ((SquareofAtom)view).getAttrib();
        } else if (view instanceof OvalofAtom) {
            lookAttrib = ((OvalofAtom)view).getAttrib();
        } else if (view instanceof RoundSquareofAtom) {
            lookAttrib = ((RoundSquareofAtom)view).getAttrib();
        } else if (view instanceof VHLineofAtom) {
            try {
                lookAttrib = (LookAttrib)((VHLineofAtom)view).getAttrib();
            } catch (Exception e) {
                e.printStackTrace();
                lookAttrib = (LookAttrib)this.m_pAttrib;
            }
        } else if (view instanceof FreeLineofAtom) {
            try {
                lookAttrib = (LookAttrib)((VHLineofAtom)view).getAttrib();
            } catch (Exception e) {
                e.printStackTrace();
                lookAttrib = (LookAttrib)this.m_pAttrib;
            }
        } else {
            return;
        }

        // The document's GDI manager is attached to the view's attribute before its brush is
        // looked up by key.
        lookAttrib.setGDIManager(this.getDocument().getGDIManager());
        Color color = new Color(nRGB);
        if (lookAttrib.isBrushFill()) {
            ObjectBrush brush = lookAttrib.getBrush(lookAttrib.getBrushKey());
            if (brush != null) {
                nKey = getKeyFromGDIObj(new ObjectBrush(color, brush.getHatchStyle()), 0);
                // A key of -1 or lower only skips the model event; the view below still receives
                // nKey.
                if (-1 < nKey) {
                    fireModelViewInvalidate();
                }

                if (bIsSquareofAtom) {
                    SquareofAtom s = (SquareofAtom)view;
                    s.setGDIKey(1, nKey);
                    s.viewInvalidate();
                } else if (view instanceof OvalofAtom) {
                    OvalofAtom s = (OvalofAtom)view;
                    s.setGDIKey(1, nKey);
                    s.viewInvalidate();
                } else if (view instanceof RoundSquareofAtom) {
                    RoundSquareofAtom s = (RoundSquareofAtom)view;
                    s.setGDIKey(1, nKey);
                    s.viewInvalidate();
                } else if (view instanceof VHLineofAtom) {
                    VHLineofAtom s = (VHLineofAtom)view;
                    s.setPenKey(0, nKey);
                    s.viewInvalidate();
                } else if (view instanceof FreeLineofAtom) {
                    FreeLineofAtom s = (FreeLineofAtom)view;
                    s.setPenKey(0, nKey);
                    s.viewInvalidate();
                }
            }
        }
    }

    /**
     * The event carries this atom as source, a fixed label and the atom's variable name. Any
     * exception while firing is printed and swallowed, so callers continue.
     */
    protected void fireModelViewInvalidate() {
        try {
            String[] args = {"Model View Invalidate", this.getVarName()};
            ModelEvent event = new ModelEvent(this, ModelEventType.MODELVIEW_INVALIDATE, args);
            m_objDoc.fireModelEvent(event);
        } catch(NullPointerException ex) {
            ex.printStackTrace();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing unless pen fill is on and a pen exists. The new pen keeps the old width and
     * dash style, and a valid key goes into slot 0 of the attribute.
     */
    private void setPenColor(int nRGB, int nAttributeID) {
        DecorAttrib decorAttrib = (DecorAttrib)this.m_pAttrib;
        decorAttrib.setGDIManager(getDocument().getGDIManager());
        Color color = new Color(nRGB);
        if (decorAttrib.isPenFill()) {
            ObjectPen pen = decorAttrib.getPen(decorAttrib.getPenKey());
            if (pen != null) {
                int nKey = 0;

                pen = new ObjectPen(color, pen.getWidth(), pen.getDashStyle());
                nKey = getKeyFromGDIObj(pen, 0);
                if (-1 < nKey) {
                    decorAttrib.setGDIKey(0, nKey);

                    fireModelViewInvalidate();
                }
            }
        }
    }

    /**
     * nStyle is in the offset form, so 1183 becomes dash style 1. Unlike setPenColor, it passes
     * the current pen key rather than 0 to getKeyFromGDIObj and fires no MODELVIEW_INVALIDATE;
     * callers fire INVALIDATE_RECT themselves.
     */
    private void setDashStyle(int nStyle, int nAttributeID) {
        getAttrib();
        getAttrib().setGDIManager(getDocument().getGDIManager());
        if (((DecorAttrib)getAttrib()).isPenFill()) {
            ObjectPen pen = getAttrib().getPen(getAttrib().getPenKey());
            if (pen != null) {
                int nKey = 0;

                // The dash style is set on the new pen, so the shared pen of the GDI registry
                // keeps its own.
                pen = new ObjectPen(pen.getColor(), pen.getWidth(), pen.getDashStyle());
                pen.setDashStyle(nStyle - 1182);
                nKey = getKeyFromGDIObj(pen, getAttrib().getPenKey());
                if (-1 < nKey) {
                    getAttrib().setGDIKey(0, nKey);
                }
            }
        }
    }

    /**
     * Stores nWidth as given; callers that want screen scaling must scale before calling, as
     * set_LineProperty does for ID 429. Like setPenColor, it needs pen fill on and an existing
     * pen.
     */
    private void setPenWidth(int nWidth, int nAttributeID) {
        DecorAttrib decorAttrib = (DecorAttrib)this.m_pAttrib;
        decorAttrib.setGDIManager(getDocument().getGDIManager());
        if (decorAttrib.isPenFill()) {
            ObjectPen pen = decorAttrib.getPen(decorAttrib.getPenKey());
            if (pen != null) {
                int nKey = 0;

                pen = new ObjectPen(pen.getColor(), nWidth, pen.getDashStyle());
                nKey = getKeyFromGDIObj(pen, 0);
                if (-1 < nKey) {
                    decorAttrib.setGDIKey(0, nKey);

                    fireModelViewInvalidate();
                }
            }
        }
    }

    /**
     * Unlike the pen setters, this applies whether or not pen fill is on and always fires
     * MODELVIEW_INVALIDATE.
     */
    private void setShadowWidth(int nWidth, int nAttributeID) {
        DecorAttrib decorAttrib = (DecorAttrib)this.m_pAttrib;
        decorAttrib.setGDIManager(getDocument().getGDIManager());

        decorAttrib.setShadowWidth(nWidth);

        fireModelViewInvalidate();
    }

    @Override
    public void setValue(String strText) {
        Rect rect;
        // The base class keeps the raw text; only the title shown on a SquareAttrib is replaced by
        // its formatted form.
        super.setValue(strText);

        try {
            if (this.m_pAttrib.isKindOf(SquareAttrib.class))
            {
                strText = getDisplayValue(strText);
                ((SquareAttrib)this.m_pAttrib).setTitle(strText);

                rect = GraphicLib.getScaleRect(this.getRect());
                m_objDoc.fireModelEvent(new ModelEvent(rect, ModelEventType.INVALIDATE_RECT));
            }
        } catch(NullPointerException ex) {
            ex.printStackTrace();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Formats numeric text for display: it optionally blanks zero, truncates (does not round) the
     * fraction to the decimal-place count, then optionally adds commas. With 2 places, "1234.5678"
     * becomes "1234.56", and "1.2" is left as is because it has fewer digits.
     */
    public String getDisplayValue(String strValue) {
        int nLength = 0;
        SquareAttrib atomAttrib = (SquareAttrib)this.m_pAttrib;
        boolean bNotZero = atomAttrib.getIsNotZero();
        int nPeriod = atomAttrib.getPeriod();		// 소수점 이하 자리수

        // With the not-zero option on, a value that converts to 0 is shown as an empty string.
        if (bNotZero && (0 == TypeX.toDouble(strValue))) {
            strValue = "";
        }
        // Text that converts to 0 skips truncation and comma insertion entirely and is returned as
        // it is.
        if (0 != TypeX.toDouble(strValue)) {
            if (nPeriod > 0) {
                int nStart = strValue.indexOf(".");
                if (-1 < nStart) {
                    // The cut point is the index of the dot plus the digit count plus one; for
                    // "1234.5678" with 2 places that is 4 + 2 + 1 = 7, which keeps "1234.56".
                    nStart = nStart + nPeriod + 1;
                    nLength = strValue.length();

                    if (nStart < nLength) {
                        strValue = strValue.substring(0, nStart);
                    }
                }
            } else if (nPeriod == 0) {
                int nStart = strValue.indexOf(".");

                if (-1 < nStart) {
                    strValue = strValue.substring(0, nStart);
                }
            }

            if (atomAttrib.getIsInsertComma()) {
                strValue = StringLib.insertComma(strValue);
            }
        }

        return strValue;
    }

    /**
     * Only ID 272 is handled, and it sets the font colour. Any other ID returns 0 with no change,
     * unlike the row overload, which returns 3; a view that is not one of the three filled shapes
     * returns 7.
     */
    public int set_WindowProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue) {
        if (wNameID == 272) {
            View view = getAtomView();
            boolean bIsSquareofAtom = (view instanceof SquareofAtom);
            LookAttrib lookAttrib;
            if (bIsSquareofAtom) {
                lookAttrib = ((SquareofAtom)view).getAttrib();
            } else if (view instanceof OvalofAtom) {
                lookAttrib = ((OvalofAtom)view).getAttrib();
            } else if (view instanceof RoundSquareofAtom) {
                lookAttrib = ((RoundSquareofAtom)view).getAttrib();
            } else {
                return 7;
            }

            if (view != null) {
                ObjectFont font = lookAttrib.getFont(lookAttrib.getFontKey());
                if (font == null) {
                    // With no font registered under the font key there is nothing to recolour, so
                    // the call succeeds without change.
                    return 0;
                }

                ///// 폰트 정보를 얻는다.
                Font m_CFont = font.getFont();
                String strFname = m_CFont.getName();
                int nSize = m_CFont.getSize();
                int nStyle = m_CFont.getStyle();

                // The value is used directly as an RGB integer; unlike ID 263 there is no fallback
                // to parsing text.
                int nColor = pValue.toInt();
                Color color = new Color(nColor);
                // A fresh font object is built from the old font's name, style and size, so only
                // the colour changes.
                font = new ObjectFont();
                font.setFont(new Font(strFname, nStyle, nSize));
                font.setColor(color);
                int nKey = getKeyFromGDIObj(font, 0);
                // A valid key goes into slot 2 of the atom's attribute; the view's own attribute
                // and font key are updated below even when the key is negative.
                if (-1 < nKey) {
                    m_pAttrib.setGDIKey(2, nKey);
                }

                if (bIsSquareofAtom) {
                    SquareofAtom s = (SquareofAtom)view;
                    s.getAttrib().setFont(nKey, font);
                    s.getAttrib().setFontKey(nKey);

                    s.setFONTKey(2, nKey);
                    s.viewInvalidate();
                } else if (view instanceof OvalofAtom) {
                    OvalofAtom s = (OvalofAtom)view;
                    s.getAttrib().setFont(nKey, font);
                    s.getAttrib().setFontKey(nKey);

                    s.setFONTKey(2, nKey);
                    s.viewInvalidate();
                } else if (view instanceof RoundSquareofAtom) {
                    RoundSquareofAtom s = (RoundSquareofAtom)view;
                    s.getAttrib().setFont(nKey, font);
                    s.getAttrib().setFontKey(nKey);

                    s.setFONTKey(2, nKey);
                    s.viewInvalidate();
                }
            }
        }

        return 0;
    }

    /**
     * Row-scoped form of set_WindowProperty: returns 3 for any ID but 272, and 0 with no change
     * when the atom has no scroll atom or the row has no font. The row's view is registered as
     * changed under its tag before recolouring.
     */
    public int set_WindowProperty(int wNameID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) {
        Scrollable scrollAtom = getScrollAtom();
        if (wNameID == 272) {
            if (scrollAtom != null) {
                View view;
                if (scrollAtom instanceof ExtensionScrollAtom) {
                    ExtensionScrollAtom scrollableAtom = (ExtensionScrollAtom)scrollAtom;
                    view = scrollableAtom.getAtomView(this, nScrollRowIndex, false);
                    scrollableAtom.addChangedPropertyView(nScrollRowIndex, (String)view.getTag(), view);
                } else {
                    view = scrollAtom.getAtomView(this, nScrollRowIndex);
                }
                boolean bIsSquareofAtom = (view instanceof SquareofAtom);
                LookAttrib lookAttrib;
                if (bIsSquareofAtom) {
                    lookAttrib = ((SquareofAtom)view).getAttrib();
                } else if (view instanceof OvalofAtom) {
                    lookAttrib = ((OvalofAtom)view).getAttrib();
                } else if (view instanceof RoundSquareofAtom) {
                    lookAttrib = ((RoundSquareofAtom)view).getAttrib();
                } else {
                    return 7;
                }

                if (view != null) {
                    ObjectFont font = lookAttrib.getFont(lookAttrib.getFontKey());
                    if (font == null) {
                        return 0;
                    }

                    ///// 폰트 정보를 얻는다.
                    Font m_CFont = font.getFont();
                    String strFname = m_CFont.getName();
                    int nSize = m_CFont.getSize();
                    int nStyle = m_CFont.getStyle();

                    int nColor = pValue.toInt();
                    Color color = new Color(nColor);
                    font = new ObjectFont();
                    font.setFont(new Font(strFname, nStyle, nSize));
                    font.setColor(color);
                    // The key is also written to the atom's shared attribute, not only to the row
                    // view's attribute.
                    int nKey = getKeyFromGDIObj(font, 0);
                    if (-1 < nKey) {
                        m_pAttrib.setGDIKey(2, nKey);
                    }

                    if (bIsSquareofAtom) {
                        SquareofAtom s = (SquareofAtom)view;
                        s.getAttrib().setFont(nKey, font);
                        s.getAttrib().setFontKey(nKey);

                        s.setFONTKey(2, nKey);
                        s.viewInvalidate();
                    } else if (view instanceof OvalofAtom) {
                        OvalofAtom s = (OvalofAtom)view;
                        s.getAttrib().setFont(nKey, font);
                        s.getAttrib().setFontKey(nKey);

                        s.setFONTKey(2, nKey);
                        s.viewInvalidate();
                    } else if (view instanceof RoundSquareofAtom) {
                        RoundSquareofAtom s = (RoundSquareofAtom)view;
                        s.getAttrib().setFont(nKey, font);
                        s.getAttrib().setFontKey(nKey);

                        s.setFONTKey(2, nKey);
                        s.viewInvalidate();
                    }
                }
            }
        } else {
            return 3;
        }

        return 0;
    }

    public void drawItem(Paint pPaint, Canvas pCanvas, Rect rcBounds) {

    }

}
