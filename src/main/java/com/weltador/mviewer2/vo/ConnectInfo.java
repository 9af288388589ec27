/*
 * Holds the settings for one DVR connection (address, command and stream ports as strings, name
 * and login) and carries them between Android components through Parcel. Parcel fields are read
 * back by position, not by name, so writeToParcel and the private Parcel constructor must keep the
 * same field order and types.
 */
package com.weltador.mviewer2.vo;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class ConnectInfo  implements Parcelable
{
	private long m_Id;
	private String m_Ip;//DVR connect IP
	private String m_CmdPort; //DVR command connect port
	private String m_StreamPort; //DVR stream connect port
	private String m_DvrName;
	private String m_User;
	private String m_Pass;
	private int m_IsModify;
	
	/**
	 * The icon is not written to the parcel, so a copy rebuilt by CREATOR has a null icon and the
	 * caller must set it again.
	 */
	private Drawable m_Icon;
	
	public ConnectInfo() {}
	/**
	 * Leaves the modify flag at 0 and the icon null.
	 */
	public ConnectInfo(long id, String ip, String cmdPort, String streamPort, 
			String name, String user, String pass)
	{
		m_Id = id;
		m_Ip = ip;
		m_CmdPort = cmdPort;
		m_StreamPort = streamPort;
		m_DvrName = name;
		m_User = user;
		m_Pass = pass;
	}
	
	public int isModify(){
		return m_IsModify;
	}
	
	public void setModify(int nModify){
		m_IsModify = nModify;
	}
	public void setIcon(Drawable icon){
		m_Icon = icon;
	}
	public Drawable getIcon(){
		return m_Icon;
	}
	
	public String getIp() {
		return m_Ip;
	}
	public void setIp(String ip) {
		this.m_Ip = ip;
	}	
	
	public String getCmdPort(){
		return m_CmdPort;
	}
	public void setCmdPort(String port){
		this.m_CmdPort = port;
	}
	public String getStreamPort(){
		return m_StreamPort;
	}
	public void setStreamPort(String port){
		this.m_StreamPort = port;
	}
	
	public String getDvrName() {
		return m_DvrName;
	}
	public void setDvrName(String name) {
		this.m_DvrName = name;
	}
	public String getUser() {
		return m_User;
	}
	public void setUser(String user) {
		this.m_User = user;
	}
	
	public String getPass() {
		return m_Pass;
	}
	public void setPass(String pass) {
		this.m_Pass = pass;
	}
	public long getId() {
		return m_Id;
	}
	public void setId(long id)	{
		this.m_Id = id;
	}	
	
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(getCmdPort());
		dest.writeString(getDvrName());
		dest.writeString(getIp());
		dest.writeString(getPass());
		dest.writeString(getStreamPort());
		dest.writeString(getUser());
		// The id is written as an int and the private constructor reads it with readInt, so both
		// sides must change together.
		dest.writeInt((int)getId());
		dest.writeInt(isModify());
	}
	/**
	 * Android uses this to rebuild instances; newArray returns an array of nulls of the given
	 * size.
	 */
	public static final Parcelable.Creator<ConnectInfo> CREATOR = new Parcelable.Creator<ConnectInfo>() {
		public ConnectInfo createFromParcel(Parcel in) {
			return new ConnectInfo(in);
		}
		
		public ConnectInfo[] newArray(int size) {
			return new ConnectInfo[size];
		}
	};
	
	private ConnectInfo(Parcel in) {
		m_CmdPort = in.readString();
		m_DvrName = in.readString();
		m_Ip = in.readString();
		m_Pass = in.readString();
		m_StreamPort = in.readString();
		m_User = in.readString();
		m_Id = in.readInt();
		m_IsModify = in.readInt();
	}
}
