package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: ItemClickTabEvent
 */
public class ItemClickTabEvent {
}
