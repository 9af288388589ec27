package com.weltador.mviewer2.network;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Blocking TCP client for one connection per instance. The receive scratch buffer is 2 MB, so no
 * single receive may ask for more, and the header buffer holds exactly 30 bytes.
 */
public class sockutile {
	private final int m_nTimeout = 5000; // socket timeout   
	
	private Socket m_Socket = null;
	private BufferedOutputStream m_OutStream;
	private BufferedInputStream  m_InStream;
	
	private byte[] m_RecvBuffer = new byte[2048 * 1024];
	private byte[] m_RecvHeadBuffer = new byte[30];
	public sockutile()
	{

	}
	/**
	 * Resolves the host and connects with a 5-second timeout. m_Socket is assigned before
	 * connect(), so after a failed connect it holds an unconnected socket until Connect() clears
	 * it.
	 */
	public Socket Connect2(String strHostIP, int nPort) throws Exception{
		try {
			// Association IP Address and Port	
			InetAddress serverAddr = InetAddress.getByName(strHostIP);
			InetSocketAddress socketAddress = new InetSocketAddress(serverAddr, nPort);
			Log.d("mViewer", "Socket: port = " + nPort);
			// Create a new socket
			m_Socket = new Socket();
			// Try the Connection
			m_Socket.connect(socketAddress, m_nTimeout);
		}catch (SocketTimeoutException e) {
			throw e;
		}
		
		return m_Socket;
	}
	/**
	 * Returns 1 on success and -1 on any failure, including resolve, timeout or stream errors. On
	 * failure m_Socket is nulled, so later Send and Recv calls return -1.
	 */
	public int Connect(String strHostIP, int nPort)
	{
		try 
		{			
			Connect2(strHostIP, nPort);
			// Get the socket's stream, and create a write and read buffer
			m_OutStream = new BufferedOutputStream(m_Socket.getOutputStream());
			m_InStream  = new BufferedInputStream (m_Socket.getInputStream());
		} 
		catch (Exception e) {
			m_Socket = null;
			return -1;
		}
		
		return 1;	// Successful connection
	}
	
	// Disconnect; the UI thread and the command thread may both call it at once
	public synchronized boolean Disconnect()
	{
		try
		{
			if (m_Socket != null)
			{
				if (m_OutStream != null)
				{
					// Flush before close so bytes still held in the buffered stream are sent. If
					// an IOException occurs, the method returns false after the socket is closed
					// and the fields are cleared.
					m_OutStream.flush();
					m_OutStream.close();
					m_OutStream = null;
				}
				
				if (m_InStream != null)
				{
					m_InStream.close();
					m_InStream = null;
				}
				
				m_Socket.close();
				m_Socket = null;
			}
	
			return true;
		}
		catch(IOException e)
		{
			try
			{
				if (m_Socket != null)
					m_Socket.close();
			}
			catch(IOException e2)
			{
			}
			m_OutStream = null;
			m_InStream = null;
			m_Socket = null;
			return false;   
		}
	}
	
	// Send a command
	public int Send(byte[] sendData, int nSize)
	{
		// If socket is disconnected, then stop processing
		if(m_Socket == null)
			return -1;
		
		try {			
			if (m_OutStream != null)
			{
				// Write the command data and flush
				m_OutStream.write(sendData, 0, nSize);
				m_OutStream.flush();
				return 1;	// Successful
			}
			else
			{
				return -1;	// Return communication error
			}			
		} catch (Exception e) {
			// A failed write tears the whole connection down, not just this send.
			Disconnect();
			return -1;
		}
	}

	
	/**
	 * Reads exactly nSize bytes, or fails. nSize must fit both the scratch buffer and
	 * byteBuffer.remaining(). Each read appends at offset nRecvSizeSum, so partial reads join into
	 * one contiguous block. Returns -1 at end of stream.
	 */
	public int Recv2(ByteBuffer byteBuffer, int nSize)
	{
		int nRecvSizeSum = 0;	// Receive size
		int nNeedSize    = 0;	// Required size
		
		if(m_Socket == null)
			return -1;
		
		if (nSize > m_RecvBuffer.length || nSize > byteBuffer.remaining())
			return -1;
		
		// Local reference; Disconnect may clear the field while this method reads
		BufferedInputStream inStream = this.m_InStream;
		
		try {			
			// Required Size Initialization
			nNeedSize = nSize;
			
			// Empty array
			Arrays.fill(m_RecvBuffer, (byte)0);
			
			// Repeat until you receive the required size
			while(nRecvSizeSum < nSize)
			{
				if (inStream != null)
				{
					// Receive stream data
					int nRecvSize = inStream.read(m_RecvBuffer, nRecvSizeSum, nNeedSize);
					
					// Indirect disconnect
					if (nRecvSize < 0)
						return -1;
					
					nRecvSizeSum += nRecvSize;
					nNeedSize	 -= nRecvSize;
				}
				else
					break;
			}
			
			// Wrap the received stream data into the ByteBuffer
			byteBuffer.put(m_RecvBuffer, 0, nRecvSizeSum);
			// Set the limit to the current position and the position to zero
			byteBuffer.flip();
			
			// After this the limit is the capacity, not the received size, so the caller must rely
			// on the returned count.
			byteBuffer.position(0);	// Always set to zero
			byteBuffer.limit(byteBuffer.capacity()); // Set to max size
		} catch (IOException e) {
			Disconnect();
			return -1;
		}		
		
		return nRecvSizeSum;
	}
	
	/**
	 * Reads nSize bytes and keeps the first 30 apart in m_RecvHeadBuffer, which may be filled over
	 * several reads. byteBuffer needs room for nSize + 30 bytes. Each read lands at offset 0 of
	 * the scratch buffer and is copied out before the next one.
	 */
	public int Recv(ByteBuffer byteBuffer, int nSize)
	{
		int nRecvSizeSum = 0;	// 받을 사이즈
		int nReadSize = 0;
		int nNeedSize = 0;	// 필요한 사이즈 
		boolean nSeperate = false;	// 분리되었는가?
		
		if(m_Socket == null)
			return -1;
		
		if (nSize > m_RecvBuffer.length || byteBuffer.remaining() < nSize + 30)
			return -1;
		
		// Local reference; Disconnect may clear the field while this method reads
		BufferedInputStream inStream = this.m_InStream;
		
		try {			
			// 필요한 사이즈 초기화
			nNeedSize = nSize;
			
			// 스트림으로부터 데이터를 받는것을 필요한 사이즈만큼 받을때까지 계속수행한다. 		
			while(nRecvSizeSum < nSize)
			{
				if (inStream != null)
				{
					// 스트림데이터를 받는다.
					nReadSize = inStream.read(m_RecvBuffer, 0, nNeedSize);
					
					// 간접적인 접속종료일 때
					if (nReadSize < 0)
						return -1;
					
					// 헤더를 따로 추출해 낸다.
					if(nSeperate == false)
					{				
						if(nRecvSizeSum <= 30)
						{				
							// Example: the first read returns 12 bytes, so all 12 go to the
							// header. The next read returns 40, so 18 finish the header and the
							// other 22 follow it in byteBuffer.
							int nHeaderReadSize = (30-nRecvSizeSum);
							if(nReadSize >= nHeaderReadSize)
								System.arraycopy(m_RecvBuffer, 0, m_RecvHeadBuffer, nRecvSizeSum, nHeaderReadSize);	
							else
								System.arraycopy(m_RecvBuffer, 0, m_RecvHeadBuffer, nRecvSizeSum, nReadSize);							
								
							if((nRecvSizeSum+nReadSize) >= 30)
							{
								// 버퍼에다 포장한다.
								byteBuffer.put(m_RecvHeadBuffer, 0, 30);
								byteBuffer.put(m_RecvHeadBuffer, 0, 30);
								
								// 헤더제외한 나머지 data 포장
								if(nReadSize >= nHeaderReadSize)
									byteBuffer.put(m_RecvBuffer, nHeaderReadSize, nReadSize - nHeaderReadSize);
								
								nSeperate = true;
							}
						}
					}
					else
						byteBuffer.put(m_RecvBuffer, 0, nReadSize);

					nRecvSizeSum += nReadSize;
					nNeedSize	 -= nReadSize;
				}
				else
					break;
			}
			
			if(nSize < 30)	// 30바이트보다 작은 데이터 처리
			{
				byteBuffer.put(m_RecvHeadBuffer, 0, 30);
				byteBuffer.put(m_RecvHeadBuffer, 0, nReadSize);
			}
			
			
			// Buffer의 첫 position을 0으로 잡아준다.
			byteBuffer.flip();
			
		} catch (IOException e) {
			Disconnect();
			return -1;
		}		
		
		return nRecvSizeSum;
	}
	
	/**
	 * Reads exactly nSize bytes into byteBuffer from index 0. With nSize 0 nothing is read and 0
	 * is returned. If the input stream is null, the loop stops and the partial count is returned.
	 */
	public int Recv(byte[] byteBuffer, int nSize)
	{
		int nRecvSizeSum = 0;	// 받을 사이즈
		int nReadSize = 0;
		int nNeedSize = 0;	// 필요한 사이즈 
		
		if(m_Socket == null)
			return -1;
		
		if (nSize > m_RecvBuffer.length || nSize > byteBuffer.length)
			return -1;
		
		// Local reference; Disconnect may clear the field while this method reads
		BufferedInputStream inStream = this.m_InStream;
		
		try {			
			// 필요한 사이즈 초기화
			nNeedSize = nSize;
			
			// 스트림으로부터 데이터를 받는것을 필요한 사이즈만큼 받을때까지 계속수행한다. 		
			while(nRecvSizeSum < nSize)
			{
				if (inStream != null)
				{
					// 스트림데이터를 받는다.
					nReadSize = inStream.read(m_RecvBuffer, 0, nNeedSize);
					
					// 간접적인 접속종료일 때
					if (nReadSize < 0)
						return -1;
					
					System.arraycopy(m_RecvBuffer, 0, byteBuffer, nRecvSizeSum, nReadSize);
					

					nRecvSizeSum += nReadSize;
					nNeedSize	 -= nReadSize;
				}
				else
					break;
			}
			
			
		} catch (IOException e) {
			Disconnect();
			return -1;
		}		
		
		return nRecvSizeSum;
	}
	
	// 연결상태확인
	public boolean isConnectionSocket()
	{
		// isConnected() reports only that a connection was once made, so a peer closing is not
		// seen here. Only Disconnect or a failed Connect makes this false.
		if ((m_Socket != null) && (m_Socket.isConnected()))
			return true;
		
		return false;
	}
}
