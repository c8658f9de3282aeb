package com.renritor.emord.util;

import com.renritor.emord.utils.GlobalConstant;

/**
 * Constants of the letter screens.
 */
public class AppConstants {

	/** Folder of the saved letter pictures: the app's folder on the SD card. */
	public static final String IMAGE_DIR = GlobalConstant.BASE_PATH;
}
