/*
 * Replacement for the native codec library com.weltador.codecforandroid.NDK, written from its callers
 * (network/netstream.java, network/AndroidAudioDevice.java). Pure Java: H.264 through jcodec 0.2.5.
 *
 * Video: one jcodec decoder per slot 0..15; channel numbers n and n+16 share slot n. The elementary
 * stream (Annex-B) is at buf[30 .. 30+len) (netstream's receive buffer repeats the first 30 payload
 * bytes in front). nativeH264DecodeYUV writes I420 planes tightly packed at width x height (Y w*h,
 * U and V (w/2)*(h/2)); nativeH264Decode writes ARGB ints 0xFFRRGGBB, row stride outW, scaled to
 * outW x outH when rescale != 0 (realW/realH: the part of the picture to use, 0 = all of it).
 * Both return "<width> <height> yyyy/M/d HH:mm:ss" (time = seconds since 1970, shown in UTC) or a
 * line containing "error". H.265 is not decoded (error). covert = 1 gives a grey picture.
 * ChDecoderReset (UI thread) makes the slot wait for the next I-frame.
 *
 * Audio: IMA ADPCM, 8 kHz mono. A packet is one or more 256-byte WAV-style blocks: i16 LE predictor,
 * u8 step index, u8 0, then 252 bytes of 4-bit codes, low nibble first; 505 samples per block (the
 * predictor is the first). Output is 16-bit little-endian PCM; the result is the number of PCM bytes.
 */
package com.weltador.codecforandroid;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

public class NDK {
	private static final int[] STEP = { 7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34,
			37, 41, 45, 50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253,
			279, 307, 337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411,
			1552, 1707, 1878, 2066, 2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894,
			6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899, 15289, 16818, 18500, 20350, 22385,
			24623, 27086, 29794, 32767 };
	private static final int[] INDEX = { -1, -1, -1, -1, 2, 4, 6, 8 };

	private final H264Decoder[] m_Decoder = new H264Decoder[16];
	private final boolean[] m_bWaitKey = new boolean[16];
	private final byte[][][] m_Frame = new byte[16][][]; // picture buffers, stream thread only
	private final SimpleDateFormat m_DateFormat = new SimpleDateFormat("yyyy/M/d HH:mm:ss");

	public NDK() {
		m_DateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public int nativeH264Create() {
		return 0;
	}

	public synchronized int nativeH264Destory() {
		Arrays.fill(m_Decoder, null);
		return 0;
	}

	public synchronized int ChDecoderCreate(int codecCh, int isH265) {
		m_Decoder[codecCh % 16] = new H264Decoder();
		m_bWaitKey[codecCh % 16] = false;
		return 0;
	}

	public synchronized int ChDecoderDestroy(int codecCh) {
		m_Decoder[codecCh % 16] = null;
		return 0;
	}

	public synchronized int ChDecoderReset(int codecCh, int mode) {
		m_bWaitKey[codecCh % 16] = true;
		return 0;
	}

	public String nativeH264DecodeYUV(byte[] buf, byte[] y, byte[] u, byte[] v, int len, int cam,
			int keySeq, int width, int height, int time, int ftype, int zero, int covert, int codecCh,
			int isH265) {
		Picture p;
		try {
			p = decode(buf, len, ftype, codecCh, isH265);
		} catch (Exception e) {
			return "decode error: " + e;
		}
		int cw = p.getCroppedWidth(), ch = p.getCroppedHeight();
		if (covert == 1) {
			Arrays.fill(y, 0, width * height, (byte) 0x80);
			Arrays.fill(u, 0, (width / 2) * (height / 2), (byte) 0x80);
			Arrays.fill(v, 0, (width / 2) * (height / 2), (byte) 0x80);
		} else {
			plane(p, 0, y, width, height, cw, ch);
			plane(p, 1, u, width / 2, height / 2, cw / 2, ch / 2);
			plane(p, 2, v, width / 2, height / 2, cw / 2, ch / 2);
		}
		return result(p, time);
	}

	public String nativeH264Decode(byte[] buf, int[] argb, int len, int cam, int keySeq, int outW,
			int outH, int realW, int realH, int time, int ftype, int rescale, int covert, int codecCh,
			int isH265) {
		Picture p;
		try {
			p = decode(buf, len, ftype, codecCh, isH265);
		} catch (Exception e) {
			return "decode error: " + e;
		}
		if (covert == 1) {
			Arrays.fill(argb, 0, outW * outH, 0xFF808080);
			return result(p, time);
		}
		int sw = (realW > 0) ? Math.min(realW, p.getCroppedWidth()) : p.getCroppedWidth();
		int sh = (realH > 0) ? Math.min(realH, p.getCroppedHeight()) : p.getCroppedHeight();
		int dw = outW, dh = outH;
		if (rescale == 0) { // no scaling: the top-left part that fits
			sw = dw = Math.min(sw, outW);
			sh = dh = Math.min(sh, outH);
		}
		byte[] py = p.getPlaneData(0), pu = p.getPlaneData(1), pv = p.getPlaneData(2);
		int pw = p.getPlaneWidth(0), cpw = p.getPlaneWidth(1);
		for (int yy = 0; yy < dh; yy++) {
			int sy = p.getStartY() + yy * sh / dh;
			for (int xx = 0; xx < dw; xx++) {
				int sx = p.getStartX() + xx * sw / dw;
				int c = (py[sy * pw + sx] + 128 - 16) * 298;
				int d = pu[(sy >> 1) * cpw + (sx >> 1)], e = pv[(sy >> 1) * cpw + (sx >> 1)];
				argb[yy * outW + xx] = 0xFF000000 | (clip((c + 409 * e + 128) >> 8) << 16)
						| (clip((c - 100 * d - 208 * e + 128) >> 8) << 8) | clip((c + 516 * d + 128) >> 8);
			}
		}
		return result(p, time);
	}

	public int nativeAdpcmIMAInit() {
		return 0; // every block carries its own predictor and step index
	}

	public int nativeAdpcmIMADecode(byte[] in, byte[] out, int len) {
		int o = 0;
		for (int b = 0; (b + 4 <= len) && (o + 2 <= out.length); b += 256) {
			int pred = (short) ((in[b] & 0xFF) | (in[b + 1] << 8));
			int idx = Math.min(in[b + 2] & 0xFF, 88);
			out[o++] = (byte) pred;
			out[o++] = (byte) (pred >> 8);
			for (int i = b + 4; (i < Math.min(b + 256, len)) && (o + 4 <= out.length); i++) {
				for (int n = in[i] & 0x0F, k = 0; k < 2; n = (in[i] >> 4) & 0x0F, k++) {
					int step = STEP[idx], diff = step >> 3;
					if ((n & 4) != 0)
						diff += step;
					if ((n & 2) != 0)
						diff += step >> 1;
					if ((n & 1) != 0)
						diff += step >> 2;
					pred = Math.max(-32768, Math.min(32767, ((n & 8) != 0) ? pred - diff : pred + diff));
					idx = Math.max(0, Math.min(88, idx + INDEX[n & 7]));
					out[o++] = (byte) pred;
					out[o++] = (byte) (pred >> 8);
				}
			}
		}
		return o;
	}

	// Decodes the access unit at buf[30 .. 30+len) on the slot's decoder; throws when there is no picture.
	private Picture decode(byte[] buf, int len, int ftype, int codecCh, int isH265) {
		int s = codecCh % 16;
		H264Decoder dec;
		synchronized (this) {
			if (isH265 != 0)
				throw new IllegalStateException("H.265 is not supported");
			if (m_Decoder[s] == null || (m_bWaitKey[s] && ftype != 0))
				throw new IllegalStateException("no decoder or waiting for an I-frame");
			m_bWaitKey[s] = false;
			dec = m_Decoder[s];
		}
		ByteBuffer data = ByteBuffer.wrap(buf, 30, len);
		if (ftype == 0) { // I-frames carry the SPS: size the picture buffer from it
			VideoCodecMeta meta = dec.getCodecMeta(data.duplicate());
			if (meta != null) {
				int w = (meta.getSize().getWidth() + 15) & ~15, h = (meta.getSize().getHeight() + 15) & ~15;
				if (m_Frame[s] == null || m_Frame[s][0].length < w * h)
					m_Frame[s] = Picture.create(w, h, ColorSpace.YUV420).getData();
			}
		}
		Picture p = (m_Frame[s] == null) ? null : dec.decodeFrame(data, m_Frame[s]);
		if (p == null)
			throw new IllegalStateException("no picture");
		return p;
	}

	// Nearest-neighbour copy of plane i (cropped size sw x sh) into out, packed at w x h.
	private static void plane(Picture p, int i, byte[] out, int w, int h, int sw, int sh) {
		byte[] in = p.getPlaneData(i);
		int pw = p.getPlaneWidth(i), x0 = p.getStartX() >> (i > 0 ? 1 : 0), y0 = p.getStartY() >> (i > 0 ? 1 : 0);
		for (int y = 0; y < h; y++) {
			int row = (y0 + y * sh / h) * pw + x0;
			for (int x = 0; x < w; x++)
				out[y * w + x] = (byte) (in[row + x * sw / w] + 128);
		}
	}

	private static int clip(int c) {
		return (c < 0) ? 0 : ((c > 255) ? 255 : c);
	}

	private String result(Picture p, int time) {
		return p.getCroppedWidth() + " " + p.getCroppedHeight() + " "
				+ m_DateFormat.format(new Date((time & 0xFFFFFFFFL) * 1000L));
	}
}
