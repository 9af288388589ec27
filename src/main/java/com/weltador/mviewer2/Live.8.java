package com.weltador.mviewer2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.weltador.mviewer2.gles.MyGLSurfaceView;
import com.weltador.mviewer2.network.netcmd;

/**
 * Activity that shows live screens in splits of 1, 4, 9 or 16, switched by the landscape buttons.
 */
public class Live extends Activity implements Animation.AnimationListener
{
	LinearLayout m_layout1;
	LinearLayout m_layout2;
	LinearLayout m_layout3;
	LinearLayout m_layout4;
	Button _BtnOption;
	TextView camName;
	View m_PtzView = null;
	
	private boolean m_bDisconnectFlag = false; 
	private boolean m_bSearchConnect = false;
	
	public MyGLSurfaceView m_glView;
	
	/**
	 * One entry per screen slot: 1 for slots in the current split, 0 otherwise. It is passed to
	 * ChangeChOptional.
	 */
	long _mask[] = new long[36];
	int m_nCh=0;
	
	public boolean m_ptzToggle = false;
	public boolean m_audioToggle = false;
	/**
	 * The current split size is 1, 4, 9 or 16, starting at 4.
	 */
	public int m_nDisp=4;
	
	Button m_btnPtz;
	Button m_btnAudio;
	ToggleButton m_LandAudio;
	Button m_LandCapture;
	Button m_btnSplit1;
	Button m_btnSplit4;
	Button m_btnSplit9;
	Button m_btnSplit16;
	Button m_LandSplit1;
	Button m_LandSplit4;
	Button m_LandSplit9;
	Button m_LandSplit16;
	Button m_btnSearch;
	
	/**
	 * The 36 screen slots are shared by every split. Each handler moves them among the four
	 * layouts.
	 */
	public ImageView[] m_Screen = new ImageView[36];
	
	private boolean m_bChangeCam;
	private netcmd m_CmdThread;
	private int m_nExit;
	private int selectedList;
	public int[] m_nWidth;
	public int[] m_nHeight;
	
	void setLandCaptureButton()
	{
		m_LandCapture = (Button)findViewById(R.id.btncapture);
		// Drawable alpha runs 0 to 255, so 70 leaves the background about 27% opaque. The
		// landscape split buttons use the same value.
		m_LandCapture.getBackground().setAlpha(70);
		m_LandCapture.setOnClickListener(new Button.OnClickListener()          
		{
			public void onClick(View v)
			{
				checkDialog();
			}
		});
	}
	
	void setLandSplitButtons()
	{
		m_LandSplit1=(Button)findViewById(R.id.btnlandsplit1);
		m_LandSplit1.getBackground().setAlpha(70);
		
		m_LandSplit4=(Button)findViewById(R.id.btnlandsplit4);
		m_LandSplit4.getBackground().setAlpha(70);
        
		m_LandSplit9=(Button)findViewById(R.id.btnlandsplit9);
		m_LandSplit9.getBackground().setAlpha(70);
        
		m_LandSplit16=(Button)findViewById(R.id.btnlandsplit16);
		m_LandSplit16.getBackground().setAlpha(70);


		m_LandSplit1.setOnClickListener(new Button.OnClickListener()				//split1 button event
    	{
        	public void onClick(View v)
        	{
        		// Tapping the split already shown returns at once, before any state is touched.
        		if(m_nDisp==1)
        			return;

        		// Taps inside the touch delay are dropped. The delay is armed right after the
        		// check, so the rebuild below runs once per burst.
        		if(isTouchDelay())
        			return;
        		setTouchDelay();
        		initZoom();
        		m_nCh=0;
        		// Every split change closes an open preset panel, resets its button and turns
        		// audio off.
        		if(m_PtzView.getVisibility() == View.VISIBLE)
        		{
        			m_ptzToggle = false;
        			m_PtzView.setVisibility(View.GONE);
        			m_btnPtz.setBackgroundResource(R.drawable.preset);
        		}
        		m_btnAudio.setBackgroundResource(R.drawable.dio);
        		m_LandAudio.setChecked(false);
				m_LandAudio.setTextColor(Color.WHITE);
        		m_audioToggle = false;
        		// The audio command runs on its own thread, so the click handler does not wait for
        		// it. Every split change sends the same -1.
        		new Thread()
        		{
        			public void run()
        			{
        				m_CmdThread.Cmd_Audio_OutChannel(-1);
        			}
        		}.start();
        		
        		_BtnOption.setText("Low");
        		// The whole mask is zeroed first so slots enabled by a larger previous split do
        		// not stay set. Only slot 0 stays enabled for the single view.
        		for(int i = 0; i < 36; i++)
        			_mask[i]=0;
        		_mask[0]=1;
        		m_nDisp=1;
        		selectedList = 1;
	     	  	camName.setText("Cam1");
	     	  	ChangeChOptional(_mask);
	     	  	
	     	  	// All four layouts are emptied before anything is added, since an Android view may
	     	  	// have only one parent and adding an attached view throws. Here m_glView alone
	     	  	// takes m_layout1.
	     	  	m_layout1.removeAllViews();
	     	  	m_layout2.removeAllViews();
	     	  	m_layout3.removeAllViews();
	     	  	m_layout4.removeAllViews();
	     	  	
	     	  	m_layout1.addView(m_glView);
	     	  	m_glView.setVisibility(View.VISIBLE);
	     	  	
	     	  	m_layout1.setVisibility(View.VISIBLE);
	     	  	m_layout2.setVisibility(View.GONE);
	     	  	m_layout3.setVisibility(View.GONE);
	     	  	m_layout4.setVisibility(View.GONE);
	     	  	
	     	  	// Rescaling is off for the single view and on for every multi-screen split.
	     	  	m_CmdThread.setRescale(false);
	     	  	m_btnSplit1.setBackgroundResource(R.drawable.split1downselector);
	            m_btnSplit4.setBackgroundResource(R.drawable.split4selector);
	            m_btnSplit9.setBackgroundResource(R.drawable.split9selector );
	            m_btnSplit16.setBackgroundResource(R.drawable.split16selector );
	            initScreenRecycle();

	            _BtnOption.setVisibility(View.GONE);
	        	// The single view is sized from channel 0's entries, since m_nCh was reset to 0
	        	// above.
	        	setResNew(m_nWidth[m_nCh], m_nHeight[m_nCh]);
        	}
    	});

		m_LandSplit4.setOnClickListener(new Button.OnClickListener()				//split4 button event
    	{
        	public void onClick(View v)
        	{
        		if(m_nDisp==4)
        			return;
        		if(isTouchDelay())
        			return;
        		
        		setTouchDelay();
        		// m_bChangeCam stays true while the grid is rebuilt and is cleared at the end of
        		// the handler. The single-view handler never sets it.
        		m_bChangeCam= true;
        		selectedList = 1;
        		initZoom();
        		if(m_PtzView.getVisibility() == View.VISIBLE)
        		{
        			m_ptzToggle = false;
        			m_PtzView.setVisibility(View.GONE);
        			m_btnPtz.setBackgroundResource(R.drawable.preset);
        		}
        		m_btnAudio.setBackgroundResource(R.drawable.dio);
        		m_LandAudio.setChecked(false);
				m_LandAudio.setTextColor(Color.WHITE);
        		m_audioToggle = false;
        		new Thread()
        		{
        			public void run()
        			{
        				m_CmdThread.Cmd_Audio_OutChannel(-1);
        			}
        		}.start();
        		
        		camName.setText("Cam1~4");
        		if(m_glView != null)
        			m_glView.setVisibility(View.GONE);
        		
        		// The mask is cleared fully, then only slots 0-3 are enabled.
        		for(int i = 0; i < 36; i++)
            		_mask[i] = 0;

            	_mask[0] = 1;
            	_mask[1] = 1;
            	_mask[2] = 1;
            	_mask[3] = 1;
            	
            	m_nDisp=4;
            	
            	ChangeChOptional(_mask);
            	m_layout1.setVisibility(View.VISIBLE);
            	m_layout2.setVisibility(View.VISIBLE);
            	m_layout3.setVisibility(View.GONE);
            	m_layout4.setVisibility(View.GONE);
            	// The same rule applies: every layout is emptied before the screen views are
            	// redistributed.
            	m_layout1.removeAllViews();
        		m_layout2.removeAllViews();
        		m_layout3.removeAllViews();
        		m_layout4.removeAllViews();
        		
        		for(int i = 0; i < 32; i++)
        		{
        			// A slot goes to m_layout1 when i % 4 is 0 or 1, otherwise to m_layout2.
        			// Visible slots 0,1 share one layout and 2,3 the other, a 2x2 grid. Slots 32
        			// to 35 stay detached.
        			if( i== 0 || i==1 || i==4 || i==5 || i==8 || i==9 ||
        				i==12 || i==13 || i==16 || i==17 || i==20 || i==21 ||
        				i==24 || i==25 || i==28 || i==29 )
        			{
        				m_layout1.addView(m_Screen[i]);
        			}
        			else
        			{
        				m_layout2.addView(m_Screen[i]);
        			}
        		}
        		
        		for(int i = 0; i < 36; i++)
        		{
					if(i == 0 || i == 1 || i == 2 || i == 3)
					{
						m_Screen[i].setVisibility(View.VISIBLE);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
					}
        			else
        			{
						m_Screen[i].setVisibility(View.GONE);
					}
        		}
        		m_btnSplit1.setBackgroundResource(R.drawable.split1selector);
	            m_btnSplit4.setBackgroundResource(R.drawable.split4downselector);
	            m_btnSplit9.setBackgroundResource(R.drawable.split9selector );
	            m_btnSplit16.setBackgroundResource(R.drawable.split16selector );
				m_CmdThread.setRescale(true);
				
				initScreenRecycle();
				m_bChangeCam = false;
			}
		});
		
		
		m_LandSplit9.setOnClickListener(new Button.OnClickListener()  			//split9 button event
		{
			public void onClick(View v)
			{
				if(m_nDisp==9)
        			return;
				
				if(isTouchDelay())
					return;

				setTouchDelay();
				m_bChangeCam= true;
				selectedList = 1;
				initZoom();
				if(m_PtzView.getVisibility() == View.VISIBLE)
				{
					m_ptzToggle = false;
					m_PtzView.setVisibility(View.GONE);
					m_btnPtz.setBackgroundResource(R.drawable.preset);
				}
				m_LandAudio.setChecked(false);
				m_LandAudio.setTextColor(Color.WHITE);
				m_btnAudio.setBackgroundResource(R.drawable.dio);
				m_audioToggle = false;
        		new Thread()
        		{
        			public void run()
        			{
        				m_CmdThread.Cmd_Audio_OutChannel(-1);
        			}
        		}.start();
        		
				camName.setText("Cam1~9");
				if(m_glView != null)
            		m_glView.setVisibility(View.GONE);
				
				for(int i = 0; i < 36; i++)
            		_mask[i] = 0;
				_mask[0]=1;
				_mask[1]=1;
				_mask[2]=1;
				_mask[3]=1;
				_mask[4]=1;
				_mask[5]=1;
				_mask[6]=1;
				_mask[7]=1;
				_mask[8]=1;
				
            	m_nDisp=9;
            	ChangeChOptional(_mask);
            	
				m_layout1.setVisibility(View.VISIBLE);
            	m_layout2.setVisibility(View.VISIBLE);
            	m_layout3.setVisibility(View.VISIBLE);
            	m_layout4.setVisibility(View.GONE);
            	
            	m_layout1.removeAllViews();
        		m_layout2.removeAllViews();
        		m_layout3.removeAllViews();
        		m_layout4.removeAllViews();
        		
        		for(int i = 0; i < 36; i++)
        		{
        			// The layout follows i % 9: remainders 0-2 go to m_layout1, 3-5 to m_layout2
        			// and 6-8 to m_layout3. Visible slots 0-8 form three groups of three, and all
        			// 36 slots are attached.
        			if( i== 0 || i==1 || i==2 ||
        				i==9 || i==10 || i==11 ||
        				i==18 || i==19 || i==20 ||
        				i==27 || i==28 || i==29 )
        			{
        				m_layout1.addView(m_Screen[i]);
        			}
        			else if( i==3 || i==4 || i==5 ||
        					i==12 || i==13 || i==14 ||
        					i==21 || i==22 || i==23 ||
        					i==30 || i==31 || i==32)
        			{
        				m_layout2.addView(m_Screen[i]);
        			}
        			else if( i == 6 || i==7 || i==8 ||
        					i==15 || i==16 || i==17 ||
        					i==24 || i==25 || i==26 ||
        					i==33 || i==34 || i==35)
        			{
        				m_layout3.addView(m_Screen[i]);
        			}	
        		}
        		m_layout1.setVisibility(View.VISIBLE);
            	m_layout2.setVisibility(View.VISIBLE);
            	m_layout3.setVisibility(View.VISIBLE);
            	m_layout4.setVisibility(View.GONE);
            	
            	for(int i = 0; i < 36; i++)
        		{
            		if(i == 0 || i==1 || i==2 || i==3 || i==4 || i==5 || i==6 || i==7 || i==8)
					{
						m_Screen[i].setVisibility(View.VISIBLE);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
					}
					else
					{
						m_Screen[i].setVisibility(View.GONE);
					}
        		}
	            m_btnSplit1.setBackgroundResource(R.drawable.split1selector );
	            m_btnSplit4.setBackgroundResource(R.drawable.split4selector );
	            m_btnSplit9.setBackgroundResource(R.drawable.split9downselector);
	            m_btnSplit16.setBackgroundResource(R.drawable.split16selector );
	            
				m_CmdThread.setRescale(true);
				
				initScreenRecycle();
				m_bChangeCam = false;
			}
		});
        
		m_LandSplit16.setOnClickListener(new Button.OnClickListener()				//split16 button event
		{
			public void onClick(View v)
			{
				if(m_nDisp==16)
        			return;
				
				if(isTouchDelay())
					return;
				
				setTouchDelay();
				m_bChangeCam= true;
				selectedList = 1;
				initZoom();
				if(m_PtzView.getVisibility() == View.VISIBLE)
				{
					m_ptzToggle = false;
					m_PtzView.setVisibility(View.GONE);
					m_btnPtz.setBackgroundResource(R.drawable.preset);
				}
				m_LandAudio.setChecked(false);
				m_LandAudio.setTextColor(Color.WHITE);
				m_btnAudio.setBackgroundResource(R.drawable.dio);
        		m_audioToggle = false;
				camName.setText("Cam1~16");
				new Thread()
        		{
        			public void run()
        			{
        				m_CmdThread.Cmd_Audio_OutChannel(-1);
        			}
        		}.start();
				
            	m_nDisp=16;
          		if(m_glView != null)
            		m_glView.setVisibility(View.GONE);
				
				for(int i = 0; i < 36; i++)
            		_mask[i] = 0;

				_mask[0]=1;
				_mask[1]=1;
				_mask[2]=1;
				_mask[3]=1;
				
				_mask[4]=1;
				_mask[5]=1;
				_mask[6]=1;
				_mask[7]=1;
				
				_mask[8]=1;
				_mask[9]=1;
				_mask[10]=1;
				_mask[11]=1;
			
				_mask[12]=1;
				_mask[13]=1;
				_mask[14]=1;
				_mask[15]=1;
				ChangeChOptional(_mask);
				
				m_layout1.setVisibility(View.VISIBLE);
            	m_layout2.setVisibility(View.VISIBLE);
            	m_layout3.setVisibility(View.VISIBLE);
            	m_layout4.setVisibility(View.VISIBLE);
            	
            	m_layout1.removeAllViews();
        		m_layout2.removeAllViews();
        		m_layout3.removeAllViews();
        		m_layout4.removeAllViews();
        		
            	for(int i = 0; i < 32; i++)
        		{
            		// The layout follows (i % 16) / 4. For example, slot 21 gives 5 / 4 = 1, so it
            		// goes to m_layout2. Visible slots 0-15 form four groups of four, and slots 32
            		// to 35 are not attached.
            		if( (i >= 0 && i <= 3) ||
            			(i >= 16 && i <= 19) )
            		{
            			m_layout1.addView(m_Screen[i]);
            		}
            		else if( (i >= 4 && i <= 7) ||
            				(i >= 20 && i <= 23) )
            		{
            			m_layout2.addView(m_Screen[i]);
            		}
            		else if( (i >= 8 && i <= 11) ||
            				(i >= 24 && i <= 27) )
            		{
            			m_layout3.addView(m_Screen[i]);
            		}
            		else if( (i >= 12 && i <= 15) ||
            				(i >= 28 && i <= 31) )
            		{
            			m_layout4.addView(m_Screen[i]);
            		}
            		m_Screen[i].setVisibility(View.VISIBLE);
        		}
            	
            	// This pass sets the final visibility: slots below 16 are shown and the rest
            	// hidden, overriding the VISIBLE set in the loop above.
            	for(int i = 0; i < 36; i++)
        		{
        			if(i < 16)
        			{
        				m_Screen[i].setVisibility(View.VISIBLE);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
        			}
        			else
        			{
        				m_Screen[i].setVisibility(View.GONE);
        			}
        		}
	            m_btnSplit1.setBackgroundResource(R.drawable.split1selector );
	            m_btnSplit4.setBackgroundResource(R.drawable.split4selector);
	            m_btnSplit9.setBackgroundResource(R.drawable.split9selector );
	            m_btnSplit16.setBackgroundResource(R.drawable.split16downselector );
	            
				m_CmdThread.setRescale(true);
				
				initScreenRecycle();
				m_bChangeCam = false;

			}
		});
	}
	
	void setSearchButton()
	{
		m_btnSearch = (Button)findViewById(R.id.searchbtnonlive);

		m_btnSearch.setOnClickListener(new Button.OnClickListener()
  		{
  			public void onClick(View v)
    		{
				// m_nExit and both flags are set before gogo() is called, so they are already in
				// place when it runs.
				m_nExit = 1;
    			m_bDisconnectFlag = true;
    			m_bSearchConnect = true;
  				gogo();
    		}
  		});
	}
}
