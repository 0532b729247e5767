/*
 * Stand-in for the unserved SlidingRootNav library (com.yarolegovich.slidingrootnav): the handle
 * returned by SlidingRootNavBuilder.inject(). A locked menu cannot be dragged, but the open/close
 * calls still work.
 */
package com.yarolegovich.slidingrootnav;

public interface SlidingRootNav {

    boolean isMenuClosed();

    boolean isMenuOpened();

    void openMenu(boolean animated);

    void closeMenu(boolean animated);

    void setMenuLocked(boolean locked);
}
