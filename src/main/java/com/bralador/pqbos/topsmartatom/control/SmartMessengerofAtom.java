/*
 * Embeds a two-person chat client, backed by Firebase Realtime Database, in a FrameLayout that
 * first shows a room list and swaps in a chat view when a room is tapped. The sender's phone
 * number, set through initSender or setSeneder, drives the data flow: setUserSetting loads this
 * user's name from "users", and readRooms follows "userRooms" to each "rooms" entry to fill the
 * list and two parallel index lists. Entering a room attaches msgListener to "message/<room>" and
 * lastVisitChangeListener to "rooms/<room>"; the back button, onPause and onResume detach or
 * reattach both for m_nCurrentRoomNum. Sending writes a MessengerTalk, updates the room's
 * lastMessage and lastDate, and posts an HTTP push request, with images first uploaded to Firebase
 * Storage and sent as their download URL. createChatRoom runs two user lookups at once and writes
 * the room only after both have returned.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.bralador.lib.library.FileLib;
import com.bralador.lib.library.HttpLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqandroid.license.platformlicense.define.LicenseDefine;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqandroid.res.values.StringRes;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Input;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.topatom.control.TouchControl;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.SmartMessenger;
import com.bralador.pqbos.topsmartatom.SmartMessengerAttrib;
import com.bralador.pqbos.topsmartatom.control.common.ChatControlView;
import com.bralador.pqbos.topsmartatom.messengerhelper.MessengerRoom;
import com.bralador.pqbos.topsmartatom.messengerhelper.MessengerRoomAdapter;
import com.bralador.pqbos.topsmartatom.messengerhelper.MessengerTalk;
import com.bralador.pqbos.topsmartatom.messengerhelper.RecyclerItemClickListener;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Shows either the inflated room-list layout or the ChatControlView as its child, switching
 * between them on room tap and on the chat view's back button.
 */
public class SmartMessengerofAtom extends FrameLayout implements ShapeControl, TouchControl {
    private SmartMessenger m_objAtom;
    private SmartMessengerAttrib m_objAttr;
    private Context           m_context         = null;
    private RecyclerView      m_objRoomRecyclerView;
    private MessengerRoomAdapter  m_objRoomAdapter;
    private ArrayList<MessengerRoom> m_alRoomList;
    private ChatControlView m_objChatControlView;
    private RelativeLayout  m_objChatMainLayout;
    private LightJDoc         m_objDoc;
    private FirebaseDatabase  m_objDatabase;
    private String m_strPackageName;
    /**
     * Product code taken from the part after "_" in the package name; it stays empty when the name
     * does not split into exactly two parts.
     */
    private String m_strCc = "";
    private String m_strProjectName;
    private String m_strSenderUserName;
    private String m_strReceiverUserName;
    private String m_strSenderProfile;
    private String m_strReceiverProfile;
    private String m_strSenderPhoneNum;

    private String m_strUserProfileImg;
    private String m_strUserName;
    private String m_strOtherName;
    private String m_strSendAtomVarName;

    /**
     * Key of the open room in every "message" and "rooms" path; -1 until a room is entered, and
     * createNewRoomNum never yields -1.
     */
    private int m_nCurrentRoomNum = -1;

    String TAG = "FCMManager_CHAT";

    /**
     * m_objDf is the locale's display format, while m_objDf_insert is the storage format for
     * message timestamps, lastDate and lastVisit values, which are compared by parsing them back
     * with the same format.
     */
    private SimpleDateFormat m_objDf;
    private SimpleDateFormat m_objDf_insert;

    /**
     * Holds this view so that the anonymous listeners, where this is the listener, can add and
     * remove children.
     */
    private SmartMessengerofAtom m_objView;
    private View m_objRoomListView= null;

    /**
     * This user's last visit to the open room, read on entry and set to null once the chat has
     * scrolled to the first unread message or to the last message.
     */
    private String m_strMyLatestVisit ;
    private String m_strRoomLastDate;
    /**
     * Parallel to the order in which readRooms appends rooms: for a room whose user list is "A@B"
     * and whose user name is B, m_alOtherIndex gets 0 and m_alMyIndex gets 1, the positions of
     * each side in the "@"-joined room fields.
     */
    private ArrayList<Integer> m_alMyIndex = new ArrayList<>();
    private ArrayList<Integer> m_alOtherIndex = new ArrayList<>();

    /**
     * The database is created on the shared document before it is read, and setListLandStyle must
     * run before setRoomListListener because it creates the RecyclerView that the listener is
     * attached to.
     */
    public SmartMessengerofAtom(Context context, SmartMessenger objAtom) {
        super(context);
        m_context = context;
        m_objAtom = objAtom;
        m_objAttr = (SmartMessengerAttrib) m_objAtom.getAttrib();
        m_objDoc = m_objAtom.getDocument();

        if(m_objDoc.getFirebaseDB() == null) m_objDoc.createFirebaseDB();
        m_objDatabase = m_objDoc.getFirebaseDB();

        m_objChatControlView = new ChatControlView(context, m_objAtom);
        m_objChatControlView.setRoomLandStyle();
        setSendAtom(objAtom.getVarName());
        initString();

        setListLandStyle();
        setRoomListListener();
        m_objView = this;
    }

    public void initString() {
        if (LocaleManager.getInstance().isKorean()) {
            m_objDf = new SimpleDateFormat("a hh:mm", Locale.KOREA);
            m_objDf_insert = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.KOREA );
        } else if(LocaleManager.getInstance().isJapaness()) {
            m_objDf = new SimpleDateFormat("hh:mm a", Locale.JAPAN);
            m_objDf_insert = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.JAPAN);
        } else {
            m_objDf = new SimpleDateFormat("hh:mm a", Locale.US);
            m_objDf_insert = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        }

        // The context must be a MapModelActivity, and the "_BKMODELNAME" extra may be absent,
        // which leads to the app-package branch below.
        m_strPackageName = ((MapModelActivity)m_context).getIntent().getStringExtra("_BKMODELNAME");
        m_strCc = "";
        m_strProjectName = m_objDoc.getProjectName();

        // Package name and product code come from the model path, or from the app package otherwise
        if(m_strPackageName != null) {
            // When the extra is present it must contain "modelexecutor", then a '.' and later a
            // '/', or substring throws. For "x/modelexecutor.pkg.name_C1/f" the steps give
            // "pkg.name_C1", then "name_C1", so m_strCc becomes "C1" while the package name keeps
            // the "_C1" suffix.
            m_strPackageName = m_strPackageName.substring(m_strPackageName.indexOf("modelexecutor"));
            m_strPackageName = m_strPackageName.substring(m_strPackageName.indexOf(".") + 1, m_strPackageName.indexOf("/"));
            m_strPackageName = m_strPackageName.replace("/", "");
            m_strPackageName = m_strPackageName.substring(m_strPackageName.lastIndexOf(".") + 1);
            String[] packageNameList = m_strPackageName.split("_");
            if(packageNameList.length == 2) {
                m_strCc = packageNameList[1];
            }
        } else {
            // Uses only the last dot-separated segment of the app's own package name, then splits
            // it on "_" the same way.
            m_strPackageName = m_context.getPackageName();
            m_strPackageName = m_strPackageName.substring(m_strPackageName.lastIndexOf(".") + 1);
            String[] packageNameList = m_strPackageName.split("_");
            if(packageNameList.length == 2) {
                m_strCc = packageNameList[1];
            }
        }
    }

    /**
     * The sender attribute either names an atom whose value holds the phone number, or is the
     * number itself.
     */
    public void initSender() {
        String strAttribSender = m_objAttr.getStrSender();
        Atom objSenderAtom = m_objDoc.getAtomByVarName(strAttribSender);
        if(objSenderAtom != null) {
            setSeneder(objSenderAtom.getValue());
        } else {
            setSeneder(strAttribSender);
        }
    }

    /**
     * Only the mainChatLayout view found inside the inflated layout is added to this frame. The
     * adapter holds the same m_alRoomList instance, so clearing or appending to that list changes
     * what the RecyclerView shows once it is notified.
     */
    public void setListLandStyle() {
        GradientDrawable dw_group_finish = new GradientDrawable();
        dw_group_finish.setColor(Color.WHITE);
        dw_group_finish.setStroke(1, Color.BLACK);
        setBackground(dw_group_finish);

        LayoutInflater inflater = (LayoutInflater) m_objAtom.getDocument().getActivityCtx().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_objRoomListView = inflater.inflate(R.layout.smartmessenger_roomlist, null);
        m_objRoomRecyclerView = m_objRoomListView.findViewById(R.id.smartmessenger_main_list);
        m_objChatMainLayout = (RelativeLayout) m_objRoomListView.findViewById(R.id.mainChatLayout);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(m_context);
        m_objRoomRecyclerView.setLayoutManager(mLayoutManager);
        // With no item animator, the single inserts from readRooms and the full refreshes after
        // the back button are drawn without animation.
        m_objRoomRecyclerView.setItemAnimator(null);
        m_alRoomList = new ArrayList<>();
        addView(m_objChatMainLayout);
        m_objRoomAdapter = new MessengerRoomAdapter(m_alRoomList, m_objDoc);
        m_objRoomRecyclerView.setAdapter(m_objRoomAdapter);
    }

    /**
     * A tap removes the room list before getInRoom adds the chat view, so only one of them is a
     * child at a time; a long press does nothing.
     */
    public void setRoomListListener() {
        m_objRoomRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(m_context, m_objRoomRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                m_objView.removeView(m_objChatMainLayout);
                getInRoom(position);
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * Room data and both side indexes are captured in final locals because the image callback
     * below clears m_alRoomList before it uses them. Setting the receiver attribute to the other
     * user's ID is what sendControl later reads as the push target. With position -1 none of this
     * runs, but the chat view and its send handlers are still installed.
     */
    public void getInRoom(final int position) {
        if(position != -1) {
            String strRoomName = m_alRoomList.get(position).getRoomName();
            m_objChatControlView.getChat_title().setText(strRoomName);
            m_strOtherName = strRoomName;
            m_nCurrentRoomNum = m_alRoomList.get(position).getRoomId();
            final MessengerRoom objEnterRoom = m_alRoomList.get(position);
            final int nMyIndex = m_alMyIndex.get(position);
            final int nOtherIndex = m_alOtherIndex.get(position);
            final int nEnterRoomNum = m_nCurrentRoomNum;
            m_objAttr.setStrReceiver(m_alRoomList.get(position).getRoomUserID());
            String strImageString = m_alRoomList.get(position).getimageString();
            // Loading messages and last-visit markers is done inside both the success and the
            // failure callback, so the chat fills only after the other user's profile image has
            // resolved one way or the other.
            Glide.with(getContext()).load(strImageString)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Glide may answer at once, before the chat view is added; only a room list shown
                            // again (back) or another room entered makes this answer stale.
                            if(m_objChatMainLayout.getParent() == m_objView || m_nCurrentRoomNum != nEnterRoomNum) return;
                            m_objChatControlView.setOtherProfile(resource);
                            m_strMyLatestVisit = objEnterRoom.getRoomLastVisit(nMyIndex);
                            m_strRoomLastDate = objEnterRoom.getRoomLastDate();
                            m_objChatControlView.setOtherLatestVisit(objEnterRoom.getRoomLastVisit(nOtherIndex));
                            m_alRoomList.clear();
                            readChats(m_nCurrentRoomNum);
                            m_objChatControlView.getm_chatApdater().notifyDataSetChanged();
                        }
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // The app icon is used as the profile picture when the room's image
                            // cannot be loaded.
                            Bitmap btmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                            if(m_objChatMainLayout.getParent() == m_objView || m_nCurrentRoomNum != nEnterRoomNum) return;
                            m_objChatControlView.setOtherProfile(btmap);
                            m_strMyLatestVisit = objEnterRoom.getRoomLastVisit(nMyIndex);
                            m_strRoomLastDate = objEnterRoom.getRoomLastDate();
                            m_objChatControlView.setOtherLatestVisit(objEnterRoom.getRoomLastVisit(nOtherIndex));
                            // The room list is emptied while the chat is shown; the back button
                            // rebuilds it through readRooms.
                            m_alRoomList.clear();
                            readChats(m_nCurrentRoomNum);
                            m_objChatControlView.getm_chatApdater().notifyDataSetChanged();
                        }
                    });


            // Watches the room node so that the other user's lastVisit_ child changes reach
            // lastVisitChangeListener while the chat is open.
            m_objDatabase.getReference("rooms").child("" + m_nCurrentRoomNum).getRef().addChildEventListener(lastVisitChangeListener);

        }
        addView(m_objChatControlView);
        // setOnClickListener replaces any earlier listener, so entering rooms repeatedly does not
        // stack send or back handlers.
        setRoomListener();
    }

    /**
     * The send button sends the typed text when no images are pending; otherwise it posts
     * uploadImage to a Handler on the current thread so the upload starts after the click handling
     * returns.
     */
    public void setRoomListener() {
        m_objChatControlView.getChat_Send().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(m_objChatControlView.getImageListCount() == 0){
                    String msgData = m_objChatControlView.getChat_Data().getText().toString();
                    if(msgData.isEmpty()) {
                        return;
                    }

                    String strDate = "";
                    try {
                        // The timestamp uses the storage format; if formatting fails an empty date
                        // is passed on.
                        strDate = m_objDf_insert.format(System.currentTimeMillis());
                    } catch (Exception e) {
                        Log.e(TAG,"Failed to parse date");
                    }
                    sendControl(0,msgData,strDate, false);
                } else {
                    Handler mHandler = new Handler();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            uploadImage();
                        }
                    });
                }
            }
        });

        // The list is cleared before readRooms refills it so that rooms are not listed twice. Both
        // listeners are removed by the still-current room number, which is not reset here;
        // onResume checks the chat view's parent and so does not reattach them after going back.
        m_objChatControlView.getChatbackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_alRoomList.clear();
                m_objView.removeView(m_objChatControlView);
                m_objChatControlView.clearChat();
                m_objView.addView(m_objChatMainLayout);
                readRooms();
                inValidateRoom();
                m_objDatabase.getReference("message").child("" + m_nCurrentRoomNum).getRef().removeEventListener(msgListener);
                m_objDatabase.getReference("rooms").child(m_nCurrentRoomNum+"").getRef().removeEventListener(lastVisitChangeListener);
            }
        });
    }

    /**
     * Only the index lists are cleared here; callers empty m_alRoomList themselves. Each room is
     * read with its own single-value request, and rooms are appended in the order these callbacks
     * arrive.
     */
    public void readRooms() {
        m_alMyIndex.clear();
        m_alOtherIndex.clear();
        m_objDatabase.getReference("userRooms").child(m_strSenderPhoneNum).getRef().addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    try {
                        if (dataSnapshot.getChildrenCount() != 0) {
                            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                // Children of userRooms/<phone> are keyed by the other user's
                                // number and hold the room number, as written by writeChatRoomDB.
                                final int nRoomID = TypeX.toInt(postSnapshot.getValue());
                                String roomid = "" + nRoomID;

                                m_objDatabase.getReference("rooms").child(roomid).getRef().addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        GenericTypeIndicator<HashMap<String, String>> objHashMap = new GenericTypeIndicator<HashMap<String, String>>() {};
                                        String roomUserList;
                                        HashMap<String, String> hmRoom = dataSnapshot.getValue(objHashMap);
                                        if (hmRoom != null) {
                                            roomUserList = hmRoom.get("roomUserList");
                                            String roomID = hmRoom.get("roomUserID");
                                            String profileImg = hmRoom.get("profileImg");
                                            String lastMessage = hmRoom.get("lastMessage");
                                            String lastDate = hmRoom.get("lastDate");
                                            String[] strUserNameList = roomUserList.split("@");
                                            String[] strLastVisit = new String[strUserNameList.length];
                                            for(int i = 0; i < strUserNameList.length; i++) {
                                                // Each user's last visit is stored in the room under
                                                // "lastVisit_" followed by that user's name, in the
                                                // same order as the names in roomUserList.
                                                strLastVisit[i] = hmRoom.get("lastVisit_" + strUserNameList[i]);
                                            }
                                            String[] strRoomList = roomUserList.split("@");
                                            // Index this room will get in the parallel lists,
                                            // taken before the loop below appends to them.
                                            int nRoom = m_alMyIndex.size();
                                            // Rooms are expected to list exactly two names, one of
                                            // them m_strUserName; the lookups below read the entry
                                            // appended here. The loop also leaves the other user's
                                            // name in roomUserList, which becomes the room's shown
                                            // name.
                                            if(strRoomList.length == 2) {
                                                for(int i = 0; i < strRoomList.length; i++) {
                                                    if(!strRoomList[i].equals(m_strUserName)) {
                                                        roomUserList = strRoomList[i];
                                                        m_strOtherName = roomUserList;
                                                        m_alOtherIndex.add(i);
                                                        m_alMyIndex.add(i == 0 ? 1: 0);
                                                    }
                                                }
                                            }

                                            // roomUserID and profileImg use the same "@"-joined
                                            // order, so with other index 1, "111@222" yields
                                            // "222".
                                            roomID = roomID.split("@")[m_alOtherIndex.get(nRoom)];
                                            String otherProfileImg = profileImg.split("@")[m_alOtherIndex.get(nRoom)];
                                            boolean hasNewChat = false;
                                            // A room is marked as having new messages when this
                                            // user's last visit parses and is earlier than
                                            // lastDate. When there is no visit value or it cannot
                                            // be parsed, the mark depends only on whether
                                            // lastMessage is non-empty.
                                            if(strLastVisit[m_alMyIndex.get(nRoom)] != null) {
                                                try {
                                                    hasNewChat = m_objDf_insert.parse(strLastVisit[m_alMyIndex.get(nRoom)]).before(m_objDf_insert.parse(lastDate));
                                                } catch (ParseException e) {
                                                    if(StringLib.isEmpty(lastMessage)) {
                                                        hasNewChat = false;
                                                    } else {
                                                        hasNewChat = true;
                                                    }
                                                }
                                            } else {
                                                if(StringLib.isEmpty(lastMessage)) {
                                                    hasNewChat = false;
                                                } else {
                                                    hasNewChat = true;
                                                }
                                            }

                                            MessengerRoom objRoom = new MessengerRoom(nRoomID, otherProfileImg, roomUserList, roomID, lastMessage, lastDate, strLastVisit);
                                            objRoom.setNewChatMsg(hasNewChat);
                                            m_alRoomList.add(objRoom);
                                            // Only the newly added last row is announced to the
                                            // adapter.
                                            m_objRoomAdapter.notifyItemInserted(m_alRoomList.size() - 1);
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
    }

    /**
     * Attaching a ChildEventListener makes Firebase call onChildAdded for every stored message
     * first, then for each new one.
     */
    public void readChats(int nRoom) {
        String roomId = nRoom+"";
        m_objDatabase.getReference("message").child(roomId).getRef().addChildEventListener(msgListener);
    }

    /**
     * Each arriving message is shown, may trigger a scroll, and then advances this user's stored
     * last visit.
     */
    private ChildEventListener msgListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            MessengerTalk objMessenger = dataSnapshot.getValue(MessengerTalk.class);
            addMsg(objMessenger);
            inValidateMsg();
            try {
                // The first message newer than the last visit is the first unread one: the list
                // scrolls to it, which at this moment is the last added item, shows a toast, and
                // clears the visit so this happens once.
                if (m_strMyLatestVisit != null && m_objDf_insert.parse(m_strMyLatestVisit).before(m_objDf_insert.parse(objMessenger.getTimeStamp()))) {
                    m_objChatControlView.scrollToPosition(m_objChatControlView.getChatListSize() - 1);
                    m_strMyLatestVisit = null;
                    Toast.makeText(m_context, R.string.msg_smartmessenger_unread_message, Toast.LENGTH_LONG).show();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If no message was newer than the last visit, reaching the message stamped with the
            // room's lastDate scrolls to the bottom instead.
            if(m_strMyLatestVisit != null && objMessenger.getTimeStamp().equals(m_strRoomLastDate)) {
                m_objChatControlView.scrollToBottom();
                m_strMyLatestVisit = null;
            }
            // Follows new messages only when the reader is near the end: with 20 items and last
            // visible position 16 the gap is 4 and it scrolls, at 15 the gap is 5 and it does not;
            // -1 means no item is visible yet.
            if(m_objChatControlView.getLastVisiblePosition() != -1 && m_objChatControlView.getChatListSize() - m_objChatControlView.getLastVisiblePosition() < 5) {
                m_objChatControlView.scrollToBottom();
            }

            String strDate = "";

            // Last visit is stored slightly after both the current time and the message time
            try {
                // If the message time is ahead of now by more than 500 ms, for example 2 s ahead,
                // the stored visit becomes the message time plus 500 ms, so it is still later than
                // that message.
                long lDataTime = System.currentTimeMillis() + 500;
                if(lDataTime > m_objDf_insert.parse(objMessenger.getTimeStamp()).getTime()) {
                    strDate = m_objDf_insert.format(lDataTime);
                } else {
                    lDataTime = m_objDf_insert.parse(objMessenger.getTimeStamp()).getTime() + 500;
                    strDate = m_objDf_insert.format(lDataTime);
                }
            } catch (Exception e) {
                Log.e(TAG,"Failed to parse date");
            }
            // This write is what the other side's lastVisitChangeListener receives as this user's
            // read marker.
            m_objDatabase.getReference("rooms").child("" + m_nCurrentRoomNum).getRef().child("lastVisit_" + m_strUserName).setValue(strDate);
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    /**
     * Reacts only to changes of the other user's lastVisit_ key; m_strOtherName was set to that
     * user's name in getInRoom.
     */
    private ChildEventListener lastVisitChangeListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            if(dataSnapshot.getKey().equals("lastVisit_" + m_strOtherName)) {
                String strOtherLastVisit = (String)dataSnapshot.getValue();
                m_objChatControlView.setOtherLatestVisit(strOtherLastVisit);
                // Redraws the last message so its read state follows the new marker.
                m_objChatControlView.invalidateLastMsg();
            }
        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    public void addMsg(MessengerTalk msg) {
        m_objChatControlView.addMsg(msg);
    }

    public void inValidateMsg() {
        m_objChatControlView.invalidateMsg();
    }

    public void inValidateRoom() { m_objRoomAdapter.notifyDataSetChanged(); }

    /**
     * The endpoint depends on LicenseDefine.countryCode, and the body is form-encoded with the
     * project name used as both projectname and title. Only the message is URL-encoded with
     * Uri.encode; the other fields are inserted as they are.
     */
    public String sendPush(String strTo, String strMsg) {
        String strURL;
        if(LicenseDefine.countryCode.equals("3")) {
            strURL = "https://license.example/LicenseServerJp/firebasepush.do";
        } else {
            strURL = "https://license.example/LicenseServer/firebasepush.do";
        }
        String strContent = null;

        try {
            strTo = new String(strTo.getBytes(), "UTF-8");
            String strPackageName = new String(m_strPackageName.getBytes(), "UTF-8");
            String strCc = new String(m_strCc.getBytes(), "UTF-8");
            String strProjectName = new String(m_strProjectName.getBytes(), "UTF-8");
            strMsg = Uri.encode(strMsg);

            String strCountryCode = getCountryCode();
            strCountryCode = new String(strCountryCode.getBytes(), "UTF-8");

            strContent = String.format("receiver=%s&packagename=%s&productcode=%s&projectname=%s&parameter=%s&title=%s&fcm=Y&type=ios&countrycode=%s&messagetype=1"
                    , strTo, strPackageName, strCc, strProjectName, strMsg, strProjectName, strCountryCode);
        } catch (UnsupportedEncodingException e) {
        }

        return HttpLib.executeHttpPost(strURL, strContent);
    }

    /**
     * Only nSender 0 sends anything; other values just build the JSON and scroll. An empty strMsg
     * means the text is read from the input field.
     */
    public void sendControl(int nSender, String strMsg, String strDate, boolean isImage) {
        String strMsgData;
        String strSender = "";
        String strReceiver = "";

        if(strMsg.isEmpty()) {
            strMsgData = m_objChatControlView.getChat_Data().getText().toString();
        } else {
            strMsgData = strMsg;
        }

        if(nSender == 0){
            // Receiver and sender may name Input atoms holding the numbers. A numeric value gets
            // the locale prefix from getRealNum, so "1234" under a Korean locale becomes "821234";
            // a non-numeric receiver is blanked before the prefix is added.
            strReceiver = getAtomAttribValue(m_objAttr.getStrReceiver());
            strSender = getAtomAttribValue(m_objAttr.getStrSender());
            if (strReceiver.isEmpty()) {
                return;
            } else {
                if(!StringLib.isEmpty(strReceiver)) {
                    if(!StringLib.isNumeric(strReceiver)) {
                        strReceiver = "";
                    }
                    strReceiver = getRealNum(strReceiver);
                }
                if(!StringLib.isEmpty(strSender)) {
                    strSender = StringLib.isNumeric(strSender) ? strSender : "";
                    strSender = getRealNum(strSender);
                }
            }
        }

        // The JSON records the sending atom, room, this user's name under "to", the text and the
        // model name; a failure to put a field is only logged.
        JSONObject objMsg = new JSONObject();
        try {
            objMsg.put("atomVarName", m_objAtom.getVarName());
            objMsg.put("roomID", m_nCurrentRoomNum);
            objMsg.put("to", m_strUserName);
            objMsg.put("msg", strMsgData);
            objMsg.put("formDirectory", m_objAttr.getModelName());
        } catch (Exception e) {
            Log.e(TAG, "Error on putting JSON DATA");
        }

        if(nSender == 0){
            sendMessage(objMsg, strSender, strReceiver, strMsgData, strDate, isImage);
        }

        m_objChatControlView.scrollToBottom();
    }

    /**
     * The push payload is the send atom name plus "$" followed by the JSON, e.g. "chat1${...}".
     * The input field is cleared only for text, so typed text survives an image send.
     */
    public void sendMessage(JSONObject objTalk, String strSender, String strReceiver, String msgData, String strDate, boolean isImage) {
        sendPush(strReceiver, getSendAtomVarName() + objTalk.toString());

        insertMsg(new MessengerTalk(m_strUserName, msgData, strDate, isImage));
        if(!isImage) {
            m_objChatControlView.getChat_Data().setText("");
        }
    }


    /**
     * The hash of a random UUID is used as the room number, retrying on -1 because that value
     * marks that no room has been entered.
     */
    public int createNewRoomNum() {
        String s= UUID.randomUUID().toString();
        if(s.hashCode() == -1) return createNewRoomNum();
        return s.hashCode();
    }

    /**
     * Only Input atoms are read for their value; any other name, or an unknown one, is returned as
     * the literal string.
     */
    public String getAtomAttribValue(String strValue) {
        Atom varAtom = m_objDoc.getAtomByVarName( strValue );
        if(varAtom != null && varAtom.isKindOf(Input.class)) {
            return varAtom.getValue();
        } else {
            return strValue;
        }
    }

    /**
     * Korean and Japanese locales get "82" and "81" prefixes; other locales return the number
     * unchanged.
     */
    public String getRealNum(String strNum) {

        if(LocaleManager.getInstance().isKorean()) {
            strNum = "82" + strNum;
        } else if(LocaleManager.getInstance().isJapaness()) {
            strNum = "81" + strNum;
        }

        return strNum;
    }

    public String getCountryCode() {
        if(LocaleManager.getInstance().isKorean()) {
            return "kr";
        } else if(LocaleManager.getInstance().isJapaness()) {
            return "jp";
        }
        return "us";
    }

    /**
     * Strips the first two characters whenever the number starts with "82" or "81", whatever the
     * locale, e.g. "821234" becomes "1234".
     */
    public String removeCountryCode(String strPhoneNum) {
        if (strPhoneNum.startsWith("82") || strPhoneNum.startsWith("81")) {
            strPhoneNum = strPhoneNum.substring(2);
        }

        return strPhoneNum;
    }

    public String getSendAtomVarName() {
        // The "$" separates the atom name from the JSON in the push payload built by sendMessage.
        return m_strSendAtomVarName + "$";
    }

    public void setSendAtom(String strSenderAtomVarName) {
        m_strSendAtomVarName = strSenderAtomVarName;
    }

    public ChatControlView getChatControlView() { return m_objChatControlView; }

    public ArrayList<MessengerRoom> getm_alRoomList() { return m_alRoomList; }

    /**
     * The room list is cleared before anything else. An empty number stops here, so no database
     * read is made and the list stays empty. Otherwise the user record and the rooms are requested
     * together.
     */
    public void setSeneder(String strSenderPhoneNum) {
        m_alRoomList.clear();
        m_strSenderPhoneNum = strSenderPhoneNum;

        if(strSenderPhoneNum.isEmpty()) {
            return;
        }

        setUserSetting();
        readRooms();
    }

    /**
     * The loaded user name is shown in the chat view and is the identity used for message
     * authorship, the lastVisit_ key and matching names in room user lists.
     */
    public void setUserSetting() {
        m_objDatabase.getReference("users").child(m_strSenderPhoneNum).getRef().addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    try {
                        GenericTypeIndicator<HashMap<String, String>> objHashMap = new GenericTypeIndicator<HashMap<String, String>>() {};
                        HashMap<String, String> hmUser = dataSnapshot.getValue(objHashMap);
                        if (hmUser != null) {
                            m_strUserProfileImg = hmUser.get("profileImg");
                            m_strUserName = hmUser.get("userName");
                            m_objChatControlView.setUserName(m_strUserName);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
    }

    public void insertMsg(MessengerTalk objTalk) {
        // push() creates a new child with a generated, time-ordered key; the message and the
        // room's summary fields are written as three separate requests.
        m_objDatabase.getReference("message").child("" + m_nCurrentRoomNum).push().setValue(objTalk);
        m_objDatabase.getReference("rooms").child("" + m_nCurrentRoomNum).child("lastMessage").setValue(objTalk.getMessage());
        m_objDatabase.getReference("rooms").child("" + m_nCurrentRoomNum).child("lastDate").setValue(objTalk.getTimeStamp());
    }

    public int getCurrentRoomNum() { return m_nCurrentRoomNum; }

    /**
     * Both listeners are removed by the current room number, so messages stop arriving while the
     * screen is paused.
     */
    public void onPause() {
        m_objDatabase.getReference("message").child("" + m_nCurrentRoomNum).getRef().removeEventListener(msgListener);
        m_objDatabase.getReference("rooms").child(m_nCurrentRoomNum+"").getRef().removeEventListener(lastVisitChangeListener);
    }
    public void onResume() {
        // Listeners are restored only while the chat view is shown. Re-adding msgListener makes
        // Firebase deliver the room's stored messages to onChildAdded again.
        if(m_objChatControlView.getParent() != this) return;
        m_objDatabase.getReference("message").child("" + m_nCurrentRoomNum).getRef().addChildEventListener(msgListener);
        m_objDatabase.getReference("rooms").child(m_nCurrentRoomNum+"").getRef().addChildEventListener(lastVisitChangeListener);
    }

    public void setSendInputImage(ArrayList<Uri> alImageUri, ArrayList<String> alImageFilePath) {
        m_objChatControlView.setSendInputImage(alImageUri, alImageFilePath);
    }

    /**
     * Counts finished user lookups for createChatRoom; writeChatRoomDB acts at 2 and resets it.
     * One counter is shared by every call.
     */
    private int m_nWriteDBCall = 0;
    /**
     * Each image is uploaded under "<room>/<date>_<index>", and when its upload succeeds its
     * download URL is sent as an image message with that image's own date. Uploads finish in any
     * order. The pending image list is cleared as soon as the uploads are started, not when they
     * finish.
     */
    public void uploadImage() {
        ArrayList<Uri> alImageList = m_objChatControlView.getImageList();
        ArrayList<String> alImageFilePathList = m_objChatControlView.getImageFilePathList();
        if(alImageList != null && alImageList.size() != 0) {
            FirebaseStorage storage = FirebaseStorage.getInstance();
            for(int i = 0; i < alImageList.size(); i++) {
                String strDate = "";
                try {
                    strDate = m_objDf_insert.format(System.currentTimeMillis());
                } catch (Exception e) {
                }
                // The index suffix keeps names distinct when several images get the same
                // millisecond timestamp.
                final StorageReference imageRef = storage.getReference().child(m_nCurrentRoomNum + "/" + strDate + "_" + i);
                Uri data = alImageList.get(i);
                // Above Android Q the URI is rebuilt from the file path through FileLib; if that
                // fails the loop stops, and later images are not uploaded.
                if (Build.VERSION_CODES.Q < Build.VERSION.SDK_INT) {
                    data = FileLib.getFileUri(m_context, new File(alImageFilePathList.get(i)), true);
                    if (data == null) {
                        break;
                    }
                }
                if (data != null) {
                    final String finalStrdate = strDate;
                    imageRef.putFile(data).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            imageRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    sendControl(0, uri.toString(), finalStrdate, true);
                                }
                            });
                        }
                    });
                }
            } 
        }
        m_objChatControlView.clearImageList();
        m_objChatControlView.setImageRecyclerViewGone();
    }

    /**
     * Reports to the atom's script whether userRooms/<sender>/<receiver> exists, as a fixed "1"
     * followed by "true" or "false".
     */
    public void checkChatRoom(String strSender, String strReceiver) {
        m_objDatabase.getReference("userRooms").child(strSender).child(strReceiver).getRef().addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                        try {
                            String r[] = new String[2];
                            r[0] = "1";
                            if(dataSnapshot.getValue() != null) {
                                r[1] = "true";
                            } else {
                                r[1] = "false";
                            }
                            m_objDoc.executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_S_CHATTINGROOM_EXIST, r, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
    }

    /**
     * Empty or identical numbers are ignored. The four fields are reset so that writeChatRoomDB
     * can tell which lookup found no user; both reads are started at once and each bumps the
     * counter when it returns.
     */
    public void createChatRoom(final String strSender, final String strReceiver) {
        if(StringLib.isEmpty(strSender) || StringLib.isEmpty(strReceiver) || strSender.equals(strReceiver)) {
            return;
        }
        m_strSenderUserName = null;
        m_strSenderProfile = null;
        m_strReceiverUserName = null;
        m_strReceiverProfile = null;
        m_objDatabase.getReference("users").child(strSender).getRef().addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    try {
                        GenericTypeIndicator<HashMap<String, String>> objHashMap = new GenericTypeIndicator<HashMap<String, String>>() {};
                        HashMap<String, String> hmUser = null;
                        if (dataSnapshot != null) {
                            hmUser = dataSnapshot.getValue(objHashMap);
                            // A missing user record leaves that name null, which writeChatRoomDB
                            // reports as a failed search.
                            if (hmUser != null) {
                                m_strSenderUserName = hmUser.get("userName");
                                m_strSenderProfile = hmUser.get("profileImg");
                            }
                        }
                        m_nWriteDBCall++;
                        writeChatRoomDB(strSender, strReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        m_objDatabase.getReference("users").child(strReceiver).getRef().addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    try {
                        GenericTypeIndicator<HashMap<String, String>> objHashMap = new GenericTypeIndicator<HashMap<String, String>>() {};
                        HashMap<String, String> hmUser = null;
                        if (dataSnapshot != null) {
                            hmUser = dataSnapshot.getValue(objHashMap);
                            if (hmUser != null) {
                                m_strReceiverUserName = hmUser.get("userName");
                                m_strReceiverProfile = hmUser.get("profileImg");
                            }
                        }
                        m_nWriteDBCall++;
                        writeChatRoomDB(strSender, strReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
    }

    // Runs once both user lookups have finished
    public void writeChatRoomDB(String strSender, String strReceiver) {
        // The first returning lookup finds a count of 1 and does nothing; the second finds 2 and
        // proceeds. If either name is missing, a failure message naming the missing number or
        // numbers goes to the script.
        if(m_nWriteDBCall == 2) {
            String strResult = null;
            m_nWriteDBCall = 0;
            if(m_strSenderUserName == null || m_strReceiverUserName == null) {
                if(m_strSenderUserName == null && m_strReceiverUserName == null) {
                    strResult = String.format(StringRes.msg_smartmessenger_search_failed_1, strSender, strReceiver);
                } else if(m_strSenderUserName == null) {
                    strResult = String.format(StringRes.msg_smartmessenger_search_failed_2, strSender);
                } else if(m_strReceiverUserName == null ){
                    strResult = String.format(StringRes.msg_smartmessenger_search_failed_2, strReceiver);
                }
                String[] strValues = new String[2];
                strValues[0] = "1";
                strValues[1] = strResult;
                m_objDoc.executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_S_CREATEROOM_FAILED, strValues, true);
            } else {
                int nRoomNumber = createNewRoomNum();
                DatabaseReference databaseReference = m_objDatabase.getReference("userRooms");
                // The room number is stored in both users' userRooms so that readRooms finds it
                // from either side. The "@"-joined fields keep sender then receiver order, the
                // order that readRooms' index lists pick from.
                databaseReference.child(strSender).child(strReceiver).setValue(nRoomNumber);
                databaseReference.child(strReceiver).child(strSender).setValue(nRoomNumber);
                databaseReference = m_objDatabase.getReference("rooms");
                databaseReference.child("" + nRoomNumber).child("roomUserList").setValue(m_strSenderUserName + "@" + m_strReceiverUserName);
                databaseReference.child("" + nRoomNumber).child("roomUserID").setValue(strSender + "@" + strReceiver);
                databaseReference.child("" + nRoomNumber).child("profileImg").setValue(m_strSenderProfile + "@" + m_strReceiverProfile);
                String strTime = "";
                strTime = m_objDf_insert.format(System.currentTimeMillis());
                // The room starts with lastDate set to now and no lastMessage, so readRooms shows
                // no new-message mark before anything is sent.
                databaseReference.child("" + nRoomNumber).child("lastDate").setValue(strTime);
                m_objDoc.executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_S_CREATEROOM_SUCCEED, null, true);
            }
        }
    }

    /**
     * These interface members do nothing: the view keeps no value, getValue returns null and
     * scroll positions are reported as 0.
     */
    @Override
    public void hideSoftInputWindow() {

    }

    @Override
    public void resetBackgroundResource(Rect rc) {

    }

    @Override
    public void onDrawReport(Paint paint, Canvas canvas, Rect rc) {

    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void setValue(String strValue) {

    }

    @Override
    public int getScrollColPos() {
        return 0;
    }

    @Override
    public int getScrollRowPos() {
        return 0;
    }

    @Override
    public void setScrollPosition(int nRow, int nCol) { }

    @Override
    public void setScrollRect(Rect rcScroll) { }
}
