// Small replacement for com.codbking.widget (DatePickDialog's DateType), not the library itself.
package com.codbking.widget.bean;

/** Which fields the dialog lets the user pick; TYPE_YMD is year, month and day. */
public enum DateType {
    TYPE_YMD
}
