/*
 * Sends one statistics record on a worker thread through StatisticSender, after first retrying a
 * record kept in PreferenceStore under the key "alipay_cashier_statistic_record". A stored record
 * is removed only when its resend returns non-null. If sending the new data throws IOException,
 * the data is stored under that same key, so only one pending record is kept. Other failures are
 * swallowed.
 */
package com.alipay.sdk.app.stat;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.stat.report.StatisticSender;
import com.alipay.sdk.util.PreferenceStore;

import java.io.IOException;

final class StatisticRecordTask implements Runnable {
	final Context context;
	final String data;

	StatisticRecordTask(Context context, String data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public final void run() {
		StatisticSender statisticSender = new StatisticSender();
		try {
			// resend a record that an earlier attempt failed to deliver
			String record = PreferenceStore.get(context, "alipay_cashier_statistic_record", null);
			if (!TextUtils.isEmpty(record)) {
				String result = statisticSender.send(context, record);
				// A null result leaves the stored record in place for a later run.
				if (result != null) {
					PreferenceStore.remove(context, "alipay_cashier_statistic_record");
				}
			}
		} catch (Throwable e1) {
		}

		try {
			if (!TextUtils.isEmpty(data)) {
				statisticSender.send(context, data);
			}
		} catch (IOException e) {
			// keep the record for the next attempt
			PreferenceStore.put(context, "alipay_cashier_statistic_record", data);
		} catch (Throwable e1) {
		}
	}
}
