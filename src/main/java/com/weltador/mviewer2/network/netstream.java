/*
 * Receives a framed media stream from a socket on its own thread and splits each record by an
 * 8-byte command and length prefix. Audio goes to ADPCM decoding and playback, archive frames go
 * to an AVI writer, and video frames go to a native H.264/H.265 decoder whose output is handed to
 * a live-view or search-playback screen. A Connect overload binds the owning screen, creates the
 * native decoder if absent, opens the socket (retrying once after a second) and starts the thread.
 * run() then loops while m_ThreadRun is true and, on exit, disconnects, destroys the decoder and
 * notifies the screen. Per-camera arrays indexed 0 to 31 hold resolution, codec, sequence and skip
 * state, shared between run() and setters called from other threads. Header field offsets are
 * mutable fields that ChangeHeaderPoint switches between a 77-byte and a 161-byte layout before
 * each header is read.
 */
package com.weltador.mviewer2.network;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;

import com.archive.ctr.jni2.AVIWriterInterface;
import com.ctring.mViewer.VideoDecoder;
import com.weltador.codecforandroid.NDK;
import com.weltador.mviewer2.CalendarForSearch;
import com.weltador.mviewer2.Live;
import com.weltador.mviewer2.Search;
import com.weltador.mviewer2.archive.archive_activity;
import com.weltador.mviewer2.vo.SearchTime;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

/**
 * Extends Thread, and every successful Connect calls start(). A Thread can be started only once,
 * so each netstream instance supports a single successful connection.
 */
public class netstream extends Thread {
	private static final int MAX_SUPPORT_CH_i30_Live = 1;
	public Live m_Live;
	public Search m_Search;
	Bitmap m_MutableBitmap;
	Canvas m_TEXT_C;
	String m_StringSplittedDate, m_StringSplittedTime;
	/**
	 * Latches after the first frame seen in single-screen mode, so the GL renderer is told about
	 * stream arrival and cleared only once per instance.
	 */
	private boolean m_bFirstFrame = false;
	/**
	 * Holds 0 or 1, the header's CVT flag filtered through CheckCovert. setModelSize forces a
	 * 352x240 output size when it is 1 or 2, and the draw code shows a gray tile when it is 1.
	 */
	private int m_nCovert = 0;
	private boolean m_isOverDay = false;
	SearchTime m_sTime = null;
	/**
	 * Loop condition of run(). It is set by Runable(true) before start() and cleared by
	 * Runable(false) or by the posted runnables when the screen reports it is no longer connected.
	 * It is volatile so that a write from the UI thread is seen by the stream thread.
	 */
	volatile boolean m_ThreadRun = false;
	private boolean m_bOutOfMemory = false;
	/**
	 * Size of every per-camera and per-codec-channel array. A header camera index outside 0..31
	 * has its payload read and dropped.
	 */
	private static final int MAX_CAM = 32;
	private sockutile m_Sockutile = null;
	/**
	 * Static, so it is shared by all instances. run() compares it with 4 to choose which
	 * resolution rule decides P-frame skipping.
	 */
	private static int m_nSplit;
	public archive_activity m_archive_activity = null;
	volatile boolean isLowVersion = true;
	/**
	 * When this equals 0x0507 or 0x0508, the new-header single-screen path keeps codec channels
	 * 16..31 instead of folding them down to 0..15.
	 */
	volatile short CurrentSearchCMD = 0x0502;

	/**
	 * Creates the SearchTime that getNetstreamSearchTime returns. The same object is returned on
	 * each call.
	 */
	public netstream() {
		m_sTime = new SearchTime();
	}

	public SearchTime getNetstreamSearchTime() {
		return m_sTime;
	}

	/**
	 * The prefix is two little-endian ints: the command code, then the payload length in bytes.
	 */
	private static final int LENGTH_STTREAM_INFO = 8;
	/**
	 * Output size per camera, fed to the decoder and to bitmap creation. setModelSize writes it,
	 * and covert mode forces it to 352x240.
	 */
	public int[] m_nWidth = new int[MAX_CAM];
	public int[] m_nHeight = new int[MAX_CAM];
	/**
	 * Size last drawn into a multi-screen bitmap for the camera. A P-frame arriving after the
	 * output width changed is dropped until an I-frame records the new size.
	 */
	public int[] m_nMultiWidth = new int[MAX_CAM];
	public int[] m_nMultiHeight = new int[MAX_CAM];
	/**
	 * Source stream size per camera, set only by setModelOption from the old-header resolution
	 * code. Covert single-screen decoding uses it.
	 */
	public int[] m_nRealWidth = new int[MAX_CAM];
	public int[] m_nRealHeight = new int[MAX_CAM];
	/**
	 * Per codec channel: -1 means no native decoder exists yet, 1 means one was created. Channels
	 * n and n+16 are kept equal.
	 */
	public int[] m_nCodec = new int[MAX_CAM];
	/**
	 * Consecutive decode failures per codec channel. A count above 10 destroys and recreates that
	 * channel's decoder.
	 */
	public int[] m_nDecodeErrorCnt = new int[MAX_CAM];
	private CalendarForSearch m_Calendar = null;

	/**
	 * Binds the live screen and makes at most two connect attempts. A sockutile.Connect result
	 * above zero counts as success and starts the thread, returning 1. If both attempts fail,
	 * message 23 is posted to the live handler and -1 is returned.
	 */
	public int Connect(Live Activity, String ip, int port) {
		m_Live = Activity;
		m_Sockutile = new sockutile();
		// The NDK decoder and ADPCM state are created only when absent, so every Connect overload
		// on one instance uses the same native object.
		if (m_NewDecoder == null) {
			m_NewDecoder = new NDK();
			m_NewDecoder.nativeH264Create();
			m_NewDecoder.nativeAdpcmIMAInit();
		}
		if (m_Sockutile.Connect(ip, port) > 0) {
			// Must run before start(). Otherwise run() could test m_ThreadRun while it is still
			// false and exit at once.
			Runable(true);
			this.start();
			return 1;
		} else {
			try {
				// A one-second pause before the single retry. An interrupt is only printed, and
				// the retry still happens.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (m_Sockutile.Connect(ip, port) > 0) {
				Runable(true);
				this.start();
				return 1;
			} else {
				// The failure is reported on the handler's own thread by posting a Runnable that
				// then sends message 23.
				m_Live.m_handler.post(new Runnable() {
					public void run() {
						m_Live.m_handler.sendMessage(m_Live.m_handler
								.obtainMessage(23));
					}
				});
				return -1;
			}
		}
	}

	/**
	 * Same connect-and-retry sequence for the calendar screen, with message 7 on a second failure.
	 * run() reads only m_Live and m_Search, so with this screen bound no frame reaches a screen;
	 * only receiving and audio proceed.
	 */
	public int Connect(CalendarForSearch Activity, String ip, int port) {
		m_Calendar = Activity;
		m_Sockutile = new sockutile();
		if (m_NewDecoder == null) {
			m_NewDecoder = new NDK();
			m_NewDecoder.nativeH264Create();
			m_NewDecoder.nativeAdpcmIMAInit();
		}
		if (m_Sockutile.Connect(ip, port) > 0) {
			Runable(true);
			this.start();
			return 1;
		} else {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (m_Sockutile.Connect(ip, port) > 0) {
				Runable(true);
				this.start();
				return 1;
			} else {
				m_Calendar.m_Handler.post(new Runnable() {
					public void run() {
						m_Calendar.m_Handler
								.sendMessage(m_Calendar.m_Handler
										.obtainMessage(7));
					}
				});
				return -1;
			}
		}
	}

	/**
	 * Same connect-and-retry sequence for search playback. On a final failure the caller learns of
	 * it only from the -1 return, because the Runnable posted to m_HandlerSearch has an empty
	 * body.
	 */
	public int Connect(Search Activity, String ip, int port) {
		m_Search = Activity;
		m_Sockutile = new sockutile();
		if (m_NewDecoder == null) {
			m_NewDecoder = new NDK();
			m_NewDecoder.nativeH264Create();
			m_NewDecoder.nativeAdpcmIMAInit();
		}
		if (m_Sockutile.Connect(ip, port) > 0) {
			Runable(true);
			this.start();
			return 1;
		} else {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (m_Sockutile.Connect(ip, port) > 0) {
				Runable(true);
				this.start();
				return 1;
			} else {

				if (m_Search != null) {
					m_Search.m_HandlerSearch.post(new Runnable() {
						public void run() {
						}
					});
				}
				return -1;
			}
		}
	}

	/**
	 * Binds the archive screen. While it reports isArchive(), run() writes command-1 video and
	 * command-4 audio to an AVI file instead of decoding them.
	 */
	public int Connect(archive_activity Activity, String ip, int port) {
		m_archive_activity = Activity;
		m_Sockutile = new sockutile();

		if (m_NewDecoder == null) {
			m_NewDecoder = new NDK();
			m_NewDecoder.nativeH264Create();
			m_NewDecoder.nativeAdpcmIMAInit();
		}

		if (m_Sockutile.Connect(ip, port) > 0) {
			Runable(true);
			this.start();
			return 1;
		} else {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (m_Sockutile.Connect(ip, port) > 0) {
				Runable(true);
				this.start();
				return 1;
			} else {

				if (m_archive_activity != null) {
					m_archive_activity.m_Handler.post(new Runnable() {
						public void run() {
						}
					});
				}
				return -1;
			}
		}
	}

	/**
	 * Takes effect only when run() next tests its while condition, so the record being processed
	 * is finished first.
	 */
	public void Runable(boolean bPlay) {
		if (bPlay) {
			m_ThreadRun = true;
		} else {
			m_ThreadRun = false;
		}
	}

	public boolean IsRunable() {
		return m_ThreadRun;
	}

	/**
	 * Created at the start of run(). Before the thread runs, the audio pause, resume and release
	 * methods find it null and do nothing.
	 */
	private AndroidAudioDevice m_AudioDevice;

	/**
	 * Any IllegalStateException from the device is ignored, so pausing while playback is not
	 * active has no effect beyond the call.
	 */
	public void audioPause() {
		if (m_AudioDevice != null) {
			try {
				m_AudioDevice.audioPause();
			} catch (IllegalStateException e) {

			}
		}
	}

	public void audioResume() {
		if (m_AudioDevice != null) {
			try {
				m_AudioDevice.audioResume();
			} catch (IllegalStateException e) {

			}
		}
	}

	/**
	 * Pauses, flushes queued samples, then releases the track. Disconnect and the end of run()
	 * both call this, so a second call can throw IllegalStateException, which is ignored.
	 */
	public void releaseAudio() {
		if (m_AudioDevice != null) {
			try {
				m_AudioDevice.m_Track.pause();
				m_AudioDevice.m_Track.flush();

				m_AudioDevice.m_Track.release();
			} catch (IllegalStateException e) {

			}
		}
	}

	/**
	 * Closes the socket and releases audio, then drops references to the live, calendar and search
	 * screens. run() breaks when it finds m_Sockutile null, and posted runnables return early when
	 * their screen is null. m_archive_activity stays set.
	 */
	public void Disconnect() {
		if (m_Sockutile != null) {
			m_Sockutile.Disconnect();
		}
		releaseAudio();
		m_Sockutile = null;
		m_Live = null;
		m_Calendar = null;
		m_Search = null;
	}

	/**
	 * Builds an RGB_565 bitmap from the first nWidth*nHeight ARGB values. nCam and nTextSize are
	 * not read.
	 */
	public static Bitmap DrawImage1Div(int nCam, int[] argb, int nWidth,
			int nHeight, int nTextSize) throws Exception {
		Bitmap image;
		image = Bitmap.createBitmap(argb, nWidth, nHeight,
				Bitmap.Config.RGB_565);
		return image;
	}

	/**
	 * Builds the bitmap like DrawImage1Div, then scales it with filtering to a fixed 352x240 tile
	 * whatever the source aspect. For example, 1920x1080 becomes 352x240.
	 */
	public static Bitmap DrawImage(int nCam, int[] argb, int nWidth,
			int nHeight, int nTextSize) throws Exception {
		Bitmap image;
		image = Bitmap.createBitmap(argb, nWidth, nHeight,
				Bitmap.Config.RGB_565);

		return Bitmap.createScaledBitmap(image, 352, 240, true);
	}

	public int getCurrentCh() {
		return m_nCurrentChinNetstream;
	}

	/**
	 * setModelOption reads this flag, but run() overwrites m_nRescale for each new-header frame,
	 * so the setting persists only on old-header streams.
	 */
	public void setRescale(boolean isRescale) {
		if (isRescale == true)
			m_nRescale = 1;
		else
			m_nRescale = 0;
	}

	/**
	 * Overrides Thread.destroy() to free the native decoders. After this the NDK object is still
	 * referenced but its decoder is destroyed.
	 */
	public void destroy() {
		if (m_Decoder != null) {
			m_Decoder.nativeH264Destory();
		}
		if (m_NewDecoder != null) {
			m_NewDecoder.nativeH264Destory();
		}

	}

	/**
	 * Maps an old-header resolution code to the source size (m_nRealWidth/Height) and to an output
	 * size and overlay text size passed to setModelSize. Here command is the camera index. When
	 * m_nRescale is 1, most large codes output 352x240 and some output 352x288. Codes 40 to 49,
	 * 51, 54 and 55 always keep their small native size. Example: code 9 with m_nRescale 0 gives
	 * real and output 1920x1080 with text 30; with m_nRescale 1 it gives output 352x240 with text
	 * 18.
	 */
	public void setModelOption(int command, byte model) {
		m_nTextSize = 18;
		switch (model) {
		case 1: // CIF
			m_nRealWidth[command] = 352;
			m_nRealHeight[command] = 240;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 352, 240, 18);
			break;
		case 2: // 2CIF
			m_nRealWidth[command] = 704;
			m_nRealHeight[command] = 240;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 704, 240, 18);
			break;
		case 3: // 4CIF
			m_nRealWidth[command] = 704;
			m_nRealHeight[command] = 480;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 704, 480, 18);
			break;
		case 4:
			m_nRealWidth[command] = 352;
			m_nRealHeight[command] = 288;
			if (m_nRescale == 1)
				setModelSize(command, 352, 288, 18);
			else
				setModelSize(command, 352, 288, 18);
			break;
		case 5:
			m_nRealWidth[command] = 704;
			m_nRealHeight[command] = 288;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 704, 288, 18);
			break;
		case 6:
			m_nRealWidth[command] = 704;
			m_nRealHeight[command] = 576;
			if (m_nRescale == 1)
				setModelSize(command, 352, 288, 18);
			else
				setModelSize(command, 704, 576, 18);
			break;
		case 8: // 720P
			m_nRealWidth[command] = 1280;
			m_nRealHeight[command] = 720;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1280, 720, 28);
			break;
		case 9: // 1080P(FHD)
			m_nRealWidth[command] = 1920;
			m_nRealHeight[command] = 1080;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1920, 1080, 30);
			break;
		case 10:
			m_nRealWidth[command] = 928;
			m_nRealHeight[command] = 480;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 928, 480, 18);
			break;
		case 11:
			m_nRealWidth[command] = 928;
			m_nRealHeight[command] = 576;
			if (m_nRescale == 1)
				setModelSize(command, 352, 288, 18);
			else
				setModelSize(command, 928, 576, 18);
			break;
		case 12:
			m_nRealWidth[command] = 960;
			m_nRealHeight[command] = 576;
			if (m_nRescale == 1)
				setModelSize(command, 352, 288, 18);
			else
				setModelSize(command, 960, 576, 18);
			break;
		case 13:
			m_nRealWidth[command] = 960;
			m_nRealHeight[command] = 480;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 960, 480, 18);
			break;
		case 14:
			m_nRealWidth[command] = 960;
			m_nRealHeight[command] = 540;
			if (m_nRescale == 1)
				setModelSize(command, 352, 288, 18);
			else
				setModelSize(command, 960, 540, 18);
			break;
		case 15: // HD VF(360p)
			m_nRealWidth[command] = 640;
			m_nRealHeight[command] = 360;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 640, 360, 18);
			break;
		case 16: // SVGA(480x288)
			m_nRealWidth[command] = 480;
			m_nRealHeight[command] = 288;
			if (m_nRescale == 1)
				setModelSize(command, 352, 288, 18);
			else
				setModelSize(command, 480, 288, 18);
			break;
		case 17: // VGA(480x240)
			m_nRealWidth[command] = 480;
			m_nRealHeight[command] = 240;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 480, 240, 18);
			break;
		case 18:
			m_nRealWidth[command] = 944;
			m_nRealHeight[command] = 576;
			if (m_nRescale == 1)
				setModelSize(command, 352, 288, 18);
			else
				setModelSize(command, 944, 576, 18);
			break;
		case 19: // 4HD1(944x480)
			m_nRealWidth[command] = 944;
			m_nRealHeight[command] = 480;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 944, 480, 18);
			break;
		case 20: // 480X270(MSU9DP4CT_MTC)
			m_nRealWidth[command] = 480;
			m_nRealHeight[command] = 270;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 480, 270, 18);
			break;

		case 21: // HD(320x176)
			m_nRealWidth[command] = 320;
			m_nRealHeight[command] = 176;
			if (m_nRescale == 1)
				setModelSize(command, 320, 176, 18);
			else
				setModelSize(command, 320, 176, 18);
			break;
		case 22: // VGA(640x480)
			m_nRealWidth[command] = 640;
			m_nRealHeight[command] = 480;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 640, 480, 18);
			break;
		case 23: // D1(720x480)
			m_nRealWidth[command] = 720;
			m_nRealHeight[command] = 480;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 720, 480, 18);
			break;
		case 24: // 3MP
			m_nRealWidth[command] = 2048;
			m_nRealHeight[command] = 1536;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 2048, 1536, 30);
			break;
		case 25: // 1.3MP
			m_nRealWidth[command] = 1440;
			m_nRealHeight[command] = 900;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1440, 900, 28);
			break;
		case 26: // 1MP
			m_nRealWidth[command] = 1280;
			m_nRealHeight[command] = 800;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1280, 800, 28);
			break;
		case 27:
			m_nRealWidth[command] = 1024;
			m_nRealHeight[command] = 768;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1024, 768, 26);
			break;
		case 28: // XGA(1024x640)
			m_nRealWidth[command] = 1024;
			m_nRealHeight[command] = 640;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1024, 640, 26);
			break;
		case 29: // SVGA(800x600)
			m_nRealWidth[command] = 800;
			m_nRealHeight[command] = 600;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 800, 600, 20);
			break;
		case 30: // MOBILE_QXGA(800x500)
			m_nRealWidth[command] = 800;
			m_nRealHeight[command] = 500;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 800, 500, 20);
			break;
		case 31: // MOBILE_HD(800x450)
			m_nRealWidth[command] = 800;
			m_nRealHeight[command] = 450;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 800, 450, 18);
			break;
		case 32: // VGA_3CH_D1(768x576)
			m_nRealWidth[command] = 768;
			m_nRealHeight[command] = 576;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 768, 576, 18);
			break;
		case 33: // VGA_3CH_D1(720x576)
			m_nRealWidth[command] = 720;
			m_nRealHeight[command] = 576;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 720, 576, 18);
			break;
		case 34: // WVGA(640x400)
			m_nRealWidth[command] = 640;
			m_nRealHeight[command] = 400;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 640, 400, 18);
			break;
		case 35: // WVGA(640x360)
			m_nRealWidth[command] = 640;
			m_nRealHeight[command] = 360;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 640, 360, 18);
			break;
		case 36: // WVGA(480x360)
			m_nRealWidth[command] = 480;
			m_nRealHeight[command] = 360;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 480, 360, 18);
			break;
		case 37: // HVGA(480x300)
			m_nRealWidth[command] = 480;
			m_nRealHeight[command] = 300;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 480, 300, 18);
			break;
		case 38: // HVF(480x270)
			m_nRealWidth[command] = 480;
			m_nRealHeight[command] = 270;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 480, 270, 18);
			break;
		case 39: // SD1_4:3(384x288)
			m_nRealWidth[command] = 384;
			m_nRealHeight[command] = 288;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 384, 288, 18);
			break;
		case 40: // VGA_4:3(320x240)
			m_nRealWidth[command] = 320;
			m_nRealHeight[command] = 240;
			setModelSize(command, 320, 240, 18);
			break;
		case 41:
			m_nRealWidth[command] = 320;
			m_nRealHeight[command] = 200;
			setModelSize(command, 320, 200, 18);
			break;

		case 42:
			m_nRealWidth[command] = 320;
			m_nRealHeight[command] = 180;
			setModelSize(command, 320, 180, 18);
			break;
		case 43: // VGA_4:3(240x180)
			m_nRealWidth[command] = 240;
			m_nRealHeight[command] = 180;
			setModelSize(command, 240, 180, 16);
			break;
		case 44: // HD_4:3(192x144)
			m_nRealWidth[command] = 192;
			m_nRealHeight[command] = 144;
			setModelSize(command, 192, 144, 14);
			break;
		case 45:
			m_nRealWidth[command] = 176;
			m_nRealHeight[command] = 144;
			setModelSize(command, 176, 144, 14);
			break;
		case 46: // CIF_3:2(176x120)
			m_nRealWidth[command] = 176;
			m_nRealHeight[command] = 120;
			setModelSize(command, 176, 120, 14);
			break;
		case 47: // HVF_4:3(160x120)
			m_nRealWidth[command] = 160;
			m_nRealHeight[command] = 120;
			setModelSize(command, 160, 120, 12);
			break;
		case 48:
			m_nRealWidth[command] = 160;
			m_nRealHeight[command] = 100;
			setModelSize(command, 160, 100, 12);
			break;
		case 49: // HVF_16:9(160x90)
			m_nRealWidth[command] = 160;
			m_nRealHeight[command] = 90;
			setModelSize(command, 160, 90, 12);
			break;
		case 50:
			m_nRealWidth[command] = 1280;
			m_nRealHeight[command] = 960;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1280, 960, 28);
			break;
		case 51:
			m_nRealWidth[command] = 176;
			m_nRealHeight[command] = 128;
			setModelSize(command, 176, 128, 18);
			break;
		case 52: // VGA_WVGA(800x480)
			m_nRealWidth[command] = 800;
			m_nRealHeight[command] = 480;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 800, 480, 28);
			break;
		case 53: // SXGA(1.3M) 5:4(1280x1024)
			m_nRealWidth[command] = 1280;
			m_nRealHeight[command] = 1024;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1280, 1024, 28);
			break;
		case 54:
			m_nRealWidth[command] = 160;
			m_nRealHeight[command] = 96;
			setModelSize(command, 160, 90, 18);
			break;
		case 55: // VGA_WQVGA(320x176)
			m_nRealWidth[command] = 320;
			m_nRealHeight[command] = 176;
			setModelSize(command, 320, 176, 18);
			break;
		case 56: // VGA_D1(352x480)
			m_nRealWidth[command] = 352;
			m_nRealHeight[command] = 480;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 352, 480, 18);
			break;
		case 57: // VGA_D1_pal(352x576)
			m_nRealWidth[command] = 352;
			m_nRealHeight[command] = 576;
			if (m_nRescale == 1)
				setModelSize(command, 352, 288, 18);
			else
				setModelSize(command, 352, 576, 18);
			break;
		case 58: // VGA_HVGA(480x320)
			m_nRealWidth[command] = 480;
			m_nRealHeight[command] = 320;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 480, 320, 18);
			break;
		case 59: // VGA_FWVGA(640x352)
			m_nRealWidth[command] = 640;
			m_nRealHeight[command] = 352;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 640, 352, 18);
			break;
		case 60: // VGA_D1(720x240)
			m_nRealWidth[command] = 720;
			m_nRealHeight[command] = 240;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 720, 240, 18);
			break;

		case 61: // VGA_D1_Pal(720x288)
			m_nRealWidth[command] = 720;
			m_nRealHeight[command] = 288;
			if (m_nRescale == 1)
				setModelSize(command, 352, 288, 18);
			else
				setModelSize(command, 720, 288, 18);
			break;
		case 62: // HD Ready(854x480)
			m_nRealWidth[command] = 854;
			m_nRealHeight[command] = 480;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 854, 480, 18);
			break;
		case 63:
			m_nRealWidth[command] = 960;
			m_nRealHeight[command] = 768;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 960, 768, 18);
			break;
		case 64:
			m_nRealWidth[command] = 1024;
			m_nRealHeight[command] = 576;
			if (m_nRescale == 1)
				setModelSize(command, 352, 288, 18);
			else
				setModelSize(command, 1024, 576, 24);
			break;
		case 65:
			m_nRealWidth[command] = 1024;
			m_nRealHeight[command] = 600;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1024, 600, 24);
			break;
		case 66:
			m_nRealWidth[command] = 1120;
			m_nRealHeight[command] = 630;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1120, 630, 24);
			break;
		case 67:
			m_nRealWidth[command] = 1152;
			m_nRealHeight[command] = 768;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1152, 768, 24);
			break;
		case 68:
			m_nRealWidth[command] = 1152;
			m_nRealHeight[command] = 864;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1152, 864, 24);
			break;
		case 69:
			m_nRealWidth[command] = 1280;
			m_nRealHeight[command] = 768;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1280, 768, 24);
			break;
		case 70:
			m_nRealWidth[command] = 1280;
			m_nRealHeight[command] = 854;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1280, 854, 24);
			break;
		case 71:
			m_nRealWidth[command] = 1360;
			m_nRealHeight[command] = 768;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1360, 768, 24);
			break;
		case 72:
			m_nRealWidth[command] = 1366;
			m_nRealHeight[command] = 768;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1366, 768, 24);
			break;
		case 73:
			m_nRealWidth[command] = 1400;
			m_nRealHeight[command] = 1050;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1400, 1050, 24);
			break;
		case 74:
			m_nRealWidth[command] = 1408;
			m_nRealHeight[command] = 1050;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1408, 1050, 24);
			break;
		case 75: // 0.8M(1440x540)
			m_nRealWidth[command] = 1440;
			m_nRealHeight[command] = 540;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1440, 540, 24);
			break;
		case 76: // 1.4M(1440x960)
			m_nRealWidth[command] = 1440;
			m_nRealHeight[command] = 960;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1440, 960, 24);
			break;
		case 77: // 1.6M(1440x1080)
			m_nRealWidth[command] = 1440;
			m_nRealHeight[command] = 1080;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1440, 1080, 24);
			break;
		case 78: // 1.5M(1600x900)
			m_nRealWidth[command] = 1600;
			m_nRealHeight[command] = 900;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1600, 900, 24);
			break;
		case 79: // 2M(1600x1200)
			m_nRealWidth[command] = 1600;
			m_nRealHeight[command] = 1200;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1600, 1200, 28);
			break;
		case 80:
			m_nRealWidth[command] = 1680;
			m_nRealHeight[command] = 1050;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1680, 1050, 28);
			break;
		case 81: // 2MP(1920x1072)
			m_nRealWidth[command] = 1920;
			m_nRealHeight[command] = 1072;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1920, 1072, 28);
			break;
		case 82: // WUXGA 16:10(1920x1200)
			m_nRealWidth[command] = 1920;
			m_nRealHeight[command] = 1200;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 1920, 1200, 28);
			break;
		case 83: // 2048x1080
			m_nRealWidth[command] = 2048;
			m_nRealHeight[command] = 1080;
			if (m_nRescale == 1)
				setModelSize(command, 352, 240, 18);
			else
				setModelSize(command, 2048, 1080, 28);
			break;
		// Codes without a case, such as 0 or 7, leave the camera's real size at its previous value
		// and fall back to a 352x240 output.
		default:
			setModelSize(command, 352, 240, 18);
			break;
		}
	}

	/**
	 * New-header counterpart of setModelOption, taking the size straight from the header. The font
	 * size comes from width bands: up to 176 gives 12, up to 240 gives 14, 1001 to 1440 gives 24,
	 * up to 1920 gives 26, up to 2048 gives 30, up to 3840 gives 36, and everything else gives 18.
	 * For example, 1280 wide gives 24 and 1000 wide gives 18.
	 */
	public void setModelOptionNew(int nCam, int nWidth, int nHeight) {
		int nFontSize = 18;

		if (nWidth <= 176)
			nFontSize = 12;
		else if (nWidth <= 240)
			nFontSize = 14;
		else if (nWidth > 1000) {
			if (nWidth <= 1440)
				nFontSize = 24;
			else if (nWidth <= 1920)
				nFontSize = 26;
			else if (nWidth <= 2048)
				nFontSize = 30;
			else if (nWidth <= 3840)
				nFontSize = 36;
			else
				nFontSize = 18;
		} else
			nFontSize = 18;

		// Overrides the 1 that run() stores just before this call. The test below is then always
		// true, so the stream's own size and font reach setModelSize.
		m_nRescale = 0;
		if (m_nRescale == 0)
			setModelSize(nCam, nWidth, nHeight, nFontSize);
		else {

			if ((nWidth >= 352) && (nHeight >= 240)) {
				if ((nWidth == 960) && (nHeight == 540) || (nHeight % 288 == 0)) {
					setModelSize(nCam, 352, 288, 18);
				} else {
					setModelSize(nCam, 352, 240, 18);
				}
			} else
				setModelSize(nCam, nWidth, nHeight, nFontSize);
		}
	}

	/**
	 * Stores the decoder output size for a camera; covert values 1 and 2 override it with 352x240
	 * and text 18. It then compares the screen's copy against the requested cx and cy, not the
	 * forced size. On a mismatch it sets the screen's m_res entry to -1 and copies the new size.
	 * The live screen takes precedence, and the search screen is updated only when no live screen
	 * is bound.
	 */
	private void setModelSize(int command, int cx, int cy, int nTextSize) {

		if ((m_nCovert == 1) || (m_nCovert == 2)) {
			m_nWidth[command] = 352;
			m_nHeight[command] = 240;
			m_nTextSize = 18;
		} else {
			m_nWidth[command] = cx;
			m_nHeight[command] = cy;
			m_nTextSize = nTextSize;
		}
		if (m_Live != null) {
			if ((m_Live.m_nWidth[command] != cx)
					|| (m_Live.m_nHeight[command] != cy)) {
				m_Live.m_res[command] = -1;

				m_Live.m_nWidth[command] = cx;
				m_Live.m_nHeight[command] = cy;
			}

		} else {
			if (m_Search != null) {
				if ((m_Search.m_nWidth[command] != cx)
						|| (m_Search.m_nHeight[command] != cy)) {
					m_Search.m_res[command] = -1;

					m_Search.m_nWidth[command] = cx;
					m_Search.m_nHeight[command] = cy;
				}
			}
		}
	}

	/**
	 * True when either bound screen is finishing. run() checks this after each prefix read and
	 * again before posting a frame notice.
	 */
	private boolean CheckIsFinishing() {
		if (m_Live != null) {
			if (m_Live.isFinishing())
				return true;
		}
		if (m_Search != null) {
			if (m_Search.isFinishing())
				return true;
		}
		return false;
	}

	/**
	 * Called after every successful 8-byte prefix read, before any payload is read, so the bound
	 * screen's counter is reset at least once per record.
	 */
	private void setRecvCounter() {
		if (m_Live != null) {
			m_Live.resetCounter();
		}
		if (m_Search != null) {
			m_Search.resetCounter();
		}
	}

	/**
	 * nFType and nCam are not read. The result is true only for commands 0 and 1. With a live
	 * screen, it is true except in single-screen mode at widths of 2000 or less. With a search
	 * screen, it is true in multi-screen mode, or in single-screen mode when the width exceeds
	 * 2000 and m_nCurrentPlay is not 5. For example, a live four-screen view sending command 0
	 * makes every frame a skip candidate.
	 */
	boolean checkPFrame(int nCommand, byte nFType, int nCam, int nWidth) {

		if ((nCommand == 0x0000) || (nCommand == 0x0001)) {
			if (m_Live != null) {
				int nDisp = m_Live.m_nDisp;
				if (nDisp == 1) {
					if (nWidth > 2000)
						return true;

				}
				else
					return true;
			} else if (m_Search != null) {
				int nDisp = m_Search.m_nDisp;
				if (nDisp == 1) {
					if ((nWidth > 2000) && (m_Search.m_nCurrentPlay != 5)) {
						return true;
					}
				}
				else
					return true;

			}
		}

		return false;
	}

	/**
	 * When the flag is set, message 113 with arg1 0 goes to whichever screen is bound, and true
	 * makes run() drop the frame. It returns false when the flag is clear or no screen is bound.
	 */
	boolean checkOutOfMemory() {
		if (m_bOutOfMemory == true) {
			if (m_Live != null) {
				m_Live.m_handler.sendMessage(m_Live.m_handler.obtainMessage(
						113, 0));
				return true;
			} else if (m_Search != null) {
				m_Search.m_HandlerSearch.sendMessage(m_Search.m_HandlerSearch
						.obtainMessage(113, 0));
				return true;
			}
		}
		return false;
	}

	/**
	 * Only clears m_bCheckModel on the first call, and the argument is not read. The audio path in
	 * run() tests that flag, so ADPCM audio is decoded only after the first video frame reaches
	 * this call.
	 */
	void checkCodec(int codec) {
		if (m_bCheckModel) // new decoder
		{
			m_bCheckModel = false;
		}
	}

	/**
	 * Runs on the live handler's thread from a posted Runnable, which has already checked m_Live
	 * for null. It sends message 9 with the camera in both obj and arg1. A false return, when the
	 * screen is not connected, makes the poster clear m_ThreadRun.
	 */
	boolean liveSendMessage(int nCam) {
		if (!m_Live.isConnected()) {
			return false;
		}
		final Message m = m_Live.m_handler.obtainMessage();
		m.what = 9;
		m.obj = (int) nCam;
		m.arg1 = nCam;
		m_Live.m_handler.sendMessage(m);
		return true;
	}

	/**
	 * Search counterpart of liveSendMessage using message 21. It also returns false when no search
	 * screen is bound.
	 */
	boolean searchSendMessage(int nCam) {
		if (m_Search == null)
			return false;

		if (!m_Search.isConnected()) {
			return false;
		}
		final Message m = m_Search.m_HandlerSearch.obtainMessage();
		m.what = 21;
		m.obj = (int) nCam;
		m.arg1 = nCam;
		m_Search.m_HandlerSearch.sendMessage(m);
		return true;
	}

	/**
	 * Parses the decoder's result string and expects exactly four space-separated tokens: token 2
	 * is a slash-separated year/month/day and token 3 is a colon-separated hour:minute:second. A
	 * result with another token count, such as "error", leaves every field unchanged. The search
	 * clock is updated except in play mode 7.
	 */
	void setTimeStr() {
		String date_sec = m_String;
		String[] tokens = date_sec.split(" ");
		if (tokens.length == 4) {
			String date = tokens[2]; // date
			String sec = tokens[3]; // time
			String[] dateArray = date.split("/");
			String[] secArray = sec.split(":");

			// Integer.parseInt throws NumberFormatException if a part is not numeric, and fewer
			// than three parts throw ArrayIndexOutOfBoundsException. Both propagate to the handler
			// Runnable that called this.
			m_nYear = Integer.parseInt(dateArray[0]);
			m_nMonth = Integer.parseInt(dateArray[1]);
			m_nDay = Integer.parseInt(dateArray[2]);
			m_nHour = Integer.parseInt(secArray[0]);
			m_nMin = Integer.parseInt(secArray[1]);
			m_nSec = Integer.parseInt(secArray[2]);

			if (m_Search != null) {
				if (m_Search.m_nCurrentPlay != 7) {
					m_Search.m_nHour = m_nHour;
					m_Search.m_nMin = m_nMin;
					m_Search.m_nSec = m_nSec;
				}
			}
		}
	}

	/**
	 * Last string returned by the native decoder. run() splits its third and fourth tokens into
	 * the screen's date text.
	 */
	String m_String = null;
	int m_nYear = 0, m_nMonth = 0, m_nDay = 0, m_nHour = 0, m_nMin = 0,
			m_nSec = 0;
	int m_nCurrentChinNetstream = 0;
	private boolean bIFrameSkip = false;
	/**
	 * Set once a frame for the camera has been handed to a screen. initRcvCam clears it and
	 * isRecvImage reads it.
	 */
	private boolean m_bRecvCam[] = new boolean[MAX_CAM];
	/**
	 * Last accepted 8-bit header sequence number per camera, used by the gap check before
	 * decoding.
	 */
	int[] m_nPrevSeq = new int[MAX_CAM];
	/**
	 * Audio gain set by SetModelNum. When enabled, each 16-bit PCM sample is multiplied by
	 * m_fValue and clamped.
	 */
	boolean m_bAmp = false;
	float m_fValue = 1;
	Paint m_Paint = new Paint();
	private int m_nDVRModel = -1;
	public int m_nDvrVersion = 0;
	private VideoDecoder m_Decoder = null;
	private NDK m_NewDecoder = null;
	private int m_nTextSize = 18, m_nRescale = 0;
	/**
	 * Old-header resolution code per camera and the last code seen. A change clears that camera's
	 * m_data buffer when it exists.
	 */
	private byte[] frame_res = new byte[MAX_CAM];
	private byte[] old_frame_res = new byte[MAX_CAM];
	/**
	 * Size accepted for each codec channel on the new-header path. A frame with a different size
	 * is decoded only if it is an I-frame, which records the new size.
	 */
	private int[] m_nCodecWidth = new int[MAX_CAM];
	private int[] m_nCodecHeight = new int[MAX_CAM];

	/**
	 * True until the first video frame reaches checkCodec. Until then the audio decode result is
	 * taken as zero samples.
	 */
	private boolean m_bCheckModel = true;
	/**
	 * When set, run() drops every frame for a search screen just before decoding.
	 */
	private boolean bDecodeBlock = false;

	public void setIFrameSkip(boolean bSkip) {
		bIFrameSkip = bSkip;
	}

	/**
	 * The model type comes from the bound screen and defaults to 2 with no screen. A negative type
	 * disables skipping. Type 2 returns the flag as set. Any other type applies the flag only
	 * outside single-screen mode.
	 */
	public boolean isIFrameSkip() {
		int nModelType = 2;
		if (m_Live != null)
			nModelType = m_Live.GetModelType();
		else if (m_Search != null)
			nModelType = m_Search.GetModelType();

		if (nModelType < 0) {
			return false;
		}
		if (nModelType == 2)
			return bIFrameSkip;
		if (m_Live != null) {
			int nDisp = m_Live.m_nDisp;
			if (nDisp == 1)
				return false;
			else
				return bIFrameSkip;
		} else {
			int nDisp = m_Search.m_nDisp;
			if (nDisp == 1)
				return false;
			else
				return bIFrameSkip;
		}
	}

	/**
	 * One-shot flag armed by setNextFrame. While armed, audio commands 6 and 7 are received but
	 * not played.
	 */
	private boolean m_bFrameSkipNexFrame = false;

	public void setNextFrame() {
		m_bFrameSkipNexFrame = true;
	}

	/**
	 * Disarms the flag on the first video frame that passes the skip checks, and passes that
	 * frame's header time to the search screen.
	 */
	void isFrameSkipNextFrameStop(int nTime) {
		if (m_bFrameSkipNexFrame == true) {
			m_bFrameSkipNexFrame = false;
			if (m_Search != null)
				m_Search.isFrameSkipNextFrame(nTime);
		}
	}

	/**
	 * Records the model number and which header layout run() reads next, so calling this
	 * mid-stream changes the size of the next header read. The model also selects the audio gain.
	 * For 74 to 108 the gain is 2.0, except 77, 83 and 86 at 1.0. For 200 to 206 it is 1.0, which
	 * leaves samples unchanged. For 211 and 212 it is 2.0. The two listed sets get 0.5, and any
	 * other model has no gain. Example: model 90 doubles a sample of 20000 to 40000, which is
	 * clamped to 32767.
	 */
	public void SetModelNum(int nModelNum, boolean bNewHeader) {
		m_nDVRModel = nModelNum;
		m_bNewHeader = bNewHeader;

		if (m_nDVRModel >= 74 && m_nDVRModel <= 108) {
			m_bAmp = true;

			if (m_nDVRModel == 83 || m_nDVRModel == 86 || m_nDVRModel == 77)
				m_fValue = 1.0F;
			else
				m_fValue = 2.0F;

		} else if (m_nDVRModel >= 200 && m_nDVRModel <= 206) {
			m_bAmp = true;

			m_fValue = 1.0F;

		} else if (m_nDVRModel == 211 || m_nDVRModel == 212) {
			m_bAmp = true;
			m_fValue = 2.0F;
		} else if (m_nDVRModel == 226 || m_nDVRModel == 224 || m_nDVRModel == 225 || m_nDVRModel == 222 || m_nDVRModel == 223 ||

		m_nDVRModel == 115 || m_nDVRModel == 116 || m_nDVRModel == 117 ||

		m_nDVRModel == 227 ||  m_nDVRModel == 228 || m_nDVRModel == 229 ||
				m_nDVRModel == 230 ||  m_nDVRModel == 231 || m_nDVRModel == 232) {
			m_bAmp = true;
			m_fValue = 0.5F;
		} else if (m_nDVRModel == 126 || m_nDVRModel == 127 || m_nDVRModel == 128
				|| m_nDVRModel == 129 || m_nDVRModel == 130 || m_nDVRModel == 131
				|| m_nDVRModel == 132 || m_nDVRModel == 133 || m_nDVRModel == 134
				|| m_nDVRModel == 135 || m_nDVRModel == 136 || m_nDVRModel == 137
				|| m_nDVRModel == 138 || m_nDVRModel == 139 || m_nDVRModel == 140
				|| m_nDVRModel == 141 || m_nDVRModel == 142 || m_nDVRModel == 143
				|| m_nDVRModel == 144) {
			m_bAmp = true;
			m_fValue = 0.5F;
		} else {
			m_bAmp = false;
			m_fValue = 1.0F;
		}
	}

	private boolean m_bNewHeader = false;

	public boolean GetNewHeaderFlag() {
		return m_bNewHeader;
	}

	public void setBlockDecode(boolean bBlockDecode) {
		bDecodeBlock = bBlockDecode;
	}

	/**
	 * Set just before the writer is created and cleared by stopRecord.
	 */
	private boolean m_video_first_Iframe_check = false;
	private boolean m_bRecord = false;
	private boolean isSupportDual = false;

	/**
	 * Pushes the flag only to screens bound at call time; a screen bound later keeps its own
	 * value.
	 */
	public void SetSupportDual(boolean isSupport) {

		isSupportDual = isSupport;
		if (m_Live != null) {
			m_Live.isSupportDual = isSupportDual;
		}
		if (m_Search != null) {
			m_Search.isSupportDual = isSupportDual;
		}

	}

	/**
	 * Byte offsets inside the header that follows the prefix, in the old layout. ChangeHeaderPoint
	 * rewrites the offsets from RES onward, while LTIME, CAM and VTYPE keep the same value in both
	 * layouts.
	 */
	private int HDR_PT_LTIME = 4;
	private int HDR_PT_CAM = 8;
	private int HDR_PT_VTYPE = 10;
	private int HDR_PT_RECTYPE = 11;
	private int HDR_PT_RECCAUSE = 13;
	private int HDR_PT_EVENT = 15;
	private int HDR_PT_RES = 16;
	private int HDR_PT_Q = 17;
	private int HDR_PT_FPS = 18;
	private int HDR_PT_FTYPE = 19;
	private int HDR_PT_SEQ = 20;
	private int HDR_PT_TZONE = 21;
	private int HDR_PT_VLEN = 25;
	private int HDR_PT_ALEN = 29;
	private int HDR_PT_TLEN = 33;
	private int HDR_PT_EKEY = 37;
	private int HDR_PT_WKEY = 41;
	private int HDR_PT_OFFSET = 45;
	private int HDR_PT_CVT = 64;
	private int HDR_PT_H265 = 81;

	/**
	 * Old and new header lengths. headerBuffer and headerInfo are allocated one byte larger than
	 * the new length, so either layout fits.
	 */
	private static final int HDR_BUFFER_SIZE = 77;
	private static final int HDR_BUFFER_SIZE_NEW = 161;

	/**
	 * Must run before any field of the current header is read. The new layout starts RES at 0,
	 * moves Q through CVT to 20..52 and H265 to 117, while the new-header video path reads width
	 * and height directly at 0x10 and 0x12. Command-4 audio always uses the old layout.
	 */
	private void ChangeHeaderPoint(boolean bNewHeader) {
		if (bNewHeader) {
			HDR_PT_RES = 0x00;
			HDR_PT_Q = 0x00 + 20;
			HDR_PT_FPS = 0x00 + 21;
			HDR_PT_FTYPE = 0x00 + 22;
			HDR_PT_SEQ = 0x00 + 23;
			HDR_PT_TZONE = 0x00 + 24;
			HDR_PT_VLEN = 0x00 + 28;
			HDR_PT_ALEN = 0x00 + 32;
			HDR_PT_TLEN = 0x00 + 36;
			HDR_PT_EKEY = 0x00 + 40;
			HDR_PT_WKEY = 0x00 + 44;
			HDR_PT_OFFSET = 0x00 + 48;
			HDR_PT_CVT = 0x00 + 52;
			HDR_PT_H265 = 0x00 + 117;
		} else {
			HDR_PT_RES = 16;
			HDR_PT_Q = 17;
			HDR_PT_FPS = 18;
			HDR_PT_FTYPE = 19;
			HDR_PT_SEQ = 20;
			HDR_PT_TZONE = 21;
			HDR_PT_VLEN = 25;
			HDR_PT_ALEN = 29;
			HDR_PT_TLEN = 33;
			HDR_PT_EKEY = 37;
			HDR_PT_WKEY = 41;
			HDR_PT_OFFSET = 45;
			HDR_PT_CVT = 64;
			HDR_PT_H265 = 81;
		}
	}

	/**
	 * Returns the header's covert flag unchanged except in two cases. It returns 0 when the
	 * screen's model type is negative, or in the older-firmware search case described inside. With
	 * no screen bound, the model type defaults to 2 and the flag passes through.
	 */
	public int CheckCovert(int nCovert) {
		int nModelType = 2;
		if (m_Live != null)
			nModelType = m_Live.GetModelType();
		else if (m_Search != null)
			nModelType = m_Search.GetModelType();

		if (nModelType < 0)
			return 0;
		if (m_Live != null) {
			return nCovert;
		} else {
			// older firmware does not support covert in search
			if (nModelType == 1 && m_nDvrVersion < 22011) {
				return 0;
			} else
				return nCovert;
		}
	}

	/**
	 * Takes milliseconds since the epoch, as java.util.Date expects, and formats them in UTC.
	 * Header times in seconds must be multiplied by 1000 first. For example, 3600000 formats with
	 * a time of 01:00:00.
	 */
	public static String toYYYYMMDDHHMMSS(long unixTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/d HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return (sdf.format(new Date(unixTime)));
	}

	/**
	 * Reads one record per iteration and decides by command: discard it, play audio, write archive
	 * data, or run a video frame through the skip filters, decoder creation, decoding and drawing.
	 * Any negative receive result, out-of-range length or finishing screen breaks out to the
	 * cleanup at the end.
	 */
	public void run() {
		int nTimePrevSeq = 0;
		int nRealCodecCh = 0;
		int nKeySeq = 0;
		int nTime = 0;
		int nLength = 0;
		short nIndex = 0;
		// Buffers are sized for 3840x2160: one int per pixel for ARGB output, two bytes per pixel
		// for the Y plane and half a pixel count for each chroma plane.
		int[] argb = new int[3840 * 2160];
		byte[] yuvData0 = new byte[(3840 * 2160) * 2];
		byte[] yuvData1 = new byte[(3840 * 2160) / 2];
		byte[] yuvData2 = new byte[(3840 * 2160) / 2];
		// In video-range YUV, Y 16 with U and V at 128 is black, so planes that were never decoded
		// display black.
		Arrays.fill(yuvData0, (byte) 0x10);
		Arrays.fill(yuvData1, (byte) 0x80);
		Arrays.fill(yuvData2, (byte) 0x80);

		ByteBuffer[] m_data = new ByteBuffer[MAX_CAM];

		// Reused for the 8-byte prefix and for either header layout.
		byte[] headerBuffer = new byte[HDR_BUFFER_SIZE_NEW + 1];
		// Caps audio payloads at 32768 bytes; a larger declared length ends the loop instead of
		// splitting the read.
		byte[] mBuffer = new byte[32768];
		byte[] audiobuffer = new byte[65536];
		// Discard buffer for command 5. The payload is drained through it in chunks of at most
		// 5120 bytes.
		byte[] trashTemp = new byte[5 * 1024];
		m_AudioDevice = new AndroidAudioDevice();

		// The prefix, header and frame buffers are all little-endian to match the wire order of
		// the ints and shorts read from them.
		ByteBuffer header = ByteBuffer.allocate(10);
		ByteBuffer headerInfo = ByteBuffer.allocate(HDR_BUFFER_SIZE_NEW + 1);
		// A video payload longer than 2 MiB ends the loop.
		ByteBuffer frame = ByteBuffer.allocate(1024 * 1024 * 2); // 1024*1024*2

		frame.order(ByteOrder.LITTLE_ENDIAN);
		header.order(ByteOrder.LITTLE_ENDIAN);
		headerInfo.order(ByteOrder.LITTLE_ENDIAN);

		// The firmware version is read once per connection and later gates the sequence-gap check
		// and CheckCovert.
		if (m_Live != null)
			m_nDvrVersion = m_Live.GetDVRVersion();
		else if (m_Search != null)
			m_nDvrVersion = m_Search.GetDVRVersion();

		// Every codec channel starts at -1, so the first frame on each channel creates its native
		// decoder.
		for (int i = 0; i < MAX_CAM; i++) {
			m_nPrevSeq[i] = 0;
			m_nCodec[i] = -1;
			m_nDecodeErrorCnt[i] = 0;
		}
		m_Paint.setAntiAlias(true);
		m_Paint.setColor(Color.WHITE);
		m_Paint.setStrokeMiter(3.0f);
		// Updated only by new-header frames. On old-header streams, the recording started in
		// archive mode receives this default 352x240 size.
		short nImageWidth = 352, nImageHeight = 240;

		// set by a skipped-mode I-frame so that one following i30 P-frame may pass
		boolean[] bSkipFrame = new boolean[MAX_CAM];
		for (int i = 0; i < MAX_CAM; i++) {
			bSkipFrame[i] = false;
		}

		// Each buffer is cleared first, so puts and reads start at position 0 for every record.
		while (m_ThreadRun) {
			header.clear();
			headerInfo.clear();
			frame.clear();
			if (m_Sockutile == null)
				break;

			// A negative result means the receive failed and ends the stream thread.
			if (m_Sockutile.Recv(headerBuffer, LENGTH_STTREAM_INFO) < 0)
				break;
			setRecvCounter();
			if (CheckIsFinishing())
				break;
			header.put(headerBuffer, 0, LENGTH_STTREAM_INFO);
			header.flip();
			int nCommand = header.getInt(); // nCmd
			int nLength1 = header.getInt();
			int nStatus = 0;

			// Drains exactly nLength1 bytes so the next prefix stays aligned. For example, 12000
			// bytes are read as 5120, 5120 and 1760. A negative length ends the loop.
			if (nCommand == 0x0005) { // payload is discarded
				if (m_Sockutile != null) {
					if (nLength1 < 0)
						break;
					int nRemain = nLength1;
					boolean bRecvFail = false;
					while (nRemain > 0) {
						int nChunk = Math.min(nRemain, trashTemp.length);
						if (m_Sockutile.Recv(trashTemp, nChunk) < 0) {
							bRecvFail = true;
							break;
						}
						nRemain -= nChunk;
					}
					if (bRecvFail)
						break;
				}
				continue;
			}

			// Commands 2 and 3 are still read in full so the stream stays aligned, even though
			// only 6 and 7 reach the decoder.
			if (nCommand == 0x0002 || nCommand == 0x0003 || nCommand == 0x0006
					|| nCommand == 0x0007) { // audio, only 6 and 7 are played
				if (m_Sockutile == null)
					break;

				if ((nLength1 < 0) || (nLength1 > mBuffer.length))
					break;

				nStatus = m_Sockutile.Recv(mBuffer, nLength1);

				if (nStatus < 0)
					break;
				if (m_bFrameSkipNexFrame == false)
					if ((nCommand == 0x0006) || (nCommand == 0x0007)) {
						short nWrite = 0;
						if (m_bCheckModel)
							nWrite = 0;
						else
							nWrite = (short) m_NewDecoder
									.nativeAdpcmIMADecode(mBuffer,
											audiobuffer, nLength1);
						// Samples are little-endian 16-bit values. With gain 2.0, 4096 becomes
						// 8192 and -20000 becomes -40000, which is clamped to -32768.
						if (m_bAmp) {
							for (int jj = 0; (jj + 1 < nWrite * 2)
									&& (jj + 1 < audiobuffer.length); jj += 2) {
								short nSample = (short) ((audiobuffer[jj] & 0xFF) | (audiobuffer[jj + 1] << 8));
								int nCurValue = (int) (nSample * m_fValue);
								if (nCurValue > Short.MAX_VALUE)
									nCurValue = Short.MAX_VALUE;
								else if (nCurValue < Short.MIN_VALUE)
									nCurValue = Short.MIN_VALUE;
								audiobuffer[jj] = (byte) nCurValue;
								audiobuffer[jj + 1] = (byte) (nCurValue >> 8);
							}
						}

						if (nWrite > 0)
							m_AudioDevice.writeSamplesByte(audiobuffer,
									nWrite); // PCM
					}
				continue;
			}

			// Archive audio carries an old-layout header, so the old offsets are set before
			// reading. A record with zero audio length is skipped completely.
			if (nCommand == 0x0004) {
				int nAudioLen = 0;
				ChangeHeaderPoint(false);

				nStatus = m_Sockutile.Recv(headerBuffer, HDR_BUFFER_SIZE);
				if (nStatus < 0)
					break;
				headerInfo.put(headerBuffer, 0, HDR_BUFFER_SIZE);
				headerInfo.flip();

				nTime = headerInfo.getInt(HDR_PT_LTIME);

				nIndex = headerInfo.getShort(HDR_PT_CAM);
				headerInfo.get(HDR_PT_FPS);
				nLength = headerInfo.getInt(HDR_PT_VLEN);

				nAudioLen = headerInfo.getInt(HDR_PT_ALEN);

				if ((nAudioLen < 0) || (nAudioLen > mBuffer.length))
					break;

				if (nAudioLen == 0)
					continue;

				nStatus = m_Sockutile.Recv(mBuffer, nAudioLen);
				if (nStatus < 0)
					break;
				if (m_archive_activity != null) {
					if (m_archive_activity.isArchive() && (m_aviWriter != null)) {
						// ADPCM method
						int BlockAlign = m_aviWriter.GetAudioFrameSize();

						// Splits the payload into ADPCM blocks. Block k copies BlockAlign+4 bytes
						// starting at 4+k*(BlockAlign+4) and writes BlockAlign bytes. With
						// BlockAlign 256 and 1024 bytes, blocks start at offsets 4, 264, 524 and
						// 784. The loop stops early if a copy would run past mBuffer.
						for (int k = 0; k < (nAudioLen / BlockAlign); k++) {
							byte[] ConvertData = new byte[BlockAlign + 4];

							if ((ConvertData.length * k) + 4
									+ ConvertData.length > mBuffer.length)
								break;

							for (int s = 0; s < ConvertData.length; s++) {
								ConvertData[s] = mBuffer[s
										+ (ConvertData.length * k) + 4];
							}
							RecorAudioStream(ConvertData, BlockAlign);

						}

					}
					continue;
				}
			}

			// video frame
			if (m_Sockutile == null)
				break;
			// The header length depends on the layout chosen through SetModelNum, and the offsets
			// are switched to match before any field is read.
			if (m_bNewHeader) {
				nStatus = m_Sockutile.Recv(headerBuffer, HDR_BUFFER_SIZE_NEW);
				if (nStatus < 0)
					break;
				headerInfo.put(headerBuffer, 0, HDR_BUFFER_SIZE_NEW);
				ChangeHeaderPoint(true);
			} else {
				nStatus = m_Sockutile.Recv(headerBuffer, HDR_BUFFER_SIZE);
				if (nStatus < 0)
					break;
				headerInfo.put(headerBuffer, 0, HDR_BUFFER_SIZE);
				ChangeHeaderPoint(false);
			}

			headerInfo.flip();

			nTime = headerInfo.getInt(HDR_PT_LTIME);

			nIndex = headerInfo.getShort(HDR_PT_CAM);
			byte nFPS = headerInfo.get(HDR_PT_FPS); // Frame Per Second
			nLength = headerInfo.getInt(HDR_PT_VLEN);
			headerInfo.getInt(HDR_PT_ALEN);

			// Checks the declared video length before reading, so a corrupt length ends the
			// connection instead of overrunning the frame buffer.
			if ((nLength < 0) || (nLength > frame.capacity()))
				break;

			// The payload is still read into the frame buffer, so the next prefix stays aligned
			// even though the frame is dropped.
			if ((nIndex < 0) || (nIndex >= MAX_CAM)) {
				if (m_Sockutile == null)
					break;
				if (m_Sockutile.Recv(frame, nLength) < 0)
					break;
				continue;
			}

			byte nFType; // 0 : I Frame, 1 : P Frame
			byte nHeaderSeq;
			// New headers carry explicit width and height, so rescaling is turned off. Old headers
			// carry a resolution code that setModelOption expands later.
			if (m_bNewHeader) {
				m_nRescale = 0;
				nImageWidth = headerInfo.getShort(0x10);
				nImageHeight = headerInfo.getShort(0x12);
				nKeySeq = headerInfo.getInt(HDR_PT_EKEY);
				nFType = headerInfo.get(HDR_PT_FTYPE);
				nHeaderSeq = headerInfo.get(HDR_PT_SEQ);
			} else {
				frame_res[nIndex] = headerInfo.get(HDR_PT_RES);
				nKeySeq = headerInfo.getInt(HDR_PT_EKEY);
				nFType = headerInfo.get(HDR_PT_FTYPE);
				nHeaderSeq = headerInfo.get(HDR_PT_SEQ);
			}

			if (m_Sockutile == null)
				break;
			nStatus = m_Sockutile.Recv(frame, nLength);
			if (nStatus < 0)
				break;
			// While archiving, no frame is decoded or drawn. Only command-1 frames are written,
			// and every other video command is dropped. Leaving archive mode closes any open
			// recording.
			if (m_archive_activity != null) {
				if (m_archive_activity.isArchive()) {
					if (nCommand == 0x0001) {
						if (m_aviWriter == null) {
							// startRecord ignores non-I-frames, so the AVI file begins at the
							// first I-frame. Until then RecordStream finds no writer and writes
							// nothing.
							startRecord(nImageWidth, nImageHeight,
									nFPS, nFType, false,
									m_nDVRModel);
						}

						// Copies frame bytes 30 through nLength+29 into positions 0 through
						// nLength-1 and passes the full nLength+30 array. For example, with
						// nLength 1000, positions 1000 to 1029 stay zero.
						int nlen = nLength + 30;
						byte[] ConvertData = new byte[nlen];

						for (int s = 30; (s < ConvertData.length)
								&& (s < frame.capacity()); s++) {
							ConvertData[s - 30] = frame.array()[s];
						}
						long nTime1 = nTime;

						RecordStream(nFType, ConvertData,
								ConvertData.length, nTime1, nIndex);

						frame.clear();
						m_archive_activity.setCurrentStreamTime(nTime1);
					}

					continue;
				} else {
					if (m_bRecord)
						stopRecord();
				}
			}
			// Any CVT byte of 1 or more counts as covert, and CheckCovert can still reduce it to
			// 0.
			m_nCovert = CheckCovert(headerInfo.get(HDR_PT_CVT) >= 1 ? 1
					: 0);
			// Set from outside per camera. Frames are dropped until the next I-frame, which clears
			// the flag and is processed.
			if (bSkipPFrame[nIndex]) {
				if (nFType == 0) {
					bSkipPFrame[nIndex] = false;
				} else {
					continue;
				}
			}

			boolean bi30 = false;
			boolean bH265 = false;

			// A frame is a skip candidate when I-frame skipping applies, when checkPFrame says so,
			// or by a resolution rule. With m_nSplit above 4, the rule is a P-frame wider than
			// 2000 on new headers, or a P-frame with resolution code 9, 24 or 83 on old headers.
			// Otherwise it is any search frame wider than 2000. For example, with m_nSplit 9, a
			// 2560-wide new-header P-frame is a candidate.
			boolean bReSkip = isIFrameSkip()
					|| (checkPFrame(nCommand, nFType, nIndex, nImageWidth))
					|| ((m_nSplit > 4) ? (m_bNewHeader ? (nImageWidth > 2000)
							&& (nFType != 0) : ((frame_res[nIndex] == 9)
							|| (frame_res[nIndex] == 24) || (frame_res[nIndex] == (byte) 83))
							&& (nFType != 0))
							: (m_Search == null) ? false
									: (nImageWidth > 2000));

			if (m_bNewHeader) {

				if (headerInfo.get(HDR_PT_H265) >= 1)
					bH265 = true;

				// The i30 exception is considered only for 1920x1080 or 1920x1088 frames on new
				// headers, and only for resolution code 9 on old headers.
				if (nImageWidth == 1920 && (nImageHeight == 1080 || nImageHeight == 1088))
					bi30 = isI30(m_nDVRModel, nFPS);
			} else {
				if ((frame_res[nIndex]) == (byte) 9) {
					bi30 = isI30(m_nDVRModel, nFPS);
				}
			}
			// A paused or camera-switching screen drops the frame after it has been received, so
			// the stream stays aligned.
			if (m_Live != null) {
				if (m_Live.getPauseStatus() || m_Live.getChangeCam())
					continue;
			}
			if (m_Search != null) {

				if (m_Search.getPauseStatus()
						|| m_Search.getChangeCam())
					continue;
			}

			// A candidate I-frame is still decoded but arms bSkipFrame. A candidate P-frame is
			// dropped unless it is i30 and the flag is armed, so exactly one such P-frame passes
			// after each I-frame.
			if (bReSkip == true) {
				if (nFType == 0) {
					bSkipFrame[nIndex] = true;
				} else { // FType is not Iframe!!! : i30
					if ((bi30) && (bSkipFrame[nIndex])) {
						bSkipFrame[nIndex] = false;
					} else {
						continue;

					}
				}
			}

			isFrameSkipNextFrameStop(nTime);
			int nCurrentCh = 0, nCurDisp = 4;
			if (m_Live != null) {
				nCurDisp = m_Live.m_nDisp;
				nCurrentCh = m_Live.getCurrentChannel();
			} else if (m_Search != null) {
				nCurDisp = m_Search.m_nDisp;
				nCurrentCh = m_Search.getCurrentCamIndex();
			}
			if (m_Live != null) {
				if ((!m_bFirstFrame) && (nCurDisp == 1)) {
					m_Live.m_glView.getyRenderer().isStreamReceived(true);
					m_Live.m_glView.getyRenderer().setClearData();
					m_bFirstFrame = true;
				}
			} else if (m_Search != null) {
				if ((!m_bFirstFrame) && (nCurDisp == 1)) {
					m_Search.m_glView.getyRenderer().isStreamReceived(true);
					m_Search.m_glView.getyRenderer().setClearData();
					m_bFirstFrame = true;
				}
			}
			// For every model and camera index in range, both helpers return cam % 16 except model
			// 97 on old headers, so cameras 0 and 16 share codec channel 0.
			if (m_bNewHeader) {
				nRealCodecCh = getCodeChNew(nIndex, bi30,
						nImageWidth, nImageHeight, (bH265 ? 1 : 0));
			} else {
				nRealCodecCh = getCodeCh(nIndex, bi30,
						frame_res[nIndex]);
			}

			if (m_bNewHeader) {
				// A size change on a codec channel is accepted only on an I-frame. P-frames at the
				// new size are dropped, because they cannot be decoded without the new reference
				// frame.
				if (((nImageWidth != m_nCodecWidth[nRealCodecCh])
						|| (nImageHeight != m_nCodecHeight[nRealCodecCh]))) {
					if (nFType != 0) // not Iframe
					{
						Log.d("MVIEWER", (new StringBuilder("res changed but FType not I Frame : cam=")).append(nIndex).append(", nCodecCh=").append(nRealCodecCh).toString());
						frame.clear();
						continue;
					} else { // Change resolution after decoder create
								// (Iframe)
						Log.d("MVIEWER", (new StringBuilder("res changed when FType is I Frame : cam=")).append(nIndex).append(", nCodecCh=").append(nRealCodecCh).toString());
						m_nCodecWidth[nRealCodecCh] = nImageWidth;
						m_nCodecHeight[nRealCodecCh] = nImageHeight;

						try {
							if ((nIndex >= 0) && (nIndex < MAX_CAM)) {
								if (m_data[nIndex] != null)
									m_data[nIndex].clear();
							}
						} catch (Exception e) {
							Log.e("debug", (new StringBuilder("Exception !! nCam : ")).append(nIndex).toString());
						}
					}
				}
			} else if (old_frame_res[nIndex] != frame_res[nIndex]) {
				old_frame_res[nIndex] = frame_res[nIndex];

				try {
					if ((nIndex >= 0) && (nIndex < MAX_CAM)) {

						if (m_data[nIndex] != null)
							m_data[nIndex].clear();
					}

				} catch (Exception e) {
					Log.e("debug", (new StringBuilder("Exception !! nCam : ")).append(nIndex).toString());
				}
			}

			if (checkOutOfMemory())
				continue;
			checkCodec(nKeySeq);

			// Set to 1 here, but setModelOptionNew resets it to 0 before it uses it.
			if (m_bNewHeader) {
				m_nRescale = 1;
				setModelOptionNew(nIndex, nImageWidth, nImageHeight);
			} else {
				setModelOption(nIndex, frame_res[nIndex]);
			}

			// Frame Decode
			if (m_Search != null)
				if (bDecodeBlock == true) {
					Log.e("COVERT TEST", "m_bDecodeBlock");
					continue;
				}

			// Drops frames whose live tile and GL view are both hidden, and, in single-screen
			// search, frames for cameras other than the current one.
			if (((m_Live != null)
					&& (!m_Live.m_Screen[nIndex].isShown()) && (!m_Live.m_glView
					.isShown()))
					|| ((m_Search != null)
							&& (m_Search.m_nDisp == 1) && (!(nIndex == m_Search
							.getCurrentCamIndex())))) {

				continue;
			}

			// Gap check for the listed models and for firmware above 20017. Once the stored
			// sequence exceeds 1, a P-frame whose sequence is not the previous one plus 1 (mod
			// 256) is dropped without updating the stored value. Every later P-frame is then
			// dropped until an I-frame resets it. Example: after 254, a P-frame with 255 passes,
			// then 0 passes; while the stored value is 0 or 1 any sequence is accepted.
			if ((m_nDVRModel == 200) || (m_nDVRModel == 201)
					|| (m_nDVRModel == 205) || (m_nDVRModel == 206)
					|| (m_nDVRModel == 227) || (m_nDVRModel == 228)
					|| (m_nDVRModel == 229) || (m_nDVRModel == 230)
					|| (m_nDVRModel == 231) || (m_nDVRModel == 232))
			{
				if (m_nPrevSeq[nIndex] > 1
						&& (((m_nPrevSeq[nIndex] + 1) & 0xFF) != (nHeaderSeq & 0xFF))
						&& nFType == 1) {
					continue;
				} else
					m_nPrevSeq[nIndex] = nHeaderSeq & 0xFF;
			} else if (m_nDvrVersion > 20017) {
				if (m_nPrevSeq[nIndex] > 1
						&& (((m_nPrevSeq[nIndex] + 1) & 0xFF) != (nHeaderSeq & 0xFF))
						&& nFType == 1) {
					continue;
				} else
					m_nPrevSeq[nIndex] = nHeaderSeq & 0xFF;

			}

			// Reset before each decode, so a path that calls no decoder leaves "error" and is
			// handled as a failed decode.
			m_String = "error";
			// On i30 frames without rescaling, the decoder receives scale mode 2 instead of 0.
			int nResScale = m_nRescale;
			if (bi30) {
				if (m_nRescale == 0)
					nResScale = 2;
			}

			// A failed creation drops the frame and keeps -1, so the next frame on this channel
			// tries to create the decoder again.
			if (m_nCodec[nRealCodecCh] == -1) {

				int nRet = m_NewDecoder.ChDecoderCreate(
						nRealCodecCh,
						((bH265) ? 1 : 0));
				if (nRet < 0) {
					Log.d("MVIEWER",
							(new StringBuilder(
									"%%%%%%%%%%%%%%%%%%%% DECODE create error: Cur="))
									.append(nCurrentCh)
									.append(" ,nCodecCh=")
									.append(nRealCodecCh)
									.toString());
					m_nCodec[nRealCodecCh] = -1;
					continue;
				} else {
					Log.d("MVIEWER",
							(new StringBuilder(
									"%%%%%%%%%%%%%%%%%%%% DECODE create success: Cur="))
									.append(nCurrentCh)
									.append(" ,nCodecCh=")
									.append(nRealCodecCh)
									.toString());
					m_nCodec[nRealCodecCh] = 1;

					// channel n and n+16 share one decoder
					if (nRealCodecCh < 16)
						m_nCodec[nRealCodecCh + 16] = m_nCodec[nRealCodecCh];
					else
						m_nCodec[nRealCodecCh - 16] = m_nCodec[nRealCodecCh];

				}
			}

			if (m_bNewHeader) {
				if (nCurDisp == 1) {

					// In single-screen mode, only the camera currently shown is decoded, into the
					// Y, U and V planes handed to the GL renderer.
					if ((nImageWidth < 2000) && (CurrentSearchCMD != (short) 0x0508) && (CurrentSearchCMD != (short) 0x0507)) {
						if (nRealCodecCh >= 16)
							nRealCodecCh -= 16;
					}

					if (nCurrentCh == nIndex)
						m_String = m_NewDecoder.nativeH264DecodeYUV(
								frame.array(), yuvData0, yuvData1,
								yuvData2, nLength, nIndex, nKeySeq,
								nImageWidth, nImageHeight, nTime,
								nFType, 0, m_nCovert, nRealCodecCh,
								((bH265) ? 1 : 0));
				} else {
					if (nRealCodecCh < 16) {
						Log.d("MVIEWER", (new StringBuilder("%%%%%%%%%%%%%%%%%%%% Multi DECODE : nRescale=")).append(nResScale)
								.append(", Type=").append((int) nFType).toString());
						m_String = m_NewDecoder.nativeH264Decode(
								frame.array(), argb, nLength, nIndex,
								nKeySeq, nImageWidth, nImageHeight, 0,
								0, nTime, nFType, nResScale,
								m_nCovert, nRealCodecCh,
								((bH265) ? 1 : 0));
					}
				}
				frame.clear();
			} else {
				// On old headers, channels 16 to 31 always fold onto 0 to 15 before decoding.
				if (nRealCodecCh >= 16)
					nRealCodecCh -= 16;
				// Covert frames are decoded at the source size from setModelOption; other frames
				// use the output size.
				if (nCurDisp == 1) {
					if ((m_nCovert == 1) || (m_nCovert == 2))
						m_String = m_NewDecoder.nativeH264DecodeYUV(
								frame.array(), yuvData0, yuvData1,
								yuvData2, nLength, nIndex, nKeySeq,
								m_nRealWidth[nIndex],
								m_nRealHeight[nIndex], nTime, nFType,
								0, m_nCovert, nRealCodecCh,
								((bH265) ? 1 : 0));
					else
						m_String = m_NewDecoder.nativeH264DecodeYUV(
								frame.array(), yuvData0, yuvData1,
								yuvData2, nLength, nIndex, nKeySeq,
								m_nWidth[nIndex],
								m_nHeight[nIndex], nTime, nFType,
								0, m_nCovert, nRealCodecCh,
								((bH265) ? 1 : 0));
				} else {

					m_String = m_NewDecoder.nativeH264Decode(
							frame.array(), argb, nLength, nIndex,
							nKeySeq, m_nWidth[nIndex],
							m_nHeight[nIndex],
							m_nRealWidth[nIndex],
							m_nRealHeight[nIndex], nTime, nFType,
							nResScale, m_nCovert, nRealCodecCh,
							((bH265) ? 1 : 0));

				}
			}

			// Error Handling
			if (m_String.matches(".*error.*")) {
				// Any result containing "error" counts as a failure. The 11th consecutive failure
				// on a channel resets both mirrored entries to -1 and destroys the native channel,
				// so the next frame recreates it. Non-i30 failures also pause for 5 ms.
				String sError = "Decode Error!!";

				if (++m_nDecodeErrorCnt[nRealCodecCh] > 10) { // Decode error
					m_nCodec[nRealCodecCh] = -1;

					if (nRealCodecCh < 16)
						m_nCodec[nRealCodecCh + 16] = -1;
					else
						m_nCodec[nRealCodecCh - 16] = -1;

					m_nDecodeErrorCnt[nRealCodecCh] = 0;
					m_NewDecoder.ChDecoderDestroy(nRealCodecCh);
				}

				Log.e("netstream.run()", sError + "__" + m_String
						+ ", nCam :" + nIndex + ", nCodecCh :"
						+ nRealCodecCh);

				if (bi30 == true)
					Log.e("netstream.run()", "bi30 == true");
				else {
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				continue;
			} else {
				m_nDecodeErrorCnt[nRealCodecCh] = 0;
			}

			// A successful result's third and fourth tokens become the screen's date text; shorter
			// results leave it unchanged.
			if (m_Live != null) {
				String[] tokens = m_String.split(" ");
				if (tokens.length >= 4) {
					m_Live.date = tokens[2] + " " + tokens[3];
				}
			} else if ((m_nDVRModel != 200) && (m_nDVRModel != 201)
					&& (m_nDVRModel != 205) && (m_nDVRModel != 206)&& (m_nDVRModel != 227) && (m_nDVRModel != 228)
					&& (m_nDVRModel != 229) && (m_nDVRModel != 230)&& (m_nDVRModel != 231) && (m_nDVRModel != 232)) {
				// For these models the frame is dropped after decoding, based on its time versus
				// the previous frame. In play modes 1 and 2, a time greater than the previous one
				// is dropped. In modes 4 and 5, a smaller time is dropped. Example: mode 1 with
				// previous 1000 drops a frame at 1005.
				if (m_Search != null) {
					if ((m_Search.m_nCurrentPlay == 1)
							|| (m_Search.m_nCurrentPlay == 2)) {
						if ((nTimePrevSeq != 0)
								&& (nTimePrevSeq < nTime))
							continue;
					} else if ((m_Search.m_nCurrentPlay == 5)
							|| (m_Search.m_nCurrentPlay == 4)) {
						if ((nTimePrevSeq != 0)
								&& (nTimePrevSeq > nTime))
							continue;
					}

					String[] tokens = m_String.split(" ");
					if (tokens.length >= 4) {
						m_Search.date = tokens[2] + " " + tokens[3];
					}
					nTimePrevSeq = nTime;

				}

			} else if (m_Search != null) {
				// For the listed models, modes up to 2 update the date only when the time did not
				// increase, and mode 7 always updates. Other modes update when the time increased
				// or fell by more than 10, but the frame is drawn either way.
				if (m_Search.m_nCurrentPlay <= 2) {
					if ((nTimePrevSeq == 0) || (nTimePrevSeq > nTime)) {
						String[] tokens = m_String.split(" ");
						if (tokens.length >= 4) {
							m_Search.date = tokens[2] + " "
									+ tokens[3];
						}
						nTimePrevSeq = nTime;
					}

				} else if (m_Search.m_nCurrentPlay == 7) {
					String[] tokens = m_String.split(" ");
					if (tokens.length >= 4) {
						m_Search.date = tokens[2] + " " + tokens[3];
					}
					nTimePrevSeq = nTime;

				} else {
					if ((nTimePrevSeq == 0)
							|| (nTimePrevSeq < nTime)
							|| ((nTimePrevSeq - nTime) > 10)) {
						String[] tokens = m_String.split(" ");
						if (tokens.length >= 4) {
							m_Search.date = tokens[2] + " "
									+ tokens[3];
						}
						nTimePrevSeq = nTime;
					}
				}
			}

			// Play mode 7 only updates the date and draws nothing. The over-day flag sends message
			// 27 once and drops that frame.
			if (m_Search != null) {
				if (m_Search.m_nCurrentPlay == 7)
					continue;

				if (m_isOverDay == true) {
					m_Search.m_HandlerSearch
							.sendMessage(m_Search.m_HandlerSearch
									.obtainMessage(27));

					m_isOverDay = false;
					continue;
				}
			}

			// Bitmap and YUV hand-off happens under this instance's lock; a continue inside the
			// block releases it.
			synchronized (this) {
				try {
					// Bitmap Draw
					if (m_Live != null) {
						if ((m_nCovert == 1)) {
							Bitmap bm = Bitmap.createBitmap(352, 240,
									Bitmap.Config.RGB_565);
							Canvas can = new Canvas(bm);
							can.drawColor(Color.GRAY);
							if (m_Live.m_nDisp == 1) // Full Screen
							{
								if (m_Live.getCurrentChannel() != nIndex) {
									m_Live.m_glView.getyRenderer()
											.setClearData();
								} else {
									m_Live.setYUVData(nIndex, yuvData0,
											yuvData1, yuvData2);
								}
							} else {
								m_Live._bitmap[nIndex] = bm;
							}
						} else {

							if (m_Live.m_nDisp == 1) // Full Screen
							{
								if (m_Live.getCurrentChannel() != nIndex) {
									m_Live.m_glView.getyRenderer()
											.setClearData();
								} else {
									m_Live.setYUVData(nIndex, yuvData0,
											yuvData1, yuvData2);
								}

							} else {
								// In multi-screen mode, a P-frame is drawn only if the output
								// width matches the last drawn width. After a width change, the
								// next I-frame draws the frame and records the new size.
								if ((m_nMultiWidth[nIndex] == m_nWidth[nIndex])
										|| (nFType != 1)) {
									m_Live._bitmap[nIndex] = DrawImage(
											nIndex, argb,
											m_nWidth[nIndex],
											m_nHeight[nIndex],
											m_nTextSize);
									m_nMultiWidth[nIndex] = m_nWidth[nIndex];
									m_nMultiHeight[nIndex] = m_nHeight[nIndex];
								} else {
									continue;
								}
							}
						}
					} else {
						if (m_Search != null) {
							if ((m_nCovert == 1)) {
								if (nIndex == 1)
									Log.e("COVERT TEST", "COVERT");

								// In covert multi-screen search, a 2x2 gray bitmap is shown
								// instead of the decoded picture.
								Bitmap bm = Bitmap.createBitmap(2, 2,
										Bitmap.Config.RGB_565);
								Canvas can = new Canvas(bm);
								can.drawColor(Color.GRAY);
								if (m_Search.m_nDisp == 1) { // Full
																// Screen
									if (m_Search.getCurrentCamIndex() != nIndex) {
										m_Search.m_glView
												.getyRenderer()
												.setClearData();
									} else {
										m_Search.setYUVData(nIndex,
												yuvData0, yuvData1,
												yuvData2);

									}

								} else {
									m_Search._bitmap[nIndex] = bm;
								}
							} else {
								if (m_Search.m_nDisp == 1) { // Full
																// Screen
									if (m_Search.getCurrentCamIndex() != nIndex) {
										m_Search.m_glView
												.getyRenderer()
												.setClearData();
									} else {
										m_Search.setYUVData(nIndex,
												yuvData0, yuvData1,
												yuvData2);
									}

								} else {
									if ((m_nMultiWidth[nIndex] == m_nWidth[nIndex])
											|| (nFType != 1)) {
										m_Search._bitmap[nIndex] = DrawImage(
												nIndex, argb,
												m_nWidth[nIndex],
												m_nHeight[nIndex],
												m_nTextSize);
										m_nMultiWidth[nIndex] = m_nWidth[nIndex];
										m_nMultiHeight[nIndex] = m_nHeight[nIndex];
									} else {
										continue;
									}
								}
							}
						}
					}
					m_bRecvCam[nIndex] = true;
					if (m_bOutOfMemory == true) {
						if (m_Live != null) {
							m_Live.m_handler
									.sendMessage(m_Live.m_handler
											.obtainMessage(
													113,
													(short) nIndex));
							break;
						} else {
							if (m_Search != null) {
								m_Search.m_HandlerSearch
										.sendMessage(m_Search.m_HandlerSearch
												.obtainMessage(
														113,
														(short) nIndex));
								break;
							}
						}
					}

					if (CheckIsFinishing())
						break;

					// The posted Runnable reads m_nNetCam when it runs, not when it is posted, so
					// a later frame may have replaced the camera number by then.
					if (m_Live != null) {
						m_Live.m_nNetCam = nIndex;
						m_Live.m_handler.post(new Runnable() {
							public void run() {
								if (m_Live == null)
									return;
								if (!liveSendMessage(m_Live.m_nNetCam))
									m_ThreadRun = false;
							}
						});
					} else if (m_Search != null) {
						m_Search.m_nNetCam = nIndex;
						if (m_Search != null) {
							m_Search.m_HandlerSearch
									.post(new Runnable() {
										public void run() {
											if (m_Search == null)
												return;
											// Parses the date on the search handler's thread
											// before message 21 is sent.
											setTimeStr();
											if (m_Search != null)
												if (!searchSendMessage(m_Search.m_nNetCam)) {
													m_ThreadRun = false;
												}
										}
									});
						}

					}
				} catch (Exception e) {
					// Any exception while drawing or posting drops only this frame; the loop
					// continues.
					Log.e("EXCEPTION", "1332");
					continue;
				}
			}
		}

		// Screen references are copied first, because Disconnect clears the fields and the final
		// notice still needs them.
		final Live live = m_Live;
		final Search search = m_Search;
		Disconnect();

		if (m_Decoder != null)
			m_Decoder.nativeH264Destory();

		// Resetting every channel to -1 matches the destroyed native decoder.
		if (m_NewDecoder != null) {
			m_NewDecoder.nativeH264Destory();
			for (int i = 0; i < MAX_CAM; i++)
				m_nCodec[i] = -1;
		}
		header.clear();
		headerInfo.clear();
		frame.clear();
		if (m_Sockutile != null) {
			m_Sockutile = null;
		}
		// Unless the screen is finishing, the live screen gets message 9 with arg1 0. The search
		// screen gets message 21 after m_String is set to "Network Disconnected".
		if (live != null) {
			if (!live.isFinishing()) {
				live.m_handler.post(new Runnable() {
					public void run() {
						live.m_handler.sendMessage(live.m_handler
								.obtainMessage(9, 0));
					}
				});
			}
		} else if (search != null) {
			if (!search.isFinishing()) {
				search.m_HandlerSearch.post(new Runnable() {
					public void run() {
						m_String = "Network Disconnected";
						search.m_HandlerSearch
								.sendMessage(search.m_HandlerSearch
										.obtainMessage(21, 0));
					}
				});
			}
		}
		m_Live = null;
		m_Calendar = null;
		m_Search = null;
		releaseAudio();

		m_MutableBitmap = null;
		m_TEXT_C = null;
		m_Paint = null;
	}

	AVIWriterInterface m_aviWriter = null;
	/**
	 * Public per-camera flag, read and cleared by run() as described there.
	 */
	public boolean[] bSkipPFrame = new boolean[MAX_CAM];

	/**
	 * Uses the archive screen's save path when one is bound; otherwise it uses a fixed file under
	 * external storage.
	 */
	String getRecordPath() {
		String strPath = null;

		if (m_archive_activity != null) {
			strPath = m_archive_activity.getSavePath();
		} else {
			strPath = Environment.getExternalStorageDirectory().toString() + "/mViewer Pro2/test.avi";
		}

		return strPath;
	}

	/**
	 * Creates and opens the AVI writer only when none exists and the frame is an I-frame. Open2
	 * receives the path as bytes in the platform default charset. run() passes isAudio false.
	 */
	public void startRecord(int width, int height, byte frame_rate,
			byte Frame_type, boolean isAudio, int modelnum) {
		if (m_aviWriter == null) {
			// recording starts only with an I-frame (0 : iframe 1 : pframe)
			if (Frame_type != 0)
				return;
			m_video_first_Iframe_check = true;

			if (m_video_first_Iframe_check == false)
				return;

			m_aviWriter = new AVIWriterInterface();
			m_aviWriter.CreateAviWriter();
			String strPath = getRecordPath();
			m_aviWriter.Open2((strPath.getBytes()), width, height,
					frame_rate, isAudio, modelnum);
			m_bRecord = true;
		}
	}

	/**
	 * Closes and releases the writer and clears both recording flags, so the next startRecord
	 * waits for a new I-frame.
	 */
	public void stopRecord() {
		if (m_aviWriter != null) {
			m_aviWriter.Close();
			m_aviWriter.ReleaseAviWriter();
			m_aviWriter = null;
			m_bRecord = false;
			m_video_first_Iframe_check = false;
		}
	}

	/**
	 * Returns the writer's result, or false when no recording is open.
	 */
	public boolean RecorAudioStream(byte[] audioData, int LengData) {
		if (m_aviWriter != null) {
			boolean brtn = false;

			brtn = m_aviWriter.WriteAudioData(true, audioData, LengData);
			return brtn;
		}
		return false;
	}

	/**
	 * The timestamp is in seconds and is multiplied by 1000 for Date, then formatted in the
	 * device's default time zone. toYYYYMMDDHHMMSS uses UTC instead. Type 0 is written as a key
	 * frame and 1 as a non-key frame. Other types, and lengths of 0 or less, are not written.
	 */
	public void RecordStream(byte nStreamType, byte[] SrcData, int Len,
			long TimeStamp, int nCam) {
		if (Len <= 0)
			return;

		if (m_aviWriter != null) {
			boolean iskeyframe = true;
			String timestamp = DateFormat.format("yyyy/MM/dd-HH:mm:ss",
					new Date(TimeStamp * 1000L)).toString();

			if (nStreamType == 0)
				iskeyframe = true;
			else if (nStreamType == 1) {
				iskeyframe = false;
			} else {
				return; // SKIP
			}

			m_aviWriter.WriteVideoData2(iskeyframe, SrcData, Len,
					timestamp.getBytes());
		}
	}

	/**
	 * Resets only a channel whose decoder exists; nCh must lie in 0 to 31.
	 */
	public void resetDecoderCh(int nCh) {
		if ((m_nCodec[nCh] != -1) && (m_NewDecoder != null))
			m_NewDecoder.ChDecoderReset(nCh, 0);
	}

	/**
	 * For model 97 in single-screen mode, resolution codes 12 to 14, 18 and 19 use codec channel 1
	 * and every other code uses 0. setModelOption maps those codes to 944- or 960-pixel widths.
	 * Otherwise a valid camera maps to cam % 16 whatever the display count, and an out-of-range
	 * camera is logged and gets 0. bi30 is not read.
	 */
	int getCodeCh(int nCam, boolean bi30, byte nRes) {
		int nCodeCh = 0;
		int nCurDisp = 0;
		if (m_Live != null) {
			nCurDisp = m_Live.m_nDisp;

		} else if (m_Search != null) {
			nCurDisp = m_Search.m_nDisp;
		}

		if (m_nDVRModel == 97) {
			if (nCurDisp == 1) {
				if (!(((nRes == 0x13) || (nRes == 0x12) || (nRes == 0x0c)
						|| (nRes == 0x0d) || (nRes == 0x0e))))
					nCodeCh = 0;
				else
					nCodeCh = 1;
			} else
				nCodeCh = nCam % 16;
			return nCodeCh;
		}

		else if ((nCam >= 0) && (MAX_CAM > nCam)) {

			if (nCurDisp >= 4)
				nCodeCh = (nCam % 16);
			else
				nCodeCh = (nCam % 16);
		} else {
			Log.e("test", (new StringBuilder("nCam : ")).append(nCam)
					.toString());
			nCodeCh = (0);
		}
		return nCodeCh;
	}

	/**
	 * Returns cam % 16 for model 97 and for any camera in range, and 0 with a log entry otherwise.
	 * The size and codec arguments are not read.
	 */
	int getCodeChNew(int nCam, boolean bi30, int nWidth, int nHeight,
			int H265) {
		int nCodeCh = 0;
		int nCurDisp = 0;
		if (m_Live != null) {
			nCurDisp = m_Live.m_nDisp;

		} else if (m_Search != null) {
			nCurDisp = m_Search.m_nDisp;
		}

		if (m_nDVRModel == 97) {
			nCodeCh = nCam % 16;
		} else if ((nCam >= 0) && (MAX_CAM > nCam)) {
			if (nCurDisp >= 4)
				nCodeCh = (nCam % 16);
			else
				nCodeCh = (nCam % 16);
		} else {
			Log.e("test", (new StringBuilder("nCam : ")).append(nCam)
					.toString());
			nCodeCh = (0);
		}

		return nCodeCh;
	}

	void initRcvCam() {
		for (int i = 0; i < MAX_CAM; i++)
			m_bRecvCam[i] = false;
	}

	/**
	 * Out-of-range channels report false instead of throwing.
	 */
	public boolean isRecvImage(int nCH) {
		if ((nCH >= 0) && (MAX_CAM > nCH))
			return m_bRecvCam[nCH];
		else
			return false;
	}

	/**
	 * True only for models 97, 106, 107 and 108 at 25 frames per second or more. run() uses it to
	 * choose the i30 skip exception and scale mode 2.
	 */
	private boolean isI30(int nModelNum, int nFPS) {
		if (((nModelNum == 97) || (nModelNum == 106) || (nModelNum == 107) || (nModelNum == 108))
				&& (nFPS >= 25)) {
			return true;
		} else {
			return false;
		}
	}
}
