/*
 * Holds the state of one room: name, info, online count, master, guest and service user id lists,
 * a fixed array of speaker seats with matching audio ports, an audio server string, images, live
 * and button state, and a free-gift interval. Only the online count is guarded by a lock.
 * Everything else is plain get/set with no copying.
 */
package com.jallerel.talkback.data;

import java.util.ArrayList;
import java.util.List;

public class RoomData {

    private String name;
    private String info;
    /**
     * Boxed so "never set" stays null; getOnlineNum turns that into 0 instead of throwing on
     * unboxing.
     */
    private Integer onlineNum;
    private List<Integer> master;
    private SpeakSeat[] speakers;
    private String audioServer;
    private int roomId;
    private String imgUrl;
    private String background;

    public int getFree_gift_interval() {
        return free_gift_interval;
    }

    public void setFree_gift_interval(int free_gift_interval) {
        this.free_gift_interval = free_gift_interval;
    }

    private int free_gift_interval;
    /**
     * Starts as an empty list, while master and guestsList stay null until their setters run.
     */
    private List<Integer> serviceUsers = new ArrayList<>();

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    private LiveInfo liveInfo;


    public ButtonControl getButtonControl() {
        return buttonControl;
    }

    public void setButtonControl(ButtonControl buttonControl) {
        this.buttonControl = buttonControl;
    }

    private ButtonControl buttonControl;

    public List<Integer> getGuestsList() {
        return guestsList;
    }

    public void setGuestsList(List<Integer> guestsList) {
        this.guestsList = guestsList;
    }

    private List<Integer> guestsList;

    /**
     * Static and shared by every RoomData: it fixes the length of speakers and audioPorts at
     * construction, so each new room gets 5 seats and 5 ports.
     */
    private static int audioPortNum = 5;

    private int[] audioPorts = new int[audioPortNum];

    /**
     * Seats start as 5 null entries; callers fill them with SpeakSeat objects before reading seat
     * fields.
     */
    public RoomData(){
        speakers = new SpeakSeat[audioPortNum];
        audioPorts = new int[audioPortNum];
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * The synchronized block and the synchronized setter lock the same object (this), so a read
     * never sees a half-finished write from another thread.
     */
    public int getOnlineNum() {
        synchronized (this){
            return onlineNum == null ? 0 : onlineNum;
        }
    }

    public synchronized void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public List<Integer> getMaster() {
        return master;
    }

    public void setMaster(List<Integer> master) {
        this.master = master;
    }

    /**
     * Returns the stored array itself, so writes to its slots change this room; setSpeakers may
     * swap in an array of another length.
     */
    public SpeakSeat[] getSpeakers() {
        return speakers;
    }

    public void setSpeakers(SpeakSeat[] speakers) {
        this.speakers = speakers;
    }

    public String getAudioServer() {
        return audioServer;
    }

    public void setAudioServer(String audioServer) {
        this.audioServer = audioServer;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * Same as speakers: the live array is returned, and a setter can replace it with one whose
     * length is not 5.
     */
    public int[] getAudioPorts() {
        return audioPorts;
    }

    public void setAudioPorts(int[] audioPorts) {
        this.audioPorts = audioPorts;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public List<Integer> getServiceUsers() {
        return serviceUsers;
    }

    public void setServiceUsers(List<Integer> serviceUsers) {
        this.serviceUsers = serviceUsers;
    }
}
