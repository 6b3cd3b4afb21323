/*
 * Stand-in for the MultiImageSelector library's picker screen (views built in code). It lists the
 * images of the device's MediaStore, the image files in the public Pictures folder and the paths
 * chosen before (those ticked), lets the user tick up to EXTRA_SELECT_COUNT of them, and "完成"
 * returns RESULT_OK with the ticked paths under MultiImageSelector.EXTRA_RESULT.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";

    private final ArrayList<String> images = new ArrayList<>();
    private final ArrayList<String> chosen = new ArrayList<>();
    private int maxCount;
    private ListView listView;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        ArrayList<String> before = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (before != null) {
            for (String path : before) {
                add(path);
                chosen.add(path);
            }
        }
        loadMediaStore();
        // Beyond MediaStore, this stub also lists the jpg, jpeg and png files that sit directly in
        // the public Pictures folder, which the library's picker does not read on its own.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    add(file.getAbsolutePath());
                }
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        doneButton = new Button(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, new ArrayList<>(chosen));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(doneButton);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Each image appears as a text row of its path, whereas the library's picker shows a grid
        // of thumbnails with folder and camera options.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, images));
        for (String path : chosen) {
            listView.setItemChecked(images.indexOf(path), true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                if (!listView.isItemChecked(position)) {
                    chosen.remove(path);
                } else if (chosen.size() < maxCount) {
                    chosen.add(path);
                } else {
                    listView.setItemChecked(position, false);
                    Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                }
                showCount();
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showCount();
    }

    private void loadMediaStore() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    private void add(String path) {
        if (path != null && !images.contains(path)) {
            images.add(path);
        }
    }

    private void showCount() {
        doneButton.setText("完成(" + chosen.size() + "/" + maxCount + ")");
    }
}
