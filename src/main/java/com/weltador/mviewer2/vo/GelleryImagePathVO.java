/*
 * Bundles two string lists, image paths and image URIs, so they can travel together through
 * Parcel.
 */
package com.weltador.mviewer2.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GelleryImagePathVO implements Parcelable{

	private ArrayList<String> m_ImagePathList;
	private ArrayList<String> m_ImageUriList;	
	
	public GelleryImagePathVO() {
		m_ImagePathList = new ArrayList<String>();
		m_ImageUriList = new ArrayList<String>();
	}
	/**
	 * The stored lists are the caller's own references, so later changes made through either side
	 * are visible to the other.
	 */
	public GelleryImagePathVO(ArrayList<String> imagePath, ArrayList<String> imageUri) {
		m_ImagePathList = new ArrayList<String>();
		m_ImagePathList = imagePath;
		
		m_ImageUriList = new ArrayList<String>();
		m_ImageUriList = imageUri;
	}
	
	public ArrayList<String> getUriList() {
		return m_ImageUriList;
	}
	
	public void setImageUriList(ArrayList<String> imageUri) {
		this.m_ImageUriList = imageUri;
	}	
	
	public ArrayList<String> getPathList() {
		return m_ImagePathList;
	}
	
	public void setImagePathList(ArrayList<String> imagePath) {
		this.m_ImagePathList = imagePath;
	}		

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// The path list is written first, then the URI list, and the Parcel constructor reads them
		// in this same order; nothing requires the two lists to have the same length.
		dest.writeStringList(getPathList());
		dest.writeStringList(getUriList());
	}
	
	public static final Parcelable.Creator<GelleryImagePathVO> CREATOR = new Parcelable.Creator<GelleryImagePathVO>() {
		public GelleryImagePathVO createFromParcel(Parcel in) {
			return new GelleryImagePathVO(in);
		}
		
		public GelleryImagePathVO[] newArray(int size) {
			return new GelleryImagePathVO[size];
		}
	};	
	
	/**
	 * Starts with empty lists because readStringList fills an existing list rather than returning
	 * a new one.
	 */
	private GelleryImagePathVO(Parcel in) {
		m_ImagePathList = new ArrayList<String>();
		m_ImageUriList = new ArrayList<String>();
		in.readStringList(m_ImagePathList);
		in.readStringList(m_ImageUriList);
	}
}
