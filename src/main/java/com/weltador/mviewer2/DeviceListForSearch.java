/*
 * Shows the saved device connections as an icon list, first writing into the database any
 * ConnectInfo passed in the launching intent: it updates the row when the entry is marked as
 * modified and inserts it otherwise. getConnectInfoList reads every row through a managed cursor
 * into ConnectInfo objects, and showDvrList pairs each one with a thumbnail from external storage
 * or a default icon. A tap opens a details dialog whose OK button starts CalendarForSearch with
 * the chosen connection, and a long press opens a Modify/Delete menu. The handlers share the
 * chosen entry through m_ClickedConnectInfo. m_IsLongClicked makes the tap listener skip the click
 * that can follow a long press. The database adapter is opened in onCreate, closed before each
 * move to another screen, and reopened by the delete confirmation.
 */
package com.weltador.mviewer2;

import android.app.Activity;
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
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltador.mviewer2.db.mViewerDBAdapter;
import com.weltador.mviewer2.iconlist.IconTextItem;
import com.weltador.mviewer2.iconlist.IconTextListAdapter;
import com.weltador.mviewer2.vo.ConnectInfo;
import com.gartatro.android.RecycleUtils;

import java.io.File;
import java.util.ArrayList;

public class DeviceListForSearch extends Activity {
	
	ListView m_DeviceListView;
	Button	m_BtnAdd;
	Button	m_BtnHelp;
	Button	m_BtnBack;
	Cursor  m_ConnectInfoCursor;
	/**
	 * Rebuilt from the database on every showDvrList call, in the same order as the rows of the
	 * list adapter.
	 */
	private ArrayList<ConnectInfo>	m_InfoList = null;
	private mViewerDBAdapter 				m_DbAdapter;
    private static final int DIALOG_LIST_POPUPMENU = 0;
    /**
     * Entry last tapped or long-pressed; the details dialog, the Modify intent and the delete
     * confirmation all read it.
     */
    private ConnectInfo m_ClickedConnectInfo = new ConnectInfo(); 
    private static final int DIALOG_PROGRESS_CONNECTING = 1;
    /**
     * Set by a long press and cleared either by the next item click or by the popup menu being
     * dismissed.
     */
    private boolean m_IsLongClicked = false;
    
    @Override
    protected void onDestroy() {
		super.onDestroy();
		if (m_ConnectInfoCursor != null)
			m_ConnectInfoCursor.close();
		// Closes the adapter again, since the delete confirmation may have reopened it after
		// onCreate closed it.
		m_DbAdapter.close();
		m_InfoList.remove(null);
		// Recycles the list, buttons and top bar through RecycleUtils before reporting memory use.
		releaseMemory();  
		RecycleUtils.checkUsedMemory("DeviceListForSearch.onDestroy()");
	} // end of onDestroy()
    

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always returns to Menu and finishes this screen. Other keys get the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(getApplication(), Menu.class);
			startActivity(intent);
			finish();
			return true;
		} //end of if()
		
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mainbigicon);
		m_DeviceListView	= (ListView) findViewById(R.id.deviceListView);
		ImageView	topBar	= (ImageView) findViewById(R.id.listtopbar);
		topBar.setBackgroundResource(R.drawable.topbar_search);
		
		m_BtnHelp	= (Button)	findViewById(R.id.btnHelp);
		m_BtnHelp.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {			
				Intent intent = new Intent(DeviceListForSearch.this, HelpPageViewer.class);				
				startActivity(intent);
				
			} // end of onClick(View)
		});		
		
		m_BtnAdd	= (Button)	findViewById(R.id.btnAdd);
		m_BtnAdd.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The database is closed before leaving. The form gets "SearchList" set to true,
				// and this screen finishes, so its list is read again from the database when the
				// activity is next created.
				m_DbAdapter.close();
				Intent intent = new Intent(getApplication(), DeviceInfoForm.class);
				intent.putExtra("SearchList", true);
				startActivity(intent);
				finish();
			}
		});
		
		m_BtnBack	= (Button)	findViewById(R.id.btnBack);
		m_BtnBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				m_DbAdapter.close();
				Intent intent = new Intent(getApplication(), Menu.class);
				startActivity(intent);
				finish();
			}
		});
		
		
		// The "connectInfo" extra carries a connection filled in on another screen; it is absent
		// on a plain launch.
		Intent intent	= getIntent();
		ConnectInfo info	= intent.getParcelableExtra("connectInfo");
		
		//Insert Data to DB		
		m_DbAdapter = new mViewerDBAdapter(this);
		m_DbAdapter.open();
		// Writing only when savedInstanceState is null keeps a recreated activity, for example
		// after a rotation, from inserting the same entry a second time. An entry with isModify()
		// == 1 overwrites the row with its id.
		if(info != null && savedInstanceState == null) {
			if(info.isModify() == 1)
				m_DbAdapter.updateEntry(info.getId(), info);			
			else
				m_DbAdapter.insertEntry(info);
		}
		
	    // Must run while the adapter opened above is still open, because it queries all entries.
	    this.showDvrList();		
	    m_DeviceListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false leaves the event unconsumed, so a click can follow; the flag
				// tells the click listener to ignore it.
				m_IsLongClicked = true;
		    	IconTextItem item = (IconTextItem)parent.getAdapter().getItem(position);
		    	m_ClickedConnectInfo = item.getConnectInfo();
		    	// showDialog routes the id through onCreateDialog, which builds the Modify/Delete
		    	// menu.
		    	showDialog(DIALOG_LIST_POPUPMENU);
				return false;
			}
        	
        });
		
		m_DeviceListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {                     	
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
            	
               if(m_IsLongClicked) {
            	   m_IsLongClicked = false;
            	   return;
               } //end of if()
                           	
            	IconTextItem item = (IconTextItem)parent.getAdapter().getItem(position);
            	m_ClickedConnectInfo = item.getConnectInfo();             	                          	                            
            	// The dialog reads m_ClickedConnectInfo in its constructor, so the assignment
            	// above must happen first.
            	new CustomDialog3(DeviceListForSearch.this).show(); 
            	
            } //end of onItemClick()
        });
		
		// Setup is done with the database. The Delete path opens it again, and the other listeners
		// close it before moving to another screen.
		m_DbAdapter.close();
		
		RecycleUtils.checkUsedMemory("DeviceListForSearch.onCreate()");  
	} //end of onCreate()
	
	/**
	 * Builds the long-press menu from the popupmenu string array; item 0 is Modify and item 1 is
	 * Delete, and any other index does nothing.
	 */
	private Dialog showListPopupMenu() {
    	
    	String[] choiceArray = getResources().getStringArray(R.array.popupmenu);
    	
    	AlertDialog dialog = new AlertDialog.Builder(this)    
    	.setIcon(R.drawable.list_icon)
    	.setTitle("Notice")
    	.setItems(choiceArray, new DialogInterface.OnClickListener() {

		public void onClick(DialogInterface dialog, int which) {

			switch (which) {

			case 0: // Modify
				// Closes the database and hands the pressed entry to the form as "EditInfo".
				// Finishing this screen means the list is read again when it is next created.
				m_DbAdapter.close();
				Intent intent = new Intent(DeviceListForSearch.this, DeviceInfoForm.class);
				intent.putExtra("SearchList", true);
				intent.putExtra("EditInfo", m_ClickedConnectInfo);				
				startActivity(intent);
				finish();				
				break;

			case 1: // Delete				
				// Asks for confirmation before the row is removed.
				LastCheck();				
				break;

			default:
				break;
			}

		}
    	}).create();
    		
    		dialog.setCancelable(true);
    		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
    			
    		});
    		
    		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Clearing the flag here means a later ordinary tap is not swallowed after the
					// menu closes without a choice.
					m_IsLongClicked = false;
				}
    			
    		});
    	
    	return dialog;
    } //end of showListPopupMenu()
    
    /**
     * Closes and unmanages any earlier cursor before querying again, so each call leaves exactly
     * one managed cursor open. The database must be open. An empty table makes moveToFirst false
     * and returns an empty list.
     */
    public ArrayList<ConnectInfo> getConnectInfoList() {
    	
    	ArrayList<ConnectInfo> connectInfoList	= new ArrayList<ConnectInfo>();
    	if (m_ConnectInfoCursor != null) {
    		stopManagingCursor(m_ConnectInfoCursor);
    		m_ConnectInfoCursor.close();
    	}
    	m_ConnectInfoCursor = m_DbAdapter.getAllEntries();    	
    	startManagingCursor(m_ConnectInfoCursor);
    	m_ConnectInfoCursor.requery();
        
        if(m_ConnectInfoCursor.moveToFirst()){                                                                
        	
            do{
            	ConnectInfo info	= new ConnectInfo();
            	// Columns are read by index as 0 id, 1 ip, 2 cmd port, 3 stream port, 4 user, 5
            	// password and 6 name, so they depend on the column order returned by
            	// getAllEntries.
            	long	id			= m_ConnectInfoCursor.getLong(0);
            	String	cmd			= m_ConnectInfoCursor.getString(2);
            	String	dvrName		= m_ConnectInfoCursor.getString(6);
            	String	ip			= m_ConnectInfoCursor.getString(1);
            	String	pass		= m_ConnectInfoCursor.getString(5);            	
            	String	stream		= m_ConnectInfoCursor.getString(3);            	
            	String	user		= m_ConnectInfoCursor.getString(4);            	
            	
            	info.setId(id);
            	info.setCmdPort(cmd);
            	info.setDvrName(dvrName);
            	info.setIp(ip);
            	info.setPass(pass);
            	info.setStreamPort(stream);
            	info.setUser(user);
            	
            	connectInfoList.add(info);
                 
            }while(m_ConnectInfoCursor.moveToNext());                      
             
        } //end of outer if
        
        return connectInfoList;
    } //end of getConnectInfoList()
    
    private void showDvrList(){
    	
	    	// Builds a new adapter on each call, so after a delete the list shows only the rows
	    	// still in the database.
	    	IconTextListAdapter listAdapter = new IconTextListAdapter(this);
	        m_InfoList = this.getConnectInfoList();
	        
	        for(int i = 0 ; i < m_InfoList.size() ; i++){
	        	ConnectInfo info = m_InfoList.get(i);
	        	// A missing thumbnail gives null, and the row then falls back to the list_icon
	        	// drawable.
	        	Drawable drImage	= getThumImage(info.getDvrName());
	        		
	        	if(drImage != null)
	        		listAdapter.addItem(new IconTextItem(info, drImage));       		
	        	else
	        		listAdapter.addItem(new IconTextItem(info, getResources().getDrawable(R.drawable.list_icon)));
	        } 
	        
	        m_DeviceListView.setAdapter(listAdapter);	  
	        	        
    } //end of showDvrList()
    
    @Override
    protected void onResume() {
    	// Takes the current cursor out of activity management, so the activity no longer requeries
    	// or deactivates it. It stays open until getConnectInfoList replaces it or onDestroy
    	// closes it.
    	stopManagingCursor(m_ConnectInfoCursor);    	
    	super.onResume();
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        super.onCreateDialog(id);
        
        // Android calls this once per id and reuses the dialog it returns, so the menu is built
        // only once for each activity instance.
        switch(id) {
        case DIALOG_LIST_POPUPMENU:
        	return this.showListPopupMenu();
        	
        case DIALOG_PROGRESS_CONNECTING:                
            // An indeterminate progress dialog that the user can cancel.
            return ProgressDialog.show(this, "", "Connecting, Please Wait..", true, true);

        } // end of switch()
        
        // Any other id also gets the popup menu.
        return this.showListPopupMenu();
    } // end of onCreateDialog(int)
    
    private Drawable getThumImage(String deviceName){
    	
    	// Builds the path external storage/app name/device/device + "search.jpeg". For a device
    	// named Shop this gives <storage>/<app name>/Shop/Shopsearch.jpeg.
    	String thumDir	= Environment.getExternalStorageDirectory().toString() + "/" + 
    					getAppTitleName() +
    					"/" + 
    					deviceName + 
    					"/" + deviceName + "search" + ".jpeg";
    	
    	File searchImageFile = new File(thumDir);
    	    	
    	if(searchImageFile.exists()) {
    		
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		// Decodes at a quarter of the width and height, which is one sixteenth of the pixels.
    		// For example, a 640x480 snapshot becomes 160x120.
    		options.inSampleSize = 4;
    		Bitmap bitmap = BitmapFactory.decodeFile(thumDir, options);
    		
    		return new BitmapDrawable(bitmap);
    	} //end of if()
    	
    	return null;
    } //end of getThumImage()
    
    /**
     * Confirms a deletion of the long-pressed entry, using the app name as the title.
     */
    public void LastCheck() {   
    	
        new AlertDialog.Builder(this)
            .setIcon(null)
            .setTitle(getAppTitleName())
            .setMessage("Are you sure want to delete?")
            .setNeutralButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The database was closed at the end of onCreate, so it has to be reopened before
                // the row is removed by id and the list is rebuilt. It stays open afterwards until
                // a move to another screen or onDestroy closes it.
                m_DbAdapter.open();                	
                long index = m_ClickedConnectInfo.getId();
                m_DbAdapter.removeEntry(index);                
                showDvrList();                
           }
        })
               .setNegativeButton("Cancel", null)
               .show();
    }      
	
	
	/**
	 * Called from onDestroy and from the connect dialog just before finish. System.gc only asks
	 * the runtime for a collection.
	 */
	public void releaseMemory() {
		
		RecycleUtils.recursiveRecycle(m_DeviceListView);		
        RecycleUtils.recursiveRecycle(m_BtnBack);        
        RecycleUtils.recursiveRecycle(m_BtnAdd);
        RecycleUtils.recursiveRecycle(m_BtnHelp);        
        
		ImageView imgView = (ImageView) this.findViewById(R.id.listtopbar);
		RecycleUtils.recursiveRecycle(imgView);
		
		System.gc();
	} // end of releaseMemory()
	
	/**
	 * The app name doubles as the storage folder name in thumbnail paths and as the confirmation
	 * title.
	 */
	public String getAppTitleName() {
		
		return getString(R.string.app_name);
	} // end of getAppTitleName()
	
	
	// start of Dialog Object
	class CustomDialog3 extends Dialog implements View.OnClickListener {
		 
	        Context mContext 	= null;
	        TextView textDVRName		= null;
	        TextView textIP				= null;
	        TextView textCMD	   		= null;
	        TextView textStream	    	= null;
	        Button btnOK				= null;
	        Button btnCancel			= null;
	        /**
	         * Set on the first OK press so that repeated taps cannot start CalendarForSearch
	         * twice.
	         */
	        boolean mIsClickedOK		= false;
	 
	        /**
	         * Fills the labels from m_ClickedConnectInfo once, when the dialog is constructed.
	         */
	        public CustomDialog3(Context context) {
	            super(context);
	 
	            mContext = context;
	            // Must come before setContentView, as in the activity.
	            requestWindowFeature(Window.FEATURE_NO_TITLE);
	            setContentView(R.layout.connectdiag);
	            
	            textDVRName	= (TextView) findViewById(R.id.textdiagDVRName);
	            textIP		= (TextView) findViewById(R.id.textdiagIP);
	            textCMD 	= (TextView) findViewById(R.id.textdiagCMD);
	            textStream	= (TextView) findViewById(R.id.textdiagStream);
	            
	            textDVRName.setText("DEVICE : " + m_ClickedConnectInfo.getDvrName());
	            textIP.setText("IP : " + m_ClickedConnectInfo.getIp());
	            textCMD.setText("CMD : " + m_ClickedConnectInfo.getCmdPort());
	            textStream.setText("STREAM : " + m_ClickedConnectInfo.getStreamPort());
	            
	            btnOK = (Button)findViewById(R.id.connectDiagOK);
	            btnCancel = (Button)findViewById(R.id.connectDiagCancel);
	 
	            btnOK.setOnClickListener(this);
	            btnCancel.setOnClickListener(this);
	        }
	 
	       
	        public void onClick(View v) {
	            if(v == btnOK){	
	            	
	            	if(mIsClickedOK == true)
	            		return;
	            	
	            	mIsClickedOK = true;
	            	
	            	Intent intent = new Intent(mContext, CalendarForSearch.class);	    			
	    			intent.putExtra("connectInfo", m_ClickedConnectInfo);
	    			// Closes the database before leaving. The dialog is dismissed before
	    			// releaseMemory and finish, so the activity's views are recycled only after
	    			// the dialog is gone.
	    			m_DbAdapter.close();
	    			startActivity(intent);
	    			this.dismiss();
	    			releaseMemory();
	    			finish();
	            } else if(v == btnCancel){
	                this.dismiss();
	            }
	        }
	}
}
