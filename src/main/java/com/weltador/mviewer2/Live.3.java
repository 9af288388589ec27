package com.weltador.mviewer2;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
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
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.Timer;

/**
 * Live view screen: shows channels in 1, 4, 9 or 16 splits. A single split draws through m_glView;
 * the other splits draw bitmaps into m_Screen tiles.
 */
public class Live extends Activity implements Animation.AnimationListener {

	Button _BtnOption;
	TextView camName;
	public String date;
	Button m_btnSplit1;
	Button m_btnSplit16;
	Button m_btnSplit4;
	Button m_btnSplit9;
	TextView time;
	public int max_cam = 32;
	View m_LandScapeBtnView = null;
	private boolean m_bNewHeader = false;
	/**
	 * The per-channel arrays hold 36 slots, indexed by zero-based channel 0..35.
	 */
	long[] _mask = new long[36];
	public ImageView[] m_Screen = new ImageView[36];
	private int m_nExit;
	private int[] _prevRes;
	private int[] _prevWidth;
	private int[] _prevHeight;
	private int selectedList;
	public int[] m_res;
	public int[] m_nWidth;
	public int[] m_nHeight;

	LinearLayout m_layout1, m_layout2, m_layout3, m_layout4;
  	private GoogleApiClient client2;
    public MyGLSurfaceView m_glView;
	
	private boolean m_bChangeCam;
	public boolean m_audioToggle = false;
	private netcmd m_CmdThread;
	/** Bit Map handle */
	public Bitmap[] _bitmap = new Bitmap[36];
	/** Screen split number */
	public int m_nDisp = 4;
	int m_nCh = 0;
	Matrix matrix;
	Matrix savedMatrix;
	int mode;
	PointF startDrag;
	PointF endDrag;
	PointF center;
	public boolean isSupportDual;

	
	private ViewFlipper m_ViewFlipper;
	public Timer m_PingTimer;

	private Matrix savedMatrix2;
	float fDefaultScaleX, fDefaultScaleY;

	private float mZoomScale = 1.0f;
	public Timer m_DelayTimer;
	public Timer m_PauseTimer;

	// ==============================================================================================
	// Touch --> ViewFlipper
	// ==============================================================================================

	private void MovewPreviousView(int ch) {
		// Swipes that come in while the touch delay is active are dropped, so one gesture flips
		// only one page.
		if (isTouchDelay())
			return;
		else
			setTouchDelay();

		// Zoom is reset before the split check, so it resets even when no flip follows.
		initZoom();

		// A flip happens only when there are more cameras than the current split shows. Otherwise
		// the method returns and leaves the flipper alone.
		if (m_nDisp == 1 && max_cam > 1) {
			// While this flag is set, StartDrawImage skips drawing into tiles that are being
			// swapped. It is cleared once showPrevious has run.
			m_bChangeCam = true;

			m_ViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_left));
			m_ViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_right));

			prevNextFlip(ch);
		} else if (m_nDisp == 4 && max_cam > 4) {
			m_bChangeCam = true;

			m_ViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_left));
			m_ViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_right));

			prevFlip4(ch);
		} else if (m_nDisp == 9 && max_cam > 9) {
			m_bChangeCam = true;

			m_ViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_left));
			m_ViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_right));

			prevFlip9(ch);
		} else if (m_nDisp == 16 && max_cam > 16) {
			m_bChangeCam = true;

			m_ViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_left));
			m_ViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_right));

			flip16(ch);
		} else {
			return;
		}

		initScreenRecycle();

		m_ViewFlipper.showPrevious();

		m_bChangeCam = false;
	}

	public boolean getChangeCam() {
		return m_bChangeCam;
	}

	// ==============================================================================================
	// Touch --> ZoomIn/ZoomOut
	// ==============================================================================================

	private Boolean isScrollPoint(int channel, float startposition) {
		// channel is one-based here, so the tile index is channel - 1.
		float img_width = m_Screen[channel - 1].getWidth();

		float container_width = m_glView.getWidth();

		// Returns false when the touch starts within 5 px of the grid's outer edge: the left edge
		// for left-column tiles and the right edge for right-column tiles. Middle columns always
		// return true, and unknown splits return false.
		if (m_nDisp == 1) {
			if (startposition > container_width - 5)
				return false;
			if (startposition < 5)
				return false;
		} else if (m_nDisp == 4) {
			if (channel % 2 == 0) {
				if (startposition > img_width - 5)
					return false;
			} else {
				if (startposition < 5)
					return false;
			}
		} else if (m_nDisp == 9) {
			if (channel == 1 || channel == 4 || channel == 7 || channel == 10 || channel == 13 || channel == 16
					|| channel == 19 || channel == 22 || channel == 25 || channel == 28 || channel == 31 || channel == 34) {
				if (startposition < 5)
					return false;
			} else if (channel == 3 || channel == 6 || channel == 9 || channel == 12 || channel == 15 || channel == 18
					|| channel == 21 || channel == 24 || channel == 27 || channel == 30 || channel == 33 || channel == 36) {
				if (startposition > img_width - 5)
					return false;
			}
		} else if (m_nDisp == 16) {
			if (channel == 1 || channel == 5 || channel == 9 || channel == 13 || channel == 17 || channel == 21
					|| channel == 25 || channel == 29) {
				if (startposition < 5)
					return false;
			} else if (channel % 4 == 0) {
				if (startposition > img_width - 5)
					return false;
			}
		} else {
			return false;
		}
		return true;
	}

	private Boolean isZoomStatus(MyGLSurfaceView iv) {
		Log.d("Touch", "call isZoomStatus");
		if (iv == null)
			return false;

		// As a side effect, mode is set to 3 whenever the view is not zoomed in.
		if (mZoomScale <= 1.0f) {
			mode = 3;
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The event must carry at least two pointers, because index 1 is read.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Converts the two-finger midpoint to GL coordinates in -1..1, with y pointing up. Example:
	 * width 800, fingers at x=400 and x=800 give (0 + 1) / 2 = 0.5.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x, y;
		float fwidth, fheight;

		fwidth = (float) (m_glView.getWidth() / 2.0f);
		fheight = (float) (m_glView.getHeight() / 2.0f);

		x = (((event.getX(0) - fwidth) / fwidth) + ((event.getX(1) - fwidth) / fwidth)) / 2;
		y = (((fheight - event.getY(0)) / fheight) + ((fheight - event.getY(1)) / fheight)) / 2;
		point.set(x, y);
	}

	/**
	 * Clamps the zoom matrix. Translation stays within [container - scaled, 0], and scale never
	 * goes below the fit-to-container scale. Content smaller than the container is centred, and a
	 * scale above 10 reverts to the last accepted state held in savedMatrix2.
	 */
	private void matrixTurning(Matrix matrix, MyGLSurfaceView i) {
		if (i == null)
			return;

		// 行列から値を取得する
		float values[] = new float[9];
		matrix.getValues(values);

		float bfvalues[] = new float[9];
		savedMatrix2.getValues(bfvalues);

		// 画像表示エリアを取得する
		int container_width = i.getWidth();
		int container_height = i.getHeight();

		Drawable d = i.getBackground();
		if (d == null)
			return;

		int img_width = d.getIntrinsicWidth();
		int img_height = d.getIntrinsicHeight();

		// The fit scale is recomputed before the scaled size is used. Example: container 1080,
		// image 540 give a scale of 2.0.
		if (fDefaultScaleX != container_width / (float) img_width) {
			fDefaultScaleX = container_width / (float) img_width;
			values[Matrix.MSCALE_X] = (float) fDefaultScaleX;
		}
		if (fDefaultScaleY != container_height / (float) img_height) {
			fDefaultScaleY = container_height / (float) img_height;
			values[Matrix.MSCALE_Y] = (float) fDefaultScaleY;
		}

		// サイズを取得する
		int scaled_width = (int) (img_width * values[Matrix.MSCALE_X]);
		int scaled_height = (int) (img_height * values[Matrix.MSCALE_Y]);

		float tmp_w = values[Matrix.MTRANS_X], tmp_Range_w = container_width - scaled_width;

		if (tmp_w < tmp_Range_w) {
			values[Matrix.MTRANS_X] = (float) (container_width - scaled_width);
		}

		float tmp_h = values[Matrix.MTRANS_Y], tmp_Range_h = container_height - scaled_height;

		if (tmp_h < tmp_Range_h) {
			values[Matrix.MTRANS_Y] = (float) (container_height - scaled_height);
		}

		if (values[Matrix.MTRANS_X] > 0) {
			values[Matrix.MTRANS_X] = 0;
		}
		if (values[Matrix.MTRANS_Y] > 0) {
			values[Matrix.MTRANS_Y] = 0;
		}
		// If either scale goes past 10, scale and translation both revert to the values saved by
		// the previous call.
		if (values[Matrix.MSCALE_X] > 10 || values[Matrix.MSCALE_Y] > 10) {
			values[Matrix.MSCALE_X] = bfvalues[Matrix.MSCALE_X];
			values[Matrix.MSCALE_Y] = bfvalues[Matrix.MSCALE_Y];
			values[Matrix.MTRANS_X] = bfvalues[Matrix.MTRANS_X];
			values[Matrix.MTRANS_Y] = bfvalues[Matrix.MTRANS_Y];
		}

		if (!(img_width <= container_width && img_height <= container_height) && fDefaultScaleX >= 1 && fDefaultScaleY >= 1) {
			if (scaled_width < container_width && scaled_height < container_height) {

				int Vertical = img_width < img_height ? 1 : 0;
				float scale = 1;

				if (Vertical == 0) {
					scale = container_width / (float) img_width;
					values[Matrix.MSCALE_X] = scale;
					values[Matrix.MSCALE_Y] = scale;
				}

				if (Vertical == 1) {
					scale = container_height / (float) img_height;
					values[Matrix.MSCALE_X] = scale;
					values[Matrix.MSCALE_Y] = scale;
				}

				int new_size_width = (int) (img_width * values[Matrix.MSCALE_X]);
				int new_size_height = (int) (img_height * values[Matrix.MSCALE_Y]);

				if (new_size_width > container_width) {
					scale = container_width / (float) img_width;
					values[Matrix.MSCALE_X] = scale;
					values[Matrix.MSCALE_Y] = scale;
				}
				if (new_size_height > container_height) {
					scale = container_height / (float) img_height;
					values[Matrix.MSCALE_X] = scale;
					values[Matrix.MSCALE_Y] = scale;
				}
			}
		} else {
			// Keeps zoom-out from shrinking the image below its fit size.
			if (values[Matrix.MSCALE_X] < fDefaultScaleX) {
				values[Matrix.MSCALE_X] = (float) fDefaultScaleX;
			}
			if (values[Matrix.MSCALE_Y] < fDefaultScaleY) {
				values[Matrix.MSCALE_Y] = (float) fDefaultScaleY;
			}
		}

		int new_size_width = (int) (img_width * values[Matrix.MSCALE_X]);
		int new_size_height = (int) (img_height * values[Matrix.MSCALE_Y]);

		// Centres the content on any axis where it is narrower than the container. Example:
		// container 1000, content 600 give a translation of 200.
		if (new_size_width < container_width) {
			values[Matrix.MTRANS_X] = (float) ((container_width / 2.0f) - (new_size_width / 2.0f));
		}
		if (new_size_height < container_height) {
			values[Matrix.MTRANS_Y] = (float) ((container_height / 2.0f) - (new_size_height / 2.0f));
		}

		matrix.setValues(values);

		// Saves the accepted state, which the next call reverts to when the scale limit is
		// exceeded.
		savedMatrix2.set(matrix);
	}

	/**
	 * Sets the matrices' scale and translation to 0 and sets the GL renderer to scale 1 with no
	 * offset. All 36 m_Screen entries must be non-null. startDrag, endDrag and center must be
	 * non-null whenever m_glView is set.
	 */
	private void initZoom() {
		Log.d("Touch", "call initZoom");

		float values[] = new float[9];
		matrix.getValues(values);

		values[Matrix.MSCALE_X] = 0;
		values[Matrix.MSCALE_Y] = 0;
		values[Matrix.MTRANS_X] = 0;
		values[Matrix.MTRANS_Y] = 0;

		matrix.setValues(values);
		savedMatrix.setValues(values);
		savedMatrix2.setValues(values);

		savedMatrix.set(matrix);
		savedMatrix2.set(matrix);

		for (int i=0;i<36; i++) {
			m_Screen[i].setScaleType(ImageView.ScaleType.FIT_XY);
		}

		if (m_glView != null) {
			m_glView.getyRenderer().setScale(1.0f, 1.0f);
			m_glView.getyRenderer().setTranslate(0.0f, 0.0f);
			mZoomScale = 1.0f;
			startDrag.x = startDrag.y = endDrag.x = endDrag.y = center.x = center.y = 0.0f;
		}
	}

	/**
	 * Switches to a single-split view of the tapped tile. Views that are not in m_Screen are
	 * ignored.
	 */
	public void setTouch(View v) {
		if (m_CmdThread == null)
			return;
		
		boolean flag = true;
		for (int i=0;i<36; i++) {
			if (m_Screen[i].equals(v)) {
				flag = false;
				break;
			}
		}

		if (flag)
			return;
		
		// The layouts are emptied first because m_glView is added to m_layout1 below. An Android
		// view can have only one parent, and adding it while it is still attached elsewhere
		// throws.
		m_layout1.removeAllViews();
		m_layout2.removeAllViews();
		m_layout3.removeAllViews();
		m_layout4.removeAllViews();

		initZoom();
		m_CmdThread.setRescale(false);
		
		for (int i=0;i<36; i++) {
			if (m_Screen[i].equals(v)) {
				m_nCh = i;
				break;
			}
		}
		// The label is one-based, while m_nCh is zero-based.
		camName.setText("Cam" + (m_nCh + 1));

		if (m_CmdThread != null) {
			m_nDisp = 1;
			_BtnOption.setText("Low");
			
			// Only the selected channel's mask entry is 1, so only that channel is requested.
			selectedList = 1;
			for (int i = 0; i < 36; i++) {
				_mask[i] = 0;
			}
			_mask[m_nCh] = 1;

			ChangeChOptional(_mask);

			if (m_glView != null) {
				m_layout1.addView(m_glView);
				m_glView.setVisibility(View.VISIBLE);
			}

			m_layout1.setVisibility(View.VISIBLE);
			m_layout2.setVisibility(View.GONE);
			m_layout3.setVisibility(View.GONE);
			m_layout4.setVisibility(View.GONE);
			m_btnSplit1.setBackgroundResource(R.drawable.split1downselector);
			m_btnSplit4.setBackgroundResource(R.drawable.split4selector);
			m_btnSplit9.setBackgroundResource(R.drawable.split9selector);
			m_btnSplit16.setBackgroundResource(R.drawable.split16selector);
			if (m_LandScapeBtnView != null)
				m_LandScapeBtnView.setVisibility(View.GONE);
					
			// Frame skipping follows the selected channel's width.
			setResNew(m_nWidth[m_nCh], m_nHeight[m_nCh]);
		}
	}
	
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
            .setName("Live Page")
            .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
            .build();
        return new Action.Builder(Action.TYPE_VIEW)
            .setObject(object)
            .setActionStatus(Action.STATUS_TYPE_COMPLETED)
            .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client must be connected before the app-indexing start call is made.
        client2.connect();
        AppIndex.AppIndexApi.start(client2, getIndexApiAction());
    }
    
    /**
     * Turns a resolution code into a frame-skip setting. Codes that are not listed, such as 7,
     * leave the current setting unchanged.
     */
    private void setRes(int val) {
	    switch (val) {
	    	case 1:
	    		setFrameSkip(false); break;
	    	case 2:
	    		setFrameSkip(false); break;
	    	case 3:
	    		setFrameSkip(false); break;
	    	case 4:
	    		setFrameSkip(false); break;
	    	case 5:
	    		setFrameSkip(false); break;
	    	case 6:
			    setFrameSkip(false); break;
	    	case 8:
	    		setFrameSkip(true); break;
	    	case 9:
	    		setFrameSkip(true); break;
	    	case 10:
	    		setFrameSkip(false); break;
	    	case 11:
	    		setFrameSkip(false); break;
	    	case 12:
	    		setFrameSkip(false); break;
	    	case 13:
	    		setFrameSkip(false); break;
	    	case 14:
	    		setFrameSkip(false); break;
	    	case 15:
	    		setFrameSkip(false); break;
	    	case 16:
	    		setFrameSkip(false); break;
	    	case 17:
			    setFrameSkip(false); break;
	    	case 18:
	    		setFrameSkip(false); break;
	    	case 19:
	    		setFrameSkip(false); break;
	    	case 20:
	    		setFrameSkip(false); break;
	    	case 21:
	    		setFrameSkip(false); break;
	    	case 22:
	    		setFrameSkip(false); break;
	    	case 23:
	    		setFrameSkip(false); break;
	    	case 24:
	    		setFrameSkip(true); break;
	    	case 25:
	    		setFrameSkip(true); break;
	    	case 26:
	    		setFrameSkip(true); break;
	    	case 27:
	    		setFrameSkip(true); break;
	    	case 28:
			    setFrameSkip(true); break;
	    	case 29:
	    		setFrameSkip(false); break;
	    	case 30:
	    		setFrameSkip(false); break;
	    	case 31:
	    		setFrameSkip(false); break;
	    	case 32:
	    		setFrameSkip(false); break;
	    	case 33:
	    		setFrameSkip(false); break;
	    	case 34:
	    		setFrameSkip(false); break;
	    	case 35:
			    setFrameSkip(false); break;
	    	case 36:
	    		setFrameSkip(false); break;
	    	case 37:
	    		setFrameSkip(false); break;
	    	case 38:
	    		setFrameSkip(false); break;
	    	case 39:
	    		setFrameSkip(false); break;
	    	case 40:
	    		setFrameSkip(false); break;
	    	case 41:
			    setFrameSkip(false); break;
	    	case 42:
	    		setFrameSkip(false); break;
	    	case 43:
	    		setFrameSkip(false); break;
	    	case 44:
	    		setFrameSkip(false); break;
	    	case 45:
	    		setFrameSkip(false); break;
	    	case 46:
	    		setFrameSkip(false); break;
	    	case 47:
			    setFrameSkip(false); break;
	    	case 48:
	    		setFrameSkip(false); break;
	    	case 49:
	    		setFrameSkip(false); break;
	    	case 50:
	    		setFrameSkip(true); break;
	    	case 51:
	    		setFrameSkip(false); break;
	    	case 52:
	    		setFrameSkip(false); break;
	    	case 53:
	    		setFrameSkip(true); break;
	    	case 54:
	    		setFrameSkip(false); break;
	    	case 55:
	    		setFrameSkip(false); break;
	    	case 56:
	    		setFrameSkip(false); break;
	    	case 57:
			    setFrameSkip(false); break;
	    	case 58:
	    		setFrameSkip(false); break;
	    	case 59:
	    		setFrameSkip(false); break;
	    	case 60:
	    		setFrameSkip(false); break;
	    	case 61:
	    		setFrameSkip(false); break;
	    	case 62:
	    		setFrameSkip(false); break;
	    	case 63:
	    		setFrameSkip(true); break;
	    	case 64:
	    		setFrameSkip(true); break;
	    	case 65:
	    		setFrameSkip(true); break;
	    	case 66:
	    		setFrameSkip(true); break;
	    	case 67:
			    setFrameSkip(true); break;
	    	case 68:
	    		setFrameSkip(true); break;
	    	case 69:
	    		setFrameSkip(true); break;
	    	case 70:
	    		setFrameSkip(true); break;
	    	case 71:
	    		setFrameSkip(true); break;
	    	case 72:
	    		setFrameSkip(true); break;
	    	case 73:
	    		setFrameSkip(true); break;
	    	case 74:
			    setFrameSkip(true); break;
	    	case 75:
	    		setFrameSkip(true); break;
	    	case 76:
	    		setFrameSkip(true); break;
	    	case 77:
	    		setFrameSkip(true); break;
	    	case 78:
	    		setFrameSkip(true); break;
	    	case 79:
	    		setFrameSkip(true); break;
	    	case 80:
	    		setFrameSkip(true); break;
	    	case 81:
	    		setFrameSkip(true); break;
	    	case 82:
	    		setFrameSkip(true); break;
		    case 83:
				setFrameSkip(true);	break;
	    }
    }

    /**
     * In a single split, frames are skipped only above a width of 2000: 1920 gives no skip and
     * 2560 skips. Multi-splits always skip.
     */
    private void setResNew(int width, int height) {
    	if(m_nDisp == 1) {
        	if(width > 2000) {
        		setFrameSkip(true);
        	} else {
        		setFrameSkip(false);
        	}
    	} else {
    		setFrameSkip(true);
    	}
    }
    
    // ==============================================================================================
    // Drawing
    // ==============================================================================================
    
    public void setYUVData(int ch, byte[] y, byte[] u, byte[] v) {
    	m_glView.setYUVData(y, u, v, m_nWidth[ch], m_nHeight[ch]);
    }
    
    /**
     * Runs under the activity's monitor. When the stream reports a new header, width and height
     * drive the settings; otherwise the resolution code does. The previous values are updated only
     * in a single split, so a later return to a single split still shows the option button.
     */
    public void StartDrawImage(int ch) {
		if(m_CmdThread == null)
			return;
    	if(m_CmdThread.getmNetstream() == null)
    		return;
    	
		synchronized(this) {
			m_bNewHeader = m_CmdThread.getmNetstream().GetNewHeaderFlag();
			
			if(m_bNewHeader)	{
				if(_prevWidth[ch] != m_nWidth[ch]||_prevHeight[ch] != m_nHeight[ch]) {
					
					if(m_nDisp == 1)	{
						if(isSupportDual){
							_BtnOption.setVisibility(View.VISIBLE);
						}
						_prevWidth[ch] = m_nWidth[ch];
						_prevHeight[ch] = m_nHeight[ch];
					} else {
						_BtnOption.setVisibility(View.GONE);
					}
				}
				// change settings based on width/height
				setResNew(m_nWidth[ch], m_nHeight[ch]);
				
			} else {
				if(_prevRes[ch] != m_res[ch]) {
					if(m_nDisp == 1) {
						if(isSupportDual){
							_BtnOption.setVisibility(View.VISIBLE);
						}
						_prevRes[ch] = m_res[ch];
					} else {
						_BtnOption.setVisibility(View.GONE);
					}
				}
				setRes(m_res[ch]);
			}
			
			// The option button only ever stays visible when dual streams are supported.
			if(!isSupportDual){
				_BtnOption.setVisibility(View.GONE);
			}
			
			if(m_nDisp == 1) {
				if(m_glView != null && !m_bChangeCam)	{
					m_glView.requestRender();
					// A single split draws through GL, so the tile's bitmap is cleared.
					m_Screen[ch].setImageBitmap(null);
				}
			} else {
				if(_bitmap[ch] != null && !m_bChangeCam)	{
					m_Screen[ch].setImageBitmap(_bitmap[ch]);
					// Each bitmap is shown once. Clearing the slot means a tile is redrawn only
					// when a new frame arrives.
					_bitmap[ch] = null;
				}
			}
			
			// This compares references, not text, so any new date String triggers setText.
			if(time.getText() != date)
				time.setText(date);
		}
    }

    // ==============================================================================================
	// Disconnect + Service Close
	// ==============================================================================================
	
    private boolean m_bNowDisconnectiong;

	public void DisconnectAll() {
		// The flag makes a second call a no-op while a disconnect is in progress.
		if (m_CmdThread != null && m_CmdThread.isRunable()) {
			if (m_bNowDisconnectiong)
				return;
			m_bNowDisconnectiong = true;
			
			m_audioToggle = false;

			try {
				 (new Thread(){
	                    @Override
	                    public void run() {
	                            if(m_CmdThread!=null)
	                                    m_CmdThread.Cmd_Audio_OutChannel(-1);
	                    }
				 }).start();
			} catch(Exception e) {
				Log.d("MVIEWER", "Cmd_Audio_OutChannel exception !!!");
			}
			
			// The ping and delay timers must be non-null here. Only the pause timer is
			// null-checked.
			m_PingTimer.cancel();
			m_PingTimer = null;
			m_DelayTimer.cancel();
			m_DelayTimer = null;

			m_CmdThread.Runable(false);
			m_CmdThread.interrupt();

			m_nExit = 1;

			try {
				// Waits at most 2 s for the command thread. The reference is dropped even if the
				// thread is still alive.
				m_CmdThread.join(2000);
			} catch (InterruptedException e) {
			}

			m_CmdThread = null;
			
			if(m_PauseTimer != null) {
				m_PauseTimer.cancel();
				m_PauseTimer = null;
			}
		}
	}


	/**
	 * Finishes the activity, then ends the app's package.
	 */
	public void ServiceClose() {
	 
    	finish();
    	
		// Build.VERSION.SDK is a string, so it is parsed. Before API 8 the package is restarted at
		// once.
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			((ActivityManager)getSystemService(ACTIVITY_SERVICE)).restartPackage(getPackageName());
		} else {
			// The loop never exits. It polls until this process's importance reaches 400
			// (background) or lower priority, then calls restartPackage. It yields only after
			// finding its own process.
			new Thread(new Runnable() {
				@Override
				public void run() {
					ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
					String myProcess = getApplicationInfo().processName;
					while(true) {
			            for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()){
			                if (processInfo.processName.equals(myProcess)){
			                    if(processInfo.importance >= 400) {
			                    	am.restartPackage(getPackageName());
			                    }
			                    Thread.yield();
			                    break;
			                }
			            }
					}
				}
			},"Process Killer").start();
		}
	}
	
}
