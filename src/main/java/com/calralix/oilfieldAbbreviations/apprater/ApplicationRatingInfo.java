/*
 * Collects the app's display label, version code and version name from the package manager into an
 * immutable holder for the rating dialog. Instances come only from the static factory, which fills
 * the private fields after the private constructor runs.
 */
package com.calralix.oilfieldAbbreviations.apprater;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * This class is used to retain app information for the app rater dialog.
 */
public final class ApplicationRatingInfo {
	private String applicationName;
	private int applicationVersionCode;
	private String applicationVersionName;

	public String getApplicationName() {
		return this.applicationName;
	}

	public int getApplicationVersionCode() {
		return this.applicationVersionCode;
	}

	public String getApplicationVersionName() {
		return this.applicationVersionName;
	}

	private ApplicationRatingInfo() {
	}

	/**
	 * Looks up both the ApplicationInfo and the PackageInfo for the running context's own package
	 * name with no extra flags, then copies the label and both version fields into a new instance.
	 */
	public static ApplicationRatingInfo createApplicationInfo(Context context) {
		PackageManager packageManager = context.getPackageManager();

		ApplicationInfo appInfo = null;
		PackageInfo info = null;
		try {
			appInfo = packageManager.getApplicationInfo(context
					.getApplicationInfo().packageName, 0);
			info = packageManager.getPackageInfo(context.getApplicationInfo().packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		ApplicationRatingInfo aRatingInfo = new ApplicationRatingInfo();
		aRatingInfo.applicationName = packageManager.getApplicationLabel(
				appInfo).toString();
		aRatingInfo.applicationVersionCode = info.versionCode;
		aRatingInfo.applicationVersionName = info.versionName;
		return aRatingInfo;
	}
}
