/*
 * Event object that carries a device battery level as a plain int, which is set after construction
 * through setLevel.
 */
package com.zentevel.lxm.atr1600.event;

/**
 * 电池状态 Event 事件
 */
public class BatteryEvent {
    /***
     * 设备的电池容量
     */
    int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public BatteryEvent() {
    }


}
