/*
 * Turns an integer permission type into a set of Android runtime permissions, checks whether all
 * of them are granted, and asks the user for them if not. The methods share three static fields:
 * permissionArray holds the last set chosen, mContext is the activity used for checks, and
 * isPermissionRequesting guards the request step. SetPermmissionArray has to run before
 * requestPermission, because the request sends whatever permissionArray holds. GetPermission keeps
 * that order: it checks, then sets the array, then requests. The grant result is not returned
 * here; it goes to the activity's permission callback.
 */
package com.bralador.pqbos.library;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqbos.topatom.control.signal.ImageViewActivity;

public class PermissionLib {
    /**
     * Replaced on every GetPermission and CheckPermission call by the current activity context
     * from ContextApplication, and CheckPermission runs checkSelfPermission against it.
     */
    public static Context mContext;
    /**
     * Shared by all callers. The set written by the last SetPermmissionArray call is the one
     * requestPermission sends, and the field stays null until a handled type is set.
     */
    public static String [] permissionArray;

	/**
	 * Type codes taken by GetPermission, CheckPermission and SetPermmissionArray; each value from
	 * 1 to 10 has its own case in SetPermmissionArray.
	 */
	public static final int CAMERA_PERMISSION = 1;
	public static final int LOCATION_PERMISSION = 2;
	public static final int PHONE_PERMISSION = 3;
	public static final int SMS_PERMISSION = 4;
	public static final int MICROPHONE_PERMISSION = 5;

	public static final int ACCOUNT_PERMISSION = 6;
	public static final int READ_CONTACTS = 7;
	public static final int WRITE_CONTACTS = 8;
    public static final int CAMERA_LOCATION = 9;
    public static final int BLE = 10;

    /**
     * The same request code is used for every type, so the activity's result callback gets 1000
     * for all of them.
     */
    public static int sRequestCode = 1000 ;

    /**
     * Set once a request is sent so that the send is skipped while it is true; requestPermission
     * clears it again before returning.
     */
    public static boolean isPermissionRequesting	= false ;

    /**
     * Asks only when the check fails. For example, CAMERA_PERMISSION on API 30 with the camera
     * denied makes CheckPermission return false, so permissionArray becomes {CAMERA} and the
     * request goes out through context.
     */
    public static void GetPermission(int permissionType, Context context){
			Log.d("GetPermission()", "PermissionType : " + permissionType + " OS_Version : " + Build.VERSION.SDK_INT);
            mContext = ContextApplication.getInstance().getActivityContext();

            // The check has already set permissionArray for this type, so the next line writes the
            // same set again.
            if(CheckPermission(permissionType, null) == false) {
                SetPermmissionArray(permissionType);
                requestPermission(context);
            }
    }

    /**
     * The context argument is not read; the check uses mContext. Every entry is checked and logged
     * without stopping early, and a single denial makes the result false: LOCATION_PERMISSION with
     * fine location granted but coarse location denied returns false.
     */
    public static boolean CheckPermission(int permissionType, Context context){
        boolean bResult = true;
        mContext = ContextApplication.getInstance().getActivityContext();
        // Below Android 6.0 (M), permissions are granted at install, so this returns true without
        // touching permissionArray.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }
        else{
            SetPermmissionArray(permissionType);
            // A type with no case in the switch leaves permissionArray as it was. The check then
            // runs against the previous type's set, or throws if no set was ever assigned.
            for(String permissionName : permissionArray){
                Log.d("CheckPermission()", "PermissionType : " + permissionType + " PermissionName : " + permissionName + " isGranted : " + mContext.checkSelfPermission(permissionName));
                if(mContext.checkSelfPermission(permissionName) != PackageManager.PERMISSION_GRANTED){
                    bResult = false;
                }
            }
        }
        Log.d("CheckPermission()", "return : " + bResult);
        return bResult;
    }

    /**
     * Maps a permission type constant to the array of manifest permissions. An unknown type
     * leaves the array unchanged.
     */
    public static void SetPermmissionArray(int permisstionType){
        switch (permisstionType){
			case CAMERA_PERMISSION:
                permissionArray = new String[]{
                        Manifest.permission.CAMERA
                };
				break;
            case  LOCATION_PERMISSION:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    permissionArray = new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                    };
                }
                else{
                    permissionArray = new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                    };
                }
                break;
            case PHONE_PERMISSION:
                // From Android 11 (R), the phone set asks for READ_PHONE_NUMBERS in place of
                // READ_PHONE_STATE; CALL_PHONE is in both.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                    permissionArray = new String[]{
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_PHONE_NUMBERS,
                    };
                }
                else{
                    permissionArray = new String[]{
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_PHONE_STATE,
                    };
                }
                break;

            case SMS_PERMISSION:
                permissionArray = new String[]{
                        Manifest.permission.SEND_SMS,
                        Manifest.permission.RECEIVE_SMS
                };
                break;

            case MICROPHONE_PERMISSION:
                permissionArray = new String[]{
                        Manifest.permission.RECORD_AUDIO
                };

                break;
            case ACCOUNT_PERMISSION:
                permissionArray = new String[]{
                        Manifest.permission.GET_ACCOUNTS
                };
                break;
            // READ_CONTACTS also takes WRITE_CONTACTS, so its check passes only when both are
            // granted.
            case READ_CONTACTS:
                permissionArray = new String[]{
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS
                };
                break;
            case WRITE_CONTACTS:
                permissionArray = new String[]{
                        Manifest.permission.WRITE_CONTACTS
                };
                break;
            // Camera plus the same three location permissions as LOCATION_PERMISSION, so a single
            // request covers both.
            case CAMERA_LOCATION:
                permissionArray = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                };
                break;
            case BLE:
                // Background location is only added on Android 10 (Q), where it is a separate
                // permission that may be asked with the others. From Android 11 (R) on, asking it
                // together with foreground location makes the system ignore the whole request.
                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.Q){
                    permissionArray = new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    };
                }
                else{
                    permissionArray = new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                    };
                }
                break;
        }
    }

    /**
     * Returns true only when the set is empty and there is nothing to ask. Otherwise it returns
     * false, also below Android 6.0, and the outcome arrives later under sRequestCode.
     * permissionArray must be set first, or reading its length throws.
     */
    public static boolean requestPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(permissionArray.length <= 0) {
                isPermissionRequesting = false ;
                return true;
            }
            if (!isPermissionRequesting) {
                // The given context is used as the requesting activity only when it is an
                // ImageViewActivity. Any other context is replaced by the application's current
                // activity context, which must be an Activity for the cast to hold.
                if(context instanceof ImageViewActivity){
                    ActivityCompat.requestPermissions((Activity) context, permissionArray, sRequestCode);
                }
                else{
                    ActivityCompat.requestPermissions((Activity) ContextApplication.getInstance().getActivityContext(), permissionArray, sRequestCode);
                }
                isPermissionRequesting = true;
            }
        }
        isPermissionRequesting = false;
        return false;
    }
}
