package com.bralador.pqandroid.model.gmap;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.LauncherApplication;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.ModelView;
import com.bralador.pqandroid.model.QRCodeManager;
import com.bralador.pqandroid.model.normal.ModelActivity;
import com.bralador.pqandroid.res.values.StringRes;
import com.bralador.pqandroid.sensor.OrientationManager;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.library.UriLib;
import com.bralador.pqbos.model.connection.ConnectionModel;
import com.bralador.pqbos.script.symbol.CSymbol;
import com.bralador.pqbos.topatom.Action;
import com.bralador.pqbos.topatom.ActionAttrib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.ExtensionScrollAtom;
import com.bralador.pqbos.topatom.MultiMediaAtom;
import com.bralador.pqbos.topatom.Scan;
import com.bralador.pqbos.topatom.ScanAttrib;
import com.bralador.pqbos.topatom.Scrollable;
import com.bralador.pqbos.topatom.control.ScanofAtom;
import com.bralador.pqbos.topebookatom.EBookMultiMedia;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.FileService;
import com.bralador.pqbos.topsmartatom.BlueTooth;
import com.bralador.pqbos.topsmartatom.BlueToothAttrib;
import com.bralador.pqbos.topsmartatom.InAppBillingAtom;
import com.bralador.pqbos.topsmartatom.LocAddr;
import com.bralador.pqbos.topsmartatom.SmartAttach;
import com.bralador.pqbos.topsmartatom.bluetooth.BluetoothState;
import com.bralador.pqbos.topsmartatom.bluetooth.DeviceList;
import com.bralador.pqbos.topsmartatom.control.BLEofAtom;
import com.bralador.pqbos.topsmartatom.control.SmartMessengerofAtom;
import com.bralador.pqbos.topverbalatom.VerbalITT;
import com.bralador.pqbos.topwebatom.KakaoPayAtom;
import com.bralador.pqbos.topwebatom.PGActivity;
import com.bralador.pqbos.topwebatom.PGAtom;
import com.bralador.pqbos.topwebatom.PictureAtom;
import com.bralador.pqbos.topwebatom.WebDHtmlEdit;
import com.bralador.pqbos.topwebatom.WebIFrame;
import com.bralador.pqbos.topwebatom.control.PictureofAtom;
import com.bralador.pqbos.topwebatom.control.WebDHtmlEditofAtom;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MapModelActivity extends MapBaseActivity
        implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, SensorEventListener, OrientationManager.OrientationChangeListener {

    // Runtime
    private LightJDoc                  m_objDocument;                         // Document
    private ModelView                  m_objModelView;                       // Model View
    private QRCodeManager              m_objQRCodeManager;                   // QR CodeManager
    private EnvironmentInfo            m_objEnvironmentInfo;                 // Environment

    private String                     m_strRefVarInfo;                      // Reference variable information

    public ValueCallback<Uri[]>        uploadMessage;                        // Pending file chooser callback
    private String                     uploadWebstring;                      // Variable name of the atom that requested the upload

    // Routes results returned by started activities to the atom or script event that requested them
    @Override
    protected void onActivityResult(int nRequestCode, int nResultCode, Intent data) {
        if (nRequestCode == 1) {
            // Force Exit Engine
            if (99999 == nRequestCode) {
                forceEngineExit();
            }
            
            // Data
            if (data != null) {
                // Extra
                final Bundle extras = data.getExtras();

                if (extras != null) {
                    m_strRefVarInfo = extras.getString("BKMODELREFVARINFO");
                    new ConnectionModel().setSendDataInfo( m_strRefVarInfo, m_objDocument);

                    final String strParentSaveInfo = extras.getString("ParentSaveQuery");

                    if (strParentSaveInfo != null && strParentSaveInfo.length() > 0) {
                        m_objDocument.getActionManager().applyParentSaveQuery(strParentSaveInfo);
                    }
                }
            }

            LauncherApplication.getInstance().setModelView(m_objModelView);
            m_objModelView.restoreScaleStaus();

            // Set Environment
            if (m_objDocument.getFilePath().endsWith(".QEB") || m_objDocument.getFilePath().endsWith(".QEBP")) {
                m_objEnvironmentInfo.setEbook(true);
            } else {
                m_objEnvironmentInfo.setEbook(false);
            }

            // 1) Initialize Custom Layout
            m_objModelView.setInitLayout(this);
            // 2) Change Layout
            m_objModelView.changeLayout(this, true, false, false);

            return ;
        }

        // QR Code Manager
        if (m_objQRCodeManager != null) {
            if (m_objQRCodeManager.isQRCodeAction(nRequestCode)) {
                m_objQRCodeManager.updateQRCodeAction(nRequestCode, nResultCode, data);
                return;
            }
        }

        if (Activity.RESULT_OK == nResultCode && data != null) {
            // Extra
            final Bundle extras = data.getExtras();

            if (extras != null && nRequestCode != 16) {
                if(nRequestCode == 19){
                    String strPath = extras.getString("SELECT_PATH");
                    String strVariableName = extras.getString("SMART_VAR");

                    Action objAction;

                    try {
                        objAction = (Action) m_objDocument.getAtomByVarName(strVariableName);
                        ActionAttrib objActionAttrib = (ActionAttrib) objAction.getAttrib();

                        objAction.OnImportExcel(strPath, objActionAttrib.isExcelUTF8());
                    } catch(Exception e) {
                        Log.e(ModelActivity.class.getSimpleName(), "Error on Parsing Action");
                    }
                } else if (nRequestCode == 10) {
                	String strSignalInfo = extras.getString("SIGNAL_INFO");

                    String strPath = extras.getString("SELECT_PATH");

                	signalEventProc(strPath, strSignalInfo);
                } else if (nRequestCode == 23) {
                    try {
                        String sslInfo = extras.getString("SSL_INFO");
                        if(!StringLib.isEmpty(sslInfo)) {
                            if(sslInfo.equals("0")) {
                                String[] strValue = new String[]{ "SSL" };

                                getDocument().executeScriptAction(-1, 96, strValue,  true);
                            } else if(!sslInfo.equals("0")) {
                                String[] strValue = new String[]{ sslInfo};

                                getDocument().executeScriptAction(-1, 96, strValue,  true);
                            }
                        }

                        String bokResult = extras.getString("MBIZ_RESULT");
                        if(!StringLib.isEmpty(bokResult)) {
                            String[] strValue = new String[]{ bokResult };

                            getDocument().executeScriptAction(-1, 96, strValue, true);
                        }
                    } catch(Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (nRequestCode == 14) {
                    String strVariableName = extras.getString("SCAN_VAR");

                    Scan objScanAtom = (Scan)(m_objDocument.getAtomByVarName(strVariableName));
                    String strImageFilePath = extras.getString("IMAGE_FILE");

                    boolean bInputRow = extras.getBoolean("INPUTROW_DIALOG");

                    File cameraImage = new File(strImageFilePath);
                    byte[] bsImageFile = null;

                    if (strImageFilePath.equals("EMPTY_IMAGE")) {
                        bsImageFile = null;
                    } else {
                        bsImageFile = FileLib.getByteArray(cameraImage);
                    }

                    Scrollable scrollAtom = objScanAtom.getScrollAtom();

                    if (cameraImage.exists()) {
                        if(scrollAtom != null) {
                            if(scrollAtom instanceof ExtensionScrollAtom) {
                                if(bInputRow) {
                                    LinearLayout inputRowLayout = ((ExtensionScrollAtom)scrollAtom).getInputRowLayout();

                                    if(inputRowLayout == null) {
                                        return;
                                    }

                                    ScanofAtom reWnd = null;
                                    RelativeLayout rowContentLayout = (RelativeLayout) inputRowLayout.getChildAt(1);

                                    for(int i = 0; i < rowContentLayout.getChildCount(); i++) {
                                        View objRow = rowContentLayout.getChildAt(i);

                                        if(objRow instanceof ScanofAtom) {
                                            if(objRow.getTag().equals(objScanAtom.getVarName())) {
                                                reWnd = (ScanofAtom)objRow;
                                                break;
                                            }
                                        }
                                    }


                                    reWnd.setImage(bsImageFile, false);
                                } else {
                                    ((ExtensionScrollAtom) scrollAtom).setValue(scrollAtom.getSelectedRow(), objScanAtom.getVarName(), bsImageFile);
                                    ((ExtensionScrollAtom) scrollAtom).addImgUpdateRow(scrollAtom.getSelectedRow());
                                    ((ExtensionScrollAtom) scrollAtom).getControl().recyclerNotifyItem(scrollAtom.getSelectedRow());
                                }
                            } else {
                                ((ScanofAtom)scrollAtom.getAtomView(objScanAtom, scrollAtom.getSelectedRow())).setImage(bsImageFile, false);
                            }
                        } else {
                            objScanAtom.setValue(bsImageFile);
                        }
                    } else {
                        if(bInputRow) {
                            LinearLayout inputRowLayout = ((ExtensionScrollAtom)scrollAtom).getInputRowLayout();

                            if(inputRowLayout == null) {
                                return;
                            }

                            ScanofAtom reWnd = null;
                            RelativeLayout rowContentLayout = (RelativeLayout) inputRowLayout.getChildAt(1);

                            for(int i = 0; i < rowContentLayout.getChildCount(); i++) {
                                View objRow = rowContentLayout.getChildAt(i);

                                if(objRow instanceof ScanofAtom) {
                                    if(objRow.getTag().equals(objScanAtom.getVarName())) {
                                        reWnd = (ScanofAtom)objRow;
                                        break;
                                    }
                                }
                            }

                            reWnd.setValue(null);
                        } else {
                            if(scrollAtom != null) {
                                if (scrollAtom instanceof ExtensionScrollAtom) {
                                    ((ExtensionScrollAtom) scrollAtom).setValue(scrollAtom.getSelectedRow(), objScanAtom.getVarName(), (byte[])null);
                                    ((ExtensionScrollAtom) scrollAtom).addImgUpdateRow(scrollAtom.getSelectedRow());
                                    ((ExtensionScrollAtom) scrollAtom).getControl().recyclerNotifyItem(scrollAtom.getSelectedRow());
                                }
                            }
                            objScanAtom.setValue((byte[])null);
                        }
                    }

                    final String[] strValue = new String[] { "SCAN" };

                    if (objScanAtom != null) {
                        getDocument().executeScriptAction(objScanAtom.getScriptIndex(), 98, strValue,  true);

                        objScanAtom.PlayAnimation(2100);
                    }

                    if(((ScanAttrib)objScanAtom.getAttrib()).getDefaultInputType() == 7) {
                        if(objScanAtom.getPixelColor() != null) {
                            int[] iColor = objScanAtom.getPixelColor();

                            String[] strColorValue = new String[] { "Camera", String.format("%d,%d,%d", iColor[0], iColor[1], iColor[2])};

                            getDocument().executeScriptAction(-1, 96, strColorValue,  true);
                        } else {
                            getDocument().executeScriptAction(-1, 96, strValue,  true);
                        }
                    } else {
                        getDocument().executeScriptAction(-1, 96, strValue,  true);
                    }
                } else if (nRequestCode == 70) {
                    String strVariableName = extras.getString("SCAN_VAR");

                    PictureAtom m_PictureAtom = (PictureAtom)(m_objDocument.getAtomByVarName(strVariableName));
                    String strImageFilePath = extras.getString("IMAGE_FILE");
                    String strOriginFilePath = extras.getString("ORIGIN_NAME");

                    boolean bInputRow = extras.getBoolean("INPUTROW_DIALOG");

                    File cameraImage = new File(strImageFilePath);
                    byte[] bsImageFile = null;
                    
                    if (strImageFilePath.equals("EMPTY_IMAGE")) {
                        bsImageFile = null;
                    } else {
                        bsImageFile = FileLib.getByteArray(cameraImage);
                    }

                    Scrollable scrollAtom = m_PictureAtom.getScrollAtom();

                    if (cameraImage.exists()) {
                        if(scrollAtom != null) {
                            if(scrollAtom instanceof ExtensionScrollAtom) {
                                if(bInputRow) {
                                    LinearLayout inputRowLayout = ((ExtensionScrollAtom)scrollAtom).getInputRowLayout();

                                    if(inputRowLayout == null) {
                                        return;
                                    }

                                    PictureofAtom reWnd = null;
                                    RelativeLayout rowContentLayout = (RelativeLayout) inputRowLayout.getChildAt(1);

                                    for(int i = 0; i < rowContentLayout.getChildCount(); i++) {
                                        View objRow = rowContentLayout.getChildAt(i);

                                        if(objRow instanceof PictureofAtom) {
                                            if(objRow.getTag().equals(m_PictureAtom.getVarName())) {
                                                reWnd = (PictureofAtom)objRow;
                                                break;
                                            }
                                        }
                                    }

                                    reWnd.setImage(bsImageFile, false);
                                    reWnd.setOriginPath(strOriginFilePath);
                                } else {
                                    PictureofAtom objControl = (PictureofAtom)scrollAtom.getAtomView(m_PictureAtom, scrollAtom.getSelectedRow());

                                    if(objControl != null) {
                                        objControl.setOriginPath(strOriginFilePath);
                                    }

                                    ((ExtensionScrollAtom) scrollAtom).setValue(scrollAtom.getSelectedRow(), m_PictureAtom.getVarName(), bsImageFile);
                                    ((ExtensionScrollAtom) scrollAtom).addImgUpdateRow(scrollAtom.getSelectedRow());
                                    ((ExtensionScrollAtom) scrollAtom).getControl().recyclerNotifyItem(scrollAtom.getSelectedRow());
                                }
                            } else {
                                PictureofAtom objControl = (PictureofAtom)scrollAtom.getAtomView(m_PictureAtom, scrollAtom.getSelectedRow());
                                objControl.setOriginPath(strOriginFilePath);
                                objControl.setImage(bsImageFile, false);
                            }
                        } else {
                            m_PictureAtom.setValue(bsImageFile);
                            m_PictureAtom.getControl().setOriginPath(strOriginFilePath);
                        }
                    } else {
                        if(bInputRow) {
                            LinearLayout inputRowLayout = ((ExtensionScrollAtom)scrollAtom).getInputRowLayout();

                            if(inputRowLayout == null) {
                                return;
                            }

                            ScanofAtom reWnd = null;
                            RelativeLayout rowContentLayout = (RelativeLayout) inputRowLayout.getChildAt(1);

                            for(int i = 0; i < rowContentLayout.getChildCount(); i++) {
                                View objRow = rowContentLayout.getChildAt(i);

                                if(objRow instanceof ScanofAtom) {
                                    if(objRow.getTag().equals(m_PictureAtom.getVarName())) {
                                        reWnd = (ScanofAtom)objRow;
                                        break;
                                    }
                                }
                            }

                            reWnd.setValue(null);
                        } else {
                            if(scrollAtom != null) {
                                if (scrollAtom instanceof ExtensionScrollAtom) {
                                    ((ExtensionScrollAtom) scrollAtom).setValue(scrollAtom.getSelectedRow(), m_PictureAtom.getVarName(), (byte[])null);
                                    ((ExtensionScrollAtom) scrollAtom).addImgUpdateRow(scrollAtom.getSelectedRow());
                                    ((ExtensionScrollAtom) scrollAtom).getControl().recyclerNotifyItem(scrollAtom.getSelectedRow());
                                }
                            }
                            m_PictureAtom.setValue((byte[])null);
                        }
                    }
                    
                    final String[] strValue = new String[] { "SCAN" };

                    if (m_PictureAtom != null) {
                        // Execute Async Value Change
                        getDocument().executeScriptAction(m_PictureAtom.getScriptIndex(), 98, strValue,  true);
                        
                        // Show Start Animation                        
                        m_PictureAtom.PlayAnimation(2100);                        
                    }
                    
                    // Execute Value Request
                    getDocument().executeScriptAction(-1, 96, strValue,  true);
                } else if (nRequestCode == 56) {
                    String strVariableName = extras.getString("SCAN_VAR");

                    VerbalITT verbalAtom = (VerbalITT)(m_objDocument.getAtomByVarName(strVariableName));
                    String strAudioFilePath = extras.getString("IMAGE_FILE");

                    File audioFile = new File(strAudioFilePath);
                    byte[] bsAudioFile = FileLib.getByteArray(audioFile);
                    
                    if (audioFile.exists()) {
                    	verbalAtom.setValue(bsAudioFile);
                    } else {
                    	verbalAtom.setValue((byte[])null);
                    }
                } else if (nRequestCode == 13){
                    String filePath = extras.getString("CAMERA_FILE");

                    if (!StringLib.isEmpty(filePath)) { // Camera Photo Path
                        signalEventProc(filePath, m_objDocument.getActivityEventInfo());
                    }
                } else if (nRequestCode == 18 && extras.getString("SELECT_PATH") != null
                        && extras.getString("SMART_VAR") != null) {
                    String strFilePath = extras.getString("SELECT_PATH");
                    String strVariableName = extras.getString("SMART_VAR");

                    SmartAttach zipAtom = (SmartAttach)(m_objDocument.getAtomByVarName(strVariableName));

                    zipAtom.setFilePath(strFilePath);
                } else if (nRequestCode == 31){
                    String strVariableName = extras.getString("SCAN_VAR");

                    WebIFrame webIframeAtom = (WebIFrame) (m_objDocument.getAtomByVarName(strVariableName));
                    String strImageFilePath = extras.getString("IMAGE_FILE");

                    File scanImage = new File(strImageFilePath);
                    byte[] bsImageFile = FileLib.getByteArray(scanImage);
                } else if (nRequestCode == 40) {
                    String strVariableName = extras.getString("PG_VAR");

                    PGAtom pgAtom = (PGAtom)(m_objDocument.getAtomByVarName(strVariableName));
                    String strResult = extras.getString("PG_RESULT");

                    if(pgAtom != null) {
                        pgAtom.setstrVarinfo(strResult);
                    }
                } else if (nRequestCode == 1003) {
                    int paymentResult = extras.getInt("PAYMENT_RESULT_FLAG");
                    String strResult = extras.getString("PAYMENT_INFO");
                    String strVariableName = extras.getString("KAKAOPAY_VAR");

                    KakaoPayAtom kakaoAtom = (KakaoPayAtom)(m_objDocument.getAtomByVarName(strVariableName));

                    if(kakaoAtom != null) {
                        kakaoAtom.setstrVarinfo(strResult, paymentResult);
                    }
                } else if (nRequestCode == 384) {
                    // Get Atom Var Name
                    String strAtomVarName = extras.getString("BLUETOOTH_VAR");
                    boolean isLeBluetooth = extras.getBoolean("ISLEBLUTOOTH", false);
                    BlueTooth bluetoothAtom = (BlueTooth)(m_objDocument.getAtomByVarName(strAtomVarName));
                    String strBtAddress = extras.getString(BluetoothState.EXTRA_DEVICE_ADDRESS);

                    if(isLeBluetooth){
                        String strDeviceName = extras.getString("devicename", "Unknown Device");
                        ((BLEofAtom)bluetoothAtom.getM_wndAtom()).connect(strDeviceName, strBtAddress);
                    } else {
                        bluetoothAtom.getM_wndAtom().getM_BlueToothSPP().connect(strBtAddress);
                    }
                    return;
                } else if (nRequestCode == 385) {
                    // Get Atom Var Name
                    String strAtomVarName = extras.getString("BLUETOOTH_VAR");

                    BlueTooth bluetoothAtom = (BlueTooth)(m_objDocument.getAtomByVarName(strAtomVarName));

                    Intent destintent = new Intent(bluetoothAtom.getDocument().getActivityCtx(), DeviceList.class);
                    String strDevice = bluetoothAtom.getAttrib().getProperVar();

                    if(bluetoothAtom.getAtomView() instanceof BLEofAtom) {
                        BlueToothAttrib objAttrb = (BlueToothAttrib)bluetoothAtom.getAttrib();
                        destintent.putExtra("BLUETOOTH_UUID", objAttrb.getStrBluetoothUUID());
                        destintent.putExtra("ISLEBLUTOOTH", true);
                    }

                    destintent.putExtra("BLUETOOTH_VAR", strDevice);

                    ((Activity)bluetoothAtom.getDocument().getActivityCtx())
                            .startActivityForResult(destintent, 384);
                } else if(nRequestCode == 30) {
                    // Get Atom Var Name
                    String strAtomVarName = extras.getString("MULTIMEDIA_VAR");

                    ArrayList<Uri> picUris = extras.getParcelableArrayList("EBOOKMULTIMEDIA_URI");
                    ArrayList<String> uriList = extras.getStringArrayList("MULTIMEDIA_FILE_PATH");

                    SmartMessengerofAtom msgAtom = (SmartMessengerofAtom)m_objDocument.getAtomByVarName(strAtomVarName).getAtomView();
                    msgAtom.setSendInputImage(picUris, uriList);
                }
            } else {
                if (nRequestCode == 16) {
                    Uri imageUri = data.getData();

                    if (imageUri != null) {
                        File imageFile = UriLib.convertImageUriToFile(imageUri, this);

                        if (imageFile != null) {
                            try {
                                signalEventProc(imageFile.getCanonicalPath(), m_objDocument.getActivityEventInfo());
                            } catch (IOException e) {
                                // The selected file is skipped when its path cannot be resolved
                            }
                        }
                    }
                } else if (nRequestCode == 15) {
                    File imageFile = UriLib.convertImageUriToFile(null, this);

                    if (imageFile != null) {
                        try {
                            signalEventProc(imageFile.getCanonicalPath(), m_objDocument.getActivityEventInfo());
                        } catch (IOException e) {
                            // The captured file is skipped when its path cannot be resolved
                        }
                    }
                } else if (nRequestCode == 60) {
                    Uri folderUri = data.getData();
                    DocumentFile tree = DocumentFile.fromTreeUri(this, folderUri);
                    grantUriPermission(getPackageName(), folderUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    getContentResolver().takePersistableUriPermission(folderUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Toast.makeText(this, String.format(StringRes.msg_permission_requier_access_success, tree.getName()), Toast.LENGTH_LONG).show();
                }
            }
        } else if (nRequestCode == 1001) {
            for(Atom atom : this.m_objDocument.getAtomByOrder()) {
                if(atom != null) {
                    if(atom.getClass() == LocAddr.class) {
                        atom.initAtom();
                    }
                }
            }
        }

        if (nRequestCode == 1002) {
            Bundle extras = data.getExtras();
            String strAtomVarName = extras.getString("atomVar");

            InAppBillingAtom iabAtom = (InAppBillingAtom) m_objDocument.getAtomByVarName(strAtomVarName);

            if(iabAtom == null){
                return ;
            }
            if (nResultCode == RESULT_OK) {
                String productId =  extras.getString("productId");
                String productTitle = extras.getString("productTitle");
                if (iabAtom != null) {
                    final String[] strValue = new String[]{productId};

                    if (-1 != iabAtom.getDocument().executeScriptAction(iabAtom.getScriptIndex(), 1517, strValue, true)) {
                        Log.i("InAppBillingAtom", "InAppBillingAtom EVS_A_PAYMENT_SUCESSED excuteScriptAction");
                    }
                }
            } else if (nResultCode == RESULT_CANCELED) {
                if (iabAtom != null) {
                    String reason = data.getStringExtra("reason");

                    if (reason != null)
                    {
                        String strReason = "";
                        final String[] strValue;
                        if (reason.equals("User Canceled"))
                            strReason = getString(R.string.in_app_billing_user_cancled);
                        else
                            strReason = getString(R.string.in_app_billing_no_item);

                        strValue = new String[]{strReason};

                        if (-1 != iabAtom.getDocument().executeScriptAction(iabAtom.getScriptIndex(), 1518, strValue, true))
                            Log.e("InAppBillingAtom", "InAppBillingAtom EVS_A_PAYMENT_FAILED excuteScriptAction : " + reason);
                    } else {
                        final String[] strReason = new String[]{"사용자취소"};

                        if (-1 != iabAtom.getDocument().executeScriptAction(iabAtom.getScriptIndex(), 1518, strReason, true))
                            Log.e("InAppBillingAtom", "InAppBillingAtom EVS_A_PAYMENT_FAILED excuteScriptAction");
                    }
                }
            } else {
                String strReason = "";
                if (nResultCode == 1) {
                    strReason = "사용자 취소";
                } else { //기타
                    strReason = "기타이유";
                }
                if (iabAtom != null) {
                    final String[] strValue = new String[]{strReason};

                    if (-1 != iabAtom.getDocument().executeScriptAction(iabAtom.getScriptIndex(), 1518, strValue, true))
                        Log.e("InAppBillingAtom", "InAppBillingAtom EVS_A_PAYMENT_FAILED excuteScriptAction");
                }
            }
        }

        if (nRequestCode == 1004
                || nRequestCode == 1005
                || nRequestCode == 1006
                || nRequestCode == 1007) {
            if (nResultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                String strAtomVarName = extras.getString("MULTIMEDIA_VAR");
                Uri pictureUri = extras.getParcelable("MULTIMEDIA_URI");
                int nScrollPos = extras.getInt("MULTIMEDIA_SCROLL_POS");
                boolean bInputRowDialog = extras.getBoolean("INPUTROW_DIALOG");
                Atom atom = m_objDocument.getAtomByVarName(strAtomVarName);
                boolean bEbookMultiMedia = (atom instanceof EBookMultiMedia);
                ArrayList<Uri> picUris = extras.getParcelableArrayList("EBOOKMULTIMEDIA_URI");
                ArrayList<String> picUrisPath = extras.getStringArrayList("MULTIMEDIA_FILE_NAME");

                if (bEbookMultiMedia && nRequestCode == 1007) {
                    // Get Atom Var Name
                    EBookMultiMedia ebookMultimedia = (EBookMultiMedia) atom;

                    ebookMultimedia.setGalleryPicThumbnail(picUris);
                } else {
                    if (atom instanceof MultiMediaAtom) {
                        MultiMediaAtom multiMediaAtom = (MultiMediaAtom) atom;

                        multiMediaAtom.setGalleryPicMedia(pictureUri);
                    } else if (bEbookMultiMedia) {
                        EBookMultiMedia multiMediaAtom = (EBookMultiMedia) atom;

                        multiMediaAtom.setGalleryPicMedia(picUris, picUrisPath, nScrollPos, bInputRowDialog);
                    }
                }
            }
        }

        if (nRequestCode == 1008) {
            if (data == null) {
                final String[] strReason = new String[]{"결제실패"};
                PGAtom pgAtom=null;

                for (Atom mainAtom : getDocument().getAtomByOrder()) {
                    if (pgAtom == null) {
                        if(mainAtom instanceof PGAtom) {
                            pgAtom = (PGAtom) mainAtom;
                           break;
                        }
                      }
                  }

                if (pgAtom != null && -1 != getDocument().executeScriptAction(pgAtom.getScriptIndex(), 1518, strReason, true)) {
                    Log.e("InAppBillingAtom", "InAppBillingAtom EVS_A_PAYMENT_FAILED excuteScriptAction");
                }else{
                    Log.e("InAppBillingAtom", "No PGATOM and InAppBillingAtom EVS_A_PAYMENT_FAILED excuteScriptAction");
                }

                return;
            }

            Bundle result = null;
            if(data != null)
                result = data.getExtras();

            if (result != null && !result.getString("strOID","").equals("")) {
                String strOID = result.getString("strOID");
                String url= "http://www.payreturn.example/ups/sys/Inicis/InipayMobile/mx_rreturn.jsp?P_OID="+strOID+"&vpresult=00";

                Intent i = new Intent(getApplicationContext(), PGActivity.class); // next view
                i.putExtra("P_GOODS", result.getString("P_GOODS"));
                i.putExtra("P_PLATFORM", "android");
                i.putExtra("P_MOBILE", result.getString("P_MOBILE"));
                i.putExtra("projectname", result.getString("projectname"));
                i.putExtra("productID", result.getString("P_GOODS"));


                i.putExtra("strOID", strOID);
                i.putExtra("URL", url);
                startActivityForResult(i, 1008);

            }else {
                if (result != null) {
                    boolean isSuccess = result.getBoolean("result", false);
                    String reason = result.getString("reason");
                    String productId = result.getString("productID");
                    String strProjectName = result.getString("projectname");
                    Atom billAtom = null;

                    if(strProjectName==null) {
                        for (Atom mainAtom : getDocument().getAtomByOrder()) {
                            if (billAtom == null) {
                                if (mainAtom instanceof PGAtom) {
                                    billAtom = (PGAtom) mainAtom;
                                    break;
                                }
                            }
                        }
                    }else{
                        billAtom = m_objDocument.getAtomByVarName(strProjectName);
                    }

                    if (billAtom == null) {
                        Log.e(MapModelActivity.class.getSimpleName(), "CannotFind PGAtom in Form");
                        return;
                    }

                    if (isSuccess && reason.equals("결제성공")) {
                        final String[] strValue = new String[]{productId};

                        if (-1 != billAtom.getDocument().executeScriptAction(billAtom.getScriptIndex(), 1517, strValue, true)) {
                            Log.i("InAppBillingAtom", "InAppBillingAtom EVS_A_PAYMENT_SUCESSED excuteScriptAction");
                        }
                    } else if (!isSuccess&reason.equals("결제실패")) {
                        final String[] strReason = new String[]{"결제실패"};

                        if (-1 != billAtom.getDocument().executeScriptAction(billAtom.getScriptIndex(), 1518, strReason, true)) {
                            Log.e("InAppBillingAtom", "InAppBillingAtom PAYMENT_FAILED ");
                        }
                    } else if (!isSuccess&reason.equals("사용자취소")) {
                        final String[] strReason = new String[]{"사용자취소"};

                        if (-1 != billAtom.getDocument().executeScriptAction(billAtom.getScriptIndex(), 1518, strReason, true)) {
                            Log.e("InAppBillingAtom", "InAppBillingAtom User Cancel");
                        }
                    } else {
                        final String[] strReason = new String[]{"내부문제발생"};

                        if (-1 != billAtom.getDocument().executeScriptAction(billAtom.getScriptIndex(), 1518, strReason, true)) {
                            Log.e("InAppBillingAtom", "InAppBillingAtom Inner App problem");
                        }
                    }
                }

            }
        }

        if (nRequestCode == 62) {
            SharedPreferences pref = getSharedPreferences("CFuncServer", 0);
            String strProc1 = pref.getString("funcyes", null);
            String strProc2 = pref.getString("funcno", null);

            if (RESULT_OK == nResultCode) {
                Uri uri = data.getData();

                grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                if (strProc1 != null) {                    
                    try {
                    	m_objDocument.getScriptServer().getFormExe().setExecute();
                        m_objDocument.callMsgHandler(strProc1, null, new CSymbol());
                    } catch(PQScriptException ex) {
                    	ex.printStackTrace();
                    	Log.e("MapModelActivity", "Error on Sending Result command in onActivityResult");
                    }
                }
            } else {
            	Log.e("MapModel", "strProc2 : " + strProc2);
            	
            	if(strProc2 != null) {
            		try {
            			m_objDocument.getScriptServer().getFormExe().setExecute();
						m_objDocument.callMsgHandler(strProc2, null, new CSymbol());
					} catch (PQScriptException e) {
						Log.e("MapModelActivity", "Error on Sending Result command in onActivityResult");
					}
            	}
            }
        }

        if (nRequestCode == 10000) {
            if (null == uploadMessage) {
                return;
            }

            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(nResultCode, data));
            if(data != null) {
                File selectFile = UriLib.convertImageUriToFile_aboveKitkat(data.getData(), this);
                if (selectFile != null) {
                    String fileName = selectFile.getName();
                    Atom objAtom = m_objDocument.getAtomByVarName(uploadWebstring);
                    if (objAtom != null && objAtom instanceof WebIFrame) {
                        String folderName = m_objDocument.getEnvironmentInfo().getServerAddress() + "/ups/UploadSimple.do?";
                        folderName = folderName + "fileName=" + fileName + "&";
                        folderName = folderName + "Kind=1";

                        FileService objFileService = new FileService(m_objDocument);
                        String bsResult = objFileService.handleStream(null, objFileService.executeHttpFileAction(folderName, fileName, selectFile));

                        if (bsResult != null && bsResult.equalsIgnoreCase("y")) {
                            String strServerUrl = m_objDocument.getEnvironmentInfo().getServerAddress() + "/ups/Download.do?";
                            strServerUrl = strServerUrl + "ServiceName=WebPictureAtom&FileName=" + fileName;
                            ((WebIFrame) objAtom).getControl().setAndroidWebURL(strServerUrl);
                        }
                    }else if(objAtom != null && objAtom instanceof WebDHtmlEdit){
                        String strFilePath = selectFile.getPath();
                        WebDHtmlEditofAtom webAtom = (WebDHtmlEditofAtom)objAtom.getAtomView();
                        int filesize = TypeX.toInt(selectFile.length());
                        if(webAtom.isEnableCheckAttachFile(filesize))
                            webAtom.setAndroidWebURL(strFilePath);

                    }
                }

                uploadMessage = null;
                uploadWebstring = null;
            }
        }
    }
}
