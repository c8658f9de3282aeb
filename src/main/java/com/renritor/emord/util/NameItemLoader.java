/*
 * A singleton that turns a list of name codes into picture items.
 */
package com.renritor.emord.util;

import com.renritor.emord.GApplication;
import com.renritor.emord.domain.BqwItem;
import com.renritor.emord.utils.GlobalConstant;

import java.util.List;

/**
 * The picture items of a name's codes (TextUtil.toCodes), at the default emoji height.
 */
public class NameItemLoader {

	private static final NameItemLoader INSTANCE = new NameItemLoader();

	public static NameItemLoader getInstance() {
		return INSTANCE;
	}

	public List<BqwItem> load(List<String> codes) {
		GApplication app = GApplication.getInstance();
		// The pixel height is BQW_HEIGHT scaled by screen density and cut to an int. The codes are
		// joined with no separator, and BqwItemParser wraps any plain character among them.
		return BqwItemParser.parse(app, TextUtil.joinCodes(codes), (int) (GlobalConstant.BQW_HEIGHT * app.density));
	}
}
