/*
 * Reads a whole file from the app's assets into a String.
 */
package com.fenrelia.thds;

import com.fenrelia.KYPlatform;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamUtil {

    /**
     * The text of an asset of the app, trimmed; null when it can't be read.
     */
    public String loadFileContent(String fileName) {
        // The try-with-resources closes the asset stream on success and on failure. Any failure,
        // such as a missing asset, is logged and gives null.
        try (InputStream is = KYPlatform.getInstance().getContext().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The bytes are collected first and decoded once, so a UTF-8 character split across
            // two 1024-byte reads still decodes correctly.
            return out.toString("UTF-8").trim();
        } catch (Exception e) {
            KYPlatform.printError("读取文件失败:" + fileName + "," + e);
            return null;
        }
    }
}
