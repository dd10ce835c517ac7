/*
 * Hands a picture and caption to another installed app through an ACTION_SEND intent aimed at the
 * com.qzone package, and uploads nothing itself. A lazily created instance holds the Context given
 * to setContext, and both isQzoneInstalled and shareToQzone read it, so setContext must be called
 * first. isQzoneInstalled checks two things: that the package exists, and that it has an activity
 * answering the same intent createShareIntent builds for the real share.
 */
package com.tencent.zebra.logic.share2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.logic.accountmgr.AccountManager;
import com.tencent.zebra.watermark.WatermarkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QzoneShare {
	// constants ----------------------------------------------------------
	private static final int[] ports = { 80, 8080 };
	
	// Qzone singleton ----------------------------------------------------
	private static QzoneShare instance;
	
	// fields -------------------------------------------------------------
	private Context context;
	/**
	 * Static, so it is created by the first constructor call and shared by every instance;
	 * addListener keeps null and duplicate entries out.
	 */
	private static ArrayList<ShareListener> listeners;
	private String text = "";
	// end fields ---------------------------------------------------------
	
	// ctor ---------------------------------------------------------------
	private QzoneShare() {
		if (listeners == null) {
			listeners = new ArrayList<ShareListener>();
		}
	}

	/** 获取单例。 */
	public static QzoneShare getInstance() {
		if (instance == null) {
			instance = new QzoneShare();
		}

		return instance;
	}
	// end ctor -----------------------------------------------------------
	
	// methods ------------------------------------------------------------
	public void addListener(ShareListener listener) {
		if(listener == null) {
			return;
		}
		
		if (listeners != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void removeListener(ShareListener listener) {
		if (listeners != null && listeners.size() != 0 && listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public String getAccountId() {
		String id = AccountManager.getInstance().getAccount().getAccountId();
		// Returns "" instead of null, so callers can concatenate or compare without a null check.
		return id == null ? "" : id;
	}
	
	public boolean isQzoneInstalled() {
		boolean result = false;
		try {
			// Finding the package is not enough on its own: it must also have an activity matching
			// the send intent, or startActivity would find no handler.
			if (isAppInstalled(context, "com.qzone")) {
				Intent share = createShareIntent();
				// MATCH_DEFAULT_ONLY keeps only activities that declare CATEGORY_DEFAULT, which an
				// implicit startActivity requires.
				List<ResolveInfo> qzoneActivities = context.getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
				if (qzoneActivities.size() > 0) {
					result = true;
				}
			}
		} catch (Exception e){
			// Any failure, such as a null context, reports false instead of propagating.
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean shareToQzone(String text, String imagePath) {
		boolean result = false;
		try {
			String watermarkId = WatermarkManager.getInstance().getCurrentWatermarkId();
			// A missing watermark id becomes "", so both watermark extras are always present.
			watermarkId = (null == watermarkId) ? "" : watermarkId;
						
			Intent intent = createShareIntent();
			
			Bundle bundle = new Bundle();
			bundle.putString(Intent.EXTRA_TEXT, text);
			Uri uri=Uri.fromFile(new File(imagePath)); 
			bundle.putParcelable(Intent.EXTRA_STREAM, uri);
			bundle.putString("sid", watermarkId);
			bundle.putString("WM_ID", watermarkId);
			
			// Set directly on the intent; putExtras then merges the bundle in, so both sets of
			// extras travel together.
			intent.putExtra("SHARE_SUBTYPE", 201);
			
			intent.putExtras(bundle);
			
			context.startActivity(intent);
			
			// True means only that the activity was started; whether the other app finishes the
			// share is not reported back.
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			// Only failures while building or launching the intent reach here, and result stays
			// false.
			Toast.makeText(context, context.getString(R.string.exception_while_share_to_mobile_qzone), Toast.LENGTH_SHORT).show();
		}
		
		return result;
	}
	// end methods --------------------------------------------------------
	
	private Intent createShareIntent()
	{
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage("com.qzone");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The MIME type plus setPackage limits matching to image-accepting activities inside that
		// one package.
		intent.setType("image/*");
		return intent;
	}
	
	public static boolean isAppInstalled(Context context, String packageName) {
		boolean result = true;
		try {
			PackageManager pkgManager = context.getPackageManager();
			// getPackageInfo throws for an unknown package, so reaching the next line means it is
			// installed; any exception yields false.
			PackageInfo pkgInfo = pkgManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
}
