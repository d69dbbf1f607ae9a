/*
 * Stand-in for a plug-in of the game SDK (outside code the channel config names in its "plugins" array,
 * which can't be had): it keeps every call PluginManager hands it, in order, and does nothing else.
 */
package com.quicksdk.stub;

import com.quicksdk.plugin.PluginNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RecordingPlugin {

    /** Each call as [method name, node, args...], shared by all instances. */
    public static final List<List<Object>> CALLS = Collections.synchronizedList(new ArrayList<>());

    public void callPlugin(PluginNode node, Object[] args) {
        keep("callPlugin", node, args);
    }

    public void callNode(PluginNode node, Object[] args) {
        keep("callNode", node, args);
    }

    private static void keep(String method, PluginNode node, Object[] args) {
        List<Object> call = new ArrayList<>(Arrays.asList(method, node));
        call.addAll(Arrays.asList(args));
        CALLS.add(call);
    }
}
