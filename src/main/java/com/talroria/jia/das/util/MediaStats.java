/*
 * Counts photos and videos by walking the whole shared storage tree recursively and matching each
 * file's lowercased extension against a fixed list. Results come back as decimal strings, and each
 * call rescans the tree because nothing is cached.
 */
package com.talroria.jia.das.util;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 共享存储中的照片和视频数量
 */
public final class MediaStats {
    private static final List<String> PHOTO_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "webm");

    public static String getPhotoCount() {
        return String.valueOf(count(Environment.getExternalStorageDirectory(), PHOTO_EXTENSIONS));
    }

    public static String getVideoCount() {
        return String.valueOf(count(Environment.getExternalStorageDirectory(), VIDEO_EXTENSIONS));
    }

    /**
     * 逐个文件夹查找扩展名在extensions中的文件
     */
    private static int count(File folder, List<String> extensions) {
        // listFiles returns null for a folder that can't be read, which counts as zero.
        File[] files = folder.listFiles();
        if (files == null) {
            return 0;
        }
        int count = 0;
        for (File file : files) {
            // Locale.ROOT keeps the lowercasing independent of the device language, so "b.PNG"
            // matches "png".
            String name = file.getName().toLowerCase(Locale.ROOT);
            int dot = name.lastIndexOf('.');
            // Directories are recursed into whatever their names. A file counts by the text after
            // its last dot: "a.tar.jpg" gives "jpg", a name with no dot never counts, and ".jpg"
            // counts.
            if (file.isDirectory()) {
                count += count(file, extensions);
            } else if (dot >= 0 && extensions.contains(name.substring(dot + 1))) {
                count++;
            }
        }
        return count;
    }
}
