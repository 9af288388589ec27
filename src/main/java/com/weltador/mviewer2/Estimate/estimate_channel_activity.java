/*
 * Lets the user build a list of up to 32 camera channels, each with a frame rate, resolution and
 * quality chosen from three spinners, and keeps them in the "CHANNEL" shared preferences. Each
 * channel is stored as spinner positions under fps_index<n>, fps_size<n> and fps_quality<n>, with
 * the total under channel_num. The add and delete buttons rewrite these keys, then
 * show_insert_channel_list rebuilds both the visible list and m_channel_data_list from them,
 * newest channel first. Add clicks, and delete clicks on a non-empty list, set RESULT_OK.
 */
package com.weltador.mviewer2.Estimate;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.weltador.mviewer2.R;

import java.util.ArrayList;

public class estimate_channel_activity extends Activity {
    ListView m_listView;
    Button m_addBtn;
    Button m_deleteBtn;
    Button m_setBtn;
    ArrayAdapter<String> m_adapter;
    ArrayList<String> m_list = new ArrayList<String>();
    /**
     * Mirrors channel_num in the preferences; show_insert_channel_list reloads it, so after each
     * rebuild it equals the stored count.
     */
    int m_added_channel = 0;
    static final int max_cam = 32;
    /**
     * Static and overwritten by the spinner listeners, so the last choices carry over to the next
     * instance of this activity in the same process and become its initial selections.
     */
    static String m_defaultSize = "1920x1080";
    static String m_defaultFps = "15";
    static String m_defaultQuality = "High";
    ArrayList<estimate_channel_data> m_channel_data_list = new ArrayList<estimate_channel_data>();

    Spinner fps_spin = null;
    Spinner size_spin = null;
    Spinner quality_spin = null;

    Toast toast = null;

    /**
     * Returns the live list object, which reflects every rebuild done by the add and delete
     * handlers.
     */
    public ArrayList<estimate_channel_data> get_estimate_channel_data_list() {
        return m_channel_data_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_setting_activity);

        int ntsc_pal = 0; // 0: NTSC, 1: PAL

        ntsc_pal = this.getIntent().getIntExtra("video_type", 0);
        int dvr_type = this.getIntent().getIntExtra("dvr_type", 0);

        // A reset wipes every stored channel before anything is loaded, so the final
        // show_insert_channel_list call starts from an empty list.
        if (this.getIntent().getBooleanExtra("reset", false)) { // initialize estimate channel data
            SharedPreferences prefs;
            // Mode 0 is Context.MODE_PRIVATE.
            prefs = getSharedPreferences("CHANNEL", 0);
            SharedPreferences.Editor editor = prefs.edit();

            editor.clear();
            editor.commit();
        }

        fps_spin = (Spinner) findViewById(R.id.spinner_fps);
        size_spin = (Spinner) findViewById(R.id.spinner_size);
        quality_spin = (Spinner) findViewById(R.id.spinner_quality);
        fps_spin.setPrompt("FPS");
        size_spin.setPrompt("Resolution");
        quality_spin.setPrompt("Quality");


        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.camera_fps, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fps_spin.setAdapter(adapter);

        ArrayAdapter<CharSequence> size_adapter;

        // The resolution labels depend on the video standard, so a stored size index is shown with
        // whichever array is current when the list is rebuilt.
        if (ntsc_pal == 0) {
            size_adapter = ArrayAdapter.createFromResource(
                    this, R.array.camera_size_ntsc, android.R.layout.simple_spinner_item);
            size_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            size_spin.setAdapter(size_adapter);
        } else {
            size_adapter = ArrayAdapter.createFromResource(
                    this, R.array.camera_size_pal, android.R.layout.simple_spinner_item);
            size_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            size_spin.setAdapter(size_adapter);
        }

        ArrayAdapter<CharSequence> quality_adapter = ArrayAdapter.createFromResource(
                this, R.array.camera_quality, android.R.layout.simple_spinner_item);
        quality_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        quality_spin.setAdapter(quality_adapter);

        // Restores the previous selections by matching the saved label text against each adapter's
        // entries.
        fps_spin.setSelection(adapter.getPosition(m_defaultFps));
        size_spin.setSelection(size_adapter.getPosition(m_defaultSize));
        quality_spin.setSelection(quality_adapter.getPosition(m_defaultQuality));


        m_listView = (ListView) findViewById(R.id.channel_list);
        m_addBtn = (Button) findViewById(R.id.btnAdd);
        m_deleteBtn = (Button) findViewById(R.id.btnDelete);

        m_adapter = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_list_item_single_choice,
                m_list  // channel list
        );
        // Multiple-choice mode lets several rows be checked for one delete.
        m_listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        m_listView.setAdapter(m_adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                estimate_channel_data channel_data = m_channel_data_list.get(position);
            }
        });
        fps_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int selected_item = parent.getSelectedItemPosition();
                m_defaultFps = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        size_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int selected_item = parent.getSelectedItemPosition();
                m_defaultSize = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        quality_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int selected_item = parent.getSelectedItemPosition();
                m_defaultQuality = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        m_addBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new channel is written under index m_added_channel - 1, which is the old
                // count, so stored keys stay contiguous from 0.
                if (m_added_channel < max_cam) {
                    estimate_channel_data channel_data = new estimate_channel_data(fps_spin.getSelectedItem().toString(),
                            size_spin.getSelectedItem().toString(),
                            quality_spin.getSelectedItem().toString(),
                            fps_spin.getSelectedItemPosition(),
                            size_spin.getSelectedItemPosition(),
                            quality_spin.getSelectedItemPosition());
                    m_added_channel++;

                    SharedPreferences prefs;
                    prefs = getSharedPreferences("CHANNEL", 0);
                    SharedPreferences.Editor editor = prefs.edit();
                    // channel_num is committed first; the second commit below writes the three
                    // indices for the same slot.
                    editor.putInt("channel_num", m_added_channel);
                    editor.commit();

                    // save fps, size, quality on shared pref
                    editor.putInt("fps_index" + (m_added_channel - 1), channel_data.get_index_fps());
                    editor.putInt("fps_size" + (m_added_channel - 1), channel_data.get_index_size());
                    editor.putInt("fps_quality" + (m_added_channel - 1), channel_data.get_index_quality());
                    editor.commit();

                    // push channel data to array list from shared pref
                    m_channel_data_list.clear();
                    m_list.clear();

                    show_insert_channel_list();

                    // The newest channel sits at position 0, so this scrolls it into view.
                    m_listView.smoothScrollToPosition(0);


                } else {
                    // A single Toast is created once and reused, with only its text updated on
                    // later clicks at the limit.
                    if (toast == null) {
                        toast = Toast.makeText(getApplicationContext(), "Max Channel number is 32", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 150);
                    } else {
                        toast.setText("Max Channel number is 32");
                    }
                    toast.show();
                }
                setResult(RESULT_OK);
            }
        });
        m_deleteBtn.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                SparseBooleanArray checkedItems = m_listView.getCheckedItemPositions();
                int count = m_adapter.getCount();
                if (count == 0) {
                    return;
                }

                // Walks from the end so that removing a row never shifts the positions of rows
                // still to be checked.
                for (int i = count - 1; i >= 0; i--) {
                    if (checkedItems.get(i)) {
                        m_list.remove(i);
                        if (m_added_channel > 0)
                            m_channel_data_list.remove(i);
                        m_added_channel--;
                    }
                }

                m_listView.clearChoices();
                m_adapter.notifyDataSetChanged();

                // set shared pref
                SharedPreferences prefs;
                prefs = getSharedPreferences("CHANNEL", 0);
                SharedPreferences.Editor editor = prefs.edit();
                // Every key is wiped first so that slots above the new count don't linger after
                // renumbering. This uses its own editor, committed before the puts on `editor`.
                getSharedPreferences("CHANNEL", 0).edit().clear().commit();
                editor.putInt("channel_num", m_channel_data_list.size());
                editor.commit();
                // m_channel_data_list is in display order, newest first, so position 0 gets the
                // highest key. Example: rows [C, B, A] stored as keys 2, 1, 0; deleting B leaves
                // [C, A], written as key 1 = C and key 0 = A, and the rebuild shows C as 02 above
                // A as 01.
                for (int i = m_channel_data_list.size() - 1, count_list = 0; i >= 0; i--, count_list++) {
                    // save fps, size, quality on shared pref
                    editor.putInt("fps_index" + i, m_channel_data_list.get(count_list).get_index_fps());
                    editor.putInt("fps_size" + i, m_channel_data_list.get(count_list).get_index_size());
                    editor.putInt("fps_quality" + i, m_channel_data_list.get(count_list).get_index_quality());
                    editor.commit();
                }
                // Both lists are emptied because show_insert_channel_list refills them from the
                // preferences just written.
                m_channel_data_list.clear();

                m_list.clear();

                show_insert_channel_list();


                setResult(RESULT_OK);
            }
        });


        // Loads any channels saved earlier. It must run after the spinner adapters are set,
        // because it turns stored indices back into labels through them.
        show_insert_channel_list();
    }

    /**
     * Reads channel_num and walks the stored keys from the highest index down, inserting at
     * count_list so that stored slot n-1 lands at position 0. Example: with 3 channels, the rows
     * show 03, 02, 01 from top to bottom.
     */
    private void show_insert_channel_list() {
        SharedPreferences prefs;
        prefs = getSharedPreferences("CHANNEL", 0);

        m_added_channel = prefs.getInt("channel_num", 0);
        if (m_added_channel == 0)
            return;

        for (int i = m_added_channel - 1, count_list = 0; i >= 0; i--, count_list++) {
            int fps_index = prefs.getInt("fps_index" + i, 0);
            int size_index = prefs.getInt("fps_size" + i, 0);
            int quality_index = prefs.getInt("fps_quality" + i, 0);

            // Each label uses the stored slot number plus one, zero-padded to two digits.
            String str_tmp = String.format("%02d    ", i + 1);

            estimate_channel_data channel_data = new estimate_channel_data(fps_spin.getItemAtPosition(fps_index).toString(),
                    size_spin.getItemAtPosition(size_index).toString(),
                    quality_spin.getItemAtPosition(quality_index).toString(),
                    fps_index,
                    size_index,
                    quality_index);

            m_channel_data_list.add(count_list, channel_data); // for estimate data
            // view in List View
            m_list.add(count_list, str_tmp + "    " + channel_data.get_str_fps() + "      " + channel_data.get_str_size() + "        " + channel_data.get_str_quality());
        }

        m_adapter.notifyDataSetChanged();
    }
}
