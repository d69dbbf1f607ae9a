/*
 * Singleton that receives the check callbacks, counts each one in an EventCounter and passes some
 * of them on to a CheckReporter, which also keeps lists of text records. init must run first,
 * because it creates both helpers; any record or on method called before it dereferences a null
 * field. showReport joins the product code and key from AppConfig with the reporter's init,
 * lifecycle, role and order records into one text, and shows it in an alert dialog whose text is
 * shrunk to 12sp. onRoleInfo also bumps the prompt count and onOrder bumps the cancel count.
 */
package com.quicksdk.apiadapter.channel.check;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.utility.AppConfig;

import java.util.List;

public final class CheckController implements CheckEventListener {
    private CheckReporter reporter;
    private EventCounter counter;

    /**
     * Holder idiom: the JVM creates the instance once, when getInstance first touches this class,
     * with no explicit locking.
     */
    static final class SingletonHolder {
        static CheckController instance = new CheckController();

        private SingletonHolder() {
        }
    }

    public static CheckController getInstance() {
        return SingletonHolder.instance;
    }

    private List<String> getRoleRecords() {
        return reporter.getRoleRecords();
    }

    private List<String> getOrderRecords() {
        return reporter.getOrderRecords();
    }

    /**
     * Each entry is written as a "----" line followed by the entry text, in the fixed order code,
     * key, init, lifecycle, role, order. For example, one init record "a" and no others gives the
     * two product blocks and then "----\r\na\r\n". Empty lists add nothing.
     */
    private String buildReport() {
        StringBuilder stringBuilder = new StringBuilder();
        List<String> initRecords = reporter.getInitRecords();
        String productCode = AppConfig.getInstance().getProductCode();
        String productKey = AppConfig.getInstance().getProductKey();
        stringBuilder.append("----\r\nproductCode: " + productCode + "\r\n");
        stringBuilder.append("----\r\nproductKey: " + productKey + "\r\n");
        for (int i = 0; i < initRecords.size(); i++) {
            stringBuilder.append("----\r\n" + initRecords.get(i) + "\r\n");
        }
        List<String> lifecycleRecords = reporter.getLifecycleRecords();
        for (int i = 0; i < lifecycleRecords.size(); i++) {
            stringBuilder.append("----\r\n" + lifecycleRecords.get(i) + "\r\n");
        }
        List<String> roleRecords = reporter.getRoleRecords();
        for (int i = 0; i < roleRecords.size(); i++) {
            stringBuilder.append("----\r\n" + roleRecords.get(i) + "\r\n");
        }
        List<String> orderRecords = reporter.getOrderRecords();
        for (int i = 0; i < orderRecords.size(); i++) {
            stringBuilder.append("----\r\n" + orderRecords.get(i) + "\r\n");
        }
        return stringBuilder.toString();
    }

    @Override
    public final void recordStart() {
        counter.recordStart();
    }

    public final void showReport(Activity activity) {
        // The builder's show() both creates and displays the dialog, so its window exists for the
        // view walk below; the positive button only dismisses it.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(buildReport()).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
        // Runs after show() because the dialog's views exist only once it has been created. Button
        // is a TextView subclass, so the button label is resized as well.
        setTextSizeRecursive(dialog.getWindow().getDecorView(), 12); // 设置为12sp
        // Rebuilds the text from the records as they are now and sets it again on the dialog that
        // is already shown.
        dialog.setMessage(buildReport());

        dialog.show();
    }

    /**
     * Only the first call creates the helpers and later calls are ignored, so the reporter keeps
     * the first Context passed in.
     */
    public final void init(Context context) {
        if (reporter == null) {
            counter = new EventCounter();
            reporter = new CheckReporter(context, counter);
        }
    }

    public final void onRoleInfo(GameRoleInfo roleInfo, boolean isCreate) {
        // Counts a prompt, not a role event, before handing the role data to the reporter.
        counter.recordPrompt();
        reporter.onRoleInfo(roleInfo, isCreate);
    }

    public final void onOrder(String orderId, OrderInfo orderInfo,
                              GameRoleInfo roleInfo) {
        // Counts a cancel for each order passed on to the reporter.
        counter.recordCancel();
        reporter.onOrder(orderId, orderInfo, roleInfo);
    }

    @Override
    public final void recordPause() {
        counter.recordPause();
        reporter.onPause();
    }

    @Override
    public final void recordResume() {
        counter.recordResume();
    }

    @Override
    public final void recordFinish() {
        counter.recordFinish();
    }

    @Override
    public final void recordError() {
        counter.recordError();
    }

    @Override
    public final void recordSuccess() {
        counter.recordSuccess();
    }

    @Override
    public final void recordRetry() {
        // Any exception from the counter or the reporter is caught and logged under the quicksdk
        // tag, so no Exception escapes this callback.
        try {
            counter.recordRetry();
            reporter.onRetry();
        } catch (Exception e) {
            Log.e("quicksdk", "发现接入问题：未继承QuickSdkApplication");
        }
    }

    @Override
    public final void recordReset() {
        counter.recordReset();
        reporter.onReset();
    }

    @Override
    public final void recordPrompt() {
        counter.recordPrompt();
    }

    @Override
    public final void recordUpload() {
        counter.recordUpload();
        reporter.onUpload();
    }

    @Override
    public final void recordCancel() {
        counter.recordCancel();
    }

    @Override
    public final void recordSkip() {
        counter.recordSkip();
    }

    public final List<String> getInitRecords() {
        return reporter.getInitRecords();
    }

    public final List<String> getLifecycleRecords() {
        return reporter.getLifecycleRecords();
    }

    /**
     * 递归遍历View，并设置TextView的字体大小
     */
    private void setTextSizeRecursive(View view, int size) {
        // Depth first: containers only recurse and TextView leaves take the size; views that are
        // neither are left alone.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                setTextSizeRecursive(child, size); // 递归遍历
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // The one-argument setTextSize treats the value as sp.
            textView.setTextSize(size); // 设置字体大小
        }
    }
}
