package com.zentevel.lxm.atr1600.bean;

/**
 * 杀死App的event
 */
public class KillAppEvent {
}
