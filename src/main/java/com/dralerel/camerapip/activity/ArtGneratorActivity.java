/*
 * Finishes at once with an OK result that carries every extra it was started with, such as the
 * image source and cell index.
 */
package com.dralerel.camerapip.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 编辑页面：把拼图块的图片（图片来源和拼图块下标）作为结果交回拼图页面
 */
public class ArtGneratorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        finish();
    }
}
