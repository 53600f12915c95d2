/*
 * Reports and prunes a folder of log files. cleanOldLogs sorts the file names and reads one file
 * through LogFiles. buildErrorJson wraps that text in JSON for the LogSender, and older files are
 * then deleted. The sent file, and today's file when it is the newest, are kept or removed
 * depending on the send result. cleanOldLogs is synchronized, so overlapping calls on one instance
 * run one after another.
 */
package com.alipay.log.cleanup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import com.alipay.security.core.common.transport.sender.LogSender;
import com.alipay.security.core.common.util.LogFiles;

public final class LogCleaner {
    /**
     * Target Folder
     */
    private File logDir = null;

    /**
     * sender
     */
    private LogSender logSender = null;

    /**
     * constructor
     *
     * @param logsFolder target folder
     * @param logSender log sender
     */
    public LogCleaner(String logsFolder, LogSender logSender) {
        this.logDir = new File(logsFolder);
        this.logSender = logSender;
    }

    /**
     * Builds {"type":"id","error":<text>}; if JSONObject throws, an empty string is returned and
     * that is what gets sent.
     */
    private static String buildErrorJson(String errrorMsg) {
        JSONObject errorJson = new JSONObject();
        try {
            errorJson.put("type", "id");
            errorJson.put("error", errrorMsg);
        } catch (Exception e) {
            return "";
        }
        return errorJson.toString();
    }

    private static void runCleanup(LogCleaner cleaner) {
        cleaner.cleanOldLogs();
    }

    private void startCleanupThread() {
        new Thread(new CleanupTask(this)).start();
    }

    /**
     * 清理本地的日志文件
     */
    final synchronized void cleanOldLogs() {
        // A missing folder, a plain file or an empty folder ends the run with nothing sent or
        // deleted.
        if (null == logDir || !logDir.exists() || !logDir.isDirectory()) {
            return;
        }
        if (logDir.list().length == 0) {
            return;
        }

        List<String> logLists = new ArrayList<String>();

        String[] logNames = logDir.list();

        for (String name : logNames) {
            logLists.add(name);
        }

        // Lexical order; for fixed-width yyyyMMdd names this is also date order, so the last entry
        // is the newest.
        Collections.sort(logLists);

        String toBeSend = logLists.get(logLists.size() - 1);
        int deleteSize = logLists.size();

        /**
         * If the latest name is today's <b>yyyyMMdd</b>.log, send the
         * penultimate file instead and keep today's file.
         */
        Date nowDate = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String nowDateString = sdf.format(nowDate);
        // Example: three names with the last being today's: the middle one is sent and deleteSize
        // drops from 3 to 2, so only today's file survives a successful send.
        if(toBeSend.equals(nowDateString + ".log")){
            if(logLists.size() < 2){
                return;
            }
            toBeSend = logLists.get(logLists.size() - 2);
            deleteSize -= 1;
        }

        String jsonString = buildErrorJson(LogFiles.readFile(logDir.getAbsolutePath(),
                toBeSend));

        // keep the file that could not be sent
        if (!logSender.send(jsonString)) {
            deleteSize -= 1;
        }

        for (int i = 0; i < deleteSize; i++) {
            String deletedName = logLists.get(i);
            File dd = new File(logDir, deletedName);
            dd.delete();
        }
    }
}
