/*
 * Carries one delay value between Android components through Parcel.
 */
package com.weltador.mviewer2.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class DelayVO implements Parcelable {

	private long m_Id;
	private long m_Delay;
	
	public DelayVO() {}
	
	public long get_id() {
		return m_Id;
	}
	public void set_id(long id) {
		this.m_Id = id;
	}

	public long get_delay() {
		return m_Delay;
	}

	public void set_delay(long delay) {
		this.m_Delay = delay;
	}	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// Only the delay is written, so a copy read back through CREATOR keeps the default id of
		// 0.
		dest.writeLong(get_delay());
	}
	
	public static final Parcelable.Creator<DelayVO> CREATOR = new Parcelable.Creator<DelayVO>() {
		@Override
		public DelayVO createFromParcel(Parcel in) {
			return new DelayVO(in);
		}

		@Override
		public DelayVO[] newArray(int size) {
			return new DelayVO[size];
		}
	};

	/**
	 * Reads the single long written by writeToParcel.
	 */
	private DelayVO(Parcel in) {
		m_Delay = in.readLong();
	}	

}
