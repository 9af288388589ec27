/*
 * Stand-in for a DVR recorder, written from the app's client code (network/netcmd.java, netstream.java,
 * sockutile.java, ctr_define.java and their callers) as ../shared/dvr-protocol.md describes it.
 * It is no real device: plain Java, no Android classes, video made by jcodec's H.264 encoder.
 *
 * Run:  java dvrstandin.DvrStandIn cmdPort streamPort user password   (prints what it receives)
 * In-process API:
 *   new DvrStandIn(cmdPort, streamPort, user, password)  binds both ports on 127.0.0.1, 0 = a free port
 *   start()                        starts the daemon threads (acceptors, one per session, one streaming)
 *   getCmdPort(), getStreamPort()  the bound ports
 *   close()                        stops everything and closes all sockets
 *   log()                          thread-safe list of what it received (clear() allowed), one line each:
 *     "login ok id=ID", "login bad-id id=ID", "login bad-password id=ID", "stream bound", "session end",
 *     "0x0701 mask=0x000f" (also 0x0710, 0x0704; 0x0705/0x0711/0x0706 mask=0x%08x, bit i = channel i),
 *     "0x0703 dual=1", "0x0400 ptz=0x0402 ch=0", "0x0400 preset=2 ch=0", "0x4000 out=16 on|off",
 *     "0x0800 audio=N" (N = 1-based camera, 0 = off), "0x5000 ping",
 *     "0x0509 recday 2024/05 days=0x0001c000", "0x0510 rectime 2024/05/17", "0x0512 dual mask=0x000f",
 *     "0x0501 PLAY mask=0x000f time=2024/05/17 13:04:09 fsec=0" (PLAY STOP FF REW B1 P1 FIRST END;
 *     fsec = speed for FF/REW, 1313 (0x0521) for an archive PLAY), other commands "0xCCCC/0xSSSS len=N".
 *   awaitLog(prefix, timeoutMs)    first log line starting with prefix, waiting for it; null on timeout
 *   model                          model id sent in 0x1000 (default 213: 16 channels, dual stream)
 *   recFrom, gapFrom, gapTo        recording model in DVR seconds (see below), settable before queries
 *   dvrNowMs()                     the DVR clock: local wall-clock time written as if it were UTC, in ms
 *     (the client's convention for FILETIMEs and LTIME, protocol doc 5.6).
 * Login: a wrong id gets 0x0100/0x0102 ("Invalid user ID."), a wrong password 0x0100/0x0103 ("Invalid user
 * password."), then the socket closes; success gets 0x0100/0x0101, and after the client's 0x0151:
 * 0x0151/0x0106 (playback allowed), 0x1002 "P2.2.1.00", 0x1000 model, 0x3000. The next stream connection
 * belongs to the session that logged in last; it is closed when that session's command socket ends.
 * PTZ (0x0400), audio (0x0800), alarm output (0x4000) and ping (0x5000) commands are acknowledged with an
 * empty message of the same code, 100 ms later, which the client reads and passes over; its command thread,
 * waiting in its read when the user leaves, then ends the session (stops the video, closes both sockets).
 * Recording model: every channel of the model is recorded continuously from recFrom up to now, except
 * the gap [gapFrom, gapTo). Defaults: recFrom = midnight two days before today (three days up to now),
 * gap = yesterday 12:00:00 to 13:00:00.
 * Video: 176x144 H.264 (Annex-B, SPS/PPS on I-frames), 5 fps, new 161-byte frame header; each channel has
 * its own colour, the time is drawn as two rows of bit blocks (second of day, day number) and a bar
 * moves with the milliseconds. I-frame every 5 frames, every frame for dual (sub-stream) channels and
 * for FF/REW/steps. Playback moves 200 ms (FF/REW: speed x 200 ms) of recording per frame, jumps over the
 * gap, waits at the present and ends at the start of the recordings; B1/P1 send the frame 200 ms before/after
 * the last one sent (or the requested time if that is another second), FIRST/END the first/last recorded
 * frame of the requested day. Archive PLAY (fsec 0x0521) streams one frame per recorded second every 10 ms
 * (header FPS 1), and one more frame 300 ms after the STOP. Audio: after 0x0800+n a tone of camera n
 * (300 + 100*n Hz) as 256-byte IMA ADPCM blocks, type 6 live / 7 playback.
 */
package dvrstandin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.VideoEncoder.EncodedFrame;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

public class DvrStandIn {
	static final int W = 176, H = 144, FPS = 5, TICK = 1000 / FPS, GOP = 5, ARCHIVE_MS = 10, ACK_MS = 100, HDR = 161;
	static final String VERSION = "P2.2.1.00"; // 'P' and 22100 >= 20455: the client switches to the new header
	static final String[] MODES = { "PLAY", "STOP", "FF", "REW", "B1", "P1", "FIRST", "END" };
	static final int[] STEP = { 7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45, 50, 55,
			60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307, 337, 371, 408, 449,
			494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066, 2272, 2499, 2749,
			3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899,
			15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767 };
	static final int[] INDEX = { -1, -1, -1, -1, 2, 4, 6, 8 };

	public volatile int model = 213;
	public volatile long recFrom, gapFrom, gapTo;

	private final String m_User, m_Password;
	private final ServerSocket m_CmdServer, m_StreamServer;
	private final int m_CmdPort, m_StreamPort;
	private final List<String> m_Log = new CopyOnWriteArrayList<>();
	private final List<Session> m_Sessions = new CopyOnWriteArrayList<>();
	private final List<Thread> m_Threads = new ArrayList<>();
	private volatile boolean m_Run = true, m_Echo;
	private Session m_Awaiting; // logged in, stream socket not yet connected
	// used by the streaming thread only
	private final Picture m_Pic = Picture.create(W, H, ColorSpace.YUV420J);
	private final ByteBuffer m_Enc = ByteBuffer.allocate(256 * 1024);

	public DvrStandIn(int cmdPort, int streamPort, String user, String password) throws IOException {
		m_User = user;
		m_Password = password;
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		m_CmdServer = new ServerSocket(cmdPort, 10, lo);
		m_StreamServer = new ServerSocket(streamPort, 10, lo);
		m_CmdPort = m_CmdServer.getLocalPort();
		m_StreamPort = m_StreamServer.getLocalPort();
		long today = dvrNowMs() / 86400000L * 86400L;
		recFrom = today - 2 * 86400L;
		gapFrom = today - 86400L + 12 * 3600L;
		gapTo = gapFrom + 3600L;
	}

	public static void main(String[] args) throws Exception {
		DvrStandIn dvr = new DvrStandIn(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2], args[3]);
		dvr.m_Echo = true;
		dvr.start();
		System.out.println("DVR stand-in: command port " + dvr.getCmdPort() + ", stream port " + dvr.getStreamPort());
		Thread.currentThread().join();
	}

	public void start() {
		daemon(() -> {
			while (m_Run) {
				try {
					Session s = new Session(m_CmdServer.accept());
					m_Sessions.add(s);
					daemon(s);
				} catch (IOException e) {
					return;
				}
			}
		});
		daemon(() -> {
			while (m_Run) {
				try {
					Socket sock = m_StreamServer.accept();
					Session s;
					synchronized (this) {
						s = m_Awaiting;
						m_Awaiting = null;
					}
					if (s == null || !s.bindStream(sock))
						sock.close();
				} catch (IOException e) {
					return;
				}
			}
		});
		daemon(this::stream);
	}

	public int getCmdPort() {
		return m_CmdPort;
	}

	public int getStreamPort() {
		return m_StreamPort;
	}

	public List<String> log() {
		return m_Log;
	}

	public String awaitLog(String prefix, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (m_Log) {
			while (true) {
				for (String s : m_Log)
					if (s.startsWith(prefix))
						return s;
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					return null;
				m_Log.wait(left);
			}
		}
	}

	public void close() {
		m_Run = false;
		quiet(m_CmdServer);
		quiet(m_StreamServer);
		for (Session s : m_Sessions)
			s.end();
		wake();
		List<Thread> threads;
		synchronized (m_Threads) {
			threads = new ArrayList<>(m_Threads);
		}
		for (Thread t : threads) {
			try {
				t.join(1000);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	public static long dvrNowMs() {
		long now = System.currentTimeMillis();
		return now + TimeZone.getDefault().getOffset(now);
	}

	private void daemon(Runnable r) {
		Thread t = new Thread(r, "dvr-standin");
		t.setDaemon(true);
		synchronized (m_Threads) {
			m_Threads.add(t);
		}
		t.start();
	}

	private void log(String s) {
		synchronized (m_Log) {
			m_Log.add(s);
			m_Log.notifyAll();
		}
		if (m_Echo)
			System.out.println(s);
	}

	private synchronized void wake() {
		notifyAll();
	}

	static void quiet(java.io.Closeable c) {
		try {
			if (c != null)
				c.close();
		} catch (IOException e) {
		}
	}

	static String time(long dvrMs) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(dvrMs));
	}

	// The streaming thread: serves every session when it is due, then sleeps until the next one is.
	private void stream() {
		while (m_Run) {
			long now = System.currentTimeMillis(), next = now + TICK;
			for (Session s : m_Sessions)
				next = Math.min(next, s.pump(now));
			synchronized (this) {
				long ms = next - System.currentTimeMillis();
				try {
					if (m_Run && ms > 0)
						wait(ms);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	// ---- recording model (DVR seconds) ----

	private int maxCam() {
		return (model == 211 || model == 212 || model == 229 || model == 232) ? 32 : 16;
	}

	// Whether anything in [a, b) seconds is recorded.
	private boolean recorded(long a, long b) {
		long lo = Math.max(a, recFrom), hi = Math.min(b, dvrNowMs() / 1000 + 1);
		return lo < hi && !(gapFrom <= lo && gapTo >= hi);
	}

	// Moves a playback position (DVR ms) onto recorded time in direction dir; -1 if there is none.
	private long adjust(long p, int dir) {
		long from = recFrom * 1000;
		if (dir < 0)
			p = Math.min(p, dvrNowMs());
		if (p < from && dir > 0)
			p = from;
		if (p >= gapFrom * 1000 && p < gapTo * 1000)
			p = dir > 0 ? gapTo * 1000 : gapFrom * 1000 - 1;
		return p < from ? -1 : p;
	}

	private static long dayStart(int y, int m, int d) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(y, m - 1, d);
		return c.getTimeInMillis() / 1000;
	}

	// ---- pictures ----

	// Channel colour, a bar moving with the milliseconds and the time as blocks: row 1 second of day, row 2 day.
	private void draw(int ch, long ms) {
		byte[] y = m_Pic.getPlaneData(0), u = m_Pic.getPlaneData(1), v = m_Pic.getPlaneData(2);
		double a = ch * 2 * Math.PI / 16;
		Arrays.fill(y, (byte) (100 - 128));
		Arrays.fill(u, (byte) (100 * Math.cos(a)));
		Arrays.fill(v, (byte) (100 * Math.sin(a)));
		long sec = ms / 1000;
		int bar = (int) (ms % 10000 * (W - 8) / 10000);
		for (int r = 0; r < H; r++) {
			for (int c = 0; c < W; c++) {
				int lum = -1;
				if (c >= bar && c < bar + 8 && r >= 40)
					lum = 235;
				else if (r >= 8 && r < 32 && c >= 6 && c < 6 + 17 * 10) {
					long bits = r < 20 ? sec % 86400 : sec / 86400;
					lum = ((bits >> (16 - (c - 6) / 10)) & 1) != 0 ? 235 : 16;
				} else if (r >= 120 && r < 136 && c >= 6 && c < 6 + (ch + 1) * 5 && (c - 6) % 5 < 3)
					lum = 235; // channel number as ticks
				if (lum >= 0)
					y[r * W + c] = (byte) (lum - 128);
			}
		}
	}

	static final class Chan {
		H264Encoder enc;
		int seq, ekey;
	}

	// ---- one client session: command socket thread, its stream socket, live/playback/audio state ----

	final class Session implements Runnable {
		final Socket m_Cmd;
		OutputStream m_CmdOut;
		volatile Socket m_Stream;
		OutputStream m_Out;
		long m_LiveMask, m_DualMask, m_SearchDual, m_PlayMask, m_NextLive, m_NextPlay, m_Pos, m_Last = -1;
		boolean m_Dual, m_Archive, m_Single, m_Extra;
		int m_PlayMode, m_Dir = 1, m_Speed = 1;
		final Chan[] m_LiveChan = new Chan[32], m_PlayChan = new Chan[32];
		int m_AudioCh = -1, m_APred, m_AIdx;
		long m_AStart, m_ASent;

		Session(Socket cmd) {
			m_Cmd = cmd;
		}

		synchronized boolean bindStream(Socket s) throws IOException {
			if (m_Cmd.isClosed())
				return false;
			m_Stream = s;
			m_Out = s.getOutputStream();
			log("stream bound");
			return true;
		}

		void end() {
			quiet(m_Stream);
			quiet(m_Cmd);
		}

		void reply(int cmd, int sub, byte[] data) throws IOException {
			ByteBuffer b = ByteBuffer.allocate(8 + data.length).order(ByteOrder.LITTLE_ENDIAN);
			b.putShort((short) cmd).putShort((short) sub).putInt(data.length).put(data);
			synchronized (m_Cmd) {
				m_CmdOut.write(b.array());
			}
		}

		public void run() {
			try {
				m_CmdOut = m_Cmd.getOutputStream();
				DataInputStream in = new DataInputStream(m_Cmd.getInputStream());
				byte[] hdr = new byte[8];
				while (m_Run) {
					in.readFully(hdr);
					ByteBuffer h = ByteBuffer.wrap(hdr).order(ByteOrder.LITTLE_ENDIAN);
					int cmd = h.getShort() & 0xFFFF, sub = h.getShort() & 0xFFFF, len = h.getInt();
					byte[] data = new byte[len];
					in.readFully(data);
					if (!command(cmd, sub, ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN), in))
						break;
					wake();
				}
			} catch (IOException e) {
				// the client went away
			} finally {
				end(); // the client's stream thread only ends when its socket closes
				m_Sessions.remove(this);
				log("session end");
			}
		}

		// An empty answer of the same code, after a network's delay: on loopback an instant answer could come
		// before the client, which sends audio off and then clears its run flag, has cleared it.
		void ack(int cmd, int sub) throws IOException {
			try {
				Thread.sleep(ACK_MS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			reply(cmd, sub, new byte[0]);
		}

		// Returns false when the session is to end.
		boolean command(int cmd, int sub, ByteBuffer d, DataInputStream in) throws IOException {
			int len = d.capacity();
			switch (cmd) {
			case 0x0100: {
				String id = text(d, 0), pw = text(d, 64);
				int res = !id.equals(m_User) ? 0x0102 : !pw.equals(m_Password) ? 0x0103 : 0x0101;
				log(res == 0x0101 ? "login ok id=" + id : (res == 0x0102 ? "login bad-id id=" : "login bad-password id=") + id);
				if (res == 0x0101) {
					synchronized (DvrStandIn.this) {
						m_Awaiting = this;
					}
					reply(0x0100, res, new byte[0]);
					return true;
				}
				reply(0x0100, res, new byte[0]);
				// the client waits for more after a failure reply: end the socket once it has read it
				m_Cmd.shutdownOutput();
				m_Cmd.setSoTimeout(2000);
				while (in.read() >= 0)
					;
				return false;
			}
			case 0x0151: // account check after login: playback allowed, then version, model, log
				reply(0x0151, 0x0106, new byte[0]);
				reply(0x1002, 0, Arrays.copyOf(VERSION.getBytes(StandardCharsets.US_ASCII), 32));
				reply(0x1000, 0, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(model).array());
				reply(0x3000, 0, new byte[0]);
				return true;
			case 0x0701:
			case 0x0710:
			case 0x0705:
			case 0x0711:
			case 0x0704:
			case 0x0706: {
				boolean wide = cmd == 0x0705 || cmd == 0x0711 || cmd == 0x0706;
				long mask = wide ? mask32(d, 0) : sub;
				log(String.format(wide ? "0x%04x mask=0x%08x" : "0x%04x mask=0x%04x", cmd, mask));
				synchronized (this) {
					if (cmd == 0x0704 || cmd == 0x0706)
						m_DualMask = mask;
					else
						m_LiveMask = mask;
					Arrays.fill(m_LiveChan, null); // every channel starts again with an I-frame
				}
				return true;
			}
			case 0x0703:
				log("0x0703 dual=" + sub);
				synchronized (this) {
					m_Dual = sub != 0;
					Arrays.fill(m_LiveChan, null);
				}
				return true;
			case 0x0400:
				if (sub == 0x0415)
					log("0x0400 preset=" + (d.get(4) & 0xFF) + " ch=" + (d.get(0) & 0xFF));
				else
					log(String.format("0x0400 ptz=0x%04x ch=%d", sub, d.get(0) & 0xFF));
				ack(cmd, sub);
				return true;
			case 0x4000:
				log("0x4000 out=" + (sub & 0xFF) + ((sub & 0x0100) != 0 ? " on" : " off"));
				ack(cmd, sub);
				return true;
			case 0x0800:
				log("0x0800 audio=" + (sub - 0x0800));
				synchronized (this) {
					m_AudioCh = sub - 0x0801;
					m_AStart = System.currentTimeMillis();
					m_ASent = 0;
					m_APred = 0;
					m_AIdx = 0;
				}
				ack(cmd, sub);
				return true;
			case 0x5000:
				log("0x5000 ping");
				ack(cmd, sub);
				return true;
			case 0x0500:
				search(sub, d, len);
				return true;
			default:
				log(String.format("0x%04x/0x%04x len=%d", cmd, sub, len));
				return true;
			}
		}

		void search(int sub, ByteBuffer d, int len) throws IOException {
			if (sub == 0x0509) { // days of a month with recordings
				int y = d.getShort(0), m = d.getShort(2), days = 0;
				int last = (int) ((dayStart(y, m + 1, 1) - dayStart(y, m, 1)) / 86400);
				for (int i = 0; i < last; i++)
					if (recorded(dayStart(y, m, i + 1), dayStart(y, m, i + 2)))
						days |= 1 << i;
				log(String.format("0x0509 recday %04d/%02d days=0x%08x", y, m, days));
				reply(0x0500, 0x0509, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(days).array());
			} else if (sub == 0x0510) { // minutes of a day with recordings, 32 channels x 1440 minutes
				int y = d.getShort(0), m = d.getShort(2), day = d.getShort(4);
				long s0 = dayStart(y, m, day);
				byte[] map = new byte[32 * 1440];
				for (int i = 0; i < 1440; i++) {
					if (recorded(s0 + i * 60L, s0 + i * 60L + 60))
						for (int ch = 0; ch < maxCam(); ch++)
							map[ch * 1440 + i] = 'C';
				}
				log(String.format("0x0510 rectime %04d/%02d/%02d", y, m, day));
				reply(0x0500, 0x0510, map);
			} else if (sub == 0x0512) {
				long mask = len == 20 ? mask32(d, 4) : d.getInt(4);
				log(String.format(len == 20 ? "0x0512 dual mask=0x%08x" : "0x0512 dual mask=0x%04x", mask));
				synchronized (this) {
					m_SearchDual = mask;
				}
			} else if (sub >= 0x0501 && sub <= 0x0508) {
				// 16 channels: fsec, mask, FILETIME; 32 channels: fsec, mask 16..31, mask 0..15, FILETIME
				int fsec = d.getInt(0);
				long mask = len == 20 ? mask32(d, 4) : d.getInt(4) & 0xFFFFFFFFL;
				long t = (d.getLong(len == 20 ? 12 : 8) - 116444736000000000L) / 10000 / 1000 * 1000;
				log(String.format(len == 20 ? "0x%04x %s mask=0x%08x time=%s fsec=%d" : "0x%04x %s mask=0x%04x time=%s fsec=%d",
						sub, MODES[sub - 0x0501], mask, time(t), fsec));
				play(sub, fsec, mask, t);
			} else {
				log(String.format("0x0500/0x%04x len=%d", sub, len));
			}
		}

		synchronized void play(int sub, int fsec, long mask, long t) {
			long now = System.currentTimeMillis();
			if (sub == 0x0502) { // stop everything; an archive gets one more frame so the client closes its file
				m_Extra = m_Archive && m_PlayMode != 0;
				m_PlayMode = 0;
				m_NextPlay = now + 300;
				return;
			}
			m_PlayMask = mask;
			m_Archive = sub == 0x0501 && fsec == 0x0521;
			m_Speed = (sub == 0x0503 || sub == 0x0504) ? Math.max(1, fsec) : 1;
			m_Dir = (sub == 0x0504 || sub == 0x0505 || sub == 0x0508) ? -1 : 1;
			m_Single = sub >= 0x0505;
			m_Extra = false;
			Arrays.fill(m_PlayChan, null);
			long base = (m_Last >= 0 && m_Last / 1000 == t / 1000) ? m_Last : t; // frame steps go on from the shown frame
			long day = t / 86400000L * 86400000L;
			long p = sub == 0x0505 ? base - TICK : sub == 0x0506 ? base + TICK : sub == 0x0507 ? day
					: sub == 0x0508 ? day + 86399000L : t;
			p = adjust(p, m_Dir);
			boolean inDay = sub < 0x0507 || (p >= day && p < day + 86400000L);
			m_PlayMode = (p >= 0 && inDay) ? sub : 0;
			m_Pos = p;
			m_NextPlay = now;
		}

		// Called by the streaming thread; returns when this session is next due.
		synchronized long pump(long now) {
			if (m_Out == null)
				return now + TICK;
			long next = now + TICK;
			try {
				if (m_LiveMask != 0) {
					if (now >= m_NextLive) {
						long t = dvrNowMs();
						for (int ch = 0; ch < 32; ch++)
							if ((m_LiveMask >> ch & 1) != 0)
								frame(0, m_LiveChan, ch, t, FPS, m_Dual && (m_DualMask >> ch & 1) != 0);
						m_NextLive = now + TICK;
					}
					next = Math.min(next, m_NextLive);
				}
				if ((m_PlayMode != 0 || m_Extra) && now >= m_NextPlay)
					playFrame(now);
				if (m_PlayMode != 0 || m_Extra)
					next = Math.min(next, m_NextPlay);
				audio(now);
			} catch (IOException e) {
				quiet(m_Stream);
				m_Out = null;
			}
			return next;
		}

		void playFrame(long now) throws IOException {
			long p = m_Extra ? m_Last : adjust(m_Pos, m_Dir);
			if (p < 0) { // ran off the start of the recordings
				m_PlayMode = 0;
				m_Extra = false;
				return;
			}
			if (p > dvrNowMs()) { // caught up with the present: wait for it
				m_NextPlay = now + TICK;
				return;
			}
			for (int ch = 0; ch < 32; ch++)
				if ((m_PlayMask >> ch & 1) != 0)
					frame(1, m_PlayChan, ch, p, m_Archive ? 1 : FPS,
							m_Single || m_Speed > 1 || m_Dir < 0 || (m_SearchDual >> ch & 1) != 0);
			m_Last = p;
			if (m_Single || m_Extra) {
				m_PlayMode = 0;
				m_Extra = false;
			}
			m_Pos = p + m_Dir * (m_Archive ? 1000L : (long) m_Speed * TICK);
			m_NextPlay = now + (m_Archive ? ARCHIVE_MS : TICK);
		}

		// One video packet: 8-byte prefix, 161-byte frame header, the H.264 access unit.
		void frame(int type, Chan[] set, int ch, long ms, int fps, boolean intra) throws IOException {
			Chan c = set[ch];
			if (c == null) {
				c = set[ch] = new Chan();
				c.enc = H264Encoder.createH264Encoder();
				c.enc.setKeyInterval(intra ? 1 : GOP);
			}
			draw(ch, ms);
			m_Enc.clear();
			EncodedFrame f = c.enc.encodeFrame(m_Pic, m_Enc);
			ByteBuffer es = f.getData();
			if (f.isKeyFrame()) {
				c.seq = 0;
				c.ekey++;
			} else
				c.seq++;
			int vlen = es.remaining();
			ByteBuffer b = ByteBuffer.allocate(8 + HDR + vlen).order(ByteOrder.LITTLE_ENDIAN);
			b.putInt(type).putInt(HDR + vlen);
			b.putInt(8 + 4, (int) (ms / 1000)); // LTIME
			b.putShort(8 + 8, (short) ch); // CAM
			b.putShort(8 + 16, (short) W);
			b.putShort(8 + 18, (short) H);
			b.put(8 + 21, (byte) fps);
			b.put(8 + 22, (byte) (f.isKeyFrame() ? 0 : 1)); // FTYPE
			b.put(8 + 23, (byte) c.seq);
			b.putInt(8 + 28, vlen); // VLEN; ALEN, TLEN, CVT, H265 stay 0
			b.putInt(8 + 40, c.ekey); // EKEY
			b.position(8 + HDR);
			b.put(es);
			m_Out.write(b.array());
		}

		// IMA ADPCM tone of the chosen camera, in step with the wall clock, while video is streamed.
		void audio(long now) throws IOException {
			boolean playing = m_PlayMode != 0;
			if (m_AudioCh < 0 || (m_LiveMask == 0 && !playing)) {
				m_AStart = now - m_ASent / 8;
				return;
			}
			int n = (int) Math.min(16, ((now - m_AStart) * 8 - m_ASent) / 505);
			if (n <= 0)
				return;
			ByteBuffer b = ByteBuffer.allocate(8 + n * 256).order(ByteOrder.LITTLE_ENDIAN);
			b.putInt(playing ? 7 : 6).putInt(n * 256);
			double hz = 300 + 100 * (m_AudioCh + 1);
			for (int k = 0; k < n; k++) {
				int pos = b.position();
				m_APred = tone(hz, m_ASent++);
				b.putShort((short) m_APred).put((byte) m_AIdx).put((byte) 0);
				for (int i = 0; i < 252; i++)
					b.put((byte) (nibble(tone(hz, m_ASent++)) | nibble(tone(hz, m_ASent++)) << 4));
				b.position(pos + 256);
			}
			m_Out.write(b.array());
		}

		int tone(double hz, long sample) {
			return (int) (8000 * Math.sin(2 * Math.PI * hz * sample / 8000));
		}

		int nibble(int s) {
			int diff = s - m_APred, code = 0, step = STEP[m_AIdx], vd = step >> 3;
			if (diff < 0) {
				code = 8;
				diff = -diff;
			}
			for (int bit = 4; bit > 0; bit >>= 1, step >>= 1) {
				if (diff >= step) {
					code |= bit;
					diff -= step;
					vd += step;
				}
			}
			m_APred = Math.max(-32768, Math.min(32767, (code & 8) != 0 ? m_APred - vd : m_APred + vd));
			m_AIdx = Math.max(0, Math.min(88, m_AIdx + INDEX[code & 7]));
			return code;
		}
	}

	static String text(ByteBuffer d, int off) {
		int n = 0;
		while (n < 64 && off + n < d.capacity() && d.get(off + n) != 0)
			n++;
		return new String(d.array(), off, n, StandardCharsets.UTF_8);
	}

	// The 32-channel layout: u32 mask of channels 16..31, then u32 mask of channels 0..15.
	static long mask32(ByteBuffer d, int off) {
		return (d.getInt(off + 4) & 0xFFFFL) | (d.getInt(off) & 0xFFFFL) << 16;
	}
}
