/*
 * Reads a whole file from a filesystem path into a String for a script bundle. It returns null
 * when the context or name is missing and an empty string when reading fails.
 */
package com.alibaba.weex.commons.util;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.weex.utils.WXLogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WxLoadJs {
    /**
     * load a js bundle file into String.
     *
     * @param fileName
     * @param context
     * @return the file content, an empty string on read failure, or null if the arguments are missing
     */
    public static String loadFile(String fileName, Context context) {
        String js = null;
        if (context != null && !TextUtils.isEmpty(fileName)) {
            InputStream inFile = null;
            BufferedReader bufReader = null;
            try {
                inFile = new FileInputStream(new File(fileName));
                // The builder is pre-sized from available() plus a small margin; this is only an
                // estimate, and the loop still appends every chunk.
                StringBuilder outBuffer = new StringBuilder(inFile.available() + 10);
                // InputStreamReader uses the platform default charset, since none is given.
                bufReader = new BufferedReader(new InputStreamReader(inFile));

                int line = 0;
                char[] tmp = new char[4096];
                // Reads up to 4096 chars per pass until read returns -1; a 10000-char file takes
                // chunks of 4096, 4096 and 1808.
                while ((line = bufReader.read(tmp)) > 0) {
                    outBuffer.append(tmp, 0, line);
                }
                js = outBuffer.toString();
            } catch (IOException e) {
                e.printStackTrace();
                WXLogUtils.e("", e);
            } finally {
                if (bufReader != null) {
                    try {
                        bufReader.close();
                    } catch (IOException e) {
                        WXLogUtils.e("WXFileUtils loadAssetttt: ", e);
                    }
                }
                // Closing the reader also closes the wrapped stream; this second close covers the
                // case where the stream opened but the reader was never built.
                if (inFile != null) {
                    try {
                        inFile.close();
                    } catch (IOException e) {
                        WXLogUtils.e("WXFileUtils loadAssetttt: ", e);
                    }
                }
            }
        } else {
            return null;
        }
        // js stays null only after an IOException, so callers can tell missing arguments (null)
        // from a failed read ("").
        return js == null ? "" : js;
    }
}
