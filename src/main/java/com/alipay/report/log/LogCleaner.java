/*
 * Uploads one log file from a directory and deletes older ones. Entries are sorted by name, the
 * last one that is not named after today as yyyyMMdd.log is read, wrapped in a small JSON object
 * and sent through ReportClient.uploadLog. Entries sorted before it are then deleted, and the sent
 * one too when the upload succeeds.
 */
package com.alipay.report.log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.alipay.report.client.api.ReportClient;
import com.alipay.util.helper.FileTextReader;

public final class LogCleaner {
    
    private File           logDir   = null;
    private ReportClient dcClient = null;

    public LogCleaner(final String path,
                      final ReportClient client) {
        this.logDir = new File(path);
        this.dcClient = client;
    }
    
    /**
     * Produces an object with type set to id and error set to the message; if a put throws, an
     * empty string is returned.
     */
    private static String buildErrorJson(final String message) {
        final JSONObject json = new JSONObject();
        String jsonStr = "";

        try {
            // 类型为ID
            json.put("type", "id");
            json.put("error", message);
        } catch (final Exception e) {
            return jsonStr;
        }

        jsonStr = json.toString();
        return jsonStr;
    }

    final synchronized void cleanOldLogs() throws JSONException {
        // A missing path, a non-directory or an empty directory returns without contacting the
        // client.
        if (null == this.logDir) return;
        if (!this.logDir.exists() || !this.logDir.isDirectory()) return;
        if (0 == this.logDir.list().length) return;

        final List<String> fileNameList = new ArrayList<String>();

        final String[] fileNames = this.logDir.list();
        for (final String fileName : fileNames) {
            fileNameList.add(fileName);
        }
        // 按文件名升序排列
        Collections.sort(fileNameList);

        String sendName = fileNameList.get(fileNameList.size() - 1);

        int sendNum = fileNameList.size();

        Date date = Calendar.getInstance().getTime();
        String todayLogName = new SimpleDateFormat("yyyyMMdd").format(date) + ".log";

        // 判断字典序中最晚的一个文件是否是今天生成的log文件
        if (sendName.equals(todayLogName)) {
            // 如果是今天生成的log文件的话，要把第二晚的文件上传到服务器
            if (fileNameList.size() < 2) {
                return;
            } else {
                // Today's file is skipped and never deleted: with sorted names A, B, T where T is
                // today, sendNum goes from 3 to 2 and B is sent; if T were the only file the
                // method would already have returned.
                sendName = fileNameList.get(fileNameList.size() - 2);
                sendNum--;
            }
        }

        final String text = buildErrorJson(FileTextReader.readFileContent(logDir.getAbsolutePath(),
                sendName));

        // 上传日志文件到服务器上，如果成功就删除原始文件
        // 如果不成功不做处理，继续放在本地
        if (!this.dcClient.uploadLog(text)) {
            // A failed upload keeps the sent file: in the example sendNum falls to 1 and only A is
            // deleted, while on success A and B are deleted and T stays.
            sendNum--;
        }

        // 删除早于该文件的历史记录
        for (int i = 0; i < sendNum; i++) {
            sendName = fileNameList.get(i);
            // Every entry sorted before the limit is removed whatever its name, and a failed
            // delete is ignored.
            new File(this.logDir, sendName).delete();
        }
    }

}
