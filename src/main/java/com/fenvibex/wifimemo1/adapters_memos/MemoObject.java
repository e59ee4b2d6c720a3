/*
 * Plain holder whose public fields callers fill directly; only id and the switch state have
 * accessors.
 */
package com.fenvibex.wifimemo1.adapters_memos;

/**
 * One memo as Utils.getData reads it from the five memo preference files. A field whose file has
 * no entry for the memo keeps the default its readers use: connect, notification, switched on.
 */
public class MemoObject {

    /**
     * id has no default and stays null until the reader sets it.
     */
    public Integer id;
    public String message = "";
    public String network = "";
    public Boolean connection = true;
    public Boolean notification = true;
    public Boolean switchState = true;

    public Integer getId() {
        return id;
    }

    public void setSwitch(Boolean switchState) {
        this.switchState = switchState;
    }
}
