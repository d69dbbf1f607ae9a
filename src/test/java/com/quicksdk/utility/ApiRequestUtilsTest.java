/*
 * Checks two parts of the request helpers that depend on the channel config asset. First,
 * AppConfig.init loads codes, the channel type and string arrays, and an unknown key gives an
 * empty string. Second, parameters are signed and a JSON payload is encrypted with the product
 * key. The payload check reverses the encoding by hand: hex to bytes, then DES/ECB/PKCS5
 * decryption, then JSON parsing. The decrypted JSON must hold the given field plus the channel
 * code and package name.
 */
package com.quicksdk.utility;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiRequestUtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    // assets/channelcfg.xml: strings and string-arrays go into AppConfig; product code and key are the stored ones
    @Test
    public void channelConfigLoads() {
        AppConfig.getInstance().init(app);
        assertEquals("demo_product", AppConfig.getInstance().getProductCode());
        assertEquals("demokey8", AppConfig.getInstance().getProductKey());
        assertEquals(1, AppConfig.getInstance().getChannelType());
        assertEquals(Arrays.asList("com.quicksdk.stub.RecordingPlugin"), AppConfig.getInstance().getConfigArrays("plugins"));
        assertEquals("", AppConfig.getInstance().getConfigValue("no_such_key"));
    }

    // sign = md5 of the sorted pairs and the product key; payload = DES (product key) of the JSON, hex
    @Test
    public void signAndPayload() throws Exception {
        AppConfig.getInstance().init(app);
        // The key is replaced after init so both the expected sign and the decryption below use a
        // known key of exactly 8 bytes, the DES key length.
        AppConfig.getInstance().setProductKey("testkey8");
        HashMap<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        // b is put in before a, so the fixed expected digest also checks that the pairs are
        // ordered by key rather than by insertion.
        assertEquals("3f3333f818e9d5cfa597b579036488ce", ApiRequestUtils.generateSign(params));

        HashMap<String, Object> data = new HashMap<>();
        data.put("uid", "u1");
        String hex = ApiRequestUtils.buildEncryptedPayload(app, data);
        // Each pair of hex digits becomes one byte, so 32 hex characters give 16 bytes. The cast
        // to byte turns values above 0x7f, such as 0xc8, into negative bytes without losing bits.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // getBytes() uses the platform charset, which for this ASCII key gives the same 8 bytes in
        // any common charset.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("testkey8".getBytes(), "DES"));
        JSONObject json = new JSONObject(new String(cipher.doFinal(bytes), "UTF-8"));
        assertEquals("u1", json.getString("uid"));
        // channel_code and package_name are not in the input map, so buildEncryptedPayload must
        // have added them.
        assertEquals(1, json.getInt("channel_code"));
        assertEquals(app.getPackageName(), json.getString("package_name"));
    }
}
