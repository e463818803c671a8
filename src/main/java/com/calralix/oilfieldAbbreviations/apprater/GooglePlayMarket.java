package com.calralix.oilfieldAbbreviations.apprater;

import android.content.Context;
import android.net.Uri;

/**
 * The store page of this app, opened through the market: scheme.
 */
public class GooglePlayMarket implements Market {

	@Override
	public Uri getMarketURI(Context context) {
		return Uri.parse("market://details?id=" + context.getPackageName());
	}

}
