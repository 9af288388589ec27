package com.weltador.mviewer2;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import com.weltador.mviewer2.network.netcmd;

/**
 * Activity that steps the view between single cameras and groups of four by sending a channel mask
 * to m_Cmd and showing the matching tiles.
 */
public class Search extends Activity implements Animation.AnimationListener
{
	/**
	 * flip wraps at max_cam - 1, and prevFlip4 handles only 8, 16 and 32 when nCur / 4 is 0 or 5.
	 * Must stay at most 36 so flip's _mask index stays in range.
	 */
	public int max_cam = 16;

    /**
     * While this is null, flip and prevFlip4 return at once and change nothing.
     */
    private netcmd m_Cmd = null;
    
	// Moves to the next single camera, wrapping back to the first after the last one.
	private void flip( int nCh )
    {
		if( m_Cmd == null )
        	return;
		
		// nCh is zero-based and the label is one-based for the next camera, so nCh = 0 gives
		// "Cam2"; the wrap branch below overwrites it.
		camName.setText("Cam" + (nCh + 2));
		
		// With max_cam = 16, nCh 0 to 14 advance and 15 wraps to camera 0.
		if( nCh < max_cam - 1 )
    	{
    		m_nCurCam = nCh + 1;
    		
			// Every tile is hidden here, and neither branch makes any tile visible again.
			for(int x=0;x<36;x++ ) {
				m_Screen[x].setVisibility( View.GONE );
			}
    		
            // The mask is cleared first so only the new camera's slot holds 0x01.
            for (int x=0; x<36; x++)
            	_mask[x] = 0;
            
            _mask[ nCh + 1 ] = 0x01;
            
            // The mask must be filled before this call, and the search thread is started only
            // after it.
            m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
			            // The thread reads m_Cmd when it runs, not when it is created.
			            m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			// Every path sets this back to 3, its starting value.
			m_nCurrentPlay = 3;
			if(m_bAudioToggle == true) {
				// Called on the calling thread, so the channel is set before the output thread
				// starts.
				m_Cmd.Cmd_Set_AudioCh( nCh + 2 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Audio_OutChannel( -2 );
						}
					}.start();
			}
			else {
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Audio_OutChannel( -1 );
						}
					}.start();
			}
    	}
    	else
    	{
    		camName.setText("Cam" + 1);
			m_nCurCam = 0;
	   		for (int x=0; x<36; x++)
	   			_mask[x] = 0;
	   		_mask[0] = 0x01;
	   		
	   		for(int x=0;x<36;x++ ) {
	   			m_Screen[x].setVisibility( View.GONE );
			}
	   		
	   		m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
			new Thread()
			{
				public void run()
				{
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			
			m_nCurrentPlay = 3;
			if(m_bAudioToggle == true) {
				new Thread()
				{
					public void run()
					{
						// The wrap branch passes 1 straight to Cmd_Audio_OutChannel and does not
						// call Cmd_Set_AudioCh.
						m_Cmd.Cmd_Audio_OutChannel( 1 );
					}
				}.start();
			}
			else {
				new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Audio_OutChannel( -1 );
					}
				}.start();
			}
    	}
    	
    	// Runs after both the advance and the wrap.
    	ChannelChangeOption();
    }
	
	// Shows the group of four cameras picked by nCur / 4; a result of 0 or 5 depends on max_cam.
	private void prevFlip4( int nCur )
	{
		if( m_Cmd == null )
    		return;
		
		// Integer division: nCur 4 to 7 gives 1 and shows Cam1~4. Negative values down to -3
		// truncate to 0.
		if( (nCur /4) == 1 )
		{
			camName.setText("Cam1~4");
			
			// Sent while _mask still holds the previous selection, before the mask is cleared
			// below. The 0x501 call then carries the new group.
			m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			
			for (int x=0; x<36; x++)
			{
				_mask[x] = 0;				
			}
			_mask[0] = 0x01;
			_mask[1] = 0x01;
			_mask[2] = 0x01;
			_mask[3] = 0x01;
	    	
			m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
			// Nothing here waits for the first search thread before starting this second one.
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			m_nCurrentPlay = 3;
			
			// Only the four chosen tiles become visible and stretched, and the rest are GONE.
			// Every m_Screen slot must be set before this runs.
			for(int x=0;x<36;x++) {
				if(x ==0 || x ==1 || x ==2 || x ==3 ) 
				{
					m_Screen[x].setVisibility( View.VISIBLE );
					m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
				}
				else {
					m_Screen[x].setVisibility( View.GONE );
				}
				
			}
		}
		else if( (nCur /4) == 2 )
		{
			camName.setText("Cam5~8");
			
			m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			
			for (int x=0; x<36; x++)
			{
				_mask[x] = 0;				
			}
			_mask[4] = 0x01;
			_mask[5] = 0x01;
			_mask[6] = 0x01;
			_mask[7] = 0x01;
	    	
			m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			m_nCurrentPlay = 3;
			
			for(int x=0;x<36;x++) {
				if(x ==4 || x ==5 || x ==6 || x ==7 ) {
					m_Screen[x].setVisibility( View.VISIBLE );
					m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
				}
				else {
					m_Screen[x].setVisibility( View.GONE );
				}
				
			}
		}
		else if( (nCur /4) == 3 )
		{
			camName.setText("Cam9~12");
			
			m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			
			for (int x=0; x<36; x++)
			{
				_mask[x] = 0;				
			}
			_mask[8] = 0x01;
			_mask[9] = 0x01;
			_mask[10] = 0x01;
			_mask[11] = 0x01;
	    	
			m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			m_nCurrentPlay = 3;
			
			for(int x=0;x<36;x++) {
				if(x ==8 || x ==9 || x ==10 || x ==11 ) {
					m_Screen[x].setVisibility( View.VISIBLE );
					m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
				}
				else {
					m_Screen[x].setVisibility( View.GONE );
				}
				
			}
		}
		else if( (nCur /4) == 4 )
		{
			camName.setText("Cam13~16");
			
			m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			
			for (int x=0; x<36; x++)
			{
				_mask[x] = 0;				
			}
			_mask[12] = 0x01;
			_mask[13] = 0x01;
			_mask[14] = 0x01;
			_mask[15] = 0x01;
	    	
			m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			m_nCurrentPlay = 3;
			
			for(int x=0;x<36;x++) {
				if(x ==12 || x ==13 || x ==14 || x ==15) {
					m_Screen[x].setVisibility( View.VISIBLE );
					m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
				}
				else {
					m_Screen[x].setVisibility( View.GONE );
				}
				
			}
		}
		else if( (nCur /4) == 5 )
		{
			// With 16 cameras this repeats Cam13~16, and with 8 it shows Cam9~12.
			if( max_cam == 32 )
			{
				camName.setText("Cam17~20");
				
				m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				
				for (int x=0; x<36; x++)
				{
					_mask[x] = 0;				
				}
				_mask[16] = 0x01;
				_mask[17] = 0x01;
				_mask[18] = 0x01;
				_mask[19] = 0x01;
		    	
				m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				m_nCurrentPlay = 3;
				
				for(int x=0;x<36;x++) {
					if(x ==16 || x ==17 || x ==18 || x ==19 ) {
						m_Screen[x].setVisibility( View.VISIBLE );
						m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
					}
					else {
						m_Screen[x].setVisibility( View.GONE );
					}
					
				}
			}
			else if( max_cam == 16 )
			{
				camName.setText("Cam13~16");
				
				m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				
				for (int x=0; x<36; x++)
				{
					_mask[x] = 0;				
				}
				_mask[12] = 0x01;
				_mask[13] = 0x01;
				_mask[14] = 0x01;
				_mask[15] = 0x01;
		    	
				m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				m_nCurrentPlay = 3;
				
				for(int x=0;x<36;x++) {
					if(x ==12 || x ==13 || x ==14 || x ==15) {
						m_Screen[x].setVisibility( View.VISIBLE );
						m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
					}
					else {
						m_Screen[x].setVisibility( View.GONE );
					}
					
				}
			}
			else if( max_cam == 8 )
			{
				camName.setText("Cam9~12");
				
				m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				
				for (int x=0; x<36; x++)
				{
					_mask[x] = 0;				
				}
				_mask[8] = 0x01;
				_mask[9] = 0x01;
				_mask[10] = 0x01;
				_mask[11] = 0x01;
		    	
				m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				m_nCurrentPlay = 3;
				
				for(int x=0;x<36;x++) {
					if(x ==8 || x ==9 || x ==10 || x ==11 ) {
						m_Screen[x].setVisibility( View.VISIBLE );
						m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
					}
					else {
						m_Screen[x].setVisibility( View.GONE );
					}
					
				}
			}
		}
		else if( (nCur /4) == 6 )
		{
			camName.setText("Cam21~24");
			
			m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			
			for (int x=0; x<36; x++)
			{
				_mask[x] = 0;				
			}
			_mask[20] = 0x01;
			_mask[21] = 0x01;
			_mask[22] = 0x01;
			_mask[23] = 0x01;
	    	
			m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			m_nCurrentPlay = 3;
			
			for(int x=0;x<36;x++) {
				if(x ==20 || x ==21 || x ==22 || x ==23 ) {
					m_Screen[x].setVisibility( View.VISIBLE );
					m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
				}
				else {
					m_Screen[x].setVisibility( View.GONE );
				}
				
			}
		}
		else if( (nCur /4) == 7 )
		{
			camName.setText("Cam25~28");
			
			m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			
			for (int x=0; x<36; x++)
			{
				_mask[x] = 0;				
			}
			_mask[24] = 0x01;
			_mask[25] = 0x01;
			_mask[26] = 0x01;
			_mask[27] = 0x01;
	    	
			m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
			new Thread()
				{
					public void run()
					{
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
			m_nCurrentPlay = 3;
			
			for(int x=0;x<36;x++) {
				if(x ==24 || x ==25 || x ==26 || x ==27 ) {
					m_Screen[x].setVisibility( View.VISIBLE );
					m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
				}
				else {
					m_Screen[x].setVisibility( View.GONE );
				}
				
			}
		}
		else if( (nCur /4) == 0 )		// Zero
		{
			// nCur 0 to 3 wraps to the last group: Cam29~32 for 32 cameras, Cam13~16 for 16,
			// Cam5~8 for 8.
			if( max_cam == 32 )
			{
				camName.setText("Cam29~32");
				
				m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				
				for (int x=0; x<36; x++)
				{
					_mask[x] = 0;				
				}
				_mask[28] = 0x01;
				_mask[29] = 0x01;
				_mask[30] = 0x01;
				_mask[31] = 0x01;
		    	
				m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				m_nCurrentPlay = 3;
				
				for(int x=0;x<36;x++) {
					if(x ==28 || x ==29 || x ==30 || x ==31 ) {
						m_Screen[x].setVisibility( View.VISIBLE );
						m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
					}
					else {
						m_Screen[x].setVisibility( View.GONE );
					}
					
				}
			}
			else if( max_cam == 16 )
			{
				camName.setText("Cam13~16");
				
				m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				
				for (int x=0; x<36; x++)
				{
					_mask[x] = 0;				
				}
				_mask[12] = 0x01;
				_mask[13] = 0x01;
				_mask[14] = 0x01;
				_mask[15] = 0x01;
		    	
				m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				m_nCurrentPlay = 3;
				
				for(int x=0;x<36;x++) {
					if(x ==12 || x ==13 || x ==14 || x ==15) {
						m_Screen[x].setVisibility( View.VISIBLE );
						m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
					}
					else {
						m_Screen[x].setVisibility( View.GONE );
					}
					
				}
			}
			else if( max_cam == 8 )
			{
				camName.setText("Cam5~8");
				
				m_Cmd.CMD_Set_Search_Data( (short)0x0502, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				
				for (int x=0; x<36; x++)
				{
					_mask[x] = 0;				
				}
				_mask[4] = 0x01;
				_mask[5] = 0x01;
				_mask[6] = 0x01;
				_mask[7] = 0x01;
		    	
				m_Cmd.CMD_Set_Search_Data( (short)0x501, _mask, getSearchTime(), 0 );
				new Thread()
					{
						public void run()
						{
							m_Cmd.Cmd_Search_Thread();
						}
					}.start();
				m_nCurrentPlay = 3;
				
				for(int x=0;x<36;x++) {
					if(x ==4 || x ==5 || x ==6 || x ==7 ) {
						m_Screen[x].setVisibility( View.VISIBLE );
						m_Screen[x].setScaleType(ImageView.ScaleType.FIT_XY);
					}
					else {
						m_Screen[x].setVisibility( View.GONE );
					}
					
				}
			}
		}
		
		// Runs even when no branch matched, for example when nCur / 4 is above 7, or when max_cam
		// is not 8, 16 or 32 in the 0 and 5 branches. Unlike flip, prevFlip4 leaves m_nCurCam and
		// the audio channel as they were.
		ChannelChangeOption();
	}
    
    /**
     * One slot per tile, the same length as m_Screen. 0x01 marks a selected channel and 0 an
     * unselected one.
     */
    long[] _mask = new long[36];
    
    private int m_nCurCam;
    TextView camName;

    /**
     * Allocated empty. Both methods touch all 36 entries, so each must be filled before use.
     */
    public ImageView[] m_Screen = new ImageView[36];
    
    private boolean m_bAudioToggle = false;
    
    public int m_nCurrentPlay = 3;
}
