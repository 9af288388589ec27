/*
 * Shows the images from the intent's GalleryPath extra in a large one-fling gallery and a
 * thumbnail strip, both built from the same URI list. Tapping a thumbnail selects the same
 * position in the large gallery; selecting an image there shows its file path in a reused toast
 * and moves the navigator. A long press in either gallery stores the position in m_nCurrentIndex
 * and opens CustomDialog3. That dialog reads the index to show and delete the file, then rebuilds
 * both adapters and shrinks the navigator. Back always returns to GalleryForderList.
 */
package com.weltador.mviewer2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltador.mviewer2.gallery.OneFlingGallery;
import com.weltador.mviewer2.vo.GelleryImagePathVO;
import com.gartatro.android.GalleryNavigator;
import com.gartatro.android.ImageAdapter;
import com.gartatro.android.ImageAdapterDef;
import com.gartatro.android.RecycleUtils;

import java.io.File;
import java.util.ArrayList;

public class Snapshot extends Activity
{
	/**
	 * Position of the image that the dialog and the toast act on; it must be set before
	 * CustomDialog3 is built, because the dialog's constructor reads it.
	 */
	int m_nCurrentIndex;
	/**
	 * Replaced in onCreate by the parcelable from the intent; its URI list and path list are kept
	 * in step by index.
	 */
	GelleryImagePathVO m_Vo = new GelleryImagePathVO();
	OneFlingGallery m_Gallery;
	Gallery m_DefGallery;
	RelativeLayout m_RelativeLayout;
	GalleryNavigator m_Navi;
	Toast m_t = null;
	private ImageAdapter m_Adapter=null;
	private ImageAdapterDef m_AdapterDef=null;
	/**
	 * Kept equal to the size of the URI list, so the navigator's size still matches after each
	 * delete.
	 */
	private int m_nNumOfPicture = 0;
	
	/**
	 * Back returns to GalleryForderList and is marked as handled. Other keys go to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(getApplication(), GalleryForderList.class);
			startActivity(intent);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_nCurrentIndex = 0;
		
		setContentView(R.layout.snapshot);
		
		m_Vo = (GelleryImagePathVO)this.getIntent().getParcelableExtra("GalleryPath");

		m_DefGallery = (Gallery)findViewById(R.id.thuGallery);

		// Built in code and added to the RelativeLayout, rather than taken from the layout file.
		m_Gallery = new OneFlingGallery(this.getApplicationContext());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 10.0f);
		m_Gallery.setLayoutParams(param);
		
		m_RelativeLayout = (RelativeLayout)findViewById(R.id.galleyLayout);
		m_RelativeLayout.addView(m_Gallery);
		
		// The large gallery and the thumbnails are both built from the same URI list in m_Vo.
		m_Adapter = new ImageAdapter(this, m_Vo.getUriList());
		m_AdapterDef = new ImageAdapterDef(this, m_Vo.getUriList());
		
		m_Navi = (GalleryNavigator)findViewById(R.id.navi);
		
		m_nNumOfPicture = m_Vo.getUriList().size();
		m_Navi.setSize(m_nNumOfPicture);
		
		m_Gallery.setAdapter(m_Adapter);
		m_Adapter.setOneFlingGallery(m_Gallery);
		
		m_DefGallery.setAdapter(m_AdapterDef);
		
		// 썸네일 클릭시 큰 사진에도 해당 사진 선택되게 하기위한 리스너
		m_DefGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Log.e("Snapshot()", "DefGallery.onItemClick");
				m_Gallery.setSelection(position, true);
			}

		});
		
		// 사진 삭제 확인 다이얼로그
		m_DefGallery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int position, long id) {

				Log.e("Snapshot()", "DefGallery.onItemLongClick");
				m_nCurrentIndex = position;
				CustomDialog3 dialog3 = new CustomDialog3(Snapshot.this);
				dialog3.show();
				
				return true;
			}

		});
		
		// 사진 삭제 확인 다이얼로그
		m_Gallery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int position, long id) {

				Log.e("Snapshot()", "gallery.onItemLongClick");
				m_nCurrentIndex = position;
				CustomDialog3 dialog3 = new CustomDialog3(Snapshot.this);
				dialog3.show();
				
				return true;
			}

		});
		
		// 큰 이미지가 선택되면 파일 경로를 토스트로 보여주고 네비게이터 위치를 갱신
		m_Gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				Log.e("Snapshot()", "gallery.onItemSelected");
				m_nCurrentIndex = position;

				
				// One toast is created on the first selection; later selections only replace its
				// text and reuse it.
				if( m_t == null )
				{
					String path = (String)m_Vo.getPathList().get(position);
					m_t = Toast.makeText(getApplicationContext(), path, Toast.LENGTH_LONG);
				}
				else
				{
					String path = (String)m_Vo.getPathList().get(position);
					m_t.setText(path);
				}
				m_t.show();

				m_Navi.setPosition(position);
				m_Navi.invalidate();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

    }
	
	@Override
	protected void onDestroy()
	{
		// Recycles the adapter that is currently bound, which after a delete is the one rebuilt in
		// the dialog, before the window's views are recycled.
		m_Adapter.recycle();
		
		// Recycles all views in the window
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();

        super.onDestroy();
	}

	public ArrayList<Integer> createResourceList(String baseName)
	{
		ArrayList<Integer> ret = new ArrayList<Integer>();
		
		Resources res = getResources(); 
		String pkgName = getPackageName();
		
		// Counts up from 1, formats baseName with each number, and stops at the first name that
		// has no drawable; for example, with "img_%d" where img_1 and img_2 exist but img_3 does
		// not, two ids are returned.
		for(int i=1; true; i++)
		{
			String resName = String.format(baseName, i);
			int id = res.getIdentifier(resName, "drawable", pkgName); 
		
			if(id == 0) // 카운팅용 이미지가 없으면 끝냄
				break;
			
			ret.add(id);
		}
		
		return ret;
	}
	
	class CustomDialog3 extends Dialog implements android.view.View.OnClickListener
	{
		Button btnOK;
		Button btnCancel;

		TextView textView1;

		String dialogText = "";

		Context mContext;

		public CustomDialog3(Context context) 
		{
			super(context);
			mContext = context;

			// [1] title bar를 제거하고 deleteconfirm.xml을 적용한다
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.deleteconfirm);
			
			// [2] TextView의 값을 설정한다
			textView1 = (TextView)findViewById(R.id.textView1);
			// Keeps the layout's own text and appends the current file's path in quotes after a
			// blank line.
			dialogText = textView1.getText().toString();
			dialogText = dialogText + "\n\n\"" + 
					((String)m_Vo.getPathList().get(m_nCurrentIndex)).toString() + "\"";
			textView1.setText(dialogText);
			
			// [3] deleteconfirm.xml 의 button을 가져온다 
			btnOK = (Button)findViewById(R.id.connectDiagOK);
			btnCancel = (Button)findViewById(R.id.connectDiagCancel);
			
			// [4] button에 리스너를 부착한다
			btnOK.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
		} 

		////////////////////////////////////////////////////////////////////
		// [5] 버튼 클릭시 클릭된 버튼 객체를 비교하여 작업을 수행한다
		////////////////////////////////////////////////////////////////////
		@Override
		public void onClick(View view) 
		{
			if(view == btnOK)	/** OK 누르면 사진 파일 삭제 */
			{
				File file;
			    
			    // Parses the stored URI string and uses its path part as the file to delete.
			    Uri imgUri = Uri.parse((String)m_Vo.getUriList().get(m_nCurrentIndex));

			    file = new File(imgUri.getPath());

			    // The lists, the adapters and the count change only when the file was actually
			    // removed; the dialog closes either way.
			    if (file.delete()) {
			    	
			    	m_Adapter = null;
			    	// Both lists drop the same index, so they stay aligned with each other.
			    	m_Vo.getUriList().remove(m_nCurrentIndex);
			    	m_Vo.getPathList().remove(m_nCurrentIndex);

			    	// New adapters are built and bound, so both galleries show the shortened list.
			    	m_Adapter = new ImageAdapter(getApplicationContext(), m_Vo.getUriList());
			    	m_AdapterDef = new ImageAdapterDef(getApplicationContext(), m_Vo.getUriList());
					
			    	m_Gallery.setAdapter(m_Adapter);
					m_DefGallery.setAdapter(m_AdapterDef);
					
					m_nNumOfPicture--;				
					m_Navi.setSize(m_nNumOfPicture);
			    }
			    dismiss();
			}
			else if(view == btnCancel)	/** Cancel 누르면 닫기 */
			{
				dismiss();
			}
		} 
	}
}
