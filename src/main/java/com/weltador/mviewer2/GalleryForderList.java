/*
 * Lists each entry in the app-named directory on external storage as a gallery row that shows how
 * many .jpeg files it holds. showForderList builds a display ConnectInfo for each folder, with the
 * folder name as the device name, the full path as the user and the count text as the IP. At the
 * same index it stores a GelleryImagePathVO holding the image file names and file URIs. A tap
 * passes the matching path object to Snapshot and finishes. A long press keeps the folder name and
 * opens a confirmation dialog that deletes the folder's files and the folder, then rebuilds the
 * list. onDestroy asks ActivityManager to restart the app's package.
 */
package com.weltador.mviewer2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.weltador.mviewer2.iconlist.IconTextItem;
import com.weltador.mviewer2.iconlist.IconTextListAdapter;
import com.weltador.mviewer2.vo.ConnectInfo;
import com.weltador.mviewer2.vo.GelleryImagePathVO;
import com.gartatro.android.RecycleUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GalleryForderList extends Activity {
	
	ListView	m_SettingList;
	String		m_ForderPath;
	ArrayList<String> m_ImagePathList	= new ArrayList<String>();
	/**
	 * Indexed by list position: entry i holds the images of adapter row i.
	 */
	ArrayList<GelleryImagePathVO> m_PathVOList	= new ArrayList<GelleryImagePathVO>();
	
    @Override
    protected void onDestroy() {
		super.onDestroy();		
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
       
		String packageName = getPackageName();
		// The same restart sequence as the forwarding screen: a single restartPackage call below
		// API level 8, otherwise one call per running process.
		if(Build.VERSION.SDK_INT < 8)
	           am.restartPackage(packageName);
	        else{
	 	       List<ActivityManager.RunningAppProcessInfo> appProcesslist = am.getRunningAppProcesses();
		         for(Iterator i =appProcesslist.iterator();i.hasNext();) {
		              ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo)i.next();
		              appProcess.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY;
		              am.restartPackage(packageName);
		         }	
		}
		
		RecycleUtils.checkUsedMemory("GalleryForderList.onDestroy()");
		
	} //end of onDestroy()
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gallerylist);
		
		m_SettingList = (ListView) findViewById(R.id.gellryforderlist);
		
		// Only shows an explanation when storage access is not granted. Its result is not used, so
		// the list is built either way.
		checkPermission();
		showForderList();
		
		m_SettingList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {                     	
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
            	IconTextItem item = (IconTextItem)parent.getAdapter().getItem(position);
            	ConnectInfo connectInfo = item.getConnectInfo();
            	Intent intent = new Intent(GalleryForderList.this, Snapshot.class);
            	// The position can index m_PathVOList directly because both lists are filled in
            	// one loop, in the same order.
            	intent.putExtra("GalleryPath", m_PathVOList.get(position));
            	startActivity(intent);
            	finish();
                     	                            
            }
        });
		
		m_SettingList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				IconTextItem item = (IconTextItem)parent.getAdapter().getItem(position);
            	ConnectInfo connectInfo = item.getConnectInfo();
            	// The folder name was stored in the device-name field, and the delete dialog uses
            	// it to build the path.
            	m_ForderPath	= connectInfo.getDvrName();
            	new CustomDialog3(GalleryForderList.this).show();
            	// Returning true consumes the long press, so no tap is delivered after it.
            	return true;
			}
        	
        });
		
		RecycleUtils.checkUsedMemory("GalleryForderList.onCreate()");
	} //end of onCreate()
	
    public void showForderList() { 
           IconTextListAdapter listAdapter = new IconTextListAdapter(this);
           // list positions must match the adapter built below
           m_PathVOList.clear();
           
           File mainDir	= new File(Environment.getExternalStorageDirectory().toString() + 
                   "/" + getAppTitleName() + "/");
           // Creating the directory when it is missing means listFiles below sees an existing
           // directory.
           if(!mainDir.exists())
        	   mainDir.mkdirs();
        	   
           File dirFile	= new File(Environment.getExternalStorageDirectory().toString() + 
        		   "/" + getAppTitleName() + "/");
           
           // listFiles returns null when the path is not a readable directory, and the order of
           // the returned entries is not specified.
           File forderFiles[] = dirFile.listFiles();
           
           if(forderFiles != null) {
        	   for(File foderFile : forderFiles) {
        		   // Every entry gets a row, a plain file included; for a file the inner listFiles
        		   // returns null, so it shows no images.
        		   if(foderFile.exists()) {
        			   ConnectInfo info	= new ConnectInfo();
                       info.setDvrName(foderFile.getName());
                       info.setUser(foderFile.getPath());
                       info.setCmdPort("");
                       info.setStreamPort("");

                       
                       File imageFiles[] = new File(Environment.getExternalStorageDirectory().toString() + 
                    		   "/" + getAppTitleName() + "/" + 
                               foderFile.getName()).listFiles();
                       
                       GelleryImagePathVO imagePathVO	= new GelleryImagePathVO();
                       int imageCount	= 0;
                       
                       if(imageFiles != null) {
                       for(File imageFile : imageFiles) {
                    	   
                    	   // Only names ending exactly in ".jpeg" count. For example, a.jpeg and
                    	   // b.jpg give "1 Images", and a name ending in ".JPEG" is skipped.
                    	   if(imageFile.getName().endsWith(".jpeg")) {
                    		   Uri uri	= Uri.fromFile(imageFile);
                        	   imagePathVO.getPathList().add(imageFile.getName());
                        	   imagePathVO.getUriList().add(uri.toString());
                        	   imageCount++;
                    	   } 	                       	
                       } //end of for()
                       }
                       
                       // For example, zero matches shows "There is no image." and three matches
                       // shows "3 Images".
                       if(imageCount == 0) 
            			   info.setIp("There is no image.");                      
                       else 
                    	   info.setIp(imageCount + " Images");
                    	   
                       // Added even when no images were found, so the indexes of this list stay
                       // aligned with the adapter rows.
                       m_PathVOList.add(imagePathVO);
                       
                       // A null icon is passed, so any image for the row is up to the adapter.
                       listAdapter.addItem(new IconTextItem(info, null)); 
        		   } 
        	   } 
           } 
           
           m_SettingList.setAdapter(listAdapter); 	        
    } //end of showForderList()
    
    private boolean checkPermission() {		
		// Returns true only when WRITE_EXTERNAL_STORAGE is granted. Both branches below show the
		// same explanation and return false, and neither asks for the permission.
		if(ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") 
				!= PackageManager.PERMISSION_GRANTED) {
			if(ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
				
				// explain message!!
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
				alt_bld.setTitle(getAppTitleName());
				alt_bld.setMessage("This application does not have permission to write storage. \n" +
					"Goto [ Device setting > application > mViewer Pro2 > permission ]\n" +
					"Storage permission set to ON"
					);
				alt_bld.setPositiveButton("OK", null);
				
				alt_bld.show();
				
				return false;
			} else {
				// explain message!!
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
				alt_bld.setTitle(getAppTitleName());
				alt_bld.setMessage("This application does not have permission to write storage. \n" +
					"Goto [ Device setting > application > mViewer Pro2 > permission ]\n" +
					"Storage permission set to ON"
					);
				alt_bld.setPositiveButton("OK", null);
				
				alt_bld.show();
				
				return false;
			}
		} // end of if
		
		return true;
	} // end of checkPermission()
    
    /**
     * The app name is used both as the storage folder name and as the title of the permission
     * dialog.
     */
    public String getAppTitleName() {
		
		return getString(R.string.app_name);
	} // end of getAppTitleName()   
	
    //start of Dialog Object
	class CustomDialog3 extends Dialog implements View.OnClickListener {
    	
        Context mContext = null;
        Button btnOK;
        Button btnCancel;
 
        public CustomDialog3(Context context) {
            super(context);
 
            mContext = context;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The layout ids are shared with the connect dialog, and here OK means delete.
            setContentView(R.layout.deleteconfirm);
            
            btnOK = (Button)findViewById(R.id.connectDiagOK);
            btnCancel = (Button)findViewById(R.id.connectDiagCancel);
 
            btnOK.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
        }
 
       
        public void onClick(View v) {
            if(v == btnOK){	
            	
            	// The path is rebuilt from m_ForderPath. If the folder no longer exists, the
            	// method returns at once and the dialog stays showing.
            	File foderFile = new File(Environment.getExternalStorageDirectory().toString() + 
             		   "/" + getAppTitleName() + "/" + 
             		   m_ForderPath);
            	
            	if(!foderFile.exists()) 
            		return;            	
            	
            	File imageFiles[] = new File(Environment.getExternalStorageDirectory().toString() + 
             		   "/" + getAppTitleName() + "/" + 
             		   m_ForderPath).listFiles();
            	
            	if(imageFiles != null) {
            		// Deletes only the direct entries of the folder. File.delete removes a
            		// directory only when it is empty, so the folder itself goes only if every
            		// entry inside was removed.
            		for(File imageFile : imageFiles) {
                	   if(imageFile.exists())
                		   imageFile.delete(); 	                       	
                    } //end of for()               		
            	} //end of if() 
            	
            	foderFile.delete();
            	// The rebuild clears and refills m_PathVOList, so later taps index the new rows.
            	showForderList();
                this.dismiss();
            } else if(v == btnCancel){
                this.dismiss();
            }
        }
	} //end of dialog 

} //end of GalleryForderList
