/*
 * Inherits WifiStateReceiver3's handling, overriding only the slot key and keep-alive service.
 */
package com.fenvibex.wifimemo1.broadcast_receivers;

import com.fenvibex.wifimemo1.services.KeepBroadcastReceiver1;

/**
 * Handles the memo stored in slot "1", the way WifiStateReceiver3 does for slot "3".
 */
public class WifiStateReceiver1 extends WifiStateReceiver3 {

    @Override
    protected String getReceiverNumber() {
        // Slot "1" is the one MainActivity creates for every user.
        return "1";
    }

    @Override
    protected Class<?> getKeepService() {
        return KeepBroadcastReceiver1.class;
    }
}
