package com.weltador.mviewer2;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.weltador.mviewer2.gles.MyGLSurfaceView;
import com.weltador.mviewer2.network.netcmd;
import com.weltador.mviewer2.vo.ConnectInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

// Live view activity: camera-group layout switching, screen capture,
// thumbnail helpers and the configuration-change handler.
public class Live extends Activity implements Animation.AnimationListener
{
		public MyGLSurfaceView m_glView;
	private netcmd m_CmdThread;
		public Handler m_handler;
		public int max_cam = 32;

		Button _BtnOption;
		TextView camName;
		public  String date;

		LinearLayout m_DisplayLayout;

		View m_LandScapeBtnView = null;
		private boolean m_bOrienFlag = false;
		private boolean m_bLand = false;
		LinearLayout m_timeLayout;
		ConnectInfo m_ClickedConnectInfo;
		long[] _mask= new long[36];
		boolean m_bCaptured = false;
		public int				m_nDisp = 4; 

		public ImageView[] m_Screen = new ImageView[36];
	
		/**
		 * Pages the four-channel view to the group after the one containing vIndex and wraps to
		 * Cam1~4 once no higher group fits max_cam. Mask slots and m_Screen slots are zero-based,
		 * so label Cam5 is index 4. Nothing happens without a command thread.
		 */
		private void flip4( int vIndex )
		{
			if( m_CmdThread == null )
				return;

			// Turns a channel index into a page number, e.g. 13 / 4 = 3. Page 3 then shows
			// Cam17~20 when max_cam exceeds 16, or wraps to Cam1~4 when it does not.
			vIndex = (int) (vIndex / 4);
			Log.e( "debug", "vIndex : " + vIndex );
			Log.e( "debug", "max_cam : " + max_cam );

			// On page 0 with max_cam 4 or less there is no second group, so the view stays as it
			// is.
			if( vIndex == 0 ) {
				if( max_cam <= 4 )
				{
					return;	
				}

				camName.setText( "Cam5~8" );

				// Every slot is cleared first so that only the new group's channels stay set to 1
				// in the mask.
				for( int j = 0; j < 36; j++ )
				{
					_mask[j] = 0;
				}

				_mask[4] = 1;
				_mask[5] = 1;
				_mask[6] = 1;
				_mask[7] = 1;

				ChangeChOptional( _mask );

				for( int j =0; j < 16; j++ )
				{
					if( j == 4 || j == 5 || j == 6 || j == 7 )
					{
						m_Screen[j].setVisibility( View.VISIBLE );
						m_Screen[j].setScaleType( ScaleType.FIT_XY );
					}else{
						// Only views that are currently visible are hidden; views already GONE are
						// left untouched.
						if( m_Screen[j].getVisibility() == View.VISIBLE )
							m_Screen[j].setVisibility( View.GONE );
					}
				}
			} else if( vIndex == 1 ) {

				// With nine or fewer cameras, page 1 (Cam5~8) is the last page, so the view wraps
				// to the first group.
				if( max_cam <= 9 )
				{
					camName.setText( "Cam1~4" );

					for( int j = 0; j < 36; j++ )
					{
						_mask[j] = 0;
					}

					_mask[0] = 1;
					_mask[1] = 1;
					_mask[2] = 1;
					_mask[3] = 1;

					ChangeChOptional( _mask );

					for( int j =0; j < 36; j++ )
					{
						if( j == 0 || j == 1 || j == 2 || j == 3 )
						{
							m_Screen[j].setVisibility( View.VISIBLE );	
							m_Screen[j].setScaleType( ScaleType.FIT_XY );
						}else{
							if( m_Screen[j].getVisibility() == View.VISIBLE )
								m_Screen[j].setVisibility( View.GONE );
						}
					}	
				}else{
					camName.setText( "Cam9~12" );

					for( int j = 0; j < 36; j++ )
					{
						_mask[j] = 0;
					}

					_mask[8] = 1;
					_mask[9] = 1;
					_mask[10] = 1;
					_mask[11] = 1;

					ChangeChOptional( _mask );

					for( int j = 0; j < 32; j++ )
					{
						if( j == 8 || j == 9 || j == 10 || j == 11 )
						{
							m_Screen[j].setVisibility( View.VISIBLE );	
							m_Screen[j].setScaleType( ScaleType.FIT_XY );
						}else{
							if( m_Screen[j].getVisibility() == View.VISIBLE )
								m_Screen[j].setVisibility( View.GONE );
						}
					}	
				}

			} else if( vIndex == 2 ) {
				camName.setText( "Cam13~16" );

				for( int j = 0; j < 36; j++ )
				{
					_mask[j] = 0;
				}

				_mask[12] = 1;
				_mask[13] = 1;
				_mask[14] = 1;
				_mask[15] = 1;

				ChangeChOptional( _mask );

				for(int j = 0; j < 32 ; j++)
				{
					if( j == 12 || j == 13 || j == 14 || j == 15 )
					{
						m_Screen[j].setVisibility( View.VISIBLE );
						m_Screen[j].setScaleType( ScaleType.FIT_XY );
					}else{
						if( m_Screen[j].getVisibility() == View.VISIBLE )
							m_Screen[j].setVisibility( View.GONE );
					}
				}

			} else if( vIndex == 3 ) {
				// With 16 or fewer cameras, page 3 (Cam13~16) is the last page, so the view wraps
				// to the first group.
				if( max_cam <= 16 )
				{
					camName.setText( "Cam1~4" );

					for( int j = 0; j < 36; j++ )
					{
						_mask[j] = 0;
					}

					_mask[0] = 1;
					_mask[1] = 1;
					_mask[2] = 1;
					_mask[3] = 1;

					ChangeChOptional( _mask );

					for( int j =0; j < 36; j++ )
					{
						if( j == 0 || j == 1 || j == 2 || j == 3 )
						{
							m_Screen[j].setVisibility( View.VISIBLE );	
							m_Screen[j].setScaleType( ScaleType.FIT_XY );
						}else{
							if( m_Screen[j].getVisibility() == View.VISIBLE )
								m_Screen[j].setVisibility( View.GONE );
						}
					}	
				}else{
					camName.setText( "Cam17~20" );

					for( int j = 0; j < 36; j++ )
					{
						_mask[j] = 0;
					}

					_mask[16] = 1;
					_mask[17] = 1;
					_mask[18] = 1;
					_mask[19] = 1;

					ChangeChOptional( _mask );

					for( int j =0; j < 36; j++ )
					{
						if( j == 16 || j == 17 || j == 18 || j == 19 )
						{
							m_Screen[j].setVisibility( View.VISIBLE ); 
							m_Screen[j].setScaleType( ScaleType.FIT_XY );
						}else{
							if( m_Screen[j].getVisibility() == View.VISIBLE )
								m_Screen[j].setVisibility( View.GONE );
						}
					}	
				}	

			}else if( vIndex == 4 ) {
				camName.setText( "Cam21~24" );

				for( int j = 0; j < 36; j++ )
				{
					_mask[j] = 0;
				}

				_mask[20] = 1;
				_mask[21] = 1;
				_mask[22] = 1;
				_mask[23] = 1;

				ChangeChOptional( _mask );

				for(int j = 0; j < 36; j++)
				{
					if( j == 20 || j == 21 || j == 22 || j == 23)
					{
						m_Screen[j].setVisibility( View.VISIBLE );
						m_Screen[j].setScaleType( ScaleType.FIT_XY );
					}else{
						if( m_Screen[j].getVisibility() == View.VISIBLE )
							m_Screen[j].setVisibility( View.GONE );
					}
				}
			} else if( vIndex == 5 ) {
				camName.setText( "Cam25~28" );

				for( int j = 0; j < 36; j++ )
				{
					_mask[j] = 0;
				}

				_mask[24] = 1;
				_mask[25] = 1;
				_mask[26] = 1;
				_mask[27] = 1;

				ChangeChOptional( _mask );

				for(int j = 0; j < 36 ; j++)
				{
					if( j == 24 || j == 25 || j == 26 || j == 27 )
					{
						m_Screen[j].setVisibility( View.VISIBLE );	
						m_Screen[j].setScaleType( ScaleType.FIT_XY );
					}else{
						if( m_Screen[j].getVisibility() == View.VISIBLE )
							m_Screen[j].setVisibility( View.GONE );
					}
				}

			} else if( vIndex == 6 ) {

				camName.setText( "Cam29~32" );

				for( int j = 0; j < 36; j++ )
				{
					_mask[j] = 0;
				}

				_mask[28] = 1;
				_mask[29] = 1;
				_mask[30] = 1;
				_mask[31] = 1;

				ChangeChOptional( _mask );

				for(int j = 0;j < 36; j++)
				{
					if( j == 28 || j == 29 || j == 30 || j == 31 )
					{
						m_Screen[j].setVisibility( View.VISIBLE );
						m_Screen[j].setScaleType( ScaleType.FIT_XY );
					}else{
						if( m_Screen[j].getVisibility() == View.VISIBLE )
							m_Screen[j].setVisibility( View.GONE );
					}
				}
			} else if( vIndex == 7 ) {
				// Page 7 (Cam29~32) is the last page with 32 cameras and always wraps to the first
				// group.
				camName.setText( "Cam1~4" );

				for( int j = 0; j < 36; j++ )
				{
					_mask[j] = 0;
				}

				_mask[0] = 1;
				_mask[1] = 1;
				_mask[2] = 1;
				_mask[3] = 1;

				ChangeChOptional( _mask );

				for( int j =0; j < 36; j++ )
				{
					if( j == 0 || j == 1 || j == 2 || j == 3 )
					{
						m_Screen[j].setVisibility( View.VISIBLE );	
						m_Screen[j].setScaleType( ScaleType.FIT_XY );
					}else{
						if( m_Screen[j].getVisibility() == View.VISIBLE )
							m_Screen[j].setVisibility( View.GONE );
					}
				}	
			}
		}

		/**
		 * Toggles between the two sixteen-channel pages, so it does nothing when max_cam is 16 or
		 * less.
		 */
		private void flip16( int vIndex )
		{
			if( max_cam <= 16 )
				return;

			if( m_CmdThread == null )
				return;

			// For example, 20 / 16 = 1 selects the branch that returns to Cam1~16, and any index
			// below 16 moves to Cam17~32.
			vIndex = (int) (vIndex / 16 );

			if( vIndex == 0 ) {
				camName.setText( "Cam17~32" );

				for(int index =0;index < 36; index++ )
				{
					_mask[index] = 0;
				}

				_mask[16] = 1;
				_mask[17] = 1;
				_mask[18] = 1;
				_mask[19] = 1;
				_mask[20] = 1;
				_mask[21] = 1;
				_mask[22] = 1;
				_mask[23] = 1;
				_mask[24] = 1;
				_mask[25] = 1;
				_mask[26] = 1;
				_mask[27] = 1;
				_mask[28] = 1;
				_mask[29] = 1;
				_mask[30] = 1;
				_mask[31] = 1;

				ChangeChOptional( _mask );

				for( int i = 0; i < 36; i++)
				{
					if( i >= 16 && i <=31 )
					{
						m_Screen[i].setVisibility( View.VISIBLE );
						m_Screen[i].setScaleType( ScaleType.FIT_XY );
					}else{
						m_Screen[i].setVisibility( View.GONE);
					}	
				}
			} else if( vIndex == 1 ) {
				camName.setText( "Cam1~16" );

				for(int index =0;index < 36; index++ )
				{
					_mask[index] = 0;
				}

				_mask[0] = 1;
				_mask[1] = 1;
				_mask[2] = 1;
				_mask[3] = 1;
				_mask[4] = 1;
				_mask[5] = 1;
				_mask[6] = 1;
				_mask[7] = 1;
				_mask[8] = 1;
				_mask[9] = 1;
				_mask[10] = 1;
				_mask[11] = 1;
				_mask[12] = 1;
				_mask[13] = 1;
				_mask[14] = 1;
				_mask[15] = 1;

				ChangeChOptional( _mask );

				for( int i =0; i < 36; i++ )
				{
					if( i >= 0 && i <=15 )
					{
						m_Screen[i].setVisibility( View.VISIBLE );	
						m_Screen[i].setScaleType( ScaleType.FIT_XY );
					}else{
						m_Screen[i].setVisibility( View.GONE);
					}	
				}
			}
		}

		/**
		 * Pages the nine-channel view forward by one group of nine and wraps to Cam1~9 after the
		 * last group that max_cam allows.
		 */
		private void flip9( int vIndex )
		{

			if( m_CmdThread == null )
				return;

			// For example, 18 / 9 = 2 moves to the last group, Cam28~32. Labels are one-based, so
			// Cam10 is index 9.
			vIndex = (int) (vIndex / 9 );

			if( vIndex == 0 ) {

				if( max_cam <= 9 )
					return;

				// The label is capped at Cam10~16 for 16 or fewer cameras, but the mask and views
				// still cover indices 9 through 17.
				if( max_cam <= 16 )
				{
					camName.setText( "Cam10~16" );
				}else{
					camName.setText( "Cam10~18" );
				}

				for(int index = 0;index < 36; index++ )
				{
					_mask[index] = 0;
				}

				_mask[9] = 1;
				_mask[10] = 1;
				_mask[11] = 1;
				_mask[12] = 1;
				_mask[13] = 1;
				_mask[14] = 1;
				_mask[15] = 1;
				_mask[16] = 1;
				_mask[17] = 1;

				ChangeChOptional( _mask );

				for( int i = 0; i < 36; i++)
				{
					if( i >= 9 && i <=17)
					{
						m_Screen[i].setVisibility( View.VISIBLE );	
						m_Screen[i].setScaleType( ScaleType.FIT_XY );
					}else{
						m_Screen[i].setVisibility( View.GONE);
					}	
				}

			} else if( vIndex == 1 ) {

				if( max_cam <= 16 )
				{
					camName.setText( "Cam1~9" );

					for(int index =0;index < 36; index++ )
					{
						_mask[index] = 0;
					}

					_mask[0] = 1;
					_mask[1] = 1;
					_mask[2] = 1;
					_mask[3] = 1;
					_mask[4] = 1;
					_mask[5] = 1;
					_mask[6] = 1;
					_mask[7] = 1;
					_mask[8] = 1;

					ChangeChOptional( _mask );

					for( int i =0; i < 36; i++ )
					{
						if( i >= 0 && i <=8 )
						{
							m_Screen[i].setVisibility( View.VISIBLE );	
							m_Screen[i].setScaleType( ScaleType.FIT_XY );
						}else{
							m_Screen[i].setVisibility( View.GONE);
						}	
					}	

				}else{
					// With more than 16 cameras, page 1 moves on to the third group instead of
					// wrapping.
					camName.setText( "Cam19~27" );

					for(int index =0;index < 36; index++ )
					{
						_mask[index] = 0;
					}

					_mask[18] = 1;
					_mask[19] = 1;
					_mask[20] = 1;
					_mask[21] = 1;
					_mask[22] = 1;
					_mask[23] = 1;
					_mask[24] = 1;
					_mask[25] = 1;
					_mask[26] = 1;

					ChangeChOptional( _mask );

					for( int i =0; i < 36 ; i++ )
					{
						if( i >= 18 && i <=26 )
						{
							m_Screen[i].setVisibility( View.VISIBLE );
							m_Screen[i].setScaleType( ScaleType.FIT_XY );
						}else{
							m_Screen[i].setVisibility( View.GONE);
						}	
					}	
				}

			} else if( vIndex == 2 ) {
				// Only five channels remain in this group, so the mask sets 27 through 31.
				camName.setText( "Cam28~32" );

				for(int index =0;index < 36; index++ )
				{
					_mask[index] = 0;
				}

				_mask[27] = 1;
				_mask[28] = 1;
				_mask[29] = 1;
				_mask[30] = 1;
				_mask[31] = 1;

				ChangeChOptional( _mask );

				for(int i = 0; i < 36; i++)
				{
					if( i >= 27 && i <=35)
					{
						m_Screen[i].setVisibility( View.VISIBLE );	
						m_Screen[i].setScaleType( ScaleType.FIT_XY );
					}else{
						m_Screen[i].setVisibility( View.GONE);
					}	
				}

			} else if( vIndex == 3 ) {  
				camName.setText( "Cam1~9" );

				for(int index =0;index < 36; index++ )
				{
					_mask[index] = 0;
				}

				_mask[0] = 1;
				_mask[1] = 1;
				_mask[2] = 1;
				_mask[3] = 1;
				_mask[4] = 1;
				_mask[5] = 1;
				_mask[6] = 1;
				_mask[7] = 1;
				_mask[8] = 1;

				ChangeChOptional( _mask );

				for( int i =0; i < 36; i++ )
				{
					if( i >= 0 && i <=8 )
					{
						m_Screen[i].setVisibility( View.VISIBLE );	
						m_Screen[i].setScaleType( ScaleType.FIT_XY );
					}else{
						m_Screen[i].setVisibility( View.GONE);
					}	
				}


			}

		}

		/**
		 * Writes a JPEG of the current view to <storage>/<app title>/<dvr name>/<dvr name>.jpeg,
		 * which is the path getThumImage reads back.
		 */
		private void saveFirstImage( )
		{
			m_DisplayLayout.setBackgroundResource( R.drawable.captureselector );
			Bitmap bitmap = null;

			// The method exits without writing anything when checkSDCard fails, when the drawing
			// cache is null, or when date is null.
			if( !checkSDCard() )
            return;

			if( m_nDisp != 1 )
			{
				// Multi-channel layouts are captured from the layout's drawing cache.
				m_DisplayLayout.buildDrawingCache();
				bitmap = m_DisplayLayout.getDrawingCache();

				if( bitmap == null )
				return;
			}

			if( m_CmdThread != null )
			{
				if( date == null )
					return;
				date.replace( ':', '_' ).replace( '/', '_' );
				// The folder is named after the DVR and is created on first capture.
				String rootDir = Environment.getExternalStorageDirectory().toString() 
							+ "/" + getAppTitleName() 
							+ "/" + m_ClickedConnectInfo.getDvrName();
				File d = new File( rootDir );

				if( !d.exists() )
				{
					d.mkdirs();
				}

				final String filename = rootDir + "/" + m_ClickedConnectInfo.getDvrName() + ".jpeg";

				try {
					if( m_ClickedConnectInfo != null )
					{
						FileOutputStream out = new FileOutputStream( filename );

						// In the single-channel view, m_DisplayLayout is not used as the source;
						// the bitmap comes from the GL renderer instead.
						if( m_nDisp == 1 )
						{
							// Single-channel view: poll the GL renderer for a screenshot.
							int a = 0;

							// Polls up to five times at 500 ms intervals, so the calling thread
							// can block for about 2.5 s before giving up with no image.
							for (a = 0; a < 5; a++) {
								bitmap = m_glView.getyRenderer().getLastScreenshot();
								if (bitmap != null) break;
								SystemClock.sleep(500);
							}
						}

						if( bitmap != null ) 
						{
							bitmap.compress( Bitmap.CompressFormat.JPEG, 100, out);
						}
					}
				} catch (FileNotFoundException e) {
					// The capture is marked as done even when the file cannot be opened.
					m_bCaptured = true;
					e.printStackTrace();
				}
				
				m_bCaptured = true;
			}
		}

		/**
		 * Records the new orientation in the flags, moves the time bar to the top in portrait or
		 * the bottom in landscape, and then notifies the handler.
		 */
		public void onConfigurationChanged(Configuration newConfig)
		{
			super.onConfigurationChanged(newConfig);

			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

				// The landscape button view may not exist yet. In that case the option button is
				// left as it is.
				if (m_LandScapeBtnView != null)
				{
					m_LandScapeBtnView.setVisibility(View.GONE);
					_BtnOption.setVisibility( View.VISIBLE );
				}

				m_timeLayout.setVerticalGravity( Gravity.TOP );
				m_bOrienFlag = true;
				m_bLand = false;
			} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		
				m_bOrienFlag = true;
				m_bLand = true;
				m_timeLayout.setVerticalGravity( Gravity.BOTTOM );
			}
			// Message 9 with argument -1 is posted for every configuration change, including ones
			// that are neither portrait nor landscape.
			m_handler.sendMessage(m_handler.obtainMessage(9, -1));
		}

		/**
		 * Builds a DVR list thumbnail labelled with dvrName. It uses the saved capture if one
		 * exists and otherwise uses the default list icon.
		 */
		private Bitmap getThumImage( String dvrName )
		{
			String iconPath =	Environment.getExternalStorageDirectory().toString() 
								+ "/" + getAppTitleName() 
								+ "/" + dvrName
								+ "/" + dvrName
								+ ".jpeg";
			File iconFile = new File( iconPath );

			if( iconFile.exists() )
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at a quarter of the width and height, so a 640x480 capture becomes
				// 160x120.
				options.inSampleSize = 4;
				Bitmap map = BitmapFactory.decodeFile( iconPath, options );

				// A capture file that exists but cannot be decoded gives null here rather than the
				// default icon.
				if( map == null )
				{
					Log.e( "Live.getThumImage()","map is NULL!!!" );
					return null;
				}

				// RGB_565 has no alpha channel, so the result is fully opaque.
				Bitmap	overlay = Bitmap.createBitmap( map.getWidth(), map.getHeight(), Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas( overlay );
				canvas.drawBitmap( map, 0, 0, null);
				Paint paint = new Paint();
				paint.setAntiAlias( true );
				paint.setStrokeMiter( 3 );
				paint.setAntiAlias( true );
				paint.setTextAlign( Paint.Align.LEFT );
				paint.setColor( Color.BLACK );
				// The black band is one eighth of the image height. For a 120 px image it is 15 px
				// tall, the text size is also 15, and the text baseline sits at y = 12 inside the
				// band.
				canvas.drawRect( 0, 0, canvas.getWidth(), map.getHeight()/8, paint );
				paint.setTextSize( map.getHeight()/8 );
				paint.setColor( Color.WHITE );
				canvas.drawText( dvrName, 3, map.getHeight()/8 - 3, paint );

				return overlay;
			}
			// No saved capture: label the default list icon instead.
			Bitmap bitmap = BitmapFactory.decodeResource( getResources(), R.drawable.list_icon );
			// The fallback draws the same white label but without the black band behind it.
			Bitmap	overlay = Bitmap.createBitmap( bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas( overlay );
			canvas.drawBitmap( bitmap, 0, 0, null);
			Paint paint = new Paint();
			paint.setAntiAlias( true );
			paint.setStrokeMiter( 3 );
			paint.setAntiAlias( true );
			paint.setTextAlign( Paint.Align.LEFT );
			paint.setTextSize( bitmap.getHeight()/8 );
			paint.setColor( Color.WHITE );
			canvas.drawText( dvrName, 3, bitmap.getHeight()/8 - 3, paint );

			return overlay;
		}
	}
