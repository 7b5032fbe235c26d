/*
 * Shows the images queued for sending as a RecyclerView of thumbnails, each with a delete button.
 * The adapter keeps the same Uri list reference it is given, so deletions made here also remove
 * entries from the caller's list. It reports back to the ChatControlView in two cases: to refresh
 * an item after a load from the memory cache, and to hide the strip once the last image is
 * removed.
 */
package com.bralador.pqbos.topsmartatom.messengerhelper;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.topsmartatom.control.common.ChatControlView;

import java.util.ArrayList;

public class MessengerTalkImageAdapter extends RecyclerView.Adapter<MessengerTalkImageAdapter.SendImageViewHolder> {

    private ArrayList<Uri> m_alUriList;
    private Context context;

    private ChatControlView controlView;

    public MessengerTalkImageAdapter(ArrayList<Uri> alUriList, ChatControlView controlView)
    {
        this.m_alUriList = alUriList;
        this.controlView = controlView;
    }

    @Override
    public SendImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.smartmessenger_image,viewGroup,false);
        // The context is captured when a holder is created and reused by onBindViewHolder for
        // Glide, so binding relies on a holder having been created first.
        context = viewGroup.getContext();
        return new SendImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SendImageViewHolder sendImageViewHolder, final int i) {

        Glide.
                with(context).
                load(m_alUriList.get(i)).
                listener(new RequestListener<Uri, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // When the first image for a request comes straight from the memory cache,
                        // notifyItem for this position is posted to a Handler rather than called
                        // inside the callback. Returning false in both callbacks lets Glide set
                        // the drawable or error image itself.
                        if (isFirstResource && isFromMemoryCache) {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    controlView.notifyItem(i);
                                }
                            });
                        }
                        return false;
                    }
                }).
                into(sendImageViewHolder.sendInputImage);
    }

    @Override
    public int getItemCount() {

            // There is no null check here, so the list given to the constructor or to setImageList
            // must be non-null.
            return m_alUriList.size();
    }

    /**
     * Replaces the list reference without notifying the adapter, so the caller has to trigger a
     * refresh.
     */
    public void setImageList(ArrayList<Uri> alImageList) {
        m_alUriList = alImageList;
    }

    public class SendImageViewHolder extends RecyclerView.ViewHolder
    {
        ImageView sendInputImage;
        Button sendImageDelete;



        public SendImageViewHolder(View itemView) {
            super(itemView);

            sendInputImage = itemView.findViewById(R.id.send_image);
            sendImageDelete = itemView.findViewById(R.id.send_image_delete);
            sendImageDelete.setOnClickListener(onClickListener);

        }



        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int pos = getAdapterPosition();
                // getAdapterPosition gives -1 while the holder has no bound position, and a stale
                // index could reach past the end. Both cases are rejected before anything is
                // removed.
                if(pos < 0 || pos > m_alUriList.size()-1 )
                    return;

                m_alUriList.remove(pos);
                notifyItemRemoved(pos);
                if(m_alUriList.size() == 0)
                {
                    controlView.setImageRecyclerViewGone();
                }
            }
        };
    }


}
