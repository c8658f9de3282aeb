package com.renritor.emord;

/**
 * Lets the loading animation of RecordDetailsActivity show for half a second at least, then has the
 * handler stop it.
 */
class LoadingHideThread extends Thread {
	private final RecordDetailsActivity activity;

	LoadingHideThread(RecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		long left = 500 - (System.currentTimeMillis() - activity.loadStartTime);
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
