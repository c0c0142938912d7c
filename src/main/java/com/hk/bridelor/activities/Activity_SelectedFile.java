/*
 * Shows one scanned file: its name, path and the size text the caller passed, plus a Picasso
 * preview during image scans. Delete removes the file and reports its list row through
 * Constant.FILE_DELETE_POSITION before the screen closes. Everything arrives as intent extras:
 * file_header_name, file_path, file_size and file_position.
 */
package com.hk.bridelor.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk.bridelor.R;
import com.hk.bridelor.utils.Constant;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * One file of Activity_List. Delete removes it and reports its row through
 * Constant.FILE_DELETE_POSITION, which Activity_List.onResume reads.
 */
public class Activity_SelectedFile extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_file);
        setTitle(getIntent().getCharSequenceExtra("file_header_name"));

        // file_path is required, because without it the File constructor gets null and throws.
        final File file = new File(getIntent().getStringExtra("file_path"));
        ((TextView) findViewById(R.id.txt_file_name)).setText(file.getName());
        ((TextView) findViewById(R.id.txt_file_path)).setText(file.getAbsolutePath());
        ((TextView) findViewById(R.id.txt_file_size)).setText(getIntent().getStringExtra("file_size"));
        // Constant.Filetype must already be set by the running scan, and the match ignores case.
        if (Constant.Filetype.equalsIgnoreCase(getString(R.string.image))) {
            Picasso.with(this).load(file).into((ImageView) findViewById(R.id.img_file));
        }

        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is recorded only when the delete succeeded, so a failed delete leaves
                // the list as it was; the screen finishes either way.
                if (file.delete()) {
                    Constant.FILE_DELETE_POSITION = getIntent().getIntExtra("file_position", -1);
                }
                finish();
            }
        });
    }
}
