/*
 * Routes the app at launch. On API 23 and later it checks the runtime permissions the app needs,
 * then opens MenuFileActivity when all are granted or PermissionActivity when any is missing.
 * Below API 23 it goes straight to MenuFileActivity. The permission set depends on the
 * licensephonenumber string resource and the API level. Every branch finishes this activity after
 * starting the next screen.
 */
package com.bralador.pqandroid.menu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import com.bralador.pqandroid.R;

public class PermissionStartActivity extends Activity {

    ImageView permissionBtn;
    /**
     * Set to the current instance in onCreate; being static, it keeps that reference until a later
     * onCreate replaces it.
     */
    private static Activity permissionStartActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_start);

        permissionStartActivity = this;

        // Routing runs right after the layout is set, so this screen is only visible until the
        // next activity starts.
        startIntent();
    }

    public void startIntent(){
        // Runtime permissions and checkSelfPermission exist only from API 23, which is why
        // isPermissionGranted is called only inside this branch.
        if (Build.VERSION.SDK_INT >= 23) {
            if (isPermissionGranted()) {
                Intent intent = new Intent(this, MenuFileActivity.class);
                startActivity(intent);

                // finish() removes this screen from the back stack, so Back does not return to it.
                finish();
            }
            else{
                Intent intent = new Intent(this, PermissionActivity.class);
                startActivity(intent);

                finish();
            }

        }
        else {
            Intent intent = new Intent(this, MenuFileActivity.class);
            startActivity(intent);

            finish();
        }
    }

    public boolean isPermissionGranted() {
        String[] PERMISSIONS = new String[0];

        String strLicensePhoneNumber = getResources().getString(R.string.licensephonenumber);

        // The phone permission is required when the resource is empty, still holds the placeholder
        // text, or is "true"; any other value leaves it out.
        boolean bIsLicensePhoneNumber =
                (strLicensePhoneNumber.isEmpty() || strLicensePhoneNumber.equals("_license_phone_number_") || strLicensePhoneNumber.equals("true"));

        if (bIsLicensePhoneNumber)
        {
            // API 30 and later require READ_PHONE_NUMBERS; earlier levels require READ_PHONE_STATE
            // instead.
            if (android.os.Build.VERSION.SDK_INT >= 30)
                PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            else
                PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        else
        {
            if (android.os.Build.VERSION.SDK_INT >= 30)
                PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            else
                PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }


        boolean hasPermission = true;

        // Every permission is checked without stopping early; one denied entry makes the result
        // false, e.g. phone granted but storage denied gives false.
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                hasPermission = false;
        }
        return hasPermission;
    }

}
