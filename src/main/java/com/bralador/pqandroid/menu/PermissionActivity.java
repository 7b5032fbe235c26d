/*
 * Shows a consent screen whose confirm button proceeds only after the agreement checkbox is
 * ticked, then requests whichever runtime permissions are still missing before opening
 * MenuFileActivity. The background and the pressed and released button images follow the locale:
 * Korean, Japanese, otherwise English. Navigation happens at once from the click handler when
 * nothing is missing, or later in onRequestPermissionsResult under request code 1000, where any
 * denial just closes the screen.
 */
package com.bralador.pqandroid.menu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.LocaleManager;

import java.util.ArrayList;

public class PermissionActivity extends Activity {
        
        ImageView permissionBackground;
        ImageView permissionBtn;
        CheckBox checkBox;
        TextView persoanlLink;

        /**
         * Mirrors the checkbox state; the confirm button's click handler reads it to decide
         * whether to proceed.
         */
        private boolean b_isAgreed = false;

        /**
         * Static reference set in onCreate and used by the touch listener to look up the locale.
         */
        static PermissionActivity sActivity;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_permission);
            
            sActivity = PermissionActivity.this;

            permissionBackground = (ImageView)findViewById(R.id.permissionBackground);
            permissionBtn = (ImageView)findViewById(R.id.permissionBtn);
            checkBox = (CheckBox)findViewById(R.id.check_box);

            persoanlLink = (TextView)findViewById(R.id.link2personal);
            persoanlLink.setPaintFlags(persoanlLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // The button starts at half opacity and turns fully opaque only while the checkbox is
            // ticked.
            permissionBtn.setAlpha(0.5f);

            persoanlLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri url;

                    // If reading or parsing the privacy address resource throws, a fixed fallback
                    // address is opened instead.
                    try {
                        url = Uri.parse(getString(R.string.licenseprivacyurl));
                    } catch(Exception e) {
                        url = Uri.parse("https://www.appvendor.example/ups/main/info.html");
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, url);
                    startActivity(intent);
                }
            });

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) {
                        b_isAgreed = true;
                        permissionBtn.setAlpha((float)1.0);
                    } else {
                        b_isAgreed = false;
                        permissionBtn.setAlpha((float)0.5);
                    }
                }
            });
            
            // The locale is checked as Korean, then Japanese, then the English default, and the
            // touch listener follows the same order for the pressed and released images.
            if(LocaleManager.getInstance(this).isKorean()) {
                permissionBackground.setImageResource(R.drawable.permission_background);
                permissionBtn.setImageResource(R.drawable.confirm_off_background);
            }
            else if(LocaleManager.getInstance(this).isJapaness()) {
                permissionBackground.setImageResource(R.drawable.permission_background_jp);
                permissionBtn.setImageResource(R.drawable.confirm_off_background_jp);
            }
            else {
                permissionBackground.setImageResource(R.drawable.permission_background_en);
                permissionBtn.setImageResource(R.drawable.confirm_off_background_en);
            }
            // Swaps the on and off images on press and release; returning false leaves the touch
            // unconsumed, so the click listener below still fires.
            permissionBtn.setOnTouchListener(new View.OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN :
                        if(LocaleManager.getInstance(sActivity).isKorean()) {
                            permissionBtn.setImageResource(R.drawable.confirm_on_background);
                        }
                        else if(LocaleManager.getInstance(sActivity).isJapaness()) {
                            permissionBtn.setImageResource(R.drawable.confirm_on_background_jp);
                        }
                        else {
                            permissionBtn.setImageResource(R.drawable.confirm_on_background_en);
                        }
                        break;
                        
                    case MotionEvent.ACTION_UP :
                        if(LocaleManager.getInstance(sActivity).isKorean()) {
                            permissionBtn.setImageResource(R.drawable.confirm_off_background);
                        }
                        else if(LocaleManager.getInstance(sActivity).isJapaness()) {
                            permissionBtn.setImageResource(R.drawable.confirm_off_background_jp);
                        }
                        else {
                            permissionBtn.setImageResource(R.drawable.confirm_off_background_en);
                        }
                        break;
                    }
                   
                    return false;
                }
            });

            permissionBtn.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                   // Without agreement only a toast is shown. With it, navigation happens here
                   // only if checkPermission finds nothing missing; otherwise it waits for the
                   // permission result.
                   if(b_isAgreed) {
                       if(checkPermission()) {
                           startActivity(new Intent(PermissionActivity.this,MenuFileActivity.class));
                           finish();
                       }
                   }
                   else {
                       Toast.makeText(PermissionActivity.this, getText(R.string.check_toast).toString(), Toast.LENGTH_SHORT).show();
                   }
                }
            });
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
        }

        /**
         * Requests only the permissions not yet granted, using request code 1000. It returns true
         * when nothing is missing. Below Android M it returns true, as permissions are granted at install.
         */
        private boolean checkPermission() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ArrayList<String> permissionList = new ArrayList<String>();
                
                String[] permissions;
                
                String strLicensePhoneNumber = PermissionActivity.this.getResources().getString(R.string.licensephonenumber);
                // The phone permission is added when the licensephonenumber string is empty or
                // equals "_license_phone_number_" or "true"; any other value leaves only the two
                // storage permissions.
                boolean isPhoneNumber = (strLicensePhoneNumber.isEmpty() || strLicensePhoneNumber.equals("_license_phone_number_") || strLicensePhoneNumber.equals("true")) ? true : false;
                if(isPhoneNumber) {
                    // From Android R on, the phone permission requested is READ_PHONE_NUMBERS;
                    // before that it is READ_PHONE_STATE.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                        permissions = new String[] {
                                Manifest.permission.READ_PHONE_NUMBERS,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
                    }else{
                        permissions = new String[] {
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
                    }
                }
                else {
                    permissions = new String[] {
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    };
                }

                // Only permissions not yet granted are requested: if storage is granted but the
                // phone permission is not, the request holds just that one entry.
                for(String rPermission : permissions) {
                    if(checkSelfPermission(rPermission) != PackageManager.PERMISSION_GRANTED){
                        permissionList.add(rPermission);
                    }
                }
                
                // When everything is already granted, the method returns true and the caller
                // navigates. Otherwise navigation happens in onRequestPermissionsResult.
                if(permissionList.size() > 0) {
                    ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), 1000);
                }
                else {
                    return true;
                }
                return false;
            }
            return true;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            // Results for any other request code are ignored.
            if(requestCode == 1000) {
                boolean bGotAllPermission = true;
                // A single denial marks the request as failed; an empty results array, which
                // Android delivers when the request is interrupted, leaves the flag true and so
                // opens the menu.
                for(int rResult : grantResults) {
                    if(rResult != PackageManager.PERMISSION_GRANTED) {
                        bGotAllPermission = false;
                    }
                }
                if(bGotAllPermission) {
                    startActivity(new Intent(PermissionActivity.this,MenuFileActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        }
    }
