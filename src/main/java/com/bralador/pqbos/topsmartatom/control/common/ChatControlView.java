/*
 * Hosts a chat room screen inflated from a layout: a vertical message list, a horizontal strip of
 * images chosen to send, and an input box with send and image buttons. setRoomLandStyle must run
 * first; every other method uses the views and adapters it creates. Messages are added with
 * addMsg, and the caller then asks for a refresh with invalidateMsg or invalidateLastMsg. The
 * caller also reads the list, the input views and the selected images through the getters. The
 * message list and the image lists are shared by reference with the adapters and with callers.
 */
package com.bralador.pqbos.topsmartatom.control.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topebookatom.EBookMultiMediaGalleryActivity;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.messengerhelper.MessengerTalk;
import com.bralador.pqbos.topsmartatom.messengerhelper.MessengerTalkAdapter;
import com.bralador.pqbos.topsmartatom.messengerhelper.MessengerTalkImageAdapter;

import java.util.ArrayList;

public class ChatControlView extends FrameLayout {
    private LightJDoc m_objDoc = null;
    private Atom m_objAtom = null; // 아톰 정보
    private Context m_context = null; // 환경설정

    private View m_objChatListView = null; // 아톰 View
    private RelativeLayout m_objChatMainLayout2 = null;

    private TextView m_objChatTitle = null; //챗 타이틀
    private ImageView m_objChatbackButton = null;
    private RecyclerView m_objChatRecyclerView = null; // 챗 대화 View
    private RecyclerView m_objChatImageRecyclerView = null; // 이미지 대화 View
    private Button m_objChatSend = null;
    private EditText m_objChatData = null;
    private Button m_objChatImage = null;

    /**
     * Holds the hashCode of each accepted message; addMsg consults it, so two messages with equal
     * hash codes count as one.
     */
    private ArrayList<Integer> m_alChatListDuplicateCheck = new ArrayList<>();
    private MessengerTalkAdapter m_objChatApdater = null;
    private MessengerTalkImageAdapter m_objChatImageAdapter = null;
    private ArrayList<MessengerTalk> m_alChatList = null; // 챗 대화 리스트
    /**
     * Stays -1 until the user first scrolls the message list.
     */
    private int m_nLastVisiblePosition = -1; //스크롤 진행 중에 대화창에 표시되는 가장 마지막 대화의 idx

    /**
     * Replaced wholesale by setSendInputImage, so after that call it is the caller's own list.
     */
    private ArrayList<Uri> m_alImageUri = new ArrayList<Uri>();
    private ArrayList<String> m_alImageFilePath = new ArrayList<String>();

    public ChatControlView(Context context, Atom objAtom){
        super(context);
        m_context = context;
        m_objAtom = objAtom;
        m_objDoc = m_objAtom.getDocument() ;
    }

    /**
     * Builds the whole view tree and the adapters; until it runs, the view fields are null and the
     * other methods would fail on them.
     */
    public void setRoomLandStyle(){
        LayoutInflater  objFlater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_objChatListView = objFlater.inflate(R.layout.smartmessenger_layout, null);

        m_objChatRecyclerView = (RecyclerView) m_objChatListView.findViewById(R.id.chat_list);
        m_objChatImageRecyclerView = (RecyclerView) m_objChatListView.findViewById(R.id.chat_image_list);
        m_objChatTitle = (TextView) m_objChatListView.findViewById(R.id.chat_title);
        m_objChatbackButton = (ImageView) m_objChatListView.findViewById(R.id.chat_backbutton);
        m_objChatImage = (Button) m_objChatListView.findViewById(R.id.chat_input_image);
        m_objChatData = (EditText) m_objChatListView.findViewById(R.id.chat_input);
        m_objChatSend = (Button) m_objChatListView.findViewById(R.id.chat_send);
        m_objChatMainLayout2 = (RelativeLayout) m_objChatListView.findViewById(R.id.chatRoomView);

        LinearLayoutManager objlinearLayoutManager = new LinearLayoutManager(m_context);
        m_objChatRecyclerView.setLayoutManager(objlinearLayoutManager);

        LinearLayoutManager objLinearLayoutManager2 = new LinearLayoutManager(m_context);
        objLinearLayoutManager2.setOrientation(RecyclerView.HORIZONTAL);  // 기본값이 RecyclerView.VERTICAL인데 HORISONTAL로 변경
        m_objChatImageRecyclerView.setLayoutManager(objLinearLayoutManager2) ;
        m_objChatImageRecyclerView.setVisibility(View.GONE); // 이미지 관련

        m_alChatList = new ArrayList<>();
        // The adapter receives this same list object, so addMsg and clearChat change what it shows
        // without a new adapter.
        m_objChatApdater = new MessengerTalkAdapter(m_alChatList, m_context, this);

        m_objChatImageAdapter = new MessengerTalkImageAdapter(m_alImageUri, this) ;

        m_objChatRecyclerView.setAdapter(m_objChatApdater);
        m_objChatRecyclerView.setItemAnimator(null);
        m_objChatData.setTextColor(Color.BLACK);

        m_objChatImageRecyclerView.setAdapter(m_objChatImageAdapter);
        m_objChatImageRecyclerView.setItemAnimator(null);

        //이미지 채팅
        m_objChatImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context must be an Activity for the cast below. The gallery result returns
                // to that Activity's onActivityResult with request code 30.
                Intent intent = new Intent(m_context, EBookMultiMediaGalleryActivity.class);
                Bundle bundle = new Bundle() ;
                bundle.putString("MULTIMEDIA_VAR",m_objAtom.getVarName()) ;
                bundle.putInt("MULTIMEDIA_TYPE", 1 ) ;
                intent.putExtras(bundle);

                ((Activity)m_context).startActivityForResult(intent, 30);
            }
        });

        //채팅 입력창
        m_objChatData.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Measuring with 0,0 asks for the unconstrained height the current text would
                // need.
                m_objChatData.measure(0, 0);

                // Caps the input box at half the atom's scaled height. For example, a rect height
                // of 400 at scale 2 gives a 400 px cap. Below the cap the box wraps its content
                // again.
                if (m_objChatData.getMeasuredHeight() > m_objAtom.getRect().getHeight() * GraphicLib.s_fScale * 0.5) {
                    ConstraintLayout.LayoutParams objParam = (ConstraintLayout.LayoutParams) m_objChatData.getLayoutParams();
                    objParam.height = (int) (m_objAtom.getRect().getHeight() * GraphicLib.s_fScale * 0.5);
                    m_objChatData.setLayoutParams(objParam);
                }
                else {
                    ConstraintLayout.LayoutParams objParam = (ConstraintLayout.LayoutParams) m_objChatData.getLayoutParams();
                    objParam.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                    objParam.matchConstraintPercentHeight = 0.0f;
                    m_objChatData.setLayoutParams(objParam);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        m_objChatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Tracks the last row on screen after each scroll, so callers can tell whether the
                // user is near the newest message.
                m_nLastVisiblePosition = ((LinearLayoutManager)m_objChatRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });

        this.addView(m_objChatMainLayout2);
    }

    //대화 추가
    public void addMsg(MessengerTalk objChat){
        // Skips a message whose hashCode was already seen; this does not trigger any adapter
        // notification.
        if(!m_alChatListDuplicateCheck.contains(objChat.hashCode())){
            m_alChatList.add(objChat);
            m_alChatListDuplicateCheck.add(objChat.hashCode());
        }
    }

    //화면 갱신
    public void invalidateMsg() {
        // Adapter에 아이템 변경 알림
        m_objChatApdater.notifyItemInserted(m_alChatList.size() - 1);

        if(m_alChatList.size() - 2 > -1) {
            m_objChatApdater.notifyItemChanged(m_alChatList.size() - 2);
        }
    }

    public void invalidateLastMsg(){
        // Rebinds every row; use it after changes that are not a single append.
        m_objChatApdater.notifyDataSetChanged();
    }

    public ArrayList<MessengerTalk> getmChatList(){
        return m_alChatList;
    }

    public MessengerTalkAdapter getm_chatApdater() {
        return m_objChatApdater;
    }

    public TextView getChat_title() {
        return m_objChatTitle;
    }

    public ImageView getChatbackButton() {
        return m_objChatbackButton;
    }

    public RecyclerView getChat_RecyclerView() {
        return m_objChatRecyclerView;
    }

    public EditText getChat_Data() {
        return m_objChatData;
    }

    public Button getChat_Send() {
        return m_objChatSend;
    }

    public void setUserName(String strUserName){
        m_objChatApdater.setUserName(strUserName);
    }

    public void setOtherProfile(Bitmap objBmp){
        m_objChatApdater.setOtherProfile(objBmp);
    }

    public void setOtherLatestVisit(String strOtherLatestVisit) { m_objChatApdater.setOtherLatestVisit(strOtherLatestVisit);}

    public void setSendInputImage(ArrayList<Uri> alUri, ArrayList<String> alFilePath) {
        // Keeps the caller's list objects, so clearImageList later empties those same lists.
        m_alImageUri = alUri;
        m_alImageFilePath = alFilePath;

        m_objChatImageRecyclerView.setVisibility(View.VISIBLE);
        // The strip is made visible before the adapter is refreshed, so the newly chosen images
        // show at once.
        m_objChatImageAdapter.setImageList(m_alImageUri);
        m_objChatImageAdapter.notifyDataSetChanged();
    }

    public void setImageRecyclerViewGone() {
        m_objChatImageRecyclerView.setVisibility(View.GONE);
    }

    public int getImageListCount() {
        return m_objChatImageAdapter.getItemCount();
    }

    public ArrayList<Uri> getImageList() {
        return m_alImageUri;
    }

    public ArrayList<String> getImageFilePathList() {
        return m_alImageFilePath;
    }

    public void clearImageList() {
        m_alImageUri.clear();
        m_alImageFilePath.clear();
    }

    /**
     * Clears the hash set too, so messages seen before can be added again; the adapter is not
     * notified here.
     */
    public void clearChat() {
        m_alChatList.clear();
        m_alChatListDuplicateCheck.clear();
    }

    public int getChatListSize() {
        return m_alChatList.size();
    }

    public void scrollToPosition(int nPos) {
        LinearLayoutManager objLayoutManager = (LinearLayoutManager)m_objChatRecyclerView.getLayoutManager();
        // Passing the list height as the offset places row nPos low in the viewport rather than at
        // its top.
        objLayoutManager.scrollToPositionWithOffset(nPos, m_objChatRecyclerView.getHeight());
    }

    public void scrollToBottom() {
        LinearLayoutManager objLayoutManager = (LinearLayoutManager)m_objChatRecyclerView.getLayoutManager();
        // The negative height offset lays the last message out against the bottom edge of the
        // list.
        objLayoutManager.scrollToPositionWithOffset(m_alChatList.size() - 1, -m_objChatRecyclerView.getHeight());
    }

    public int getLastVisiblePosition() {
        return  m_nLastVisiblePosition;
    }

    public void notifyItem(int nImageIdx){
        m_objChatImageAdapter.notifyItemChanged(nImageIdx);
    }
}
