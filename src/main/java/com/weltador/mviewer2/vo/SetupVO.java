/*
 * Keeps app setup values (an id, a password string, a show-password flag and a screen orientation
 * flag) and passes them through Parcel.
 */
package com.weltador.mviewer2.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class SetupVO implements Parcelable {

	private long m_Id;				//인조키넘버
	private String m_Password;	//암호실현
	/**
	 * Stored as a plain int, so values other than 0 and 1 are not rejected.
	 */
	private int m_nIsShowPassword;	//0:close eye, 1:open eye
	private int m_nScreenOrient;	//0:Portrait, 1:Landscape

	public SetupVO() {
	}
	
	public long get_id() {
		return m_Id;
	}
	public void set_id(long id) {
		this.m_Id = id;
	}	
	public String getPassword() {
		return m_Password;
	}
	public void setPassword(String password) {
		this.m_Password = password;
	}
	
	public int getIsShowPassword() {
		return m_nIsShowPassword;
	}
	public void setIsShowPassword(int isShow) {
		this.m_nIsShowPassword = isShow;
	}
	
	public int getnScreenOrient() {
		return m_nScreenOrient;
	}
	
	public void setnScreenOrient(int nScreenOrient) {
		this.m_nScreenOrient = nScreenOrient;
	}	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// The write order is long, string, int, int; the private Parcel constructor must read in
		// this same order, or every later field is shifted.
		dest.writeLong(get_id());
		dest.writeString(getPassword());
		dest.writeInt(getIsShowPassword());
		dest.writeInt(getnScreenOrient());
	}
	
	private SetupVO(Parcel in) {
		m_Id = in.readLong();
		m_Password = in.readString();
		m_nIsShowPassword = in.readInt();
		m_nScreenOrient = in.readInt();
	}	

	/**
	 * Rebuilds instances from a parcel for Android; newArray gives an array of nulls.
	 */
	public static final Parcelable.Creator<SetupVO> CREATOR = new Parcelable.Creator<SetupVO>() {
		@Override
		public SetupVO createFromParcel(Parcel in) {
			return new SetupVO(in);
		}

		@Override
		public SetupVO[] newArray(int size) {
			return new SetupVO[size];
		}
	};
}
