/*
 * Waits off the UI thread so the pause never blocks it. Only the handler hides the loading
 * animation.
 */
package com.renritor.emord;

import android.os.Handler;

/**
 * Lets a screen's loading animation, started at startTime, show for half a second at least, then
 * has the screen's handler stop it.
 */
class HideLoadingThread extends Thread {
	private final long startTime;
	private final Handler handler;

	HideLoadingThread(long startTime, Handler handler) {
		this.startTime = startTime;
		this.handler = handler;
	}

	@Override
	public void run() {
		// Started 200 ms ago, left is 300 and the thread sleeps that long. Past 500 ms, left is at
		// most 0 and the message goes out at once.
		long left = 500 - (System.currentTimeMillis() - startTime);
		if (left > 0) {
			try {
				Thread.sleep(left);
			} catch (InterruptedException e) {
				// When interrupted, the thread sends nothing and loading stays shown.
				return;
			}
		}
		handler.sendEmptyMessage(0);
	}
}
