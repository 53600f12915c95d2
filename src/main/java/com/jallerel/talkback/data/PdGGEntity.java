package com.jallerel.talkback.data;

import java.util.ArrayList;

public class PdGGEntity {

    private ArrayList<GGEntity> data;

    public ArrayList<GGEntity> getData() {
        return data;
    }

    public void setData(ArrayList<GGEntity> data) {
        this.data = data;
    }

    public static class GGEntity {

        private String ggtbdz;

        public String getGgtbdz() {
            return ggtbdz;
        }

        public void setGgtbdz(String ggtbdz) {
            this.ggtbdz = ggtbdz;
        }
    }

}
