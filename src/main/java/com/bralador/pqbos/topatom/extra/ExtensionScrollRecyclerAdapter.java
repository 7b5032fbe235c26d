/*
 * Turns the rows of an extension scroll atom into RecyclerView rows: each row is a RelativeLayout
 * holding one control per bound atom, placed from that atom's rectangle, plus an invisible 1x1
 * marker view tagged "dummy" at the scroll's bottom-right corner. Row values come from parallel
 * per-row lists: strings by query column index, and images, radio, check and slider maps keyed by
 * variable name. onBindViewHolder pushes these values into the recycled controls. When the
 * input-row flag is on, adapter position 0 is a clickable row that opens a dialog built by
 * createAtomLayout, and every other position is shifted down by one to reach its data index; the
 * touch listeners apply the same shift to the target atom's selected row. Controls whose
 * properties changed for one row are swapped in from a map keyed "row:varName", and getDefaultView
 * rebuilds plain controls to swap them back out.
 */
package com.bralador.pqbos.topatom.extra;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.topatom.ActionAttrib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.Combo;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.ExtensionScrollAttrib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.LabelNum;
import com.bralador.pqbos.topatom.Look;
import com.bralador.pqbos.topatom.Radio;
import com.bralador.pqbos.topatom.ScrollAttrib;
import com.bralador.pqbos.topatom.Touch;
import com.bralador.pqbos.topatom.control.ButtonofAtom;
import com.bralador.pqbos.topatom.control.CheckofAtom;
import com.bralador.pqbos.topatom.control.ComboofAtom;
import com.bralador.pqbos.topatom.control.DateofAtom;
import com.bralador.pqbos.topatom.control.DecorImageofAtom;
import com.bralador.pqbos.topatom.control.EditofAtom;
import com.bralador.pqbos.topatom.control.ExtensionScrollofAtom;
import com.bralador.pqbos.topatom.control.LabelNumofAtom;
import com.bralador.pqbos.topatom.control.RadioofAtom;
import com.bralador.pqbos.topatom.control.RangeSliderofAtom;
import com.bralador.pqbos.topatom.control.ScanofAtom;
import com.bralador.pqbos.topatom.control.SliderofAtom;
import com.bralador.pqbos.topatom.control.ToggleSwitchofAtom;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topatom.control.VerticalRangeSliderofAtom;
import com.bralador.pqbos.topatom.control.VerticalSliderofAtom;
import com.bralador.pqbos.topebookatom.control.EBookMultiMediaofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topwebatom.control.PictureofAtom;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.gdi.ObjectImage;
import com.bralador.pqcore.topapp.gdi.ObjectFont;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Uses the raw RecyclerView.Adapter type, so onCreateViewHolder returns either an
 * InputRowViewHolder or a RecyclerViewHolder, and onBindViewHolder works on the base ViewHolder
 * and casts its itemView to RelativeLayout.
 */
public class ExtensionScrollRecyclerAdapter extends RecyclerView.Adapter {

    private Context m_context;
    private ExtensionScrollofAtom m_wndScroll;
    /**
     * onBindViewHolder looks up the query column of a row's child i through the atom at index i of
     * this list, so the children of a row are expected to follow the order of this list.
     */
    private ArrayList<Atom> m_alBindedAtoms; // 내부 아톰
    private ExtensionScrollAttrib m_objAttrib; // 확장용 스크롤 아톰 속성
    /**
     * The outer list is indexed by data row (the adapter position minus one when the input row is
     * shown); the inner list is indexed by the column numbers held in m_hmQueryBindIndex.
     */
    private ArrayList<ArrayList<String>> m_alStrDatas; // 스크롤 데이터
    /**
     * Each row maps a variable name to image bytes. Posting from the input dialog appends to this
     * list, and getItemCount falls back to its size when there is no string data.
     */
    private ArrayList<HashMap<String, byte[]>> m_alImageDatas; // 스크롤 이미지 데이터
    private ArrayList<HashMap<String, String>> m_alRadioDatas; // 스크롤 라디오 데이터
    private ArrayList<HashMap<String, Boolean>> m_alCheckDatas; // 스크롤 체크 데이터
    /**
     * For each variable name, index 0 holds the start value or the single slider value and index 1
     * holds the end value of a range slider. It starts as an empty list so binding works before
     * setRangeSliderDatas is called.
     */
    private ArrayList<HashMap<String, float[]>> m_alRangeSliderDatas = new ArrayList<>(); // 스크롤 시작 / 끝, 현재 값
    /**
     * When no data list has rows and no changed-view map is set, getItemCount reports a single row
     * if this flag is true.
     */
    private boolean isScriptAction = false; // 스크립트에 의해 동작하는지 여부
    /**
     * Set on each click of the input row; getInputRowLayout casts it to LinearLayout, which
     * matches what createAtomLayout(true) returns.
     */
    private View m_objInputLayout; // 비동기 입력 팝업 레이아웃

    /**
     * Row width is the target atom's scaled width divided by this count, so it must not be zero;
     * integer division by zero throws ArithmeticException.
     */
    private int m_colCount; // 열 갯수
    /**
     * Maps a variable name to a column of the row string lists. A missing name leaves the column
     * index at -1, and controls that need string data then get no value.
     */
    private HashMap<String, Integer> m_hmQueryBindIndex; // 쿼리 바인드 변수 인덱스
    /**
     * Keys have the form "dataRow:varName", using the data row after the input-row shift. A
     * non-default view stored here replaces the row's default control while binding.
     */
    private HashMap<String, View> m_hmChangedPropertyView; // 스크롤 위치 별 속성이 변경된 뷰 저장

    /**
     * Replaced with a fresh list for each created row, so radios of one row share a group list and
     * never reach radios of another row. The three-argument addScrollViewSubVisualR attaches
     * whatever list is current.
     */
    private ArrayList<RadioofAtom> alGroupList; // 라디오 여러개 동시 리스트에 넣기 위한 그룹 리스트
    /**
     * Computed in onCreateViewHolder and read again in onBindViewHolder when an auto-resizing edit
     * needs the row's bottom padding restored.
     */
    private int nPaddingBottom = 0;

    public ExtensionScrollRecyclerAdapter(Context context,
                                          ExtensionScrollofAtom wndScroll,
                                          ArrayList<Atom> alBindedAtoms,
                                          ExtensionScrollAttrib objAttrib,
                                          ArrayList<ArrayList<String>> alDatas,
                                          ArrayList<HashMap<String, byte[]>> alImageDatas,
                                          ArrayList<HashMap<String, String>> alRadioDatas,
                                          ArrayList<HashMap<String, Boolean>> alCheckDatas,
                                          int colCount) {
        // The lists are kept by reference. Rows that the input dialog appends to the image list
        // and changes made by the caller are therefore seen by getItemCount and later binds.
        m_context = context;
        m_wndScroll = wndScroll;
        m_alBindedAtoms = alBindedAtoms;
        m_objAttrib = objAttrib;
        m_alStrDatas = alDatas;
        m_alImageDatas = alImageDatas;
        m_alRadioDatas = alRadioDatas;
        m_alCheckDatas = alCheckDatas;
        m_colCount = colCount;
    }

    /**
     * Wires the shared radio, check and toggle listeners onto the controls that onCreateViewHolder
     * already placed in the row. Controls swapped in later by onBindViewHolder come from
     * getDefaultView, which wires them itself.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public RecyclerViewHolder(final View v) {
            super(v);

            // The cast holds because onCreateViewHolder always builds the row as a RelativeLayout.
            RelativeLayout layout = (RelativeLayout) v;

            for(int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);

                // These are three separate checks rather than an else-if chain, so a control that
                // matched more than one type would receive every matching listener.
                if(child instanceof RadioofAtom) {
                    child.setOnTouchListener(onTouchRadioListener);
                }

                if(child instanceof CheckofAtom) {
                    child.setOnClickListener(onClickCheckListener);
                }

                if(child instanceof ToggleSwitchofAtom) {
                    child.setOnTouchListener(onTouchToggleListener);
                }

            }

        }
    }

	/**
	 * 비동기 입력행
	 */
    public class InputRowViewHolder extends RecyclerView.ViewHolder {

        /**
         * Builds a bordered bar inside the given row from the multimedia navigation bar layout,
         * hides its modify button and shows a prompt text. A click builds a new input dialog
         * layout each time.
         */
        public InputRowViewHolder(final View view) {
            super(view);

            RelativeLayout inputLayout = (RelativeLayout) View.inflate(m_context, R.layout.multimedia_navigation_bar, null);
            inputLayout.findViewById(R.id.multimedia_modify_btn).setVisibility(View.GONE);
            // The height is the configured input row height scaled vertically; for example a
            // height of 60 with s_fScaleY of 1.5 gives 90 pixels.
            inputLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (m_objAttrib.getInputRowHeight() * GraphicLib.s_fScaleY)));

            // 테두리 선 생성
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.TRANSPARENT); // 단색 : 배경이 투명
            // A 3 pixel dark gray stroke over a transparent fill draws only an outline around the
            // bar.
            gd.setStroke(3, Color.DKGRAY);
            inputLayout.setBackground(gd);

            TextView text = new TextView(m_context);
            text.setText("지금 무슨 생각을 하고 계신가요?");
            GraphicLib.setFontSize(text, 13);

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            // The prompt sits 20 units in from the left, scaled horizontally, and 40 units down,
            // scaled vertically.
            params.setMargins((int) (20 * GraphicLib.s_fScale), (int) (40 * GraphicLib.s_fScaleY), 0, 0);
            inputLayout.addView(text, params);

            ((RelativeLayout) view).addView(inputLayout);

            // 클릭 이벤트 처리
            inputLayout.setClickable(true);
            // Each click replaces m_objInputLayout with a newly built layout, so getInputRowLayout
            // returns the content of the most recent dialog.
            inputLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 입력행 레이아웃 생성
                    m_objInputLayout = createAtomLayout(true);

                    // 비동기 입력행 다이얼로그 띄우기
                    MessageDialog.showAtomInputRowDialog(m_objAttrib.getTargetAtom().getDocument().getActivityCtx(),
                            m_objInputLayout);
                }
            });
        }
    }

	/**
	 * Acts only on ACTION_DOWN. The row comes from the target atom's selected row, not from the
	 * view's adapter position, and is reduced by one when the input row is shown. Rows outside the
	 * radio data list are ignored.
	 */
	View.OnTouchListener onTouchRadioListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View touchView, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                RadioofAtom radio = (RadioofAtom) touchView;
                int selectedrow = ((ExtensionScrollAtom) m_objAttrib.getTargetAtom()).getSelectedRow();
                if(m_objAttrib.getInputRow()) {
                    // For example, with the input row shown, selected row 3 becomes data row 2.
                    selectedrow--;
                }
                if(selectedrow < 0 || selectedrow > m_alRadioDatas.size() - 1) {
                    return false;
                }
                // Storing the radio's value under its group name is what lets onBindViewHolder
                // check exactly one radio of the group in this row.
                m_alRadioDatas.get(selectedrow).put(radio.getStrGroupName(), radio.getStrValue());
                radio.getRadioAtom().PlayAnimation(100);
                radio.getRadioAtom().onClickScript(selectedrow);
                ExtensionScrollAtom cast = (ExtensionScrollAtom)m_objAttrib.getTargetAtom();
                // Records the radio's value for this data row in the column of the radio atom's
                // variable name.
                cast.addUpdateFlag(selectedrow, cast.getDataRowColIndex(radio.getRadioAtom().getVarName()), radio.getStrValue());
                // Rebinding the row makes every radio of the group compare itself with the value
                // just stored.
                notifyItemChanged(selectedrow);
            }
            // Returning false leaves the touch unconsumed, so the control still handles the event
            // itself.
            return false;
        }
    };

    View.OnClickListener onClickCheckListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Uses the same selected-row lookup and input-row shift as the radio listener.
            int selectedrow = ((ExtensionScrollAtom) m_objAttrib.getTargetAtom()).getSelectedRow();
            if(m_objAttrib.getInputRow()) {
                selectedrow--;
            }
            // The state is only written for a row inside the check data list when the variable
            // name already has an entry.
            if(selectedrow >= 0 && selectedrow < m_alCheckDatas.size() && m_alCheckDatas.get(selectedrow) != null) {
                if(((CheckofAtom) view).isChecked()) {
                    if(m_alCheckDatas.get(selectedrow).containsKey(((CheckofAtom) view).getVarName())) {
                        m_alCheckDatas.get(selectedrow).put(((CheckofAtom) view).getVarName(),true);
                    }
                } else {
                    if(m_alCheckDatas.get(selectedrow).containsKey(((CheckofAtom) view).getVarName())) {
                        m_alCheckDatas.get(selectedrow).put(((CheckofAtom) view).getVarName(),false);
                    }
                }
            }
            ExtensionScrollAtom cast = (ExtensionScrollAtom)m_objAttrib.getTargetAtom();
            // The update flag holds the control's value string in the column of its atom's
            // variable name, and the click script then runs with the data row.
            cast.addUpdateFlag(selectedrow, cast.getDataRowColIndex(((CheckofAtom) view).getAtom().getVarName()), ((CheckofAtom)view).getValue());
            ((Touch)(((CheckofAtom) view).getAtom())).onClickScript(selectedrow);
        }
    };

    /**
     * Acts only on ACTION_DOWN, before the switch changes state, so the new state is predicted as
     * the inverse of the current one.
     */
    View.OnTouchListener onTouchToggleListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                int selectedrow = ((ExtensionScrollAtom) m_objAttrib.getTargetAtom()).getSelectedRow();
                if(m_objAttrib.getInputRow()) {
                    selectedrow--;
                }

                ToggleSwitchofAtom toggle = (ToggleSwitchofAtom) v;
                // For example, a switch that is off gives isCheck true, which is stored for the
                // row and makes the on value the one recorded below.
                boolean isCheck = !toggle.isChecked();
                if(selectedrow >= 0 && selectedrow < m_alCheckDatas.size() && m_alCheckDatas.get(selectedrow) != null) {
                    if(toggle.isChecked()) {
                        if(m_alCheckDatas.get(selectedrow).containsKey(toggle.getVarName())) {
                            m_alCheckDatas.get(selectedrow).put(toggle.getVarName(),isCheck);
                        }
                    } else {
                        if(m_alCheckDatas.get(selectedrow).containsKey(toggle.getVarName())) {
                            m_alCheckDatas.get(selectedrow).put(toggle.getVarName(),isCheck);
                        }
                    }
                }
                ExtensionScrollAtom cast = (ExtensionScrollAtom)m_objAttrib.getTargetAtom();
                // The recorded value is the switch's on value or off value, picked by the
                // predicted state rather than by the current one.
                cast.addUpdateFlag(selectedrow, cast.getDataRowColIndex(toggle.getAtom().getVarName()), isCheck ? toggle.getOnValue() : toggle.getOffValue());
                toggle.getAtom().onClickScript(selectedrow);
            }
            return false;
        }
    };

    /**
     * View type 0 only becomes the input row while the input-row flag is on; every other case
     * builds a data row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0 && m_objAttrib.getInputRow()) {
            RelativeLayout layout = new RelativeLayout(m_context);
            InputRowViewHolder vh = new InputRowViewHolder(layout);

            return vh;
        } else {
            RelativeLayout layout = new RelativeLayout(m_context);
            // The row id is the view type, which is 1 for data rows.
            layout.setId(viewType);
            layout.setFocusable(true);
            layout.setFocusableInTouchMode(true);

            // recyclerView 행 크기 설정
            int nEditWidth = GraphicLib.getScaleRect(m_objAttrib.getTargetAtom().getRect()).width() / m_colCount;
            layout.setLayoutParams(new RelativeLayout.LayoutParams(nEditWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));

            // A fresh group list for each row keeps radio grouping from spanning recycled rows.
            alGroupList = new ArrayList<RadioofAtom>();
			nPaddingBottom = 0;

            for (int i = 0; i < m_alBindedAtoms.size(); i++) {
                Atom objAtom = m_alBindedAtoms.get(i);

                // Tracks the lowest bottom edge among the bound atoms' original rectangles; it is
                // used below to pad the row.
                if(nPaddingBottom < objAtom.getOriginRect().getBottom()) {
					nPaddingBottom = objAtom.getOriginRect().getBottom();
				}

                View view = null;

                // Combo atoms are prepared for scroll use before their control is created.
                if (objAtom instanceof Combo) {
                    ((Combo) objAtom).initScrollAction();
                }
                // Look atoms, Radio atoms and every other atom each go through their own builder.
                if (objAtom instanceof Look) {
                    view = addScrollViewSubLook(objAtom, i, viewType);
                } else if (objAtom instanceof Radio) {
                    view = addScrollViewSubVisualR(objAtom, i, viewType, alGroupList);
                } else {
                    view = addScrollViewSubVisual(objAtom, i, viewType);
                }

                if (view != null) {
                    // The tag is the variable name that binding, getDefaultView and posting all
                    // use to find the atom. Id -1 marks a default control, and onBindViewHolder
                    // compares ids against this value when swapping views.
                    view.setTag(objAtom.getVarName());
                    view.setId(-1);
                    // Opacity is a percentage, so 50 becomes an alpha of 0.5.
                    view.setAlpha((float) objAtom.getAttrib().getOpacity() / 100);
                    layout.addView(view);

                    // Disabled controls are styled per class. Edits also lose click and focus and
                    // have their font style applied again, and buttons with no image, rollover
                    // image or image path fade to half alpha.
                    if (objAtom.getAttrib().isDisable()) {
                        Attrib attrib = objAtom.getAttrib();

                        // Compares exact classes, so subclasses of these controls take the plain
                        // disable branch.
                        if (view.getClass() == EditofAtom.class) {
                            view.setEnabled(false);
                            view.setClickable(false);
                            view.setFocusable(false);
                            view.setFocusableInTouchMode(false);

                            ObjectFont objFont = attrib.getFont(attrib.getFontKey());
                            GraphicLib.setFontStyle((EditofAtom) view, objFont, true);

                        } else if (view.getClass() == ButtonofAtom.class) {
                            ActionAttrib actionAttrib = (ActionAttrib) objAtom.getAttrib();
                            ObjectImage objImage = actionAttrib.getImage(actionAttrib.getImageKey());
                            ObjectImage objRolloverImage = actionAttrib.getImage(actionAttrib.getRolloverKey());
							if(objImage == null && objRolloverImage == null && ((ButtonofAtom) view).getImagePath().isEmpty()){
								view.setAlpha((float) 0.5);
							}
                            view.setEnabled(false);
                            ((ButtonofAtom) view).setButtonAtomEnbale(false);
                            ((ButtonofAtom) view).setButtonTextColor(false);
                        } else if (view.getClass() == EBookMultiMediaofAtom.class) {
                            view.setEnabled(false);
                            ((EBookMultiMediaofAtom) view).setIsEnabled(false);
                        } else {
                            view.setEnabled(false);
                        }
                    }
                }
            }

            // The marker is placed at a margin of the scaled scroll width minus one and height
            // minus one; for example a 600 by 400 scroll puts it at (599, 399). Because the row
            // wraps its content, the marker keeps the row at least as tall as the scroll while it
            // is not GONE.
            View view = new View(m_context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(1, 1));
            Rect r = GraphicLib.getScaleRect(m_wndScroll.getRectangle());

            params.setMargins(r.width() - 1, r.height() - 1, 0, 0);
            view.setLayoutParams(params);
            view.setTag("dummy");
            view.setVisibility(View.INVISIBLE);
            layout.addView(view);

            // Padding is the gap between the scroll atom's bottom and the lowest bound atom, or 0
            // when the atoms reach past it; for example bottoms of 500 and 420 give 80. Only
            // scroll type 2 applies it here, scaled vertically.
            nPaddingBottom = nPaddingBottom > m_wndScroll.m_objScrollAtom.getOriginRect().getBottom() ? 0 : m_wndScroll.m_objScrollAtom.getOriginRect().getBottom() - nPaddingBottom;
			if(m_objAttrib.getScrollType() == 2) {
				layout.setPadding(0, 0, 0, (int) (nPaddingBottom * GraphicLib.s_fScaleY));
			}

            // The holder is created after every child is added, since its constructor wires
            // listeners onto the children it finds.
            RecyclerViewHolder vh = new RecyclerViewHolder(layout);
            return vh;
        }
    }

    /**
     * Fills a recycled data row. Each child except the marker may first be swapped with a view
     * stored for this row, and then receives its value from the data list that matches its control
     * type. The marker's visibility is settled at the end.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // 입력행은 데이터 바인딩하지 않음
        if(m_objAttrib.getInputRow() && position == 0) {
            return;
        }
        if(m_objAttrib.getInputRow()) {
            // Turns the adapter position into a data row index; with the input row, position 1
            // becomes row 0.
            position--;
        }

		// The count is read once. Each swap below removes one child and inserts another at the
		// same index, so the count and the index stay aligned.
		int nChildCount = ((RelativeLayout)holder.itemView).getChildCount();
        // isVisibleDummy becomes false when an auto-resizing edit reports -1. isVisibleViewYn
        // stays true only when no visible edit with a query column is found, and in that case the
        // marker is set GONE at the end.
        boolean isVisibleDummy = true;
        boolean isVisibleViewYn = true;

        for(int i = 0; i < nChildCount; i++) {
            View view = ((RelativeLayout)holder.itemView).getChildAt(i);

            if(view == null) {
                break;
            }else if(view.getTag().equals("dummy"))
                continue;

            if(m_hmChangedPropertyView != null) {
                // Looks up a view stored for this data row and this control's variable name.
                View objAnotherView = m_hmChangedPropertyView.get(position + ":" + view.getTag());

                // If the stored view is a different view and the current child is a default one, a
                // stored view still attached to another row is first replaced there by a fresh
                // default. The stored view then takes this child's index.
                if (objAnotherView != null && (view.getId() != objAnotherView.getId())) {
                    if (view.getId() == -1 && objAnotherView.getParent() != null) {
                        RelativeLayout p = (RelativeLayout) objAnotherView.getParent();
                        p.removeView(objAnotherView);
                        p.addView(getDefaultView((String) objAnotherView.getTag()), i);
                    }
                    ((RelativeLayout) holder.itemView).removeView(view);

                    // ViewGroup.addView throws IllegalStateException when the child still has a
                    // parent; the catch detaches it from that parent, leaves a default in its
                    // place there, and inserts it here.
                    try {
                        ((RelativeLayout) holder.itemView).addView(objAnotherView, i);
                    } catch (Exception ex) {
                        RelativeLayout p = (RelativeLayout) objAnotherView.getParent();
                        p.removeView(objAnotherView);
                        p.addView(getDefaultView((String) objAnotherView.getTag()), i);
                        ((RelativeLayout) holder.itemView).removeView(view);
                        ((RelativeLayout) holder.itemView).addView(objAnotherView, i);
                    }
                    // Binding continues with the swapped view so that it receives this row's data.
                    view = objAnotherView;
                } else if (m_hmChangedPropertyView.get(position + ":" + view.getTag()) == null && view.getId() != -1) {
                    ((RelativeLayout) holder.itemView).removeView(view);

                    // Nothing is stored for this row but the child is not a default control, so a
                    // changed view from another row is replaced by a fresh default, and an edit's
                    // value is carried over.
                    objAnotherView = getDefaultView((String) view.getTag());

                    if(view instanceof EditofAtom) {
                        String _value = ((EditofAtom)view).getValue();
                        ((EditofAtom)objAnotherView).setValue(_value);
                        ((EditofAtom)objAnotherView).setText(_value);
                    }

                    ((RelativeLayout) holder.itemView).addView(objAnotherView, i);
                    view = objAnotherView;
                }
            }

            // The column index comes from the atom at the same index as this child; -1 means this
            // control has no string column.
            int nColIndex = -1;
            if (m_hmQueryBindIndex != null) {
                if (m_hmQueryBindIndex.get(m_alBindedAtoms.get(i).getVarName()) != null) {
                    nColIndex = m_hmQueryBindIndex.get(m_alBindedAtoms.get(i).getVarName());
                }
            }

            if(view instanceof LabelNumofAtom) {

                ((LabelNumofAtom) view).setText("" + (position + 1));

            }else if(view instanceof EditofAtom) {

				// The edit text is cleared first so that a recycled row shows nothing when this
				// row has no string for the column.
				if(nColIndex != -1) {
					((EditofAtom) view).setText("");
					if(m_alStrDatas.size() != 0 && m_alStrDatas.get(position) != null ) {
						if(m_alStrDatas.get(position).size() > nColIndex){
							((EditofAtom)view).setValue(m_alStrDatas.get(position).get(nColIndex));
							if(((InputAttrib)((EditofAtom) view).getobjAtom().getAttrib()).isAutoResize())
							{
								// An auto-resize result of -1 removes the row's bottom padding and
								// hides the marker; any other result restores the scaled padding
								// and keeps the marker invisible but laid out.
								if(((EditofAtom) view).autoResize(true, false, position, null) == -1)
								{
									((RelativeLayout) holder.itemView).setPadding(0,0,0,0);
									holder.itemView.findViewWithTag("dummy").setVisibility(View.GONE);
									isVisibleDummy = false;
								}
								else
								{
									((RelativeLayout) holder.itemView).setPadding(0, 0, 0, (int) (nPaddingBottom * GraphicLib.s_fScaleY));
									holder.itemView.findViewWithTag("dummy").setVisibility(View.INVISIBLE);
								}
							}
						}
					}
					// A visible edit with a column keeps the marker from being set GONE at the
					// end.
					if(view.getVisibility() == View.VISIBLE) {
						isVisibleViewYn = false;
					}
				}
			}
			else if(view instanceof DateofAtom) {
                // Dates are set only when the row has a string at this control's column.
                if(nColIndex != -1) {
					if(m_alStrDatas.size() != 0 && m_alStrDatas.get(position) != null) {
						if(m_alStrDatas.get(position).size() > nColIndex){
							((DateofAtom)view).setValue(m_alStrDatas.get(position).get(nColIndex));
						}
					}
                }
            }else if(view instanceof ComboofAtom) {
                if(nColIndex != -1) {
                    ((ComboofAtom) view).setItem();
					if(m_alStrDatas.size() != 0 && m_alStrDatas.get(position) != null) {
						if(m_alStrDatas.get(position).size() > nColIndex){
							((ComboofAtom)view).setValue(m_alStrDatas.get(position).get(nColIndex));
						}
					}
                }

            }else if(view instanceof ScanofAtom) { // 이미지 없는 경우 초기화시켜줘야함
                // An empty image list, or a row past its end, clears the image. If this row's map
                // is null, the control keeps its current image.
                if(m_alImageDatas.size() != 0) {
                    if(m_alImageDatas.size() <= position) {
                        setEmptyImage((ScanofAtom)view);
                    }
                    else if(m_alImageDatas.get(position) != null) {
                        setImage((ScanofAtom)view, position, ((ScanofAtom)view).getVarName());
                    }
                }else {
                    setEmptyImage((ScanofAtom)view);
                }
            }else if(view instanceof PictureofAtom) { // 이미지 없는 경우 초기화시켜줘야함
                // Pictures follow the same rule as scans.
                if(m_alImageDatas.size() != 0) {
                    if(m_alImageDatas.size() <= position) {
                        setEmptyImage((PictureofAtom)view);
                    }
                    else if(m_alImageDatas.get(position) != null) {
                        setImage((PictureofAtom)view, position, ((PictureofAtom)view).getVarName());
                    }
                }else {
                    setEmptyImage((PictureofAtom)view);
                }
            }else if(view instanceof RadioofAtom) {

                // Radios are updated only when this row has a non-empty map holding the radio's
                // group name; otherwise they keep their recycled state.
                if(m_alRadioDatas.size() != 0 && m_alRadioDatas.get(position) != null && m_alRadioDatas.get(position).size() != 0) {

                    if(m_alRadioDatas.get(position).containsKey(((RadioofAtom)view).getStrGroupName())) {

                        String strValue = m_alRadioDatas.get(position).get(((RadioofAtom)view).getStrGroupName());

                        // A null or non-empty stored value checks only the radio whose value
                        // equals it. An empty value hands the radio to its atom's initCheck.
                        if (strValue == null || !strValue.isEmpty()) {
                            if (((RadioofAtom) view).getStrValue().equals(strValue)) {
                                ((RadioofAtom) view).setChecked(true);
                            } else {
                                ((RadioofAtom) view).setChecked(false);
                            }
                        } else {
                            ((RadioofAtom) view).getRadioAtom().initCheck(((RadioofAtom) view));
                        }
                    }
                }

            }else if(view instanceof CheckofAtom || view instanceof ToggleSwitchofAtom) {

                // Check boxes and switches take a stored state only when this row has a non-empty
                // map holding their variable name; otherwise they keep their recycled state.
                if(m_alCheckDatas.size() != 0 && position < m_alCheckDatas.size() && m_alCheckDatas.get(position) != null && m_alCheckDatas.get(position).size() != 0) {

                    if(view instanceof CheckofAtom) {
                        if(m_alCheckDatas.get(position).containsKey(((CheckofAtom)view).getVarName())) {
                            ((CheckofAtom)view).setChecked(m_alCheckDatas.get(position).get(((CheckofAtom) view).getVarName()));
                        }
                    } else {
                        if(m_alCheckDatas.get(position).containsKey(((ToggleSwitchofAtom)view).getVarName())) {
                            ((ToggleSwitchofAtom)view).setChecked(m_alCheckDatas.get(position).get(((ToggleSwitchofAtom) view).getVarName()),true);
                        }
                    }
                }

            }else if(view instanceof EBookMultiMediaofAtom) {

                ((EBookMultiMediaofAtom)view).resetSettings();

                // Multimedia controls without a query column are left without a value.
                if(nColIndex != -1 && m_alStrDatas.size() != 0 && m_alStrDatas.get(position) != null ) {
                    if(m_alStrDatas.get(position).size() > nColIndex){
                        ((EBookMultiMediaofAtom)view).setValue(m_alStrDatas.get(position).get(nColIndex));
                    }
                }
            }else if(view instanceof RangeSliderofAtom || view instanceof SliderofAtom || view instanceof VerticalSliderofAtom || view instanceof VerticalRangeSliderofAtom) {

                // Index 0 of the stored array sets single sliders and range starts, and index 1
                // sets range ends. A single slider's value goes through TypeX.toInt and is passed
                // as text.
                if(m_alRangeSliderDatas.size() != 0 && m_alRangeSliderDatas.get(position) != null ) {
                    if(m_alRangeSliderDatas.get(position).size() > nColIndex) {
                        if(view instanceof RangeSliderofAtom) {
                            ((RangeSliderofAtom)view).setStartValue(m_alRangeSliderDatas.get(position).get(((RangeSliderofAtom)view).getVarName())[0], true);
                            ((RangeSliderofAtom)view).setEndValue(m_alRangeSliderDatas.get(position).get(((RangeSliderofAtom)view).getVarName())[1], true);
                        }else if(view instanceof SliderofAtom) {
                            ((SliderofAtom)view).setValue("" + TypeX.toInt(m_alRangeSliderDatas.get(position).get(((SliderofAtom)view).getVarName())[0]));
                        }else if(view instanceof VerticalSliderofAtom) {
                            ((VerticalSliderofAtom)view).setValue("" + TypeX.toInt(m_alRangeSliderDatas.get(position).get(((VerticalSliderofAtom)view).getVarName())[0]));
                        }else if(view instanceof VerticalRangeSliderofAtom) {
                            ((VerticalRangeSliderofAtom)view).setStartValue(m_alRangeSliderDatas.get(position).get(((VerticalRangeSliderofAtom)view).getVarName())[0], true);
                            ((VerticalRangeSliderofAtom)view).setEndValue(m_alRangeSliderDatas.get(position).get(((VerticalRangeSliderofAtom)view).getVarName())[1], true);
                        }
                        view.invalidate();
                    }
                }
            }
			else if(view instanceof DecorImageofAtom) { // 이미지 없는 경우 초기화시켜줘야함
				// Decor images get no row data; they are only redrawn.
				view.invalidate();
			}
		}

        // With no visible edit bound to a column the marker is set GONE, so the row shrinks to its
        // controls; otherwise it stays invisible unless an auto-resize already hid it.
        if(isVisibleViewYn) {
            holder.itemView.findViewWithTag("dummy").setVisibility(View.GONE);
        }else if(isVisibleDummy) {
            holder.itemView.findViewWithTag("dummy").setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The row count comes from the first non-empty source: string rows, then image rows, then
     * entries in the changed-view map, plus one for the input row. For example, 5 string rows with
     * the input row give 6.
     */
    @Override
    public int getItemCount() {

        if(m_alStrDatas.size() != 0) {
            return m_objAttrib.getInputRow() ? m_alStrDatas.size() + 1 : m_alStrDatas.size();
        }else if(m_alImageDatas.size() != 0) {
            return m_objAttrib.getInputRow() ? m_alImageDatas.size() + 1 : m_alImageDatas.size();
        }else if (m_hmChangedPropertyView != null && m_hmChangedPropertyView.size() != 0) {
            return m_objAttrib.getInputRow() ? m_hmChangedPropertyView.size() + 1 : m_hmChangedPropertyView.size();
        }

        // 데이터 값들이 없으면서 스크립트에 의해서 일 시키는 경우(1됨)
        if(m_hmChangedPropertyView == null && isScriptAction ()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Without the input row every position is type 1; with it only position 0 is type 0.
     */
    @Override
    public int getItemViewType(int position) {
        //입력행
        if(m_objAttrib.getInputRow() && position == 0) {
            return 0;
        }
        return 1;
    }

    // LOOK
    public View addScrollViewSubLook(Atom objAtom, int nRow, int nCol) {

        View view = objAtom.createAtomControl(m_context, nRow, nCol);

        Rectangle objRect = objAtom.getOriginRect();
        objRect = objRect.clone();

        objAtom.moveExtensionScrollControl(view, objRect, m_objAttrib);

        if (objAtom.getAttrib().isHidden()) {
            objAtom.setVisibility(view, false);
        }

        return view;
    }

    /**
     * Builds a radio control for a data row and adds it to the row's group list, setting the group
     * name and list only when the atom has a group name. An alternative view is positioned but not
     * returned.
     */
    public View addScrollViewSubVisualR(Atom objAtom, int nRow, int nCol, ArrayList<RadioofAtom> alGroupList) {

        Radio cast = (Radio)objAtom;

        // nRow is the atom's index in the bound list and nCol is the view type, both as passed by
        // the callers.
        RadioofAtom view = (RadioofAtom) cast.createAtomControl(m_context, nRow, nCol);

        if(!cast.getGroupName().equals("")) {
            view.setGroupName(cast.getGroupName());
            view.setGroupList(alGroupList);
            alGroupList.add(view);
        }else {
            alGroupList.add(view);
        }

		// The atom's display text becomes the radio's value, which the listeners store and binding
		// compares.
		String text = cast.getDisplay();
		view.setValue(text);

        Rectangle objRect = objAtom.getOriginRect();
        objRect = objRect.clone();


        objAtom.moveExtensionScrollControl(view, objRect, m_objAttrib);

        View objView2 = objAtom.createAlterView(objRect, m_context, nRow);

        if (objView2 != null) {
            objAtom.moveExtensionScrollControl(objView2, objRect, m_objAttrib);
        }

        // 라디오 버튼 같이 생성시 라디오 텍스트에 편집 모양의 속성이 있을때 처리
        // - 편집이 높이가 작은 경우 라디오버튼만 생성 편집은 visibility gone 처리
        // - 편집이 높이가 큰 경우 편집만 생성 라디오는 visibility gone 처리
        if(objView2 != null) {
            // Only one of the two views stays visible. If the editable height is larger than the
            // rectangle, the radio is hidden; for example an editable height of 40 and a rectangle
            // 30 high hide the radio.
            if(GraphicLib.s_nEditableHeight > objRect.getHeight()) {
                view.setVisibility(View.GONE);
            }else {
                objView2.setVisibility(View.GONE);
            }
        }

        if(objAtom.getAttrib().isHidden())
        {
            objAtom.setVisibility(view, false);

            if(objView2 != null) {
                objAtom.setVisibility(objView2, false);
            }
        }

        return view;
    }

	// 기본 뷰 재생성(getDefaultView)에서 사용
    public View addScrollViewSubVisualR(Atom objAtom, int nRow, int nCol) {

        Radio cast = (Radio)objAtom;

        RadioofAtom view = (RadioofAtom) cast.createAtomControl(m_context, nRow, nCol);
        view.setGroupName(cast.getGroupName());
        view.setGroupList(alGroupList);

        String text = cast.getDisplay();
        view.setValue(text);

        Rectangle objRect = objAtom.getOriginRect();
        objRect = objRect.clone();

        objAtom.moveExtensionScrollControl(view, objRect, m_objAttrib);

        View objView2 = objAtom.createAlterView(objRect, m_context, nRow);

        if (objView2 != null) {
            objAtom.moveExtensionScrollControl(objView2, objRect, m_objAttrib);
        }

        // 라디오 버튼 같이 생성시 라디오 텍스트에 편집 모양의 속성이 있을때 처리
        // - 편집이 높이가 작은 경우 라디오버튼만 생성 편집은 visibility gone 처리
        // - 편집이 높이가 큰 경우 편집만 생성 라디오는 visibility gone 처리
        if(objView2 != null) {
            if(GraphicLib.s_nEditableHeight > objRect.getHeight()) {
                view.setVisibility(View.GONE);
            }else {
                objView2.setVisibility(View.GONE);
            }
        }

        if(objAtom.getAttrib().isHidden())
        {
            objAtom.setVisibility(view, false);

            if(objView2 != null) {
                objAtom.setVisibility(objView2, false);
            }
        }

        return view;
    }

    /**
     * Builds any control other than Look and Radio. It places the control from getRect(), where
     * the Look and Radio builders use getOriginRect().
     */
    public View addScrollViewSubVisual(Atom objAtom, int nRow, int nCol) {
        View view = objAtom.createAtomControl(m_context, nRow, nCol);

        // A LabelNum atom's value is set to the 1-based row number, and its control gets a context
        // menu on the model context activity.
        if(objAtom.isClassOf(LabelNum.class)) {
            objAtom.setValue(TypeX.toString(nRow + 1));
            ((Activity) MessageDialog.s_objModelContext).registerForContextMenu(view);
        }

        //날짜, 시간 관련 속성 적용
        if(objAtom != null && objAtom.isClassOf(Input.class)) {
            InputAttrib objAttribPointer = (InputAttrib) objAtom.getAttrib();

            if (!StringLib.isEmpty(objAttribPointer.getStrDispType()) && !StringLib.isEmpty(objAttribPointer.getStrDispType())) {
                if (!((Input) objAtom).isSetting()) {
                    String strDateTimeType = objAttribPointer.getStrDispType().replace("Y", "y");

                    //yyyy., mm. dd. (수) , yyyy., mm. dd. (목) hh:mm:ss 타입만 스크롤에 적용 해당 타입 아니면 편집중 텍스트와 동일
                    if (strDateTimeType.startsWith("yy")) {
                        CharSequence displayDate = DateFormat.format(strDateTimeType.replace("D", "d"), new Date());

                        ((EditofAtom) view).setText(displayDate.toString());
                    }
                }
            }
        }

        Rectangle objRect = objAtom.getRect();
        objRect = objRect.clone();

        objAtom.moveExtensionScrollControl(view, objRect, m_objAttrib);

        View objView2 = objAtom.createAlterView(objRect, m_context, nRow);
        if (objView2 != null) {
            objAtom.moveExtensionScrollControl(objView2, objRect, m_objAttrib);
        }

        // 편집, 레이블 같이 생성 시 편집 높이 값이 작은 경우 편집 gone, 아닌 경우 레이블 gone 처리
        if (objView2 != null) {
            // Same rule as for radios: an editable height larger than the rectangle hides the main
            // control, otherwise the alternative view is hidden.
            if (GraphicLib.s_nEditableHeight > objRect.getHeight()) {
                view.setVisibility(View.GONE);
            } else {
                objView2.setVisibility(View.GONE);
            }
        }

        // A hidden Look atom is hidden as a whole; other atoms hide only the views created here.
        if (objAtom.getAttrib().isHidden()) {
            if (objAtom instanceof Look) {
                objAtom.setVisibility(false);
            } else {
                objAtom.setVisibility(view, false);

                if (objView2 != null) {
                    objAtom.setVisibility(objView2, false);
                }
            }
        }
        return view;
    }

    public void setQueryBindIndex(HashMap<String, Integer> hmQueryBindIndex) {
        // Expected before binding; without it every control takes the no-column path.
        m_hmQueryBindIndex = hmQueryBindIndex;
    }

    public HashMap<String, View> getChangeProperty() {
        // Returns the adapter's own map, not a copy.
        return m_hmChangedPropertyView;
    }

    //해당 위치와 바인드 명을 통해 이미지 view, 위치에 데이터 삽입
    public void setImage(final View view, final int pos, final String bindName) {
        if (view instanceof ScanofAtom) {
            ((ScanofAtom) view).setScrollImage(m_alImageDatas.get(pos).get(bindName));
        } else if (view instanceof PictureofAtom) {
            ((PictureofAtom) view).setScrollImage(m_alImageDatas.get(pos).get(bindName));
        }
    }

    //해당 위치의 뷰 초기화 기존 이미지 제거함
    public void setEmptyImage(final View view) {
        // Passing null clears the scan or picture image.
        if(view instanceof ScanofAtom) {
            ((ScanofAtom)view).setScrollImage(null);
        } else if(view instanceof PictureofAtom) {
            ((PictureofAtom)view).setScrollImage(null);
        }
    }

    public void setClear(final ScanofAtom view) {
        // Clears the scan image.
        view.setClearImg();
    }

    //새로고침시 변경된 속성 리스트 제거를 위해
    public void setChangedPropertyView(HashMap<String, View> hmChangedPropertyView) {
        // Passing null turns off view swapping in onBindViewHolder and removes this map from
        // getItemCount's fallbacks.
        m_hmChangedPropertyView = hmChangedPropertyView;
    }

    /**
     * Builds a plain control for the first bound atom whose variable name matches, passing the
     * atom's index as row and 0 as column, with the same tag, id -1, alpha and disabled styling as
     * onCreateViewHolder. It returns null when no atom matches.
     */
    public View getDefaultView(String varName) {
        View view = null;
        for(int i = 0; i < m_alBindedAtoms.size(); i++) {
            Atom objAtom = m_alBindedAtoms.get(i);

            if (objAtom.getVarName().equals(varName)) {
                if (objAtom instanceof Look) {
                    view = addScrollViewSubLook(objAtom, i, 0);
                } else if (objAtom instanceof Radio) {
                    view = addScrollViewSubVisualR(objAtom, i, 0);
                } else {
                    view = addScrollViewSubVisual(objAtom, i, 0);
                }

                if (view != null) {
                    view.setTag(objAtom.getVarName());
                    view.setId(-1);
                    view.setAlpha((float) objAtom.getAttrib().getOpacity() / 100);

                    if (objAtom.getAttrib().isDisable()) {
                        Attrib attrib = objAtom.getAttrib();

                        if (view.getClass() == EditofAtom.class) {
                            view.setEnabled(false);
                            view.setClickable(false);
                            view.setFocusable(false);
                            view.setFocusableInTouchMode(false);

                            ObjectFont objFont = attrib.getFont(attrib.getFontKey());
                            GraphicLib.setFontStyle((EditofAtom) view, objFont, true);

                        } else if (view.getClass() == ButtonofAtom.class) {
                            ActionAttrib actionAttrib = (ActionAttrib) objAtom.getAttrib();
                            ObjectImage objImage =  actionAttrib.getImage(actionAttrib.getImageKey());
                            ObjectImage objRolloverImage =  actionAttrib.getImage(actionAttrib.getRolloverKey());
                            if(objImage == null && objRolloverImage == null && ((ButtonofAtom) view).getImagePath().isEmpty()){
                                view.setAlpha((float) 0.5);
                            }
                            view.setEnabled(false);
                            ((ButtonofAtom) view).setButtonAtomEnbale(false);
                            ((ButtonofAtom) view).setButtonTextColor(false);
                        } else if (view.getClass() == EBookMultiMediaofAtom.class) {
                            view.setEnabled(false);
                            ((EBookMultiMediaofAtom) view).setIsEnabled(false);
                        }
                        else {
                            view.setEnabled(false);
                        }
                    }
                }
                break;
            }
        }

        // Listeners are attached here because the view holder wired only the controls that existed
        // when the row was created.
        if(view instanceof RadioofAtom) {
            view.setOnTouchListener(onTouchRadioListener);
        }else if(view instanceof CheckofAtom) {
            view.setOnClickListener(onClickCheckListener);
        }else if(view instanceof ToggleSwitchofAtom) {
            view.setOnTouchListener(onTouchToggleListener);
        }

        return view;
    }

    //비동기 입력행, 게시, 삭제 시 컨트롤 생성 레이아웃 리턴하는 함수
    public View createAtomLayout(boolean isSetSaveBntLayout) {
        RelativeLayout layout = new RelativeLayout(m_context);
        layout.setId(0);
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);

        //recyclerView 행 크기 설정
        int nEditWidth = GraphicLib.getScaleRect(m_objAttrib.getTargetAtom().getOriginRect()).width() / m_colCount;
        layout.setLayoutParams(new RelativeLayout.LayoutParams(nEditWidth, RelativeLayout.LayoutParams.WRAP_CONTENT));

        // A fresh group list collects every radio built for this layout, which the click handler
        // below uses to check one radio at a time.
        alGroupList = new ArrayList<RadioofAtom>();

        for (int i = 0; i < m_alBindedAtoms.size(); i++) {
            Atom objAtom = m_alBindedAtoms.get(i);
            objAtom.getAttrib();

            View view = null;

            if (objAtom instanceof Combo) {
                ((Combo) objAtom).initScrollAction();
            }
            if (objAtom instanceof Look) {
                view = addScrollViewSubLook(objAtom, i, 0);
            } else if (objAtom instanceof Radio) {
                view = addScrollViewSubVisualR(objAtom, i, 0, alGroupList);
            } else {
                view = addScrollViewSubVisual(objAtom, i, 0);
            }

            // Scan and multimedia controls are told they are inside the input dialog.
            if(view instanceof ScanofAtom) { // 비동기 입력에서 스캔 아톰, 포토리프는 롱클릭 컨텍스트 메뉴 붙여넣기, 화면 캐쳐, 지우기 붙어라 옵션 탈라 처리
                ((ScanofAtom)view).setIsInputRowDialog(true);
            }else if(view instanceof EBookMultiMediaofAtom) {
                ((EBookMultiMediaofAtom)view).setIsInputRowDialog(true);
            }

            if (view != null) {
                view.setTag(objAtom.getVarName());
                view.setId(-1);
                layout.addView(view);
            }

            // 게시 시 라디오 아톰 입력 시 그룹 지정된 경우 클릭한 라디오 버튼만 체크 되도록 처리
            if (view instanceof RadioofAtom) {
                // Checks only the clicked radio among those sharing its group list. A radio
                // without a group name has no group list set, so it only checks itself.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RadioofAtom rad = (RadioofAtom)v;
                        ArrayList<RadioofAtom> alGroup = rad.getGroupList();

                        if(alGroup != null) {
                            for(RadioofAtom objRadio : alGroup) {
                                if(objRadio == v) {
                                    objRadio.setChecked(true);
                                }else {
                                    objRadio.setChecked(false);
                                }
                            }
                        }else {
                            rad.setChecked(true);
                        }
                    }
                });
            }
        }

        View view = new View(m_context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(1, 1));
        // The marker here uses the scroll atom's original rectangle, so the dialog row is at least
        // as large as the scroll.
        Rect r = GraphicLib.getScaleRect(m_wndScroll.m_objScrollAtom.getOriginRect());
        params.setMargins(r.width() - 1, r.height() - 1, 0, 0);
        view.setLayoutParams(params);
        view.setTag("dummy");
        view.setVisibility(View.INVISIBLE);
        layout.addView(view);

        if(!isSetSaveBntLayout) {
            return layout;
        }else {
            LinearLayout vlayout = new LinearLayout(m_context);
            vlayout.setOrientation(LinearLayout.VERTICAL);
            vlayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            vlayout.setBackgroundColor(Color.WHITE);

            TextView title = new TextView(m_context);
            GraphicLib.setFontSize(title, 14);
            title.setText("입력 화면");
            title.setGravity(Gravity.START);
            title.setTextColor(Color.BLACK);
            title.setBackgroundColor(Color.LTGRAY);
            GraphicLib.setPadding(title, 30,20,20,20);
            vlayout.addView(title);

            vlayout.addView(layout);

            RelativeLayout btnlayout = new RelativeLayout(m_context);
            RelativeLayout.LayoutParams btnlayoutparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            btnlayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            btnlayout.setLayoutParams(btnlayoutparams);

            final Button btn = new Button(m_context);
            btn.setText("게시");
            GraphicLib.setFontSize(btn, 14);
            btn.setTextColor(Color.WHITE);
            btn.setBackgroundColor(Color.BLUE);

            // The button is 80 by 40 units, scaled. Its left margin puts it 90 scaled units short
            // of the target's right edge; for example a width of 1000 at scale 1 gives a margin of
            // 910.
            ViewGroup.MarginLayoutParams btnparams = new ViewGroup.MarginLayoutParams((int)(80.f * GraphicLib.s_fScale), (int)(40.f * GraphicLib.s_fScaleY));
            btnparams.setMargins(GraphicLib.getScaleRect(m_objAttrib.getTargetAtom().getOriginRect()).width() - (int)(90.f * GraphicLib.s_fScale), (int)(10 * GraphicLib.s_fScaleY), 0, (int)(10 * GraphicLib.s_fScaleY));

            btn.setLayoutParams(btnparams);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posting turns the dialog controls into update flags, saves them through the
                    // action manager, and then runs an inquiry again.
                    ExtensionScrollAtom cast = (ExtensionScrollAtom) m_objAttrib.getTargetAtom();
                    LightJDoc document = cast.getDocument();
                    int dataRowCount = cast.getDataRowCount();

                    // 마지막 번호가 없으면 1부터 추가될수 있도록 1로 초기화
                    String lastNumber = document.getActionManager().getLastNumber(m_objAttrib.getTargetAtom());

                    int _datarow = -1;

                    if(lastNumber == null) {
                        // With no last number the new row is numbered 1.
                        _datarow = 1;
                    }
                    else {
                        try {
                            // For example, a last number of "12" gives row 13. An unparsable
                            // number returns before MessageDialog.builderClose, so nothing is
                            // posted and the dialog stays open.
                            _datarow = Integer.parseInt(lastNumber) + 1;
                        } catch (Exception e) {
                            // 마지막 번호 + 1 값을 구할 수 없으면 게시하지 않음
                            return;
                        }
                    }

                    // A row count of -1 skips collecting and saving, but the dialog still closes.
                    if(dataRowCount != -1) {
                        for(int i = 0; i < layout.getChildCount(); i++) {
                            View view = layout.getChildAt(i);
                            // Every child, including the marker, is matched to a document atom by
                            // its tag.
                            String varName = view.getTag().toString();
                            Atom objUpdateAtom = document.getAtomByVarName(varName);

                            if(objUpdateAtom.getVarName() == null) {
                                continue;
                            }
                            else if(view instanceof ScanofAtom) {

                                byte[] imgBytes = ((ScanofAtom)view).getImage();

                                // When the data list has no map at dataRowCount yet, it is padded
                                // with empty maps and a new map is appended at dataRowCount, the
                                // row recorded by addImgUpdateRow below.
                                if(m_alImageDatas.size() <= dataRowCount) {
                                    while(m_alImageDatas.size() < dataRowCount) {
                                        m_alImageDatas.add(new HashMap<String, byte[]>());
                                    }
                                    HashMap<String, byte[]> hmTempImg = new HashMap<>();
                                    hmTempImg.put(objUpdateAtom.getVarName(), imgBytes);
                                    m_alImageDatas.add(hmTempImg);
                                } else {
                                    m_alImageDatas.get(dataRowCount).put(varName, imgBytes);
                                }

                                // Images are stored and flagged at the data row count, while the
                                // other values below are flagged at the row number computed from
                                // the last number.
                                cast.addImgUpdateRow(dataRowCount);

                            }
                            else if(view instanceof EditofAtom || view instanceof DateofAtom|| view instanceof ComboofAtom || view instanceof EBookMultiMediaofAtom) {
                                // The multimedia control leaves edit mode before its value is
                                // read.
                                if(view instanceof EBookMultiMediaofAtom) {
                                    ((EBookMultiMediaofAtom)view).setEditModeFalse();
                                }
                                // Edit, date, combo and multimedia controls are all read through
                                // TouchControl.getValue.
                                String strValue = ((TouchControl)view).getValue();
                                cast.addUpdateFlag(_datarow, cast.getDataRowColIndex(objUpdateAtom.getVarName()), strValue);
                            }
                            else if(view instanceof RadioofAtom) {

                                String strValue = ((RadioofAtom)view).getValue();

                                cast.addUpdateFlag(_datarow, cast.getDataRowColIndex(objUpdateAtom.getVarName()), strValue);

                            }
                            else if(view instanceof CheckofAtom) {

                                String strValue = ((CheckofAtom)view).getValue();
                                cast.addUpdateFlag(_datarow, cast.getDataRowColIndex(objUpdateAtom.getVarName()), strValue);

                            }
                            else if(view instanceof ToggleSwitchofAtom) {

                                String strValue = ((ToggleSwitchofAtom)view).getValue();
                                cast.addUpdateFlag(_datarow, cast.getDataRowColIndex(objUpdateAtom.getVarName()), strValue);

                            }
                        }

                        // When serial number update is on, it is turned off for the save and
                        // turned back on right after it.
                        boolean isUpdateSerialNumber = ((ScrollAttrib)cast.getAttrib()).getIsUpdateSerialNum();

                        //입력 행으로 삽입 시 DB 번호 갱신 타입 인 경우 임시로 속성값 변경하여 번호순서 틀어지지않도록 함
                        if(isUpdateSerialNumber) {
                            ((ScrollAttrib) cast.getAttrib()).setIsUpdateSerialNum(false);
                        }

                        // The refresh-to-top flag is set before saving.
                        m_objAttrib.setRefreshScrollTopFlag(true);

                        //입력 행으로 삽입
                        document.getActionManager().executeInputRowSaveAction();

                        //변경한 속성 다시 되돌림(DB 번호 갱신 타입 인 경우)
                        if(isUpdateSerialNumber) {
                            ((ScrollAttrib) cast.getAttrib()).setIsUpdateSerialNum(true);
                        }

                        //데이터 수정, 삭제 하는 경우 리스트 다시 불러 오도록
                        document.getActionManager().executeInquiryAction(0, "");
                    }

                    // Reached after a save, or when the row count is -1.
                    MessageDialog.builderClose();
                }
            });
            btnlayout.addView(btn);
            vlayout.addView(btnlayout);

            return vlayout;
        }
    }

    //비동기 입력행 레이아웃 리턴
    public LinearLayout getInputRowLayout() {
        // The cast holds for layouts built by createAtomLayout(true).
        return (LinearLayout) m_objInputLayout;
    }

    //비동기 입력행 레이아웃 설정
    public void setInputRowLayout(LinearLayout objAtom) {
        m_objInputLayout = objAtom;
    }

    public void setRangeSliderDatas(ArrayList<HashMap<String, float[]>> alRangeSliderDatas) {
        // Replaces the slider list by reference; entries must hold arrays of length 2 for range
        // sliders.
        m_alRangeSliderDatas = alRangeSliderDatas;
    }
    public boolean isScriptAction() {return isScriptAction;}
    public void setScriptAction(boolean scriptAction) {isScriptAction = scriptAction;}
}
