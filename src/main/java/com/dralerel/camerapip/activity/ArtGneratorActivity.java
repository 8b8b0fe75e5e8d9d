package com.dralerel.camerapip.activity;

import android.app.Activity;

/**
 * 编辑页面
 */
public class ArtGneratorActivity extends Activity {
}
