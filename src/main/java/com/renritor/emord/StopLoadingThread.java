package com.renritor.emord;

/**
 * Lets the loading animation of ThirdPartLoadActivity show for half a second at least, then has the
 * handler stop it.
 */
class StopLoadingThread extends Thread {
	private final ThirdPartLoadActivity activity;

	StopLoadingThread(ThirdPartLoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		long left = 500 - (System.currentTimeMillis() - activity.startTime);
		if (left > 0) {
			try {
				Thread.sleep(left);
			} catch (InterruptedException e) {
				return;
			}
		}
		activity.handler.sendEmptyMessage(0);
	}
}
