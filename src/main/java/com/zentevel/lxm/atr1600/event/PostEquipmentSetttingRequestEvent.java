/*
 * Event object that wraps one EquipmentSetttingRequest. The request is created as the field is
 * initialised, so getmEquipmentSetttingRequest returns a usable object unless a setter call
 * replaces it.
 */
package com.zentevel.lxm.atr1600.event;

import com.zentevel.lxm.atr1600.bean.urlevent.EquipmentSetttingRequest;

public class PostEquipmentSetttingRequestEvent {
    public PostEquipmentSetttingRequestEvent() {
    }

    EquipmentSetttingRequest mEquipmentSetttingRequest = new EquipmentSetttingRequest();

    public EquipmentSetttingRequest getmEquipmentSetttingRequest() {
        return mEquipmentSetttingRequest;
    }

    public void setmEquipmentSetttingRequest(EquipmentSetttingRequest mEquipmentSetttingRequest) {
        this.mEquipmentSetttingRequest = mEquipmentSetttingRequest;
    }
}
