/*
 * Shows the saved device connections from the database as an icon list, with a thumbnail from
 * external storage when one exists. On creation it first saves any ConnectInfo handed in by the
 * form screen (update or insert), then loads every row into ConnectInfo objects and builds list
 * items from them. A tap opens a connect dialog that launches Live, and a long press opens an
 * edit/delete menu. Both paths share m_ClickedConnectInfo, which the handler must set before its
 * dialog reads it. The database adapter is closed before each screen switch that finishes this
 * activity.
 */
package com.weltador.mviewer2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.weltador.mviewer2.db.mViewerDBAdapter;
import com.weltador.mviewer2.iconlist.IconTextItem;
import com.weltador.mviewer2.iconlist.IconTextListAdapter;
import com.weltador.mviewer2.vo.ConnectInfo;
import com.gartatro.android.RecycleUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceList extends Activity {

	ListView m_deviceListView;

	Button m_btnAdd;
	Button m_btnBack;
	Button m_btnHelp;
	TextView m_textDVRName;
	TextView m_textIP;
	TextView m_textCMD;
	TextView m_textStream;
	
	Cursor m_connectInfoCursor;

	private mViewerDBAdapter m_dbAdapter;
	
	private static final int DIALOG_LIST_POPUPMENU = 0;
	private static final int DIALOG_PROGRESS_CONNECTING = 1;
	
	/**
	 * Rebuilt from the database on each showDvrList call, so it always matches the rows shown in
	 * the list.
	 */
	private ArrayList<ConnectInfo> m_infoList;
	/**
	 * Entry chosen by the last tap or long press; the dialogs, the edit intent and the delete
	 * handler all read it.
	 */
	private ConnectInfo m_ClickedConnectInfo = new ConnectInfo();
	/**
	 * Set by a long press so that the plain click the list may deliver afterwards is ignored once;
	 * cleared by that click or when the popup menu is dismissed.
	 */
	private boolean m_bIsLongClicked = false;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
        
		// Ask the system to restart this app's package on exit
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String packageName = getPackageName();
        if (Build.VERSION.SDK_INT < 8)
        	activityManager.restartPackage(packageName);
        else
        {
        	// Walks the running process list and makes the restart call once for each entry found.
        	List<RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        	Iterator<RunningAppProcessInfo> iter = procList.iterator();
        	while(iter.hasNext())
        	{
        		RunningAppProcessInfo procInfo = iter.next();
        		procInfo.importance = 500;
        		activityManager.restartPackage(packageName);
        	}
        }
        
 
		// The cursor is null if getConnectInfoList never ran.
		if ( this.m_connectInfoCursor != null )
			this.m_connectInfoCursor.close();
		this.m_dbAdapter.close();
    	
    	this.m_infoList.remove(null);
    	
    	System.gc();
    	
    	RecycleUtils.checkUsedMemory("DeviceList.onDestroy()");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes explicitly to the Menu activity and finishes this one, rather than popping the
		// task stack.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			RecycleUtils.checkUsedMemory("DeviceList");
			Intent intent = new Intent(getApplication(), Menu.class);
			startActivity(intent);
			finish();
			return true;
		}
		
		// Keys other than Back get the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mainbigicon);
		
		m_deviceListView = ( ListView ) findViewById( R.id.deviceListView );
		m_btnHelp = (Button)findViewById(R.id.btnHelp);
		m_btnHelp.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(DeviceList.this, HelpPageViewer.class);
				startActivity(intent);
			}});

		m_btnAdd = (Button)findViewById(R.id.btnAdd);	
		m_btnAdd.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				m_dbAdapter.close();
				Intent intent = new Intent(getApplication(), DeviceInfoForm.class);
				startActivity(intent);
				finish();
			}
		});

		m_btnBack = (Button)findViewById(R.id.btnBack);
		m_btnBack.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				m_dbAdapter.close();
				Intent intent = new Intent(getApplication(), Menu.class);
				startActivity(intent);
				finish();
			}});

		Intent intent = getIntent();
		// Set only when the form screen sends back a new or edited entry; a plain launch has no
		// extra and saves nothing.
		ConnectInfo newEntry = intent.getParcelableExtra("connectInfo");
		m_dbAdapter = new mViewerDBAdapter(this);
		m_dbAdapter.open();
		
		// The savedInstanceState check stops a recreated activity, for example after rotation,
		// from saving the same entry a second time.
		if ( newEntry != null && savedInstanceState == null )
		{
			// isModify() of 1 updates the row with that id; any other value adds a new row.
			if ( newEntry.isModify() == 1 )
				m_dbAdapter.updateEntry(newEntry.getId(),newEntry);
			else
				m_dbAdapter.insertEntry(newEntry);
		}

		// The list is built only after the save above, so a just-added or edited device is already
		// in it.
		this.showDvrList();
		
		m_deviceListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				m_bIsLongClicked = true;
				IconTextItem selectedItem = (IconTextItem)parent.getAdapter().getItem(position);
				
				m_ClickedConnectInfo = selectedItem.getConnectInfo();
				
				showDialog(DIALOG_LIST_POPUPMENU);	
				
				// Returning false leaves the event unconsumed, which is why the click listener
				// below checks m_bIsLongClicked.
				return false;
			}
		});
		
		m_deviceListView.setOnItemClickListener(new OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Swallows the click that follows a long press, so the connect dialog and the
				// popup menu don't both open.
				if ( m_bIsLongClicked == true )
				{
					m_bIsLongClicked = false;
					return;
				}
				
				IconTextItem selectedItem = (IconTextItem)parent.getAdapter().getItem(position);			
				m_ClickedConnectInfo = selectedItem.getConnectInfo();
				
				// Built fresh on each tap, so its labels show the entry just stored in
				// m_ClickedConnectInfo.
				new CustomDialog3(DeviceList.this).show();
			}
		});
		
        System.gc();

    	RecycleUtils.checkUsedMemory("DeviceList.onCreate()");
	}

	
	private Dialog showListPopupMenu(){
		final String[] items = getResources().getStringArray(R.array.popupmenu);
		
		AlertDialog newerDialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.list_icon)
			.setTitle("Notice")
			.setItems(items, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					
					// which is the item's index in the popupmenu string array: 0 edits, 1 deletes,
					// and any other index does nothing.
					switch(which){
					case 0: //Edit
						// The adapter is closed before leaving, as with the Add and Back buttons,
						// since this activity finishes right away.
						m_dbAdapter.close();
						Intent intent = new Intent(DeviceList.this, DeviceInfoForm.class);
						intent.putExtra("EditInfo", m_ClickedConnectInfo);						
						startActivity(intent);
						finish();
						
						break;
					case 1: //Delete
						LastCheck();
						break;
					}
				}
			}).create();
		
		newerDialog.setCancelable(true);
		newerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			public void onCancel(DialogInterface dialog) {
				
			}
		});
		
		newerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			public void onDismiss(DialogInterface dialog) {
				m_bIsLongClicked = false;				
			}
		});
		return newerDialog;
	}
	
	/**
	 * Reads all rows into new ConnectInfo objects; an empty table gives an empty list because
	 * moveToFirst returns false.
	 */
	public ArrayList<ConnectInfo> getConnectInfoList()
	{
		ArrayList<ConnectInfo> infoList = new ArrayList<ConnectInfo>();

		// Any earlier cursor is released before a new query, so repeated refreshes after deletes
		// keep only one open cursor.
		if ( m_connectInfoCursor != null )
		{
			stopManagingCursor(m_connectInfoCursor);
			m_connectInfoCursor.close();
		}
		m_connectInfoCursor = m_dbAdapter.getAllEntries();
		startManagingCursor(m_connectInfoCursor);
		m_connectInfoCursor.requery();

		if ( m_connectInfoCursor.moveToFirst() )
		{

			do 
			{

				ConnectInfo newConnectInfo = new ConnectInfo();

				// Column indices are fixed: 0 id, 1 IP, 2 command port, 3 stream port, 4 user, 5
				// password, 6 device name. They must match the order of getAllEntries' result.
				long id = m_connectInfoCursor.getLong(0);
				String cmdPort = m_connectInfoCursor.getString(2);
				String dvrName = m_connectInfoCursor.getString(6);
				String ip = m_connectInfoCursor.getString(1);
				String pass = m_connectInfoCursor.getString(5);
				String streamPort = m_connectInfoCursor.getString(3);
				String user = m_connectInfoCursor.getString(4);

				newConnectInfo.setId(id);
				newConnectInfo.setCmdPort(cmdPort);
				newConnectInfo.setDvrName(dvrName);
				newConnectInfo.setIp(ip);
				newConnectInfo.setPass(pass);
				newConnectInfo.setStreamPort(streamPort);
				newConnectInfo.setUser(user);
				
				infoList.add(newConnectInfo);	

			}while(m_connectInfoCursor.moveToNext());

		}
		
		return infoList;
	}
	
	private void showDvrList()
	{
		// Each refresh creates a new adapter rather than changing the old one, so the list view
		// always shows a complete rebuild.
		IconTextListAdapter adapter = new IconTextListAdapter( this );
		
		m_infoList = getConnectInfoList();
		
		for ( int i = 0; i < m_infoList.size(); i++)
		{
			ConnectInfo connectInfo = m_infoList.get(i);
			Drawable dr;
			
			dr = getThumImage(connectInfo.getDvrName());
			IconTextItem addedItem;
			// Without a saved thumbnail the item uses the default list icon.
			if ( dr == null )
			{
				addedItem = new IconTextItem(connectInfo, getResources().getDrawable(R.drawable.list_icon));
			}
			else
			{
				addedItem = new IconTextItem(connectInfo, dr);
			}
			adapter.addItem(addedItem);
		}
		
		m_deviceListView.setAdapter(adapter);
	}
	
	
	@Override
	protected void onResume() {
		stopManagingCursor(m_connectInfoCursor);
		super.onResume();
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		super.onCreateDialog(id);
		
		
		// Ids other than the two constants also get the popup menu.
		switch(id){
		case DIALOG_LIST_POPUPMENU:
			return showListPopupMenu();
		case DIALOG_PROGRESS_CONNECTING:
			// Indeterminate and cancelable; nothing in this activity calls showDialog with this
			// id.
			return ProgressDialog.show(this, "", "Connecting, Please Wait..",true, true);
		default:
			return showListPopupMenu();
		}
	}
	
	private Drawable getThumImage( String dvrName )
	{
		
		// The path is built from the device name twice; for a device named Shop it reads <external
		// storage>/<app name>/Shop/Shop.jpeg.
		String fileName = Environment.getExternalStorageDirectory().toString() + "/" + getAppTitleName() + "/" + dvrName + "/" + dvrName + ".jpeg";
		File file = new File(fileName);
		if ( file.exists() )
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 4 decodes a quarter of the width and height, so a 640x480 image
			// loads as 160x120, enough for a list icon.
			options.inSampleSize = 4;
			Bitmap bitmap;
			bitmap = BitmapFactory.decodeFile(fileName, options);
			Drawable d = new BitmapDrawable( bitmap );
			
			
			return d;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Asks for confirmation before deleting m_ClickedConnectInfo; Cancel only closes the dialog.
	 */
	public void LastCheck()
	{
		AlertDialog.Builder GoLive = new AlertDialog.Builder(this);
		GoLive.setIcon(null) ;
		GoLive.setTitle(getAppTitleName());
		GoLive.setMessage("Are you sure want to delete?");		

		GoLive.setPositiveButton("Delete",
		new DialogInterface.OnClickListener() 
		{	
		public void onClick(DialogInterface dialog, int whichButton)
		{
			// The adapter is opened again before the delete because the menu handlers close it.
			m_dbAdapter.open();
			long deviceId = m_ClickedConnectInfo.getId();
			m_dbAdapter.removeEntry(deviceId);
			// Reloads the list so the deleted row is gone from the screen at once.
			showDvrList();
		}
		
		});
		GoLive.setNegativeButton("Cancel", null).show();
	}
	
	public String getAppTitleName()
	{
		return getString(R.string.app_name);
	}
	
	/**
	 * Connect dialog for the tapped entry; it fills the activity's TextView fields from
	 * m_ClickedConnectInfo when it is built.
	 */
	class CustomDialog3 extends Dialog implements android.view.View.OnClickListener { 
        
        Context mContext;
        Button btnOK;
        Button btnCancel;
        /**
         * Guards against a double tap on OK starting Live twice before the dialog closes.
         */
        boolean mIsClickedOk = false;
     
        public CustomDialog3(Context context) { 
            
            super(context); 
            mContext = context;
            
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            
            setContentView(R.layout.connectdiag);
            
            m_textDVRName = ( TextView ) findViewById( R.id.textdiagDVRName);
        	m_textIP = ( TextView ) findViewById( R.id.textdiagIP);
        	m_textCMD = ( TextView ) findViewById( R.id.textdiagCMD);
        	m_textStream = ( TextView ) findViewById( R.id.textdiagStream);
        	
        	m_textDVRName.setText("DEVICE : "+ m_ClickedConnectInfo.getDvrName());
        	m_textIP.setText("IP : "+ m_ClickedConnectInfo.getIp());
        	m_textCMD.setText("CMD : "+ m_ClickedConnectInfo.getCmdPort());
        	m_textStream.setText("STREAM : "+ m_ClickedConnectInfo.getStreamPort());
        	
        	btnOK = (Button) findViewById(R.id.connectDiagOK);
            btnCancel = (Button) findViewById(R.id.connectDiagCancel);
            
            btnOK.setOnClickListener(this);
            btnCancel.setOnClickListener(this);

        }


		public void onClick(View v) {

			if ( v == btnOK )
			{
				if ( mIsClickedOk == false )
				{
				
					mIsClickedOk = true;
					// The chosen entry goes to Live under the same "connectInfo" key this activity
					// reads in onCreate.
					Intent intent = new Intent(mContext, Live.class);
					intent.putExtra("connectInfo", m_ClickedConnectInfo);
					m_dbAdapter.close();
					startActivity(intent);
					dismiss();
					// finish() belongs to the outer activity, so connecting leaves the device list
					// along with the dialog.
					finish();
				}
			}
			else if ( v == btnCancel )
			{	
				dismiss();
			}
		}
		
	}

}
