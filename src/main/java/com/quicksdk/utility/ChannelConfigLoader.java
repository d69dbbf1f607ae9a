/*
 * Loads a channel configuration XML from the app's assets and feeds its entries into the AppConfig
 * singleton. loadConfig picks the asset name, reads the asset as UTF-8 text and walks it with a
 * pull parser. Text containing "resources" is parsed as is; any other text is first decrypted with
 * KeyProvider's key. Each string element with a name attribute becomes a config value, and each
 * string-array element becomes a list of its item texts. The plaintext parsed last is kept in
 * configXml, and parse errors are logged, leaving whatever entries were already added.
 */
package com.quicksdk.utility;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 读取assets下的渠道xml配置文件
 *
 */
public class ChannelConfigLoader {

    private static final String     TAG = "AppConfig";

    /**
     * Set only once parseConfig has non-empty asset text; it keeps its earlier value when the
     * asset cannot be read or decryption throws.
     */
    public static String configXml = "";

    private static String getConfigFileName() {

        String className = ChannelConfigLoader.class.getName();
        String channelKey = CommonUtils.getChannelKey();
        String defaultXmFileName = "channelcfg.xml";
        // Example: with channel key "abc", the asset "abc.xml" is read only if this class's fully
        // qualified name contains "abc"; otherwise "channelcfg.xml" is read.
        if (className.contains(channelKey)) {
            return channelKey + ".xml";
        } else {
            return defaultXmFileName;
        }
    }

    // 读取资源文件
    public static void loadConfig(Context context) {
        String fileName = getConfigFileName();
        parseConfig(context, fileName);
    }

    private static void parseConfig(Context context, String name) {
        String xml = readAssetFile(context, name);
        // readAssetFile returns "" on any read failure, so a missing asset loads nothing and
        // throws nothing.
        if (xml.equals("")) {
            return;
        }

        StringReader sr = null;
        InputStream inputStream = null;

        try {
            XmlPullParser parser = Xml.newPullParser();
            // 明文xml直接解析，否则先解密
            if (xml.contains("resources")) {
                sr = new StringReader(xml);
                parser.setInput(sr);
                configXml = xml;
            } else {
                configXml = CommonUtils.decrypt(xml, KeyProvider.getKey());
                inputStream = new ByteArrayInputStream(configXml.getBytes());
                parser.setInput(inputStream, "UTF-8");
            }
            int eventType = 0;
            eventType = parser.getEventType();

            String key;
            String value;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // A tag counts only when its first attribute is "name". Under the
                        // XmlPullParser contract, a string tag with no attributes makes
                        // getAttributeName(0) throw, which ends the whole parse through the catch.
                        if ("string".equalsIgnoreCase(parser.getName())
                                && "name".equalsIgnoreCase(parser.getAttributeName(0))) {
                            key = parser.getAttributeValue(0);
                            // nextText returns the element's text and leaves the parser on its end
                            // tag, so the next() at the bottom moves past the element.
                            value = parser.nextText();
                            AppConfig.getInstance().addConfigValue(key, value);
                        }
                        if ("string-array".equalsIgnoreCase(parser.getName())
                                && "name".equalsIgnoreCase(parser.getAttributeName(0))) {
                            key = parser.getAttributeValue(0);
                            // An array with an empty name is skipped here, and the outer loop then
                            // walks its items as ordinary events.
                            if (!TextUtils.isEmpty(key)) {
                                ArrayList<String> values = new ArrayList();
                                // nextTag skips whitespace and stops only on tags. After each
                                // item's nextText the parser sits on that item's end tag, so
                                // nextTag reaches the next item or the closing string-array tag.
                                // Example: name="x" with items a and b stores x -> [a, b], and an
                                // array with no items stores an empty list.
                                parser.nextTag();
                                while (true) {
                                    eventType = parser.getEventType();
                                    if (eventType == XmlPullParser.START_TAG) {
                                        if ("item".equalsIgnoreCase(parser.getName())) {
                                            value = parser.nextText();
                                            values.add(value);
                                        }
                                        parser.nextTag();
                                        continue;
                                    } else if (eventType == XmlPullParser.END_TAG) {
                                        if ("string-array".equalsIgnoreCase(parser.getName())) {
                                            AppConfig.getInstance().addConfigArrays(key, values);
                                        } else {
                                            parser.nextTag();
                                            continue;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                // next() also returns text and other events, which the switch ignores.
                eventType = parser.next();// 下一个事件

            }

        } catch (Exception e) {
            Log.e(TAG, "解析xml配置文件失败： " + e.toString());
        } finally {
            // Closes whichever source the parser was given: the reader for plaintext or the byte
            // stream for decrypted text.
            try {
                if (sr != null) {
                    sr.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static String readAssetFile(Context cxt, String file) {

        String content = "";
        try {
            InputStream is = cxt.getResources().getAssets().open(file);
            try {
                // The buffer is sized from available() and filled by a single read, so the text is
                // only as complete as what that one call returns.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                content = new String(buffer, "utf-8");
            } finally {
                is.close();
            }
        } catch (Exception e) {
            Log.d(TAG, "无法读取到xml配置文件： " + e.toString());
        }
        return content;
    }
}
