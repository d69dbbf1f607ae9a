/*
 * Builds signed, form-encoded requests to the configured server and delivers the parsed JSON
 * answers on the main thread. Each public method fills a key-value map, usually adding role fields
 * through putRole, and hands it to send. send encrypts and signs the map on the calling thread. A
 * single daemon worker then posts the requests one at a time in submission order. Callbacks, when
 * given, run through a main-looper Handler and receive null after any network or parse failure.
 */
package com.quicksdk.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quicksdk.Sdk;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.LevelNode;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.utility.ApiRequestUtils;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.KeyProvider;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 服务器接口。服务器地址为渠道配置项 server_url。
 * 每个请求 POST product_code、time、data（ApiRequestUtils.buildEncryptedPayload 加密的参数）和
 * sign（ApiRequestUtils.generateSign）；应答为 JSON {"code":0,"msg":"","data":{}}。
 * 请求在后台线程依次发出，结果在主线程处理。
 */
public class Connect {

	private static final String TAG = "BaseLib.Connect";
	private static Connect instance = null;

	/**
	 * A single thread keeps requests in submission order; as a daemon, it does not keep the
	 * process alive.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, TAG);
		thread.setDaemon(true);
		return thread;
	});
	/**
	 * Bound to the main looper, so every Answer callback runs on the UI thread whichever thread
	 * called send.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private interface Answer {
		/**
		 * @param answer 服务器应答，网络或解析出错时为 null
		 */
		void onAnswer(JSONObject answer);
	}

	private Connect() {
	}

	/**
	 * Created on the first call; later calls return the same object.
	 */
	public static Connect getInstance() {
		if (instance == null) {
			instance = new Connect();
		}
		return instance;
	}

	/**
	 * 取服务器状态（是否关服及关服提示），存入 AppConfig
	 */
	public void init() {
		fetchState("init");
	}

	/**
	 * 登录前再取一次服务器状态，供之后的登录使用
	 */
	public void beforeLogin() {
		fetchState("login");
	}

	/**
	 * Sends step as the only data field. A null answer or a missing data object leaves AppConfig
	 * unchanged, so the previous close-server state stays in place.
	 */
	private void fetchState(String step) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("step", step);
		send(Sdk.getInstance().getActivity(), "state", data, answer -> {
			JSONObject state = answer == null ? null : answer.optJSONObject("data");
			if (state != null) {
				// optBoolean gives false and optString gives an empty string for absent keys, so a
				// data object without them records the server as open with no message.
				AppConfig.getInstance().setIsCloseServer(state.optBoolean("close_server"));
				AppConfig.getInstance().setColseServerMsg(state.optString("close_msg"));
			}
		});
	}

	/**
	 * 向服务器下单：成功时 onSuccess(cpOrderId, msg, 服务器订单号)，否则 onFailed(cpOrderId, msg, code)
	 */
	public void requestPay(Activity activity, String uid, String platformUid, String userName,
			String token, OrderInfo orderInfo, GameRoleInfo roleInfo, String payParams,
			final PayNotifier notifier) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("uid", uid);
		data.put("platform_uid", platformUid);
		data.put("user_name", userName);
		data.put("token", token);
		data.put("pay_params", payParams);
		// With a null order the id is an empty string and no order fields are sent; it is final so
		// the lambda can capture it.
		final String cpOrderId = orderInfo == null ? "" : orderInfo.getCpOrderID();
		if (orderInfo != null) {
			data.put("cp_order_id", cpOrderId);
			data.put("goods_id", orderInfo.getGoodsID());
			data.put("goods_name", orderInfo.getGoodsName());
			data.put("goods_desc", orderInfo.getGoodsDesc());
			data.put("count", orderInfo.getCount());
			data.put("price", orderInfo.getPrice());
			data.put("amount", orderInfo.getAmount());
			data.put("callback_url", orderInfo.getCallbackUrl());
			data.put("extras_params", orderInfo.getExtrasParams());
			data.put("quantifier", orderInfo.getQuantifier());
		}
		putRole(data, roleInfo);
		// A null answer gives onFailed(id, network message, "-1"). Code 0 gives onSuccess with the
		// server's order_id, or "" when data is missing. Another code, e.g. 3, gives onFailed(id,
		// msg, "3"); a missing code counts as -1.
		send(activity, "pay", data, answer -> {
			if (answer == null) {
				notifier.onFailed(cpOrderId, "网络异常，下单失败", "-1");
			} else if (answer.optInt("code", -1) == 0) {
				JSONObject order = answer.optJSONObject("data");
				notifier.onSuccess(cpOrderId, answer.optString("msg"),
						order == null ? "" : order.optString("order_id"));
			} else {
				notifier.onFailed(cpOrderId, answer.optString("msg"),
						String.valueOf(answer.optInt("code", -1)));
			}
		});
	}

	public void updateRoleInfo(Activity activity, UserInfo userInfo, GameRoleInfo roleInfo) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		// userInfo must not be null, because its getters run before anything is sent.
		data.put("uid", userInfo.getUID());
		data.put("user_name", userInfo.getUserName());
		putRole(data, roleInfo);
		// No callback is given, so the reply is discarded and failures are only logged by send.
		send(activity, "role", data, null);
	}

	/**
	 * 节点上报，带上当前角色
	 */
	public void uploadNode(Activity activity, String node, String extra) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("node", node);
		data.put("extra", extra);
		// The role comes from KeyProvider, not from a parameter, so the report carries whatever
		// role it holds at call time; a null role adds no role fields.
		putRole(data, KeyProvider.getRoleInfo());
		send(activity, "node", data, null);
	}

	/**
	 * 聊天内容交服务器按敏感词过滤并留存
	 */
	public void chatFilter(Context context, String serverID, String roleID, GameRoleInfo roleInfo,
			String text) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		// Role fields go in first, so the explicit server_id and role_id put below overwrite the
		// role's values.
		putRole(data, roleInfo);
		data.put("server_id", serverID);
		data.put("role_id", roleID);
		data.put("text", text);
		send(context, "chat", data, answer -> {
			JSONObject result = answer == null ? null : answer.optJSONObject("data");
			// The filtered text is only logged; nothing is returned to the caller.
			Log.d(TAG, "chat filtered: " + (result == null ? "" : result.optString("text")));
		});
	}

	public void gameScenario(Context context, String serverID, String roleID,
			GameRoleInfo roleInfo, String level, LevelNode levelNode, String scenario) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		// Role fields go in first here as well, so the server_id and role_id arguments win.
		putRole(data, roleInfo);
		data.put("server_id", serverID);
		data.put("role_id", roleID);
		data.put("level", level);
		// String.valueOf turns a null levelNode into "null" instead of throwing.
		data.put("level_node", String.valueOf(levelNode));
		data.put("scenario", scenario);
		send(context, "scenario", data, null);
	}

	/**
	 * A null role adds nothing. Otherwise nine keys are put, and null values stay in the map as
	 * entries.
	 */
	private static void putRole(HashMap<String, Object> data, GameRoleInfo roleInfo) {
		if (roleInfo == null) {
			return;
		}
		data.put("server_id", roleInfo.getServerID());
		data.put("server_name", roleInfo.getServerName());
		data.put("role_id", roleInfo.getGameRoleID());
		data.put("role_name", roleInfo.getGameRoleName());
		data.put("role_level", roleInfo.getGameUserLevel());
		data.put("vip_level", roleInfo.getVipLevel());
		data.put("balance", roleInfo.getGameBalance());
		data.put("party_name", roleInfo.getPartyName());
		data.put("role_create_time", roleInfo.getRoleCreateTime());
	}

	private void send(final Context context, final String path,
			final HashMap<String, Object> data, final Answer callback) {
		// 参数在调用线程加密，之后角色等对象的改动不影响本次请求
		final HashMap<String, String> params = new HashMap<String, String>();
		// HashMap iteration order, not insertion order, decides the order of the fields in the
		// POST body.
		params.put("product_code", AppConfig.getInstance().getProductCode());
		params.put("time", String.valueOf(System.currentTimeMillis()));
		params.put("data", ApiRequestUtils.buildEncryptedPayload(context, data));
		// Computed once product_code, time and data are in place and before sign itself is added,
		// so the signature is taken over exactly those three entries.
		params.put("sign", ApiRequestUtils.generateSign(params));
		// The path is appended as is, so server_url must end with whatever separator the paths
		// need.
		final String url = AppConfig.getInstance().getConfigValue("server_url") + path;
		executor.execute(() -> {
			JSONObject answer = null;
			// Any exception, whether from the connection, an HTTP error status or invalid JSON,
			// leaves answer null.
			try {
				answer = new JSONObject(post(url, params));
			} catch (Exception e) {
				Log.e(TAG, path + " request failed: " + e);
			}
			final JSONObject result = answer;
			// Without a callback the result is dropped and nothing is posted to the main thread.
			if (callback != null) {
				mainHandler.post(() -> callback.onAnswer(result));
			}
		});
	}

	private static String post(String url, Map<String, String> params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Joins the pairs with '&'. Only the values are URL-encoded and the keys are written
			// as is.
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(entry.getKey()).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Ten seconds each for connect and read; a timeout throws, and send then hands null to
			// the callback.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			// The reply is decoded as UTF-8, whatever charset the server declares.
			return buffer.toString("UTF-8");
		} finally {
			// Runs in finally, so the connection is released even when writing or reading throws.
			connection.disconnect();
		}
	}
}
