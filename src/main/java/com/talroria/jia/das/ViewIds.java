package com.talroria.jia.das;

/**
 * 两个标签页按名字查找的子view id
 */
public final class ViewIds {
    public static final int clearing_icon = R.id.clearing_icon;
    public static final int photo_count = R.id.photo_count;
    public static final int video_count = R.id.video_count;
    public static final int storage_info = R.id.storage_info;
    public static final int storage_size = R.id.storage_size;
    public static final int clean_button = R.id.clean_button;
    public static final int setting_icon = R.id.setting_icon;
    public static final int large_file_button = R.id.large_file_button;
    public static final int screenshot_button = R.id.screenshot_button;
    public static final int apk_button = R.id.apk_button;
    public static final int sender_button = R.id.sender_button;
    public static final int receiver_button = R.id.receiver_button;
}
