/*
 * Downloads an APK named by an intent's "url" extra to external storage, shows a progress
 * notification, and then opens the system installer. Each request handled by createNotication gets
 * an id from the clock, and that id keys both the notification and the shared static notifyPath
 * map holding the DownAppInfo. A DownloadRunnable thread reads that entry, calls downloadFile and
 * posts what 0 (done) or 1 (failed) to updateHandler on the main thread. The handler either
 * installs the file and records a finish time in the "down_apptime" preferences, or marks the
 * notification failed and deletes the partial file. That finish time later lets createNotication
 * install an existing file instead of fetching it again.
 */
package com.renritor.emord.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.SparseArray;
import android.widget.Toast;

import com.renritor.emord.domain.DownAppInfo;
import com.renritor.emord.utils.GlobalConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class DownloadService extends Service {

	public static final int APP_DOWNFAILE = 0;
	public static final int APP_DOWNSUCCESS = 1;
	/**
	 * Milliseconds, so 15 seconds, used for both the connect and the read timeout.
	 */
	public static final int REQUESTTIMEOUT = 15 * 1000;
	private NotificationManager updateNotificationManager = null;
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;
	private int iconId;
	/**
	 * Static, so entries outlive a single service instance. Keyed by notification id; an entry is
	 * put before its worker starts and deleted after install or failure. Both worker threads and
	 * the main thread read it.
	 */
	public static SparseArray<DownAppInfo> notifyPath;
	/**
	 * App name to the notification id of its last failure, so a retry or a new failure cancels the
	 * old failure notice first.
	 */
	private HashMap<String, Integer> failedNotifyIds = new HashMap<String, Integer>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		PackageManager pm = getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			// The app's own icon is used for notifications, with the system download icon as the
			// fallback.
			iconId = packageInfo.applicationInfo.icon;

		} catch (PackageManager.NameNotFoundException e) {
			iconId = android.R.drawable.stat_sys_download;
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {

		// A null intent carries no url or app info, so nothing is started for it.
		if (intent != null) {
			createNotication(intent);
		}
		super.onStart(intent, startId);
	}

	private void createNotication(Intent intent) {

		int notifyId = 0;
		boolean isFound = false;
		boolean alreadyDown = false;
		// The cast keeps only the low 32 bits of the time, so the id can be negative; it is used
		// purely as a key.
		notifyId = (int) System.currentTimeMillis();
		String path = intent.getStringExtra("url");
		DownAppInfo downAppInfo = (DownAppInfo) intent.getSerializableExtra("dAppInfo");
		// A download for the same package already in flight only gets a toast, not a second
		// download.
		if (notifyPath != null && notifyPath.size() > 0) {
			for (int j = 0; j < notifyPath.size(); j++) {
				if (notifyPath.valueAt(j).getmPackageName().equals(downAppInfo.getmPackageName())) {
					alreadyDown = true;
					break;
				}
			}
		}

		if (alreadyDown == false) {

			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File updateDir = new File(GlobalConstant.BASE_PATH);
				// The file name is the last URL segment with every non-word character removed:
				// .../game-1.2.apk gives /game-1.2.apk, which becomes game12apk.
				File updateFile = new File(updateDir.getPath(), path.substring(path.lastIndexOf("/"), path.length())
						.replaceAll("\\W", ""));
				// The path is cut at its last "apk" and ".apk" is appended, so game12apk becomes
				// game12.apk.
				if (updateFile.toString().contains("apk")) {
					String filePaths = updateFile.getAbsolutePath().substring(0,
							updateFile.getAbsolutePath().lastIndexOf("apk"));
					updateFile = new File(filePaths + ".apk");
				}
				// Only a download that finished records its time; a file without one was cut off.
				if (updateFile.exists() && getSharedPreferences("down_apptime", 0).contains(downAppInfo.getmPackageName())) {
					// Install the stored file only if no in-flight entry is still writing to that
					// same path.
					if (notifyPath != null) {
						for (int j = 0; j < notifyPath.size(); j++) {
							if (updateFile.getAbsolutePath().equals(
									notifyPath.valueAt(j).getDownloadPath().getAbsolutePath())) {
								isFound = true;
							}
						}
					}
					if (!isFound) {
						Uri uri = Uri.fromFile(updateFile);
						Intent installIntent = new Intent();
						installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						installIntent.setAction(Intent.ACTION_VIEW);
						installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
						startActivity(installIntent);
					}
				} else {
					// With no file or no recorded finish time, a fresh download starts.
					if (notifyPath == null) {
						notifyPath = new SparseArray<DownAppInfo>();
					}

					updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					long when = System.currentTimeMillis();
					Notification updateNotification = new Notification(iconId, "正在下载" + downAppInfo.getAppName(), when);
					// This intent names the service itself; it backs the notification's pending
					// intent and is what stopService is given later.
					updateIntent = new Intent(this, DownloadService.class);
					updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);
					updateNotification.setLatestEventInfo(this, downAppInfo.getAppName(), "下载进度 : " + 0 + "%",
							updatePendingIntent);
					// The progress notice can't be swiped away until the handler replaces or
					// cancels it.
					updateNotification.flags |= Notification.FLAG_NO_CLEAR;
					// The worker reads url, dir, file and notification only through
					// notifyPath.get(notifyId), so they must be set and put before the thread
					// starts.
					downAppInfo.setDownloadUrl(path);
					downAppInfo.setDownloadDir(updateDir);
					downAppInfo.setDownloadPath(updateFile);
					downAppInfo.setNotification(updateNotification);
					notifyPath.put(notifyId, downAppInfo);
					updateNotificationManager.notify(notifyId, updateNotification);
					new Thread(new DownloadRunnable(notifyId, downAppInfo.getAppName())).start();
					Toast.makeText(this, "正在下载" + downAppInfo.getAppName(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请安装SD卡后再下载！", Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(this, "正在下载，请稍后", Toast.LENGTH_SHORT).show();
		}
	}

	class DownloadRunnable implements Runnable {
		/**
		 * Obtained from the main-thread handler when the runnable is built and sent once per run;
		 * the bundle's notifyId is how the handler finds the entry.
		 */
		Message message = updateHandler.obtainMessage();
		private int notifyId = 0;
		private Bundle bundle = null;
		private String appName = null;

		DownloadRunnable(int notifyId, String appName) {
			this.notifyId = notifyId;
			this.bundle = new Bundle();
			this.bundle.putInt("notifyId", notifyId);
			this.appName = appName;
		}

		@Override
		public void run() {
			// what: 0 = download finished, 1 = download failed
			message.what = 0;
			try {
				// The directory and an empty file are created first; if that throws, failure is
				// reported and no request is made.
				if (!notifyPath.get(notifyId).getDownloadDir().exists()) {
					notifyPath.get(notifyId).getDownloadDir().mkdirs();
				}

				if (!notifyPath.get(notifyId).getDownloadPath().exists()) {
					notifyPath.get(notifyId).getDownloadPath().createNewFile();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				message.what = 1;
				this.bundle.putString("faild", "下载失败");
				message.setData(bundle);
				updateHandler.sendMessage(message);
				return;
			}

			try {
				boolean isDownLoadOK = downloadFile(notifyPath.get(notifyId).getDownloadUrl(), notifyPath.get(notifyId)
						.getDownloadPath(), notifyId, appName);
				// True only when the bytes written equal the expected length.
				if (isDownLoadOK) {
					message.setData(bundle);
					updateHandler.sendMessage(message);
				} else {
					message.what = 1;
					this.bundle.putString("faild", "下载失败");
					message.obj = isDownLoadOK;
					message.setData(this.bundle);
					updateHandler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = 1;
				this.bundle.putString("faild", "下载失败");
				message.setData(bundle);
				updateHandler.sendMessage(message);
			}
		}
	};

	/**
	 * Blocking, so it runs on the worker thread. It returns true only when the bytes read match
	 * the Content-Length (or when no length was sent). A non-200 reply or an exception posts a
	 * failure message and closes the connection and streams in the finally block.
	 */
	public boolean downloadFile(String downloadUrl, File saveFile, int notifyId, String appName) throws Exception {

		int currentSize = 0;
		long totalSize = 0;
		int updateTotalSize = 0;
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		long currentTime = System.currentTimeMillis();

		// A retry for an app clears the failure notice left by its previous attempt.
		if (failedNotifyIds != null) {
			if (failedNotifyIds.containsKey(notifyPath.get(notifyId).getAppName())) {
				clearNotification(failedNotifyIds.get(notifyPath.get(notifyId).getAppName()));
			}
		}

		try {
			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
			if (currentSize > 0) {
				httpConnection.setRequestProperty("RANGE", "bytes=" + currentSize + "-");
			}
			httpConnection.setRequestProperty("Referer", "http://www.rtbwall.cn/YOUR_APP_ID");
			httpConnection.setConnectTimeout(REQUESTTIMEOUT);
			httpConnection.setReadTimeout(REQUESTTIMEOUT);

			// getContentLength gives -1 when the header is absent; that case is handled after the
			// loop.
			updateTotalSize = httpConnection.getContentLength();

			if (editor_apk != null) {
				String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"), downloadUrl.length()).replaceAll("\\W", "");
				editor_apk.putInt(fileName, updateTotalSize);
				editor_apk.commit();
			}

			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = httpConnection.getInputStream();
				// false truncates the file, so every download starts from byte 0.
				fos = new FileOutputStream(saveFile, false);
				byte[] buffer = new byte[4096];
				int readsize = 0;
				while ((readsize = is.read(buffer)) > 0 && this != null) {
					fos.write(buffer, 0, readsize);
					totalSize += readsize;
					// update the progress notification at most once per second
					long temptime = System.currentTimeMillis() - currentTime;

					// Progress is redrawn at most about once a second and not on the last chunk.
					// Example: 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25%,
					// computed as a long.
					if (totalSize != updateTotalSize && temptime > 1000) {

						notifyPath.get(notifyId)
								.getNotification()
								.setLatestEventInfo(this, appName,
										"下载进度： " + ((totalSize * 100) / updateTotalSize) + "%", updatePendingIntent);
						
						updateNotificationManager.notify(notifyId, notifyPath.get(notifyId).getNotification());
						currentTime = System.currentTimeMillis();

					}
				}
				// Without a length header (-1), the whole body is the file.
				if (updateTotalSize == -1) {
					updateTotalSize = (int) totalSize;
				}
			} else {
				Message msg = updateHandler.obtainMessage();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("faild", "下载失败");
				msg.setData(bundle);
				updateHandler.sendMessage(msg);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			Message msg = updateHandler.obtainMessage();
			msg.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("faild", "下载失败");
			msg.setData(bundle);
			updateHandler.sendMessage(msg);
		} finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}

		// Example: 10,000,000 bytes read against a header of 10,000,000 returns true, while a
		// stream that ends early at 6,000,000 returns false.
		if (totalSize == updateTotalSize) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Built on the thread that creates the service, so notifications, toasts and activity starts
	 * run there, not on workers.
	 */
	private Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// getInt returns 0 when the bundle has no notifyId.
			final int notifyId = msg.getData().getInt("notifyId");
			try {
				switch (msg.what) {
				case 0:
					// download finished: install the apk
					Uri uri = Uri.fromFile(notifyPath.get(notifyId).getDownloadPath());
					Intent installIntent = new Intent();
					installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					installIntent.setAction(Intent.ACTION_VIEW);
					installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
					updateNotificationManager.cancel(msg.arg1);
					// The finished ticker is posted and then cancelled straight away, so no
					// progress notice remains.
					notifyPath.get(notifyId).getNotification().tickerText = "下载完成";
					updateNotificationManager.notify(notifyId, notifyPath.get(notifyId).getNotification());
					updateNotificationManager.cancel(notifyId);
					startActivity(installIntent);
					// The recorded time is what lets a later request for this package reuse the
					// file.
					saveDownloadAppTime(notifyPath.get(notifyId).getmPackageName());

					if (notifyPath.get(notifyId) != null) {
						// Removing the entry lets the same package be downloaded again.
						notifyPath.delete(notifyId);
					}
					stopService(updateIntent);
					break;
				case 1:
					// download failed
					String faildMsg = msg.getData().getString("faild");
					Toast.makeText(getApplicationContext(), "下载失败 ", Toast.LENGTH_SHORT).show();
					Notification n = notifyPath.get(notifyId).getNotification();
					n.tickerText = faildMsg;
					// Plain assignment drops FLAG_NO_CLEAR, so the user can dismiss the failure
					// notice.
					n.flags = Notification.FLAG_AUTO_CANCEL;
					n.setLatestEventInfo(DownloadService.this, notifyPath.get(notifyId).getAppName(), faildMsg,
							updatePendingIntent);
					updateNotificationManager.notify(notifyId, n);
					stopService(updateIntent);

					if (failedNotifyIds != null) {
						if (failedNotifyIds.containsKey(notifyPath.get(notifyId).getAppName())) {
							clearNotification(failedNotifyIds.get(notifyPath.get(notifyId).getAppName()));
						}
					}

					// Stored so the next attempt or failure for this app cancels this notice
					// first.
					failedNotifyIds.put(notifyPath.get(notifyId).getAppName(), notifyId);
					// Deleting the partial file means the next request for this package downloads
					// it again instead of installing it.
					new Thread(new Runnable() {
						@Override
						public void run() {
							if (notifyPath.get(notifyId) != null) {
								notifyPath.get(notifyId).getDownloadPath().delete();
								notifyPath.delete(notifyId);
							}
						}
					}).start();
					break;
				default:
					stopService(updateIntent);
					break;
				}
			} catch (Exception e) {

			}

		}
	};

	/**
	 * Looks up the manager if this instance has not yet set it, then cancels by id.
	 */
	private void clearNotification(int notifyId) {
		if (updateNotificationManager == null) {
			updateNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		updateNotificationManager.cancel(notifyId);
	}

	private SharedPreferences.Editor editor_apk;
	private SharedPreferences sp_appTiem;

	/**
	 * Stores the current time in milliseconds under the package name; createNotication checks only
	 * that the key exists, not its value.
	 */
	private void saveDownloadAppTime(String pkgName) {

		if (sp_appTiem == null) {
			sp_appTiem = this.getSharedPreferences("down_apptime", 0);
		}
		SharedPreferences.Editor edit = sp_appTiem.edit();
		edit.putLong(pkgName, System.currentTimeMillis());
		edit.commit();

	}
}
