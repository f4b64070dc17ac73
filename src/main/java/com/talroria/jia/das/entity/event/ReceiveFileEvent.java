/*
 * Immutable event object carrying one text string, set at construction and read back through
 * getInfo.
 */
package com.talroria.jia.das.entity.event;

/**
 * 接收者接收文件时的事件通知
 */

public class ReceiveFileEvent {
    private final String info;

    /**
     * 接收者接收文件时的事件通知
     */
    public ReceiveFileEvent(String info) {
        this.info = info;
    }

    /**
     * 获取内容
     */
    public String getInfo() {
        return info;
    }
}
