/*
 * Renders a chat conversation in a RecyclerView, one row per MessengerTalk. Each row layout holds
 * both a right-hand "my" bubble set and a left-hand "other" bubble set, and binding hides one of
 * them. Callers set the current user's name, the other party's profile bitmap and the other
 * party's last-visit time through the setters before rows are bound. Binding compares each
 * message's user name with that name to pick the side. Time stamps are parsed with df_insert and
 * re-formatted through convertDate with the locale-specific df pattern, and those formatted
 * strings also decide when times, names and avatars are collapsed between consecutive messages.
 */
package com.bralador.pqbos.topsmartatom.messengerhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.control.signal.ImageViewActivity;
import com.bralador.pqbos.topsmartatom.control.common.ChatControlView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MessengerTalkAdapter extends RecyclerView.Adapter<MessengerTalkAdapter.TalkAdapter> {

    private ArrayList<MessengerTalk> mList;
    private Context m_context;
    private ChatControlView m_objControlView;

    /**
     * df formats times for display; df_insert parses the stored stamps in the year-month-day
     * hour:minute:second.millisecond form.
     */
    private SimpleDateFormat df;
    private SimpleDateFormat df_insert;
    private String m_strUserName;
    private Bitmap m_otherProfile;
    private String m_otherLatestVisit;
    public MessengerTalkAdapter(ArrayList<MessengerTalk> list, Context context,ChatControlView controlView) {

        this.mList = list;
        this.m_context = context;
        this.m_objControlView = controlView;
        // Picks the display pattern by locale: Korean puts the AM/PM marker before the 12-hour
        // time, while Japanese and the default US format put it after. All three parse stored
        // stamps with the same millisecond pattern and differ only in locale.
        if(LocaleManager.getInstance().isKorean())
        {
            df = new SimpleDateFormat("a hh:mm", Locale.KOREA);
            df_insert = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.KOREA);
        }
        else if(LocaleManager.getInstance().isJapaness())
        {
            df = new SimpleDateFormat("hh:mm a", Locale.JAPAN);
            df_insert = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.JAPAN);
        }else
        {
            df = new SimpleDateFormat("hh:mm a", Locale.US);
            df_insert = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        }


    }

    @Override
    public TalkAdapter onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.smartmessenger_item,viewGroup,false);
        TalkAdapter holder = new TalkAdapter(view);

        return holder;
    }

    @Override
    public void onBindViewHolder( final TalkAdapter holder, int position) {

        Calendar.getInstance().getTime();

        Date insertDate = null;

        String strInsertDate = mList.get(position).getTimeStamp();
        try {

            insertDate = df_insert.parse(strInsertDate);
            if(insertDate ==null)
                throw new Exception("insertDate is Null");

        } catch (Exception e) {
            // an unparsable time stamp is ignored here
        }



        String strUserID = mList.get(position).getUserName();

        // If setUserName was never called, the stored name is null, equals returns false, and
        // every message is laid out on the other party's side.
        if( mList.get(position).getUserName().equals(m_strUserName))
        {
            //i am sender
            holder.otherChat.setVisibility(View.GONE);
            holder.otherTime.setVisibility(View.GONE);
            holder.otherImageView.setVisibility(View.GONE);
            holder.otherName.setVisibility(View.GONE);
            holder.otherChatImage.setVisibility(View.GONE);

            // For image messages the message text is the image source handed to Glide. The text
            // bubble is made INVISIBLE rather than GONE, so it still takes up layout space.
            if(mList.get(position).isImage())
            {
                holder.myChat.setVisibility(View.INVISIBLE);
                Glide.
                        with(m_context).
                        load(mList.get(position).getMessage()).
                        override((int)(200.0f * GraphicLib.s_fScale), (int)(200.0f * GraphicLib.s_fScaleY)).
                        into(holder.myChatImage);
                holder.myChatImage.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.myChat.setText(mList.get(position).getMessage());
                holder.myChat.setVisibility(View.VISIBLE);
                holder.myChatImage.setVisibility(View.GONE);
            }

            holder.myChatime.setText(convertDate(mList.get(position).getTimeStamp()));

            // Shows the unread marker "1" when the other party's last visit is unknown or earlier
            // than this message. For example, a visit at 10:00:00.000 and a message at
            // 10:05:00.000 give "1", while a visit at 10:06 clears it. A ParseException is printed
            // and leaves the marker text as it was.
            try {
                if (m_otherLatestVisit == null) {
                    holder.myUnreadCheck.setText("1");
                } else {
                    Date otherLatestDate = df_insert.parse(m_otherLatestVisit);
                    Date currentTalkDate = df_insert.parse(mList.get(position).getTimeStamp());
                    if (otherLatestDate.compareTo(currentTalkDate) == -1) {
                        holder.myUnreadCheck.setText("1");
                    } else {
                        holder.myUnreadCheck.setText("");
                    }
                }
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            holder.myChatime.setVisibility(View.VISIBLE);
            holder.myUnreadCheck.setVisibility(View.VISIBLE);

            // Hides this message's time when the next message has the same sender and formats to
            // the same minute text. A run at 10:05:12 and 10:05:40 therefore shows "10:05 AM" only
            // under the last bubble. The last list position keeps its time, since this check is
            // skipped there.
            if (position + 1 != mList.size()) {
                String nextstrUserID = mList.get(position + 1).getUserName();
                if (nextstrUserID.equals(strUserID)) {
                    if(convertDate(mList.get(position+1).getTimeStamp()).equals ( convertDate(mList.get(position).getTimeStamp() )))
                        holder.myChatime.setVisibility(View.GONE);
                }
            }

        }
        else
        {
            //i am Receiver
            holder.myChat.setVisibility(View.GONE);
            holder.myChatime.setVisibility(View.GONE);
            holder.myUnreadCheck.setVisibility(View.GONE);
            holder.myChatImage.setVisibility(View.GONE);

            holder.otherName.setVisibility(View.VISIBLE);
            holder.otherImageView.setVisibility(View.VISIBLE);
            holder.otherTime.setVisibility(View.VISIBLE);

            if(mList.get(position).isImage())
            {
                holder.otherChat.setVisibility(View.INVISIBLE);
                Glide.
                        with(m_context).
                        load(mList.get(position).getMessage()).
                        override((int)(200.0f * GraphicLib.s_fScale), (int)(200.0f * GraphicLib.s_fScaleY)).
                        into(holder.otherChatImage);
                holder.otherChatImage.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.otherChat.setText(mList.get(position).getMessage());
                holder.otherChat.setVisibility(View.VISIBLE);
                holder.otherChatImage.setVisibility(View.GONE);
            }



            holder.otherTime.setText(convertDate(mList.get(position).getTimeStamp()));
            holder.otherName.setText(mList.get(position).getUserName());
            // All incoming messages share the single bitmap set through setOtherProfile; a null
            // bitmap clears the image view.
            holder.otherImageView.setImageBitmap(m_otherProfile);

            // Same rule as for own messages: the time stays only on the last message of a
            // same-sender, same-minute run.
            if (position + 1 != mList.size()) {
                String nextstrUserID = mList.get(position + 1).getUserName();
                if (nextstrUserID.equals(strUserID)) {
                    if(convertDate(mList.get(position+1).getTimeStamp()).equals ( convertDate(mList.get(position).getTimeStamp() )))
                        holder.otherTime.setVisibility(View.GONE);
                }
            }

            // The name and avatar appear only on the first message of such a run. When the
            // previous message has the same sender and formatted time, the name becomes INVISIBLE,
            // keeping its space, and the avatar is removed with GONE.
            if (position - 1 > -1) {
                String nextstrUserID = mList.get(position - 1).getUserName();
                if (nextstrUserID.equals(mList.get(position).getUserName())) {
                    if(convertDate(mList.get(position-1).getTimeStamp()).equals ( convertDate(mList.get(position).getTimeStamp() )))
                    {
                        holder.otherName.setVisibility(View.INVISIBLE);
                        holder.otherImageView.setVisibility(View.GONE);
                    }
                }
            }


        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class TalkAdapter extends RecyclerView.ViewHolder
    {
        TextView myChatime;
        TextView myChat;
        TextView myUnreadCheck;
        TextView otherTime;
        TextView otherChat;
        TextView otherName;
        ImageView otherImageView;
        ImageView myChatImage;
        ImageView otherChatImage;


        TalkAdapter(View itemView)
        {
            super(itemView);

            myChatime = itemView.findViewById(R.id.myChatime);
            myChat = itemView.findViewById(R.id.myChat);
            myUnreadCheck = itemView.findViewById(R.id.myUnReadCheck);
            otherTime = itemView.findViewById(R.id.otherTime);
            otherChat = itemView.findViewById(R.id.otherChat);
            otherName = itemView.findViewById(R.id.otherName);
            otherImageView = itemView.findViewById(R.id.otherImageView);
            myChatImage = itemView.findViewById(R.id.myChatImage);
            otherChatImage = itemView.findViewById(R.id.otherChatImage);
            // Only the two image views get the long-click handler; the text bubbles have none.
            otherChatImage.setOnLongClickListener(onLongClickListener);
            myChatImage.setOnLongClickListener(onLongClickListener);
        }



        /**
         * Opens ImageViewActivity with request code 14 for the image in the row currently at this
         * holder's adapter position, so m_context must be an Activity for the cast to succeed.
         * Returning false leaves the long click unconsumed.
         */
        View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                Intent intent = new Intent(m_context, ImageViewActivity.class);
                intent.putExtra("FILE_SAVE_MODE", false);   //파일 저장 여부
                intent.putExtra("SELECT_MODE", false);      //선택 모드 여부
                intent.putExtra("DELETE_MODE", false);      //산제 모드 여부
                intent.putExtra("OPEN_TYPE", 1);            //ImageViewActivity 진입 경로(PQ, Mobile)
                intent.putExtra("READ_TYPE", false);        //qdr 확장자 판단 플래그
                intent.putExtra("SMARTMESSENGER_URI", mList.get(getAdapterPosition()).getMessage());

                ((Activity) m_context).startActivityForResult(intent, 14);
                return false;
            }

        };

        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
                {

                        Intent intent = new Intent(m_context, ImageViewActivity.class);
                        intent.putExtra("FILE_SAVE_MODE", false);   //파일 저장 여부
                        intent.putExtra("SELECT_MODE", false);      //선택 모드 여부
                        intent.putExtra("DELETE_MODE", false);      //산제 모드 여부
                        intent.putExtra("OPEN_TYPE", 1);            //ImageViewActivity 진입 경로(PQ, Mobile)
                        intent.putExtra("READ_TYPE", false);        //qdr 확장자 판단 플래그
                        intent.putExtra("SMARTMESSENGER_URI", mList.get(getAdapterPosition()).getMessage());

                        ((Activity) m_context).startActivityForResult(intent, 14);
                        return false;

                }
                return true;
            }
        };
    }

    /**
     * Parses a stored stamp with df_insert and formats it with df, so under the US pattern
     * 14:05:30.123 becomes "02:05 PM". Any failure is logged and the input string is returned
     * unchanged, so unparsable stamps still compare equal to themselves in the grouping checks.
     */
    private String convertDate(String strDate)
    {
        Date insertDate = null;

        String strInsertDate = strDate;
        String strConvertDate = "";
        try {

            insertDate = df_insert.parse(strInsertDate);
            if(insertDate !=null)
            {
                strConvertDate = df.format(insertDate);
                return strConvertDate;
            }

        } catch (Exception e) {
                Log.d("MessengerTalkAdapter", "InValidate MSG Err"+e.getMessage());

        }
        return strDate;
    }

    /**
     * Sets the name that marks the current user's own messages. It is read on every bind, so rows
     * bound before the call keep their old side until they are bound again.
     */
    public void setUserName(String strUserName) {
        m_strUserName = strUserName;
    }

    public void setOtherProfile(Bitmap otherProfile)
    {
        m_otherProfile = otherProfile;
    }
    /**
     * The visit stamp must use the df_insert pattern, since the unread check parses it with that
     * format; null makes every own message show "1".
     */
    public void setOtherLatestVisit(String otherLatestVisit)
    {
        m_otherLatestVisit = otherLatestVisit;
    }


}
