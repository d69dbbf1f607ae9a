/*
 * Hands out a single adapter factory, built on the first call to getAdapterFactory and reused by
 * every later call.
 */
package com.quicksdk.utility;

import com.quicksdk.apiadapter.IAdapterFactory;

/**
 * 提供渠道的适配工厂（本渠道唯一的一个）
 */
public class AdapterFactoryProvider {

    private static IAdapterFactory adapterFactory = null;

    public static IAdapterFactory getAdapterFactory() {
        if (adapterFactory == null) {
            adapterFactory = new com.quicksdk.apiadapter.xuanqi.AdapterFactory();
        }
        return adapterFactory;
    }
}
