package com.bralador.pqbos.topatom;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.lib.exception.PropertyLibException;
import com.bralador.lib.library.PropertyLib;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.chart.ChartMaker;
import com.bralador.pqbos.chart.data.ChartItemAttrib;
import com.bralador.pqbos.chart.data.ChartItemAttribList;
import com.bralador.pqbos.chart.data.ColorManager;
import com.bralador.pqbos.chart.gl.Primitive;
import com.bralador.pqbos.chart.gl.text.TextLabel;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.dialog.AlertDialogEx;
import com.bralador.pqbos.model.dialog.CheckAdapterEx;
import com.bralador.pqbos.model.dialog.ImageAdapterEx;
import com.bralador.pqbos.model.dialog.ImageSpinner;
import com.bralador.pqbos.topatom.control.ChartofAtom;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.library.lightGdi.Rectangle;
import com.bralador.pqcore.topapp.CArchiveX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArray;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ChartAtom extends Browse {
	protected ChartofAtom m_wndChart;
	protected ChartAttrib m_objAttr;
	private ChartMaker m_objMaker;
	protected ArrayList<ChartItemAttrib> m_alChartItem;

	static public ColorManager s_objColorMan = null;// 색상 매니저
	protected boolean m_b3d; // 2d, or 3d

	protected JBinDataTable m_objData; // 차트 데이터 테이블
	
	private int m_nTouchType = 0; // 터치 동작 유형 (0~2)
	private Runnable m_objRealTimeFunc  = null; // 실시간 작동 함수
	private Handler m_objRealTimeHandler = null; // 실시간 작동 타이머처리 핸들러
	private TextView m_objTextView; // 데이터가 없을 때 표시하는 안내 문구
	
	protected boolean m_bRuntimeMade = false;
	protected int m_nChartColor = 0;
	protected int m_nPrimColor = 0;
	private boolean m_isbrowsed = false;

	/**********************************************************************************************************************
	 * @function 설명 : 차트 아톰 생성자 함수
	 * @post 조건 : 공용 색상 매니저를 준비한다
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	public ChartAtom() {
		super();
		// The colour manager is static and shared by every chart atom. It is created lazily by
		// whichever constructor runs first.
		if (null == s_objColorMan)
			s_objColorMan = new ColorManager();
	}

	public ChartAtom(boolean bRuntime, ChartofAtom objView) {
		super();
		if (null == s_objColorMan)
			s_objColorMan = new ColorManager();
		m_bRuntimeMade = bRuntime;
		// Runtime charts start with a fixed 800x480 area, which calcScreenSize uses until the view
		// is laid out.
		m_rc = new Rectangle(0, 0, 800, 480);
		m_pAttrib = new ChartAttrib();
		m_objAttr = (ChartAttrib) m_pAttrib;
		m_objAttr.initDefault();
		// Data type 1 selects the second item list in init() and is the only type for which
		// onSelectData opens the field dialog.
		m_objAttr.setChartDataType(1);
		m_objAttr.setProperVar("Runtime_Chart");
		m_wndChart = objView;
	}

	
	/**********************************************************************************************************************
	 * @function 설명 : 차트 아톰 인스턴스 직렬화 처리 함수
	 * @pre 조건 : 상위 클래스와 동일한 처리 사항을 갖는다. 
	 * @param ar [CArchiveX] : 읽기/쓰기 중첩화 처리
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	public void serialize(CArchiveX ar) throws PQSerializeException {
		super.serialize(ar);
	}
	

	/**********************************************************************************************************************
	 * @function 설명 : 차트 뷰를 생성하는 함수
	 * @pre 조건 : 멤머변수설정, 차트 뷰를 생성하는 작업을 진행한다.
	 * @post 조건 : 화면 상에 차트 뷰가 나타나게 된다.
	 * @param context [Context] : 차트 뷰를 생성할때 필요한 문맥 정보
	 * @return 반환값 : 생성된 차트 뷰
	 **********************************************************************************************************************/
	protected View createControl(Context context) {
		// The activity context from the document must be an Activity.
		m_wndChart = new ChartofAtom(context, (Activity) m_objDoc.getActivityCtx());
		m_wndChart.setLandStyle(getAttrib());
		// init must run before initProperty, because initProperty writes into the maker that init
		// creates.
		init();
		initProperty();
		
		return m_wndChart;
	}
	
	

	/**********************************************************************************************************************
	 * @function 설명 : 차트 아톰 인스턴스의 위치변경 처리 함수
	 * @param wndAtom [View] : 기존에 생성된 화면(차트 화면)
	 * @param rcAtom [Rectangle] : 변경할 위치 정보
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	public void moveControl(View wndAtom, Rectangle rcAtom) {
		super.moveControl(wndAtom, rcAtom);
	}
	
	
	
	/**********************************************************************************************************************
	 * @function 설명 : 차트 아톰 인스턴스의 레이아웃 재설정 함수 
	 * @post 조건  : 레이아웃 재설정 후 차트를 다시 그린다.
	 * @param bShowControl [boolean] : 컨트롤 표시 여부
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	public void resetLayout(boolean bShowControl) {
		super.resetLayout(bShowControl);
		reShapeChart();
	}
	

	
	/**********************************************************************************************************************
	 * @function 설명 : 아톰 인스턴스의 화면 생성 함수 
	 * @param context [Context] : 아톰 인스턴스의 화면에 필요한 문맥 정보
	 * @param rootLayout [ViewGroup] : 아톰 인스턴스의 화면을 구성하는데 필요한 기본 틀레이아웃 정보
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	public void createWindowAtom(Context context, ViewGroup rootLayout) {
		super.createWindowAtom(context, rootLayout);
	}
	
	
	
	/**********************************************************************************************************************
	 * @function 설명 : 아톰 영역의 높이와 너비 조회 (결과는 사용하지 않음)
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	public void setModalviewChart() {
		// Both results are discarded, so this call has no effect.
		m_rc.getHeight();
		m_rc.getWidth();
	}
	
	
	
	/**********************************************************************************************************************
	 * @function 설명 : 현재 Chart 객차의 속성값을 기반한 Chart 객체 초기화
	 * @pre 조건 : ChartAtom이 가지고 있는 Chart 객체 중 현재 차트 데이터 타입에 해당되는 항목 담기
	 * @post 조건  : 선택된 항목들에 대한 ChartMaker 객체 생성
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	protected void init() {
		m_objAttr = (ChartAttrib) m_pAttrib; // 속성 설정값
		m_b3d = m_objAttr.is3D(); // 2d, or 3d

		int nDataType = m_objAttr.getChartDataType();
		// getChartItems() is indexed by the data type, so the data type must be a valid index into
		// that array.
		CObArray arChartItem = m_objAttr.getChartItems()[nDataType];
		// m_alChartItem is built only when there are at least two items (an X and a Y). Otherwise
		// it stays null or keeps an earlier list, and makeChartProc then skips drawing when it is
		// null.
		if (1 < arChartItem.getSize()) { // 항목이 둘 이상일 때
			ChartItemAttribList objItemList = new ChartItemAttribList(arChartItem);
			m_alChartItem = objItemList.getItemAttribList(); // 배열 리스트 구성
		}

		m_objMaker = new ChartMaker(m_objDoc, m_objAttr, m_alChartItem);
	}

	
	/**********************************************************************************************************************
	 * @function 설명 : Chart 객체의 Toolbar와 안내 문구를 화면에 추가하는 함수(Toolbar 표시 여부를 고려)
	 * @pre 조건 : Chart 객체에 Android Toolbar를 연결
	 * @param bFullScr : 전체 화면 여부 (Toolbar 위치 결정)
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	public void makeToolBar(boolean bFullScr) {
		if (m_objAttr.isToolBar()) {
			LayoutInflater objFactory = LayoutInflater.from(m_wndChart.getContext());
			HorizontalScrollView objToolbar = (HorizontalScrollView)objFactory.inflate(R.layout.chart_toolbar, null);
			objToolbar.setHorizontalScrollBarEnabled(false);				//가로 스크롤 비표시
			objToolbar.setHorizontalFadingEdgeEnabled(false);				//가로 스크롤시 양쪽경계 fading비표시
			objToolbar.setSmoothScrollingEnabled(true);						//부드러운 스크롤
			
			RelativeLayout.LayoutParams currentViewParams = (RelativeLayout.LayoutParams)m_wndChart.getLayoutParams();
			int nNewX = currentViewParams.leftMargin;												// 스크롤바의 X,Y위치 결정
			int nNewY = 0; 
			// The toolbar sits above the chart. Its height is 44 units scaled by
			// GraphicLib.s_fScale, and it is raised a further 5 pixels below. For example, with a
			// scale of 1.5 and topMargin 200, nNewY is 200 - 66 = 134, placed at 129.
			if(!bFullScr) nNewY = currentViewParams.topMargin - (int)(44* GraphicLib.s_fScale); 	// 스크롤바의 높이는 44
			RelativeLayout.LayoutParams newViewParams = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
			newViewParams.setMargins(nNewX, nNewY-5, 0, 0);	
			objToolbar.setLayoutParams(newViewParams);										
	        ((ViewGroup)m_wndChart.getParent()).addView(objToolbar);
	
	        initToolBar(objToolbar);
		}
		
		// 안내 문구용 텍스트 뷰 생성
		if(m_objDoc != null) {
			m_objTextView = new TextView(m_objDoc.getActivityCtx());
			m_objTextView.setText(m_objDoc.getActivityCtx().getText(R.string.msg_chartmaker_2).toString());
			m_objTextView.setTextColor(Color.BLACK);
			// The negative Z keeps the notice behind the chart view when both are visible.
			m_objTextView.setZ(-1.0f);
			
			RelativeLayout.LayoutParams currentViewParams = (RelativeLayout.LayoutParams)m_wndChart.getLayoutParams();
			// The notice is placed at a quarter of the chart width and half its height. For a
			// 800x480 chart at margin (10, 20), that is (210, 260 - 5). The width and height must
			// be explicit, because WRAP_CONTENT/MATCH_PARENT are negative.
			int nNewX = currentViewParams.leftMargin + (currentViewParams.width/4);	// 문구의 X위치 (Chart의 1/4위치)
			int nNewY = currentViewParams.topMargin + (currentViewParams.height/2); 	// 문구의 Y위치 (Chart의 1/2위치)
			RelativeLayout.LayoutParams newViewParams = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT));
			newViewParams.setMargins(nNewX, nNewY-5, 0, 0);	
			m_objTextView.setLayoutParams(newViewParams);
	        ((ViewGroup)m_wndChart.getParent()).addView(m_objTextView);
		}
	}
	
	
	/**********************************************************************************************************************
	 * @function 설명 : 차트 아톰을 제어하는 툴바 이벤트 처리 함수
	 * @pre 조건 : 3D, 2D 전환, 속성 설정, 확대/축소, 터치 유형 버튼 연결
	 * @param objToolbar : Chart 객체 제어 화면
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	private void initToolBar(HorizontalScrollView objToolbar) {
		ImageButton objBtn1 = (ImageButton) objToolbar.findViewById(R.id.chart_toolbar_btn1); // 2D,3D 전환버튼
		objBtn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The toggle changes only this view; it is not written back to the attribute, and
				// init resets it from is3D().
				m_b3d = !m_b3d;
				reShapeChart();
				if (m_b3d)
					objBtn1.setImageResource(R.drawable.chart_e_3d);
				else
					objBtn1.setImageResource(R.drawable.chart_e_2d);
			}
		});

		ImageButton objBtn2 = (ImageButton) objToolbar.findViewById(R.id.chart_toolbar_btn2); // 차트 유형
		objBtn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSelectChartType();
			}
		});

		ImageButton objBtn3 = (ImageButton) objToolbar.findViewById(R.id.chart_toolbar_btn3); // 표시 속성
		objBtn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSelectDisplay();
			}
		});

		ImageButton objBtn4 = (ImageButton) objToolbar.findViewById(R.id.chart_toolbar_btn4); // 고급 표시 속성
		objBtn4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSelectDisplayAdv();
			}
		});

		ImageButton objBtn5 = (ImageButton) objToolbar.findViewById(R.id.chart_toolbar_btn5); // 확대
		objBtn5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_wndChart.setZoomInOut(true);
			}
		});

		ImageButton objBtn6 = (ImageButton) objToolbar.findViewById(R.id.chart_toolbar_btn6); // 축소
		objBtn6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_wndChart.setZoomInOut(false);
			}
		});

		ImageButton objBtn7 = (ImageButton) objToolbar.findViewById(R.id.chart_toolbar_btn7); // 터치 유형 순환
		objBtn7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_nTouchType++;
				// The touch type cycles 0 -> 1 -> 2 -> 0.
				if(2 < m_nTouchType) m_nTouchType = 0;
				m_wndChart.setTouchType(m_nTouchType);
			}
		});
	}
		
	
	

	/**********************************************************************************************************************
	 * @function 설명 : 스크립트 이벤트(Click) 처리를 위한 함수	
	 * @post 조건  : 클릭 스크립트 실행 후 사후 스크립트를 실행한다.
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	public void onClickProc() {
		// Event code 53 is the click script. The after-action runs unless the script returns -1.
		int iRes = m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null, isBeforeProcessExist(EVS_TYPE.EVS_A_CLICK));
		if(-1 != iRes) {
			m_objDoc.executeScriptAfterAction(m_nScrIndex, EVS_TYPE.EVS_A_CLICK, null);
		}
	}


	
	/**********************************************************************************************************************
	 * @function 설명 : 차트 뷰의 Pause 상태 처리	
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	public void onPauseProc() {
		m_wndChart.onPauseProc();	
	}
	
	
	/**********************************************************************************************************************
	 * @function 설명 : 차트 뷰의 Resume 상태 처리	
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	public void onResumeProc() {
		m_wndChart.onResumeProc();
	}
	
	
	
	/**********************************************************************************************************************
	 * @function 설명 : 실시간 처리 해제
	 * @post 조건  : 등록된 실시간 작업을 제거하고 Handler 정보를 초기화해 중복실행되지 않도록 한다.
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	@Override
	public void onDestroyProc() {
		// Both references are cleared so that a second destroy call is a no-op.
		if(m_objRealTimeHandler != null && m_objRealTimeFunc != null) {
			m_objRealTimeHandler.removeCallbacks(m_objRealTimeFunc);
			m_objRealTimeFunc = null;
			m_objRealTimeHandler = null;
		}
	}

	
	
	/**********************************************************************************************************************
	 * @function 설명 : Chart 객체의 데이터 설정	
	 * @post 조건  : Chart 데이터를 재설정하고 makeChartProc()를 요청
	 * @param objTable : 데이터 설정 테이블
	 * @param arAtomList : 아톰 목록
	 * @param isbrowse : 브라우즈 데이터 여부
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	public void makeChart(JBinDataTable objTable, String[] arAtomList, boolean isbrowse) {
		m_objData = objTable;
		m_isbrowsed = isbrowse;
		makeChartProc();
	}
	
	
	
	/**********************************************************************************************************************
	 * @function 설명 : Chart 객체의 데이터 영역 실제 데이터 처리
	 * @post 조건  : 차트를 그리고, 조건에 따라 실시간 실행을 등록한다
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	private void makeChartProc() {
		boolean bMade = false;
		if(m_alChartItem != null) {
			bMade = m_objMaker.execute(m_objData);
			if (bMade) {
				bMade = reShapeChart();
				// Only data type 0 with the real-time flag set schedules a refresh. The refresh
				// runs once per postDelayed, and each executeChartAction call is expected to
				// re-arm it.
				if (bMade && m_objAttr.getChartDataType() == 0) {
					// 실시간속성처리
					if(m_objAttr.isRealTime()) {
						doRealTimeExecute(); // 실시간 실행
					}
				}
			}
		}
		
		// Logs when drawing fails or when no item list exists. m_objDoc must be non-null here.
		if(!bMade)
			Log.i("ChartAtom", m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_15).toString());
	}
	
	
	
	/**********************************************************************************************************************
	 * @function 설명 : 차트 화면 크기 계산 함수	
	 * @post 조건  : 뷰 크기가 없으면 아톰 영역 크기를 사용해 ChartMaker에 화면 크기를 설정
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	private void calcScreenSize() {
		int nWidth = m_wndChart.getWidth();
		int nHeight = m_wndChart.getHeight();
		// Before layout the view reports 0x0, so the atom rectangle scaled by GraphicLib is used
		// instead.
		if(nWidth < 1 || nHeight < 1) {
			Rect srcRc = GraphicLib.getScaleRect(getRect());
			nWidth = srcRc.width();
			nHeight = srcRc.height();
		}
		m_objMaker.setScreenSize(nWidth, nHeight);
	}
	
	
	
	/**********************************************************************************************************************
	 * @function 설명 : Chart 객체의 실제 데이터 영역의 최종 화면 출력 담당 함수
	 * @pre 조건 : 현재 설정된 Chart Maker와 ChartAttribute에 기반해 데이터 출력, Chart의 타입에 따라 호출 메소드 다름(makeBarPrimitive or makePrimitiveDirect etc..)
	 * @post 조건  : Chart 객체의 색뿐만 아니라 점과 선등에 대한 그래프 설정이 완료됨
	 * @return 반환값 : 처리 여부
	 **********************************************************************************************************************/
	public boolean reShapeChart() {
		if(m_objMaker != null) {
			calcScreenSize();
			m_objMaker.initMaking(m_nPrimColor);
			m_objMaker.makeFixLabel();
			
			// Browse data is rebuilt from the referenced atom on every reshape, so the chart
			// follows the browse's current rows. The referenced atom must exist and be a Browse,
			// or the cast or the call fails.
			if(m_objData != null && m_isbrowsed) { // 브라우즈 데이터일 경우 다시 구성
				Browse objBrowse = (Browse)m_objDoc.getAtomByVarName(m_objAttr.getRefChartVar());
				m_objData = objBrowse.makeChartDataTable();
				m_objMaker.execute(m_objData);
			}
			else if(m_objData != null) {
				m_objMaker.execute(m_objData);	
			}
			
			// An empty data set hides the chart and shows the notice. It still returns true, so
			// makeChartProc treats it as drawn and can still schedule a real-time refresh.
			if (m_objMaker.getDataSetSize() == 0) {
				m_wndChart.setVisibility(false);						//화면의 차트가 보이지 않도록 setVisibility(false)함
				if(m_objTextView != null) m_objTextView.setVisibility(View.VISIBLE);
				return true;
			}
			if(m_objTextView != null) m_objTextView.setVisibility(View.GONE);
			m_objMaker.makeLegend();

			int nChartDt = m_objMaker.getChartDrawType();
			ArrayList<Primitive> arPrimitives = null;
			if (nChartDt == 0) {
				arPrimitives = m_objMaker.makePrimitiveDirect(m_b3d);
			} else if (1 == nChartDt) { // 세로 막대 그래프
				// A positive multi value chooses the grouped bar builder over the single-series
				// one.
				if (0 < m_objAttr.getMulti())
					arPrimitives = m_objMaker.makeMultiBarPrimitive(m_b3d); // 복합 그래프
				else
					arPrimitives = m_objMaker.makeBarPrimitive(m_b3d); // 단일 그래프
			} else if (2 == nChartDt) { // 가로 막대 그래프
				arPrimitives = m_objMaker.makeHorzBarPrimitive(m_b3d);
			} else if (3 == nChartDt) {
				arPrimitives = m_objMaker.makeXYZPrimitive(m_b3d);
			} else if (4 == nChartDt) { // 산포도 그래프
				arPrimitives = m_objMaker.makeScatterPrimitive(m_b3d);
			} else if (5 == nChartDt) { // 주가변동 그래프 (hlc)
				arPrimitives = m_objMaker.makeXYZHighlow(m_b3d); // hlc용
			} else if (6 == nChartDt) {
				// Type 6 first builds the high-low data, then draws with the second direct
				// builder, whose result is used.
				m_objMaker.makeXYZHighlow(m_b3d); // hlc용
				arPrimitives = m_objMaker.makePrimitiveDirect2(m_b3d);
			}

			ArrayList<TextLabel> arTextLabel = m_objMaker.getTextLabels();
			ArrayList<TextLabel> arPointLabel = m_objMaker.getPointLabels();
			// arPrimitives stays null when the draw type is outside 0..6, and size() then throws.
			if (0 < arPrimitives.size()) {

				// An attribute back colour takes precedence over the template background set by
				// setChartTemplateColor.
				if (m_objAttr.getBackColor() != null)
					m_wndChart.setPrimitives(arPrimitives, arTextLabel, arPointLabel, m_b3d,
							m_objAttr.getBackColor(), m_nTouchType, m_objAttr.isPointLabel(), m_objMaker.getChartType());
				else
					m_wndChart.setPrimitives(arPrimitives, arTextLabel, arPointLabel, m_b3d,
							m_objAttr.m_colorBackground, m_nTouchType, m_objAttr.isPointLabel(), m_objMaker.getChartType());
				return true;
			}
		}
		return false;
	}
	
	
	
	/**********************************************************************************************************************
	 * @function 설명 : Chart 객체의 Double Tap 이벤트 처리, 속성별 차트 설정 메뉴 표시
	 * @post 조건  : 각 항목별 설정 화면으로 진행
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	public void onDobleTapProc() {
		if (m_objAttr != null && m_objAttr.isDisable())
			return;

		AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(m_wndChart.getChartContext());
		objBuilder.setTitle(m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_1).toString());
		objBuilder.setIcon(R.drawable.mbiz_pop_title_icon_search);

		final String[] items = { "차트 유형", "표시 속성", "고급 표시 속성", "축값 설정", "속성 저장" };
		items[0] = m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_16).toString();
		items[1] = m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_17).toString();
		items[2] = m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_18).toString();
		items[3] = m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_19).toString();
		items[4] = m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_20).toString();
		objBuilder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					onSelectChartType();
					break;
				case 1:
					onSelectDisplay();
					break;
				case 2:
					onSelectDisplayAdv();
					break;
				case 3:
					onSelectData();
					break;
				case 4:
					onSelectSave();
					break;
				}
			}
		});
		objBuilder.show();
	}


	/**********************************************************************************************************************
	 * @function 설명 : Chart 객체의 타입 설정 Dialog 처리 함수
	 * @post 조건  : 타입 선택 시 차트 그리기 타입을 변경하고 다시 그린다
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	private void onSelectChartType() {
		// The flag is reset before setTypeViewListener runs, and that call sets it back to true
		// through setSelectTypeButton.
		bSelectType = false;
		AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(m_wndChart.getChartContext());
		LayoutInflater factory = LayoutInflater.from(m_wndChart.getChartContext());
		final View entryView = factory.inflate(R.layout.chart_type_dialog, null);
		setTypeViewListener(entryView);

		objBuilder.setTitle(m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_2).toString());
		objBuilder.setIcon(R.drawable.mbiz_pop_title_icon_search);
		objBuilder.setView(entryView);
		objBuilder.setAutoDismiss(false);
		objBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (bSelectType) {
							m_objMaker.changeChartDrawType(m_nTypeIndex);
						}
						reShapeChart();
						dialog.dismiss();
					}
				});
		objBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		objBuilder.show();
	}


	protected int m_nTypeIndex;
	private boolean bSelectType = false;

	/**********************************************************************************************************************
	 * @function 설명 : 타입 인덱스에 해당하는 타입 버튼 조회
	 * @param entryView : 각 타입별로 설정되어 있는 버튼이 담겨있는 ViewEntry
	 * @param nIndex : 타입 인덱스 수치값
	 * @return 반환값 : 타입 버튼
	 **********************************************************************************************************************/
	private ImageButton getTypeButton(View entryView, int nIndex) {
		// This relies on the ids chart_type_01..10 being consecutive integers in R, so index 0..9
		// maps to chart_type_01 + index.
		nIndex += R.id.chart_type_01;
		return (ImageButton) entryView.findViewById(nIndex);
	}


	
	/**********************************************************************************************************************
	 * @function 설명 : Chart 객체의 타입 버튼 선택 표시
	 * @pre 조건 : 이전에 선택된 버튼의 강조를 해제한다
	 * @post 조건  : 새로 선택된 버튼을 강조하고 선택 인덱스를 저장
	 * @param entryView : 각 타입별로 설정되어 있는 버튼이 담겨있는 ViewEntry
	 * @param nIndex : 설정하고자 하는 타입 인덱스 수치값
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	private void setSelectTypeButton(View entryView, int nIndex) {
		// The previously selected button is cleared before the new one is highlighted. When nIndex
		// equals m_nTypeIndex the same button is cleared and then highlighted again.
		ImageButton objImageButton = getTypeButton(entryView, m_nTypeIndex);
		Drawable objBackDrawable = objImageButton.getBackground();
		// DST mode keeps the destination unchanged, which in effect drops the earlier MULTIPLY
		// tint.
		objBackDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.DST);
		objImageButton.setBackgroundDrawable(objBackDrawable);
		objImageButton.setPadding(0, 0, 0, 0);

		objImageButton = getTypeButton(entryView, nIndex);
		objBackDrawable = objImageButton.getBackground();
		objBackDrawable.setColorFilter(Color.rgb(255, 190, 120), PorterDuff.Mode.MULTIPLY);
		objImageButton.setBackgroundDrawable(objBackDrawable);
		objImageButton.setPadding(0, 0, 0, 0);
		m_nTypeIndex = nIndex;
		// bSelectType also becomes true from the initial call in setTypeViewListener. An OK press
		// therefore always applies m_nTypeIndex, even when nothing was tapped.
		bSelectType = true;
	}


	
	/**********************************************************************************************************************
	 * @function 설명 : Chart 객체의 타입 View 버튼 제어 이벤트 처리
	 * @pre 조건 : 각 타입별로 설정된 버튼에 따른 Listener 이벤트 처리 부분이 추가되어 있어야 한다
	 * @post 조건  : Listener Event 추가에 해당한다.
	 * @param entryView : 각 타입별로 설정되어 있는 버튼이 담겨있는 ViewEntry
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	private void setTypeViewListener(final View entryView) {
		ImageButton objImageButton = (ImageButton) entryView.findViewById(R.id.chart_type_01);
		objImageButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						setSelectTypeButton(entryView, 0);
					}
				});

		objImageButton = (ImageButton) entryView.findViewById(R.id.chart_type_02);
		objImageButton .setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						setSelectTypeButton(entryView, 1);
					}
				});

		objImageButton = (ImageButton) entryView.findViewById(R.id.chart_type_03);
		objImageButton .setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						setSelectTypeButton(entryView, 2);
					}
				});

		objImageButton = (ImageButton) entryView.findViewById(R.id.chart_type_04);
		objImageButton .setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						setSelectTypeButton(entryView, 3);
					}
				});

		objImageButton = (ImageButton) entryView.findViewById(R.id.chart_type_05);
		objImageButton .setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						setSelectTypeButton(entryView, 4);
					}
				});

		objImageButton = (ImageButton) entryView.findViewById(R.id.chart_type_06);
		objImageButton .setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						setSelectTypeButton(entryView, 5);
					}
				});

		objImageButton = (ImageButton) entryView.findViewById(R.id.chart_type_07);
		objImageButton .setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						setSelectTypeButton(entryView, 6);
					}
				});

		objImageButton = (ImageButton) entryView.findViewById(R.id.chart_type_08);
		objImageButton .setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						setSelectTypeButton(entryView, 7);
					}
				});

		objImageButton = (ImageButton) entryView.findViewById(R.id.chart_type_09);
		objImageButton .setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						setSelectTypeButton(entryView, 8);
					}
				});

		objImageButton = (ImageButton) entryView.findViewById(R.id.chart_type_10);
		objImageButton .setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						setSelectTypeButton(entryView, 9);
					}
				});

		setSelectTypeButton(entryView, m_nTypeIndex);

		final RadioButton obj2d = (RadioButton) entryView.findViewById(R.id.chart_type_2d);
		final RadioButton obj3d = (RadioButton) entryView.findViewById(R.id.chart_type_3d);
		if (m_b3d)
			obj3d.setChecked(true);
		else
			obj2d.setChecked(true);

		obj2d.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_b3d = false;
				obj3d.setChecked(false);
			}
		});

		obj3d.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_b3d = true;
				obj2d.setChecked(false);
			}
		});

		CheckBox objFix = (CheckBox) entryView.findViewById(R.id.chart_type_fix);
		// Checked means touch type 0. Unchecking sets 1, so type 2 can be reached only from the
		// toolbar button.
		objFix.setChecked(0 == m_nTouchType ? true : false);
		objFix.setText(m_objDoc.getActivityCtx().getText(R.string.lay_chart_type_dialog_1).toString());
		objFix.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					m_nTouchType = 0;
				else
					m_nTouchType = 1;
			}
		});
	}


	
	/**********************************************************************************************************************
	 * @function 설명 : Chart 객체의 사용자 설정 데이터 Field 선택  처리 함수
	 * @pre 조건 : 참조 브라우즈 아톰이 지정되어 있어야 한다.
	 * @post 조건 : 참조 브라우즈의 필드 목록으로 데이터 설정 Dialog 표시
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	private void onSelectData() {
		ChartAttrib objAttr = (ChartAttrib) m_pAttrib;
		String strRefChart =  objAttr.getRefChartVar();
		if (StringLib.isEmpty(strRefChart))
			return;

		if(1 != objAttr.getChartDataType())
			return;

		Atom objAtom = m_objDoc.getAtomByVarName(strRefChart);
		if (objAtom != null && objAtom.isKindOf(Browse.class)) {
			BrowseAttrib objBAttr = (BrowseAttrib) objAtom.getAttrib();
			CObArray arBrowAtom = objBAttr.getBrowseAtoms();
			showChartDataDialog(objAttr, arBrowAtom);
		}
	}



	/**********************************************************************************************************************
	 * @function 설명 : Chart 객체의 필드 데이터 선택 Dialog 처리 기능 함수
	 * @pre 조건 : 브라우즈 Atom 목록을 통해 하위 목록을 추출해 차트데이터 설정 Dialog 생성, 추출된 목록 연결
	 * @param objAttr : 현재 Chart의 속성
	 * @param arBrowAtom : 필드의 목록
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	private void showChartDataDialog(final ChartAttrib objAttr, final CObArray arBrowAtom) {
		String sz1, sz2, sz3, sz4; // 각 축의 항목 이름
		sz1 = sz2 = sz3 = sz4 = "";

		final String[] ar = {"실제값", "합계", "빈도수","평균", "최대값", "최소값" };
		ar[0] = m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_3).toString();
		ar[1] = m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_4).toString();
		ar[2] = m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_5).toString();
		ar[3] = m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_6).toString();
		ar[4] = m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_7).toString();
		ar[5] = m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_8).toString();
		
		int n2, n3, n4;
		n2 = n3 = n4 = 0;
		// The position in the list decides the role: index 1..3 fill Y1..Y3, and any item with
		// category "0" becomes X whatever its index.
		for (int i = 0; i < m_alChartItem.size(); i++) {
			ChartItemAttrib objAttrTemp = m_alChartItem.get(i);
			if (objAttrTemp.getChartCategory().equals("0"))
				sz1 = objAttrTemp.getItemName();
			else {
				if (i == 1) {
					sz2 = objAttrTemp.getItemName();
					n2 = objAttrTemp.getChartFunction();
				} else if (i == 2) {
					sz3 = objAttrTemp.getItemName();
					n3 = objAttrTemp.getChartFunction();
				} else if (i == 3) {
					sz4 = objAttrTemp.getItemName();
					n4 = objAttrTemp.getChartFunction();
				}
			}
		}

		AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(m_wndChart.getChartContext());
		LayoutInflater factory = LayoutInflater.from(m_wndChart.getChartContext());
		final View entryView = factory.inflate(R.layout.chart_set_dialog, null);

		TextView objTxt = (TextView) entryView.findViewById(R.id.TextView01);
		objTxt.setText(m_objDoc.getActivityCtx().getText(R.string.lay_chart_set_dialog_x).toString());

		TextView objTxtView = (TextView) entryView.findViewById(R.id.chart_data_x);
		if (!StringLib.isEmpty(sz1))
			objTxtView.setText(sz1);


		final Button objBtn1 = (Button) entryView.findViewById(R.id.chart_data_x_btn);
		objBtn1.setText(m_objDoc.getActivityCtx().getText(R.string.lay_set).toString());
		objBtn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The data dialog is closed before the item dialog opens. The item dialog reopens
				// it on OK or Cancel, rebuilding it from the updated list.
				m_objDataDialog.dismiss();
				// Index 0 is assumed to be the X item, as built by executeChartAction.
				ChartItemAttrib objItem = m_alChartItem.get(0);
				showItemDialog(objItem, arBrowAtom);
			}
		});

		objTxt = (TextView) entryView.findViewById(R.id.TextView02);
		objTxt.setText(m_objDoc.getActivityCtx().getText(R.string.lay_chart_set_dialog_y1).toString());

		objTxtView = (TextView) entryView.findViewById(R.id.chart_data_y1);
		if (!StringLib.isEmpty(sz2))
			objTxtView.setText(sz2 + ", " + ar[n2]);

		final Button objBtn2 = (Button) entryView.findViewById(R.id.chart_data_y1_btn);
		objBtn2.setText(m_objDoc.getActivityCtx().getText(R.string.lay_set).toString());

		objBtn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_objDataDialog.dismiss();
				ChartItemAttrib objItem = m_alChartItem.get(1);
				showItemDialog(objItem, arBrowAtom);
			}
		});

		objTxt = (TextView) entryView.findViewById(R.id.TextView03);
		objTxt.setText(m_objDoc.getActivityCtx().getText(R.string.lay_chart_set_dialog_y2).toString());

		objTxtView = (TextView) entryView.findViewById(R.id.chart_data_y2);
		if (!StringLib.isEmpty(sz3)) {
			objTxtView.setText(sz3 + ", " + ar[n3]);
			TableRow objRow = (TableRow) objTxtView.getParent();
			objRow.setVisibility(View.VISIBLE);
		}

		final Button objBtn3 = (Button) entryView.findViewById(R.id.chart_data_y2_btn);
		objBtn3.setText(m_objDoc.getActivityCtx().getText(R.string.lay_set).toString());
		objBtn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Y2 is created on first use, so the list grows to three items. It assumes Y1
				// already exists at index 1.
				if(m_alChartItem.size() < 3) {
					ChartItemAttrib objChartItemY1 = new ChartItemAttrib();
					objChartItemY1.setChartCategory("1");
					m_alChartItem.add(objChartItemY1);
				}
				m_objDataDialog.dismiss();
				ChartItemAttrib objItem = m_alChartItem.get(2);
				showItemDialog(objItem, arBrowAtom);
			}
		});

		objTxt = (TextView) entryView.findViewById(R.id.TextView04);
		objTxt.setText(m_objDoc.getActivityCtx().getText(R.string.lay_chart_set_dialog_y3).toString());

		objTxtView = (TextView) entryView.findViewById(R.id.chart_data_y3);
		if (!StringLib.isEmpty(sz4)) {
			objTxtView.setText(sz4 + ", " + ar[n4]);
			TableRow objRow = (TableRow) objTxtView.getParent();
			objRow.setVisibility(View.VISIBLE);
		}

		final Button objBtn4 = (Button) entryView.findViewById(R.id.chart_data_y3_btn);
		objBtn4.setText(m_objDoc.getActivityCtx().getText(R.string.lay_set).toString());
		objBtn4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Y3 is created on first use. A missing Y2 is appended first, so Y3 is always at
				// index 3.
				while(m_alChartItem.size() < 4) {
					ChartItemAttrib objChartItemY2 = new ChartItemAttrib();
					objChartItemY2.setChartCategory("1");
					m_alChartItem.add(objChartItemY2);
				}
				m_objDataDialog.dismiss();
				ChartItemAttrib objItem = m_alChartItem.get(3);
				showItemDialog(objItem, arBrowAtom);
			}
		});

		Button objBtn5 = (Button) entryView.findViewById(R.id.chart_data_add_y);
		objBtn5.setText(m_objDoc.getActivityCtx().getText(R.string.lay_add).toString());
		objBtn5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TableRow objRow = (TableRow) entryView.findViewById(R.id.TableRow03);
				// Each press reveals the next hidden Y row, Y2 first and then Y3. Further presses
				// do nothing.
				if (View.GONE == objRow.getVisibility()) {
					objRow.setVisibility(View.VISIBLE);
				} else {
					objRow = (TableRow) entryView.findViewById(R.id.TableRow04);
					if (View.GONE == objRow.getVisibility()) {
						objRow.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		objBuilder.setView(entryView);
		objBuilder.setIcon(R.drawable.mbiz_pop_title_icon_config);
		objBuilder.setAutoDismiss(true);
		objBuilder.setTitle(m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_9).toString());
		objBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				reShapeChart();
				dialog.dismiss();
			}
		});
		objBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		// This field is kept because the "set" button handlers above dismiss the dialog through
		// it.
		m_objDataDialog = objBuilder.show();
	}


	private AlertDialogEx m_objDataDialog;


	/**********************************************************************************************************************
	 * @function 설명 : Chart 객체의 항목별 필드와 함수 선택 Dialog 처리 함수
	 * @pre 조건 : 필드 목록과 함수 목록에 대한 ListView 추가 (check 가능) 
	 * @post 조건 : 선택 결과를 항목에 반영하고 데이터 설정 Dialog로 돌아간다
	 * @param objItem : 변경하고자 하는 값 항목(x, y1, y2, y3)
	 * @param arBrowAtom : 필드의 목록
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	private void showItemDialog(final ChartItemAttrib objItem, final CObArray arBrowAtom) {
		String szItem = objItem.getItemName();

		// Slot 0 is the "not used" entry, so field i of the browse list appears at i + 1.
		final String[] arItem = new String[arBrowAtom.size() + 1];
		String itemname = "(" + m_objDoc.getActivityCtx().getText(R.string.msg_seldepsialog_1).toString() + ")";	// 0번째는 미사용 항목
		arItem[0] = itemname;
		int nSelectIndex = 0;

		for (int i = 0; i < arBrowAtom.size(); i++) {
			String szName = ((BrowseAtom) arBrowAtom.get(i)).getColumLabel();
			arItem[i + 1] = szName; // 1번째부터의 항목을 표시한다.
			// When no column label matches, the selection stays on slot 0, "not used".
			if (szName.equals(szItem))
				nSelectIndex = i + 1;
		}

		AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(m_wndChart.getChartContext());
		LayoutInflater factory = LayoutInflater.from(m_wndChart.getChartContext());
		View entryView = factory.inflate(R.layout.chart_xy_dialog, null);
		final ListView objList = (ListView) entryView.findViewById(R.id.chart_xy_list);
		objList.setVerticalFadingEdgeEnabled(false);
		objList.setDividerHeight(0);

		ArrayList<HashMap<String, Object>> itemList = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < arItem.length; i++) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("icon", R.drawable.mbiz_check_icon);
			hashMap.put("name", arItem[i]);
			itemList.add(hashMap);
		}

		int wItemId = R.layout.alert_dialog_item;
		// Galaxy-Tab-sized devices use a larger row layout.
		if (GraphicLib.isGalTab())
			wItemId = R.layout.alert_dialog_item_125;

		final CheckAdapterEx objAdapter = new CheckAdapterEx(m_wndChart.getChartContext(), itemList,
				wItemId, new String[] { "icon", "name" }, new int[] {
						android.R.id.icon, android.R.id.text1 });
		objAdapter.setSelectPosition(nSelectIndex);
		objList.setAdapter(objAdapter);
		objList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				objList.setSelection(position);
				objAdapter.setSelectPosition(position);
				objList.invalidateViews();
			}
		});

		final ListView objFuncList = (ListView) entryView.findViewById(R.id.chart_xy_func);
		objFuncList.setVerticalFadingEdgeEnabled(false);
		objFuncList.setDividerHeight(0);

		final String[] arFunc = { "실제값", "합계값", "빈도수", "평균값", "최대값", "최소값" };
		arFunc[0] = m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_3).toString();
		arFunc[1] = m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_4).toString();
		arFunc[2] = m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_5).toString();
		arFunc[3] = m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_6).toString();
		arFunc[4] = m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_7).toString();
		arFunc[5] = m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_8).toString();

		ArrayList<HashMap<String, Object>> funcList = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < arFunc.length; i++) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("icon", R.drawable.mbiz_check_icon);
			hashMap.put("name", arFunc[i]);
			funcList.add(hashMap);
		}

		final CheckAdapterEx objFuncAdapter = new CheckAdapterEx (m_wndChart.getChartContext(), funcList, wItemId,
				new String[] { "icon", "name" }, new int[] {
						android.R.id.icon, android.R.id.text1 });
		// The function index stored on the item is used directly as the list position, 0..5.
		objFuncAdapter.setSelectPosition(objItem.getChartFunction());
		objFuncList.setAdapter(objFuncAdapter);
		objFuncList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				objFuncList.setSelection(position);
				objFuncAdapter.setSelectPosition(position);
				objFuncList.invalidateViews();
			}
		});

		objBuilder.setView(entryView);
		objBuilder.setIcon(R.drawable.mbiz_pop_title_icon_config);
		objBuilder.setAutoDismiss(true);
		objBuilder.setTitle(m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_10).toString());
		objBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				int nFieldItem = objAdapter.getSelectPosition();
				String szItem = arItem[nFieldItem];
				// Choosing "not used" clears the item name and leaves the field name and function
				// unchanged.
				if (nFieldItem == 0)
					szItem = ""; // 사용안함
				objItem.setItemName(szItem);
				if(nFieldItem>0) {
					BrowseAtom objBrowseAtom = (BrowseAtom) arBrowAtom.get(nFieldItem-1);
					objItem.setFieldName(objBrowseAtom.getField());
					int nFuncItem = objFuncAdapter.getSelectPosition();
					objItem.setChartFunction(nFuncItem);
				}
				
				dialog.dismiss();
				showChartDataDialog(m_objAttr, arBrowAtom);
			}
		});
		objBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				showChartDataDialog(m_objAttr, arBrowAtom);
			}
		});
		objBuilder.show();
	}


	
	/**********************************************************************************************************************
	 * @function 설명 : Chart 객체의 표시 속성 설정 Dialog 처리 기능 함수, 색상 제어 
	 * @pre 조건 : 차트 제목, 축 제목, 색구성, 템플릿에 대한 설정 View 
	 * @post 조건 : 설정값을 속성에 반영하고 차트를 다시 그린다
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	private void onSelectDisplay() {

		AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(m_wndChart.getChartContext());
		LayoutInflater factory = LayoutInflater.from(m_wndChart.getChartContext());
		View entryView = factory.inflate(R.layout.chart_display_dialog, null);

		TextView objTxt = (TextView) entryView.findViewById(R.id.chart_title);
		objTxt.setText(m_objDoc.getActivityCtx().getText(R.string.lay_chart_display_dialog_1).toString());

		objTxt = (TextView) entryView.findViewById(R.id.chart_x);
		objTxt.setText(m_objDoc.getActivityCtx().getText(R.string.lay_chart_display_dialog_2).toString());

		objTxt = (TextView) entryView.findViewById(R.id.chart_y);
		objTxt.setText(m_objDoc.getActivityCtx().getText(R.string.lay_chart_display_dialog_3).toString());

		objTxt = (TextView) entryView.findViewById(R.id.chart_spin1);
		objTxt.setText(m_objDoc.getActivityCtx().getText(R.string.lay_chart_display_dialog_4).toString());

		objTxt = (TextView) entryView.findViewById(R.id.chart_spin2);
		objTxt.setText(m_objDoc.getActivityCtx().getText(R.string.lay_chart_display_dialog_5).toString());

		final EditText objTitle = (EditText) entryView.findViewById(R.id.chart_display_title);
		objTitle.setText(m_objAttr.getChartTitle());
		final EditText objXtitle = (EditText) entryView.findViewById(R.id.chart_display_x);
		objXtitle.setText(m_objAttr.getXAxisTitle());
		final EditText objYtitle = (EditText) entryView.findViewById(R.id.chart_display_y);
		objYtitle.setText(m_objAttr.getYAxisTitle());

		Spinner objSpin1 = (Spinner) entryView.findViewById(R.id.chart_display_spin1);
		TableRow objPar = (TableRow) objSpin1.getParent();
		// The layout spinner is replaced in its row by an ImageSpinner so the choices can be shown
		// as images.
		objPar.removeView(objSpin1);
		final ImageSpinner objChartColorEx = new ImageSpinner(m_wndChart.getContext(),
				m_wndChart.getChartContext());
		objChartColorEx.setPrompt(m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_11).toString());
		objPar.addView(objChartColorEx);

		// color tab
		int[] arImage = { R.drawable.chart_color_01, R.drawable.chart_color_02,
				R.drawable.chart_color_03, R.drawable.chart_color_04, R.drawable.chart_color_05,
				R.drawable.chart_color_06 };

		ArrayList<HashMap<String, Object>> objItems = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < arImage.length; i++) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("icon", arImage[i]);
			objItems.add(hashMap);
		}
		ImageAdapterEx objAdapter = new ImageAdapterEx(m_wndChart.getChartContext(), objItems,
				R.layout.chart_color_item, new String[] { "icon" }, new int[] { android.R.id.icon });
		objChartColorEx.setAdapter(objAdapter);
		// The palette index selects among the six colour images and must be in 0..5.
		objChartColorEx.setSelection(m_objAttr.getChartPallette());

		Spinner objSpin2 = (Spinner) entryView.findViewById(R.id.chart_display_spin2);
		objPar = (TableRow) objSpin2.getParent();
		objPar.removeView(objSpin2);
		final ImageSpinner objChartTypeEx = new ImageSpinner(m_wndChart.getContext(),
				m_wndChart.getChartContext());
		objChartTypeEx.setPrompt(m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_12).toString());
		objPar.addView(objChartTypeEx);
		objPar.setPadding(0, 5, 0, 5);
		// template tab
		arImage = new int[] { R.drawable.chart_template_01,
				R.drawable.chart_template_02, R.drawable.chart_template_03,
				R.drawable.chart_template_04, R.drawable.chart_template_05,
				R.drawable.chart_template_06, R.drawable.chart_template_07,
				R.drawable.chart_template_08 };

		objItems = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < arImage.length; i++) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("icon", arImage[i]);
			objItems.add(hashMap);
		}
		objAdapter = new ImageAdapterEx(m_wndChart.getChartContext(), objItems,
				R.layout.chart_color_item, new String[] { "icon" }, new int[] { android.R.id.icon });
		objChartTypeEx.setAdapter(objAdapter);
		// The template index must be in 0..7 to match the eight template images.
		objChartTypeEx.setSelection(m_objAttr.m_nXaxisTickMark);

		objBuilder.setTitle(m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_13).toString());
		objBuilder.setIcon(R.drawable.mbiz_pop_title_icon_search);
		objBuilder.setView(entryView);
		objBuilder.setAutoDismiss(false);
		objBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String szTitle = objTitle.getText().toString();
						String szX = objXtitle.getText().toString();
						String szY = objYtitle.getText().toString();
						m_objAttr.setChartTitle(szTitle);
						m_objAttr.setXAxisTitle(szX);
						m_objAttr.setYAxisTitle(szY);

						int nPallete = objChartColorEx.getSelectedItemPosition();
						m_objAttr.setChartPallette(nPallete);
						int nCharttype = objChartTypeEx.getSelectedItemPosition();
						m_objAttr.m_nXaxisTickMark = nCharttype;
						// Picking a template overwrites all the text, axis and grid colours with
						// the template set.
						setChartTemplateColor(nCharttype);

						reShapeChart();
						dialog.dismiss();
					}
				});
		objBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		objBuilder.show();
	}


	
	/**********************************************************************************************************************
	 * @function 설명 : Chart 객체의 고급 표시 속성 설정 Dialog 처리 기능 함수
	 * @pre 조건 : X축 레이블 엇갈림, 점 레이블 표시 설정 
	 * @post 조건 : 설정값을 속성에 반영하고 차트를 다시 그린다
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	private void onSelectDisplayAdv() {

		AlertDialogEx.Builder objBuilder = new AlertDialogEx.Builder(m_wndChart.getChartContext());
		LayoutInflater factory = LayoutInflater.from(m_wndChart.getChartContext());
		View entryView = factory.inflate(R.layout.chart_display_adv_dialog, null);
		CheckBox objChk1 = (CheckBox) entryView.findViewById(R.id.chart_adv_xstragle);
		objChk1.setChecked(m_objAttr.isXaxisLabelStaggered());
		objChk1.setText(m_objDoc.getActivityCtx().getText(R.string.lay_chart_display_adv_dialog_1).toString());

		CheckBox objChk2 = (CheckBox) entryView.findViewById(R.id.chart_adv_pointlabel);
		objChk2.setChecked(m_objAttr.isPointLabel());
		objChk2.setText(m_objDoc.getActivityCtx().getText(R.string.lay_chart_display_adv_dialog_2).toString());

		objBuilder.setTitle(m_objDoc.getActivityCtx().getText(R.string.msg_chartatom_14).toString());
		objBuilder.setIcon(R.drawable.mbiz_pop_title_icon_search);
		objBuilder.setView(entryView);
		objBuilder.setAutoDismiss(false);
		objBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						boolean isX = objChk1.isChecked();
						m_objAttr.setXaxisLabelStraggered(isX);

						boolean isP = objChk2.isChecked();
						m_objAttr.setPointLabel(isP);

						reShapeChart();
						dialog.dismiss();
					}
				});
		objBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		objBuilder.show();
	}


	
	/**********************************************************************************************************************
	 * @function 설명 : 템플릿에 따른 Chart 객체의 배경, 글꼴, 축, 격자선 색상 설정	
	 * @pre 조건 : 색상 매니저에서 템플릿의 색상값 추출	
	 * @param nPallete : 템플릿 인덱스
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	private void setChartTemplateColor(int nPallete) {
		int[] arRed = s_objColorMan.getChartRedArray(nPallete);
		int[] arGreen = s_objColorMan.getChartGreenArray(nPallete);
		int[] arBlue = s_objColorMan.getChartBlueArray(nPallete);
		// Slot 0 is the background, 1 the title and axis-title fonts, 2 the axis label fonts, 3
		// the legend font, 4 the axis lines and 5 the Y grid. Each template array must hold at
		// least six entries.
		m_objAttr.m_colorBackground = new com.bralador.pqcore.library.lightGdi.Color(arRed[0], arGreen[0], arBlue[0], 255);
		m_objAttr.m_colorFontTitle = new com.bralador.pqcore.library.lightGdi.Color(arRed[1], arGreen[1], arBlue[1], 255);
		m_objAttr.m_colorFontXAxisTitle = new com.bralador.pqcore.library.lightGdi.Color(arRed[1], arGreen[1], arBlue[1], 255);
		m_objAttr.m_colorFontYAxisTitle = new com.bralador.pqcore.library.lightGdi.Color(arRed[1], arGreen[1], arBlue[1], 255);
		m_objAttr.m_colorFontXAxis = new com.bralador.pqcore.library.lightGdi.Color(arRed[2], arGreen[2], arBlue[2], 255);
		m_objAttr.m_colorFontYAxis = new com.bralador.pqcore.library.lightGdi.Color(arRed[2], arGreen[2], arBlue[2], 255);
		m_objAttr.m_colorFontLegend = new com.bralador.pqcore.library.lightGdi.Color(arRed[3], arGreen[3], arBlue[3], 255);
		m_objAttr.m_colorXAxis = new com.bralador.pqcore.library.lightGdi.Color(arRed[4], arGreen[4], arBlue[4], 255);
		m_objAttr.m_colorYAxis = new com.bralador.pqcore.library.lightGdi.Color(arRed[4], arGreen[4], arBlue[4], 255);
		m_objAttr.m_YaxisGridLineColor = new com.bralador.pqcore.library.lightGdi.Color(arRed[5], arGreen[5], arBlue[5], 255);
	}

	
	/**********************************************************************************************************************
	 * @function 설명 : 대상 아톰의 데이터로 차트를 구성하는 함수
	 * @pre 조건 : 대상 아톰은 Browse 또는 Scrollable 이어야 한다.
	 * @post 조건  : Action 속성이 있으면 차트를 그리고, 없으면 데이터 설정 Dialog를 표시한다.
	 * @return 반환값 : 처리 여부
	 **********************************************************************************************************************/
	public boolean executeChartAction(Atom objAtom, Context objContext, ChartofAtom objAtomView, ActionAttrib objActionAttr) {
		m_wndChart = objAtomView;
		m_objAttr.setRefChartVar(objAtom.getVarName());
		// Without an action attribute, the atom's variable name is used as the title.
		String szTitle = (null == objActionAttr) ? objAtom.getVarName() : objActionAttr.getChartTitle();
		m_objAttr.setChartTitle(szTitle);

		CObArray arBrowAtom = null;
		if (objAtom instanceof Browse) {
			BrowseAttrib objBAttr = (BrowseAttrib) objAtom.getAttrib();
			arBrowAtom = objBAttr.getBrowseAtoms();
			m_objData = ((Browse) objAtom).makeChartDataTable(); // 테이블 주입					
		} 
		else if (objAtom instanceof Scrollable) {
			if (objActionAttr != null) {
				arBrowAtom = objActionAttr.getChartItems();
			} else {
				// objBAttr is null here, so no field list is available and the data dialog is not
				// shown for a Scrollable passed without an ActionAttrib.
				BrowseAttrib objBAttr = (BrowseAttrib) null;
				arBrowAtom = (objBAttr != null) ? objBAttr.getBrowseAtoms() : null;
			}
			if(objAtom.isClassOf(ExtensionScrollAtom.class))
				m_objData = ((ExtensionScrollAtom)objAtom).getDataTable(); // 테이블 주입
			else
				m_objData = ((Scrollable) objAtom).getDataTableforChart(); // 테이블 주입
			// Scrollable sources without a table or rows abort, and no chart is set up.
			if (m_objData == null || m_objData.rowData == null)
				return false;
		}

		if (objActionAttr != null) {
			ChartItemAttribList objItemList = new ChartItemAttribList(objActionAttr.getChartItems());
			m_alChartItem = objItemList.getItemAttribList();
			m_objMaker = new ChartMaker(m_objDoc, m_objAttr, m_alChartItem);
			// initProperty must run after m_objMaker exists, because a saved string sets the
			// maker's draw type.
			initProperty();
			// With an action attribute, the chart is drawn right away from its item list.
			makeChartProc();
		} 
		else {
			// Otherwise a blank X/Y1 pair is created, and the user picks fields in the data dialog
			// before anything is drawn.
			m_alChartItem = new ArrayList<ChartItemAttrib>();
			ChartItemAttrib objChartItemX = new ChartItemAttrib();
			objChartItemX.setChartCategory("0");
			objChartItemX.setChartType(0);
			m_alChartItem.add(objChartItemX);
			ChartItemAttrib objChartItemY1 = new ChartItemAttrib();
			objChartItemY1.setChartCategory("1");
			objChartItemY1.setChartType(0);
			m_alChartItem.add(objChartItemY1);
			m_objMaker = new ChartMaker(m_objDoc, m_objAttr, m_alChartItem);
			initProperty();
			if (arBrowAtom != null)
				showChartDataDialog((ChartAttrib) m_pAttrib, arBrowAtom);				 
		}

		return true;
	}



	/**********************************************************************************************************************
	 * @function 설명 : Chart 객체의 속성 데이터 로컬 저장
	 * @pre 조건 : Properties 파일이 없으면 생성한다
	 * @post 조건  : 차트의 타입, 타이틀, X축 제목, Y축 제목, 팔레트 설정, Xaxis TickMark를 아톰 이름으로 저장
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	private void onSelectSave() {
		// Six fields joined by '$' in the fixed order that setChartDisplayString reads back: draw
		// type, title, X title, Y title, palette, tick mark. For example
		// "1$Sales$Month$Amount$2$3".
		String strVal = m_objMaker.getChartType() + "$" + 
				 m_objAttr.getChartTitle() + "$" + 
				 m_objAttr.getXAxisTitle() + "$" + 
				 m_objAttr.getYAxisTitle() + "$" + 
				 m_objAttr.getChartPallette() + "$" +
				 m_objAttr.m_nXaxisTickMark;
		String szPath = m_objDoc.getFilePath() + ".properties";
		File objFile = new File(szPath);
		if (!objFile.exists()) {
			try {
				// If the file cannot be created, the save is dropped without any message.
				objFile.createNewFile();
			} catch (IOException e) {
				return;
			}
		}

		try {
			PropertyLib objProperties = new PropertyLib(objFile);
			// The value is stored under the atom's variable name, so each chart atom keeps its own
			// entry in the per-document properties file.
			objProperties.updateEnc(getVarName(), strVal, "iso-8859-1");
			objProperties.store(objFile);			
			Toast.makeText(m_wndChart.getChartContext(), m_objDoc.getActivityCtx().getText(R.string.msg_browse_3).toString(), Toast.LENGTH_SHORT).show();
		} catch (PropertyLibException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}



	/**********************************************************************************************************************
	 * @function 설명 : 저장된 Chart 객체의 속성 데이터 불러오기
	 * @pre 조건 : Properties 파일이 있어야 한다 
	 * @post 조건  : 저장된 값이 있으면 차트 표시 속성에 반영
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	public void initProperty() {
		String szPath = m_objDoc.getFilePath() + ".properties";
		File objFile = new File(szPath);
		if (!objFile.exists())
			return;

		String strVal = "";
		try {
			PropertyLib objProperties = new PropertyLib(objFile);
			// A read failure leaves strVal empty, so no saved settings are applied.
			strVal = objProperties.getString(getVarName());
		} catch (PropertyLibException e) {
			e.printStackTrace();
		}

		if(!StringLib.isEmpty(strVal))
			setChartDisplayString(strVal);
	}


	
	/**********************************************************************************************************************
	 * @function 설명 : 저장 문자열로 Chart 객체의 표시 속성 설정
	 * @pre 조건 : '$'로 구분된 타입, 타이틀, X축 제목, Y축 제목, 팔레트, Xaxis TickMark 값
	 * @param strDisplay : 저장된 표시 속성 문자열
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	private void setChartDisplayString(String strDisplay) {
		// The split uses a character class because a bare "$" is the end-of-line anchor in a
		// regex. A title containing '$' shifts every later field, and fewer than six parts throws
		// ArrayIndexOutOfBoundsException.
		String[] arStr = strDisplay.split("[$]");

		m_objMaker.setChartDrawType(TypeX.toInt(arStr[0]));
		m_objAttr.setChartTitle(arStr[1]);
		m_objAttr.setXAxisTitle(arStr[2]);
		m_objAttr.setYAxisTitle(arStr[3]);
		m_objAttr.setChartPallette(TypeX.toInt(arStr[4]));
		
		 // 타입의 팔레트에 해당하는 템플릿 설정
		m_objAttr.m_nXaxisTickMark = TypeX.toInt(arStr[5]);
		// The template index is stored in m_nXaxisTickMark, so that one value picks both the saved
		// template spinner position and the template colours.
		setChartTemplateColor(m_objAttr.m_nXaxisTickMark);
	}



	/**********************************************************************************************************************
	 * @function 설명 : Chart 객체의 가시성 처리 함수
 	 * @pre 조건 : 차트 뷰가 생성되어 있어야 한다
	 * @param isVisible [boolean] : 표시 여부
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	public void setVisibility(boolean isVisible) {
		if(m_wndChart != null) {
			m_wndChart.setVisibility(isVisible);
			// This hides or shows both the chart's own drawing and the view through the base
			// class.
			setVisibility(m_wndChart, isVisible);
		}
	}



	/**********************************************************************************************************************
	 * @function 설명 : Chart 객체의 실시간 실행  처리 함수
	 * @pre 조건 : 실시간 계산 시간 설정
	 * @post 조건  : 지정 시간 후 참조 아톰의 차트 Action을 다시 실행
	 * @return 반환값 : 없음
	 **********************************************************************************************************************/
	private void doRealTimeExecute() {
		long wRealCalc = m_objAttr.getRealTimeCalc();
		// A new Handler is created on each call, and the earlier one is not removed. onDestroyProc
		// cancels only the latest one. Handler() binds to the calling thread's Looper, so this
		// must run on a looper thread.
		m_objRealTimeHandler = new Handler();
		m_objRealTimeFunc = new Runnable() {     
			public void run() {
				if(m_objDoc == null || m_objDoc.getActionManager() == null) {
					return;
				}
				else {
					String szProperName = m_objAttr.getRefProperVar();								// Proper Atom에 대한 Action재실행일때 처리
					m_objDoc.getActionManager().executeChartAction(szProperName);
				}
			}
	    };
		// getRealTimeCalc is used directly as the delay in milliseconds.
		m_objRealTimeHandler.postDelayed(m_objRealTimeFunc, wRealCalc);
	}



	/**********************************************************************************************************************
	 * @function 설명 : Chart 객체의 속성 데이터 조회 처리 함수
	 * @return 반환값 : 처리 결과 (지원하지 않는 속성은 3)
	 **********************************************************************************************************************/
	public int getProperty(int wPropID, CVariantX[] aParams, CVariantX retVal) {
		// Ids 14 and 286 both map to the GDI property 286. Any other id returns 3, meaning not
		// supported.
		switch (wPropID) {
			case 14 :
			case 286 :
				return get_GdiProperty(286, aParams, retVal);
			default :
				break;
		}
		return 3;
	}
	
	
	

	/**********************************************************************************************************************
	 * @function 설명 : Chart 객체의 속성 데이터 설정 함수
	 * @return 반환값 : 처리 결과 (지원하지 않는 속성은 3)
	 **********************************************************************************************************************/
	public int setProperty(int wPropID, CVariantX[] aParams, CVariantX retVal) {
		switch (wPropID) {
			case 14 :
			case 286 :
				return set_GdiProperty(286, aParams, retVal);
			default :
				break;
		}
	
		return 3;
	}

	

	/**********************************************************************************************************************
	 * @function 설명 : Chart 객체의 Action 처리 함수 (속성 조회와 동일)
	 * @return 반환값 : 처리 결과
	 **********************************************************************************************************************/
	public int action(int wPropID, CVariantX[] aParam, CVariantX retVal) {
		// Actions share the getter's id table, so only 14 and 286 are handled.
		return getProperty(wPropID, aParam, retVal);
	}
}
