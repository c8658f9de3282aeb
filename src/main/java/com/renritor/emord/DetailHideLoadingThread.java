package com.renritor.emord;

/**
 * Lets the loading animation of QuesAndAnswDetailActivity show for half a second at least, then has the
 * handler stop it.
 */
class DetailHideLoadingThread extends Thread {
	private final QuesAndAnswDetailActivity activity;

	DetailHideLoadingThread(QuesAndAnswDetailActivity activity) {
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
