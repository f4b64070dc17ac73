/*
 * Event object pairing a TransmissionType with an item position. The type is fixed at
 * construction, and the three constructors let a caller supply either value or both.
 */
package com.talroria.jia.das.entity.event;

/**
 * 传输事件
 */
public class SendFileEvent {
    /**
     * 类型
     */
    private final TransmissionType type;

    /**
     * Stays -1 when the type-only constructor is used, so -1 marks an event that carries no
     * position.
     */
    private int position= -1;

    /**
     * 传输事件，位置默认是-1
     * @param type
     */
    public SendFileEvent(TransmissionType type) {
        this.type = type;
    }

    /**
     * 传输事件，类型默认是SENDING
     * @param position
     */
    public SendFileEvent(int position) {
        this.type = TransmissionType.SENDING;
        this.position = position;
    }
    /**
     * 传输事件
     * @param position
     * @param type
     */
    public SendFileEvent(int position, TransmissionType type) {
        this.type = type;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public TransmissionType getType() {
        return type;
    }
}
