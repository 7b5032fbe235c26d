package com.bralador.pqandroid.model.gmap;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.ValueCallback;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.sensor.ModelSensor;
import com.bralador.pqandroid.sensor.OrientationManager;
import com.bralador.pqandroid.sensor.SensorStatus;
import com.bralador.pqbos.environment.EnvironmentInfo;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.service.ForegroundService;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.nfc.NFCServiceManager;
import com.bralador.pqcore.library.TypeX;

public class MapModelActivity extends MapBaseActivity implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener,
        SensorEventListener,
        OrientationManager.OrientationChangeListener {

    private LightJDoc m_objDocument = null;
    private EnvironmentInfo m_objEnvironmentInfo = null;
    private ModelSensor m_objSensorManager = null;

    private int[] m_arFormAnimation = null; // form animation

    private NfcAdapter mNfcAdapter = null;

    private NFCServiceManager mNFCServiceManager = null;

    private ValueCallback<Uri> mUploadMessage = null;
    public ValueCallback<Uri[]> uploadMessage = null;
    private String uploadWebstring = null;

    protected void enableSensorManager(String strTime) {
        // strTime is converted with TypeX.toLong and passed to setSensorManager before the step
        // permission is opened and the detector listener is registered.
        long nTime = TypeX.toLong(strTime);
        m_objSensorManager.setSensorManager(nTime);

        m_objSensorManager.openStepPermission();
        m_objSensorManager.registerStepDetectorListener(true);
        // Unlocking comes last, so the sensor state is only marked open after the listeners are in
        // place.
        SensorStatus.setSensorUnlock();
    }

    protected void disableSensorManager() {
        // The sensor state is locked before the listeners are removed. This is the reverse of
        // enableSensorManager, which unlocks only after registering.
        SensorStatus.setSensorLock();
        // The step detector is unregistered only when a step sensor exists.
        m_objSensorManager.registerSensorListener(false);
        if (m_objSensorManager.isStepSensor())
            m_objSensorManager.registerStepDetectorListener(false);

        // Notify the running foreground service
        if (null == CScriptApp.getScriptServer("_@Service_")) return;
        if (isServiceRunning()) {
            Intent intent = new Intent(this, ForegroundService.class);
            intent.putExtra("msg", 3);
            startService(intent);
        }
    }

    public void nfcEvnetlistener(ModelEvent objEvent) {
        // The manager is created once, on the first NFC event, and needs m_objDocument to be set
        // by then.
        if (mNFCServiceManager == null) {
            mNFCServiceManager = new NFCServiceManager(this, this, m_objDocument.getProjectName());
        }

        // The adapter is fetched again on every event. Event types other than the two NFC init
        // types are ignored.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
        switch (objEvent.getEventType()) {
            case NFC_NDEFPUSH_INIT:
                mNFCServiceManager.initNfcPushMessage(objEvent.getArgument(0));
                break;
            case NFC_ANDROIDBEAM_INIT:
                mNFCServiceManager.initAndroidBeamService(objEvent.getArgument(0));
                break;
        }
    }

    public EnvironmentInfo getEnvironmentInfo() {
        return m_objEnvironmentInfo;
    }

    public void setmUploadMessage(ValueCallback<Uri> uploadMessage)
    {
        mUploadMessage = uploadMessage;
    }

    /**
     * The web string is stored together with the multi-file callback. The single-Uri callback is
     * kept separately through setmUploadMessage.
     */
    public void setUploadMessage(ValueCallback<Uri[]> uploadMessage, String webString)
    {
        uploadWebstring = webString;
        this.uploadMessage = uploadMessage;
    }

    public ValueCallback<Uri> getmUploadMessage(){return mUploadMessage;}
    public ValueCallback<Uri[]> getUploadMessage(){return uploadMessage;}

    public void getFormAnimations() {

        // Always starts with four zeros, so callers get a valid array even when there is no
        // document or the stored value is negative.
        m_arFormAnimation = new int[] { 0, 0, 0, 0 };
        if (null == m_objDocument) return;

        long nFormAnimation = m_objDocument.getFrameAttrib().getFormAnimation();

        // A negative form animation value means none is set, and the zero array is kept.
        if (0 > nFormAnimation) {
            return;
        }

        m_arFormAnimation = getFormAnimation(nFormAnimation);
    }

    //-----------------------------------------------------------------------------------
    // Service is running
    //-----------------------------------------------------------------------------------
    public Boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        // The scan matches on the class name only, across every running service the system
        // reports.
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (ForegroundService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /************************************************************************************
     *
     * Hide bottom navigation bar
     *
     ***********************************************************************************/
    public void setNaviVisibility(){
        View decorView = getWindow().getDecorView();

        // m_objDocument must be non-null; unlike getFormAnimations, this method does not guard
        // against a null document.
        if (m_objDocument.getFrameAttrib().isNoUseInfoBar() && null != decorView) {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R)
            {
                getWindow().getInsetsController().hide(WindowInsets.Type.systemBars());
            }
            else {
                // Below API 30 the existing flags are OR-ed in, so flags set elsewhere on the
                // decor view stay set while the bars are hidden.
                decorView.setSystemUiVisibility(
                        decorView.getSystemUiVisibility()
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN  // hide status bar
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION    // hide nav bar
                                | View.SYSTEM_UI_FLAG_IMMERSIVE   // keep hidden although touch; show transient then
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }

        } else {
            if (null != decorView) {
                // This branch replaces all flags, so only the navigation bar is hidden and the
                // status bar stays visible. It also runs when the info bar is off but the decor
                // view is null, where it does nothing.
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    /**
    *************************************************************************************
    * Restore the default system UI visibility
    *************************************************************************************
    */
    private void setRestoreUiVisibility() {
        View decorView = getWindow().getDecorView();

        // Nothing is restored unless the frame asks to hide system navigation. m_objDocument must
        // be non-null here, because it is dereferenced without a check.
        if (m_objDocument.getFrameAttrib().isHiddenSystemNaviagtion() && null != decorView) {
            if (m_objDocument.getFrameAttrib().isNoUseInfoBar()) {


                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    getWindow().getInsetsController().show(WindowInsets.Type.systemBars());

                } else {

                    // Clears only the five flags that setNaviVisibility sets for the no-info-bar
                    // case and keeps any other bits. setNaviVisibility then runs right after and
                    // applies the current rules again.
                    decorView.setSystemUiVisibility(
                            decorView.getSystemUiVisibility()
                                    & ~View.SYSTEM_UI_FLAG_LOW_PROFILE
                                    & ~View.SYSTEM_UI_FLAG_FULLSCREEN
                                    & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    & ~View.SYSTEM_UI_FLAG_IMMERSIVE
                                    & ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
                setNaviVisibility();

            } else {
                // Resets every flag to zero before setNaviVisibility rebuilds them, so no stale
                // immersive or fullscreen bits survive.
                decorView.setSystemUiVisibility(0);
                setNaviVisibility();
            }
        }
    }

    /*****************************************************************************************************
     * Get Exit Animation ID
     *****************************************************************************************************/
    private int getExitAnimation(int nDur, int nAnim) {

        // Stays 0 when nDur is outside 0..2 or nAnim is outside 2..8, so callers get 0 and no exit
        // animation. For example, nDur 1 with nAnim 4 gives form_slide_left_out_fast.
        int nResId = 0;

        // nDur selects the speed variant: 0 is normal, 1 is fast and 2 is slow.
        if (0 == nDur) {
            switch (nAnim) {
                case 2: nResId = R.anim.form_fade_out;
                    break;
                case 3: nResId = R.anim.form_zoom_exit;
                    break;
                case 4: nResId = R.anim.form_slide_left_out;
                    break;
                case 5: nResId = R.anim.form_slide_right_out;
                    break;
                case 6: nResId = R.anim.form_push_up_out;
                    break;
                case 7: nResId = R.anim.form_push_down_out;
                    break;
                case 8: nResId = R.anim.form_rotate_out;
                    break;
            }
        } else if (1 == nDur) {
            switch (nAnim) {
                case 2: nResId = R.anim.form_fade_out_fast;
                    break;
                case 3: nResId = R.anim.form_zoom_exit_fast;
                    break;
                case 4: nResId = R.anim.form_slide_left_out_fast;
                    break;
                case 5: nResId = R.anim.form_slide_right_out_fast;
                    break;
                case 6: nResId = R.anim.form_push_up_out_fast;
                    break;
                case 7: nResId = R.anim.form_push_down_out_fast;
                    break;
                case 8: nResId = R.anim.form_rotate_out_fast;
                    break;
            }
        } else if (2 == nDur) {
            switch (nAnim) {
                case 2: nResId = R.anim.form_fade_out_slow;
                    break;
                case 3: nResId = R.anim.form_zoom_exit_slow;
                    break;
                case 4: nResId = R.anim.form_slide_left_out_slow;
                    break;
                case 5: nResId = R.anim.form_slide_right_out_slow;
                    break;
                case 6: nResId = R.anim.form_push_up_out_slow;
                    break;
                case 7: nResId = R.anim.form_push_down_out_slow;
                    break;
                case 8: nResId = R.anim.form_rotate_out_slow;
                    break;
            }
        }

        return nResId;
    }

    /***********************************************************************************
     * GestureDetector.OnDoubleTapListener
     ***********************************************************************************/
    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        // Returning false leaves double-tap sub-events unconsumed.
        return false;
    }

    /***********************************************************************************
     * GestureDetector.OnGestureListener
     ***********************************************************************************/
    @Override
    public void onShowPress(MotionEvent event) {}

    /**************************************************************************************
     * UncaughtException Handler
     * Logs the stack trace, then forces the engine to exit
     **************************************************************************************/
    class UncaughtExceptionHandlerApplication implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // The stack trace is logged before the engine is forced to exit, so it is recorded
            // even though the app does not recover.
            Log.e("UncaughtExceptHandler", getStackTrace(e));
            forceEngineExit();
        }
    } //end UncaughtExceptionHandler Application class
}
