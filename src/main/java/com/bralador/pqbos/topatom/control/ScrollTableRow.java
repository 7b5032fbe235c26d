/*
 * Holds one scroll row's cell views in a RelativeLayout, with parallel per-column lists of
 * alternate views and attributes. The intended order is initLayout, then addScrollViewItem and
 * addScrollAttrib for each column, then appendAlterView, which adds the non-null alternates after
 * the originals and records how many originals there were. resetLayout, which also needs setRect,
 * places every view relative to the scroll rectangle. It then switches between the original and
 * alternate views based on the atom's height and the smart input setting, and applies hidden flags
 * and fonts. Other methods clear values, restore a view's layout and renumber the row index in
 * each control.
 */
package com.bralador.pqbos.topatom.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Action;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.Check;
import com.bralador.pqbos.topatom.Combo;
import com.bralador.pqbos.topatom.DateAtom;
import com.bralador.pqbos.topatom.DecorAttrib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.LabelNum;
import com.bralador.pqbos.topatom.LookAttrib;
import com.bralador.pqbos.topatom.Oval;
import com.bralador.pqbos.topatom.Radio;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.Square;
import com.bralador.pqbos.topsmartatom.Recorder;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

import java.util.ArrayList;

public class ScrollTableRow extends TableRow {
    //alter view로 사용될 뷰를 담는다. ArrayList
    //비어있는 column은 null이 들어간다.
    private ArrayList<View> m_alViewAlter = new ArrayList<View>();
    /**
     * Attributes in the order they were added; getAttrib uses the raw index and getAttribLook
     * counts only look and decor entries.
     */
    private ArrayList<Attrib> m_alAttrib = new ArrayList<Attrib>();
    /**
     * Scroll rectangle whose origin is subtracted from atom coordinates to give positions within
     * the row.
     */
    private Rectangle m_rcScroll;
    private RelativeLayout m_objLayout;

    /**
     * Extra view outside the layout that resetRowIndex updates separately; it is cast to
     * TouchControl there. A dual column of -1 means none has been set.
     */
    private View m_objDualView;
    private int m_nDualColumn = -1;

    /**
     * 보이기/감추기에서 인덱스를 조정하기 위함.
     * 보이기의 alter view가 추가되기 때문
     */
    private int m_nOriginColCount;

    public ScrollTableRow(Context context) {
        super(context);
    }

    public RelativeLayout getRelativeLayout() {
        return m_objLayout;
    }

    public void setDualView(View view) {
        m_objDualView = view;
    }

    public View getDualView() {
        return m_objDualView;
    }

    public int getDualColumn() {
        return m_nDualColumn;
    }

    public void setDualColumn(int nDualColumn) {
        m_nDualColumn = nDualColumn;
    }

    public void initLayout() {
        // Must run before addScrollViewItem, appendAlterView or resetLayout, since all of them use
        // this layout.
        m_objLayout = new RelativeLayout(getContext());
        addView(m_objLayout);
    }

    public void setRect(Rectangle rect) {
        m_rcScroll = rect;
    }

    //m_objLayout 에 add
    public void addScrollViewItem(View view, View viewAlter) {
        // A null view adds nothing to the layout, but an alternate slot, possibly null, is always
        // added.
        if (view != null)
            m_objLayout.addView(view);
        if (viewAlter != null)
            m_alViewAlter.add(viewAlter);
        else {
            m_alViewAlter.add(null);
        }
    }

    public void addScrollAttrib(Attrib attrib) {
        m_alAttrib.add(attrib);
    }

    //alter view를 적용
    public void appendAlterView() {
        // Recorded before the alternates are appended, so children from this index on are
        // alternates.
        m_nOriginColCount = m_objLayout.getChildCount();
        for (int i = 0; i < m_alViewAlter.size(); i++) {
            View view = m_alViewAlter.get(i);
            if (view != null)
                m_objLayout.addView(view);
        }
    }

    //ArrayList를 돌면서 view의 visibility를 변경
    public void resetLayout(ArrayList<Atom> arrayBindAtom, boolean bShowControl) {
        Rectangle rcTemp;
        // The loop runs over the larger of the child count and the atom count.
        int nColSize = m_objLayout.getChildCount();

        //자식 뷰 수와 바인드 atom 수 중 더 큰 값을 취한다.
        if (nColSize < arrayBindAtom.size()) {
            nColSize = arrayBindAtom.size();
        }

        // Counts atoms skipped because they are not control types; the effective index nCol + nAdd
        // picks the atom, layout child, alternate view and attribute alike.
        int nAdd = 0;
        for (int nCol = 0; nCol < nColSize; nCol++) {
            if (nCol < arrayBindAtom.size()) {

                // Stops once skipped atoms push the effective index past the end of the list.
                if(nCol + nAdd >= arrayBindAtom.size() )
                    break;

                boolean bHideControl = false;
                View view = null;
                Atom atom = arrayBindAtom.get(nCol + nAdd);

                //컨트롤 종류가 아닌 객체는 건너뛴다.
                while (!atom.isClassOf(DateAtom.class) &&
                        !atom.isClassOf(Action.class) &&
                        !atom.isClassOf(Combo.class) &&
                        !atom.isClassOf(Radio.class) &&
                        !atom.isClassOf(Check.class) &&
                        !atom.isClassOf(Input.class) &&
                        !atom.isClassOf(Recorder.class) &&
                        !atom.isClassOf(Scan.class) &&
                        !atom.isClassOf(LabelNum.class) &&
                        !atom.isClassOf(Oval.class) &&
                        !atom.isClassOf(Square.class)) {
                    // Skips atoms that are not control types; if atom 0 is not one and atom 1 is
                    // an Input, column 0 uses atom 1 with nAdd at 1. When the end is reached, the
                    // loop breaks on the next pass.
                    if (nCol + nAdd < arrayBindAtom.size()) {
                        nAdd++;
                        if(nCol + nAdd <arrayBindAtom.size())
                            atom = arrayBindAtom.get(nCol + nAdd);
                    } else {
                        break;
                    }
                }

                // Runs only if the skip loop found an atom inside the list.
                if(nCol + nAdd < arrayBindAtom.size()){
                    // Controls whose scaled height reaches the editable height are hidden, unless
                    // the document uses smart input.
                    if(GraphicLib.s_nEditableHeight  <= GraphicLib.getScaleRect( atom.getRect()).height())
                        bHideControl = true;

                    if(atom.getDocument().getFrameAttrib().isUseSmartInput())
                        bHideControl = false;

                    View viewTemp = m_objLayout.getChildAt(nCol + nAdd);
                    if (nCol + nAdd < m_alViewAlter.size()) {
                        view = m_alViewAlter.get(nCol + nAdd);
                    }

                    // The rectangle is cloned so the atom's own rect is not shifted; an atom at x
                    // 120 in a scroll at x 100 is placed at 20.
                    rcTemp = atom.getRect().clone();
                    rcTemp.setX(rcTemp.getX() - m_rcScroll.getX());
                    rcTemp.setY(rcTemp.getY() - m_rcScroll.getY());

                    atom.moveScrollControl(viewTemp, rcTemp);
                    if (view != null) {
                        atom.moveScrollControl(view, rcTemp);
                    }

                    // When hiding, only a gone view is changed: a column below the original count
                    // is shown again, otherwise it stays gone, and the alternate is hidden.
                    if (bHideControl) {
                        if (viewTemp.getVisibility() == View.GONE) {
                            viewTemp.setVisibility((nCol < m_nOriginColCount) ? View.VISIBLE : View.GONE);
                            if (view != null) {
                                view.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // When not hiding and the view is visible with an alternate present,
                        // original columns are hidden and the alternate is shown.
                        if (viewTemp.getVisibility() != View.GONE) {
                            if (view != null) {
                                viewTemp.setVisibility((nCol < m_nOriginColCount) ? View.GONE : View.VISIBLE);
                            }

                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (nCol < arrayBindAtom.size()) {
                        // The row's stored attribute is used for the listed editable types; every
                        // other type uses the atom's own attribute.
                        Attrib refAttrib = getAttrib(nCol + nAdd);
                        if(!atom.isClassOf(Input.class) &&
                                !atom.isClassOf(Action.class) &&
                                !atom.isClassOf(Scan.class) &&
                                !atom.isClassOf(Check.class) &&
                                !atom.isClassOf(Combo.class) && !atom.isClassOf(DateAtom.class)
                                ){
                            refAttrib = atom.getAttrib();
                        }

                        // A hidden attribute hides both the cell view and its alternate.
                        if (refAttrib.isHidden()) {
                            atom.setVisibility(viewTemp, false);
                            if (view != null) {
                                atom.setVisibility(view, false);
                            }
                        }

                        if (viewTemp instanceof TextView) {
                            int nKey = refAttrib.getFontKey();
                            // A font key of -1 means no font, so the text styling is left
                            // unchanged.
                            if (-1 < nKey) {
                                ObjectFont objFont = refAttrib.getFont(nKey);
                                TextView txtTemp = (TextView) viewTemp;
                                GraphicLib.setFontStyle(txtTemp, objFont);
                                if (view != null && view instanceof TextView) {
                                    GraphicLib.setFontStyle(((TextView) view), objFont);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 지정한 View를 원래 레이아웃으로 복원한다.
     *
     * @param arrayBindAtom 바인드된 atom 목록
     * @param view          원상복귀되었을 때 보여지는 View.
     */
    public void restoreLayout(ArrayList<Atom> arrayBindAtom, View view) {
        // Restores only the child that is the given view, matching it to the atom at the same
        // index; children beyond the atom list are skipped.
        for (int i = 0; i < m_objLayout.getChildCount(); i++) {
            if (i < arrayBindAtom.size()) {
                Atom atom = arrayBindAtom.get(i);
                View atomView = m_objLayout.getChildAt(i);
                if (view == atomView) {
                    atom.restoreLayout(atomView);
                }
            }
        }
    }

    /**
     * Only a TextView alternate gets the text; null or other views are ignored.
     */
    public void setAlterValue(int nCol, String szValue) {
        View view = getAlterView(nCol);
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setText(szValue);
            }
        }
    }

    public View getAlterView(int nPos) {
        if (nPos < m_alViewAlter.size()) {
            return m_alViewAlter.get(nPos);
        } else {
            return null;
        }
    }

    /**
     * Counts only look and decor attributes; with the list Look, other, Decor, position 1 returns
     * the Decor. The outer check compares against the full list size.
     */
    public Attrib getAttribLook(int nPos) {
        if (nPos < m_alAttrib.size()) {
            for (int i = 0; i < m_alAttrib.size(); i++) {
                Attrib attrib = m_alAttrib.get(i);
                //보이기, 꾸미기 속성만 센다.
                if (attrib instanceof LookAttrib || attrib instanceof DecorAttrib) {
                    if (nPos == 0) {
                        return attrib;
                    }
                    nPos--;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public Attrib getAttrib(int nPos) {
        if (nPos < m_alAttrib.size()) {
            return m_alAttrib.get(nPos);
        } else {
            return null;
        }
    }

    public void clearContents(ArrayList<Integer> arrUnSelected_Index) {
        // Expects the row's first child to be a ViewGroup, which is the layout added by
        // initLayout.
        ViewGroup vGroup = (ViewGroup) this.getChildAt(0);
        int nSize = vGroup.getChildCount();
        for (int i = 0; i < nSize; i++) {
            // Listed indexes keep their contents, and a null list clears every child.
            if(arrUnSelected_Index != null)
                if (arrUnSelected_Index.contains((Integer) i) == true)
                    continue;
            View child = vGroup.getChildAt(i);
            
            // Classes are compared exactly, so subclasses of these controls are not cleared.
            if (child.getClass() == EditofAtom.class) {
                ((EditofAtom) child).setValue("");
            } else if (child.getClass() == AlterView.class) {
                ((AlterView) child).setText("");
            } else if (child.getClass() == DateofAtom.class) {
            	// The date's null-check state is reset before its value is emptied.
            	DateofAtom dt = ((DateofAtom) child);
            	dt.initNullCheck();
                dt.setValue("");
            } else if (child.getClass() == CheckofAtom.class) {
                ((CheckofAtom) child).refresh();
            } else if (child.getClass() == ComboofAtom.class) {
                ((ComboofAtom) child).setSelection(0);
            } else if (child.getClass() == ScanofAtom.class) {
                ((ScanofAtom) child).clearEmptyImage();
            }
        }
    }

    public void resetRowIndex(int nIndex) {
        // Keeps each control's column and replaces only its row.
        int nCount = m_objLayout.getChildCount();

        for (int i = 0; i < nCount; i++) {
            View view = m_objLayout.getChildAt(i);
            if (view != null) {
                // Views are tested in order, and the TouchControl test comes before the
                // ButtonofAtom test, so a button that is a TouchControl takes the earlier branch.
                if (view.getClass() == AlterView.class)
                    ((AlterView) view).setScrollRow(nIndex);
                else if(view instanceof TouchControl) {
                    TouchControl control = (TouchControl) view;
                    int nColPos = control.getScrollColPos();
                    control.setScrollPosition(nIndex, nColPos);
                }
                else if (view.getClass() == LabelNumofAtom.class) {
                    LabelNumofAtom objLabel = ((LabelNumofAtom) view);
                    // Labels show a one-based number, so row index 0 displays as 1.
                    objLabel.setRow(nIndex + 1);
                }
                else if(view.getClass() == ButtonofAtom.class) {
                    ButtonofAtom button = (ButtonofAtom) view;
                    int nColPos = button.getScrollColPos();
                    button.setScrollPosition(nIndex, nColPos);
                }
            }
        }

        // The dual view is not a child of the layout, so it is renumbered here, keeping its
        // column.
        if(m_objDualView != null) {
            int nColPos = ((TouchControl) m_objDualView).getScrollColPos();
            ((TouchControl) m_objDualView).setScrollPosition(nIndex, nColPos);
        }
    }
}
