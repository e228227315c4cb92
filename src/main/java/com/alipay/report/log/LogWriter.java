/*
 * Appends single-line entries to one configured log file, keeping it near 50 KB. configure sets
 * the directory, file name and line prefix shared by all the static methods, and until the name
 * and prefix are non-blank, writes are dropped. write and writeException each turn their input
 * into one item and pass it to writeLines, which builds and writes the line.
 */
package com.alipay.report.log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import com.alipay.util.helper.MiscUtils;

public final class LogWriter {

    private static String logDir    = "";
    private static String logFileName = "";
    private static String logPrefix   = "";

    public synchronized static void write(final String log) {
        final List<String> logItemList = new ArrayList<String>();
        logItemList.add(log);
        writeLines(logItemList);
    }

    public synchronized static void configure(final String dir,
                                              final String name,
                                              final String prefix) {
        LogWriter.logDir = dir;
        LogWriter.logFileName = name;
        LogWriter.logPrefix = prefix;
    }

    /**
     * 将异常堆栈信息记录到指定日志文件中
     *
     * @param e 异常对象
     */
    public synchronized static void writeException(final Throwable e) {
        final List<String> logItemList = new ArrayList<String>();

        // A null throwable still writes a line, with an empty item after the prefix.
        String stack = "";
        if (null != e) {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            stack = sw.toString();
        }

        logItemList.add(stack);
        writeLines(logItemList);
    }

    /**
     * 将日志信息记录到指定日志文件中
     */
    private synchronized static void writeLines(
            final List<String> logItemList) {
        if (MiscUtils.isBlank(LogWriter.logFileName)
                || MiscUtils.isBlank(LogWriter.logPrefix)) return;
        final StringBuffer logInfo = new StringBuffer();
        logInfo.append(LogWriter.logPrefix);
        // 追加日志内容
        for (final String item : logItemList)
            logInfo.append(", " + item);
        // A line is the prefix, then ', ' before each item, then a newline: prefix P and item x
        // give P, x.
        logInfo.append("\n");

        // Any I/O error is swallowed, so logging never throws to the caller.
        try {
            final File dir = new File(LogWriter.logDir);
            // 目录不存在则自动创建目录
            if (!dir.exists()) {
                dir.mkdirs();
            }

            final File file = new File(LogWriter.logDir,
                    LogWriter.logFileName);
            FileWriter writer = null;

            // 文件不存在则自动创建文件
            if (!file.exists()) {
                file.createNewFile();
            }

            // 如果写入后文件大小不超过50K，则追加内容到文件末尾
            if (file.length() + logInfo.length() <= 50 * 1024) {
                // The check adds the file's byte length to the line's character count: with 51000
                // bytes on disk and a 300-character line, 51300 exceeds 51200, so the file is
                // overwritten by this line alone.
                writer = new FileWriter(file, true);
            } else {
                // 否则覆盖原内容
                writer = new FileWriter(file);
            }
            writer.write(logInfo.toString());
            writer.flush();
            // close stream
            writer.close();
        } catch (final Exception e) {
        }
    }
}
