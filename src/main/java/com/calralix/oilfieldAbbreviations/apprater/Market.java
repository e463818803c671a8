/*
 * Gives the store link that the rating flow opens for a given context.
 */
package com.calralix.oilfieldAbbreviations.apprater;

import android.content.Context;
import android.net.Uri;

public interface Market {

	public Uri getMarketURI(Context context);

}
