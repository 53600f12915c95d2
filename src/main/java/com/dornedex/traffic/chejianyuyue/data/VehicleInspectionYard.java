/*
 * Parcelable bean of eleven Strings, so it can travel in Intents and Bundles. writeToParcel writes
 * the fields in one fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Adding, removing or reordering a field in one place without the other
 * shifts every later value.
 */
package com.dornedex.traffic.chejianyuyue.data;

import android.os.Parcel;
import android.os.Parcelable;

public class VehicleInspectionYard implements Parcelable{
    private  String cjcid;
    private  String tp;
    private  String cjcmc;
    private  String jcxts;
    private  String ryyzs;
    private  String syyy;
    private  String pjrs;
    private  String wzzb;
    private  String pjdj;
    private  String page;
    private  String  jl;
    public final static Parcelable.Creator<VehicleInspectionYard>
    CREATOR  = new Parcelable.Creator<VehicleInspectionYard>(){
        @Override
        public VehicleInspectionYard createFromParcel(Parcel source) {
            return new VehicleInspectionYard(source);
        }

        @Override
        public VehicleInspectionYard[] newArray(int size) {
            return new VehicleInspectionYard[size];
        }
    };
    
    /**
     * The only constructor, so outside of unparceling an instance needs a Parcel to exist.
     */
    public VehicleInspectionYard(Parcel source) {
    	cjcid = source.readString();
    	tp = source.readString();
    	cjcmc = source.readString();
    	jcxts = source.readString();
    	ryyzs = source.readString();
    	syyy = source.readString();
    	pjrs = source.readString();
    	wzzb = source.readString();
    	pjdj = source.readString();
    	page = source.readString();
    	jl = source.readString();
	}

	/**
	 * Several accessors use names unlike their fields: Yardimg maps to tp, Yardname to cjcmc,
	 * Checkline to jcxts, Totle to ryyzs, Remain to syyy and Judge to pjrs.
	 */
	public String getYardimg() {
		return tp;
	}
	public void setYardimg(String yardimg) {
		this.tp = yardimg;
	}
	public String getYardname() {
		return cjcmc;
	}
	public void setYardname(String yardname) {
		this.cjcmc = yardname;
	}
	public String getCheckline() {
		return jcxts;
	}
	public void setCheckline(String checkline) {
		this.jcxts = checkline;
	}
	public String getTotle() {
		return ryyzs;
	}
	public void setTotle(String totle) {
		this.ryyzs = totle;
	}
	public String getRemain() {
		return syyy;
	}
	public void setRemain(String remain) {
		this.syyy = remain;
	}
    public String getJudge() {
		return pjrs;
	}
	public void setJudge(String judge) {
		this.pjrs = judge;
	}
	public String getCjcid() {
		return cjcid;
	}
	public void setCjcid(String cjcid) {
		this.cjcid = cjcid;
	}
	
	public String getWzzb() {
		return wzzb;
	}
	public void setWzzb(String wzzb) {
		this.wzzb = wzzb;
	}
	
	public String getPjdj() {
		return pjdj;
	}
	public void setPjdj(String pjdj) {
		this.pjdj = pjdj;
	}
	
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}

	public String getJl() {
		return jl;
	}
	public void setJl(String jl) {
		this.jl = jl;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(cjcid);
		dest.writeString(tp);
		dest.writeString(cjcmc);
		dest.writeString(jcxts);
		dest.writeString(ryyzs);
		dest.writeString(syyy);
		dest.writeString(pjrs);
		dest.writeString(wzzb);
		dest.writeString(pjdj);
		dest.writeString(page);
		dest.writeString(jl);
	}
}
