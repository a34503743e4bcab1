/*
 * Event object with no fields, so posting an instance is the whole signal.
 */
package com.zentevel.lxm.atr1600.event;

/***
 *  刷新 CasMaterialManagerActivity 列表数据的事件
 */
public class RefreshCasMaterialManagerActivityListDataEvent {
    public RefreshCasMaterialManagerActivityListDataEvent() {
    }
}
