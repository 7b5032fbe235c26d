package com.bralador.pqbos.topsmartatom.messengerhelper;

/**
 * One chat message: who sent it, the text (or the image address when isImage), and when, as
 * "yyyy-MM-dd HH:mm:ss" text. The empty constructor and the setters let the database fill it.
 */
public class MessengerTalk {

    private String userName;
    private String message;
    /**
     * In the "yyyy-MM-dd HH:mm:ss" form, string order matches time order.
     */
    private String timeStamp;
    private boolean image;

    /**
     * Must stay public and without arguments so the database can create the object before calling
     * the setters.
     */
    public MessengerTalk() {
    }

    public MessengerTalk(String userName, String message, String timeStamp, boolean image) {
        this.userName = userName;
        this.message = message;
        this.timeStamp = timeStamp;
        this.image = image;
    }

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    public String getTimeStamp() { return timeStamp; }
    public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }

    public boolean isImage() { return image; }
    public void setImage(boolean image) { this.image = image; }
}
