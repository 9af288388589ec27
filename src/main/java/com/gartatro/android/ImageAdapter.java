/*
 * Supplies a Gallery with full-size ImageViews built from a list of URI strings, making a new view
 * on every getView call. Each view it makes is tracked by weak reference so RecycleUtils can
 * release it. On OutOfMemoryError, getView recycles the older half of those views, requests
 * garbage collection and retries. The adapter also holds one Matrix that callers read and
 * overwrite by copying.
 */
package com.gartatro.android;

import android.content.Context;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.weltador.mviewer2.gallery.OneFlingGallery;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
    OneFlingGallery m_Gallery;
    private ImageView m_Img;
    private ArrayList<String> m_Resources = new ArrayList<String>();
    /**
     * Views in creation order, oldest first; weak references let views the gallery drops be
     * collected.
     */
    private List<WeakReference<View>> m_RecycleList = new ArrayList<WeakReference<View>>();
    Matrix m_Matrix = new Matrix();
    private int nCurrent = 0;
    private boolean bChanged = false;
    private Context m_Context;


    public ImageAdapter(Context context, ArrayList<String> items) {
        m_Context = context;
        m_Resources = items;
    }

    public int getCount() {
        return m_Resources.size();
    }

    public Object getItem(int position) {
        return m_Resources.get(position);
    }

    public long getItemId(int position) {
        return position;
    }




    public void recycle()
    {
        RecycleUtils.recursiveRecycle(m_RecycleList);
    }

    public void recycleHalf()
    {
        // Integer halving: with 5 tracked views nSize is 2, so the two oldest are recycled and
        // removed.
        int nSize = m_RecycleList.size()/2;
        List<WeakReference<View>> part = m_RecycleList.subList(0,nSize);

        RecycleUtils.recursiveRecycle(part);

        // Removing index 0 nSize times drops exactly the recycled prefix; the subList view must
        // not be used after this.
        for(int i=0;i<nSize;i++)
            m_RecycleList.remove(0);

    }
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Note that the m_Context is set to our own m_Context
        ImageView i = new ImageView(m_Context);
        try
        {
            i.setImageURI(Uri.parse((String) m_Resources.get(position)));
        }
        catch (OutOfMemoryError error)
        {
            // Needs at least two tracked views and more than the parent's current child count,
            // otherwise the error is rethrown. Each retry halves the list, so repeated failures
            // end in this test failing.
            if( m_RecycleList.size() > 1 && m_RecycleList.size() > parent.getChildCount() )
            {
                Log.w(""+this,error.toString());
                recycleHalf();
                System.gc();
                return this.getView(position, convertView, parent);
            }
            else
                throw error;
        }
        i.setAdjustViewBounds(true);
        i.setLayoutParams(new Gallery.LayoutParams ( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ) );

        m_RecycleList.add(new WeakReference<View>(i));
        return i;
    }

    public ImageView getGalleryImageView()
    {
        return m_Img;
    }

    public Matrix getImageMatrixTT()
    {
        return m_Matrix;
    }

    public void setImageMatrixTT(Matrix Mat)
    {
        // Copies Mat's values into the held matrix, so getImageMatrixTT keeps returning the same
        // instance and Mat itself is not kept.
        m_Matrix.set(Mat);
    }

    public void setOneFlingGallery(OneFlingGallery gallery)
    {
        m_Gallery = gallery;
    }
}
