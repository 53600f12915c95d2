/*
 * Plain bean holding five String values, with getters and setters only.
 */
package com.dornedex.traffic.chejianyuyue.data;

/**
 * Unlike the other beans here, it implements neither Serializable nor Parcelable, so it cannot be
 * put into an Intent or Bundle as it stands.
 */
public class ReservationInfo {
        private String sjid;
        private String sj;//时间
        private String yyzs;//预约总数
        private String yyyrs;//已约人数
        private String kyyrs;//可约人数
        public String getSjid() {
        	return sjid;
        }
        public void setSjid(String sjid) {
        	this.sjid = sjid;
        }
        public String getSj() {
        	return sj;
        }
        public void setSj(String sj) {
        	this.sj = sj;
        }
        public String getYyzs() {
        	return yyzs;
        }
        public void setYyzs(String yyzs) {
        	this.yyzs = yyzs;
        }
        public String getYyyrs() {
        	return yyyrs;
        }
        public void setYyyrs(String yyyrs) {
        	this.yyyrs = yyyrs;
        }
        public String getKyyrs() {
        	return kyyrs;
        }
        public void setKyyrs(String kyyrs) {
        	this.kyyrs = kyyrs;
        }
}
