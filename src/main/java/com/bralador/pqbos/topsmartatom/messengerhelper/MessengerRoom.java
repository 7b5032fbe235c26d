/*
 * Holds one chat room's summary as plain values for the room list: a numeric ID, an image string,
 * a name, a user ID, the last message and its date, and an array of last-visit entries. The
 * constructor fills all of these except the new-message flag, which starts false until
 * setNewChatMsg is called. Every other member just reads or replaces one field.
 */
package com.bralador.pqbos.topsmartatom.messengerhelper;

public class MessengerRoom {

    private int roomId;
    private String imageString;
    private String roomName;
    private String roomUserID;
    private String roomLastMessage;
    private String roomLastDate;
    private String[] roomLastVisit;
    private boolean isNewChatMsg;


    public MessengerRoom(int roomId,String imageString,String roomName,String roomUserID,String roomLastMessage,String roomLastDate,String[] roomLastVisit)
    {
        this.roomId = roomId;
        this.imageString = imageString;
        this.roomName = roomName;
        this.roomUserID = roomUserID;
        this.roomLastMessage = roomLastMessage;
        this.roomLastDate = roomLastDate;
        this.roomLastVisit = roomLastVisit;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * getimageString and getImageString, like their two setters, read and write the same
     * imageString field, so either pair can be used.
     */
    public String getimageString() {
        return imageString;
    }

    public void setimageString(String imageString) {
        this.imageString = imageString;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomUserID() {
        return roomUserID;
    }

    public void setRoomUserID(String roomUserID) {
        this.roomUserID = roomUserID;
    }

    public String getImageString() {
        return imageString;
    }

    public void setImageString(String imageString) {
        this.imageString = imageString;
    }

    public String getRoomLastDate() {
        return roomLastDate;
    }

    public void setRoomLastDate(String roomLastDate) {
        this.roomLastDate = roomLastDate;
    }

    public String getRoomLastMessage() {
        return roomLastMessage;
    }

    public void setRoomLastMessage(String roomLastMessage) {
        this.roomLastMessage = roomLastMessage;
    }

    /**
     * Returns one entry of the stored array by index. The array passed in is kept as the same
     * reference, and an index outside it throws ArrayIndexOutOfBoundsException.
     */
    public String getRoomLastVisit(int nIndex) {
        return roomLastVisit[nIndex];
    }

    public void setRoomLastVisit(String[] roomLastVisit) {
        this.roomLastVisit = roomLastVisit;
    }

    public boolean isNewChatMsg() {
        return isNewChatMsg;
    }

    public void setNewChatMsg(boolean newChatMsg) {
        isNewChatMsg = newChatMsg;
    }


}
