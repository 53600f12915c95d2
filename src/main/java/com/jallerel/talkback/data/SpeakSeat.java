/*
 * Describes one speaker seat: its id, the UserData of whoever sits there (null when empty), and
 * flags for a banned seat, banned speech and guest assignment.
 */
package com.jallerel.talkback.data;

public class SpeakSeat {
    private int id;

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    private UserData userData;

    public boolean isBanSeat() {
        return isBanSeat;
    }

    public void setBanSeat(boolean banSeat) {
        isBanSeat = banSeat;
    }

    public boolean isBanSpeak() {
        return isBanSpeak;
    }

    public void setBanSpeak(boolean banSpeak) {
        isBanSpeak = banSpeak;
    }

    private boolean isBanSeat;
    private boolean isBanSpeak;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    /**
     * Builds a JSON-like string by hand. An empty seat prints userData:null, and an occupied one
     * nests only uid, nick and avatar from its UserData. isSetGuest is not included in the output.
     */
    @Override
    public String toString() {
        if(userData == null) return "{id:" + id + ",isBanSeat:" + isBanSeat + ",isBanSpeak:" + isBanSpeak + ",userData:" + userData + "}";
        else  return "{id:" + id + ",isBanSeat:" + isBanSeat + ",isBanSpeak:" + isBanSpeak + ",userData:{uid:" + userData.getUid() +",nick:" + userData.getNick() +",avatar:" + userData.getAvatar() + "}}";
    }
    private boolean isSetGuest;

    public boolean isSetGuest() {
        return isSetGuest;
    }

    public void setSetGuest(boolean setGuest) {
        isSetGuest = setGuest;
    }
}
