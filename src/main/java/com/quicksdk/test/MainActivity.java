/*
 * Runs a test screen for the game SDK. onCreate loads the layout, binds twelve buttons to this
 * activity as their click listener, registers the result notifiers and then starts SDK
 * initialization. Each click in onClick leads to one SDK call, such as login, logout, payment,
 * role reporting, toolbar control or node upload, and the notifier callbacks report their outcome
 * in the single status TextView. Each overridden lifecycle callback, and onActivityResult, passes
 * the event to the SDK after the framework's own handler has run. Back presses go through the SDK
 * exit flow, and a successful exit ends the process.
 */
package com.quicksdk.test;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quicksdk.Extend;
import com.quicksdk.FuncType;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.LevelNode;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.UUID;

/**
 * The activity is the click listener for all of its own buttons, so onClick must tell them apart
 * by view id.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private Button btnLogin;
	private Button btnPay;
	private Button btnLogout;
	private Button btnFinish;
	private Button btnShow;
	private Button btnHide;
	private Button btn_platform;
	private Button btnSwitch;

	private Button btn_uploadNode; // 上传节点按钮
	private Button btn_extend1;
	private Button btn_extend2;
	private Button btn_extend3;

	private TextView infoTv;

	Context con;

	private final int REQUEST_RECORD_PERMISSION_SETTING = 999;

	/**
	 * Uses the channel's own account-switch function when the SDK reports it as supported;
	 * otherwise it falls back to a plain login, so the switch button still does something on
	 * channels without that function.
	 */
	private void change() {
		if (Extend.getInstance().isFunctionSupported(FuncType.SWITCH_ACCOUNT)) {
			Extend.getInstance().callFunction(MainActivity.this, FuncType.SWITCH_ACCOUNT);
		} else {
			User.getInstance().login(MainActivity.this);
		}
	}

	private void exit() {
		if (QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(MainActivity.this);
		} else {
			Sdk.getInstance().exit(MainActivity.this);
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the default finish is skipped; the activity closes
		// only through the exit notifier's onSuccess or some other route.
		exit();
	}

	/**
	 * Every view is looked up by resource name through getIdentifier rather than through generated
	 * ids, so the layout must define each name. An unknown name yields id 0, findViewById then
	 * returns null, and the setOnClickListener call that follows throws.
	 */
	private void initView() {

		btnLogin = (Button) findViewById(getResources().getIdentifier("btn_login", "id", getPackageName()));
		btnLogin.setOnClickListener(this);
		btnPay = (Button) findViewById(getResources().getIdentifier("btn_pay", "id", getPackageName()));
		btnPay.setOnClickListener(this);
		btnLogout = (Button) findViewById(getResources().getIdentifier("btn_logout", "id", getPackageName()));
		btnLogout.setOnClickListener(this);

		btnFinish = (Button) findViewById(getResources().getIdentifier("btn_finish", "id", getPackageName()));
		btnFinish.setOnClickListener(this);

		btnShow = (Button) findViewById(getResources().getIdentifier("btn_show", "id", getPackageName()));
		btnShow.setOnClickListener(this);
		
		btn_extend1 = (Button) findViewById(getResources().getIdentifier("btn_extend1", "id", getPackageName()));
		btn_extend1.setOnClickListener(this);
		
		btn_extend2 = (Button) findViewById(getResources().getIdentifier("btn_extend2", "id", getPackageName()));
		btn_extend2.setOnClickListener(this);
		
		btn_extend3 = (Button) findViewById(getResources().getIdentifier("btn_extend3", "id", getPackageName()));
		btn_extend3.setOnClickListener(this);
		
		btnHide = (Button) findViewById(getResources().getIdentifier("btn_hide", "id", getPackageName()));
		btnHide.setOnClickListener(this);

		btn_platform = (Button) findViewById(getResources().getIdentifier("btn_platform", "id", getPackageName()));
		btn_platform.setOnClickListener(this);

		btnSwitch = (Button) findViewById(getResources().getIdentifier("btn_switch", "id", getPackageName()));
		btnSwitch.setOnClickListener(this);
		
		// 上传节点按钮初始化
				btn_uploadNode = (Button) findViewById(getResources().getIdentifier("btn_uploadNode", "id", getPackageName()));
				btn_uploadNode.setOnClickListener(this);

		// The tool_bar view is hidden when the channel cannot show a toolbar, and the platform
		// button is hidden when the channel has no platform entry.
		if (!Extend.getInstance().isFunctionSupported(FuncType.SHOW_TOOLBAR)) {
			findViewById(getResources().getIdentifier("tool_bar", "id", getPackageName())).setVisibility(View.GONE);
		}

		if (!Extend.getInstance().isFunctionSupported(FuncType.ENTER_PLATFORM)) {
			btn_platform.setVisibility(View.GONE);
		}
		// infoTv must be assigned before doInit runs, because the notifier callbacks write to it.
		infoTv = (TextView) findViewById(getResources().getIdentifier("tv_userInfo", "id", getPackageName()));

	}

	/**
	 * Builds a fixed test role and order and hands both to the SDK payment call; the result comes
	 * back through the pay notifier, carrying the cpOrderID set here.
	 */
	private void pay() {
		//角色信息
				GameRoleInfo gameRoleInfo=new GameRoleInfo();
				gameRoleInfo.setServerName("火星服务器");//角色所在的服务器名字
				gameRoleInfo.setGameRoleName("随风");  //角色名称
				gameRoleInfo.setGameRoleID("1121121");  //角色id
				gameRoleInfo.setGameUserLevel("12");   //角色等级
				gameRoleInfo.setVipLevel("4");		 //vip等级
				gameRoleInfo.setServerID("1024");		//服务器id
				gameRoleInfo.setGameBalance("5000"); //该角色的游戏余额
				gameRoleInfo.setPartyName("无敌联盟"); //工会或帮派名称
				
				//支付信息
				OrderInfo orderInfo=new OrderInfo();
				// A UUID string has 36 characters, and removing its 4 dashes leaves 32 hex
				// characters, so each call sends a new order id.
				orderInfo.setCpOrderID(UUID.randomUUID().toString().replace("-", ""));// 订单号(每次都不一样)
				orderInfo.setGoodsName("勾玉");// 商品名称
				orderInfo.setGoodsDesc("Diamond_60_商品描述"); //商品描述
				// Count, unit price and amount are passed as three separate values; nothing here
				// derives one from the others.
				orderInfo.setCount(10);	//商品数量
				orderInfo.setPrice(0.1);		//商品单价
				orderInfo.setAmount(6000);	//金额
				orderInfo.setGoodsID("8");	//商品ID
				orderInfo.setCallbackUrl("callback url");	//服务器回调Url
				orderInfo.setExtrasParams("{1}_{2}"); //扩展字段
				orderInfo.setQuantifier("个"); //商品量词
				//游戏充值
				Payment.getInstance().pay(MainActivity.this, orderInfo,gameRoleInfo);
				
	}

	public void addLog(String msg) {
		// setText replaces the previous text, so only the latest message is visible.
		infoTv.setText(msg);
	}
	
	Handler mHandler = new Handler();
	
	public void doInit() {
		// The notifiers are registered before init, so the callbacks are already in place when the
		// SDK reports the init result.
		this.initNotifier();
		Sdk.getInstance().init(MainActivity.this, "<YOUR PRIVATE KEY>", "<YOUR CHANNEL NAME>");

	}

	/**
	 * 初始化
	 */
	public void initNotifier() {

		// Each setter returns the SDK instance, which lets the landscape flag and the five
		// notifiers be set in one chained statement.
		QuickSDK.getInstance().setIsLandScape(true) // 是否横屏
				.setInitNotifier(new InitNotifier() {

					/**
					 * 初始化失败
					 */
					@Override
					public void onFailed(String message, String extra) {
						infoTv.setText("初始化失败:" + message);
					}

					/**
					 * 初始化成功
					 */
					@Override
					public void onSuccess() {

						infoTv.setText("初始化成功");
					}
				}).setLoginNotifier(new LoginNotifier() {

					/**
					 * 取消登陆
					 */
					@Override
					public void onCancel() {
						infoTv.setText("取消登陆");
					}

					/**
					 * 登陆失败
					 */
					@Override
					public void onFailed(String message, String extra) {
						infoTv.setText("登陆失败:" + message);
					}

					/**
					 * 登陆成功
					 */
					@Override
					public void onSuccess(UserInfo info) {
						// A null info leaves the status text unchanged, but the node upload and
						// role reporting below still run.
						if (info != null) {
							// "\n\r" puts each field on its own line; the channel type comes from
							// Extend, not from info.
							String uinfo = "登录成功" + "\n\r" + "UserID:  " + info.getUID() + "\n\r" + "age:  " + info.getAge() + "\n\r" + "Token:  " + info.getToken() + "\n\r"
									+ "channel:  " + Extend.getInstance().getChannelType();

							addLog(uinfo);
						}
						//投递节点
							Extend.getInstance().uploadNode( // 调用节点投递接口
							MainActivity.this, //
							"测试投递", //
							"测试投递desc");
							GameRoleInfo gameRoleInfo = new GameRoleInfo();
							gameRoleInfo.setGameRoleID("10086"); // 角色id
							gameRoleInfo.setRoleCreateTime("1587018214");
							gameRoleInfo.setGameRoleName("李四測試"); // 角色名称
							gameRoleInfo.setGameUserLevel("2"); // 角色等级
							gameRoleInfo.setServerID("1024"); // 服务器id
							gameRoleInfo.setServerName("测试服"); // 角色所在的服务器名字
							gameRoleInfo.setVipLevel("1"); // vip等级
							gameRoleInfo.setGameBalance("100"); // 该角色的游戏余额

							// The same role object is reported twice straight after login, first
							// with true and then with false.
							User.getInstance().setGameRoleInfo(MainActivity.this, gameRoleInfo, true);
							User.getInstance().setGameRoleInfo(MainActivity.this, gameRoleInfo, false);

					}
				}).setLogoutNotifier(new LogoutNotifier() {

					/**
					 * 退出登陆失败
					 */
					@Override
					public void onFailed(String message, String extra) {
						infoTv.setText("退出登陆失败:" + message);
					}

					/**
					 * 退出登陆成功
					 */
					@Override
					public void onSuccess() {

						infoTv.setText("退出登陆成功");
					}
				}).setPayNotifier(new PayNotifier() {

					/**
					 * 支付取消
					 */
					@Override
					public void onCancel(String cpOrderID) {
						infoTv.setText("支付取消，cpOrderID:" + cpOrderID);
					}

					/**
					 * 支付失败
					 */
					@Override
					public void onFailed(String cpOrderID, String message, String code) {
						infoTv.setText("支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + message);
					}

					/**
					 * 支付成功
					 */
					@Override
					public void onSuccess(String sdkOrderID, String cpOrderID, String message) {
						infoTv.setText("支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
					}
				}).setExitNotifier(new ExitNotifier() {

					@Override
					public void onFailed(String message, String extra) {
						infoTv.setText("退出失败："+message);
					}

					@Override
					public void onSuccess() {
						// finish closes this activity, and System.exit(0) then stops the whole
						// process.
						finish();
						System.exit(0);
					}
				});
		
		
		
		
		//切换账号监听
		QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
			
			
			
			//切换账号失败
			@Override
			public void onFailed(String message, String extra) {
				infoTv.setText("切换账号失败");
			}
			
			//切换账号取消
			@Override
			public void onCancel() {
				infoTv.setText("取消切换账号");
			}
			@Override
			public void onSuccess(UserInfo info) {
				// Only a status line is shown after a successful switch; the fields of the new
				// UserInfo are not displayed.
				infoTv.setText("切换账号成功");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Every result is passed to the SDK whatever its requestCode, after the framework has
		// handled it.
		Sdk.getInstance().onActivityResult(this, requestCode, resultCode, intent);
	}

	@Override
	public void onClick(final View v) {
		// The id is compared with each button's id in turn; the first match wins, and an unmatched
		// id does nothing.
		int id = v.getId();
		if (id == btnLogin.getId()) {
			// 登录
			User.getInstance().login(MainActivity.this);
		} else if (id == btnLogout.getId()) {
			// 退出登录
			User.getInstance().logout(MainActivity.this);
		} else if (id == btnPay.getId()) {
			// 支付
			pay();
		}  else if (id == btnFinish.getId()) {
			// 上报角色信息
			GameRoleInfo gameRoleInfo = new GameRoleInfo();
			// This path reports the role with true only, unlike the login handler, which also
			// sends it with false.
			gameRoleInfo.setGameRoleID("10086"); // 角色id
			gameRoleInfo.setRoleCreateTime("1577018214");
			gameRoleInfo.setGameRoleName("李四測試"); // 角色名称
			gameRoleInfo.setGameUserLevel("2"); // 角色等级
			gameRoleInfo.setServerID("1024"); // 服务器id
			gameRoleInfo.setServerName("测试服"); // 角色所在的服务器名字
			gameRoleInfo.setVipLevel("1"); // vip等级
			gameRoleInfo.setGameBalance("100"); // 该角色的游戏余额

			User.getInstance().setGameRoleInfo(MainActivity.this, gameRoleInfo, true);
		}  else if (id == btnSwitch.getId()) {
			change();
		} else if (id == btnShow.getId()) {
			Extend.getInstance().callFunction(MainActivity.this, FuncType.SHOW_TOOLBAR);
		} else if (id == btnHide.getId()) {
			Extend.getInstance().callFunction(MainActivity.this, FuncType.HIDE_TOOLBAR);
		} else if (id == btn_platform.getId()) {
			Extend.getInstance().callFunction(MainActivity.this, FuncType.ENTER_PLATFORM);
		} else if (id == btn_uploadNode.getId()) { // 上传节点
		
			// Sends a node with custom test name and description; the login handler sends one as
			// well, with its own strings.
			Extend.getInstance().uploadNode( // 调用节点投递接口
				MainActivity.this, //
				"测试cp自定义", //
				"测试cp自定义");
		} else if (id == btn_extend1.getId()) {
			  //会模拟引起闪退
			  String[] strArray = new String[]{"a"};
			  // Reading index 2 of a one-element array throws ArrayIndexOutOfBoundsException, and
			  // nothing here catches it.
			  Log.e("", strArray[2]+"");
		} else if (id == btn_extend2.getId()) { //游戏状态上报
			  GameRoleInfo gameRoleInfo = new GameRoleInfo();
			  gameRoleInfo.setGameRoleID("10086"); //角色id
			  gameRoleInfo.setGameRoleName("测试用户名"); //角色名称
			  gameRoleInfo.setGameUserLevel("2"); //角色等级
			  gameRoleInfo.setServerID("1024"); //服务器id
			  gameRoleInfo.setServerName("测试服"); //角色所在的服务器名字
			  gameRoleInfo.setVipLevel("1"); //vip等级
			  gameRoleInfo.setGameBalance("100"); //该角色的游戏余额
			  // getUserInfo is called once for the UID and again for the user name; the scenario
			  // name, LEVEL_START and the reward text are sent together with the role.
			  User.getInstance().gamescenario(MainActivity.this, User.getInstance().getUserInfo(MainActivity.this).getUID(), User.getInstance().getUserInfo(MainActivity.this).getUserName(), gameRoleInfo, "地狱难度-1"
					  ,LevelNode.LEVEL_START, "通关成功之后奖励100宝石");
		} else if (id == btn_extend3.getId()) { //聊天
			  GameRoleInfo gameRoleInfo = new GameRoleInfo();
			  gameRoleInfo.setGameRoleID("10086"); //角色id
			  gameRoleInfo.setGameRoleName("测试用户名"); //角色名称
			  gameRoleInfo.setGameUserLevel("2"); //角色等级
			  gameRoleInfo.setServerID("1024"); //服务器id
			  gameRoleInfo.setServerName("测试服"); //角色所在的服务器名字
			  gameRoleInfo.setVipLevel("1"); //vip等级
			  gameRoleInfo.setGameBalance("100"); //该角色的游戏余额
			  // The chat text is sent together with the current user's UID, user name and the test
			  // role.
			  User.getInstance().chatfilter(MainActivity.this, User.getInstance().getUserInfo(MainActivity.this).getUID(), User.getInstance().getUserInfo(MainActivity.this).getUserName(), gameRoleInfo, "A和B正在交易");
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is resolved by name like the views, and it must be set before initView
		// searches it.
		setContentView(getResources().getIdentifier("activity_main", "layout", getPackageName()));
		setHideVirtualKey(getWindow());
		// initView has to run before doInit, because the notifiers write to infoTv; Sdk.onCreate
		// comes last, after init has been requested.
		initView();
		doInit();
		Sdk.getInstance().onCreate(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Sdk.getInstance().onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Sdk.getInstance().onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Sdk.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Sdk.getInstance().onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Sdk.getInstance().onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Sdk.getInstance().onStop(this);
	}

	@SuppressLint("NewApi")
	public void setHideVirtualKey(Window window) {
		// The flags hide the navigation and status bars and lay content out beneath them;
		// LAYOUT_STABLE keeps the insets steady as the bars come and go.
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | //
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
		// From KitKat on, immersive sticky lets bars that are swiped in hide again by themselves;
		// on older versions the low-profile flag is used instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// for new api versions.
			uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else { // lower api
			uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
		}
		window.getDecorView().setSystemUiVisibility(uiOptions);
	}

}
