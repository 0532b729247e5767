package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: MenuClickEvent
 */
public class MenuClickEvent {
}
