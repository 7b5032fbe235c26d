/*
 * Shows a list of store products as RecyclerView rows and starts a purchase or subscription when a
 * row is tapped. Each bind copies one SkuDetails' title, price text and description into the row
 * and marks subscription products. The click handler sends subscriptions to
 * BillingProcessor.subscribe and other products to BillingProcessor.purchase. The context passed
 * in must be an Activity, because both billing calls cast it to one.
 */
package com.bralador.pqbos.topsmartatom.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.bralador.pqandroid.R;

import java.util.ArrayList;

public class InAppBillingAdapter extends RecyclerView.Adapter<InAppBillingAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<SkuDetails> mItems;
    private BillingProcessor bp;

    /**
     * When true, a non-subscription product that BillingProcessor reports as already purchased is
     * consumed before the new purchase; when false, purchase is started directly.
     */
    private boolean m_bIsContinuity = false;

    /**
     * The list is kept by reference, so changes to it show up only after the adapter is notified;
     * the context must be an Activity for the click cast to succeed.
     */
    public InAppBillingAdapter(Context context, ArrayList items, boolean isContinuity, BillingProcessor bp) {
        m_bIsContinuity = isContinuity;
        mContext = context;
        mItems = items;
        this.bp = bp;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_productview, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final SkuDetails skuDetails = mItems.get(position);

        Log.d("InAppBillingAdapter", "position : " + position + " sku title : " + skuDetails.title + " priceText : " + skuDetails.priceText + " description : " + skuDetails.description);
        holder.titleTv.setText(skuDetails.title);
        holder.titleTv.setTextColor(Color.parseColor("#000000"));
        holder.priceTv.setText(skuDetails.priceText);
        holder.priceTv.setTextColor(Color.parseColor("#000000"));
        holder.descriptionTv.setText(skuDetails.description);
        holder.descriptionTv.setTextColor(Color.parseColor("#000000"));
        // Non-subscription rows get an empty string so that a recycled row does not keep the
        // marker from an earlier subscription item.
        holder.isSubscriptionTv.setText(skuDetails.isSubscription ? mContext.getText(R.string.in_app_billing_subscription_item).toString() : "");  // 구독모델


        // A new listener is set on each bind, so a recycled row always acts on the item it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (skuDetails.isSubscription) {
                    // Subscriptions skip the consume step and always go to subscribe.
                    bp.subscribe((Activity) mContext, mItems.get(position).productId);
                } else {
                    // Consumable items are consumed first so they can be bought again
                    if (m_bIsContinuity && bp.isPurchased(skuDetails.productId)) {
                        bp.consumePurchase(skuDetails.productId);
                    } // end if ()

                    bp.purchase((Activity) mContext, mItems.get(position).productId);
                } // end if ()
            }
        });

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Looks up the four TextViews once per inflated row so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;
        public TextView priceTv;
        public TextView descriptionTv;
        public TextView isSubscriptionTv;

        public ViewHolder(View itemView) {
            super(itemView);

            titleTv = (TextView) itemView.findViewById(R.id.titleTv);
            descriptionTv = (TextView) itemView.findViewById(R.id.descripttionTv);
            priceTv = (TextView) itemView.findViewById(R.id.priceTv);
            isSubscriptionTv = (TextView) itemView.findViewById(R.id.isSubscriptionTv);
        }
    }
}
