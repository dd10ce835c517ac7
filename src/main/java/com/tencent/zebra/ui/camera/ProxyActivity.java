/*
 * Acts as an invisible entry point that prepares shared camera state from the launching intent and
 * forwards to CameraActivity. If the given picture's aspect ratio differs from the preview ratio,
 * it sends the picture through PictureCropActivity first. It returns a result to its caller once
 * CameraState reports a result. That happens in onResume, or in onDestroy if no result was sent
 * yet. onRestart relaunches the camera in proxy mode while no output exists.
 */
package com.tencent.zebra.ui.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.JIZHIMEIYAN.camera.R;
import com.android.camera.CameraActivity;
import com.tencent.gallery.app.imp.GalleryAppImpl;
import com.tencent.zebra.data.store.DataStore;
import com.tencent.zebra.foundation.widget.Space;
import com.tencent.zebra.logic.accountmgr.vip.VipManager;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.logic.mgr.CameraState;
import com.tencent.zebra.logic.mgr.DisplayManager;
import com.tencent.zebra.logic.report.DataReport;
import com.tencent.zebra.ui.crop.PictureCropActivity;
import com.tencent.zebra.util.BitmapUtils;
import com.tencent.zebra.util.BitmapUtils.BitmapSize;
import com.tencent.zebra.util.ExifUtil;
import com.tencent.zebra.util.SosoMapLocation;

import java.util.HashMap;

public class ProxyActivity extends Activity
{
    GalleryAppImpl galleryApp;
    public Context activityContext;
    /**
     * Set when onResume has returned a result, so that onDestroy does not return it a second time.
     */
    private volatile boolean resultSent = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Request code 2 is the one onCreate uses when it starts the crop screen.
    	switch (requestCode) {
    	// result of the crop screen started from onCreate
    	case 2:
    	{
        	switch (resultCode){
        	case Activity.RESULT_OK:
        	{
	        if (data == null || resultCode != RESULT_OK) {
	            Toast.makeText(this, activityContext.getString(R.string.not_find_picture), Toast.LENGTH_LONG).show();
	            finish();
	            return;
	        }
	        String outputPath = data.getStringExtra("key_output_crop_photo_path");  
	        // With an empty output path, the method returns without finishing, and the activity
	        // stays open.
	        if (!TextUtils.isEmpty(outputPath)) {
            	if (galleryApp != null)
                {
                    galleryApp.setCameraActive(true);
                }
            	// Clearing relaunchOnRestart stops onRestart from launching the camera again when
            	// this activity comes back to the front.
            	CameraState.getInstance().relaunchOnRestart = false;
                CameraState.getInstance().setPicturePath(outputPath);          
                
                Intent showIntent = new Intent();
	     		showIntent.setClass(activityContext, CameraActivity.class);
	     		showIntent.putExtra("sid", CameraState.getInstance().sessionId);
	     		// Tells CameraActivity that the image at image_path is a cropped temporary file it
	     		// should delete.
	     		showIntent.putExtra("need_delete_cropped_temp_file", true);
                showIntent.putExtra("image_path", outputPath);
                startActivity(showIntent);
	        } 
	        return;
        	}
        	case Activity.RESULT_CANCELED:
        	{	    
        		finish();        		
        		return;
        	}
        	default:
        		return;
        	}
    	}
    	default:
    		break;
        }	         
       
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The content view is only an empty Space, because this activity just forwards to other
        // screens.
        setContentView(new Space(this));
        activityContext = this;
        galleryApp = (GalleryAppImpl)activityContext.getApplicationContext();
        Intent intent = getIntent();
        String action = intent.getAction();
        if (galleryApp != null)
        {
            galleryApp.setCameraActive(true);
        }
        
        if (DataStore.getInstance() == null)
        {
            DataStore.init(this);
        }
        
        // Launch mode "3" is reported for launches through this activity.
        DataReport.getInstance().setLaunchMode("3");
        
        if (intent != null)
        {
        	CameraState.getInstance().parseIntent(intent);
        	VipManager.getInstance().refresh();
        }
        // The session is set up after the intent is parsed. Its sessionId goes to CameraActivity
        // as "sid".
        CameraState.getInstance().initSession();
        Intent showIntent = new Intent();
     	if (!TextUtils.isEmpty(action)){
     		showIntent.setAction(action);
     	}
     	String picPath = CameraState.getInstance().picPath; 
     	if (TextUtils.isEmpty(picPath)) {
     		showIntent.setClass(activityContext, CameraActivity.class);
     		showIntent.putExtra("sid", CameraState.getInstance().sessionId);
     		startActivity(showIntent);
     	} else {
     		BitmapSize bmpSize = BitmapUtils.getBmpSizeFromPath(picPath);
     		float currentRatio = DisplayManager.getInstance().getPreviewRatio();    		
     		// The comparison is exact float equality. For example, a 4000 x 3000 picture gives
     		// 1.3333334 and goes straight to the camera only if the preview ratio is that same
     		// float. Any other ratio sends it to cropping.
     		float bmpSizeRatio = (float)bmpSize.width /(float) bmpSize.height;
     		if (currentRatio == bmpSizeRatio) {
     			showIntent.setClass(activityContext, CameraActivity.class);
	     		showIntent.putExtra("sid", CameraState.getInstance().sessionId);
	     		startActivity(showIntent);
     		} else {
     		    // picture ratio differs from the preview, so crop it first
     		    SosoMapLocation.getInstance().picPath = picPath;
     		    ExifUtil.picPath = picPath;
     		    AnniversaryManager.getInstance().pendingPicPath = picPath;
     		    BitmapUtils.getBmpSizeFromPath(picPath);   
     		    Intent cropIntent = new Intent(activityContext, PictureCropActivity.class);
     		    cropIntent.putExtra("image_path", picPath);
	    		startActivityForResult(cropIntent, 2); 
     		}
     	}
     	
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (CameraState.getInstance().isResultReady()) { 
    	   resultSent = true;
    	   returnResult();
        }
    }
    
    @Override
    protected void onStop() {
	super.onStop();
    }
    
    @Override
    protected void onRestart() {
	super.onRestart();
	
	// Runs only in proxy mode while relaunching is still allowed. A cancelled session ends with
	// RESULT_CANCELED. A session with no output yet reopens the camera with the same session id.
	if (CameraState.getInstance().proxyMode && CameraState.getInstance().relaunchOnRestart) {
	    if (CameraState.getInstance().cancelled) {
		setResult(Activity.RESULT_CANCELED);
		finish();
	    } else {
		if (!CameraState.getInstance().hasOutput()) {
		    Intent intent = getIntent();
	        String action = intent.getAction();
	        if (galleryApp != null)
	        {
	            galleryApp.setCameraActive(true);
	        }
	        
	        if (DataStore.getInstance() == null)
	        {
	            DataStore.init(this);
	        }
	        
	        VipManager.getInstance().refresh();
	        Intent showIntent = new Intent();
	     	if (!TextUtils.isEmpty(action)){
	     		showIntent.setAction(action);
	     	}
	     	showIntent.setClass(activityContext, CameraActivity.class);
	     	showIntent.putExtra("sid", CameraState.getInstance().sessionId);
	     	startActivity(showIntent);
		}
	    }
	}
    }
    
    @Override
    protected void onPause() {
	super.onPause();
    }

    private void returnResult()
    {
    	 if (CameraState.getInstance().hasOutput())
    	 {  
    	     Intent resultIntent = new Intent();
    	     // The output array always has exactly one entry: the output URI's path, or null if
    	     // there is no URI.
    	     String[] outputPaths = {CameraState.getInstance().outputUri == null ? null : CameraState.getInstance().outputUri.getPath()};
    	     Bundle resultBundle = new Bundle();
    	     resultBundle.putString("uid", CameraState.getInstance().uid);
    	     resultBundle.putString("sid", CameraState.getInstance().sessionId);
    	     // WM_ID carries the session id as well.
    	     resultBundle.putString("WM_ID", CameraState.getInstance().sessionId);
    	     resultBundle.putString("version", CameraState.getInstance().version);
    	     resultBundle.putString("topic", CameraState.getInstance().topic);
    	     resultBundle.putString("market", CameraState.getInstance().market);
    	     resultBundle.putStringArray("output", outputPaths);
    	     // In share mode, the user's text map is added when present, along with share subtype
    	     // 201.
    	     if (CameraState.getInstance().isShareMode()) {
    	         HashMap<String, String> userTextContent = CameraState.getUserTextContent();
    	         if (userTextContent != null) {
    	             resultIntent.putExtra("userTextContent", userTextContent);
    	         }
    	         
    	         resultIntent.putExtra("SHARE_SUBTYPE", 201);
    	     } 
    	     resultIntent.putExtras(resultBundle);
    	     resultIntent.setData(CameraState.getInstance().outputUri);
    	     setResult(Activity.RESULT_OK, resultIntent);
    	     finish();
    	 }
    	 else {
    		// Without output, the caller gets RESULT_CANCELED with no data.
    		setResult(Activity.RESULT_CANCELED);
    		finish();
    	 }    	     	
    }	
  
    @Override
    protected void onDestroy()
    {
        // This covers the activity being destroyed before onResume has sent a result. The result
        // is set before super.onDestroy().
        if (!resultSent) {
        	returnResult();        
        }
        super.onDestroy();
    }  
}
