package com.quicksdk.test;

import com.quicksdk.stub.SdkServer;
import com.quicksdk.utility.AppConfig;
import com.taptap.sdk.login.impl.repository.LoginRepository;
import com.taptap.stub.LoginServer;
import com.zenrotor.gamesdk.SdkConfig;
import com.zenrotor.plugin.PluginServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Starts the stand-in servers on localhost for the demo app (the SDK server, whose total pay limit
 * the demo's third order breaks, the plug-in server and the client app's account server) and points
 * the app's settings at them.
 */
public class DemoServers {

	public static SdkServer sdkServer;
	public static PluginServer pluginServer;

	public static void start() throws Exception {
		Properties settings = new Properties();
		settings.setProperty("product_code", AppConfig.getInstance().getConfigValue("product_code"));
		settings.setProperty("product_key", AppConfig.getInstance().getConfigValue("product_key"));
		settings.setProperty("chat_words", "交易");
		settings.setProperty("max_total", "12000");
		sdkServer = new SdkServer(settings);
		AppConfig.getInstance().addConfigValue("server_url", sdkServer.start());

		File root = Files.createTempDirectory("plugin-server").toFile();
		File core = new File(root, "core.apk");
		Files.write(core.toPath(), "core plug-in 1".getBytes());
		pluginServer = new PluginServer(root, 0);
		pluginServer.publish("core", 1f, "新版本插件", core);
		pluginServer.settings.setProperty("third_type", "2");
		pluginServer.settings.setProperty("client_id", "demo-client");
		pluginServer.settings.setProperty("client_token", "demo-client-token");
		pluginServer.settings.setProperty("stat_app_id", "demo-stat");
		pluginServer.settings.setProperty("stat_app_key", "demo-stat-key");
		System.setProperty("zenrotor.server", pluginServer.url());
		SdkConfig.certServer = pluginServer.url() + "cert/";
		System.setProperty(LoginRepository.SERVER_PROPERTY, LoginServer.INSTANCE.start());
	}
}
