/*
 * Stand-in for the unserved SlidingRootNav library (com.yarolegovich.slidingrootnav): told when
 * the content starts moving (drag or open/close call) and where it came to rest.
 */
package com.yarolegovich.slidingrootnav.callback;

public interface DragStateListener {

    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}
