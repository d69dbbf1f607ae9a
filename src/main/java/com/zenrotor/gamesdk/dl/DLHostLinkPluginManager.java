/*
 * Holds the loaded plug-in's class loader, through which the host (ZenroTorCore and the proxy
 * components) creates the plug-in's classes by name.
 */
package com.zenrotor.gamesdk.dl;

import dalvik.system.DexClassLoader;

public class DLHostLinkPluginManager {
    private static final DLHostLinkPluginManager instance = new DLHostLinkPluginManager();
    private DexClassLoader pluginClassLoader;

    public static DLHostLinkPluginManager getInstance() {
        return instance;
    }

    public void init(DexClassLoader pluginClassLoader) {
        this.pluginClassLoader = pluginClassLoader;
    }

    /**
     * 用插件的类加载器创建插件中的类的实例
     */
    public Object newInstance(String className) throws Exception {
        return pluginClassLoader.loadClass(className).getConstructor().newInstance();
    }
}
