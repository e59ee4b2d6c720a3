/*
 * Inherits WifiStateReceiver3's handling, overriding only the slot key and keep-alive service.
 */
package com.fenvibex.wifimemo1.broadcast_receivers;

import com.fenvibex.wifimemo1.services.KeepBroadcastReceiver2;

/**
 * Handles the memo stored in slot "2", the way WifiStateReceiver3 does for slot "3".
 */
public class WifiStateReceiver2 extends WifiStateReceiver3 {

    @Override
    protected String getReceiverNumber() {
        // Slot "2" exists only once MainActivity has seen the premium flag.
        return "2";
    }

    @Override
    protected Class<?> getKeepService() {
        return KeepBroadcastReceiver2.class;
    }
}
