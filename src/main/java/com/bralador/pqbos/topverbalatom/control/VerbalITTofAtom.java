/*
 * Shows an image tile that sends a picture to an image-recognition web service and routes the text
 * it gets back to another part of the document. A click either opens an image-picking activity
 * (input method 0, which hands the picture back through setImage) or calls startRecognize
 * directly. startRecognize gathers the input with findInputValue, wraps it with parseJsonRequest
 * and posts it on HttpAsyncTask. When the post finishes, parseJsonResponse pulls one string from
 * the reply, and endRecognize delivers it to an Input atom, a VerbalTTS atom or a browser search,
 * then fires the end script event and the listener. setLandStyle must run before any click,
 * recognition or drawing, since these read m_objAttrib.
 */
package com.bralador.pqbos.topverbalatom.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.control.ScanofAtom;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.topatom.control.signal.ImageViewActivity;
import com.bralador.pqbos.topverbalatom.VerbalITT;
import com.bralador.pqbos.topverbalatom.VerbalITTAttrib;
import com.bralador.pqbos.topverbalatom.VerbalTTS;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.exception.PQErrorReportException;
import com.bralador.pqcore.library.BitmapLib;
import com.bralador.pqcore.library.StringLib;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerbalITTofAtom extends FrameLayout implements TouchControl, ShapeControl {
	
	private ImageView m_wndImageView;
	/**
	 * Set only by setLandStyle; holds the input and output methods, detection type, source and
	 * target names, and the API address used throughout.
	 */
	private VerbalITTAttrib m_objAttrib;
	private Context mContext;
	/**
	 * Called at the end of endRecognize without a null check, so setOnAtomExcuteListener must be
	 * called before a result can arrive.
	 */
	private OnAtomExcuteListenr mAtomExcuteListener;
	
	private VerbalITT m_VerbalITTAtom;
	/**
	 * Both fields are captured by parseJsonRequest and read back by parseJsonResponse, so a reply
	 * is parsed against the detection type in force when its request was built.
	 */
	String detectionType;
	int inputMethod;
	
	public VerbalITTofAtom(Context context, VerbalITT VerbalITTAtom) {
		super(context);
		
		m_VerbalITTAtom = VerbalITTAtom;
		// The image view must exist before setEventListener, because the click listener is
		// attached to it.
		createImageView(context);
		mContext = context;
		
		setEventListener();	
		drawBorder();
	}
	
	public void drawBorder(){
	//테두리선 그리기
	GradientDrawable border = new GradientDrawable();
    // White fill with a 1-pixel black outline frames the tile.
    border.setColor(0xFFFFFFFF); 
    border.setStroke(1, 0xFF000000);
    this.setBackground(border);
	}
	
	public  void createImageView(Context context){
		
		ViewGroup.LayoutParams pm = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		  
		m_wndImageView  = new ImageView(context);
		// The placeholder icon stays until an image is set; clearEmptyImage restores it.
		m_wndImageView.setImageResource(R.drawable.verbal_itt_icon);		
		addView(m_wndImageView, pm);	
	}
	
	
	
	public void setLandStyle(Attrib objAttrib){
		
		m_objAttrib = (VerbalITTAttrib)objAttrib;
		// CENTER keeps the icon at its natural size; setImage(byte[]) later switches to FIT_CENTER
		// for real pictures.
		m_wndImageView.setScaleType(ImageView.ScaleType.CENTER);
	}
	
	private void setEventListener(){
		 
		m_wndImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				//클릭 시 input method 가 이미지인 경우 분석할 이미지를 추가하는 동작을 한다. 
				if(m_objAttrib.getInputMethod() == 0){
					// Here the recognition starts later, from setImage, once a picture has been
					// chosen; every other input method sends whatever findInputValue returns right
					// away.
					openImageView(2,false);
				}
				 else { startRecognize(); }
						
			}
		});
	}
		
	/**
	 * A new task is built on every call because an AsyncTask instance can be executed only once;
	 * null or empty input sends nothing, so no callback or end event follows.
	 */
	public void startRecognize() {
		String input = "";
		HttpAsyncTask task = new HttpAsyncTask();
		
		try{
			input = findInputValue();
			if(input != null && input.length() > 0)
			task.execute(parseJsonRequest(input));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void endRecognize(String finalResult){
		
		// An empty result stops here, so neither the end script event nor the listener runs.
		if(finalResult.length()<1 || finalResult==null) {
			return;
		} else {
			Atom outputAtom = findOutputAtom();
			
			//0은 document내부, 1은 document외부, 2는 음성
			if (m_objAttrib.getOutputMethod() == 0) {
				// If the named atom is not an Input, the text is dropped but the end event below
				// still fires.
				if (outputAtom instanceof Input) {
					((Input) findOutputAtom()).setValue(finalResult);				
				}

			} else if (m_objAttrib.getOutputMethod() == 1) {
			} else if (m_objAttrib.getOutputMethod() == 2) {
				
				if(outputAtom instanceof VerbalTTS)
				((VerbalTTS) findOutputAtom()).startVoice(finalResult);
			} else if (m_objAttrib.getOutputMethod() == 3) {				
				// Output method 3, missing from the note above, opens a browser search; with no
				// matching site the URI is null and no activity starts.
				Uri u = makeWebSearchUri(finalResult);
				if (u != null) {
					final Intent intent = new Intent(Intent.ACTION_VIEW, u);
					mContext.startActivity(intent);
				}
			}
			
			// Reached for every non-empty result, whichever output branch ran.
			m_VerbalITTAtom.getDocument().executeScriptAction(m_VerbalITTAtom.getScriptIndex(), EVS_TYPE.EVS_A_ITT_END, null, true);

			mAtomExcuteListener.onAtomExcute();
				
		}
		
	}
	
	/**
	 * The atom is looked up by the variable name stored as the input value; a name that matches no
	 * atom yields whatever getAtomByVarName returns for it.
	 */
	public Atom findInputAtom(){
		String inputAtomName = m_objAttrib.getInputValue();
		return m_VerbalITTAtom.getDocument().getAtomByVarName(inputAtomName);
	}
	
	public Atom findOutputAtom(){
		String outputAtomName = m_objAttrib.getOutputValue();
		return m_VerbalITTAtom.getDocument().getAtomByVarName(outputAtomName);
	}
	
	/**
	 * The output value names a search site instead of holding a URL, and is matched by keyword in
	 * Korean or English. For example, an output value containing "google" with result "cat" gives
	 * ...search?q=cat. Any other name, or an empty one, returns null.
	 */
	public Uri makeWebSearchUri(String finalResult) {
		String url = m_objAttrib.getOutputValue();
		if (!StringLib.isEmpty(url)) {
			if (url.contains("네이버") || url.contains("naver")) {
				url = "https://search.naver.com/search.naver?query=" + finalResult;
			} else if (url.contains("구글") || url.contains("google")) {
				url = "https://www.google.co.kr/search?q=" + finalResult;
			} else if (url.contains("다음") || url.contains("daum")) {
				url = "http://search.daum.net/search?q=" + finalResult;
			} else {
				return null;
			}
			return Uri.parse(url);
		}
		return null;
	}

	public String parseJsonRequest(String input) throws JSONException {

		if(input.length()<1 || input == null)
			return null;
		else{
		
		// Stored in fields so that parseJsonResponse can choose how to read the reply.
		detectionType = m_objAttrib.getDetectionType();
		inputMethod = m_objAttrib.getInputMethod();
		
		// The body built is {"requests":[{"image":{...},"features":[{"type":detectionType}]}]},
		// with one image and one feature.
		JSONObject jobjAll = new JSONObject();
		JSONArray jarrRequest = new JSONArray();		
		JSONObject jobjRequests = new JSONObject(); 
		
		JSONObject jobjImage = new JSONObject();  
		JSONObject jobjSource = new JSONObject();
		
		JSONArray jarrFeatures = new JSONArray();
	    JSONObject jobjFeaturesType = new JSONObject();
	    
	    // Input method 3 sends a URI under image.source.imageUri; the other methods send base64
	    // image data under image.content.
	    if(inputMethod == 3) {	 
	    	jobjSource.put("imageUri", input);
			jobjImage.put("source", jobjSource);
	    } else jobjImage.put("content", input);
				
		jobjFeaturesType.put("type", detectionType);
				
		jarrFeatures.put(jobjFeaturesType);
		
		jobjRequests.put("image", jobjImage); 
		jobjRequests.put("features", jarrFeatures);
		
		jarrRequest.put(jobjRequests);
		
		jobjAll.put("requests", jarrRequest);
		
		return jobjAll.toString();
		}
	}

	public String parseJsonResponse(String response) {
		// doInBackground returns an empty string on any error, which gives the failure message
		// here. A reply under 15 characters gets the same "not found" message as a parse error.
		// Both messages end with the detection type.
		if (response.length() < 1 || response == null) {
			return mContext.getText(R.string.verval_itt_recognization_failed).toString()+ m_objAttrib.getDetectionType();
			
		} else if (response.length() < 15) {
			return mContext.getText(R.string.verval_itt_recognization_not_exist).toString() + m_objAttrib.getDetectionType();
		
		} else {
			String result = "";
			
	int nModeIndex = m_objAttrib.getOutputMethod();
			
			JSONObject json = null;
			JSONObject jobjRes = null;
			
			try {
				json = new JSONObject(response);
				// Only the first response and its first annotation are used.
				JSONArray jarr = json.getJSONArray("responses");
				jobjRes = jarr.getJSONObject(0);
				//기본인식기능 Type (LABEL_DETECTION, WEB_DETECTION)
				if(detectionType.equals("FACE_DETECTION")){
					 // Face results need the seven likelihood fields turned into labels; see
					 // faceResultParse.
					 result = faceResultParse(jobjRes.getJSONArray("faceAnnotations").getJSONObject(0));	
				}else if (detectionType.equals("WEB_DETECTION")){
					
					JSONObject pars = jobjRes.getJSONObject("webDetection");
					JSONArray jarrRes = pars.getJSONArray("pagesWithMatchingImages");
					
					// For web detection the result is the URL of the first page with a matching
					// image.
					result = jarrRes.getJSONObject(0).getString("url");
					
				} else {
					// Other types are read from a key built from the text before the first
					// underscore. For example, "LABEL_DETECTION" gives "labelAnnotations", and the
					// result is the first entry's description.
					String detectionTypeLabel = null;
					String[] detectionTypeParts = null;
					
					if (detectionType.contains("_")) {
							detectionTypeParts = detectionType.split("_");
					}
					
					if (detectionTypeParts.length > 1) {
							detectionTypeLabel = detectionTypeParts[0];
					}
					
					String annotationsTitle = detectionTypeLabel.toLowerCase() + "Annotations";
							
					JSONArray jarrRes = jobjRes.getJSONArray(annotationsTitle);
					result = jarrRes.getJSONObject(0).getString("description");
										
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Missing keys or an empty array land here and return the "not found" message
				// instead of throwing to onPostExecute.
				return mContext.getText(R.string.verval_itt_recognization_not_exist).toString() + m_objAttrib.getDetectionType();			
			}

			return result;				
		} 
		
	}
	
	/**
	 * Returns null for input method 2, or when the linked atom is not a Scan; startRecognize then
	 * sends nothing.
	 */
	public String findInputValue() {
		String ImageInput = null;
		int nInputMethod = m_objAttrib.getInputMethod();
		//0은 직접이미지, 1은 atom에서 이미지 연결, 3은 uri
		if (nInputMethod == 0) {
			// Encodes whatever this tile currently shows, so the picture must be set first, as
			// setImage does.
			ImageInput = getBase64Encoding(m_wndImageView);
		} else if (nInputMethod == 1) {
			Atom atom = findInputAtom();
			Scan imgOfAtom = (atom instanceof Scan)? (Scan)atom : null;
			if (imgOfAtom != null) {
				// The Scan atom's view is cast to ScanofAtom to reach the image view holding its
				// picture.
				ScanofAtom scanview = (ScanofAtom)imgOfAtom.getAtomView();
				ImageView imageview = scanview.getImageView();
				ImageInput = getBase64Encoding(imageview);
			}			
		} else if (nInputMethod == 2) {
			
		} else if (nInputMethod == 3) {
			ImageInput = m_objAttrib.getInputValue();
		}
		
		return ImageInput;
	}
	
	/**
	 * The current drawable must be a BitmapDrawable, or the cast throws. PNG is lossless, so the
	 * quality argument of 100 has no effect. Base64.DEFAULT inserts line breaks into the output.
	 */
	public String getBase64Encoding (ImageView imageview) {
		Bitmap image = ((BitmapDrawable)imageview.getDrawable().getCurrent()).getBitmap();
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
		
		byte[] byteArray = byteArrayOutputStream.toByteArray();							
		String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
		
		return encodedImage;
	}
	
	/**
	 * mContext must be an Activity for the cast below. The picker gets this tile's variable name
	 * and size, and its result goes to that Activity's onActivityResult under request code 56.
	 */
	private void openImageView(int nOpenType, boolean bReadType) {
		Intent intent = new Intent(mContext, ImageViewActivity.class);		
		
		int nSelectedIndex = -1;
		
		intent.putExtra("FILE_SAVE_MODE", false);
		intent.putExtra("SELECT_MODE", true); // 삭제,파일 선택 기능활성화
		intent.putExtra("DELETE_MODE", true);
		intent.putExtra("SCAN_VAR", m_VerbalITTAtom.getVarName());
		intent.putExtra("SCAN_WIDTH", getWidth());
		intent.putExtra("SCAN_HEIGHT", getHeight());
		
		intent.putExtra("OPEN_TYPE", nOpenType);
		intent.putExtra("READ_TYPE", bReadType);
		intent.putExtra("SCROLL_POS", nSelectedIndex);
		
		((Activity)mContext).startActivityForResult(intent, 56);		//OnActivityResult()를 통해 갤러리 정보가 넘어옴		
	}
			
	/**
	 * The bitmap is shown before startRecognize because input method 0 re-encodes it from this
	 * same view.
	 */
	public void setImage(Bitmap bitmap) {
		
		android.graphics.drawable.Drawable image = new BitmapDrawable(bitmap);
		
		m_wndImageView.setImageDrawable(image);
		
		startRecognize();
	}
	
	public void setImage(byte[] arByte) {
		
		try {
			// Bytes are decoded scaled to GraphicLib.s_nWidth; null or empty input restores the
			// placeholder instead, and decode errors are only printed.
			if(arByte != null && arByte.length > 0) {
				
				int nWidth = GraphicLib.s_nWidth;
				
				Bitmap sourceBitmap = BitmapLib.getBitmapFromArray(arByte, 0, arByte.length, nWidth);
				if(sourceBitmap != null) {
					setImage(sourceBitmap);
					
					// Set after setImage, so recognition has already been started when the scale
					// type changes.
					m_wndImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
			} else {
				clearEmptyImage();
			}
		} catch(RuntimeException ex)	{
			ex.printStackTrace();
		} catch(PQErrorReportException ex)	{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Resets the view to the state createImageView and setLandStyle leave it in: the icon at
	 * CENTER scale.
	 */
	public void clearEmptyImage() {
		m_wndImageView.setImageDrawable(null);
			m_wndImageView.setImageBitmap(null);
			m_wndImageView.setImageResource(R.drawable.verbal_itt_icon);
			m_wndImageView.setScaleType(ImageView.ScaleType.CENTER);
			
			m_wndImageView.invalidate();
	}
	
	

	/**
	 * The touch and shape interface members below do nothing or return fixed defaults: zero scroll
	 * positions and a null value.
	 */
	@Override
	public void setScrollRect(Rect rcScroll) {
		
	}

	@Override
	public int getScrollRowPos() {
		return 0;
	}

	@Override
	public int getScrollColPos() {
		return 0;
	}

	@Override
	public String getValue() {
		return null;
	}

	@Override
	public void setValue(String value) {
		
	}

	@Override
	public void hideSoftInputWindow() {
		
	}

	@Override
	public void setScrollPosition(int rowPos, int colPos) {
		
	}

	@Override
	public void resetBackgroundResource(Rect rcView) {
		
	}
	
	//faceResult : 다른 결과들과는 좀 다른 모습을 보임..
	public String faceResultParse(JSONObject jsonObject) throws JSONException{
		// Each of seven likelihood fields is stored under its localized label, and only the
		// strongest level found decides which labels are listed. With any VERY_LIKELY, labels
		// rated VERY_LIKELY, LIKELY or POSSIBLE are joined; otherwise with LIKELY, those rated
		// LIKELY or POSSIBLE; otherwise only POSSIBLE; otherwise only UNLIKELY. For example, joy
		// VERY_LIKELY, headwear POSSIBLE and the rest VERY_UNLIKELY gives "label1, label7". A
		// missing field throws JSONException to parseJsonResponse.
		String Label = null;
		String result = null;
		 
		String [] listLabel = new String [7];
		listLabel[0] = mContext.getText(R.string.verval_itt_face_result_msg_1).toString();  //joyLikelihood
		listLabel[1] = mContext.getText(R.string.verval_itt_face_result_msg_2).toString();  //sorrowLikelihood 
		listLabel[2] = mContext.getText(R.string.verval_itt_face_result_msg_3).toString();  //angerLikelihood  
		listLabel[3] = mContext.getText(R.string.verval_itt_face_result_msg_4).toString();  //surpriseLikelihood 
		listLabel[4] = mContext.getText(R.string.verval_itt_face_result_msg_5).toString();  //underExposedLikelihood 
		listLabel[5] = mContext.getText(R.string.verval_itt_face_result_msg_6).toString();  //blurredLikelihood 
		listLabel[6] = mContext.getText(R.string.verval_itt_face_result_msg_7).toString();  //headwearLikelihood
		
		String [] faceString = {"joyLikelihood","sorrowLikelihood","angerLikelihood",
							    "surpriseLikelihood","underExposedLikelihood","blurredLikelihood",
							    "headwearLikelihood"};
		
		HashMap<String, String> faceHashMap = new HashMap<String, String>();
		
		for (int i = 0; i < faceString.length; i++) {
			faceHashMap.put(listLabel[i], jsonObject.getString(faceString[i]));
		}
		
		// Within one pass each label matches at most one level, so the labels come out
		// comma-separated in listLabel order.
		if (faceHashMap.containsValue("VERY_LIKELY")) {
			for (int i = 0; i < faceHashMap.size(); i++) {
				if ("VERY_LIKELY".equals(faceHashMap.get(listLabel[i]))) {
					Label = StringLib.isEmpty(Label) ? listLabel[i] : Label + ", " + listLabel[i];
				}
				if ("LIKELY".equals(faceHashMap.get(listLabel[i]))) {
					Label = StringLib.isEmpty(Label) ? listLabel[i] : Label + ", " + listLabel[i];
				}
				if ("POSSIBLE".equals(faceHashMap.get(listLabel[i]))) {
					Label = StringLib.isEmpty(Label) ? listLabel[i] : Label + ", " + listLabel[i];
				}
			}
		} else if (faceHashMap.containsValue("LIKELY")) {
			for (int i = 0; i < faceHashMap.size(); i++) {
				if ("LIKELY".equals(faceHashMap.get(listLabel[i]))) {
					Label = StringLib.isEmpty(Label) ? listLabel[i] : Label + ", " + listLabel[i];
				}
				if ("POSSIBLE".equals(faceHashMap.get(listLabel[i]))) {
					Label = StringLib.isEmpty(Label) ? listLabel[i] : Label + ", " + listLabel[i];
				}
			}
		} else if (faceHashMap.containsValue("POSSIBLE")) {
			for (int i = 0; i < faceHashMap.size(); i++) {
				if ("POSSIBLE".equals(faceHashMap.get(listLabel[i]))) {
					Label = StringLib.isEmpty(Label) ? listLabel[i] : Label + ", " + listLabel[i];
				}
			}
		} else if (faceHashMap.containsValue("UNLIKELY")) {
			for (int i = 0; i < faceHashMap.size(); i++) {
				if ("UNLIKELY".equals(faceHashMap.get(listLabel[i]))) {
					Label = StringLib.isEmpty(Label) ? listLabel[i] : Label + ", " + listLabel[i];
				}
			}
		} else Label = mContext.getText(R.string.verval_itt_face_result_msg_8).toString();  
		
		// When no field is UNLIKELY or stronger (for example, all VERY_UNLIKELY), Label holds the
		// msg_8 text set just above.
		result = Label;		
		
		return result;
	}
	
	@Override
	public void onDrawReport(Paint paint, Canvas canvas, Rect rcDraw) {
		
	}

	public void onDestroyProc() {
		
	}

	/**
	 * Each step runs only if its flag is set; the fill is drawn before the outline so the pen
	 * stroke stays on top.
	 */
	public void drawItem(Paint paint, Canvas canvas, Rect rcDraw) {
		if(canvas == null)
			return;
		
		VerbalITTAttrib itemAttrib = m_objAttrib;
		
		if(itemAttrib.isBrushFill()) {
			GraphicLib.setBrushStyle(paint, itemAttrib.getBrush(itemAttrib.getBrushKey()));
			canvas.drawRect(rcDraw, paint);
		}

		if(itemAttrib.isPenFill()) {
			GraphicLib.setPenStyle(paint, itemAttrib.getPen(itemAttrib.getPenKey()));
			canvas.drawRect(rcDraw, paint);
		}
		
	}
	

	public VerbalITTAttrib getVerbalAttrib() {
		return m_objAttrib;
	}
	
	/**
	 * Posts the request to the API URL with the key appended, reads the reply on a worker thread
	 * and parses it in onPostExecute. Any failure leaves response as "", which parseJsonResponse
	 * turns into the failure message.
	 */
	private class HttpAsyncTask extends AsyncTask<String, Void, String> {
		String response = "";
		@Override
		protected String doInBackground(String... strRequest) {

			try {
				String request = strRequest[0];
				String strUrl = m_objAttrib.getApiURL() + m_objAttrib.getApiKey();
				
				URL url = new URL(strUrl);

				HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
				httpConnection.setRequestMethod("POST");
				httpConnection.setRequestProperty("Content-Type", "application/json");
				httpConnection.setDoOutput(true);
				httpConnection.setDoInput(true);
				
				BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(httpConnection.getOutputStream()));
				wr.write(request);
				wr.close();
				
				try {
					Scanner s = new Scanner(httpConnection.getInputStream());
					String body = "";
					
					while (s.hasNext()) {										
						// Reply lines are joined without separators.
						body += s.nextLine();												
					}
					response = body;
					s.close();
					
				} catch (Exception e) {
					e.printStackTrace();
				}	finally {
					// Runs whether or not the read succeeded, so the connection is always released
					// once the request was written.
					httpConnection.disconnect();
				}

			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			
			try {
				// onPostExecute runs on the UI thread, so endRecognize can update views and start
				// activities. Any exception shows a toast that includes the exception text.
				String recognizeResult = parseJsonResponse(result);
				endRecognize(recognizeResult);
			} catch(Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, mContext.getText(R.string.verval_itt_recognization_parse_exception).toString() + e.toString(), Toast.LENGTH_SHORT).show();
			
			}
						
		}
		
	}
	 /**
	  * Any message, whatever its contents, starts a recognition on the thread that created this
	  * Handler; the no-argument constructor binds it to that thread's looper.
	  */
	 public Handler hd = new Handler() {
	    	@Override
			public void handleMessage(Message msg) {
	    		startRecognize();
	    	}
	    };
	

	public void setOnAtomExcuteListener(OnAtomExcuteListenr listener) {
		mAtomExcuteListener = listener;
	}
	
	/**
	 * Fired once per delivered result, after the end script event has run.
	 */
	public interface OnAtomExcuteListenr {
		public void onAtomExcute();		
	}



	
}
