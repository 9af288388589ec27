/*
 * Runs the command side of a network recorder connection on its own thread. run() opens the admin
 * socket through sockutile, sends the id/password login, then reads framed replies (an 8-byte
 * little-endian header plus a payload) and acts on each one by command code. A successful login
 * creates the netstream, and later replies fill the record-time arrays, set model, version and
 * channel count, and are passed as handler messages to whichever screen was handed in (Live,
 * Search, CalendarForSearch, archive_activity or archive_calendar), checked in a fixed priority
 * order. Other threads send requests through CmdWrite or the *_Thread methods, and the *_Thread
 * methods send data stored earlier by the CMD_Set_* setters. The version reply must arrive before
 * the model reply for the new-header choice to see it, and search commands return early until the
 * netstream exists.
 */
package com.weltador.mviewer2.network;

import android.content.Context;
import android.util.Log;

import com.weltador.mviewer2.CalendarForSearch;
import com.weltador.mviewer2.Live;
import com.weltador.mviewer2.Search;
import com.weltador.mviewer2.archive.archive_activity;
import com.weltador.mviewer2.archive.archive_calendar;
import com.gartatro.android.RecycleUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Holds one connection's settings, the state learned from the recorder and references to the
 * attached screens. The instance is both the receiving thread and the sending API, so its fields
 * are written from the receive loop and from callers on other threads.
 */
public class netcmd extends Thread {
	/**
	 * Socket helper for the admin port; every send in this class goes through it, and each
	 * updateCmdInfo with endpoint data replaces it with a new instance.
	 */
	private sockutile m_Sockutile;
	/**
	 * Set by SetDVRAccountPolicy from the account policy reply; while false, that reply also tells
	 * Search or Calendar to continue with message 15.
	 */
	private boolean m_bNetSearch = false;
	private boolean m_bFirstConnect = true;

	/**
	 * One byte per hour for the calendar, filled from the per-minute record reply: each entry is
	 * the first non-zero minute value of that hour, or 0 when the whole hour is zero.
	 */
	public byte[] m_CmdRecordTime = new byte[24];
	public byte[] m_CmdRecordMinute = new byte[60];
	/**
	 * Filled for the archive screens from the same per-minute reply; 1440 minutes times 32 gives
	 * 46080 bytes.
	 */
	public byte[] m_CmdRecordOneDayMinute = new byte[1440 * 32];
	/**
	 * Loop flag for run(); volatile because Runable() is called from another thread to end the
	 * receive loop.
	 */
	private volatile boolean m_ThreadRun = false;

	/**
	 * Channel count derived from the model reply and handed to Live or Search as max_cam.
	 */
	private int m_MaxCam = 0;

	private String m_IpAddr;
	private int m_AdminPort;
	private int m_StreamPort;
	private String m_ID;
	private String m_Password;

	/**
	 * Stream connection created after a successful login and set back to null by Disconnect; the
	 * early returns in the search methods test it.
	 */
	private netstream m_Netstream = null;

	/**
	 * Screens attached to this connection; only those whose type matches the context are set, and
	 * the code checks them in the order Live, Search, Calendar, archive_activity,
	 * archive_calendar.
	 */
	private Live m_Llive = null;
	private Search m_Search = null;
	private CalendarForSearch m_Calendar = null;
	private archive_activity m_Archive_activity = null;
	private archive_calendar m_archive_calendar = null;

	/**
	 * Model number from the model reply; 211, 212, 229 and 232 use the 32-channel layout with two
	 * 16-bit masks everywhere in this class.
	 */
	private int m_nModelID = 0;
	/**
	 * Pending error code per screen kind, set in the receive loop and read by the Runnable posted
	 * once nResult becomes 2; -1 means none. The calendar screen shares the search field.
	 */
	private int m_nLiveConnectionError = -1;
	private int m_nSearchConnectionError = -1;
	private int m_nArchiveConnectionError = -1;
	/**
	 * Sub command of the last open- or close-channel command sent, recorded by CmdWrite and
	 * CmdWriteThread.
	 */
	private char m_RequestedCh = 0;
	/**
	 * Chooses between the two codes of the channel commands (0x0710/0x0711 instead of
	 * 0x0701/0x0705); set on the model reply for type 2 at version 20455 or later.
	 */
	private boolean m_bNewHeader = false;
	/**
	 * Latch so that timeout message 112 is sent at most once per instance; nothing in this class
	 * clears it.
	 */
	private boolean m_bTimeOutMessage = false;
	/**
	 * 1 or 2, from the first letter of the nickname reply; dual-stream support requires 2.
	 */
	private int m_nCTR_Type = 0;
	/**
	 * Version number built from the digits of the nickname reply.
	 */
	private int m_nDVR_Ver = 0;
	private String HASH_SALT = "HASH_SALT_PLACEHOLDER";
	/**
	 * Channel stored by Cmd_Set_AudioCh and restored by Cmd_Audio_OutChannel(-2); -1 means none.
	 */
	private int m_nAudioChannel = -1;
	private int m_nDaysBit;

	private boolean m_bDual = false;
	private boolean m_bDualMode;
	/**
	 * Per-channel flags indexed by channel, 1 meaning selected; CMD_Set_DualStream_Data replaces
	 * it by reference.
	 */
	private long[] m_lMask = new long[36];
	/**
	 * Header fields and payload for CmdWriteThread, stored by CMD_Set_SendData.
	 */
	private char m_CMD1;
	private char m_CMD2;
	private byte[] m_SendBuffer;
	private int m_nSendLen = 0;

	/**
	 * Date used by the *_Thread record queries, stored by CMD_Set_Record_DayTime.
	 */
	private short m_iYear = 0;
	private short m_iMonth = 0;
	private short m_iDay = 0;

	/**
	 * Search request used by Cmd_Search_Thread, stored by CMD_Set_Search_Data; the times are
	 * milliseconds and are converted to FILETIME when sent.
	 */
	private short m_nPlayMode = 0;
	private long[] m_lsearchmask = new long[36];
	private long m_lBeginTime = 0;
	private long m_lStopTime = 0;
	private int m_nDumyFSec = 0;
	
	private int m_nArchiveChannel = 0;

	/**
	 * Sets only the screen fields whose type matches the context; each failed cast leaves its
	 * field null. The ports are parsed with Integer.valueOf, so a non-numeric string throws
	 * NumberFormatException here. No connection is made until the thread runs.
	 */
	public netcmd(Context context, String ip, String adminPort,
			String streamPort, String id, String password) {
		try {
			m_Llive = (Live) context;
		} catch (ClassCastException e) {
			m_Llive = null;

		}
		try {
			m_Calendar = (CalendarForSearch) context;
		} catch (ClassCastException e) {
			m_Calendar = null;

		}
		try {
			m_Search = (Search) context;
		} catch (ClassCastException e) {
			m_Search = null;

		}
		
		try {
			m_Archive_activity = (archive_activity) context;
		} catch (ClassCastException e) {
			m_Archive_activity = null;

		}
		m_IpAddr = ip;
		m_AdminPort = Integer.valueOf(adminPort);
		m_StreamPort = Integer.valueOf(streamPort);
		m_ID = id;
		m_Password = password;
		m_Sockutile = new sockutile();
	}

	/**
	 * Rebinds to a new screen and endpoint using the same casts as the constructor;
	 * m_archive_calendar keeps its value, and the socket helper is replaced by a new instance.
	 */
	public void updateCmdInfo(Context context, String ip, String adminPort,
			String streamPort, String id, String password) {
		try {
			m_Llive = (Live) context;
		} catch (ClassCastException e) {
			m_Llive = null;
		}
		try {
			m_Calendar = (CalendarForSearch) context;
		} catch (ClassCastException e) {
			m_Calendar = null;
		}
		try {
			m_Search = (Search) context;
		} catch (ClassCastException e) {
			m_Search = null;
		}

		try {
			m_Archive_activity = (archive_activity) context;
		} catch (ClassCastException e) {
			m_Archive_activity = null;

		}

		m_IpAddr = ip;
		m_AdminPort = Integer.valueOf(adminPort);
		m_StreamPort = Integer.valueOf(streamPort);
		m_ID = id;
		m_Password = password;
		m_Sockutile = new sockutile();
	}
	
	/**
	 * Points the connection at the archive calendar and clears archive_activity and Search so
	 * their branches stop running; the Live and Calendar references are kept.
	 */
	public void updateCmdInfo(archive_calendar activity) {
		Log.d("cmd_archive", "update ar caleandar activity");
		m_archive_calendar = activity; 
		m_Archive_activity = null;
		m_Search = null;
	}
	
	/**
	 * Points the connection at archive_activity and clears archive_calendar and Search; Live and
	 * Calendar are kept.
	 */
	public void updateCmdInfo(archive_activity activity) {
		Log.d("cmd_archive", "update ar archive_activity ");
		m_Archive_activity = activity;
		m_archive_calendar = null;
		m_Search = null;
	}

	/**
	 * Hashes the string's default-charset bytes with MessageDigest MD5 and returns the 16-byte
	 * digest as 32 lowercase hex digits.
	 */
	public String md5(String s) {
		final String MD5 = "MD5";
		try {

			MessageDigest digest = MessageDigest.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Casting the byte to char sign-extends it, and the 0xFF mask keeps only the low
				// byte, so byte -1 becomes 255 and prints as ff.
				hexString.append(String.format("%02x",
						(0xFF & (char) messageDigest[i])));
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when MD5 is unavailable, after the stack trace is printed.
		return "";
	}

	/**
	 * Opens the admin socket and sends the login as command 0x0100 with a 128-byte payload. The
	 * reply is not read here; it arrives in run() as command 256. Returns 1 once the login is sent
	 * and -1 if the socket did not connect. It first resets the days bits and model number so
	 * values from an earlier device are not kept.
	 */
	private int Connect(Context context) {
		m_nDaysBit = 0;
		m_nModelID = 0;
		if (m_Sockutile.Connect(m_IpAddr, m_AdminPort) > 0) {
			// id at offset 0, password at offset 64
			ByteBuffer sBuffer = ByteBuffer.allocate(128);
			sBuffer.order(ByteOrder.LITTLE_ENDIAN);
			sBuffer.clear();

			// Copies getBytes() up to the string's character count; the unused bytes of each
			// 64-byte field stay zero.
			sBuffer.put(m_ID.getBytes(), 0, m_ID.length());
			sBuffer.position(64);
			sBuffer.put(m_Password.getBytes(), 0, m_Password.length());
			sBuffer.flip();
			CmdWrite('\u0100', (char) 0, sBuffer.array(), 128);
		} else {
			return -1;
		}
		return 1;
	}

	/**
	 * Sends a channel command with an empty mask only when Live is attached, then closes the
	 * socket and stops the stream thread.
	 */
	public void Disconnect() {
		if (m_Llive != null) {
			// The 32-channel models take an 8-byte payload of two zero masks, the others an empty
			// command; m_bNewHeader picks which of the two codes is used.
			if ((m_nModelID == 211) || (m_nModelID == 212) || (m_nModelID == 229)
					|| (m_nModelID == 232) )	
				{

				ByteBuffer sBuffer = ByteBuffer.allocate(8);
				sBuffer.order(ByteOrder.LITTLE_ENDIAN);
				sBuffer.clear();
				sBuffer.putInt(0);
				sBuffer.position(4);
				sBuffer.putInt(0);
				sBuffer.flip();
				if (m_bNewHeader) {
					CmdWrite('\u0711', (char) 0, sBuffer.array(), 8);
				} else {
					CmdWrite('\u0705', (char) 0, sBuffer.array(), 8);
				}

			} else {
				if (m_bNewHeader) {
					CmdWrite('\u0710', (char) 0, null, 0);
				} else {
					CmdWrite('\u0701', (char) 0, null, 0);
				}
			
			}
		}

		// The stream thread is stopped only when the socket helper reports the socket closed. join
		// waits at most one second, and the reference is then dropped, so later search calls
		// return early.
		if (m_Sockutile.Disconnect() && m_Netstream != null) {
			m_Netstream.interrupt();
			try {
				m_Netstream.join(1000);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			m_Netstream = null;
		}

	}

	/**
	 * Asks for the record minutes of one day with sub command 0x0510. Only year, month and day are
	 * filled, but the whole 138-byte buffer is sent, so the header's length field is 138. run()
	 * handles the reply under command 1280, sub code 1296.
	 */
	public void CMD_Record_Time(short iYear, short iMonth, short iDay) {
		ByteBuffer sBuffer = ByteBuffer.allocate(138);
		sBuffer.order(ByteOrder.LITTLE_ENDIAN);
		sBuffer.clear();

		sBuffer.putShort(iYear);
		sBuffer.putShort(iMonth);
		sBuffer.putShort(iDay);
		sBuffer.flip();

		CmdWrite('\u0500', '\u0510', sBuffer.array(), 138);
		sBuffer.clear();

	}

	/**
	 * Same request as CMD_Record_Time, using the date stored by CMD_Set_Record_DayTime.
	 */
	public void CMD_Record_Time_Thread() {
		ByteBuffer sBuffer = ByteBuffer.allocate(138);
		sBuffer.order(ByteOrder.LITTLE_ENDIAN);
		sBuffer.clear();

		sBuffer.putShort(m_iYear);
		sBuffer.putShort(m_iMonth);
		sBuffer.putShort(m_iDay);
		sBuffer.flip();

		CmdWrite('\u0500', '\u0510', sBuffer.array(), 138);
		sBuffer.clear();

	}

	/**
	 * Asks for the recorded days of a month with sub command 0x0509 and a 6-byte payload: year,
	 * month, 0. The answer comes back as one int bitmask that is stored in m_nDaysBit.
	 */
	public void Cmd_Record_Day(short iYear, short iMonth) {
		ByteBuffer sBuffer = ByteBuffer.allocate(138);
		sBuffer.order(ByteOrder.LITTLE_ENDIAN);
		sBuffer.clear();

		sBuffer.putShort(iYear);
		sBuffer.putShort(iMonth);
		sBuffer.putShort((short) 0);
		sBuffer.flip();

		CmdWrite('\u0500', '\u0509', sBuffer.array(), 6);
		sBuffer.clear();
	}

	/**
	 * Same request as Cmd_Record_Day, using the stored year and month.
	 */
	public void Cmd_Record_Day_Thread() {
		ByteBuffer sBuffer = ByteBuffer.allocate(138);
		sBuffer.order(ByteOrder.LITTLE_ENDIAN);
		sBuffer.clear();

		sBuffer.putShort(m_iYear);
		sBuffer.putShort(m_iMonth);
		sBuffer.putShort((short) 0);
		sBuffer.flip();

		CmdWrite('\u0500', '\u0509', sBuffer.array(), 6);
		sBuffer.clear();
	}

	/**
	 * Requests the first and last record times; the reply, command 20482, is posted to Search as
	 * two ints.
	 */
	public void Cmd_REC_FIRSTLAST() {

		CmdWrite('\u5002', (char) 0, null, 0);
	}

	/**
	 * Sends a play or search command for the given mode, channel mask and start time. The
	 * parameter m_nDumyFSec shadows the field of the same name.
	 */
	public void Cmd_Search(short nPlayMode, long[] lMask, long TimeStamp,
			int m_nDumyFSec) {
		// Returns early without a stream because setCurCMD writes into the stream object.
		if (m_Netstream == null)
			return;

		// Stores the mask as the dual-stream selection and sends the 0x0512 mask first, so the
		// recorder has the channel set before the play command.
		CMD_Set_DualStream_Data(false, lMask);
		Cmd_Search_Dualmask();
		
			if ((m_nModelID == 211) || (m_nModelID == 212) || (m_nModelID == 229)
					|| (m_nModelID == 232) ){			//K3332/K5632/N6253/N4253
				// Bit i of nMask1 is set for each lMask[i] equal to 1 in channels 0-15, and nMask2
				// does the same for 16-31. Example: lMask[0] = 1 and lMask[3] = 1 give nMask1 = 9.
				int nMask1 = 0;
				int nMask2 = 0;
			
				for (int i = 0; i < 16; i++) {
					if (lMask[i] == 1) {
						nMask1 |= 1 << (i);
					}
				}
				for (int i = 0, m = 0; i < 16; i++, m++) {
					if (lMask[i + 16] == 1) {
						nMask2 |= 1 << (m);
					}
				}
				setCurCMD(nPlayMode); // current Search Mode Change
				// milliseconds to Windows FILETIME (100 ns units since 1601)
				long lBeginTime = (long) (TimeStamp * 10000L + 116444736000000000L);

				ByteBuffer sBuffer = ByteBuffer.allocate(32);
				sBuffer.order(ByteOrder.LITTLE_ENDIAN);
				sBuffer.clear();

				// Only modes 1283 and 1284 carry fsec in the first int; the others send 0.
				if (nPlayMode == 1283
						|| nPlayMode == 1284) {
					sBuffer.putInt((int) m_nDumyFSec);
				} else {
					sBuffer.putInt(0);
				}
				// Layout: int fsec or 0, the mask for channels 16-31, the mask for 0-15, then the
				// long time. That is the 20 bytes sent, although the buffer holds 32.
				sBuffer.putInt(nMask2);
				sBuffer.putInt((int) nMask1);
				sBuffer.putLong(lBeginTime);
				Log.e("4==== NETCMD 32ch", "nMask1=" + nMask1 + ", nMask2=" + nMask2);

				sBuffer.flip();
				CmdWrite('\u0500', (char) nPlayMode, sBuffer.array(), 20);

			} else {

				int nMask1 = 0;
				for (int i = 0; i < 16; i++) {
					if (lMask[i] == 1) {
						nMask1 |= 1 << (i);
					}
				}
				setCurCMD(nPlayMode); // current Search Mode Change
				// TimeStamp 1000 ms gives 116444736000000000 + 10000000, one second after the
				// epoch in 100 ns units.
				long lBeginTime = (long) (TimeStamp * 10000L + 116444736000000000L);

				// 16-channel layout: int fsec or 0, int mask, long time. The 16 used bytes are
				// followed by 12 zero bytes because the whole 28-byte capacity is sent.
				ByteBuffer sBuffer = ByteBuffer.allocate(28);
				sBuffer.order(ByteOrder.LITTLE_ENDIAN);
				sBuffer.clear();

				if (nPlayMode == 1283
						|| nPlayMode == 1284) {
					sBuffer.putInt((int) m_nDumyFSec);
				} else {
					sBuffer.putInt(0);
				}
				sBuffer.putInt(nMask1);
				sBuffer.putLong(lBeginTime);

				sBuffer.flip();
				int nSize = sBuffer.capacity();

				Log.e("4==== NETCMD 16ch", "nMask1=" + nMask1);

				CmdWrite('\u0500', (char) nPlayMode, sBuffer.array(), nSize);
			}
	}

	/**
	 * Same command as Cmd_Search, but built from the mode, mask and times stored by
	 * CMD_Set_Search_Data.
	 */
	public void Cmd_Search_Thread() {
		if (m_Netstream == null)
			return;
		// The dual mask is sent first only when the Search screen's selected list is 1.
		if (m_Search != null) {
			if (m_Search.GetSelectedList() == 1) {
				CMD_Set_DualStream_Data(false, m_lsearchmask);
				Cmd_Search_Dualmask();
			}
		}
		if ((m_nModelID == 211) || (m_nModelID == 212) || (m_nModelID == 229)
				|| (m_nModelID == 232) ){
			int nMask1 = 0;
			int nMask2 = 0;
			for (int i = 0; i < 16; i++) {
				if (m_lsearchmask[i] == 1) {
					nMask1 |= 1 << (i);
				}
			}
			for (int i = 0, m = 0; i < 16; i++, m++) {
				if (m_lsearchmask[i + 16] == 1) {
					nMask2 |= 1 << (m);
				}
			}
			setCurCMD(m_nPlayMode); // current Search Mode Change
			long lBeginTime;
			if (m_nPlayMode == 1282) { // stop keeps the stop time
				lBeginTime = (long) (m_lStopTime * 10000L + 116444736000000000L);

			} else {
				lBeginTime = (long) (m_lBeginTime * 10000L + 116444736000000000L);
			}

			ByteBuffer sBuffer = ByteBuffer.allocate(32);
			sBuffer.order(ByteOrder.LITTLE_ENDIAN);
			sBuffer.clear();

			if (m_nPlayMode == 1283
					|| m_nPlayMode == 1284) {
				sBuffer.putInt((int) m_nDumyFSec);
			} else {
				sBuffer.putInt(0);
			}
			sBuffer.putInt(nMask2);
			sBuffer.putInt(nMask1);
			sBuffer.putLong(lBeginTime);
			Log.e("5==== NETCMD 32ch", "nMask1=" + nMask1 + ", nMask2=" + nMask2 + ", Mode=" + m_nPlayMode+ ", lBeginTime=" + lBeginTime);

			sBuffer.flip();
			CmdWrite('\u0500', (char) m_nPlayMode, sBuffer.array(), 20);
		} else {

			int nMask1 = 0;
			for (int i = 0; i < 16; i++) {
				if (m_lsearchmask[i] == 1) {
					nMask1 |= 1 << (i);
				}
			}
			setCurCMD(m_nPlayMode); // current Search Mode Change
			long lBeginTime;
			if (m_nPlayMode == 1282) { // stop keeps the stop time
				lBeginTime = (long) (m_lStopTime * 10000L + 116444736000000000L);

			} else {
				lBeginTime = (long) (m_lBeginTime * 10000L + 116444736000000000L);
			}

			ByteBuffer sBuffer = ByteBuffer.allocate(28);
			sBuffer.order(ByteOrder.LITTLE_ENDIAN);
			sBuffer.clear();

			if (m_nPlayMode == 1283
					|| m_nPlayMode == 1284) {
				sBuffer.putInt((int) m_nDumyFSec);
			} else {
				// In the 16-channel form, mode 1281 combined with fsec 1313 also carries fsec in
				// the first int.
				if ((m_nPlayMode == 1281) && (m_nDumyFSec == 1313)) {
					Log.d("cmd_archive", "CMD ARCHIVE======");
					sBuffer.putInt((int) m_nDumyFSec);
				} else 
					sBuffer.putInt(0);
			}
			sBuffer.putInt(nMask1);
			sBuffer.putLong(lBeginTime);

			sBuffer.flip();
			int nSize = sBuffer.capacity();
			Log.d("Cmd_Search_Thread", "nMask1=" + nMask1 + ", lBeginTime="+lBeginTime + ", m_nPlayMode : " + m_nPlayMode);
			CmdWrite('\u0500', (char) m_nPlayMode, sBuffer.array(), nSize);
		}
	}

	/**
	 * Sends the dual-stream channel mask with sub command 0x0512 and a zero start time, only for
	 * models the dual check accepts on type 2.
	 */
	public void Cmd_Search_Dualmask() {
		if (IsSupportDualStreamModel(m_nModelID, m_nDVR_Ver)
				&& m_nCTR_Type == 2) {
			if ((m_nModelID == 211) || (m_nModelID == 212) 
					|| (m_nModelID == 229) || (m_nModelID == 232) ){
				int nMask1 = 0;
				int nMask2 = 0;
				// Channels come from m_lMask only when Search is attached and displays 1 to 16;
				// otherwise both masks stay zero.
				if ((m_Search != null) && (m_Search.m_nDisp > 0)
						&& (m_Search.m_nDisp <= 16)) {
					for (int i = 0; i < 16; i++) {
						if (m_lMask[i] == 1) {
							nMask1 |= 1 << (i);
						}
					}
					for (int i = 0, m = 0; i < 16; i++, m++) {
						if (m_lMask[i + 16] == 1) {
							nMask2 |= 1 << (m);
						}
					}
				} else {
					nMask1 = 0;
					nMask2 = 0;
				}
				
				ByteBuffer sBuffer = ByteBuffer.allocate(32);
				sBuffer.order(ByteOrder.LITTLE_ENDIAN);
				sBuffer.clear();
				sBuffer.putInt(0);
				sBuffer.putInt(nMask2);
				sBuffer.putInt(nMask1);
				sBuffer.putLong(0); // start time is zero
				Log.e("6==== NETCMD 32ch", "nMask1=" + nMask1 + ", nMask2=" + nMask2 + ", Mode=" + m_nPlayMode);

				sBuffer.flip();

				// The 32-channel payload is the 20 filled bytes; the 16-channel one below sends
				// its full 28-byte capacity.
				CmdWrite(
						'\u0500',
						'\u0512',
						sBuffer.array(),
						20
						);
			} else {

				int nMask1 = 0;
				if ((m_Search != null) && (m_Search.m_nDisp > 0)
						&& (m_Search.m_nDisp <= 16)) {
					for (int i = 0; i < 16; i++) {
						if (m_lMask[i] == 1) {
							nMask1 |= 1 << (i);
						}
					}
				} else {
					nMask1 = 0;
				}
				ByteBuffer sBuffer = ByteBuffer.allocate(28);
				sBuffer.order(ByteOrder.LITTLE_ENDIAN);
				sBuffer.clear();
				sBuffer.putInt(0);
				sBuffer.putInt(nMask1);
				sBuffer.putLong(0); // start time is zero
				Log.e("6==== NETCMD 16ch", "nMask1=" + nMask1);

				sBuffer.flip();
				int nSize = sBuffer.capacity();

				CmdWrite(
						'\u0500',
						'\u0512',
						sBuffer.array(),
						nSize
						);

			}
		}
	}

	/**
	 * Pauses or resumes the stream's audio, then selects the recorder's audio output channel with
	 * command 0x0800.
	 */
	public void Cmd_Audio_OutChannel(int nChannel) {

		if (m_Netstream != null) {
			// -1 pauses the stream's audio, and any other value, -2 included, resumes it.
			if (nChannel == -1) {
				m_Netstream.audioPause();
			} else {
				m_Netstream.audioResume();
			}
		}
		if (nChannel == -1) {
			CmdWrite('\u0800', '\u0800', null, 0);

		} else if (nChannel == -2) {
			// -2 restores the channel stored by Cmd_Set_AudioCh, or the 0x0800 code when none is
			// stored, and then forgets it.
			if (m_nAudioChannel < 0)
				CmdWrite('\u0800', '\u0800', null, 0);
			else
				CmdWrite('\u0800',
						(char) (m_nAudioChannel + 0x0800), null, 0);

			m_nAudioChannel = -1;
		} else {
			// The sub command is 0x0800 plus the channel, so channel 3 gives 0x0803.
			CmdWrite('\u0800', (char) (nChannel + 0x0800), null, 0);
		}
	}

	/**
	 * Sends the 0x5000 keep-alive and reports success or failure to the attached screen, then
	 * raises the one-time timeout message when a screen's counter says so.
	 */
	public void Cmd_Ping_Check() {
		RecycleUtils.checkUsedMemory("netcmd.Cmd_Ping_Check()");
		
		// A return of 1 from the socket helper counts as success.
		int nRet = CmdWrite('\u5000', (char) 0, null, 0);
		// Only the first attached screen receives the result; the success and failure codes differ
		// per screen (Live 12/11, Search 6/5, the others 5/6).
		if (m_Llive != null) {
			if (nRet == 1) {
				m_Llive.m_handler.sendMessage(m_Llive.m_handler.obtainMessage(12));
			} else {
				m_Llive.m_handler.sendMessage(m_Llive.m_handler.obtainMessage(11));
			}
		} else if (m_Search != null) {
			if (nRet == 1) {
				m_Search.m_HandlerSearch.sendMessage(m_Search.m_HandlerSearch
						.obtainMessage(6));
			} else {
				m_Search.m_HandlerSearch.sendMessage(m_Search.m_HandlerSearch
						.obtainMessage(5));
			}
		} else if (m_Calendar != null) {
			if (nRet == 1) {
				m_Calendar.m_Handler.sendMessage(m_Calendar.m_Handler
						.obtainMessage(5));
			} else {
				m_Calendar.m_Handler.sendMessage(m_Calendar.m_Handler
						.obtainMessage(6));
			}
		} else if (m_Archive_activity != null) {
			if (nRet == 1) {
				m_Archive_activity.m_Handler
						.sendMessage(m_Archive_activity.m_Handler
								.obtainMessage(5));
			} else {
				m_Archive_activity.m_Handler
						.sendMessage(m_Archive_activity.m_Handler
								.obtainMessage(6));
			}
		} else if (m_archive_calendar != null) {
			if (nRet == 1) {
				m_archive_calendar.m_Handler
						.sendMessage(m_archive_calendar.m_Handler
								.obtainMessage(5));
			} else {
				m_archive_calendar.m_Handler
						.sendMessage(m_archive_calendar.m_Handler
								.obtainMessage(6));
			}
		}
		
		// handle connection Timeout time.
		if (m_Llive != null && (!m_bTimeOutMessage && m_Llive.checkCountTime())) {
			m_Llive.m_handler.sendMessage(m_Llive.m_handler
					.obtainMessage(112));
			m_bTimeOutMessage = true;
		}
		if (m_Search != null && (!m_bTimeOutMessage && m_Search.checkCountTime())) {
			m_Search.m_HandlerSearch.sendMessage(m_Search.m_HandlerSearch
					.obtainMessage(112));
			m_bTimeOutMessage = true;
		}
		if (m_Calendar != null && (!m_bTimeOutMessage && m_Calendar.checkCountTime())) {
			m_Calendar.m_Handler.sendMessage(m_Calendar.m_Handler
					.obtainMessage(112));
			m_bTimeOutMessage = true;
		}
		if (m_Archive_activity != null && (!m_bTimeOutMessage && m_Archive_activity.checkCountTime())) {
			m_Archive_activity.m_Handler.sendMessage(m_Archive_activity.m_Handler
					.obtainMessage(112));
			m_bTimeOutMessage = true;
		}
		if (m_archive_calendar != null && (!m_bTimeOutMessage && m_archive_calendar.checkCountTime())) {
			m_archive_calendar.m_Handler.sendMessage(m_archive_calendar.m_Handler
					.obtainMessage(112));
			m_bTimeOutMessage = true;
		}
		
		// A socket that is no longer connected also raises 112, but only for Search and only if no
		// timeout message was sent already.
		if (!m_bTimeOutMessage && !m_Sockutile.isConnectionSocket() && m_Search != null) {
			m_Search.m_HandlerSearch.sendMessage(m_Search.m_HandlerSearch
					.obtainMessage(112));
			m_bTimeOutMessage = true;
		}
		
	}

	/**
	 * Returns the type (1 or 2) from the nickname reply, or 0 before that reply arrives.
	 */
	public int GetModelType() {
		return m_nCTR_Type;
	}

	/**
	 * Frames one command and sends it on the admin socket. The header is command, sub command and
	 * payload length, followed by the payload.
	 */
	public int CmdWrite(char cCmd, char cRet, byte[] buffer, int size) {

		// These channel commands record their sub command as the requested channel.
		if ((cCmd == '\u0701') || (cCmd == '\u0710') || (cCmd == '\u0705') || (cCmd == '\u0711') ||(cCmd == '\u0521')) {
			m_RequestedCh = cRet;
		}

		// size grows by 10 for the buffer, but only the 8 header bytes plus the payload are sent:
		// a 128-byte payload gives size 138, a length field of 128 and 136 bytes on the wire.
		// buffer must hold at least size bytes, and null is allowed only when size is 0.
		size += 10;
		ByteBuffer sBuffer = ByteBuffer.allocate(size);
		byte[] data = new byte[size];

		sBuffer.order(ByteOrder.LITTLE_ENDIAN);
		sBuffer.clear();

		// 8-byte header: command, sub command, payload length
		sBuffer.putChar(cCmd);
		sBuffer.putChar(cRet);
		sBuffer.putInt(size - 10);

		if (size > 10) {
			sBuffer.put(buffer, 0, size - 10);
		}
		sBuffer.flip();

		sBuffer.get(data, 0, size - 2);

		// Returns the helper's Send result, or -1 when there is no socket helper.
		if (m_Sockutile != null) {
			int nRet = m_Sockutile.Send(data, size - 2);
			sBuffer.clear();

			return nRet;
		}

		return -1;
	}

	/**
	 * Frames and sends the command stored by CMD_Set_SendData with the same 8-byte header as
	 * CmdWrite. Unlike CmdWrite, it records no channel for 0x0521.
	 */
	public int CmdWriteThread() {
		if ((m_CMD1 == '\u0701') || (m_CMD1 == '\u0710')
				|| (m_CMD1 == '\u0705') || (m_CMD1 == '\u0711')) {
			m_RequestedCh = m_CMD2;
		}

		ByteBuffer sBuffer = ByteBuffer.allocate(m_nSendLen + 10);
		byte[] data = new byte[m_nSendLen + 10];

		sBuffer.order(ByteOrder.LITTLE_ENDIAN);
		sBuffer.clear();

		sBuffer.putChar(m_CMD1);
		sBuffer.putChar(m_CMD2);
		sBuffer.putInt(m_nSendLen);

		if (m_nSendLen > 0) {
			sBuffer.put(m_SendBuffer, 0, m_nSendLen);
		}
		sBuffer.flip();

		sBuffer.get(data, 0, m_nSendLen + 8);

		if (m_Sockutile != null) {
			int nRet = m_Sockutile.Send(data, m_nSendLen + 8);
			sBuffer.clear();

			return nRet;
		}

		return -1;
	}

	/**
	 * Must be set to true before start(). Otherwise run() connects and then skips the receive loop
	 * straight to Disconnect. Setting it to false ends the loop once the current read returns.
	 */
	public void Runable(boolean val) {
		m_ThreadRun = val;
	}

	public boolean isRunable() {
		return m_ThreadRun;
	}

	@Override
	public void run() {
		// The login and its result message go to the first attached screen. With none of these
		// four attached, the thread disconnects and ends.
		if (m_Llive != null) {
			if (Connect(m_Llive) > 0) {

				m_Llive.m_handler.sendMessage(m_Llive.m_handler
						.obtainMessage(25, 0));
			} else {
				m_Llive.m_handler.sendMessage(m_Llive.m_handler
						.obtainMessage(26, 0));
			}
		} else if (m_Search != null)
		{
			if (Connect(m_Search) > 0) {

				m_Search.m_HandlerSearch.sendMessage(m_Search.m_HandlerSearch
						.obtainMessage(28, 0));
			} else {
				m_Search.m_HandlerSearch.sendMessage(m_Search.m_HandlerSearch
						.obtainMessage(29, 0));
			}
		}

		else if (m_Calendar != null)
		{
			if (Connect(m_Calendar) > 0) {

				m_Calendar.m_Handler.sendMessage(m_Calendar.m_Handler
						.obtainMessage(24, 0));
			} else {
				m_Calendar.m_Handler.sendMessage(m_Calendar.m_Handler
						.obtainMessage(25, 0));
			}
		}

		else if (m_Archive_activity != null)
		{
			if (Connect(m_Archive_activity) > 0) {

				m_Archive_activity.m_Handler.sendMessage(m_Archive_activity.m_Handler
						.obtainMessage(125, 0));
			} else {
				m_Archive_activity.m_Handler.sendMessage(m_Archive_activity.m_Handler
						.obtainMessage(126, 0));
			}
		}

		else {

			Disconnect();
			if (m_Netstream != null)
				 m_Netstream.releaseAudio();
			
			return;
		}

		// The header buffer holds 10 bytes but only 8 are read, and all payloads go into one
		// reused 128 KB buffer.
		ByteBuffer sHeader = ByteBuffer.allocate(10);
		ByteBuffer sData = ByteBuffer.allocate(1024 * 128);
		sHeader.order(ByteOrder.LITTLE_ENDIAN);
		sData.order(ByteOrder.LITTLE_ENDIAN);

		// Errors are cleared at the start so a code from an earlier run is not reported again.
		m_nLiveConnectionError = -1;
		m_nSearchConnectionError = -1;
		m_nArchiveConnectionError = -1;

		int nResult = 0;

		while (m_ThreadRun) {

			sHeader.clear();

			if (m_Sockutile != null) {
				// Any read error ends the loop and falls through to the cleanup after it.
				if (m_Sockutile.Recv2(sHeader, 8) < 0) {

					break;
				}

				// The command and sub command are little-endian shorts, followed by the int
				// payload length.
				short cmd1 = sHeader.getShort();
				int cmd2 = sHeader.getShort();
				int DataSize = sHeader.getInt();

				sData.clear();
				sData.position(0);

				if (DataSize > 0) {
					if (m_Sockutile != null) {
						if ((m_Sockutile.Recv2(sData, DataSize) <0)){
							Log.d("cmd_archive_ex1", "Socketutil recv2   nRet < 0 ");
							break; // socket error backward
						}
					} else {
						break;
					}

				}

				// Stops reading as soon as the attached screen is finishing, so no messages are
				// sent to a closing activity.
				if (m_Llive != null && m_Llive.isFinishing()) {
					break;
				} else if (m_Calendar != null && m_Calendar.isFinishing()) {
					break;
				} else if (m_Search != null && m_Search.isFinishing()) {
					break;
				} else if (m_Archive_activity != null && m_Archive_activity.isFinishing()) {
					break;
				}

				switch (cmd1) {
				case 256: // 0x0100 connection result
					// Sub codes 257, 261 and 263 count as login success. The credentials are sent
					// again as 0x0151, and the stream connection to the stream port is opened. A
					// failed stream connect sets code 23 for Live, 17 for Search and 7 for the
					// calendar or archive screen.
					if ((cmd2 == 257)
							|| (cmd2 == 261)
							|| (cmd2 == 263)) {
						ByteBuffer sBuffer = ByteBuffer.allocate(128);
						sBuffer.order(ByteOrder.LITTLE_ENDIAN);
						sBuffer.clear();

						sBuffer.put(m_ID.getBytes(), 0, m_ID.length());
						sBuffer.position(64);

						sBuffer.put(m_Password.getBytes(), 0, m_Password
								.length());
						sBuffer.flip();
						CmdWrite('\u0151', (char) 0,
								sBuffer.array(), 128);
						// The stream is created here, so every method that needs m_Netstream skips
						// its work until a login has succeeded.
						m_Netstream = new netstream();

						if (m_Llive != null) {
							if (m_Netstream.Connect(m_Llive, m_IpAddr,
									m_StreamPort) < 0) {
								nResult = 2;
								m_nLiveConnectionError = 23;
							}
							Log.e("debug", "LOGIN SUCCESS");
						} else if (m_Search != null) {
							if (m_Netstream.Connect(m_Search, m_IpAddr,
									m_StreamPort) < 0) {
								nResult = 2;
								m_nSearchConnectionError = 17;
							}
						} else if (m_Calendar != null) {
							if (m_Netstream.Connect(m_Calendar, m_IpAddr,
									m_StreamPort) < 0) {
								nResult = 2;
								m_nSearchConnectionError = 7;
							}
						} else if (m_Archive_activity != null) {
							if (m_Netstream.Connect(m_Archive_activity, m_IpAddr,
									m_StreamPort) < 0) {
								nResult = 2;
								m_nArchiveConnectionError = 7;
							}
						}
					} else if (cmd2 == 258) {
						if (m_Llive != null) {
							m_nLiveConnectionError = 19;
						} else if (m_Search != null) {
							m_nSearchConnectionError = 13;
						} else if (m_Calendar != null) {
							m_nSearchConnectionError = 13;
						} else if (m_Archive_activity != null) {
							m_nArchiveConnectionError = 13;
						}
						nResult = 2;
					} else if (cmd2 == 259) {
						if (m_Llive != null) {
							m_nLiveConnectionError = 20;
						} else if (m_Search != null) {
							m_nSearchConnectionError = 14;
						} else if (m_Calendar != null) {
							m_nSearchConnectionError = 14;
						} else if (m_Archive_activity != null) {
							m_nArchiveConnectionError = 14;
						}
						nResult = 2;
					} else if (cmd2 == 260) {
						if (m_Llive != null) {
							m_nLiveConnectionError = 21;
						} else if (m_Search != null) {
							m_nSearchConnectionError = 15;
						} else if (m_Calendar != null) {
							m_nSearchConnectionError = 15;
						} else if (m_Archive_activity != null) {
							m_nArchiveConnectionError = 15;
						}
						nResult = 2;
					}
					break;
				case 337: // 0x0151 account policy in the sub command
					// The policy index is the sub command minus 256; for example, 262 gives 6,
					// which turns net search on.
					cmd2 -= 256;
					SetDVRAccountPolicy(cmd2);
					// Search or Calendar gets message 15 only while net search is off and no error
					// is pending.
					if (!m_bNetSearch) {
						if (m_Search != null && nResult != 2) {
							m_Search.m_HandlerSearch
									.sendMessage(m_Search.m_HandlerSearch
											.obtainMessage(15, 0));
						} else if (m_Calendar != null && nResult != 2) {
							m_Calendar.m_Handler
									.sendMessage(m_Calendar.m_Handler
											.obtainMessage(15, 0));
						}
					}
					break;
				case 1280: // 0x0500 search response
					// For the calendar, sub code 1289 gives the days bitmask and 1296 the 1440
					// per-minute bytes.
					if (m_Calendar != null && DataSize > 0) {
						if (cmd2 == 1289) {
							setmDaysBit(sData.getInt());
						} else if (cmd2 == 1296) {
							// one byte per minute, keep the first recorded minute of each hour
							byte[] recMinutes = new byte[1440];
							sData.get(recMinutes);
							// Hour h covers indices 60h to 60h+59, and the entry takes the first
							// non-zero value there. Example: for hour 2, with recMinutes[120] = 0
							// and recMinutes[125] = 3, the entry becomes 3.
							for (int i = 0; i < 1440; i += 60) {
								int nHour = i / 60;
								if (nHour < 24) {
									m_CmdRecordTime[nHour] = recMinutes[i];
									for (int j = i + 1; j < i + 60 && m_CmdRecordTime[nHour] == 0; j++) {
										m_CmdRecordTime[nHour] = recMinutes[j];
									}
								}
							}
						}
					}
					if (m_Archive_activity != null && DataSize > 0) {
						if (cmd2 == 1289) {
							setmDaysBit(sData.getInt());
						} else if (cmd2 == 1296) {
							// Copies 46080 bytes, which is 1440 times 32 and fills the whole
							// array.
							sData.get(m_CmdRecordOneDayMinute, 0, 46080);
						}
					}
					if (m_archive_calendar != null && DataSize > 0) {
						if (cmd2 == 1289) {
							// Rewinds to the start of the payload before the bitmask is read.
							sData.position(0);
							setmDaysBit(sData.getInt());
						} else if (cmd2 == 1296) {
							sData.get(m_CmdRecordOneDayMinute);
						}
					}
					// After the payload is stored, CmdNetSearch notifies the screens and records
					// the play state.
					CmdNetSearch(cmd1, (short) cmd2, DataSize);
					break;
				case 4096: // MODEL INFO
					// Maps the model number to a channel count; unknown numbers default to 16
					// channels and are logged.
					setmModelID(sData.getInt());
					switch (m_nModelID) {
					case 3:
						m_MaxCam = 4;
						testModel("NET_CTRT0412");
						break;
					case 4:
						m_MaxCam = 4;
						testModel("NET_CTRT0424");
						break;
					case 6:
						m_MaxCam = 6;
						testModel("NET_CTRT0624");
						break;
					case 7:
						m_MaxCam = 8;
						testModel("NET_CTRT0824");
						break;
					case 8:
						m_MaxCam = 8;
						testModel("NET_CTRX0824");
						break;
					case 12:
						m_MaxCam = 12;
						testModel("NET_CTRX1226");
						break;
					case 16:
						m_MaxCam = 16;
						testModel("NET_CTRX1624");
						break;
					case 17:
						m_MaxCam = 16;
						testModel("NET_CTRX1648");
						break;
					case 18:
						m_MaxCam = 4;
						testModel("CTRE / CTRF Series");
						break;
					case 19:
						m_MaxCam = 8;
						testModel("CTRE / CTRF Series");
						break;
					case 20:
						m_MaxCam = 16;
						testModel("CTRE / CTRF Series");
						break;
					case 21:
						m_MaxCam = 4;
						testModel("CTRE / CTRF Series");
						break;
					case 22:
						m_MaxCam = 8;
						testModel("CTRE / CTRF Series");
						break;
					case 23:
						m_MaxCam = 16;
						testModel("CTRE / CTRF Series");
						break;
					case 24:
						m_MaxCam = 4;
						testModel("CTRE / CTRF Series");
						break;
					case 25:
						m_MaxCam = 8;
						testModel("CTRE / CTRF Series");
						break;
					case 26:
						m_MaxCam = 16;
						testModel("CTRE / CTRF Series");
						break;
					case 27:
						m_MaxCam = 4;
						testModel("CTRE / CTRF Series");
						break;
					case 28:
						m_MaxCam = 8;
						testModel("CTRE / CTRF Series");
						break;
					case 29:
						m_MaxCam = 16;
						testModel("CTRE / CTRF Series");
						break;
					case 30:
						m_MaxCam = 4;
						testModel("CTRE / CTRF Series");
						break;
					case 31:
						m_MaxCam = 8;
						testModel("CTRE / CTRF Series");
						break;
					case 32:
						m_MaxCam = 4;
						testModel("ppc ctro");
						break;
					case 33:
						m_MaxCam = 8;
						testModel("ppc ctro");
						break;
					case 34:
						m_MaxCam = 16;
						testModel("ppc ctro");
						break;
					case 35:
						m_MaxCam = 4;
						testModel("CTRH");
						break;
					case 36:
						m_MaxCam = 8;
						testModel("CTRH");
						break;
					case 37:
						m_MaxCam = 16;
						testModel("CTRH");
						break;
					case 38:
						m_MaxCam = 4;
						testModel("CTRS");
						break;
					case 39:
						m_MaxCam = 8;
						testModel("CTRS");
						break;
					case 40:
						m_MaxCam = 16;
						testModel("CTRS");
						break;
					case 41:
						m_MaxCam = 4;
						testModel("CTRP");
						break;
					case 42:
						m_MaxCam = 8;
						testModel("CTRP");
						break;
					case 43:
						m_MaxCam = 8;
						testModel("CTRP");
						break;
					case 44:
						m_MaxCam = 16;
						testModel("CTRP");
						break;
					case 45:
						m_MaxCam = 8;
						testModel("CTRP");
						break;
					case 46:
						m_MaxCam = 4;
						testModel("CTROH04");
						break;
					case 47:
						m_MaxCam = 8;
						testModel("CTROH08");
						break;
					case 48:
						m_MaxCam = 16;
						testModel("CTROH16");
						break;
					case 49:
						m_MaxCam = 4;
						testModel("CTRLM");
						break;
					case 50:
						m_MaxCam = 8;
						testModel("CTRLM");
						break;
					case 51:
						m_MaxCam = 16;
						testModel("CTRLM");
						break;
					case 52:
						m_MaxCam = 4;
						testModel("CTRLM");
						break;
					case 53:
						m_MaxCam = 8;
						testModel("CTRLM");
						break;
					case 54:
						m_MaxCam = 16;
						testModel("CTRLM");
						break;
					case 55:
						m_MaxCam = 4;
						testModel("CTRLM");
						break;
					case 56:
						m_MaxCam = 8;
						testModel("CTRLM");
						break;
					case 57:
						m_MaxCam = 16;
						testModel("CTRLM");
						break;
					case 58:
						m_MaxCam = 4;
						testModel("CTRLM");
						break;
					case 59:
						m_MaxCam = 8;
						testModel("CTRLM");
						break;
					case 60:
						m_MaxCam = 16;
						testModel("CTRLM");
						break;
					case 61:
						m_MaxCam = 4;
						testModel("Alpha");
						break;
					case 62:
						m_MaxCam = 8;
						testModel("Alpha");
						break;
					case 63:
						m_MaxCam = 16;
						testModel("Alpha");
						break;
					case 64:
						m_MaxCam = 16;
						testModel("Alpha");
						break;
					case 65:
						m_MaxCam = 4;
						testModel("Alpha");
						break;
					case 66:
						m_MaxCam = 4;
						testModel("Alpha");
						break;
					case 67:
						m_MaxCam = 8;
						testModel("Alpha");
						break;
					case 68:
						m_MaxCam = 16;
						testModel("Alpha");
						break;
					case 69:
						m_MaxCam = 8;
						testModel("Alpha");
						break;
					case 70:
						m_MaxCam = 16;
						testModel("Alpha");
						break;
					case 71:
						m_MaxCam = 4;
						testModel("Alpha");
						break;
					case 72:
						m_MaxCam = 4;
						testModel("Alpha");
						break;
					case 73:
						m_MaxCam = 4;
						testModel("Alpha");
						break;
					case 74:
						m_MaxCam = 4;
						testModel("K3-4");
						break;
					case 75:
						m_MaxCam = 8;
						testModel("K3-8");
						break;
					case 76:
						m_MaxCam = 16;
						testModel("K3-16");
						break;
					case 77:
						m_MaxCam = 4;
						testModel("K6-4");
						break;
					case 78:
						m_MaxCam = 4;
						testModel("K1-4");
						break;
					case 79:
						m_MaxCam = 8;
						testModel("K1-8");
						break;
					case 80:
						m_MaxCam = 16;
						testModel("K1-16");
						break;
					case 81:
						m_MaxCam = 8;
						testModel("K6-8");
						break;
					case 82:
						m_MaxCam = 16;
						testModel("K6-16");
						break;
					case 83:
						m_MaxCam = 4;
						testModel("K4-4");
						break;
					case 84:
						m_MaxCam = 8;
						testModel("K4-8");
						break;
					case 85:
						m_MaxCam = 16;
						testModel("K4-16");
						break;
					case 86:
						m_MaxCam = 4;
						testModel("K5-4");
						break;
					case 87:
						m_MaxCam = 8;
						testModel("K5-8");
						break;
					case 88:
						m_MaxCam = 16;
						testModel("K5-16");
						break;
					case 89:
						m_MaxCam = 4;
						testModel("K2-4");
						break;
					case 90:
						m_MaxCam = 8;
						testModel("K2-8");
						break;
					case 91:
						m_MaxCam = 16;
						testModel("K2-16");
						break;
					case 93:
						m_MaxCam = 4;
						testModel("K1-4");
						break;
					case 94:
						m_MaxCam = 8;
						testModel("K1-8");
						break;
					case 95:
						m_MaxCam = 8;
						testModel("K6-4");
						break;
					case 96:
						m_MaxCam = 16;
						testModel("K6-16");
						break;
					case 97:
						m_MaxCam = 16;
						testModel("K5616");
						break;
						
					case 106:
						m_MaxCam = 8;
						testModel("K5608");
						break;
					case 107:
						m_MaxCam = 16;
						testModel("K4616");
						break;	
					case 108:
						m_MaxCam = 8;
						testModel("K4608");
						break;
					case 115:
						m_MaxCam = 4;
						testModel("T4304");
						break;
					case 116:
						m_MaxCam = 8;
						testModel("T4308");
						break;
					case 117:
						m_MaxCam = 16;
						testModel("T4316");
						break;
					case 118:
						m_MaxCam = 16;
						testModel("U6316");
						break;
					case 119:
						m_MaxCam = 8;
						testModel("U6308");
						break;
					case 120:
						m_MaxCam = 8;
						testModel("U8308");
						break;
					case 121:
						m_MaxCam = 4;
						testModel("U8304");
						break;
					case 122:
						m_MaxCam = 16;
						testModel("U4516");
						break;		
					case 123:
						m_MaxCam = 8;
						testModel("U4508");
						break;
					case 124:
						m_MaxCam = 16;
						testModel("U4816");
						break;
					case 125:
						m_MaxCam = 8;
						testModel("U4808");
						break;
					case 126:
						m_MaxCam = 4;
						testModel("U8204");
						break;	
						
					case 127:
						m_MaxCam = 4;
						testModel("L4304");
						break;
					case 128:
						m_MaxCam = 8;
						testModel("L4308");
						break;
					case 129:
						m_MaxCam = 16;
						testModel("L4316");
						break;
						
					case 130:
						m_MaxCam = 16;
						testModel("D6316");
						break;
					case 131:
						m_MaxCam = 8;
						testModel("D6308");
						break;
					case 132:
						m_MaxCam = 16;
						testModel("D5616");
						break;		
					case 133:
						m_MaxCam = 8;
						testModel("D5608");
						break;
					case 134:
						m_MaxCam = 16;
						testModel("D4816");
						break;
					case 135:
						m_MaxCam = 8;
						testModel("D4808");
						break;
					case 136:
						m_MaxCam = 16;
						testModel("D4616");
						break;	
					case 137:
						m_MaxCam = 8;
						testModel("D4608");
						break;
					case 138:
						m_MaxCam = 16;
						testModel("D4516");
						break;
					case 139:
						m_MaxCam = 8;
						testModel("D4508");
						break;	
						
					case 140:
						m_MaxCam = 4;
						testModel("D4504");
						break;
						
					case 141:
						m_MaxCam = 16;
						testModel("T4416");
						break;
						
					case 142:
						m_MaxCam = 4;
						testModel("T5304");
						break;
					case 143:
						m_MaxCam = 8;
						testModel("T5308");
						break;
					case 144:
						m_MaxCam = 16;
						testModel("T5316");
						break;	
						
					case 200:
						m_MaxCam = 8;
						testModel("N1551");
						break;
					case 201:
						m_MaxCam = 16;
						testModel("N1552");
						break;
					case 205:
						m_MaxCam = 8;
						testModel("N3451");
						break;
					case 206:
						m_MaxCam = 16;
						testModel("N3452");
						break;
					case 211:
						m_MaxCam = 32;
						testModel("K3332");
						break;
					case 212:
						m_MaxCam = 32;
						testModel("K5632");
						break;
					case 213:
						m_MaxCam = 16;
						testModel("K3116H");
						break;
					case 214:
						m_MaxCam = 16;
						testModel("K5616A");
						break;
					case 215:
						m_MaxCam = 4;
						testModel("K4204");
						break;
					case 216:
						m_MaxCam = 8;
						testModel("K4208");
						break;
						
					case 218:
						m_MaxCam = 4;
						testModel("T4204");
						break;
					case 219:
						m_MaxCam = 8;
						testModel("T4208");
						break;
					case 220:
						m_MaxCam = 16;
						testModel("T4216");
						break;
						
					case 221:
						m_MaxCam = 1;
						testModel("T4201");
						break;
						
					case 222:
						m_MaxCam = 8;
						testModel("u5608");
						break;
					case 223:
						m_MaxCam = 16;
						testModel("u5616");
						break;
					case 224:
						m_MaxCam = 8;
						testModel("u4608");
						break;
					case 225:
						m_MaxCam = 16;
						testModel("u4616");
						break;
					case 226:
						m_MaxCam = 4;
						testModel("u4504");
						break;		
						
					case 227:
						m_MaxCam = 8;
						testModel("N6251");
						break;
					case 228:
						m_MaxCam = 16;
						testModel("N6252");
						break;
					case 229:
						m_MaxCam = 32;
						testModel("N6253");
						break;
					case 230:
						m_MaxCam = 8;
						testModel("N4251");
						break;
					case 231:
						m_MaxCam = 16;
						testModel("N4252");
						break;
					case 232:
						m_MaxCam = 32;
						testModel("N4253");
						break;
					default:
						m_MaxCam = 16;
						testModel("Unknown Model");
						Log.e("modelcheck", "model: " + m_nModelID);
					}
					// Depends on m_nDVR_Ver and m_nCTR_Type from the nickname reply, so that reply
					// has to come first. The result goes to the stream together with the model.
					if (m_nDVR_Ver >= 20455  && m_nCTR_Type == 2) {
						m_bNewHeader = true;
					}
					if (m_Netstream != null) {
						m_Netstream.SetModelNum(m_nModelID, m_bNewHeader);
					}

					// Live starts with channels 0-3 selected and sets up the stream mode. Search
					// and the archive screen instead send the channel command with an empty mask
					// and call IsSupportDualStreamModel for its side effect of telling the stream
					// whether dual is supported.
					if (nResult != 1) {
						if (m_Llive != null) {
							// live opens the first four channels
							long[] lMask = new long[32];
							for (int i = 0; i < 32; i++) {
								if (i < 4) {
									lMask[i] = 1;
								} else {
									lMask[i] = 0;
								}
							}
							CMD_Set_DualStream_Data(true, lMask);
							setDualStreamMode();
						}

						else if (m_Search != null) {
							if ((m_nModelID != 211) && (m_nModelID != 212)
									&& (m_nModelID != 229) && (m_nModelID != 232)) {
								if(m_bNewHeader)
								{
									CmdWrite('\u0710', (char) 0, null, 0);
								}
								else{
									CmdWrite('\u0701', (char) 0, null, 0);
								}
								
							} else {

								ByteBuffer sBuffer = ByteBuffer.allocate(8);
								sBuffer.order(ByteOrder.LITTLE_ENDIAN);
								sBuffer.clear();
								sBuffer.putInt(0);
								sBuffer.position(4);
								sBuffer.putInt(0);
								sBuffer.flip();

								if(m_bNewHeader)
								{
									CmdWrite('\u0711', (char) 0, sBuffer.array(), 8);
								}
								else{
									CmdWrite('\u0705', (char) 0, sBuffer.array(), 8);
								}
							}
							IsSupportDualStreamModel(m_nModelID, m_nDVR_Ver);
						}
						else if (m_Archive_activity != null) {
							if ((m_nModelID != 211) && (m_nModelID != 212)
									&& (m_nModelID != 229) && (m_nModelID != 232)) {
								if(m_bNewHeader)
								{
									CmdWrite('\u0710', (char) 0, null, 0);
								}
								else{
									CmdWrite('\u0701', (char) 0, null, 0);
								}
							} else {

								ByteBuffer sBuffer = ByteBuffer.allocate(8);
								sBuffer.order(ByteOrder.LITTLE_ENDIAN);
								sBuffer.clear();
								sBuffer.putInt(0);
								sBuffer.position(4);
								sBuffer.putInt(0);
								sBuffer.flip();

								if(m_bNewHeader)
								{
									CmdWrite('\u0711', (char) 0, sBuffer.array(), 8);
								}
								else{
									CmdWrite('\u0705', (char) 0, sBuffer.array(), 8);
								}
							}
							IsSupportDualStreamModel(m_nModelID, m_nDVR_Ver);
						}
					}

					// Passes the channel count on and posts two messages to the first attached
					// screen.
					if (m_Llive != null) {

						m_Llive.max_cam = m_MaxCam;
						m_Llive.m_handler.sendMessage(m_Llive.m_handler
								.obtainMessage(13));

						m_Llive.m_handler.sendMessage(m_Llive.m_handler
								.obtainMessage(10));
					}
					else if (m_Search != null) {

						m_Search.max_cam = m_MaxCam;
						m_Search.m_HandlerSearch
								.sendMessage(m_Search.m_HandlerSearch
										.obtainMessage(7));
						m_Search.m_HandlerSearch
								.sendMessage(m_Search.m_HandlerSearch
										.obtainMessage(4));
					} else if (m_Calendar != null) {
						m_Calendar.m_Handler
								.sendMessage(m_Calendar.m_Handler
										.obtainMessage(8));
						m_Calendar.m_Handler
								.sendMessage(m_Calendar.m_Handler
										.obtainMessage(4));
					} else if (m_Archive_activity != null) {
						m_Archive_activity.m_Handler
								.sendMessage(m_Archive_activity.m_Handler
										.obtainMessage(8));
						m_Archive_activity.m_Handler
								.sendMessage(m_Archive_activity.m_Handler
										.obtainMessage(4));
					} else if (m_archive_calendar != null) {
						m_archive_calendar.m_Handler
								.sendMessage(m_archive_calendar.m_Handler
										.obtainMessage(4));
					} 
					break;
				case 4098: // nickname with version number
					
					// A first byte of 'p' or 'P' means type 2; anything else means type 1.
					if (sData.array()[0] == 'p' || sData.array()[0] == 'P') {
						m_nCTR_Type = 2;
					} else {
						m_nCTR_Type = 1;
					}

					// collect the digits of the first 9 characters
					String resultVa = "";
					// The digits among the first nine bytes form the version; a reply that starts
					// with P2.04.55 gives 20455.
					for (int i = 0; i < 9; i++) {
						char temp = (char) sData.array()[i];
						if (temp >= '0' && temp <= '9') {
							resultVa += temp;
						}
					}

					m_nDVR_Ver = 0;
					if (resultVa != "")
						m_nDVR_Ver = Integer.parseInt(resultVa);

					// Versions below 22011 mark the stream as low version; this has effect only
					// when the stream already exists.
					if(m_nDVR_Ver < 22011)		
						setIsLowCovert(true);
					else
						setIsLowCovert(false);
					
					break;
				case 12288: // 0x3000
					if (m_Search != null) {
						// Command 12288 turns audio off for every screen, and the calendar and
						// archive screens also get message 3.
						Cmd_Audio_OutChannel(-1);
					} else if (m_Llive != null) {
						Cmd_Audio_OutChannel(-1);
					} else if (m_Calendar != null) {
						m_Calendar.m_Handler
								.sendMessage(m_Calendar.m_Handler
										.obtainMessage(3));
						Cmd_Audio_OutChannel(-1);
					} else if (m_Archive_activity != null) {
						m_Archive_activity.m_Handler
								.sendMessage(m_Archive_activity.m_Handler
										.obtainMessage(3));
						Cmd_Audio_OutChannel(-1);
					}
					break;
				case 20482: // 0x5002
					// these models send the payload big-endian
					if (m_nModelID == 32 || m_nModelID == 33 || m_nModelID == 34
							|| m_nModelID == 46 || m_nModelID == 47 || m_nModelID == 48) {
						sData.order(ByteOrder.BIG_ENDIAN);
					}
					// Reads first and last as two ints and posts them to Search as arg1 and arg2.
					// The byte order is set back to little-endian only inside this branch.
					if (DataSize > 0) {
						int nFirst = sData.getInt();
						int nLast = sData.getInt();
						m_Search.m_HandlerSearch
								.sendMessage(m_Search.m_HandlerSearch
										.obtainMessage(3, nFirst, nLast));
						sData.order(ByteOrder.LITTLE_ENDIAN);
					}
					break;
				case 24576: // 0x6000
					// Codes 24576 and 24577 end the session with a per-screen error code; for
					// 24577 the archive screen gets no code.
					if (m_Llive != null) {
						m_nLiveConnectionError = 22;
					} else if (m_Search != null) {
						m_nSearchConnectionError = 16;
					} else if (m_Calendar != null) {
						m_nSearchConnectionError = 16;
					} else if (m_Archive_activity != null) {
						m_nArchiveConnectionError = 16;
					}
					nResult = 2;
					break;

				case 24577: // 0x6001
					if (m_Llive != null) {
						m_nLiveConnectionError = 24;
					} else if (m_Search != null) {
						m_nSearchConnectionError = 26;
					} else if (m_Calendar != null) {
						m_nSearchConnectionError = 23;
					}
					nResult = 2;
					break;

				default:
					break;
				} // end switch
			} // m_Sockutile != null
			else
			{
				break;
			}

			// nResult 2 posts a Runnable that, on the screen's handler thread, turns the stored
			// error code into a message of the same number, and the loop then stops.
			if (nResult == 1)
				m_MaxCam = 0;
			
			else if (nResult == 2) {
				if (m_Llive != null) {
					m_Llive.m_handler.post(new Runnable() {
						@Override
						public void run() {

							if (m_Llive == null) {

								return;
							}

							if (m_nLiveConnectionError == 19) {
								m_Llive.m_handler
										.sendMessage(m_Llive.m_handler
												.obtainMessage(19, 0));
							} else if (m_nLiveConnectionError == 20) {
								m_Llive.m_handler
										.sendMessage(m_Llive.m_handler
												.obtainMessage(20, 0));
							} else if (m_nLiveConnectionError == 21) {
								m_Llive.m_handler
										.sendMessage(m_Llive.m_handler
												.obtainMessage(21, 0));
							} else if (m_nLiveConnectionError == 22) {
								m_Llive.m_handler
										.sendMessage(m_Llive.m_handler
												.obtainMessage(22, 0));
							} else if (m_nLiveConnectionError == 23) {
								m_Llive.m_handler
										.sendMessage(m_Llive.m_handler
												.obtainMessage(23, 0));
							} else if (m_nLiveConnectionError == 24) {
								m_Llive.m_handler
										.sendMessage(m_Llive.m_handler
												.obtainMessage(24, 0));
							}

						}
					});
				} else if (m_Search != null) {

					m_Search.m_HandlerSearch.post(new Runnable() {
						@Override
						public void run() {

							if (m_nSearchConnectionError == 13) {
								m_Search.m_HandlerSearch
										.sendMessage(m_Search.m_HandlerSearch
												.obtainMessage(13, 0));
							} else if (m_nSearchConnectionError == 14) {
								m_Search.m_HandlerSearch
										.sendMessage(m_Search.m_HandlerSearch
												.obtainMessage(14, 0));
							} else if (m_nSearchConnectionError == 15) {
								m_Search.m_HandlerSearch
										.sendMessage(m_Search.m_HandlerSearch
												.obtainMessage(15, 0));
							} else if (m_nSearchConnectionError == 16) {
								m_Search.m_HandlerSearch
										.sendMessage(m_Search.m_HandlerSearch
												.obtainMessage(16, 0));
							} else if (m_nSearchConnectionError == 17) {
								m_Search.m_HandlerSearch
										.sendMessage(m_Search.m_HandlerSearch
												.obtainMessage(17, 0));
							} else if (m_nSearchConnectionError == 26) {
								m_Search.m_HandlerSearch
										.sendMessage(m_Search.m_HandlerSearch
												.obtainMessage(26, 0));
							}
						}
					});
				} else if (m_Calendar != null) {

					m_Calendar.m_Handler.post(new Runnable() {
						@Override
						public void run() {

							if (m_nSearchConnectionError == 13) {
								m_Calendar.m_Handler
										.sendMessage(m_Calendar.m_Handler
												.obtainMessage(13, 0));

							} else if (m_nSearchConnectionError == 14) {
								m_Calendar.m_Handler
										.sendMessage(m_Calendar.m_Handler
												.obtainMessage(14, 0));

							} else if (m_nSearchConnectionError == 15) {
								m_Calendar.m_Handler
										.sendMessage(m_Calendar.m_Handler
												.obtainMessage(15, 0));

							} else if (m_nSearchConnectionError == 16) {
								m_Calendar.m_Handler
										.sendMessage(m_Calendar.m_Handler
												.obtainMessage(16, 0));

							} else if (m_nSearchConnectionError == 7) {
								m_Calendar.m_Handler
										.sendMessage(m_Calendar.m_Handler
												.obtainMessage(7, 0));

							} else if (m_nSearchConnectionError == 23) {
								m_Calendar.m_Handler
										.sendMessage(m_Calendar.m_Handler
												.obtainMessage(23, 0));

							}

						}
					});
				} else if (m_Archive_activity != null) {

					m_Archive_activity.m_Handler.post(new Runnable() {
						@Override
						public void run() {

							if (m_nArchiveConnectionError == 13) {
								m_Archive_activity.m_Handler
										.sendMessage(m_Archive_activity.m_Handler
												.obtainMessage(13, 0));

							} else if (m_nArchiveConnectionError == 14) {
								m_Archive_activity.m_Handler
										.sendMessage(m_Archive_activity.m_Handler
												.obtainMessage(14, 0));

							} else if (m_nArchiveConnectionError == 15) {
								m_Archive_activity.m_Handler
										.sendMessage(m_Archive_activity.m_Handler
												.obtainMessage(15, 0));

							} else if (m_nArchiveConnectionError == 16) {
								m_Archive_activity.m_Handler
										.sendMessage(m_Archive_activity.m_Handler
												.obtainMessage(16, 0));

							} else if (m_nArchiveConnectionError == 7) {
								m_Archive_activity.m_Handler
										.sendMessage(m_Archive_activity.m_Handler
												.obtainMessage(7, 0));

							}

						}
					});
				}

				break;
			} // nResult == 2

		} // while(m_ThreadRun)
		sHeader.clear();
		sData.clear();
		// The stream is captured first because Disconnect clears m_Netstream, so releaseAudio can
		// still reach it.
		netstream stream = m_Netstream;
		Disconnect();
		if (stream != null) {

			stream.releaseAudio();
		}

	}

	/**
	 * Reacts to a search reply after run() has stored its payload. Play sub commands 1281 to 1288
	 * become the stream's current command, and 1282 also notifies Search or the archive screen.
	 * Sub codes 1289 and 1296 tell the first matching screen that its days or minutes are ready.
	 */
	private void CmdNetSearch(short cmd1, short cmd2, int size) {
		switch (cmd2) {
		case 1281:
			setCurCMD((short) cmd2);
			break;
		case 1282: // stop
			setCurCMD((short) cmd2);
			if (m_Search != null)
				m_Search.m_HandlerSearch
						.sendMessage(m_Search.m_HandlerSearch.obtainMessage(
								25, 0));
			else if (m_Archive_activity != null)
				m_Archive_activity.m_Handler.sendMessage(m_Archive_activity.m_Handler
						.obtainMessage(
								25, 0));
			break;
		case 1283:
			setCurCMD((short) cmd2);
			break;
		case 1284:
			setCurCMD((short) cmd2);
			break;
		case 1285:
			setCurCMD((short) cmd2);
			break;
		case 1286:
			setCurCMD((short) cmd2);
			break;
		case 1287:
			setCurCMD((short) cmd2);
			break;
		case 1288:
			setCurCMD((short) cmd2);
			break;
		case 1289: // recorded days of the month
			if (m_Calendar != null) {
				m_Calendar.m_Handler.sendMessage(m_Calendar.m_Handler
						.obtainMessage(1));
			} else if (m_Search != null) {
				m_Search.m_HandlerSearch
						.sendMessage(m_Search.m_HandlerSearch
								.obtainMessage(24));
			} else if (m_Archive_activity != null) {
				Log.d("cmd_archive", "CMD m_Archive_activity Hand Call ");
				m_Archive_activity.m_Handler
						.sendMessage(m_Archive_activity.m_Handler
								.obtainMessage(1));
			} else if (m_archive_calendar != null) {
				Log.d("cmd_archive", "CMD m_archive_calendar Hand Call ");
				m_archive_calendar.m_Handler.sendMessage(m_archive_calendar.m_Handler
						.obtainMessage(1));
			} else {
				Log.d("cmd_archive",
						"CMD CMD_SEARCH_RECDAY  ACTIVITY NULL");
			}

			break;
		case 1296: // recorded minutes of the day
			if (m_Calendar != null) {
				m_Calendar.m_Handler.sendMessage(m_Calendar.m_Handler
						.obtainMessage(2));
			} else if (m_Archive_activity != null) {
				m_Archive_activity.m_Handler.sendMessage(m_Archive_activity.m_Handler
						.obtainMessage(2));
			} else {
				Log.d("cmd_archive", "CMD  CMD_SEARCH_RECTIME  ACTIVITY NULL");
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Called with true for versions below 22011, and with false by the dual-support check for most
	 * newer model groups; nothing happens without a stream.
	 */
	synchronized void setIsLowCovert(boolean bHigh) {
		if (m_Netstream != null)
			m_Netstream.isLowVersion = bHigh;
	}

	/**
	 * Writes into the stream, so the stream must exist when this is called.
	 */
	synchronized void setCurCMD(short val) {
		m_Netstream.CurrentSearchCMD = val;
	}

	private void setmDaysBit(int val) {
		m_nDaysBit = val;
	}

	public int getmDaysBit() {
		return m_nDaysBit;
	}

	private void setmModelID(int val) {
		m_nModelID = val;
	}
	
	public void testModel(String modelname)
	{
		
	}

	public int getmModelID() {
		return m_nModelID;
	}

	public netstream getmNetstream() {
		return m_Netstream;
	}

	/**
	 * Only policies 6, 8, 9 and 10 turn net search on; every other value, unknown ones included,
	 * turns it off.
	 */
	private void SetDVRAccountPolicy(int nSeq) {
		switch (nSeq) {
		case 0:
			m_bNetSearch = false;
			break;
		case 1:
			m_bNetSearch = false;
			break;
		case 2:
			m_bNetSearch = false;
			break;
		case 3:
			m_bNetSearch = false;
			break;
		case 4:
			m_bNetSearch = false;
			break;
		case 5:
			m_bNetSearch = false;
			break;
		case 6:
			m_bNetSearch = true;
			break;
		case 7:
			m_bNetSearch = false;
			break;
		case 8:
			m_bNetSearch = true;
			break;
		case 9:
			m_bNetSearch = true;
			break;
		case 10:
			m_bNetSearch = true;
			break;
		case 11:
			m_bNetSearch = false;
			break;
		default:
			m_bNetSearch = false;
		}
	}

	public void setRescale(boolean val) {
		if (m_Netstream != null)
			m_Netstream.setRescale(val);
	}

	/**
	 * Sends 0x0703 with 1 or 0, taken from CMD_Set_DualStream_Mode, only for models the dual check
	 * accepts.
	 */
	public void setDualStreamModeSearch() {
		Log.e("test", "1237");
		if (IsSupportDualStreamModel(m_nModelID, m_nDVR_Ver)) {
			int nVal = m_bDualMode ? 1 : 0;
			Log.e("debug", "cmd.CMD_NET_DUAL_STREAM_ONOFF SEARCH=" + nVal);
			CmdWrite('\u0703', (char) nVal, null, 0);

		}
	}

	public int getDVRVersion() {
		return m_nDVR_Ver;
	}

	/**
	 * CH indexes the stream's per-channel flag array.
	 */
	public void setSkipPFrame(int CH) {
		if (m_Netstream != null)
			m_Netstream.bSkipPFrame[CH] = true;
	}

	/**
	 * Sends the 0x0703 on/off flag from m_bDual, then opens the m_lMask channels with the channel
	 * command and a follow-up (0x0706 for 32-channel models, 0x0704 for the others). Without dual
	 * support, only Live gets the channel command.
	 */
	public void setDualStreamMode() {
		Log.e("test", "1256");
		if (IsSupportDualStreamModel(m_nModelID, m_nDVR_Ver)) {
			CmdWrite('\u0703', (char) (m_bDual ? 1 : 0), null,
					0);

			if (!m_bDual) {

				if (m_nModelID == 211 || m_nModelID == 212 || m_nModelID == 229
						|| m_nModelID == 232) {
					int nMask1 = 0;
					int nMask2 = 0;
					for (int i = 0; i < 16; i++) {
						if (m_lMask[i] == 1) {
							nMask1 |= 1 << (i);
						}

					}

					for (int i = 0, m = 0; i < 16; i++, m++) {
						if (m_lMask[i + 16] == 1) {
							nMask2 |= 1 << (m);
						}
					}

					ByteBuffer sBuffer = ByteBuffer.allocate(8);
					sBuffer.order(ByteOrder.LITTLE_ENDIAN);
					sBuffer.clear();
					// The 32-channel payload puts the mask for channels 16-31 first, then the mask
					// for 0-15.
					sBuffer.putInt(nMask2);

					sBuffer.position(4);
					sBuffer.putInt(nMask1);

					sBuffer.flip();
					Log.e("2==== NETCMD 32ch", "nMask1=" + nMask1 + ", nMask2="
							+ nMask2);

					if(m_bNewHeader)
					{
						CmdWrite('\u0711', (char) 0, sBuffer.array(), 8);
					}
					else{
						CmdWrite('\u0705', (char) 0, sBuffer.array(), 8);
					}
				
					CmdWrite('\u0706', (char) 0, sBuffer.array(),
							8);

				} else {
					char nMask1 = 0;
					// The char mask keeps only the low 16 bits, so entries 16-31 drop out. An int
					// shift uses its count mod 32, so entries 32-35 set bits 0-3.
					for (int i = 0; i < m_lMask.length; i++) {
						if (m_lMask[i] == 1) {
							nMask1 |= 1 << (i);
						}
					}
					Log.e("2==== NETCMD 16ch", "nMask=" + nMask1);

					if(m_bNewHeader)
					{
						CmdWrite('\u0710', nMask1, null, 0);

					}
					else{
						CmdWrite('\u0701', nMask1, null, 0);

					}
					// In single mode 0x0704 carries 0; in dual mode, below, it carries the mask.
					CmdWrite('\u0704', (char) 0, null, 0);
				}

			} else {
				if (m_nModelID == 211 || m_nModelID == 212 || m_nModelID == 229
						|| m_nModelID == 232) {
					int nMask1 = 0;
					int nMask2 = 0;
					for (int i = 0; i < 16; i++) {
						if (m_lMask[i] == 1) {
							nMask1 |= 1 << (i);
						}
					}

					for (int i = 0, m = 0; i < 16; i++, m++) {
						if (m_lMask[i + 16] == 1) {
							nMask2 |= 1 << (m);
						}
					}
					Log.e("3==== NETCMD 32ch", "nMask1=" + nMask1 + ", nMask2="
							+ nMask2);
					ByteBuffer sBuffer = ByteBuffer.allocate(8);
					sBuffer.order(ByteOrder.LITTLE_ENDIAN);
					sBuffer.clear();
					sBuffer.putInt(nMask2);

					sBuffer.position(4);
					sBuffer.putInt(nMask1);

					sBuffer.flip();

					if(m_bNewHeader)
					{
						CmdWrite('\u0711', (char) 0, sBuffer.array(), 8);
					}
					else{
						CmdWrite('\u0705', (char) 0, sBuffer.array(), 8);
					
					}
					CmdWrite('\u0706', (char) 0, sBuffer.array(),
							8);
				} else {

					char nMask = 0;
					for (int i = 0; i < m_lMask.length; i++) {
						if (m_lMask[i] == 1) {
							nMask |= 1 << (i);
						}

					}
					Log.e("3==== NETCMD 16ch", "nMask=" + nMask);
					if(m_bNewHeader)
					{
						CmdWrite('\u0710', nMask, null, 0);
					}
					else{
						CmdWrite('\u0701', nMask, null, 0);
					}
					
					CmdWrite('\u0704', nMask, null, 0);
				}
			}
		} else if (m_Llive != null) {
			// no dual stream support: open the selected channels only
			if (m_nModelID == 211 || m_nModelID == 212 || m_nModelID == 229
					|| m_nModelID == 232) {
				int nMask1 = 0;
				int nMask2 = 0;
				for (int i = 0; i < 16; i++) {
					if (m_lMask[i] == 1) {
						nMask1 |= 1 << (i);
					}
				}

				for (int i = 0, m = 0; i < 16; i++, m++) {
					if (m_lMask[i + 16] == 1) {
						nMask2 |= 1 << (m);
					}
				}

				ByteBuffer sBuffer = ByteBuffer.allocate(8);
				sBuffer.order(ByteOrder.LITTLE_ENDIAN);
				sBuffer.clear();
				sBuffer.putInt(nMask2);

				sBuffer.position(4);
				sBuffer.putInt(nMask1);

				sBuffer.flip();
				Log.e("1==== NETCMD 32ch", "nMask1=" + nMask1 + ", nMask2="
						+ nMask2);

				if(m_bNewHeader)
				{
					CmdWrite('\u0711', (char) 0, sBuffer.array(), 8);
				}
				else{
					CmdWrite('\u0705', (char) 0, sBuffer.array(), 8);
				}
			} else {
				char nMask = 0;
				for (int i = 0; i < m_lMask.length; i++) {
					if (m_lMask[i] == 1) {
						nMask |= 1 << (i);
					}
				}
				Log.e("1==== NETCMD 16ch", "nMask=" + nMask);
				if(m_bNewHeader)
				{
					CmdWrite('\u0710', nMask, null, 0);
				}
				else{
					CmdWrite('\u0701', nMask, null, 0);
				}
			}
		}
	}

	/**
	 * Returns false unless the type is 2 and a stream exists. Past those checks, the result
	 * depends on the model group and version, with stricter minimums while Search is attached.
	 * Example: model 75 at version 20455 passes without Search (the minimum is 12016) but fails
	 * with it (20508 is needed). Most groups also clear the stream's low-version flag, and the
	 * result is pushed to the stream.
	 */
	private boolean IsSupportDualStreamModel(int modelnum, int dvrver) {
		Log.e("TEST", "ver: " + dvrver + "model:" + modelnum);
		boolean bResult = false;
		if (m_nCTR_Type != 2) {

			return bResult;

		}
		if (m_Netstream == null)
			return bResult;
		switch (modelnum) {

		case 74:
		case 75:
		case 76:
		case 77:
		case 78:
		case 79:
		case 80:
		case 83:
		case 84:
		case 85:
		case 86:
		case 87:
		case 88:
		case 89:
		case 90:
		case 91:
		case 93:
		case 94:
			if (m_Search != null) {
				if (dvrver >= 20508) {
					bResult = true;
				}
			} else {
				if (dvrver >= 12016) {
					bResult = true;
				}
			}
			break;

		case 81:
		case 82:
		case 200:
		case 201:
		case 205:
		case 206:
		case 211: // K3332
		case 212: // K5632
		case 213: // K3116H
		case 214:
		case 215:
		case 216:
		case 218:
		case 219:
		case 220:
			setIsLowCovert(false);
			// Here only an attached Search screen has a version minimum, 20508.
			if (m_Search == null || dvrver >= 20508) {
				bResult = true;
			}
			break;

		case 97:
		case 106:
		case 107:
		case 108:
			setIsLowCovert(false);
			if (m_Search != null) {
				if (dvrver >= 20508) {
					bResult = true;
				}
			} else {
				if (dvrver >= 10146) {
					bResult = true;
				}
			}
			break;		
			
		case 115:
		case 116:
		case 117:
		case 118:
		case 119:
		case 120:
		case 121:
		case 122:
		case 123:
		case 124:
		case 125:
		case 227:
		case 228:
		case 229:
		case 230:
		case 231:
		case 232:
			// These models are accepted regardless of version or screen.
			setIsLowCovert(false);
			bResult = true;
			break;
			
		case 126:
		case 127:
		case 128:
		case 129:
		case 130:
		case 131:
		case 132:
		case 133:
		case 134:
		case 135:
		case 136:
		case 137:
		case 138:
		case 139:
		case 140:
		case 141:
		case 142:
		case 143:
		case 144:
		case 221:
		case 222:
		case 223:
		case 224:
		case 225:
		case 226:
			setIsLowCovert(false);
			// Here only an attached Search screen has a version minimum, 21049.
			if (m_Search == null || dvrver >= 21049) {
				bResult = true;
			}
			break;

		default:
			break;
		}

		if (m_Netstream != null)
			m_Netstream.SetSupportDual(bResult);
		
		return bResult;
	}

	/**
	 * Stores the channel for a later Cmd_Audio_OutChannel(-2).
	 */
	public void Cmd_Set_AudioCh(int nCh) {
		m_nAudioChannel = -1;
		m_nAudioChannel = nCh;
	}

	/**
	 * Keeps the caller's array itself, so later changes by the caller change what
	 * setDualStreamMode and Cmd_Search_Dualmask send. With Search attached, the log reads indices
	 * 0 to 35, so the array then needs 36 entries.
	 */
	public void CMD_Set_DualStream_Data(boolean bDual, long[] lMask44) {
		m_bDual = bDual;
		m_lMask = lMask44;
		if (m_Search != null) {
			Log.d("CMD_Set_DualStream_Data", "m_bDual=" + m_bDual
					+ ", m_lMask=" + m_lMask[0] + "," + m_lMask[1] + ","
					+ m_lMask[2] + "," + m_lMask[3] + "," + m_lMask[4] + ","
					+ m_lMask[5] + "," + m_lMask[6] + "," + m_lMask[7] + ","
					+ m_lMask[8] + "," + m_lMask[9] + "," + m_lMask[10] + ","
					+ m_lMask[11] + "," + m_lMask[12] + "," + m_lMask[13] + ","
					+ m_lMask[14] + "," + m_lMask[15] + "," + m_lMask[16] + ","
					+ m_lMask[17] + "," + m_lMask[18] + "," + m_lMask[19] + ","
					+ m_lMask[20] + "," + m_lMask[21] + "," + m_lMask[22] + ","
					+ m_lMask[23] + "," + m_lMask[24] + "," + m_lMask[25] + ","
					+ m_lMask[26] + "," + m_lMask[27] + "," + m_lMask[28] + ","
					+ m_lMask[29] + "," + m_lMask[30] + "," + m_lMask[31] + ","
					+ m_lMask[32] + "," + m_lMask[33] + "," + m_lMask[34] + ","
					+ m_lMask[35]);
		}
	}

	/**
	 * Read only by setDualStreamModeSearch.
	 */
	public void CMD_Set_DualStream_Mode(boolean bDual) {
		m_bDualMode = bDual;

	}

	/**
	 * m_SendBuffer ends up referring to the caller's array. With nSendLen 0, the previous buffer
	 * stays, but none of it is sent.
	 */
	public void CMD_Set_SendData(char cCMD1, char cCMD2, byte[] pSendBuf,
			int nSendLen) {
		m_CMD1 = cCMD1;
		m_CMD2 = cCMD2;
		m_nSendLen = nSendLen;
		if (nSendLen > 0) {
			m_SendBuffer = new byte[nSendLen];
			m_SendBuffer = pSendBuf;
		}
	}

	/**
	 * Date for CMD_Record_Time_Thread and Cmd_Record_Day_Thread.
	 */
	public void CMD_Set_Record_DayTime(short iYear, short iMonth, short iDay) {
		m_iYear = iYear;
		m_iMonth = iMonth;
		m_iDay = iDay;

	}

	/**
	 * Stop mode 1282 stores the time as stop time and leaves the begin time unchanged; every other
	 * mode replaces the begin time. Cmd_Search_Thread reads these fields. With Search attached,
	 * the log reads lMask indices 0 to 35.
	 */
	public void CMD_Set_Search_Data(short nPlayMode, long[] lMask,
			long tmStopTime, int fsec) {
		m_nPlayMode = nPlayMode;
		m_lsearchmask = lMask;
		if (nPlayMode == 1282) { // stop keeps the given time as stop time
			m_lStopTime = tmStopTime;
			Log.d("3==== SETSEARCH", "m_lStopTime=" + m_lStopTime);
		} else {
			m_lBeginTime = tmStopTime;
			if (m_Search != null)
				Log.d("3==== SETSEARCH", "m_lBeginTime=" + m_lBeginTime
						+ ", Mode=" + m_nPlayMode + ", m_lsearchmask="
						+ m_lsearchmask[0] + "," + m_lsearchmask[1] + ","
						+ m_lsearchmask[2] + "," + m_lsearchmask[3] + ","
						+ m_lsearchmask[4] + "," + m_lsearchmask[5] + ","
						+ m_lsearchmask[6] + "," + m_lsearchmask[7] + ","
						+ m_lsearchmask[8] + "," + m_lsearchmask[9] + ","
						+ m_lsearchmask[10] + "," + m_lsearchmask[11] + ","
						+ m_lsearchmask[12] + "," + m_lsearchmask[13] + ","
						+ m_lsearchmask[14] + "," + m_lsearchmask[15] + ","
						+ m_lsearchmask[16] + "," + m_lsearchmask[17] + ","
						+ m_lsearchmask[18] + "," + m_lsearchmask[19] + ","
						+ m_lsearchmask[20] + "," + m_lsearchmask[21] + ","
						+ m_lsearchmask[22] + "," + m_lsearchmask[23] + ","
						+ m_lsearchmask[24] + "," + m_lsearchmask[25] + ","
						+ m_lsearchmask[26] + "," + m_lsearchmask[27] + ","
						+ m_lsearchmask[28] + "," + m_lsearchmask[29] + ","
						+ m_lsearchmask[30] + "," + m_lsearchmask[31] + ","
						+ m_lsearchmask[32] + "," + m_lsearchmask[33] + ","
						+ m_lsearchmask[34] + "," + m_lsearchmask[35]);
		}
		m_nDumyFSec = fsec;

	}

}
