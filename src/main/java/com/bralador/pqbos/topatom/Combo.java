package com.bralador.pqbos.topatom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.pqbos.function.atom.ComboAction;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.control.ComboofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;

import java.util.ArrayList;

/**
 * 下拉框原子
 */
public class Combo extends Touch
{
	/**
	 * 下拉框视图
	 */
	protected ComboofAtom m_wndCombo;
	/**
	 * 类型种类
	 */
	public class ComboKind
	{
		public static final int DB_DATA = 0;
		public static final int USER_DEFINE = 1;
	}

	/**
	 * SQL索引值
	 */
	private int m_nSQLIndex = -1;

	/**
	 * 获取SQL索引值
	 * @return SQL索引值
	 */
	@Override
    public int getSQLIndex()
	{
		return m_nSQLIndex;
	}

	private boolean m_bTouchSelect = false;
	private boolean m_bChangedItem = false;

	/**
	 * 构造函数
	 */
	public Combo()
	{
	}

	/**
	 * 序列化
	 * @param ar：存档数据
	 */
    @Override
    public void serialize(CArchiveX ar) throws PQSerializeException
	{
		super.serialize(ar);
		if (!ar.isStored() && 101 < ar.getVersion("__CAtom")) {
			m_nSQLIndex = ar.toInt();
		}
	}

	/**
	 * 创建视图控件
	 * @param context：Context
	 * @return 视图控件
	 */
    @Override
    protected View createControl(Context context)
	{
		m_wndCombo = new ComboofAtom(context);
		m_wndCombo.setLandStyle(getAttrib());	// 风格设置

		// 事件处理器注册
		setEventListener(m_wndCombo);

		// 数据初始化
		initData(m_wndCombo);

        return m_wndCombo;
	}

	/**
	 * 创建视图控件
	 * @param context：Context
	 * @return 视图控件
	 */
    @Override
    protected View createControl(Context context, int nRow, int nColIndex)
	{
		ComboofAtom wndCombo = new ComboofAtom(context);
		wndCombo.setLandStyle(getAttrib());
        wndCombo.setScrollPosition(nRow, nColIndex);

        // 事件处理器注册
		setEventListener(wndCombo);

        // 数据初始化
        initData(wndCombo);

        return wndCombo;
	}

	/**
	 * 控件位置移动
	 * @param wndAtom：原子视图
	 * @param rcAtom：候补位置
	 */
	@Override
	public void moveControl(View wndAtom, Rectangle rcAtom)
	{
		super.moveControl(wndAtom, rcAtom);

		Rect scaleRect = GraphicLib.getScaleRect(rcAtom);	// zoom for high volume resolution
		((ComboofAtom) wndAtom).resetBackgroundResource(scaleRect);
	}

	/**
	 * 在滚动容器内的控件位置移动
	 * @param wndAtom：原子视图
	 * @param rcAtom：候补位置
	 */
	@Override
	public void moveScrollControl(View wndAtom, Rectangle rcAtom)
	{
		super.moveScrollControl(wndAtom, rcAtom);

		Rect scaleRect = GraphicLib.getScaleRect(rcAtom);	// zoom for high volume resolution
		((ComboofAtom) wndAtom).resetBackgroundResource(scaleRect);
	}

	// ===================================================
	// for DualView
	// ===================================================

	/**
	 * layout resetting : Override
	 * @param bShowControl ：控件可视
	 */
	@Override
	public void resetLayout(boolean bShowControl)
	{
		super.resetLayout(bShowControl);
	}

	/**
	 * 设置DualView 布局
	 * @param wndAtom ：原子视图
	 */
	@Override
	public void setDualViewLayout(View wndAtom) {
		super.setDualViewLayout(wndAtom);
		ComboAttrib attrib = (ComboAttrib) getAttrib();
		m_wndCombo.resetDualViewLayout(attrib);
	}

	/**
	 * layout restore : Override
	 * @param pWndMain ：主视图
	 */
	@Override
    public void restoreLayout(View pWndMain)
    {
    	pWndMain.setVisibility(View.VISIBLE);
        moveControl(pWndMain, m_rc);
        resetLayout(true);
        ((ComboofAtom) pWndMain).setOwnerActivity(null);
    }

	/**
	 * DualView 的媒体视图 : Override
	 */
	@Override
    public View getAlterView()
    {
        return m_wndCombo;
    }

	// ===================================================
	//

	/**
	 * 析构
	 */
	@Override
	public void onDestroyProc()
	{
		super.onDestroyProc();

		m_wndCombo.onDestroyProc();
	}

	/**
	 * 设置焦点
	 */
	@Override
	public void setFocusAtom()
	{
		// set focus : override
		m_wndCombo.setFocusControl();
	}

    /**
	 * 创建控件对象
     * @param context ： context
     * @param rootLayout ： 父容器
     */
	@Override
	public void createWindowAtom(Context context, ViewGroup rootLayout)
	{
		super.createWindowAtom(context, rootLayout);
    }

	/**
	 * 设置事件处理器
	 * @param wndCombo：原子视图
	 */
    private void setEventListener(final ComboofAtom wndCombo)
    {
		/**
		 * Touch Listener
		 */
		wndCombo.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				((ComboofAtom) v).setFocusControl();
				onClickScript();
				m_bTouchSelect = true;
				return false;
			}
		});

		/**
		 * 选择Item对应的关联操作
		 */
		wndCombo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			/**
			 * 选择Item,执行脚本后,执行关联操作
			 * @param parent ：组件适配器
			 * @param view ：原子视图
			 * @param position ：位置
			 * @param id ：ID
			 */
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				wndCombo.setFocusView(view);

				if(wndCombo.getSelectIndex() != position){
					// execute combo script
					onItemSelect(position);
					// execute associate operation
					selectedCombo(wndCombo);
					// next focus
					nextFocusAtom();
					m_strValue = getValue();//set value
					wndCombo.setSelectIndex(position);
				}
				m_bTouchSelect = false;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
    }

	/**
	 * 下拉项选择,执行关联操作
	 */
    protected void selectedCombo(ComboofAtom combo)
	{
		Scrollable scrollAtom = getScrollAtom();
		if (scrollAtom != null)
		{
            int nRowIndex = -1;
			if (scrollAtom instanceof ExtensionScrollAtom) {    // 滚动应用脚本型滚动容器
			    ExtensionScrollAtom extensionScrollAtom = (ExtensionScrollAtom) scrollAtom;
                nRowIndex = extensionScrollAtom.getViewPosition(combo);
                if (nRowIndex < 0) {
                    return;
                }

                // 历史数据更新处理
                // 脚本对应滚动容器处理
                String value = scrollAtom.getValue(nRowIndex, getVarName());
                if (!value.equals(combo.getValue()) && !value.equals("")) {
                    extensionScrollAtom.addUpdateFlag(nRowIndex,
                            extensionScrollAtom.getDataRowColIndex(getVarName()), combo.getValue());
                }

                // 滚动容器赋值
                scrollAtom.setValue(nRowIndex, getVarName(), combo.getValue());
                // only for data refresh
                extensionScrollAtom.getControl().recyclerNotifyItem(nRowIndex);
			} else {        // 实体型滚动容器
                nRowIndex = combo.getScrollRowPos();
                scrollAtom.setValue(nRowIndex, combo.getScrollColPos(), combo.getValue());
            }
            // 设置关联数据
            if (nRowIndex != -1) {
                scrollAtom.doScrollOperation(nRowIndex, getVarName());
            }
		}
		else
		{
			m_objDoc.executeAtomOperation(this);
		}

		// 嵌套调用
		serialSearch(-1);
	}

	/**
	 * 移动到下一个焦点
	 */
	protected void nextFocusAtom()
	{
		Atom atom = getDocument().getDualAtom().getNext(this);
		if (atom != null) {
			atom.setFocusAtom();
		}
	}

	/**
	 * Item集设置
	 * @param wndCombo 下拉框视图
	 */
	private void initData(ComboofAtom wndCombo)
	{
		ComboAttrib attrib = ((ComboAttrib)m_pAttrib);
		if(ComboKind.USER_DEFINE == attrib.getKind()) {
			String str = attrib.getMemory();
			if (!StringLib.isEmpty(str)) {
				ArrayList<Integer> al_skipIndx = new ArrayList<Integer>();
				if (attrib.getMemory().contains("\u000B")) {
					str = attrib.getMemory();
					String[] arrays = str.split("\u000B");
					if (arrays != null && 0 < arrays.length) {
						str = arrays[arrays.length - 1];
						int nIndex = 0;
						String[] skip_index = arrays[0].split(",");
						for(int i = 0; i < skip_index.length; i++)
						{
							try {
								nIndex = Integer.parseInt(skip_index[i]);
								al_skipIndx.add(nIndex - 1);
							}
							catch (Exception e) {

							}
						}
					}
					if (str.length() == 1 && str.equals("\u000B")) {
						str = "";
					}
				}
				wndCombo.setArSkipList(al_skipIndx);
				String[] arrayListItem = str.split("\r\n");
				if(arrayListItem.length == 1 && arrayListItem[0].equals("")) {
					// a single empty entry means no options
					arrayListItem = new String[0];
				}
				wndCombo.setOptionList(arrayListItem, al_skipIndx);
			}
		}
		else {
			if(attrib.getDBMemory()!=null) {
				wndCombo.setOptionList(attrib.getDBMemory());
			}
		}
	}

	/**
	 * Item集设置
	 * @param objData : 下拉列表数据
	 */
	public void setOptionList(JBinDataTable objData)
	{
		m_wndCombo.setOptionList(objData);
	}

    /**
     * Item集设置
     * @param objData : 下拉列表数据
     * @param combo : 下拉框视图
     */
    public void setOptionList(JBinDataTable objData,ComboofAtom combo)
    {
        m_wndCombo.setOptionList(objData, combo);
    }

	/**
	 * 设置当前Item 的文字串
	 * @param strValue ：文字串
	 */
	@Override
	public void setValue(String strValue)
	{
		m_strValue = strValue;
		m_wndCombo.setValue(m_strValue);
	}

	/**
	 * 设置当前数据值（非显示值）
	 * @param strValue : 设置的数据值
	 */
	public void setDataValue(String strValue)
	{
		m_strValue = strValue;
		m_wndCombo.setDataValue(m_strValue);
	}

	/**
	 * 根据当前下拉项索引值，获取对应的数据值（非显示值）
	 * @return 当前显示值
	 */
	@Override
	public String getValue()
	{
		if (m_wndCombo != null) {
			return m_wndCombo.getValue();
		}

        Log.e("COMBO", "View 생성 실패");
		return "";
	}

	// Override
	@Override
	public String getDisplayValue()
	{
		return m_wndCombo.getValue();
	}

	/**
	 * 选择项目,需要执行两个动作：1,移动动画执行 2, Action
	 * @param nPosition : 选择下拉项的索引值
	 */
	private void onItemSelect(int nPosition)
	{
		if(m_bTouchSelect) {// 触摸选择, 执行脚本
			if (-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_SEL_CHANGE, null, true)) {
				m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_SEL_CHANGE, null);
			}
			// animation
			PlayAnimation(2200);
		}
	}

	/**
	 * 下拉框点击事件,执行脚本和播放动画
	 */
	private void onClickScript()
	{
		// play click animation
		PlayAnimation(100);
		// execute combo script
		if (-1 != m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null, true)) {
			m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null);
		}
	}

	/**
	 * 添加提示信息
	 * @param nRow :索引
	 * @param strMemory :提示信息
	 */
	 public void addMemoryHelpItem(int nRow, String strMemory){
		 if(nRow >= 0 || strMemory.contains(",") || strMemory.contains("=")){
			 m_wndCombo.addMemoryHelpItem(nRow, strMemory);
		 }
		}

	/**
	 * 绘制Item
	 * @param paint : Paint
	 * @param canvas : Canvas
	 */
	@Override
	public void drawItem(Paint paint, Canvas canvas) {
		super.drawItem(paint, canvas);
	}

	// -----------------------------------------------------------------------------------------
	// JAutomatable Description

	//////////////////////////////////////////////////////////////////////////////////
	// interface operation;

	// get property
	@Override
	public int getProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		switch(wPropID) {
		case 0:
		case 203:
			return get_ComboProperty(203, pvaArgs, pValue);

		// Field:
		case 8:
		case 342:
			return get_FieldProperty(342, pvaArgs, pValue);

		// Gdi:
		case 23:
		case 286:
			return get_GdiProperty(286, pvaArgs, pValue);
		case 24:
		case 287:
			return get_GdiProperty(287, pvaArgs, pValue);
		case 25:
		case 253:
			return get_GdiProperty(253, pvaArgs, pValue);

		// Combo:
		case 44:
		case 483:
			return get_ComboProperty(483, pvaArgs, pValue);
		case 46:
		case 202:
			return get_ComboProperty(202, pvaArgs, pValue);
		case 47:
		case 376:
			return get_ComboProperty(376, pvaArgs, pValue);

		// Atom:
		case 32:
		case 251:
			return get_AtomProperty(251, pvaArgs, pValue);
		case 33:
		case 300:
			return get_AtomProperty(300, pvaArgs, pValue);
		case 34:
		case 301:
			return get_AtomProperty(301, pvaArgs, pValue);

		// Ref:
		case 28:
		case 302:
			return get_RefProperty(302, pvaArgs, pValue);
		case 29:
		case 303:
			return get_RefProperty(303, pvaArgs, pValue);
		case 30:
		case 304:
			return get_RefProperty(304, pvaArgs, pValue);
		case 31:
		case 305:
			return get_RefProperty(305, pvaArgs, pValue);

		default:
			return 3;
		}
	}

	// set property
	@Override
	public int setProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		switch(wPropID) {
		case 0:
		case 203:
			return set_ComboProperty(203, pvaArgs, pValue);

		// Combo
		case 17:
		case 279:
			return set_ComboProperty(279, pvaArgs, pValue);
		case 44:
		case 483:
			return set_ComboProperty(483, pvaArgs, pValue);

		// Atom
		case 32:
		case 251:
			return set_AtomProperty(251, pvaArgs, pValue);
		case 33:
		case 300:
			return set_AtomProperty(300, pvaArgs, pValue);
		case 34:
		case 301:
			return set_AtomProperty(301, pvaArgs, pValue);

		// Gdi
		case 23:
		case 286:
			return set_GdiProperty(286, pvaArgs, pValue);
		case 24:
		case 287:
			return set_GdiProperty(287, pvaArgs, pValue);
		case 25:
		case 253:
			return set_GdiProperty(253, pvaArgs, pValue);

		// Ref
		case 29:
		case 303:
			return set_RefProperty(303, pvaArgs, pValue);
		case 30:
		case 304:
			return set_RefProperty(304, pvaArgs, pValue);
		case 31:
		case 305:
			return set_RefProperty(305, pvaArgs, pValue);

		default:
			return 3;
		}
	}

	// indexedProp_get_property
	@Override
	public int getProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) throws PQScriptException
	{
	    Scrollable scrollAtom = getScrollAtom();
	    if (scrollAtom != null) {   // in scroll container( grid or ext-scroll-atom)
            ComboofAtom comboView = null;
            if (scrollAtom instanceof ExtensionScrollAtom) {
                comboView = (ComboofAtom) ((ExtensionScrollAtom) scrollAtom).getAtomView(this, nScrollRowIndex, false);
            }
            else {
                comboView = (ComboofAtom) scrollAtom.getAtomView(this, nScrollRowIndex);
            }

            switch (wPropID) {
                case 0:
                case 203:
                    return get_ComboProperty(
                            comboView, 203, pvaArgs, pValue);

                case 23:
                case 286:
                    return get_ComboProperty(comboView, 286, pvaArgs, pValue);

                default:
                    return 3;
            }
        }

	    return 0;
	}

	// indexedProp_set_property
	@Override
	public int setProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pValue, int nScrollRowIndex) throws PQScriptException
	{
		Scrollable scrollAtom = getScrollAtom();
		if (scrollAtom != null) {   // in scroll container( grid or ext-scroll-atom)
		    ComboofAtom comboView = null;
		    if (scrollAtom instanceof ExtensionScrollAtom) {    // 脚本滚动容器
		        ExtensionScrollAtom extScrollAtom = (ExtensionScrollAtom) scrollAtom;
                comboView = (ComboofAtom) extScrollAtom.getAtomView(this, nScrollRowIndex, false);

                extScrollAtom.addChangedPropertyView(nScrollRowIndex, (String) comboView.getTag(), comboView);
		    }
		    else {
                comboView = (ComboofAtom) scrollAtom.getAtomView(this, nScrollRowIndex);
            }

            switch (wPropID) {
                case 0:
                case 203:
                    return set_ComboProperty(
                            comboView, 203, pvaArgs, pValue);

                case 13:
                case 286:  // Gdi
                    return set_GdiProperty(286, pvaArgs, pValue, nScrollRowIndex);

                case 25:
                case 253:  // Gdi
                    return set_GdiProperty(253, pvaArgs, pValue, nScrollRowIndex);

                case 44:
                case 483:
                    return set_ComboProperty(comboView, 483, pvaArgs, pValue);

                default:
                    return 3;
            }
        }

		return 0;
	}

	// doAction
	@Override
	public int action(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		switch(wPropID) {
	    case 45:
	    case 50:
	    case 218:
	    case 273:
	         return raw_ComboAction(273, pvaArgs, pRetVal);

		case 48:
		case 514:
			return raw_ComboAction(514, pvaArgs, pRetVal);

		case 49:
		case 529:
		    return raw_ComboAction(529, pvaArgs, pRetVal);

		case 35:
		case 402:
			return raw_ComboAction(402, pvaArgs, pRetVal);

		case 36:
		case 403:
			return raw_ComboAction(403, pvaArgs, pRetVal);

		case 37:
		case 404:
			return raw_ComboAction(404, pvaArgs, pRetVal);

		case 38:
		case 405:
	    	return raw_ComboAction(405, pvaArgs, pRetVal);

		case 39:
		case 306:
			return raw_MoveAtom(pvaArgs, pRetVal);

		case 40:
		case 343:
		    return raw_ExecOperate(pvaArgs, pRetVal);

		case 41:
		case 344:
		    return raw_LandAction(344, pvaArgs, pRetVal);

		case 43:
		case 345:
		    return raw_LandAction(345, pvaArgs, pRetVal);

		case 42:
		case 346:
			return raw_ExecDB(pvaArgs, pRetVal);

		default:
			return getProperty(wPropID, pvaArgs, pRetVal);
		}
	}

	// get property
	public int get_ComboProperty(ComboofAtom combo, int wPropID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		ComboAttrib pAttrib = (ComboAttrib) getAttrib();
		if (pAttrib == null)
			return 7;

		switch(wPropID) {
		case 202: // option count
			pValue.setValue(combo.getOptionSize());
			break;

		case 203:
		    setReturnValue(combo.getValue(), pValue);
		    break;

		case 286: // whether the given view, a scroll row's own, is hidden
			pValue.setValue((combo.getVisibility() != View.VISIBLE) ? 1 : 0);
			break;

		case 483:
			int nIndex = combo.getSelectedItemPosition();
			nIndex = getRealReturnIndex(nIndex);
			pValue.setValue(pAttrib.getIsDefaultValue() ? nIndex -1 : nIndex);
			break;

		case 376:
			if (pvaArgs != null && 1 < pvaArgs.length) {
				int nIndex2 = pvaArgs[1].toInt();
				if (!pAttrib.getIsDefaultValue() && nIndex2 >= 0) {
					pValue.setValue(combo.getInnerAction_GetItem(getRealIndex(nIndex2)));
				}
				else {
					pValue.setValue(combo.getInnerAction_GetItem(nIndex2));
				}
			}
			break;

		default:
			return 3;
		}

		return 0;
	}

	// set property
	public int set_ComboProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		return set_ComboProperty(m_wndCombo, wPropID, pvaArgs, pValue);
	}

	// get property
	public int get_ComboProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		return get_ComboProperty(m_wndCombo, wPropID, pvaArgs, pValue);
	}

	// set property
	public int set_ComboProperty(ComboofAtom combo, int wPropID, CVariantX[] pvaArgs, CVariantX pValue)
	{
		switch(wPropID) {
		case 203:
		    m_strValue = pValue.toStringX();
		    if (combo.getalOptionList() == null) {
		        // refresh combo data
                refreshComboData();
		    }
		    else if (combo.getOptionSize() == 0) {
		        refreshComboData();
		    } else {
		        combo.setValue(pValue.toStringX());
		    }

			break;

		case 483:
			combo.setItem(pValue.toInt());
			break;

		case 286:
		{
			boolean hide = pValue.toBoolean();
			combo.setVisibility(!hide ? View.VISIBLE : View.GONE);
			combo.getAttrib().setHidden(hide);
		}
		break;

		case 279:
			combo.setPrompt(pValue.toStringX());
			break;

		default:
			return 3;
		}

		return 0;
	}

	// doAction
	public int raw_ComboAction(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal)
	{
		ComboAttrib pAttrib = (ComboAttrib) getAttrib();
		if (pAttrib == null)
			return 7;

		switch(wPropID) {
	    case 273:
	        JBinDataTable jdt = new JBinDataTable();
	        jdt.rowCount = 0;
	        setOptionList(jdt);
            m_wndCombo.removeAll();
            m_wndCombo.setSelection(0);
            m_wndCombo.setSelectIndex(0);
	        setValue("");
            break;

		case 514:
			if (pvaArgs == null || 2 > pvaArgs.length) {
				return 9;
			}
			String strValue = pvaArgs[1].toStringX();
			int nIndex = m_wndCombo.getIndexOfValue(strValue);
			nIndex = getRealReturnIndex(nIndex);
			pRetVal.setValue(nIndex);
			break;

		case 404:
			if (pvaArgs == null || 3 > pvaArgs.length) {
				return 9;
			}
			int nItem = getRealIndex(pvaArgs[1].toInt());
			String strValue1 = pvaArgs[2].toStringX();

			m_wndCombo.insertOptionList(nItem, strValue1);
			pRetVal.setValue(nItem);
			break;

		case 405:
			if (pvaArgs == null ||  2 > pvaArgs.length) {
				return 9;
			}

			int nItem2 = getRealIndex (pvaArgs[1].toInt());
			m_wndCombo.removeOptionList(nItem2);
			pRetVal.setValue(1);	// always true
			break;

		case 529:
		{
		    if (pvaArgs == null || 2 > pvaArgs.length) {
                return 9;
            }
            if (pvaArgs.length == 4) {
                int nAr_Arg = pvaArgs[0].toInt();
                int nIndex_arg1 = pvaArgs[1].toInt();
                if (!pAttrib.getIsDefaultValue())
                    nIndex_arg1 = getRealIndex(nIndex_arg1);

                int nIncArgIndex = getRealIndex(1 < nAr_Arg ? pvaArgs[2].toInt() : 0);
                int nIncArgIndex2 = 2 < nAr_Arg ? pvaArgs[3].toInt() : 0;

                if (nIndex_arg1 < 0 || nIncArgIndex < 0) {
                    pRetVal.setValue("");
                } else {
                    String strText =
                            m_wndCombo.getItemValue(nIndex_arg1, nIncArgIndex);
                    if (nIncArgIndex2 == 1052) {
                        String[] strParsed = strText.split(" ");
                        if (strParsed.length > nAr_Arg + 1) {
                            pRetVal.setValue(strText);
                        } else  if(strParsed.length == 1) {
                            pRetVal.setValue(strText);
                        }else {
                            pRetVal.setValue(strParsed[pvaArgs[2].toInt() - 1]);
                        }
                    } else {
                        pRetVal.setValue(strText);
                    }
                }
            } else {
                int nIndex_arg1 = pvaArgs[1].toInt();
                if (!pAttrib.getIsDefaultValue()) {
                    nIndex_arg1 = getRealIndex(nIndex_arg1);
                }

                pRetVal.setValue(m_wndCombo.getItemValue(nIndex_arg1, getRealIndex(2 < pvaArgs.length ? pvaArgs[2].toInt() : 0)));
            }
            break;

        }
                case 402:
                case 403:
            return 13;

        default:
            return 3;
        }

        return 0;
    }

    /**
     * 刷新下拉框视图数据
     */
    @Override
    public boolean refresh()
    {
        if (m_wndView != null) {
            refreshComboData();
        }
		return true;
    }

	/**
	 * 刷新下拉框视图数据
	 */
	public void refreshComboData() {
		if(((ComboAttrib)m_pAttrib).getKind() == ComboKind.DB_DATA) {
            // requery option list
			ArrayList<String> vars = new ArrayList<>();
			vars.add(getVarName());
			ComboAction comboAction = new ComboAction(m_objDoc, vars);
			comboAction.executeSearch();
		}

		if(!StringLib.isEmpty(m_strValue)/* 数据更新时候，赋予最新数据 */){
			if(!isInitValue){// 非初始化的情况
				m_wndCombo.setValue(m_strValue);
			}
			else{ // 初始化的情况
			    if (!((ComboAttrib)m_pAttrib).getIsDefaultValue()) {
			        m_wndCombo.setItem(0);
			    }
			    else {
			        m_wndCombo.setItem();
			    }
			}
		}else{
			if(!((ComboAttrib)m_pAttrib).getIsDefaultValue()) {
			    m_wndCombo.setItem(0);
			}
			else {
			    m_wndCombo.setItem();
			}
		}
	}

	private boolean isInitValue = false;
    public void setInitValue(boolean _bInitValue) {
        this.isInitValue = _bInitValue;
    }

	/**
	 * Animation開始
	 * @param ani : Animation
     */
	@Override
	public void startAnimation(Animation ani){
		m_wndCombo.startAnimation(ani);
	}

	public boolean isChangedItem() {
		return m_bChangedItem;
	}

	public void setChangedItem(boolean m_bChangedItem) {
		this.m_bChangedItem = m_bChangedItem;
	}

	/**
	 * Combo 初始化滚动操作，用来监听数据变化，设置选项值
	 * 初始化脚本滚动容器时调用
	 */
	public void initScrollAction() {
		if(((ComboAttrib)getAttrib()).getKind() == ComboKind.DB_DATA) {
			// requery option list
			ArrayList<String> vars = new ArrayList<>();
			vars.add(((ComboAttrib)getAttrib()).getProperVar());
			LightJDoc document = ((ComboAttrib)getAttrib()).getTargetAtom().getDocument();
			ComboAction comboAction = new ComboAction(document, vars);
			comboAction.executeSearch();
		}
	}
}
