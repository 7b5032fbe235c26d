/*
 * Hosts FileUploadTask: shows a layout with its recyclerView hidden, then starts the task with the
 * intent's extras, which the task hands to MenuFileActivity before finishing this activity.
 */
package com.bralador.lh;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bralador.pqandroid.R;

public class LHImageUploadActivity extends Activity {
    public static final int UPLOAD_IMAGE_FAILED = 0;
    public static final int UPLOAD_IMAGE_COMPLETE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_billing);

        RecyclerView mRecyclerview = findViewById(R.id.recyclerView);
        mRecyclerview.setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();
        new FileUploadTask(this, bundle).execute();

    }
}
