/*
 * Plain pair with public fields and no defaults, so both start as null.
 */
package com.fenvibex.wifimemo1.adapters_networks;

/**
 * One saved network: the alias the user gave it and its SSID, as stored in "networkAliases".
 */
public class AliasNetworkObject {

    public String alias;
    public String network;
}
