package com.fenrelia.channel.proxy;

import com.fenrelia.IFenreliaSDK;
import com.fenrelia.IProxyPlatform;
import com.fenrelia.gp.FenreliaSDK;

/**
 * Binds this channel: providerProxy returns a new FenreliaSDK on every call, with fixed name and
 * version strings.
 */
public class FenreliaProxyFactory implements IProxyPlatform {

    @Override
    public IFenreliaSDK providerProxy() {
        return new FenreliaSDK();
    }

    @Override
    public String providerProxyName() {
        //渠道名称
        return "果盘";
    }

    @Override
    public String providerProxyVersion() {
        //渠道该版本的版本号
        return "1";
    }

    @Override
    public String providerProxyUpdateTime() {
        return "20200304";
    }

}
