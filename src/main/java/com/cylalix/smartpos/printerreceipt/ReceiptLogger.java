/*
 * Writes error-level Android log entries under one fixed tag, prefixing each message with the
 * class, line and method of whoever called error.
 */
package com.cylalix.smartpos.printerreceipt;

import android.util.Log;

final class ReceiptLogger {
    private static String getCallerInfo() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // Frame 0 is getCallerInfo and frame 1 is error, so frame 2 is error's caller.
        return trace.length < 2 ? "" : (trace[2].getClassName() + "(line:" + trace[2].getLineNumber() + ")[" + trace[2].getMethodName() + "]\n");
    }

    static void error(String message) {
        Log.e("[ReceiptBuilder]", getCallerInfo() + message);
    }

    static void error(String message, Throwable e) {
        Log.e("[ReceiptBuilder]", getCallerInfo() + message, e);
    }
}
