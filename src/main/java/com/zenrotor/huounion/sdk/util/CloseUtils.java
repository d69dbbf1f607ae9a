/*
 * Closes streams quietly; null entries are skipped.
 */
package com.zenrotor.huounion.sdk.util;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    /**
     * Closes in argument order. An IOException from one stream is printed and the rest are still
     * closed; other exceptions propagate. No arguments or only nulls do nothing.
     */
    public static void closeIO(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
