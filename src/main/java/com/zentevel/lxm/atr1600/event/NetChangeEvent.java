/*
 * Carries one network flag. connected reads false until setConnected is called.
 */
package com.zentevel.lxm.atr1600.event;

/**
 * 网络状态变化 Event 事件
 */
public class NetChangeEvent {
    private boolean connected;

    public NetChangeEvent() {
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
