/*
 * Runs as a started, not bound, Android service that keeps a notification in the status bar and
 * feeds step-sensor events to a sensor manager. On creation it fetches the script server
 * registered as "_@Service_" and sends it a service-start event. On destruction it sends a
 * service-stop event and kills all of that server's timers. onStartCommand reads an int "msg"
 * extra: 0 and 1 post the foreground notification with different tap actions, 2 creates and
 * registers a step-detector sensor, and 3 locks and unregisters it. Sensor events reach the
 * manager only after command 2 has created it.
 */
package com.bralador.pqbos.service;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.bralador.pqandroid.IntentReceiver;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.menu.MenuFileActivity;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqandroid.sensor.BaseSensorManager;
import com.bralador.pqandroid.sensor.ModelSensor;
import com.bralador.pqandroid.sensor.SensorStatus;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.script.server.CFuncServer;
import com.bralador.pqbos.script.server.CScriptServer;
import com.bralador.pqcore.define.EVS_TYPE;

/**
 *
 * 알림바 표시 및 스텝 센서를 처리하는 포그라운드 서비스
 */
public class ForegroundService extends Service implements SensorEventListener{
    /** Constants */
    public final static int SERVICE_ACTIVITY_DESTROY = 0;
    /**
     * Command codes read from the "msg" intent extra. 0 is also the fallback when there is no
     * intent or no extra.
     */
    public final static int SERVICE_START = 1;
    public final static int SERVICE_SENSOR_START = 2;
    public final static int SERVICE_SENSOR_STOP = 3;

    /** members */
    public CScriptServer	s_objServiceScriptServer;
    private NotificationManager m_NotificationManager;
    /**
     * Created on each SENSOR_START command and null before the first one, so SENSOR_STOP checks it
     * for null.
     */
    private BaseSensorManager m_objSensorManager;

    /** onCreate */
    @Override
    public void onCreate() {
        super.onCreate();
        // The service talks to a script server fetched by its name, "_@Service_". That server
        // receives the lifecycle events and owns the timers cleared in onDestroy.
        s_objServiceScriptServer = CScriptApp.getScriptServer("_@Service_");
        m_NotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            // 서비스 시작 이벤트 전달
            s_objServiceScriptServer.callMsgHandler("IM" + EVS_TYPE.EVS_S_SERVICESTART, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Service가 실행될때 */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 호출할 함수 구분값
        int inputValue = (intent != null) ? intent.getIntExtra("msg", SERVICE_ACTIVITY_DESTROY) : SERVICE_ACTIVITY_DESTROY;
        // The default sensor interval, used when the SENSOR_START intent carries no "diffTime"
        // extra.
        long lSensorDiffTime = 100L;
        Intent resultIntent;
        PendingIntent pendingIntent = null;
        // The fallback channel id. It is replaced by the project name only when the shared context
        // is a MapModelActivity; otherwise the cast or call throws, the exception is swallowed,
        // and this value stays.
        String CHANNEL_ID = "FORE_SERVICE";
        try {
            MapModelActivity objAct = (MapModelActivity)CFuncServer.s_Context;
            CHANNEL_ID = objAct.getEnvironmentInfo().getProjectName();
        }catch (Exception e)
        {

        }

        switch (inputValue)
        {
            // Also taken when the system restarts the service with a null intent, because
            // inputValue then falls back to 0.
            case SERVICE_ACTIVITY_DESTROY:
                // 액티비티 화면이 없을 경우 ( destory 호출됨 )
                if(!MenuFileActivity.s_bInit)
                {
                    // 현재 배포된 QPB의 메인 액티비티를 실행한다.
                    String PackageName = getPackageName();
                    // Builds a launcher intent for this app so that tapping the notification
                    // reopens its main activity; NEW_TASK is added because the activity is started
                    // from outside an activity.
                    resultIntent = getPackageManager().getLaunchIntentForPackage(PackageName);
                    resultIntent.setAction(Intent.ACTION_MAIN);
                    resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Reached only when MenuFileActivity.s_bInit is false; otherwise pendingIntent
                    // stays null and the notification has no tap action. FLAG_CANCEL_CURRENT
                    // cancels any earlier pending intent with request code 1 before making this
                    // one.
                    pendingIntent = PendingIntent.getActivity(this, 1, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                }
                // 알림 채널 생성
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Channels exist only on Android O and later, where a notification needs one.
                    // Creating a channel that already exists again does not add a second one.
                    NotificationChannel serviceChannel = new NotificationChannel(
                            CHANNEL_ID,
                            CHANNEL_ID,
                            NotificationManager.IMPORTANCE_DEFAULT
                    );
                    m_NotificationManager.createNotificationChannel(serviceChannel);
                }
                // 알림바에 서비스 실행 문구 등록
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                        .setSmallIcon(R.drawable.icon)
                        .setContentIntent(pendingIntent)
                        .setContentText("서비스 기능이 실행중입니다");

                // Both notification commands use id 1, so a later command replaces the
                // notification that is showing rather than adding another.
                startForeground(1,builder.build());

                break;

            case SERVICE_START :
                // Here a tap sends a broadcast to IntentReceiver with the extra EVENT="서비스"
                // instead of opening an activity.
                resultIntent = new Intent(this, IntentReceiver.class);
                resultIntent.putExtra("EVENT", "서비스");
                pendingIntent = PendingIntent.getBroadcast(this, 1, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                // 알림 채널 생성
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel serviceChannel = new NotificationChannel(
                            CHANNEL_ID,
                            CHANNEL_ID,
                            NotificationManager.IMPORTANCE_DEFAULT
                    );
                    m_NotificationManager.createNotificationChannel(serviceChannel);
                }
                // 알림바에 서비스 실행 문구 등록
                builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                        .setSmallIcon(R.drawable.icon)
                        .setContentIntent(pendingIntent)
                        .setContentText("서비스 기능이 실행중입니다");

                startForeground(1,builder.build());

                break;

            // This case dereferences intent directly, which works because code 2 can come only
            // from an intent's extra.
            case SERVICE_SENSOR_START :
                // 전달받은 데이터시간 설정 ( stepDetector 는 없음 )
                lSensorDiffTime = intent.getLongExtra("diffTime", lSensorDiffTime);

                // SensorManager 생성
                Activity objAct = (Activity)CFuncServer.s_Context;
                // The sensor manager is built on the shared context cast to an Activity, replacing
                // any manager made by an earlier start command.
                m_objSensorManager = new ModelSensor(objAct);

                // SensorManager 설정
                m_objSensorManager.setSensorManager(lSensorDiffTime);
                // 스템 퍼미션을 오픈한다.
                m_objSensorManager.openStepPermission();

                // Registers this service as the listener, so sensor events arrive in
                // onSensorChanged and are passed on to the manager.
                m_objSensorManager.registerServiceStepDetectorListener(this, true);

                break;

            // The sensor is locked first, then the listener is unregistered, but only if a start
            // command has created a manager.
            case SERVICE_SENSOR_STOP :
                // 센서 중지
                SensorStatus.setSensorLock();
                if(m_objSensorManager != null)
                {
                    m_objSensorManager.registerServiceStepDetectorListener(this, false);
                }
                break;
        }
        // Service's default return value asks the system to recreate the service after it is
        // killed, and that restart is why a null intent is handled above.
        return super.onStartCommand(intent, flags, startId);
    }


    /** Service가 종료될때 */
    @Override
    public void onDestroy() {
        try {
            // 서비스 종료 이벤트 전달 후 타이머 전체 해제
            s_objServiceScriptServer.callMsgHandler("IM" + EVS_TYPE.EVS_S_SERVICESTOP, null, null);
            // Runs after the stop event has been delivered, so the script's stop handler can still
            // run before its timers are cleared.
            s_objServiceScriptServer.ScriptKillTimerAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is used only through start
        // commands.
        return null;
    }

    /** 센서값을 전달받는다 */
    public void onSensorChanged(SensorEvent event)
    {
        // Delegates every event to the manager made by SENSOR_START.
        m_objSensorManager.onSensorChanged(event);
    }
    /** 센서 정확도가 변경될때 */
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

}
