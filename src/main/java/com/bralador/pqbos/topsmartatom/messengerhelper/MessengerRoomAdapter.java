/*
 * Binds a list of MessengerRoom summaries to room rows in a RecyclerView, one row per list entry.
 * For each position it loads the room image, or a fallback icon, with Glide through the activity
 * context of the given document. It then fills the name, the last message and the shortened last
 * date, and shows or hides the new-message marker from the room's flag.
 */
package com.bralador.pqbos.topsmartatom.messengerhelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.toplight.LightJDoc;

import java.util.ArrayList;

public class MessengerRoomAdapter extends RecyclerView.Adapter<MessengerRoomAdapter.RoomAdapter>
{
    private ArrayList<MessengerRoom> mList;
    LightJDoc objDoc = null;
    public MessengerRoomAdapter(ArrayList<MessengerRoom> list, LightJDoc m_objDoc)
    {
        this.mList = list;
        this.objDoc = m_objDoc;
    }


    @Override
    public RoomAdapter onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.smartmessenger_roomitem,viewGroup,false);
        RoomAdapter holder = new RoomAdapter(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RoomAdapter holder, int position) {
        // The image string is compared with the literal text "null", so it must itself be
        // non-null. Any other value is handed to Glide as the image source, sized to 200 times
        // each graphic scale factor; for example, scales of 2.0 and 1.5 give 400 by 300 pixels.
        if (!mList.get(position).getimageString().equals("null")) {
            Glide.
                    with(objDoc.getActivityCtx()).
                    load(mList.get(position).getimageString()).
                    override((int)(200.0f * GraphicLib.s_fScale), (int)(200.0f * GraphicLib.s_fScaleY)).
                    into(holder.room_image);

            holder.room_image.setBackground(null);
        }
        else
        {
            Glide.
                    with(objDoc.getActivityCtx()).
                    load(R.drawable.icon).
                    into(holder.room_image);

            holder.room_image.setBackground(null);
        }

        holder.room_name.setText(mList.get(position).getRoomName());
        holder.room_latest_chat.setText(mList.get(position).getRoomLastMessage());
        String strTime= mList.get(position).getRoomLastDate();
        // Cuts the date at its last dot, dropping the fraction, so "10:05:30.123" shows as
        // "10:05:30". A date without a dot makes lastIndexOf return -1, and substring then throws.
        String substr = strTime.substring(0,strTime.lastIndexOf("."));
        holder.chat_latest_time.setText(substr);



        // Both branches set the visibility because rows are recycled and would otherwise keep the
        // previous room's marker state.
        if(mList.get(position).isNewChatMsg()) {
            holder.room_new_message_check.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.room_new_message_check.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class RoomAdapter extends RecyclerView.ViewHolder
    {
        ImageView room_image;
        TextView room_name;
        TextView room_latest_chat;
        TextView chat_latest_time;
        TextView room_new_message_check;

        RoomAdapter(View itemView)
        {
            super(itemView);
            room_image = itemView.findViewById(R.id.room_image);
            room_name = itemView.findViewById(R.id.room_name);
            room_latest_chat = itemView.findViewById(R.id.room_latest_chat);
            chat_latest_time = itemView.findViewById(R.id.chat_latest_time);
            room_new_message_check = itemView.findViewById(R.id.room_new_message_check);
        }




    }

}
