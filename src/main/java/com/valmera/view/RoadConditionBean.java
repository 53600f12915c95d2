/*
 * Holds one road condition entry (distance, colour id and state text) and lets Android pass it
 * between components as a Parcelable. writeToParcel writes distance, colorId and state in that
 * order, and the Parcel constructor reads them back in the same order.
 */
package com.valmera.view;

import android.os.Parcel;
import android.os.Parcelable;

public class RoadConditionBean implements Parcelable {
    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<RoadConditionBean> CREATOR = new Creator<RoadConditionBean>() {
        @Override
        public RoadConditionBean createFromParcel(Parcel in) {
            return new RoadConditionBean(in);
        }

        @Override
        public RoadConditionBean[] newArray(int size) {
            return new RoadConditionBean[size];
        }
    };
    private int distance;
    private int corlorId;
    private String state;
    
    @Override
	public String toString() {
		return "RoadConditionBean{" +
				"corlorId=" + corlorId +
				", distance=" + distance +
				", state='" + state + '\'' +
				'}';
	}
	
	public RoadConditionBean() {
    }

	public RoadConditionBean(int distance, int corlorId, String state) {
		this.distance = distance;
		this.corlorId = corlorId;
		this.state = state;
	}
	
    /**
     * Fields must be read in exactly the order writeToParcel writes them; a mismatch reads the
     * wrong values.
     */
    protected RoadConditionBean(Parcel in) {
        distance = in.readInt();
        corlorId = in.readInt();
        state = in.readString();
    }
    
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCorlorId() {
        return corlorId;
    }

    public void setCorlorId(int corlorId) {
        this.corlorId = corlorId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to the fields or their order must be mirrored in the Parcel constructor.
        dest.writeInt(distance);
        dest.writeInt(corlorId);
        dest.writeString(state);
    }
}
