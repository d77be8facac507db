/*
 * Names what supplies a channel's IFenreliaSDK adapter, with its name, version and update time.
 */
package com.fenrelia;

/**
 * The channel binding that KYPlatform loads by name: the channel's SDK adapter and its details.
 */
public interface IProxyPlatform {

    IFenreliaSDK providerProxy();

    String providerProxyName();

    String providerProxyVersion();

    String providerProxyUpdateTime();
}
