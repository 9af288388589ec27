/*
 * Shows a swipeable set of ten manual pages with a position indicator under them. onCreate
 * collects the drawable ids, builds a OneFlingGallery in code, inserts it into the layout's
 * relative container, and wires an ImageAdapterHelp over the id list. Each gallery selection is
 * pushed to the GalleryNavigator, so the indicator follows the page. onDestroy releases the
 * adapter's images and the whole view tree before handing off to the superclass.
 * createResourceList offers a name-pattern alternative to the fixed id list.
 */
package com.weltador.mviewer2;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.weltador.mviewer2.gallery.OneFlingGallery;
import com.gartatro.android.GalleryNavigator;
import com.gartatro.android.ImageAdapterHelp;
import com.gartatro.android.RecycleUtils;

import java.util.ArrayList;

public class HelpPageViewer extends Activity{
	Gallery m_DefGallery;
	RelativeLayout m_RelativeLayout;

	OneFlingGallery m_Gallery;
	private ImageAdapterHelp m_ImageAdapterHelp;
	Toast m_t = null;
	GalleryNavigator m_Navi;

	int m_nCurrentIndex = 0;


	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		setContentView(R.layout.helpviewer);

		ArrayList<Integer> resources = new ArrayList<Integer>();
		resources.add(R.drawable.manual_1);
		resources.add(R.drawable.manual_2);
		resources.add(R.drawable.manual_3);
		resources.add(R.drawable.manual_4);
		resources.add(R.drawable.manual_5);
		resources.add(R.drawable.manual_6);
		resources.add(R.drawable.manual_7);
		resources.add(R.drawable.manual_8);
		resources.add(R.drawable.manual_9);
		resources.add(R.drawable.manual_10);

		// The gallery is created in code rather than inflated, so its layout params (full width
		// and height, weight 10, 30 px top margin) are set here before it is added to the
		// container.
		m_Gallery = new OneFlingGallery(getApplicationContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	             LinearLayout.LayoutParams.FILL_PARENT,
	             LinearLayout.LayoutParams.FILL_PARENT, 10.0f);
		params.setMargins(0, 30, 0, 0);

		m_Gallery.setLayoutParams(params);
		m_RelativeLayout = (RelativeLayout)findViewById(R.id.galleyLayout);
		m_RelativeLayout.addView(m_Gallery);

		
		m_ImageAdapterHelp = new ImageAdapterHelp( this, resources);
		m_Navi = (GalleryNavigator)findViewById(R.id.navi);
		// The count 10 matches the ten ids added above; if pages are added or removed, this size
		// has to change with them.
		m_Navi.setSize(10);
		
		m_Gallery.setAdapter( m_ImageAdapterHelp );
		m_Gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// position is the zero-based adapter index, so the first manual page marks
				// navigator position 0.
				m_Navi.setPosition(position);
				m_Navi.invalidate();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}
	
	@Override
	protected void onDestroy() {

		// Images are released before the view tree is recycled and before super.onDestroy runs.
		m_ImageAdapterHelp.recycle();

		RecycleUtils.recursiveRecycle(getWindow().getDecorView());

		System.gc();

		super.onDestroy();

	}

	// Collects drawable ids named by the format (1, 2, 3, ...) until one is missing.
	public ArrayList<Integer> createResourceList(String fileprefix) {
		    Resources res = getResources();
		    String packageName = getPackageName();
		    
		    ArrayList<Integer> resources = new ArrayList<Integer>();
		    
		    int imageCnt = 1;
		    String fileName = null;
		    int resID = 0;
		    
		    while (true) {
		    	// fileprefix is a String.format pattern that receives the counter, so for example
		    	// "manual_%d" yields manual_1, manual_2 and so on.
		    	fileName = String.format(fileprefix, imageCnt);
		        resID = res.getIdentifier(fileName, "drawable", packageName);

		        // getIdentifier returns 0 for a name with no drawable, so the list stops at the
		        // first gap: with manual_1 to manual_3 and manual_5 present, only three ids come
		        // back. A pattern without an integer placeholder looks up the same name on every
		        // pass.
		        if (resID == 0){
		            break;
		        }else{
		             resources.add(resID);
		             imageCnt++;
		        }
		    }

		    return resources;
		}


}
