/*
 * Extracts a zip archive into a directory, reporting progress through a ProgressCallback, and
 * deletes files or directory trees. unzipFile can clear the target first, then writes each entry
 * under it. On any failure it removes the whole target directory and calls onError; on success it
 * reports 1.0 and then calls onFinish.
 */
package com.elrotro.mgarden.utils.lock;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

	/**
	 * 解压
	 *
	 * @param srcZip  源zip文件
	 * @param desDir  目标文件夹
	 * @param cb      回调
	 */
	public static void unzipFile(File srcZip, File desDir, boolean deleteExistingBeforeUnzip, ProgressCallback cb) {
		if (deleteExistingBeforeUnzip) {
			// 如果解压之前先删除上次的文件夹
			deleteDir(desDir);
		}
		// If the target can neither be found nor created, only onError is called and the archive
		// is never opened.
		if (desDir.exists() || desDir.mkdirs()) {
			String despath = desDir.getAbsolutePath() + File.separator;

			ZipFile zf = null;
			try {
				zf = new ZipFile(srcZip);
				String canonicalDesDir = desDir.getCanonicalPath();
				String canonicalDesPath = canonicalDesDir + File.separator;
				// 开始解压
				Enumeration<?> entries = zf.entries();
				ZipEntry entry;
				// 文件数
				int total = zf.size();
				// 完成数
				int count = 0;
				// 上次通知进度的时间
				long lastProccessIndicatorUpdateTime = 0;
				byte[] buffer = new byte[4096];
				File desNewFile;
				BufferedInputStream bufin;
				BufferedOutputStream bufout;
				while (entries.hasMoreElements()) {
					count++;
					entry = ((ZipEntry) entries.nextElement());
					String str = despath + entry.getName();
					desNewFile = new File(str);
					String canonicalNew = desNewFile.getCanonicalPath();
					// Each entry's canonical path must be the target directory itself or lie under
					// it; any other entry aborts the whole extraction through the catch below.
					if (!canonicalNew.startsWith(canonicalDesPath) && !canonicalNew.equals(canonicalDesDir)) {
						throw new IOException("entry outside target dir: " + entry.getName());
					}
					if (entry.isDirectory()) {
						if (!desNewFile.exists()) {
							if (!desNewFile.mkdirs()) {
								throw new IOException("create dir error");
							}
						}
						continue;
					}
					if (!desNewFile.exists()) {
						if (!desNewFile.getParentFile().exists()) {
							desNewFile.getParentFile().mkdirs();
						}
						desNewFile.createNewFile();
					}
					bufin = null;
					bufout = null;
					try {
						InputStream is = zf.getInputStream(entry);
						bufin = new BufferedInputStream(is);
						OutputStream os = new FileOutputStream(desNewFile);
						bufout = new BufferedOutputStream(os);
						int realLength;
						while ((realLength = bufin.read(buffer)) != -1) {
							bufout.write(buffer, 0, realLength);
						}
						bufout.flush();
					} finally {
						closeQuietly(bufout);
						closeQuietly(bufin);
						if (cb != null
								&& (System.currentTimeMillis() - lastProccessIndicatorUpdateTime > 18)) {
							// count was raised before the entry was written, so with 4 entries the
							// third gives 3 / 4 = 0.75. An update is skipped unless more than 18
							// ms have passed since the last one.
							float progress = (1.0f * count) / total;
							cb.onProgress(progress);
							lastProccessIndicatorUpdateTime = System.currentTimeMillis();
						}
					}
				}
				// Closed and cleared here so the finally block has nothing left to close.
				closeQuietly(zf);
				zf = null;
				if (cb != null) {
					// Sent unconditionally because throttling may have dropped the last per-entry
					// update.
					cb.onProgress(1.0f);
					cb.onFinish();
				}
			} catch (Exception ex) {
				// This also deletes files that were in the target before this call.
				deleteDir(desDir);
				if (cb != null) {
					cb.onError("解压失败");
				}
			} finally {
				closeQuietly(zf);
			}
		} else {
			if (cb != null) {
				cb.onError("创建目录失败");
			}
		}
	}

	/**
	 * Null is ignored; an IOException on close is printed and not rethrown.
	 */
	static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes files while gathering directories breadth-first, then deletes the directories from
	 * last found to first, so children go before parents. Returns true for null input and
	 * otherwise whether the path is gone; an exception gives false.
	 */
	public static boolean deleteRecursively(File file) {
		boolean re = true;
		try {
			LinkedList<File> folderList = null;
			if (file != null) {
				folderList = new LinkedList<File>();
				// 先遍历删除文件
				if (file.exists()) {
					if (file.isFile()) {
						file.delete();
					} else if (file.isDirectory()) {
						folderList.add(file);
						// An index loop is used because directories appended during the walk must
						// be visited too.
						for (int i = 0; i < folderList.size(); i++) {
							File f = folderList.get(i);
							File[] fileList = f.listFiles();
							if (fileList != null) {
								for (File file2 : fileList) {
									if (file2.isFile()) {
										file2.delete();
									} else if (file2.isDirectory()) {
										folderList.add(file2);
									}
								}
							}
						}
					}
				}
				if (folderList.size() > 0) {
					for (int i = folderList.size() - 1; i >= 0; i--) {
						File f = folderList.get(i);
						f.delete();
					}
				}
				folderList.clear();
				re = !file.exists();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			re = false;
		}
		return re;
	}


	public static void deleteDir(File dir) {
		deleteRecursively(dir);
	}

	/**
	 * Only onFinish must be implemented; onProgress and onError do nothing by default.
	 */
	public static abstract class ProgressCallback {

		public abstract void onFinish();

		public void onProgress(float progress) {
			;
		}

		public void onError(String error) {
			;
		}

	}
}
