/*
 * Runs a purchase flow for product IDs passed in the launching intent and reports the outcome
 * through setResult. onCreate reads the extras and initializes a BillingProcessor with the license
 * key. When onBillingInitialized fires, product details are looked up, and the activity then shows
 * a list to choose from, buys the only product directly, or cancels. The purchase, billing-error
 * and back-press callbacks each put atomVar into the result intent so the caller can match the
 * reply, then finish.
 */
package com.bralador.pqbos.topsmartatom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.topsmartatom.Adapter.InAppBillingAdapter;

import java.util.ArrayList;

public class InAppBillingActivity extends Activity
        implements View.OnClickListener,BillingProcessor.IBillingHandler {

    private BillingProcessor bp;
    boolean hasnoProduct = false;
    /**
     * Static, so it is shared by all instances and replaced on each billing initialization. It
     * holds only the products whose details were found.
     */
    public static ArrayList<SkuDetails> products;
    ArrayList<String> productIdArray;
    String tag = "InAppBillingActivity";
    String m_strAtomVar;
    String m_strLicenseKey;
    boolean m_bIsContinuity;
    RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_billing);
        getIntentData();
        // getIntentData must run before this line because the processor is built with the license
        // key it reads.
        bp = new BillingProcessor(this, m_strLicenseKey, this);
        bp.initialize();
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before bp was assigned.
        if (bp != null)
            bp.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that the billing processor does not claim go to the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    public void getIntentData() {
        Bundle extras = getIntent().getExtras();
        // The expected extras are atomVar, echoed back in every result; pArray, the product IDs;
        // key, the license key; and isContinuity, which defaults to false.
        m_strAtomVar = extras.getString("atomVar");
        productIdArray = extras.getStringArrayList("pArray");
        m_strLicenseKey = extras.getString("key");
        m_bIsContinuity = extras.getBoolean("isContinuity", false);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details)
    {
        // Details are looked up as a one-time product first and then as a subscription, the same
        // order used in onBillingInitialized.
        SkuDetails skuDetails = bp.getPurchaseListingDetails(productId);
        if (skuDetails == null)
            skuDetails = bp.getSubscriptionListingDetails(productId);
        Intent intent = new Intent();
        intent.putExtra("atomVar", m_strAtomVar);
        intent.putExtra("productId", skuDetails.productId);
        intent.putExtra("productTitle", skuDetails.title);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Intent intent = new Intent();
        String message;
        // Error code 1 gets a localized cancel message and a reason extra, and other codes show
        // the raw code. The result code given to setResult is the error code itself.
        if(1==errorCode){
            message =this.getText(R.string.in_app_billing_user_cancled).toString();
            intent.putExtra("reason", "User Canceled");
        }
        else{
            message ="BillingProcessor Failed errorCode : "+errorCode;
        }
        Toast.makeText(this, message ,Toast.LENGTH_SHORT).show();
        intent.putExtra("atomVar", m_strAtomVar);
        setResult(errorCode, intent);
        finish();
    }

    @Override
    public void onBillingInitialized() {
        Log.d(tag,"onBillingInitialized");
        products = new ArrayList<>();
        for(String item : productIdArray) {
            SkuDetails skuDetails = bp.getPurchaseListingDetails(item);

            if (skuDetails == null)
                skuDetails = bp.getSubscriptionListingDetails(item);
            if (skuDetails != null) {
                products.add(skuDetails);
            }
        }
        // More than one product shows a single-column vertical list handled by
        // InAppBillingAdapter. Exactly one product skips the list and starts its purchase, and
        // none cancels with the no-product reason.
        if(products.size() > 1) {
            try {
                recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
                recyclerView.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager recyclerViewLayoutManager;
                recyclerViewLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(recyclerViewLayoutManager);

                InAppBillingAdapter adapter = new InAppBillingAdapter(this, products, m_bIsContinuity, bp);
                recyclerView.setAdapter(adapter);
            } catch (Exception e) {
                // An exception while building the list is printed, and the activity stays open
                // without a usable list.
                e.printStackTrace();
            }
        }else if(products.size() > 0) {
            SkuDetails pd = products.get(0);
            if(pd.isSubscription)
                bp.subscribe(this, pd.productId);
            else {
                // With continuity enabled, an already owned product is consumed first so that the
                // purchase can buy it again.
                if(m_bIsContinuity && bp.isPurchased(products.get(0).productId))
                    bp.consumePurchase(products.get(0).productId);
                bp.purchase(this, products.get(0).productId);
            }
        }else{
            hasnoProduct = true;
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("atomVar", m_strAtomVar);
        // hasnoProduct is set only when onBillingInitialized found no details, so every other back
        // press reports a user cancel.
        if(hasnoProduct){
            intent.putExtra("reason", "Has No Product");
        }else{
            intent.putExtra("reason", "User Canceled");
        }
        // The result is set before finish so that the caller receives it.
        setResult(RESULT_CANCELED, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    /**
     * A plain holder of product listing fields. The constructor fills six of them, and the rest
     * keep Java defaults until they are assigned directly.
     */
    public class skuDataSet{
        public String productId;
        public String title;
        public String description;
        public boolean isSubscription;
        public long priceLong;
        public String priceText;

        public double introductoryPriceValue;
        public long introductoryPriceLong;
        public String introductoryPriceText;
        public String currency;

        public String subscriptionPeriod;
        public String subscriptionFreeTrialPeriod;
        public boolean haveTrialPeriod;

        public String introductoryPricePeriod;
        public int introductoryPriceCycles;
        public boolean haveIntroductoryPeriod;

        public Double priceValue;

        public skuDataSet(String productId, String title, String description, boolean isSubscription, String priceText, long priceLong) {
            this.productId = productId;
            this.title = title;
            this.description = description;
            this.isSubscription = isSubscription;
            this.priceText = priceText;
            this.priceLong = priceLong;
        }

        public String getProductId() {
            return productId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public boolean isSubscription() {
            return isSubscription;
        }

        public long getPriceLong() {
            return priceLong;
        }

        public String getPriceText() {
            return priceText;
        }
    }
}
