/*
 * Four transfer states carried by SendFileEvent: sending, progress, success, fail.
 */
package com.talroria.jia.das.entity.event;

/**
 * 传输类型
 */
public enum TransmissionType {
    SENDING, PROGRESS,
    SUCCESS, FAIL
}
