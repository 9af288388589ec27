package com.weltador.mviewer2;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import com.weltador.mviewer2.network.netcmd;

/**
 * Channel paging for search playback. _mask and m_Screen are both indexed by zero-based channel,
 * so the label CamN refers to channel N-1.
 */
public class Search extends Activity implements Animation.AnimationListener {

	TextView camName;
	/**
	 * Holds one entry per channel, 36 in all. A 1 puts the channel in the search request and a 0
	 * leaves it out. Every page change zeroes all entries before setting the new group.
	 */
	long[] _mask = new long[36];
	public int max_cam = 16;
	public int m_nCurrentPlay = 3;
	private netcmd m_Cmd = null;
	/**
	 * Every page change walks all 36 entries, so each one must be assigned before flip4 or
	 * prevFlip9 runs.
	 */
	public ImageView[] m_Screen = new ImageView[36];
	
	// Shows the group of four channels selected by index / 4.
	private void flip4(int index){
		// With no command object this returns before the mask, the views or ChannelChangeOption
		// are touched.
		if(m_Cmd == null) return;
		// index is read as a channel inside the current group, and each branch shows the following
		// group. For example, index 6 gives page 1, which shows channels 8–11 (Cam9~12), or wraps
		// to 0–3 when max_cam is 8. Pages above 7 match no branch.
		int page = index / 4;
		
		if(page ==0 ){
			// A four-camera unit has only one group, so nothing changes.
			if(max_cam == 4) return; 
			camName.setText("Cam5~8");
			// This 1282 request still carries the previous group's mask. The clearing loop comes
			// after it, so moving that loop above would send an empty mask.
			m_Cmd.CMD_Set_Search_Data((short)1282,  _mask ,(long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();	
			for(int i=0;i<36;i++) _mask[i]=0;
			_mask[4]=1;_mask[5]=1;_mask[6]=1;_mask[7]=1;
			m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_nCurrentPlay = 3;
			for(int i=0;i<36;i++) {
				if(i==4||i==5||i==6||i==7)	{
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					m_Screen[i].setVisibility(View.GONE);
				}
			}
		}else if(page ==1 ){
			// An eight-camera unit has two groups, so the second one wraps back to channels 0–3.
			if(max_cam == 8){
				camName.setText("Cam1~4");	
				m_Cmd.CMD_Set_Search_Data((short)1282,  _mask ,(long)getSearchTime(), 0);
				new Thread() {
					public void run() {
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();	
				for(int i=0;i<36;i++) _mask[i]=0;
				for(int i=0;i<4;i++) _mask[i]=1;
				m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
				new Thread() {
					public void run() {
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
				m_nCurrentPlay = 3;
				for(int i=0;i<36;i++) {
					if(i==0||i==1||i==2||i==3)	{
						m_Screen[i].setVisibility(View.VISIBLE);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
					}else{
						m_Screen[i].setVisibility(View.GONE);
					}
				}
			}else {
				camName.setText("Cam9~12");	
				m_Cmd.CMD_Set_Search_Data((short)1282,  _mask,(long)getSearchTime(), 0);
				new Thread() {
					public void run() {
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();	
				for(int i=0;i<36;i++) _mask[i]=0;
				for(int i=8;i<12;i++) _mask[i]=1;
				m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
				new Thread() {
					public void run() {
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
				m_nCurrentPlay = 3;
				for(int i=0;i<36;i++) {
					if(i==8||i==9||i==10||i==11)	{
						m_Screen[i].setVisibility(View.VISIBLE);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
					}else{
						m_Screen[i].setVisibility(View.GONE);
					}
				}
			}
		}else if(page ==2 ){
			camName.setText("Cam13~16");	
			m_Cmd.CMD_Set_Search_Data((short)1282,  _mask ,(long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();	
			for(int i=0;i<36;i++) _mask[i]=0;
			for(int i=12;i<16;i++) _mask[i]=1;
			m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_nCurrentPlay = 3;
			for(int i=0;i<36;i++) {
				if(i==12||i==13||i==14||i==15)	{
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					m_Screen[i].setVisibility(View.GONE);
				}
			}
		}else if(page ==3 ){
			// On a sixteen-camera unit the group after Cam13~16 wraps back to channels 0–3.
			if(max_cam == 16) {
				camName.setText("Cam1~4");	
				m_Cmd.CMD_Set_Search_Data((short)1282,  _mask,(long)getSearchTime(), 0);
				new Thread() {
					public void run() {
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();	
				for(int i=0;i<36;i++) _mask[i]=0;
				for(int i=0;i<4;i++) _mask[i]=1;
				m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
				new Thread() {
					public void run() {
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
				m_nCurrentPlay = 3;
				
				for(int i=0;i<36;i++) {
					if(i==0||i==1||i==2||i==3)	{
						m_Screen[i].setVisibility(View.VISIBLE);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
					}else{
						m_Screen[i].setVisibility(View.GONE);
					}
				}
			}else {
				camName.setText("Cam17~20");	
				m_Cmd.CMD_Set_Search_Data((short)1282,  _mask,(long)getSearchTime(), 0);
				new Thread() {
					public void run() {
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();	
				for(int i=0;i<36;i++) _mask[i]=0;
				for(int i=16;i<20;i++) _mask[i]=1;
				m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
				new Thread() {
					public void run() {
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
				m_nCurrentPlay = 3;
				
				for(int i=0;i<36;i++) {
					if(i==16||i==17||i==18||i==19)	{
						m_Screen[i].setVisibility(View.VISIBLE);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
					}else{
						m_Screen[i].setVisibility(View.GONE);
					}
				}
			}
		}else if(page ==4 ){
			camName.setText("Cam21~24");	
			m_Cmd.CMD_Set_Search_Data((short)1282,  _mask ,(long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();	
			for(int i=0;i<36;i++) _mask[i]=0;
			for(int i=20;i<24;i++) _mask[i]=1;
			m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_nCurrentPlay = 3;
			for(int i=0;i<36;i++) {
				if(i==20||i==21||i==22||i==23)	{
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					m_Screen[i].setVisibility(View.GONE);
				}
			}
		}else if(page ==5 ){
			camName.setText("Cam25~28");	
			m_Cmd.CMD_Set_Search_Data((short)1282,  _mask ,(long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();	
			for(int i=0;i<36;i++) _mask[i]=0;
			for(int i=24;i<28;i++) _mask[i]=1;
			m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_nCurrentPlay = 3;
			for(int i=0;i<36;i++) {
				if(i==24||i==25||i==26||i==27)	{
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					m_Screen[i].setVisibility(View.GONE);
				}
			}
		}else if(page ==6 ){
			camName.setText("Cam29~32");	
			m_Cmd.CMD_Set_Search_Data((short)1282,  _mask ,(long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();	
			for(int i=0;i<36;i++) _mask[i]=0;
			for(int i=28;i<32;i++) _mask[i]=1;
			m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_nCurrentPlay = 3;
			for(int i=0;i<36;i++) {
				if(i==28||i==29||i==30||i==31)	{
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					m_Screen[i].setVisibility(View.GONE);
				}
			}
		}else if(page ==7 ){
			// After Cam29~32 the pages wrap back to the first group.
			camName.setText("Cam1~4");	
			m_Cmd.CMD_Set_Search_Data((short)1282,  _mask ,(long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();	
			for(int i=0;i<36;i++) _mask[i]=0;
			for(int i=0;i<4;i++) _mask[i]=1;
			m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_nCurrentPlay = 3;
			for(int i=0;i<36;i++) {
				if(i==0||i==1||i==2||i==3)	{
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					m_Screen[i].setVisibility(View.GONE);
				}
			}
		}
		// Runs after every branch, including a page that matched none.
		ChannelChangeOption();
	}
	
	
	// Shows the previous group of nine channels, selected by index / 9.
	private void prevFlip9(int index){
		// For example, index 12 gives page 1 and shows channels 0–8 (Cam1~9). Index 27 to 35 gives
		// page 3 and shows channels 18–26. Index 36 or above matches no branch, and only
		// ChannelChangeOption runs.
		int page = index / 9;
		
		// From the first group the previous page wraps to the last one, which depends on max_cam.
		// For any count other than 32 or 16, only ChannelChangeOption runs.
		if(page ==0 ){
			if(max_cam == 32){
				camName.setText("Cam28~32");
				for(int i=0;i<36;i++) _mask[i]=0;
				// The last group holds only the five channels 27–31, labelled Cam28~32.
				_mask[27]=1;_mask[28]=1;_mask[29]=1;_mask[30]=1;_mask[31]=1;
				// Unlike flip4, only the 1281 request is sent here, with no request carrying the
				// previous group first.
				m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
				new Thread() {
					public void run() {
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
				m_nCurrentPlay = 3;
				for(int i=0;i<36;i++) {
					if(i>=27 && i<=35)	{
						m_Screen[i].setVisibility(View.VISIBLE);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
					}else{
						m_Screen[i].setVisibility(View.GONE);
					}
				}
			}else if(max_cam == 16){
				camName.setText("Cam10~16");
				for(int i=0;i<36;i++) _mask[i]=0;
				_mask[9]=1;_mask[10]=1;_mask[11]=1;_mask[12]=1;_mask[13]=1;_mask[14]=1;_mask[15]=1;
				m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
				new Thread() {
					public void run() {
						m_Cmd.Cmd_Search_Thread();
					}
				}.start();
				m_nCurrentPlay = 3;
				for(int i=0;i<36;i++) {
					if(i>=9 && i<=17)	{
						m_Screen[i].setVisibility(View.VISIBLE);
						m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
					}else{
						m_Screen[i].setVisibility(View.GONE);
					}
				}
			}
		}else if(page ==1 ){
			camName.setText("Cam1~9");	
			for(int i=0;i<36;i++) _mask[i]=0;
			_mask[0]=1;_mask[1]=1;_mask[2]=1;_mask[3]=1;_mask[4]=1;_mask[5]=1;_mask[6]=1;_mask[7]=1;_mask[8]=1;
			m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_nCurrentPlay = 3;
			for(int i=0;i<36;i++) {
				if(i>=0 && i<=8)	{
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					m_Screen[i].setVisibility(View.GONE);
				}
			}
		}else if(page ==2 ){
			camName.setText("Cam10~18");	
			for(int i=0;i<36;i++) _mask[i]=0;
			_mask[9]=1;_mask[10]=1;_mask[11]=1;_mask[12]=1;_mask[13]=1;_mask[14]=1;_mask[15]=1;_mask[16]=1;_mask[17]=1;
			m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_nCurrentPlay = 3;
			for(int i=0;i<36;i++) {
				if(i>=9 && i<=17)	{
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					m_Screen[i].setVisibility(View.GONE);
				}
			}
		}else if(page ==3 ){
			camName.setText("Cam19~27");	
			for(int i=0;i<36;i++) _mask[i]=0;
			_mask[18]=1;_mask[19]=1;_mask[20]=1;_mask[21]=1;_mask[22]=1;_mask[23]=1;_mask[24]=1;_mask[25]=1;_mask[26]=1;
			m_Cmd.CMD_Set_Search_Data((short)1281,  _mask , (long)getSearchTime(), 0);
			new Thread() {
				public void run() {
					m_Cmd.Cmd_Search_Thread();
				}
			}.start();
			m_nCurrentPlay = 3;
			for(int i=0;i<36;i++) {
				if(i>=18 && i<=26)	{
					m_Screen[i].setVisibility(View.VISIBLE);
					m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
				}else{
					m_Screen[i].setVisibility(View.GONE);
				}
			}
		}
		ChannelChangeOption();
	}
}
