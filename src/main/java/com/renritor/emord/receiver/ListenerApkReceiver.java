/*
 * Listens for package broadcasts and, only when the package named in mPackageName has just been
 * added, starts that package's launcher activity.
 */
package com.renritor.emord.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class ListenerApkReceiver extends BroadcastReceiver {

	private String mPackageName = "com.renritor.android";

	@Override
	public void onReceive(Context context, Intent intent) {

		PackageManager pm = context.getPackageManager();

		String action = intent.getAction();
		// A package broadcast carries the package name as the scheme-specific part of its data
		// URI, so package:com.renritor.android yields com.renritor.android.
		String packageName = intent.getData().getSchemeSpecificPart();
		if (packageName != null && mPackageName.equals(packageName)) {
			if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
				Intent _intent = pm.getLaunchIntentForPackage(packageName);
				if (_intent != null) {
					try {
						// A receiver's context is not an activity, so the launch needs a new task.
						_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					} catch (Exception e) {
					}
					context.startActivity(_intent);
				}
			}
		}

	}

}
