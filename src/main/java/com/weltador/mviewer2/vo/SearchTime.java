/*
 * Holds a date and time split into six int fields, formats them as text and passes them through
 * Parcel. The fields are written and read in the order year, month, day, hour, minute, second, so
 * writeToParcel and the Parcel constructor must stay matched.
 */
package com.weltador.mviewer2.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchTime implements Parcelable{
	private int nYear = 0;
	private int nMonth = 0;
	private int nDay = 0;
	
	private int nHour = 0;
	private int nMin = 0;	
	/**
	 * Defaults to 1, so a no-argument instance formats its seconds as 01.
	 */
	private int nSec = 1;
	
	public SearchTime() {}
	public SearchTime(int nYear, int nMonth, int nDay, int nHour, int nMin, int nSec){ 
		this.nYear = nYear;
		this.nMonth = nMonth;
		this.nDay = nDay;
		this.nHour = nHour;
		this.nMin = nMin;
		this.nSec = nSec;
	}
	
	public int getnSec() {	return nSec; }
	public void setnSec(int nSec) { this.nSec = nSec; }
	
	public int getnYear() {	return nYear; }
	public void setnYear(int nYear) { this.nYear = nYear; }
	
	public int getnMonth() {	return nMonth; }
	public void setnMonth(int nMonth) { this.nMonth = nMonth; }
	
	public int getnDay() {	return nDay; }
	public void setnDay(int nDay) { this.nDay = nDay; }
	
	public int getnHour() {	return nHour; }
	public void setnHour(int nHour) { this.nHour = nHour; }
	
	public int getnMin() {	return nMin; }
	public void setnMin(int nMin) { this.nMin = nMin; }	
	
	// HH:mm
	public String toTimeString() {
		// Pads single digits with a leading zero, so hour 7 and minute 5 give 07:05; seconds are
		// left out.
		return (nHour < 10 ? "0" + nHour : "" + nHour) + ":" + (nMin < 10 ? "0" + nMin : "" + nMin);
	}
	
	// yyyy/MM/dd HH:mm:ss
	@Override
	public String toString() {
		String strMonth = nMonth < 10 ? "0" + nMonth : "" + nMonth;
		String strDay = nDay < 10 ? "0" + nDay : "" + nDay;
		String strHour = nHour < 10 ? "0" + nHour : "" + nHour;
		String strMin = nMin < 10 ? "0" + nMin : "" + nMin;
		String strSec = nSec < 10 ? "0" + nSec : "" + nSec;
		// The year is printed without padding, so year 0 prints as 0; hour 9, minute 30 and second
		// 1 give 09:30:01 for the time part.
		return nYear + "/" + strMonth + "/" + strDay + " " + strHour + ":" + strMin + ":" + strSec;
	}
	
	public boolean isEmpty() {
		// Only the date fields are checked, so a value with its hour or minute set still counts as
		// empty when year, month and day are all 0.
		return nYear == 0 && nMonth == 0 && nDay == 0;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeInt(getnYear());
		dest.writeInt(getnMonth());
		dest.writeInt(getnDay());
		dest.writeInt(getnHour());
		dest.writeInt(getnMin());	
		dest.writeInt(getnSec());
	}
	
	public static final Parcelable.Creator<SearchTime> CREATOR = new Parcelable.Creator<SearchTime>() {
		public SearchTime createFromParcel(Parcel in) {
			return new SearchTime(in);
		}
		
		public SearchTime[] newArray(int size) {
			return new SearchTime[size];
		}
	};
	
	private SearchTime(Parcel in) {
		 nYear = in.readInt();
		 nMonth = in.readInt();
		 nDay = in.readInt();
		 nHour = in.readInt();
		 nMin = in.readInt();
		 nSec = in.readInt();
	}	
}
