/*
 * Base result that reads as failed, with an empty error message, until a caller sets it.
 */
package com.alipay.report.client.model;

public class ReportBase {
    public boolean success      = false;

    public String  errorMessage = "";
}
