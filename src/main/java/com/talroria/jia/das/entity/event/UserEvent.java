/*
 * Declares an empty event class with no fields or methods.
 */
package com.talroria.jia.das.entity.event;

public class UserEvent {
}
