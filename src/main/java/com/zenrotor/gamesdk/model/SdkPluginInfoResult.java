/*
 * Reply envelope for a plugin list: string code and msg, plus a data block with a count and the
 * SdkPluginInfo entries.
 */
package com.zenrotor.gamesdk.model;

import java.util.List;

public class SdkPluginInfoResult {

    public String code;
    public String msg;
    public SdkPluginInfoData data;

    @Override
    public String toString() {
        // The printed label is "Result", not the class name.
        return "Result{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class SdkPluginInfoData {

        /**
         * count is stored separately and never derived from list, so nothing keeps it equal to
         * list.size(); list is null when absent.
         */
        public int count;
        public List<SdkPluginInfo> list;

        @Override
        public String toString() {
            return "SdkPluginInfoData{" +
                    "count=" + count +
                    ", list=" + list +
                    '}';
        }
    }
}
