/*
 * Holds seven descriptive fields for one logged action and formats them as a comma-separated line.
 * The timestamp is taken when toString runs, not when the record is built, and the three content
 * fields are cut to at most 20 characters.
 */
package com.alipay.report.log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.alipay.util.helper.MiscUtils;

public final class LogRecord {

    private String actionProperty = "";
    private String actionType     = "";
    private String actionLabel    = "";
    private String userId         = "";
    private String contentSummary = "";
    private String contentDetail  = "";
    private String pageInfo       = "";

    public LogRecord(final String actionProperty,
                     final String actionType,
                     final String actionLabel,
                     final String userId,
                     final String contentSummary,
                     final String contentDetail,
                     final String pageInfo) {
        this.actionProperty = actionProperty;
        this.actionType = actionType;
        this.actionLabel = actionLabel;
        this.userId = userId;
        this.contentSummary = contentSummary;
        this.contentDetail = contentDetail;
        this.pageInfo = pageInfo;
    }

    /**
     * 生成输出日志字符串
     *
     * @return 日志记录格式化字符串
     */
    @Override
    public final String toString() {
        // The 17-digit timestamp leads the line; the four fields after it are appended as is, and
        // a null one appears as the text null.
        final SimpleDateFormat df = new SimpleDateFormat(
                "yyyyMMddHHmmssSSS");

        final StringBuffer buffer = new StringBuffer(
                df.format(Calendar.getInstance().getTime()));

        buffer.append("," + this.actionProperty);
        buffer.append("," + this.actionType);
        buffer.append("," + this.actionLabel);
        buffer.append("," + this.userId);

        // Values of 20 characters or more keep their first 20: a 25-character summary is cut to
        // 20, while a 19-character or blank one is appended whole.
        if (!MiscUtils.isBlank(this.contentSummary)
                && (this.contentSummary.length() >= 20))
            buffer.append(","
                    + this.contentSummary.substring(0, 20));
        else {
            buffer.append("," + this.contentSummary);
        }

        // The same 20-character cap applies to the detail and the page info below.
        if (!MiscUtils.isBlank(this.contentDetail)
                && (this.contentDetail.length() >= 20))
            buffer.append("," + this.contentDetail.substring(0, 20));
        else {
            buffer.append("," + this.contentDetail);
        }

        if (!MiscUtils.isBlank(this.pageInfo)
                && (this.pageInfo.length() >= 20))
            buffer.append("," + this.pageInfo.substring(0, 20));
        else {
            buffer.append("," + this.pageInfo);
        }

        return buffer.toString();
    }
}
