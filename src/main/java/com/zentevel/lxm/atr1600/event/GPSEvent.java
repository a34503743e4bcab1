/*
 * Event object with no fields, so the type alone is the whole message to its receivers.
 */
package com.zentevel.lxm.atr1600.event;

/***
 * GPS 事件
 */
public class GPSEvent {
    public GPSEvent() {
    }
}
