/*
 * Wraps a single screen orientation flag, 0 for portrait and 1 for landscape, so it can pass
 * through Parcel as one int.
 */
package com.weltador.mviewer2.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class LandVO implements Parcelable {

	private int m_nIsLand = 0; // 0:Portrait, 1:Landscape
	
	
	public LandVO() {}
	public LandVO(int nIsLand){ this.m_nIsLand = nIsLand; }
	
	public int getLand(){	return m_nIsLand; }
	public void setLand(int nIsLand) {	this.m_nIsLand = nIsLand; }


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeInt(getLand());
	}
	
	public static final Parcelable.Creator<LandVO> CREATOR = new Parcelable.Creator<LandVO>() {
		public LandVO createFromParcel(Parcel in) {
			return new LandVO(in);
		}
		
		public LandVO[] newArray(int size) {
			return new LandVO[size];
		}
	};
	
	private LandVO(Parcel in) {
		// Reads back the one int written by writeToParcel; a value other than 0 or 1 is kept as it
		// is.
		m_nIsLand = in.readInt();
	}	
}
