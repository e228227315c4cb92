/*
 * Runs LogCleaner.cleanOldLogs as a Runnable, recording any Exception it throws through
 * LogWriter.writeException instead of letting it escape run.
 */
package com.alipay.report.log;

public final class LogCleanupTask implements Runnable {

    final LogCleaner cleaner;

    public LogCleanupTask(final LogCleaner cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    public final void run() {
        try {
            this.cleaner.cleanOldLogs();
        } catch (final Exception e) {
            LogWriter.writeException(e);
        }
    }

}
