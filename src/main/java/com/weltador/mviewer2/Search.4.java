package com.weltador.mviewer2;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.weltador.mviewer2.gles.MyGLSurfaceView;
import com.weltador.mviewer2.network.netcmd;

public class Search extends Activity  implements Animation.AnimationListener
{
	Button _BtnOption;
	long[] _mask = new long[36];
	
	public int max_cam =16;
	private boolean m_bAudioToggle = false;
	
	public int m_nCurrentPlay = 3;
	
	private netcmd m_Cmd = null;
	public MyGLSurfaceView m_glView;
	private boolean m_bChangeCam;
	TextView camName;
	
	public int m_nDisp = 4;
	
	public ImageView[] m_Screen= new ImageView[36];
	
	Matrix matrix;
	Matrix savedMatrix;
	
	int mode;
	
	PointF startDrag;
	PointF endDrag;
	PointF center;

	private ViewFlipper m_viewFlipper;
	
	Button m_Land_play;
	private int m_nCurCam;
	
	LinearLayout m_Layout1;
	LinearLayout m_Layout2;
	LinearLayout m_Layout3;
	LinearLayout m_Layout4;

	Button m_BtnSplit1;
	Button m_BtnSplit4;
	Button m_BtnSplit9;
	Button m_BtnSplit16;
	public TextView m_SpeedText;
	public boolean isSupportDual;
	float fDefaultScaleX;
	float fDefaultScaleY;
	private float mZoomScale;

	private Matrix savedMatrix2;

	private int m_nselectedList;

	private void MovewPreviousView(int position)
	{
		initZoom();
		
		// The zoom is reset before this guard, so it is reset even when a repeated touch is
		// ignored.
		if(isTouchDelay() == true) return;
		setTouchDelay();
		
		Log.i("MovewPreviousView()", position+"");
		if(m_Cmd != null )
		{	
			// Paging only happens when there are more cameras than tiles shown. The 16-split
			// layout pages only with 32 cameras.
			if(m_nDisp == 1 && max_cam > 1)
			{
				if(m_bAudioToggle== false)
				{
	  		    	new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(-1);
					}}.start();
	  		    }
				
				m_bChangeCam = true;	
				
				// The 1282 request is sent with the current mask before the view changes.
				m_Cmd.CMD_Set_Search_Data((short)1282,_mask, getSearchTime(),0);		
				
				new Thread() { 	public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				
				m_viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_left));
				m_viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_right));
				prevNextFlip(position);
				
			}
			else if(m_nDisp == 4 && max_cam > 4)
			{
				if(m_bAudioToggle== false)
				{
	  		    	new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(-1);
					}}.start();
	  		    }
				
				m_bChangeCam = true;
	
				m_Cmd.CMD_Set_Search_Data((short)1282,_mask, getSearchTime(),0);		
				new Thread() { 	public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				m_viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_left));
				m_viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_right));
				prevFlip4(position);
			}
			else if(m_nDisp == 9 && max_cam > 9)
			{
				if(m_bAudioToggle== false)
				{
	  		    	new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(-1);
					}}.start();
	  		    }
				
				m_bChangeCam = true;
				
				m_Cmd.CMD_Set_Search_Data((short)1282,_mask, getSearchTime(),0);		
				new Thread() { 	public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				m_viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_left));
				m_viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_right));
				prevFlip9(position);
			}
			else if(m_nDisp == 16 && max_cam == 32)
			{
				if(m_bAudioToggle== false)
				{
	  		    	new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(-1);
					}}.start();
	  		    }
				
				m_bChangeCam = true;
				
				m_Cmd.CMD_Set_Search_Data((short)1282,_mask, getSearchTime(),0);		
				new Thread() { 	public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				m_viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_left));
				m_viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_right));
				flip16(position);
			}
	
			// This runs even when no layout branch above matched.
			ChangeChOptional(false);
			m_viewFlipper.showPrevious();

			initScreenRecycle();
			m_bChangeCam = false;

		}
		else
		{
			m_bChangeCam = false;
		}
	}
	
	public boolean getChangeCam()
	{
		return m_bChangeCam;
	}
	
	/**
	 * nIndex is 1-based. A touch within 5 px of the grid's outer left or right edge does not count
	 * as a scroll point. In the 4, 9 and 16 layouts only tiles in the first or last column are
	 * checked. Any other layout returns false.
	 */
	private Boolean isScrollPoint(int nIndex,float fTouchX)
	{
		int nImgWidth = m_Screen[nIndex-1].getWidth();
		int nGLWidth = m_glView.getWidth();
		if(m_nDisp == 1)
		{
			if(fTouchX > (nGLWidth-5) || fTouchX < 5)
				return false;
		}
		else if(m_nDisp == 4)
		{
			// In the 2-column layout, even indices are the right column and odd indices are the
			// left.
			if(nIndex%2==0)
			{
				if(fTouchX > nImgWidth-5)
					return false;
			}
			else{
				if(fTouchX<5)
					return false;
			}
		}
		else if(m_nDisp == 9)
		{
			// In the 3-column layout these indices are the left column (index mod 3 == 1). The
			// next group is the right column (index mod 3 == 0).
			if(nIndex == 1 || nIndex == 4 || nIndex == 7 || nIndex == 10 || nIndex == 13
					|| nIndex == 16 || nIndex == 19 || nIndex == 22 || nIndex == 25
					|| nIndex == 28 || nIndex == 31 || nIndex == 34)
			{
				if(fTouchX<5)
					return false;
			}
			else if(nIndex == 3 || nIndex == 6 || nIndex == 9 || nIndex == 12 || nIndex == 15
					|| nIndex == 18 || nIndex == 21 || nIndex == 24 || nIndex == 27 
					|| nIndex == 30 || nIndex == 33 || nIndex == 36)
			{
				if(fTouchX > nImgWidth-5)
					return false;
			}
		}
		else if(m_nDisp == 16)
		{
			if(nIndex==1 || nIndex==5 || nIndex==9 || nIndex==13
					|| nIndex==17 || nIndex==21 || nIndex==25 || nIndex==29)
			{
				if(fTouchX<5)
					return false;
			}
			else if(nIndex%4==0)
			{
				if(fTouchX > nImgWidth-5)
					return false;
			}
		}
		else
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns true when the drawable's intrinsic width or height is exactly 2. The ImageView is
	 * checked first, and the GL view only when the ImageView is null. A missing drawable gives
	 * false.
	 */
	private Boolean isCovert(ImageView imgViewer,MyGLSurfaceView glViewer)
	{
		Drawable imgDraw = null;
		Drawable glDraw = null;
		if(imgViewer != null)
		{
			imgDraw = imgViewer.getDrawable();
			if(imgDraw == null)
			{
				return false;
			}
			
			int nimgWidth = imgDraw.getIntrinsicWidth();
			int nimgHeight = imgDraw.getIntrinsicHeight();
			
			if(nimgWidth == 2 || nimgHeight == 2)
			{
				return true;
			}
			else{
				return false;
			}
		}
		else if(glViewer != null)
		{
			glDraw = glViewer.getBackground();
			if(glDraw == null) 
			{
				return false;
			}
			int nimgWidth = glDraw.getIntrinsicWidth();
			int nimgHeight = glDraw.getIntrinsicHeight();

			if(nimgWidth == 2 || nimgHeight == 2)
			{
				return true;
			}
			else{
				return false;
			}
		}
		
		return false;
	}
	
	/**
	 * This has a side effect. When not zoomed in (scale 1 or less) it also sets mode to 3. A null
	 * view returns false and leaves mode unchanged.
	 */
	private Boolean isZoomStatus(MyGLSurfaceView glViewer,int MovePoint)
	{
		Log.d("Touch", "call isZoomStatus");
		if( glViewer == null)
			return false;
		if(mZoomScale <= 1.0f)
		{
			mode = 3;
			return false;
		}
 
		return true;
	}
	/**
	 * Gives the distance between the first two pointers. It needs at least two pointers down.
	 */
	private float spacing(MotionEvent event) {
	   float x = event.getX(0) - event.getX(1);
	   float y = event.getY(0) - event.getY(1);
	   return FloatMath.sqrt(x * x + y * y); 
	}
	      
	      /** Stores the midpoint of the first two touches in normalized GL coordinates. */
	private void midPoint(PointF point, MotionEvent event) {
		int nWidth = m_glView.getWidth();
		int nHeight = m_glView.getHeight();
		float fRealX = nWidth/2.0f;
		float fRealY = nHeight/2.0f;
		// Each term maps a pixel x to the range -1..1, with 0 at the view centre. Y is flipped so
		// that up is positive. For a width of 800 and touches at 200 and 600, the sum is -0.5 +
		// 0.5 = 0.
		float mx = (event.getX(0)-fRealX)/fRealX + (event.getX(1)-fRealX)/fRealX;
		float my = (fRealY-event.getY(0))/fRealY + (fRealY-event.getY(1))/fRealY;
	    point.set(mx/2,my/2);

	}
	
	/**
	 * Keeps the zoom matrix inside the view: scale never drops below the fit-to-view scale,
	 * panning never shows past an image edge, and an image smaller than the view is centred. The
	 * result is stored in savedMatrix2.
	 */
	private void matrixTurning(Matrix Mat,MyGLSurfaceView glView)
	{
		if(glView == null)
			return;
		Matrix m1 = Mat;
		float[] mValues = new float[9];
		m1.getValues(mValues);

		Matrix m2 = savedMatrix2;
		float[] mValues2 = new float[9];
		m2.getValues(mValues2);

		int viewWidth = glView.getWidth();
		int viewHeight = glView.getHeight();
		Drawable drawable = glView.getBackground();         
		if(drawable==null)
		{
			return;
		}
    	int nImgWidth = 0;
    	int nImgHeight = 0;

    	nImgWidth = drawable.getIntrinsicWidth();
    	nImgHeight = drawable.getIntrinsicHeight();
    	
    	// This is the scale that fits the image width to the view. For an 800 px view and a 400 px
    	// image it is 2.0. It is written into the matrix only when it differs from the cached
    	// value.
    	float fRealScaleX = (float)viewWidth/nImgWidth;
    	if(fDefaultScaleX != fRealScaleX)
    	{
    		fDefaultScaleX = fRealScaleX;
    		mValues[m1.MSCALE_X] = fDefaultScaleX;
    	}
    	float fRealScaleY = (float)viewHeight/nImgHeight;
    	if(fDefaultScaleY != fRealScaleY)
    	{
    		fDefaultScaleY = fRealScaleY;
    		mValues[m1.MSCALE_Y] = fDefaultScaleY;
    	}
    		
    	
    	int nRealWidth = (int)(mValues[m1.MSCALE_X] * nImgWidth);
		int nRealHeight = (int)(mValues[m1.MSCALE_Y] * nImgHeight);
		
		// This is the most negative translation allowed. With a view of 800 and a scaled width of
		// 1200 it is -400, so the translation is held in [-400, 0] and no empty space shows at
		// either edge.
		float fRealTransX = viewWidth - nRealWidth;
		float fRealTransY = viewHeight - nRealHeight;
	    
		if(mValues[m1.MTRANS_X] < fRealTransX)
    	{
    		mValues[m1.MTRANS_X] = fRealTransX;
    		}
		if(mValues[m1.MTRANS_Y] < fRealTransY)
    	{
    		mValues[m1.MTRANS_Y] = fRealTransY;
		    }
		// This runs after the lower bound, so when the scaled image is narrower than the view
		// (fRealTransX positive) the result is 0, and the centring below then replaces it.
		if(mValues[m1.MTRANS_X] > 0)
		{
			mValues[m1.MTRANS_X] = 0;
		}
		if(mValues[m1.MTRANS_Y] > 0)
		{
			mValues[m1.MTRANS_Y] = 0;
		}
		// A scale over 10 on either axis throws away this gesture's scale and translation and
		// restores the last accepted values from savedMatrix2.
		if(mValues[m1.MSCALE_X] > 10 || mValues[m1.MSCALE_Y] > 10)
		{
			mValues[m1.MSCALE_X] = mValues2[m1.MSCALE_X];
			mValues[m1.MSCALE_Y] = mValues2[m1.MSCALE_Y];
			mValues[m1.MTRANS_X] = mValues2[m1.MTRANS_X];
			mValues[m1.MTRANS_Y] = mValues2[m1.MTRANS_Y];			
		}
		// image larger than the view in at least one direction
		if((nImgWidth > viewWidth || nImgHeight > viewHeight)
				&& fDefaultScaleX >= 1.000000000f && fDefaultScaleY >= 1.000000000f)
		{
			if(nRealWidth < viewWidth && nRealHeight < viewHeight)
			{
				int nImgViewerSize = 0;
				if(nImgWidth < nImgHeight)
					nImgViewerSize = 1;
				else
					nImgViewerSize = 0;
				if(nImgViewerSize == 0)
				{
					mValues[m1.MSCALE_X] = fRealScaleX;
					mValues[m1.MSCALE_Y] = fRealScaleX;
				}
				if(nImgViewerSize == 1)
				{
					mValues[m1.MSCALE_X] = fRealScaleY;
					mValues[m1.MSCALE_Y] = fRealScaleY;
				}

				nRealWidth = (int)(mValues[m1.MSCALE_X] * nImgWidth);
				nRealHeight = (int)(mValues[m1.MSCALE_Y] * nImgHeight);
				if(nRealWidth > viewWidth)
				{
					mValues[m1.MSCALE_X] = fRealScaleX;
					mValues[m1.MSCALE_Y] = fRealScaleX;
				}
				if(nRealHeight> viewHeight)
				{
					mValues[m1.MSCALE_X] = fRealScaleY;
					mValues[m1.MSCALE_Y] = fRealScaleY;
				}
			}
		}
		else{
			// The scale is never allowed below the fit scale, so the image cannot be zoomed out
			// smaller than the view.
			if(mValues[m1.MSCALE_X] < fDefaultScaleX)
    		{
    			mValues[m1.MSCALE_X] = fDefaultScaleX;	
    		}
    		if(mValues[m1.MSCALE_Y] < fDefaultScaleY)
    		{
    			mValues[m1.MSCALE_Y] = fDefaultScaleY;
    		}
		}

		nRealWidth = (int)(mValues[m1.MSCALE_X] * nImgWidth);
		nRealHeight = (int)(mValues[m1.MSCALE_Y] * nImgHeight);
		// The image is centred on an axis where it is smaller than the view. For a view of 800 and
		// a scaled width of 600 the translation is 100.
		if(nRealWidth < viewWidth)
			mValues[m1.MTRANS_X] = viewWidth/2.0f - nRealWidth/2.0f;
		if(nRealHeight < viewHeight)
			mValues[m1.MTRANS_Y] = viewHeight/2.0f - nRealHeight/2.0f;
		
		Mat.setValues(mValues);
		// This must stay last. The revert above depends on savedMatrix2 holding the last accepted
		// matrix.
		savedMatrix2.set(Mat);
	}

	/**
	 * Indices 0 and 4 are the X and Y scale and indices 2 and 5 are the X and Y translation. Both
	 * saved copies are reset too, so a later revert cannot bring back an old zoom.
	 */
	private void initZoom()
	{
		Log.d("Touch", "call initZoom");
		Matrix m1 = matrix;
		float[] mValues = new float[9];
		m1.getValues(mValues);
		mValues[0] = 0;
		mValues[4] = 0;
		mValues[2] = 0;
		mValues[5] = 0;
		m1.setValues(mValues);
		savedMatrix.setValues(mValues);
		savedMatrix2.setValues(mValues);
		savedMatrix.set(matrix);
		savedMatrix2.set(matrix);

		// All 36 screens must be non-null.
		for(int i=0; i<36; i++)
		{
			m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
		}
		if(m_glView != null)
		{
			m_glView.getyRenderer().setScale(1, 1);
			m_glView.getyRenderer().setTranslate(0.0f,0.0f);
			// With the scale at 1, isZoomStatus reports that the view is not zoomed.
			mZoomScale = 1.0f;
			startDrag.y = startDrag.x = 0;
			endDrag.y = endDrag.x = 0;
			center.y = center.x = 0;
		}
	}
	/**
	 * Views that are not one of the 36 screens are ignored before any layout is cleared.
	 */
	public void setTouch(View args)
	{
		boolean bNoExist = true;
		for(int i=0 ; i<36 ; i++)
		{
			if(m_Screen[i].equals(args))
			{
				bNoExist = false;
			}
		}
		if(bNoExist == true) return;
		
		m_Layout1.removeAllViews();
		m_Layout2.removeAllViews();
		m_Layout3.removeAllViews();
		m_Layout4.removeAllViews();
		
		initZoom();
		m_Cmd.setRescale(false);

		for(int i=0; i<36; i++)
			_mask[i] = 0x00;
		// Only one camera is selected. m_nCurCam is 0-based while the label is 1-based, so screen
		// 0 shows "Cam1".
		for (int i = 0; i < 36; i++) {
			if (m_Screen[i].equals(args)) {
				_mask[i] = 1;
				camName.setText("Cam" + (i+1)); 
				m_nCurCam = i;
				break;
			}
		}
		
		if (m_glView != null) {
			m_Layout1.addView(m_glView);
			m_glView.setVisibility(View.VISIBLE);
		}
		
		m_nDisp = 1;

		// The quality option button is shown only in single view.
		if (isSupportDual)
		{
			_BtnOption.setText("Low");
			m_nselectedList = 1;
			_BtnOption.setVisibility(View.VISIBLE);
		}

		if(m_Cmd != null)
		{

			// The 1282 request is set before the 1281 request, and each one gets its own search
			// thread.
			m_Cmd.CMD_Set_Search_Data((short)1282,_mask,getSearchTime(),0);		
			new Thread() { public void run(){
				m_Cmd.Cmd_Search_Thread();
			}}.start();
			
			m_nCurrentPlay = 3;
			m_SpeedText.setText("PLAY");
			m_Cmd.CMD_Set_Search_Data((short)1281,_mask,getSearchTime(),0);		
			new Thread() { public void run(){
				m_Cmd.Cmd_Search_Thread();
			}}.start();
			
		}

		m_Layout1.setVisibility(View.VISIBLE);
		m_Layout2.setVisibility(View.GONE);
		m_Layout3.setVisibility(View.GONE);
		m_Layout4.setVisibility(View.GONE);

		m_BtnSplit1.setBackgroundResource(R.drawable.split1downselector);
		m_BtnSplit4.setBackgroundResource(R.drawable.split4selector);
		m_BtnSplit9.setBackgroundResource(R.drawable.split9selector);
		m_BtnSplit16.setBackgroundResource(R.drawable.split16selector);
		
		setEndFrameSkipOff();
	}
	
	public int getCurrentCamIndex()
	{
		return m_nCurCam;
	}
	
	/**
	 * nCurrentCam is 1-based. When it is 0 or less, the view wraps to the last camera.
	 */
	private void prevNextFlip(int nCurrentCam)
	{
		if (m_Cmd == null)
			return;

		camName.setText("Cam" + nCurrentCam);
		if( nCurrentCam > 0)
		{
			m_nCurCam = nCurrentCam - 1;
			m_Screen[nCurrentCam].setVisibility(View.GONE);

			// The 1282 request uses the old mask. The mask is cleared and set to the new camera
			// only after this call.
			m_Cmd.CMD_Set_Search_Data((short)1282,_mask,getSearchTime(),0);		
			new Thread() { public void run(){
				m_Cmd.Cmd_Search_Thread();
			}}.start();
			
			for(int i=0; i<36; i++)
				_mask[i] = 0x00;
			_mask[m_nCurCam] = 1;
			m_Cmd.CMD_Set_Search_Data((short)1281,_mask,getSearchTime(),0);		
			new Thread() { public void run(){
				m_Cmd.Cmd_Search_Thread();
			}}.start();
			
			m_nCurrentPlay = 3;
			m_SpeedText.setText("PLAY");

			changeSeekbarVisible(false);
	        m_Land_play.setBackgroundResource(R.drawable.pause);

			if(m_bAudioToggle)
			{
				m_Cmd.Cmd_Set_AudioCh(nCurrentCam);
				new Thread(){ public void run(){
					m_Cmd.Cmd_Audio_OutChannel(-2);
				}}.start();
			}
			else
			{
	  		    new Thread(){ public void run(){
					m_Cmd.Cmd_Audio_OutChannel(-1);
				}}.start();
			}
			
		}
		else
		{
			// wrap around to the last camera
			m_nCurCam = max_cam-1;
			if(max_cam == 32)
			{
				camName.setText("Cam32");
				m_nCurCam = 31;
				m_Cmd.CMD_Set_Search_Data((short)1282,_mask,getSearchTime(),0);		
				new Thread() { public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				for(int i=0; i<36; i++)
					_mask[i] = 0x00;
				_mask[m_nCurCam] = 1;
				
				for (int i = 0; i < 36; i++) {
					m_Screen[i].setVisibility(View.GONE);
				}
				
				m_Cmd.CMD_Set_Search_Data((short)1281,_mask,getSearchTime(),0);		
				new Thread() { public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				
				m_nCurrentPlay = 3;
				m_SpeedText.setText("PLAY");

				changeSeekbarVisible(false);
		        m_Land_play.setBackgroundResource(R.drawable.pause);

				if(m_bAudioToggle)
				{
					new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(32);
					}}.start();
				}
				else
				{
		  		    new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(-1);
					}}.start();
				}
			}
			else if(max_cam == 16)
			{
				camName.setText("Cam16");
				m_nCurCam = 15;
				m_Cmd.CMD_Set_Search_Data((short)1282,_mask,getSearchTime(),0);		
				new Thread() { public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				for(int i=0; i<36; i++)
					_mask[i] = 0x00;
				_mask[m_nCurCam] = 1;
				
				for (int i = 0; i < 36; i++) {
					m_Screen[i].setVisibility(View.GONE);
				}
				
				m_Cmd.CMD_Set_Search_Data((short)1281,_mask,getSearchTime(),0);		
				new Thread() { public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				
				m_nCurrentPlay = 3;
				m_SpeedText.setText("PLAY");

				changeSeekbarVisible(false);
		        m_Land_play.setBackgroundResource(R.drawable.pause);

				if(m_bAudioToggle)
				{
					new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(32);
					}}.start();
				}
				else
				{
		  		    new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(-1);
					}}.start();
				}
			}
			else if(max_cam == 8)
			{
				camName.setText("Cam8");
				m_nCurCam = 7;
				m_Cmd.CMD_Set_Search_Data((short)1282,_mask,getSearchTime(),0);		
				new Thread() { public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				for(int i=0; i<36; i++)
					_mask[i] = 0x00;
				_mask[m_nCurCam] = 1;
				
				for (int i = 0; i < 36; i++) {
					m_Screen[i].setVisibility(View.GONE);
				}
				
				m_Cmd.CMD_Set_Search_Data((short)1281,_mask,getSearchTime(),0);		
				new Thread() { public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				
				m_nCurrentPlay = 3;
				m_SpeedText.setText("PLAY");

				changeSeekbarVisible(false);
		        m_Land_play.setBackgroundResource(R.drawable.pause);

				if(m_bAudioToggle)
				{
					new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(32);
					}}.start();
				}
				else
				{
		  		    new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(-1);
					}}.start();
				}
			}
			else if(max_cam == 4)
			{
				camName.setText("Cam4");
				m_nCurCam = 3;
				m_Cmd.CMD_Set_Search_Data((short)1282,_mask,getSearchTime(),0);		
				new Thread() { public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				for(int i=0; i<36; i++)
					_mask[i] = 0x00;
				_mask[m_nCurCam] = 1;
				
				for (int i = 0; i < 36; i++) {
					m_Screen[i].setVisibility(View.GONE);
				}
				
				m_Cmd.CMD_Set_Search_Data((short)1281,_mask,getSearchTime(),0);		
				new Thread() { public void run(){
					m_Cmd.Cmd_Search_Thread();
				}}.start();
				
				m_nCurrentPlay = 3;
				m_SpeedText.setText("PLAY");
				
				changeSeekbarVisible(false);
		        m_Land_play.setBackgroundResource(R.drawable.pause);

				if(m_bAudioToggle)
				{
					new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(32);
					}}.start();
				}
				else
				{
		  		    new Thread(){ public void run(){
						m_Cmd.Cmd_Audio_OutChannel(-1);
					}}.start();
				}
			}
		}

		// This runs on both the normal path and the wrap-around path.
		ChannelChangeOption();
	}
}
