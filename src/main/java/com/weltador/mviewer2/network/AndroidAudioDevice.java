package com.weltador.mviewer2.network;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * The Class AndroidAudioDevice.
 * 
 */
public class AndroidAudioDevice {
	/** m_ track. Indicating audio playback initialized to manage AudioTrack */
	AudioTrack			m_Track;
	
	/** m_buffer byte. */
	byte[]				m_BufferByte = new byte[1024];
	
	/** m_b play. */
	boolean				m_bPlay = false;
	
	/** m buffer count. */
	int					m_nBufferCount = 0;
	
	/** m n overall bytes. */
	int					m_nOverallBytes = 0;
	
	int m_nInSize = 0;

	/**
	 * Constructor
	 */
	public AndroidAudioDevice() {
		
		// 8000 Hz mono 16-bit PCM; the track buffer is four times the minimum size for that
		// format.
		m_nInSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		m_Track = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, 
		AudioFormat.ENCODING_PCM_16BIT, m_nInSize * 4, AudioTrack.MODE_STREAM);		
	}
	
	/**
	 * Write audio into the Track.
	 * 
	 * @param samples bytes for audio
	 * @param numSamples the num samples
	 */
	public void writeSamplesByte(byte[] samples, short numSamples) {
		if(m_Track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
			// Data is written only while playing; before audioResume or after audioPause it is
			// dropped. numSamples is used as the byte count from offset 0.
			m_Track.write(samples, 0, numSamples);
		}
		m_bPlay = true;
	}
	
	public void audioPause() {
		try {
			if(m_Track == null) {
				return;
			}
			// Flushing after pause drops queued audio, so a resume starts from new data;
			// IllegalStateException is ignored.
			m_Track.pause();
			m_Track.flush();
			m_nBufferCount = 0;
		} catch(IllegalStateException ex) {
			
		}
	}
	
	public void audioResume() {
		if(m_Track == null) {
			return;
		}
		m_Track.play();
	}

	/**
	 * Release audio.
	 */
	public void releaseAudio(){
		try {
			if(m_Track == null) {
				return;
			}
			m_Track.pause();
			m_Track.flush();
			// A released track cannot be played again.
			m_Track.release();
		} catch(IllegalStateException ex) {
			
		}
	}
	
	public void setVolume() {
		m_Track.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
	}
}
