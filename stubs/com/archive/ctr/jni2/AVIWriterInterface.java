/*
 * Replacement for the native AVI writer com.archive.ctr.jni2.AVIWriterInterface, written from its
 * caller (network/netstream.java: startRecord, RecordStream, RecorAudioStream, stopRecord).
 *
 * Writes RIFF 'AVI ': LIST hdrl (avih, LIST strl: strh 'vids'/'H264' + strf BITMAPINFOHEADER 'H264',
 * then a second LIST strl for IMA ADPCM audio or a JUNK chunk of the same size), LIST movi with
 * '00dc' video and '01wb' audio chunks, idx1. The header has a fixed size; Close rewrites it with the
 * frame counts and sizes. Audio: the audio stream is created lazily by the first WriteAudioData (Open2
 * is always given isAudio = false); each chunk is one 256-byte IMA ADPCM block (8 kHz mono, 505
 * samples per block).
 * Video data is the Annex-B access unit followed by 30 bytes that are not written (len - 30 bytes are).
 * The key-frame flag of the index comes from the data: an H.264 IDR slice (NAL type 5). The
 * timestamp argument is not stored.
 */
package com.archive.ctr.jni2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AVIWriterInterface {
	private static final int HEADER_SIZE = 328; // up to and including the 'movi' fourcc
	private static final int AUDIO_BLOCK = 256;

	private RandomAccessFile m_File = null;
	private final ByteArrayOutputStream m_Index = new ByteArrayOutputStream();
	private int m_nWidth, m_nHeight, m_nRate, m_nFrames, m_nBlocks, m_nMaxSize;
	private boolean m_bAudio;

	public int CreateAviWriter() {
		return 0;
	}

	public int Open2(byte[] path, int width, int height, byte frameRate, boolean isAudio, int model) {
		m_nWidth = width;
		m_nHeight = height;
		m_nRate = frameRate & 0xFF;
		m_bAudio = isAudio;
		try {
			m_File = new RandomAccessFile(new String(path), "rw");
			m_File.setLength(0);
			m_File.write(header(HEADER_SIZE, HEADER_SIZE));
		} catch (IOException e) {
			m_File = null;
			return -1;
		}
		return 0;
	}

	public boolean WriteVideoData2(boolean isKeyFrame, byte[] data, int len, byte[] timestamp) {
		if (!chunk("00dc", data, len - 30, isIdr(data, len - 30)))
			return false;
		m_nFrames++;
		m_nMaxSize = Math.max(m_nMaxSize, len - 30);
		return true;
	}

	public int GetAudioFrameSize() {
		return AUDIO_BLOCK;
	}

	public boolean WriteAudioData(boolean isKeyFrame, byte[] data, int len) {
		m_bAudio = true;
		if (!chunk("01wb", data, len, isKeyFrame))
			return false;
		m_nBlocks++;
		return true;
	}

	public int Close() {
		if (m_File == null)
			return -1;
		try {
			long idx1 = m_File.getFilePointer();
			byte[] index = m_Index.toByteArray();
			m_File.write(le(8).put("idx1".getBytes()).putInt(index.length).array());
			m_File.write(index);
			m_File.seek(0);
			m_File.write(header(idx1, m_File.length()));
			m_File.close();
		} catch (IOException e) {
			return -1;
		} finally {
			m_File = null;
		}
		return 0;
	}

	public int ReleaseAviWriter() {
		m_Index.reset();
		return 0;
	}

	private boolean chunk(String id, byte[] data, int len, boolean key) {
		if (m_File == null)
			return false;
		try {
			long pos = m_File.getFilePointer(); // always the end of the file
			m_File.write(le(8).put(id.getBytes()).putInt(len).array());
			m_File.write(data, 0, len);
			if ((len & 1) != 0)
				m_File.write(0);
			m_Index.write(le(16).put(id.getBytes()).putInt(key ? 0x10 : 0) // AVIIF_KEYFRAME
					.putInt((int) (pos - (HEADER_SIZE - 4))).putInt(len).array());
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	// RIFF header, hdrl and the movi list header; moviEnd = where idx1 starts, fileEnd = file length.
	private byte[] header(long moviEnd, long fileEnd) {
		ByteBuffer b = le(HEADER_SIZE);
		b.put("RIFF".getBytes()).putInt((int) (fileEnd - 8)).put("AVI LIST".getBytes()).putInt(296)
				.put("hdrlavih".getBytes()).putInt(56).putInt(1000000 / m_nRate).putInt(0).putInt(0)
				.putInt(0x10).putInt(m_nFrames).putInt(0).putInt(m_bAudio ? 2 : 1).putInt(m_nMaxSize)
				.putInt(m_nWidth).putInt(m_nHeight).put(new byte[16]);
		b.put("LIST".getBytes()).putInt(116).put("strlstrh".getBytes()).putInt(56).put("vidsH264".getBytes())
				.putInt(0).putInt(0).putInt(0).putInt(1).putInt(m_nRate).putInt(0).putInt(m_nFrames)
				.putInt(m_nMaxSize).putInt(-1).putInt(0).putShort((short) 0).putShort((short) 0)
				.putShort((short) m_nWidth).putShort((short) m_nHeight);
		b.put("strf".getBytes()).putInt(40).putInt(40).putInt(m_nWidth).putInt(m_nHeight)
				.putShort((short) 1).putShort((short) 24).put("H264".getBytes())
				.putInt(m_nWidth * m_nHeight * 3).put(new byte[16]);
		if (m_bAudio) // 104 bytes: rate 8000 / scale 505 = blocks per second
			b.put("LIST".getBytes()).putInt(96).put("strlstrh".getBytes()).putInt(56).put("auds".getBytes())
					.putInt(0).putInt(0).putInt(0).putInt(0).putInt(505).putInt(8000).putInt(0)
					.putInt(m_nBlocks).putInt(AUDIO_BLOCK).putInt(-1).putInt(AUDIO_BLOCK).put(new byte[8])
					.put("strf".getBytes()).putInt(20).putShort((short) 0x11).putShort((short) 1).putInt(8000)
					.putInt(8000 * AUDIO_BLOCK / 505).putShort((short) AUDIO_BLOCK).putShort((short) 4)
					.putShort((short) 2).putShort((short) 505);
		else
			b.put("JUNK".getBytes()).putInt(96).put(new byte[96]);
		b.put("LIST".getBytes()).putInt((int) (moviEnd - (HEADER_SIZE - 4))).put("movi".getBytes());
		return b.array();
	}

	// True when the first slice of the Annex-B access unit is an IDR slice.
	private static boolean isIdr(byte[] d, int len) {
		for (int i = 0; i + 3 < len; i++)
			if (d[i] == 0 && d[i + 1] == 0 && d[i + 2] == 1) {
				int type = d[i + 3] & 0x1F;
				if (type == 5 || type == 1)
					return type == 5;
			}
		return false;
	}

	private static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}
}
