package com.talroria.jia.das.util;

import java.io.File;
import java.util.List;

/**
 * 传输的选择状态，由选择和传输界面设置
 */
public final class SelectionState {
    /**
     * 选中待发送的文件，没有时为null或空
     */
    public static List<File> selectedFiles;
    /**
     * 等待发送的文字，没有时为null或空
     */
    public static String pendingText;
    /**
     * 传输状态，正在接收时为1
     */
    public static int transferState;
}
