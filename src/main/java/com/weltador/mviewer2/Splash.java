/*
 * Shows a splash layout for one second and then opens PasswordForm, and meanwhile shows a toast
 * with the current network type. checkNetworkCondition tests the mobile network first and Wi-Fi
 * second. viewToast builds a custom toast with the app icon and a line of spaces sized from text
 * widths. onDestroy requests a package restart through ActivityManager and then recycles the
 * splash image.
 */
package com.weltador.mviewer2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartatro.android.RecycleUtils;

import java.util.List;
	
public class Splash extends Activity {
	Handler h;
	ImageView m_Img = null;
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getPackageName();
		
		if(Build.VERSION.SDK_INT<8)
		{
			am.restartPackage(packageName);
		}
		else
		{
			List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
			
			for(RunningAppProcessInfo ri : list)
			{
				ri.importance = RunningAppProcessInfo.IMPORTANCE_EMPTY;
				
				am.restartPackage(packageName);
			}
		}
		
		RecycleUtils.recursiveRecycle(m_Img);
		m_Img = null;
		RecycleUtils.checkUsedMemory("Splash.onDestroy()");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("mViewer Pro", "Start");
		super.onCreate(savedInstanceState);
		
		// This call must come before setContentView, because Android requires window features to
		// be requested before the content is set.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		
		// A failed inflate is only logged; the activity still schedules the move to the next
		// screen and still checks the network.
		try
		{
			setContentView(R.layout.splash);
		}
		catch(OutOfMemoryError e)
		{
			Log.e("Splash.onCreate()", "OutOfMemory!!!!");
		}

		h = new Handler();
		// After 1000 ms, splashHandler starts PasswordForm and finishes this activity.
		h.postDelayed(new splashHandler(), 1000L); // 1초

		// to check network connection
		Context context = getApplicationContext();
		checkNetworkCondition(context);
		
		// Kept so that onDestroy can recycle the image and log memory use.
		m_Img = (ImageView)findViewById(R.id.imageView1);
		RecycleUtils.checkUsedMemory("Splash.onCreate()");
	}
	//스플래쉬 화면 이후 비밀번호 화면으로 넘어가기 위한 Runnable
	class splashHandler implements Runnable{
		@Override
		public void run(){
			startActivity(new Intent(getApplication(), PasswordForm.class));
			h =null;
			finish();
		}
	}
	
	/**
	 * to check network connection
	 * @param context
	 */
	public void checkNetworkCondition(Context context) {
		ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	
		if(cManager==null) 
			return;
		
		// Mobile is checked before Wi-Fi, so when both are connected the 3G/4G message is shown.
		if( is3GConnected(cManager) ) {
			viewToast(context, "NETWORK CONNECTION : 3G/4G");
		} else if( isWifiConnected(cManager) ) {
			viewToast(context, "NETWORK CONNECTION : Wi-Fi");
		} else {
			Toast.makeText(context, "Please check your network connection .", Toast.LENGTH_LONG).show();
		}
	}
	
	public void viewToast(Context context, String msg) {
		
		float titleWidth = measureText(getAppTitleName(), Typeface.DEFAULT, 1f);
		float strWidth = measureText(msg, Typeface.DEFAULT, 1f);
		float spaceStrWidth = measureText(" a", Typeface.DEFAULT, 1f);
		float StrWidth = measureText("a", Typeface.DEFAULT, 1f);
		
		// The number of spaces is the width gap between the message and the title divided by the
		// width of one space, taken as the width of " a" minus the width of "a"; if that divisor
		// is not positive, 1 is used instead. For example, a message width of 10, a title width of
		// 6 and a space width of 0.25 give 16, and the loop then adds 17 spaces; a gap of zero or
		// less adds at most one space.
		int space = (int)((strWidth-titleWidth )/((spaceStrWidth-StrWidth)>0?(spaceStrWidth-StrWidth):1f));
		
		String m = "\n";
		for(int i=0;i<=space;i++) {
			m+=" ";
		}
		
		// creating logo view
		ImageView logoView = new ImageView(context);
		BitmapFactory.Options options = new BitmapFactory.Options(); 
        // Decodes in RGB_565 with no subsampling; the scaled copy uses the width and height that
        // the decode wrote into options, so it keeps the decoded size.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 1;
        options.inPurgeable = true;
		logoView.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon, options), options.outWidth, options.outHeight, true));

		LinearLayout layout = new LinearLayout(context);
		layout.addView(logoView);
		TextView text = new TextView(context);
		text.setText(getAppTitleName() + m + msg);
		layout.addView(text);
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
	
	/**
	 *  getting application title name
	 * @return application title name
	 */
	public String getAppTitleName() {
		return getString(R.string.app_name);
	}
	
	/**
	 * to check wifi network connection
	 * @param cManager
	 * @return true if wifi is connected
	 */
	public boolean isWifiConnected(ConnectivityManager cManager) {
		// A missing network entry or any exception counts as not connected.
		try {
			NetworkInfo mWifi = cManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			if(mWifi==null) 
				return false;
			if(mWifi.isConnected())
				return true;
			return false;
		} 
		catch(Exception e) {
			return false;
		}
	}
	
	/**
	 * to check 3G/4G network connection
	 * @param cManager
	 * @return true if mobile network is connected
	 */
	public boolean is3GConnected(ConnectivityManager cManager) {
		// Same rule as isWifiConnected, applied to the mobile network type.
		try {
			NetworkInfo m3G = cManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			
			if(m3G==null) 
				return false;
			
			if(m3G.isConnected())
				return true;
			
			return false;
		} 
		catch(Exception e) {
			return false;
		}
	}
	
	/**
	 * to measure length
	 *  @param STR char sequence
	 *  @param TYPEFACE font type
	 *  @param textSize text size
	 * @return measured text width
	 * @see Typeface
	 */
	public static float measureText (String STR, Typeface TYPEFACE, float textSize) {
		
		// Creates a fresh Paint on each call at the given typeface and size; the callers here pass
		// size 1, so the widths are only relative and only their ratios matter.
		Paint paint = new Paint();
		paint.setTypeface(TYPEFACE);
		paint.setTextSize(textSize);
		
		return paint.measureText(STR);
	}
}
