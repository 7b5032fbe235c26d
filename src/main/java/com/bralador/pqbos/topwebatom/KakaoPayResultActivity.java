/*
 * Shows the outcome of a payment from two extras, a result flag and an info string. A flag of 0
 * selects the approval layout and fills its text views from the info parsed as JSON. Any other
 * flag, including the -1 used when the extra is missing, selects the failure layout and shows the
 * info as an error message. In both layouts the OK button closes the screen.
 */
package com.bralador.pqbos.topwebatom;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralador.pqandroid.R;
import com.bralador.pqcore.library.StringLib;

import org.json.JSONException;
import org.json.JSONObject;

public class KakaoPayResultActivity extends Activity {

    /**
     * -1 marks that no flag was received, and onCreate treats that as failure.
     */
    private int paymentResFlag = -1;
    private String paymentInfo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            paymentResFlag = extras.getInt("PAYMENT_RESULT_FLAG", -1);                    // 결제 결과
            paymentInfo = extras.getString("PAYMENT_INFO");                                // 결제 정보 또는 오류 메시지
        }

        if (paymentResFlag == 0) {
            setContentView(R.layout.kakaopay_approval_layout);
            initApprovalView();
        } else {
            setContentView(R.layout.kakaopay_fail_layout);
            initFailView();
        }
    }

    public void initApprovalView() {
        TextView kakapopay_orderid_tv = (TextView) findViewById(R.id.kakaopay_orderid_tv);
        TextView kakapopay_userid_tv = (TextView) findViewById(R.id.kakaopay_userid_tv);
        TextView kakapopay_itemname_tv = (TextView) findViewById(R.id.kakaopay_itemname_tv);
        TextView kakapopay_quantity_tv = (TextView) findViewById(R.id.kakaopay_quantity_tv);
        TextView kakapopay_totalamuont_tv = (TextView) findViewById(R.id.kakaopay_totalamuont_tv);

        JSONObject json;
        try {
            // Each view is set only when its key is present, so a missing key leaves that view's
            // layout text; unparsable info is only logged, and the OK button is still wired below.
            json = new JSONObject(paymentInfo);
            if (json.has("partner_order_id")) {
                kakapopay_orderid_tv.setText((String) json.get("partner_order_id"));
            }
            if (json.has("partner_user_id")) {
                kakapopay_userid_tv.setText((String) json.get("partner_user_id"));
            }
            if (json.has("item_name")) {
                kakapopay_itemname_tv.setText((String) json.get("item_name"));
            }
            if (json.has("quantity")) {
                kakapopay_quantity_tv.setText((String) json.get("quantity"));
            }
            // The amount is read from the key total, not total_amount as in the request.
            if (json.has("total")) {
                kakapopay_totalamuont_tv.setText((String) json.get("total"));
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Button btn = (Button) findViewById(R.id.kakaopay_ok_btn);
        btn.setOnClickListener(mClickListener);
    }

    public void initFailView() {
        TextView kakaopay_failmsg_tv = (TextView) findViewById(R.id.kakaopay_failmsg_tv);
        // Without a message, the layout's own text stays.
        if (!StringLib.isEmpty(paymentInfo)) {
            kakaopay_failmsg_tv.setText("※ 오류 메시지 : " + paymentInfo);
        }

        Button btn = (Button) findViewById(R.id.kakaopay_ok_btn);
        btn.setOnClickListener(mClickListener);
    }

    /**
     * Shared by both layouts; it just closes this screen and sets no result.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
