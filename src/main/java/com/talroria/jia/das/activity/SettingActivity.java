package com.talroria.jia.das.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 设置界面：它的内容不在本代码中，这里只打开并显示标题
 */
public class SettingActivity extends AppCompatActivity {
}
