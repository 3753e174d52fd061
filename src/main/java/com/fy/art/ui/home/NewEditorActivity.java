/*
 * Passes one HTML fragment through a RichEditor. initData loads the incoming extra, and Save hands
 * the editor's current HTML back to the caller through setResult. Back finishes without setting a
 * result, so the caller receives no HTML.
 */
package com.fy.art.ui.home;

import android.content.Intent;
import android.view.View;

import com.fy.art.R;
import com.fy.art.base.BaseActivity;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Rich-text editor for one HTML part: opens with the "html" extra and, on save, returns RESULT_OK with the
 * edited HTML under "html".
 */
public class NewEditorActivity extends BaseActivity {

    private RichEditor editor;

    @Override
    public int intiLayout() {
        return R.layout.new_editor_activity;
    }

    @Override
    public void initView() {
        editor = findViewById(R.id.editor_newEditorAt);
        findViewById(R.id.img_back_newEditorAt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tvSave_newEditorAt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String html = editor.getHtml();
                // A null is replaced by an empty string, so the caller never reads null from
                // "html" after a save.
                setResult(RESULT_OK, new Intent().putExtra("html", html == null ? "" : html));
                finish();
            }
        });
    }

    @Override
    public void initData() {
        String html = getIntent().getStringExtra("html");
        // A missing extra opens an empty editor instead of passing null to setHtml.
        editor.setHtml(html == null ? "" : html);
    }
}
