package com.bralador.pqandroid.model.gmap;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.EBook.DMTDoc;
import com.bralador.pqandroid.EBook.EBookZipHelper;
import com.bralador.pqandroid.EBook.EbookInfo;
import com.bralador.pqandroid.EBook.pageflip.PageFlipView;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.file.FileReader;
import com.bralador.pqandroid.model.ControlBarManager;
import com.bralador.pqandroid.model.InputBarManager;
import com.bralador.pqandroid.model.ModelView;
import com.bralador.pqandroid.model.ScrollPanel;
import com.bralador.pqandroid.receiver.ReceiverManager;
import com.bralador.pqandroid.sensor.ModelSensor;
import com.bralador.pqandroid.sensor.OrientationManager;
import com.bralador.pqandroid.sensor.SensorStatus;
import com.bralador.pqandroid.test.ChartGLActivity;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.model.status.TOUCH_STATUS;
import com.bralador.pqbos.model.status.TouchStatus;
import com.bralador.pqbos.phone.IntentManager;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.ChartAtom;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.InputAttrib;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.control.LabelNumofAtom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.MapViewAtom;
import com.bralador.pqbos.topsmartatom.control.gmap.GMapV2ViewofAtom;
import com.bralador.pqcore.exception.PQSerializeException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class MapModelActivity extends MapBaseActivity
        implements 
        GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener ,
        SensorEventListener, OrientationManager.OrientationChangeListener {
	
	private EnvironmentInfo m_objEnvironmentInfo;
	private LightJDoc m_objDocument = null; 
	private ModelView m_objModelView = null;
	private ControlBarManager m_objControlBar = null;
	private InputBarManager m_objInputBar = null;
	private ReceiverManager m_objReceiverManager = null;
	private DMTDoc m_objDMTDocument = null;
	private boolean m_bModelActivityRunnig = true;
	
    private ModelSensor m_objSensorManager; 
    private IntentManager m_objIntentMan;
    
    private PageFlipView mFlipView = null;
    
    private int m_nContextScrollRow = 0;
	private String m_strContextScrollVar = null;


	public boolean onSingleTapUp(MotionEvent e)	{
		Atom atom = m_objModelView.getHitTestAtom(e); 
		if ((atom != null) && (atom.isClassOf(MapViewAtom.class))) {
			((MapViewAtom)atom).onTapProc();
		}
				
		// Marks the tap as waiting so onSingleTapConfirmed can tell a single tap from the start of
		// a double tap. A map atom gets its tap handling here, before the tap is confirmed.
		TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_WAIT);
		return false;
	}
	
	public boolean onDoubleTap(MotionEvent e) {		
		Atom atom = m_objModelView.getHitTestAtom(e);
		if (atom != null) {			
			if (atom.isClassOf(ChartAtom.class)) {
				((ChartAtom)atom).onDobleTapProc();
	    	} else if (atom.isClassOf(MapViewAtom.class)) {
				((MapViewAtom)atom).onDobleTapProc();
			}
		}
				
		// Overwrites TOUCH_WAIT so that the pending single-tap confirmation does nothing.
		TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_DOUBLETAP);
		return false;
	}
		
	/**
	 * Double tap on an input named by variable. Disabled inputs are ignored. A link action takes
	 * priority over the input's own double-tap handling.
	 */
	public void inputDoubleTapAction(String strProperVar) {
		Atom targetAt = m_objDocument.getAtomByVarName(strProperVar);
		if (targetAt != null && (targetAt instanceof Input)) {
			Input objInput = (Input) targetAt;
			if (objInput.getAttrib().isDisable() == false) {
				if (objInput.isLinkAction()) {
					TouchStatus.setTouchStatus(TOUCH_STATUS.TOUCH_DOUBLETAP);
					directLinkAction(objInput);
				} else if (objInput.isTouchEnable(targetAt)) {
					m_objModelView.doubleTapInput(objInput);
				}
			}
		}
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// The dual view opens only if no double tap has changed the status since onSingleTapUp.
		// onDoubleTap sets TOUCH_DOUBLETAP, so a tap that turns into a double tap never opens it.
		if( TOUCH_STATUS.TOUCH_WAIT == TouchStatus.getTouchStatus()) {
			openDualView(e);
		}
		return false;
	}
		
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Only LabelNumofAtom views get the add and delete row items. The row and scroll variable
		// are stored here because onContextItemSelected receives only the menu item.
		if (v.getClass() == LabelNumofAtom.class ) {
			menu.add(0, 100, 0, R.string.scroll_row_add);
			menu.add(0, 101, 0, R.string.scroll_row_delete);
			
			LabelNumofAtom atom = (LabelNumofAtom)v;
			m_nContextScrollRow = atom.getRow();
			m_strContextScrollVar = atom.getScrollVar();
		} 
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean bAdd = false;
		int nItemId = item.getItemId();
		// The ids 100 and 101 must match the ones added in onCreateContextMenu. Any other item is
		// left to other handlers by returning false.
		if (100 == nItemId) {
			bAdd = true;
		} else if (101 == nItemId) {
			bAdd = false;
		} else {
			return false;
		}
		
		Atom scrollAtom = m_objDocument.getAtomByVarName(m_strContextScrollVar);
		if (scrollAtom != null && scrollAtom.isKindOf(Scrollable.class)) {
			if (scrollAtom instanceof ExtensionScrollAtom) {
				// For an extension scroll, the scroll's current selection overrides the row stored
				// when the menu opened.
				m_nContextScrollRow = ((ExtensionScrollAtom)scrollAtom).getSelectedRow();
			}
			((Scrollable)scrollAtom).contextMenuProc(bAdd, m_nContextScrollRow);
		}
		
		return true;
	}

	private void directLinkAction(String strProperVar) {
		Atom targetAtom = m_objDocument.getAtomByVarName(strProperVar);
		if (targetAtom != null && (targetAtom instanceof Input)) {
			Input input = (Input) targetAtom;
			if (input.isLinkAction()) {
				directLinkAction(input);
			}
		}
	}
	
	private void directLinkAction(Input objInput) {
		// Inside a scroll, the value comes from the touched row of that scroll. Otherwise it is
		// the input's own value. An empty value starts no intent for any link type.
		String strValue = "";
		
		Scrollable scrollAtom = objInput.getScrollAtom();
		if (scrollAtom != null) {
			strValue = scrollAtom.getTouchValue(objInput);
		} else {
			strValue = objInput.getValue();
		}
		
		if (StringLib.isEmpty(strValue) == false ) {
			InputAttrib attrib = (InputAttrib) objInput.getAttrib();
			int nLinkType = attrib.getLinkeType();
			directLinkAction(nLinkType, strValue);
		}
	}

	private void directLinkAction(int nLinkType, String strValue) {
		
		// Link type 1 dials the number taken from the individual info of the control bar
		if( 1 == nLinkType ) {
			String strIndividualInfo = m_objControlBar.getIndividualInfo(2);			
			if(StringLib.isEmpty(strIndividualInfo) == false) {
				m_objIntentMan.openDial(strIndividualInfo);
		    }
		}
		
		if( 2 == nLinkType) {
			m_objIntentMan.openDial(strValue);
		} else if( 3 == nLinkType) {
			m_objIntentMan.openEmail(strValue,"","","","");
		} else if( 4 == nLinkType) {
			m_objIntentMan.openMapString(strValue);
		} else if(5 == nLinkType) {
			m_objIntentMan.openWebString(strValue);
        }
	}

	private void openChart(String strBrowseVar, String strActionVar) {
		Intent intent = new Intent(this, ChartGLActivity.class);
		intent.putExtra("BROWSE_VAR",strBrowseVar);
		intent.putExtra("ACTION_VAR",strActionVar);
		startActivity(intent);
	}
		    
    public void reportProc(String strPath, String strType) {   	
		strPath = FileLib.getRealFilepath(strPath, m_objEnvironmentInfo.getProjectName());
		for( Atom atom : m_objDocument.getAtomByOrder() ) {
			if( atom != null && atom instanceof MapViewAtom ) {
				MapViewAtom objMapAtom = (MapViewAtom) atom;
				if( objMapAtom.getAtomView() instanceof GMapV2ViewofAtom ) {
					break;
				}
			}
		}
		// Delete the existing file
		if (FileLib.isScopedStorage(this, new File(strPath))) {
			Uri fileUri = FileLib.getFileUri(this, new File(strPath), true);
			DocumentFile documentFile = DocumentFile.fromTreeUri(this, fileUri);
			if (documentFile != null && documentFile.exists() && !documentFile.isDirectory()) {
				documentFile.delete();
			}
		} else {
			File file = new File(strPath);
			if(file.exists() && file.isDirectory() != true) {
				file.delete();
			}
		}
		
		FrameLayout targetView = findViewById(R.id.FrameLayout02);
	    targetView.setDrawingCacheEnabled(true);
	    targetView.buildDrawingCache(true);
	    Bitmap bmp = null;
	    // Snapshot of the whole model frame at its measured size. Bitmap.createBitmap throws if
	    // the frame has not been measured yet, because width or height is then 0.
	    bmp = Bitmap.createBitmap(targetView.getMeasuredWidth(),targetView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
	    Canvas c = new Canvas(bmp);
	    targetView.draw(c);
	    FileOutputStream capture;
						
		try {
			if (FileLib.isScopedStorage(this, new File(strPath))) {
				Uri fileUri = FileLib.getFileUri(this, new File(strPath), false);
				DocumentFile documentFile = DocumentFile.fromTreeUri(this, fileUri);
				String fileName = strPath.substring(strPath.lastIndexOf("/") + 1);
				// Walk down to the target document folder
				String findPath = strPath.substring(strPath.indexOf(documentFile.getName()) + documentFile.getName().length() + 1);
				String[] arrPath = findPath.split("/");
				for (int i = 0; i < arrPath.length - 1; i++) {
					DocumentFile findFile = documentFile.findFile(arrPath[i]);
					documentFile = findFile;
				}
				// Create file to write data
				documentFile.createFile("*/*", fileName);
				DocumentFile findFile = documentFile.findFile(fileName);
				Uri scoped_uri = findFile.getUri();
				// The stream is cast to FileOutputStream, so the resolver must return that type
				// for this URI.
				capture = (FileOutputStream)getContentResolver().openOutputStream(scoped_uri);
			} else {
				capture = new FileOutputStream(strPath);
			}
			if(StringLib.isEmpty(strType) == false && strType.equals("png")){
				bmp.compress(Bitmap.CompressFormat.PNG, 80, capture);
			} else{
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, capture);
			}
			targetView.setDrawingCacheEnabled(false);
			
		} catch (FileNotFoundException e) {
			Toast.makeText(this, getText(R.string.msg_mapmodelactivity_2).toString(), Toast.LENGTH_SHORT).show();
		} finally
		{
			// Runs even after the write failed, so the map-merge step is always tried with the
			// same path and type.
			MergeMapViewBitmap(strPath, strType);
		}
			    		    
    }
		
	/**
	 * Only the first map atom that uses a GMapV2 view is handled, because of the break at the end.
	 * If its map image is not captured yet, a capture is started with this path and type instead
	 * of merging.
	 */
	private void MergeMapViewBitmap(String strPath, String strType) {
		for( Atom atom : m_objDocument.getAtomByOrder() ) {
			if( atom == null || !(atom instanceof MapViewAtom)) {
				continue;
			}
			MapViewAtom objMapAtom = (MapViewAtom) atom;
			if( !(objMapAtom.getAtomView() instanceof GMapV2ViewofAtom) ) {
				continue;
			}
			GMapV2ViewofAtom objGMapViewofAtom = (GMapV2ViewofAtom) objMapAtom.getAtomView();
			if( objGMapViewofAtom.GetCapturedMapBitmap() != null ) {
				// The map is drawn at its form position minus how far the content is scrolled. For
				// example, a scaled top of 500 with a panel scroll of 120 and a scroll-atom scroll
				// of 30 draws the map at y = 350.
				int nScrollTop = 0;
				if( m_objModelView != null && m_objModelView.getParent() instanceof ScrollPanel ) {
					ScrollPanel objScrollPanel = (ScrollPanel) m_objModelView.getParent();
					nScrollTop += objScrollPanel.getScrollY();
					
				}
				
				if( objMapAtom.getScrollAtom() != null ) {
					nScrollTop += objMapAtom.getScrollAtom().getAtomView().getScrollY();						
				}
				
				Bitmap backgroundBmp = BitmapFactory.decodeFile(strPath);
				Bitmap adddBmp = objGMapViewofAtom.GetCapturedMapBitmap();
				if(backgroundBmp != null) {
					// Decoded and captured bitmaps are copied as mutable ARGB_8888, since a Canvas
					// can only draw into a mutable bitmap.
					backgroundBmp = backgroundBmp.copy(Bitmap.Config.ARGB_8888, true);
				}
				if(adddBmp != null) {
					adddBmp = adddBmp.copy(Bitmap.Config.ARGB_8888, true);
				}
				
			    // Draw the captured map over the saved screen image at the map atom's position
			    Canvas c = new Canvas(backgroundBmp);
			    c.drawBitmap(adddBmp, 
			    		GraphicLib.getScaleRect(objMapAtom.getRect()).left, 
			    		GraphicLib.getScaleRect(objMapAtom.getRect()).top - nScrollTop, 
			    		null);
			    
			    FileOutputStream outstr;
				try {
					outstr = new FileOutputStream(strPath);
					if(StringLib.isEmpty(strType) == false && strType.equals("png")){
						backgroundBmp.compress(Bitmap.CompressFormat.PNG, 80, outstr);
					}else{
						// The merged JPEG is written at quality 90, while the first capture used
						// 80. PNG output ignores the quality value.
						backgroundBmp.compress(Bitmap.CompressFormat.JPEG, 90, outstr);
					}
					
				} catch (FileNotFoundException e) {
					Toast.makeText(this, getText(R.string.msg_mapmodelactivity_2).toString(), Toast.LENGTH_SHORT).show();
				}
			
			} else {
				// The view is given the output path and type before capturing so that it has them
				// once the map image is ready.
				objGMapViewofAtom.SetFireModelEventArgument(strPath, strType);
				objGMapViewofAtom.CaptureMapScreen();
			}
			break;
		}
	}
	
	private void focusAtomScript( String strVarName ) {
		Atom atom = m_objDocument.getAtomByVarName(strVarName);
		if( atom != null ) {
			// When an input bar exists, it moves the focus. Otherwise the focus is set on the
			// document and on the atom directly.
			if( m_objInputBar != null ) {
				m_objInputBar.gotoFocusAtom(atom);				
			} else {
				m_objDocument.setFocusAtom(atom);
				atom.setFocusAtom();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		m_objSensorManager.onAccuracyChanged(sensor, accuracy);

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		m_objSensorManager.onSensorChanged(event);
	}
	/**
	 * Prints the throwable and then each of its causes in turn into one string.
	 */
	private String getStackTrace(Throwable ex){
		StringWriter sw = new StringWriter(); 
		PrintWriter pw= new PrintWriter(sw);
		Throwable cause = ex;
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		String err = sw.toString();
		pw.close();
		
		return err;
	}
	
	private boolean isFlipDrawing;
	
	/**
	 * Builds the page flip view at the form size times GraphicLib.s_fScale. A horizontal form
	 * keeps its width and height. Otherwise the two are swapped before scaling. With a document
	 * loaded, the sizes come from its first view. Without one, they come from the DMT frame
	 * attributes.
	 */
	private void initFlipView() {
		int width,  height;
		isFlipDrawing = false;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		if(m_objDocument != null) {
			height = m_objDocument.getFirstView().getViewAttrib().getFormHeight();
			width = m_objDocument.getFirstView().getViewAttrib().getFormWidth();
			int nWidth  = metrics.widthPixels ;
			int nHeight = metrics.heightPixels;
			if(m_objDocument.getFrameAttrib().isHorizontalView()) {
				Configuration orientation =  getResources().getConfiguration(); //화면방향 얻기
				int requestOri=  this.getRequestedOrientation();
			} else {
				int ntemp = height;
				height = width;
				width  = ntemp;
			}

			width = (int)( width * GraphicLib.s_fScale);
			height = (int)(height * GraphicLib.s_fScale);

			mFlipView = new PageFlipView(this, height, width);
			// Pages are counted from 1. The next page is preloaded only when this is not the last
			// page. The previous page preview is set only when this is not page 1. A single-page
			// book gets neither.
			if(EbookInfo.s_nAllPage > 1) {
				if (EbookInfo.s_nPage < EbookInfo.s_nAllPage) {
					String nextPath = EbookInfo.s_strPagePath+StringLib.getQEBCutExtension(m_objEnvironmentInfo.getstrQPMname())+"/"+ EBookZipHelper.GetPageEntryName(EbookInfo.s_nPage+1);
					mFlipView.setNextPagePath(nextPath);
					Bitmap next_bitmap = getPageBitmap(nextPath, height, width);
					mFlipView.setNextPage(next_bitmap);
				}
				if (EbookInfo.s_nPage > 1) {
					String prevPath= EbookInfo.s_strPagePath + StringLib.getQEBCutExtension(m_objEnvironmentInfo.getstrQPMname()) + "/Previews/preview" + Integer.toString(EbookInfo.s_nPage-1) + ".jpg";
					mFlipView.setPreviousPagePath(prevPath);
					mFlipView.setPreviousPage(prevPath);
				}
			}
		} else {
			height = EbookInfo.s_DMTFrameAttrib.getFormHeight();
			width = EbookInfo.s_DMTFrameAttrib.getFormWidth();
			int nWidth  = metrics.widthPixels ;
			int nHeight = metrics.heightPixels;
			if(EbookInfo.s_DMTFrameAttrib.isHorizontalView()) {
				Configuration orientation =  getResources().getConfiguration(); //화면방향 얻기
				int requestOri=  this.getRequestedOrientation();
			} else {
				int ntemp = height;
				height = width;
				width  = ntemp;
			}

			width = (int)( width * GraphicLib.s_fScale);
			height = (int)(height * GraphicLib.s_fScale);

			mFlipView = new PageFlipView(this, height, width);
			if(EbookInfo.s_nAllPage > 1) {
				if (EbookInfo.s_nPage < EbookInfo.s_nAllPage) {
					String nextPath = EbookInfo.s_strPagePath+StringLib.getQEBCutExtension(m_objEnvironmentInfo.getstrQPMname())+"/"+ EBookZipHelper.GetPageEntryName(EbookInfo.s_nPage+1);
					mFlipView.setNextPagePath(nextPath);
					Bitmap next_bitmap = getPageBitmap(nextPath, height, width);
					mFlipView.setNextPage(next_bitmap);
				}
				if (EbookInfo.s_nPage > 1) {
					String prevPath= EbookInfo.s_strPagePath + StringLib.getQEBCutExtension(m_objEnvironmentInfo.getstrQPMname()) + "/Previews/preview" + Integer.toString(EbookInfo.s_nPage-1) + ".jpg";
					mFlipView.setPreviousPagePath(prevPath);
					mFlipView.setPreviousPage(prevPath);
				}
			}
		}
		
	}
	
	/**
	 * The page number is taken from the file name of a path ending in "QEBP": the part before the
	 * first dot, minus its first four characters. For example, "abcd12.QEBP" gives "12". That
	 * number selects the preview JPEG under the project's EBook folder. Any other name, or a
	 * decode failure, gives null.
	 */
	private Bitmap getPageBitmap(String path, int width, int height) {
		
		Bitmap bit_map = null;
		String qebp = "";
		String fileName = "";
		
		String[] pathTokken = path.split("/");
		if(pathTokken.length > 0){
			fileName = pathTokken[pathTokken.length-1];
			if(fileName.endsWith("QEBP")) {
				String[] qebpTokken = fileName.split("\\.");
				if(qebpTokken.length > 0 && qebpTokken[0].length() > 4){
					qebp = qebpTokken[0].substring(4);
					String strCurPageFilePath = FileLib.getProjectPath(this.m_objEnvironmentInfo.getProjectName()) +"/EBook/"+StringLib.getQEBCutExtension(m_objEnvironmentInfo.getstrQPMname())+"/Previews/preview" + qebp + ".jpg";
					bit_map = BitmapFactory.decodeFile(strCurPageFilePath);
					
				}
			}
		}
		
		return bit_map;
	}
	
	private Bitmap layoutToBitmap(ModelView v, int width, int height) {
	    v.measure(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	    // RGB_565 has no alpha channel, so any transparent areas of the view come out opaque.
	    Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
	    Canvas c = new Canvas(b);   
	    v.layout(0, 0, width, height);

	    v.draw(c);
	    return b;
	}


	private Bitmap layoutToBitmap(ModelView v, FrameLayout.LayoutParams lp, int width, int height) {
	    // The bitmap takes its size from the layout params. The view is laid out from the params'
	    // margins to their width and height.
	    Bitmap b = Bitmap.createBitmap(lp.width, lp.height, Bitmap.Config.RGB_565);
	    Canvas c = new Canvas(b);   

	    v.measure(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	    v.layout(lp.leftMargin, lp.topMargin, lp.width, lp.height);

	    v.draw(c);
	    return b;
	}

    /** 모델을 Parsing하여 LightJDoc객체를 얻기
    * @param strModelPath Qpm 경로
    * @return LightJDoc 객체, 실패 시 null
    */
    public LightJDoc getLightJDoc( String strModelPath, EnvironmentInfo objEnvironmentInfo  ) {
   
    	// The reader is set to flip-view mode before parsing. It returns null for an empty path, a
    	// missing file or a parse error. The error is only printed.
    	FileReader fileReader = new FileReader();
    	fileReader.setIsFlipView(true);
    	if( !StringLib.isEmpty(strModelPath) ) {
			try {
				return fileReader.readFile( this, new File(strModelPath), objEnvironmentInfo );
			} catch (PQSerializeException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}              		
        }
    	
    	return null;
    }
    
    /** 기존 Document내용 clear */
	public void moveMain() {
		// Order of teardown: the flip pages are recycled first, then the document, input bar,
		// model view, DMT document and receivers. The child documents are cleared before each
		// document's own destroy step. The input bar and receiver manager are not set to null
		// here.
		if(mFlipView!=null){
			mFlipView.recycleAllPage();
			mFlipView = null;
		}
		if( m_objDocument != null ) {
			LauncherApplication.getInstance().clearChildDoc();
			m_objDocument.onDestroyProc();
			m_objDocument = null;
		}
		
		if( m_objInputBar != null ) {
			m_objInputBar.onDestroyProc();			
		}
		
		if( m_objModelView != null ) {
			m_objModelView.onDestroyProc();
			m_objModelView = null;
		}

		if( m_objDMTDocument != null ){
			LauncherApplication.getInstance().clearChildDoc();
			m_objDMTDocument.onDestroyProc();
			m_objDMTDocument = null;
		}

		if( m_objReceiverManager != null )  {
			m_objReceiverManager.unregisterReceiverManager(this);
		}
				
		m_objControlBar = null;
	}
	
	public boolean isModelActivityRunnig() {
		return m_bModelActivityRunnig;
	}
	
	protected void enableSensorManager(final String strTime, final String strBaseX, final String strBaseY, final String strBaseZ) {
		// The strings are converted with TypeX before use. The sensor is set up and registered
		// before the sensor status is unlocked.
		long time = TypeX.toLong(strTime);
		float xBase = (float)TypeX.toDouble(strBaseX);
		float yBase = (float)TypeX.toDouble(strBaseY);
		float zBase = (float)TypeX.toDouble(strBaseZ);	
		m_objSensorManager.setSensorManager(time, xBase, yBase, zBase);
		m_objSensorManager.registerSensorListener(true);
		SensorStatus.setSensorUnlock();
	}	
}
