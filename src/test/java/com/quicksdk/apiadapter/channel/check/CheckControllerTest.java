/*
 * Checks that the report dialog from the check controller collects everything fed into it. That
 * covers the product code and key set on the shared AppConfig, the app's package name, the role
 * and order passed through its callbacks, and the pause, retry, reset and upload records. The
 * controller is a singleton and is initialised with the application before any record is made. The
 * report text is read back from the dialog that Robolectric's ShadowAlertDialog saw last.
 */
package com.quicksdk.apiadapter.channel.check;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.utility.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckControllerTest {

    @Test
    public void reportListsProductAndEveryRecord() {
        AppConfig.getInstance().setProductCode("P100");
        AppConfig.getInstance().setProductKey("K200");
        CheckController check = CheckController.getInstance();
        check.init(RuntimeEnvironment.getApplication());
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("r7");
        role.setGameRoleName("龙骑士");
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp42");
        order.setAmount(6);
        check.onRoleInfo(role, true);
        check.onOrder("sdk9", order, role);
        check.recordPause();
        check.recordRetry();
        check.recordReset();
        check.recordUpload();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        check.showReport(activity);
        // getLatestAlertDialog returns whichever dialog was shown most recently, so showReport
        // must be the last dialog opened before this point.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String report = shadowOf(dialog).getMessage().toString();
        assertTrue(dialog.isShowing());
        String[] expected = {"productCode: P100", "productKey: K200",
                RuntimeEnvironment.getApplication().getPackageName(), "r7", "龙骑士", "sdk9", "cp42",
                "pause #", "retry #", "reset #", "upload #"};
        // Each part is checked with contains only, so the test fixes neither the order nor the
        // layout of the report lines; a failure names the missing part next to the whole report.
        for (String part : expected) {
            assertTrue(part + " in " + report, report.contains(part));
        }
    }
}
