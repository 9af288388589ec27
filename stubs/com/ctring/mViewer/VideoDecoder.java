/*
 * Replacement for com.ctring.mViewer.VideoDecoder (an older native decoder), written from its one
 * caller: netstream declares a field of this type that is never assigned and calls only
 * nativeH264Destory() on it, behind a null check. Nothing to release here.
 */
package com.ctring.mViewer;

public class VideoDecoder {
	public int nativeH264Destory() {
		return 0;
	}
}
