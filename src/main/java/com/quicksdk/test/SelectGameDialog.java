/*
 * Offers a list of game titles that cannot be dismissed without a choice. Tapping entry i
 * initializes the SDK with the i-th pair of identifiers and then sets that game's screen
 * orientation. The constructor only prepares the builder, and show() builds and displays a new
 * dialog each time it is called.
 */
package com.quicksdk.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;

class SelectGameDialog {

	private AlertDialog.Builder builder;
	
	
	
	/**
	 * Array positions match switch cases 0 to 10, so adding a title needs a matching case.
	 */
	private String[] gameNames = { "花千骨", "冒险与挖矿", "夏目的美丽日记",
			"一代好功夫", "御龙三国", "武林外传", "赛尔号", "拳击少女","天天有喜","测试","童话大冒险" };

	public SelectGameDialog(final Activity activity) {
		
		builder = new AlertDialog.Builder(activity);
		builder.setTitle("选择游戏").setItems(gameNames, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int i) {

				// Portrait is chosen only for cases 1, 2 and 4, and every other case sets
				// landscape; in each case the orientation is set after init.
				switch (i) {
				case 0:
					//花千骨
					Sdk.getInstance().init(activity, "<PRODUCT_CODE_0>", "<PRODUCT_KEY_0>");
					QuickSDK.getInstance().setIsLandScape(true);
					break;
				case 1:
					//冒险与挖矿
					Sdk.getInstance().init(activity, "<PRODUCT_CODE_1>", "<PRODUCT_KEY_1>");
					QuickSDK.getInstance().setIsLandScape(false);
					break;
				case 2:
					//夏目的美丽日记
					Sdk.getInstance().init(activity, "<PRODUCT_CODE_2>", "<PRODUCT_KEY_2>");
					QuickSDK.getInstance().setIsLandScape(false);
					break;
				case 3:
					//一代好功夫
					Sdk.getInstance().init(activity, "<PRODUCT_CODE_3>", "<PRODUCT_KEY_3>");
					QuickSDK.getInstance().setIsLandScape(true);
					break;
				case 4:
					//御龙三国
					Sdk.getInstance().init(activity, "<PRODUCT_CODE_4>", "<PRODUCT_KEY_4>");
					QuickSDK.getInstance().setIsLandScape(false);
					break;
				case 5:
					//武林外传
					Sdk.getInstance().init(activity, "<PRODUCT_CODE_5>", "<PRODUCT_KEY_5>");
					QuickSDK.getInstance().setIsLandScape(true);
					break;
				case 6:
					//赛尔号
					Sdk.getInstance().init(activity, "<PRODUCT_CODE_6>", "<PRODUCT_KEY_6>");
					QuickSDK.getInstance().setIsLandScape(true);
					break;
				case 7:
					//拳击少女
					Sdk.getInstance().init(activity, "<PRODUCT_CODE_7>", "<PRODUCT_KEY_7>");
					QuickSDK.getInstance().setIsLandScape(true);
					break;
				case 8:
					//天天有喜
					Sdk.getInstance().init(activity, "<PRODUCT_CODE_8>", "<PRODUCT_KEY_8>");
					QuickSDK.getInstance().setIsLandScape(true);
					break;
				case 9:
					//测试
					Sdk.getInstance().init(activity, "<PRODUCT_CODE_9>", "<PRODUCT_KEY_9>");
					QuickSDK.getInstance().setIsLandScape(true);
					break;
				case 10:
					//童话大冒险 (横屏)
					Sdk.getInstance().init(activity, "<PRODUCT_CODE_10>", "<PRODUCT_KEY_10>");
					 QuickSDK.getInstance().setIsLandScape(true);
					break;
				// The list has 11 items, so it never passes an index above 10 and this branch is
				// not reached.
				default:
					break;
				}
			}
		});
		// Neither Back nor a tap outside can close the dialog, so a game has to be picked.
		builder.setCancelable(false);
		
	}
	
	
	public void show(){
		// AlertDialog.Builder.show creates a fresh dialog on each call.
		builder.show();
	}
}
