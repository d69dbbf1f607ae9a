/*
 * Receives the answer of NetworkApi.initPrivacyPolicy: a JSON object whose user_policy_url and
 * user_protocol_url are stored in Constants. When built with needShowDialog true, it then runs
 * needShowPolicyDialog, which shows the dialog or starts the modules; a failed call stores
 * nothing, so that check finds no policy to show.
 */
package com.zenrotor.huounion.sdk;

import com.zenrotor.huounion.sdk.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class PrivacyPolicyCallback implements Callback {
    final HuoUnionSDK sdk;
    final boolean needShowDialog;

    PrivacyPolicyCallback(HuoUnionSDK sdk, boolean needShowDialog) {
        this.sdk = sdk;
        this.needShowDialog = needShowDialog;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtils.e("initPrivacyPolicy failed: " + e.getMessage());
        done();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            if (response.isSuccessful()) {
                JSONObject json = new JSONObject(response.body().string());
                Constants.USER_POLICY_URL = json.optString("user_policy_url");
                Constants.USER_PROTOCOL_URL = json.optString("user_protocol_url");
            } else {
                LogUtils.e("initPrivacyPolicy http " + response.code());
            }
        } catch (JSONException e) {
            LogUtils.e("initPrivacyPolicy bad answer: " + e.getMessage());
        } finally {
            response.close();
        }
        done();
    }

    private void done() {
        if (needShowDialog) {
            sdk.needShowPolicyDialog();
        }
    }
}
