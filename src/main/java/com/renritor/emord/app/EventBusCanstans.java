/*
 * Plain int codes put in EventMessage's request code, so a receiver can tell new, changed, added
 * and deleted items apart.
 */
package com.renritor.emord.app;

/**
 * Request codes of the EventMessage events that the letter screens post to each other.
 */
public class EventBusCanstans {
    public static final int NEW_ITEM = 1;
    public static final int CHANGE_ITEM = 2;
    public static final int ADD_ITEM = 3;
    public static final int DELETE_ITEM = 4;
}
