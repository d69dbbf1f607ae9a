/*
 * Checks Extend under Robolectric: the device id kept encrypted in a file under external storage,
 * config reads with their defaults, and how plug-in calls reach the plug-in that records into
 * RecordingPlugin.CALLS. setUp re-inits AppConfig and PluginManager on the test Application,
 * clears the recorded calls and deletes the device file. That way no id or call carries over
 * between tests, which share static state.
 */
package com.quicksdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.plugin.PluginManager;
import com.quicksdk.plugin.PluginNode;
import com.quicksdk.stub.RecordingPlugin;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.CommonUtils;
import com.quicksdk.utility.KeyProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExtendTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The file getDeviceID keeps the id in.
     */
    private final File deviceFile = new File(Environment.getExternalStorageDirectory(), ".BaseLib/device");

    @Before
    public void setUp() {
        AppConfig.getInstance().init(app);
        PluginManager.getInstance().init(app);
        RecordingPlugin.CALLS.clear();
        // Without this delete a previous test's id would be read back instead of a new one being
        // made.
        deviceFile.delete();
    }

    // the device id is kept in a flag file, encrypted, and read back from it
    @Test
    public void deviceIdKeptInEncryptedFlagFile() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String id = Extend.getInstance().getDeviceID(activity);
        // A newly made id has 32 characters.
        assertEquals(32, id.length());
        String disk = new String(Files.readAllBytes(deviceFile.toPath()), "UTF-8");
        // The id must not appear in plain text in the file.
        assertFalse(disk.contains(id));
        // The decrypted file holds the prefix device_id: followed by the id.
        assertEquals("device_id:" + id, CommonUtils.decrypt(disk, KeyProvider.getKey()));
        // The second call reads the stored id back instead of making a new one.
        assertEquals(id, Extend.getInstance().getDeviceID(activity));
    }

    // FileUtils reads and writes nothing without WRITE_EXTERNAL_STORAGE: each call makes a new id
    @Test
    public void deviceIdWithoutStoragePermissionIsNotStored() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String id = Extend.getInstance().getDeviceID(activity);
        // Two calls give two ids, since nothing can be stored or read.
        assertNotEquals(id, Extend.getInstance().getDeviceID(activity));
        assertFalse(deviceFile.exists());
    }

    @Test
    public void reads() {
        // An empty parent_channelcode falls back to 1, while "12" parses to 12.
        AppConfig.getInstance().addConfigValue("parent_channelcode", "");
        assertEquals(1, Extend.getInstance().getParentChannelType());
        AppConfig.getInstance().addConfigValue("parent_channelcode", "12");
        assertEquals(12, Extend.getInstance().getParentChannelType());
        // Without check_channel_type the channel type is 1; after it is set to "7" it is 7.
        assertEquals(1, Extend.getInstance().getChannelType());
        AppConfig.getInstance().addConfigValue("check_channel_type", "7");
        assertEquals(7, Extend.getInstance().getChannelType());
        assertEquals("demo_product", Extend.getInstance().getExtrasConfig("product_code"));
        // A missing extras key gives "" rather than null.
        assertEquals("", Extend.getInstance().getExtrasConfig("no_such_key"));
        AppConfig.getInstance().setOaid("oaid-1");
        // The OAID comes from the value set on AppConfig.
        assertEquals("oaid-1", Extend.getInstance().getOAID(activity));
    }

    // the plug-in named in channelcfg.xml gets node and arguments
    @Test
    public void pluginCallsReachConfiguredPlugin() {
        BaseCallBack callBack = new BaseCallBack() {
            public void onFailed(Object... params) {
            }

            public void onSuccess(Object... params) {
            }
        };
        // Set as the current user so that the real-name call passes it on to the plug-in.
        UserInfo user = new UserInfo();
        User.getInstance().setUserInfo(user);
        Extend.getInstance().callPlugin(activity, 101, "a");
        Extend.getInstance().callPluginAD(activity, 7, callBack, "b");
        Extend.getInstance().callFunctionWithParamsCallBack(activity, FuncType.REAL_NAME_REGISTER, callBack);
        List<List<Object>> calls = RecordingPlugin.CALLS;
        // Three calls leave four records; the checks look at records 0, 1 and 3.
        assertEquals(4, calls.size());
        // Record 0 holds "callNode", the extend-function node, the activity and 101, with the
        // extra arguments as an Object array at index 4.
        assertEquals(Arrays.asList("callNode", PluginNode.AT_CALL_EXTEND_FUNCTION, activity, 101), calls.get(0).subList(0, 4));
        assertArrayEquals(new Object[] {"a"}, (Object[]) calls.get(0).get(4));
        // The ad call records its callback, activity and ad type 7 at indices 2 to 4.
        assertEquals(Arrays.asList(callBack, activity, 7), calls.get(1).subList(2, 5));
        // REAL_NAME_REGISTER reaches the plug-in as 10087, and the current user is its only
        // argument.
        assertEquals(Arrays.asList(activity, 10087), calls.get(3).subList(2, 4));
        assertArrayEquals(new Object[] {user}, (Object[]) calls.get(3).get(4));
    }

    @Test
    public void noPluginNamedNoneCalled() {
        // An empty plugins list, followed by a new PluginManager.init, leaves no plug-in to
        // receive the call.
        AppConfig.getInstance().addConfigArrays("plugins", new ArrayList<String>());
        PluginManager.getInstance().init(app);
        Extend.getInstance().callPlugin(activity, 101);
        assertTrue(RecordingPlugin.CALLS.isEmpty());
    }
}
