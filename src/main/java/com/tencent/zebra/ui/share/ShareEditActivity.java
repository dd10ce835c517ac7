/*
 * Edit screen for the text that goes with a shared image on one platform. onResume reads the
 * platform, screen name and image path from the intent, then sets the label, character limit,
 * disclaimer and preview, and registers three listener objects with the share singletons; onPause
 * removes them again. The share button leads to submitShare, which starts a Tencent Weibo upload
 * or a Sina Weibo share; the callbacks then show progress, arm a timeout on the handler and report
 * the result on the UI thread. The edited text is written back to SaveShareActivity.shareTopic
 * when the screen is destroyed.
 */
package com.tencent.zebra.ui.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.JIZHIMEIYAN.camera.R;
import com.tencent.zebra.logic.mgr.AnniversaryManager;
import com.tencent.zebra.logic.mgr.DisplayManager;
import com.tencent.zebra.logic.report.DataReport;
import com.tencent.zebra.logic.report.ReportInfo;
import com.tencent.zebra.logic.share2.AuthListener;
import com.tencent.zebra.logic.share2.QzoneShare;
import com.tencent.zebra.logic.share2.ShareCallback;
import com.tencent.zebra.logic.share2.ShareListener;
import com.tencent.zebra.logic.share2.TencentWeiboShare;
import com.tencent.zebra.logic.share2.WeiboShare;
import com.tencent.zebra.util.BitmapUtils;
import com.tencent.zebra.watermark.WatermarkManager;

public class ShareEditActivity extends Activity {

	/**
	 * Compared with the platform intent extra; the default of 0 used when the extra is missing
	 * matches none of them.
	 */
	static int platformQzone = 1;
	static int platformTencentWeibo = 2;
	static int platformSina = 3;
	private static int platformRenren = 4;
	/**
	 * Static and reset on every resume: 140 by default, 500 for Qzone; ContentWatcher and
	 * ShareClickListener read it.
	 */
	static int maxLength = 140;

	/**
	 * Read from the intent on every resume; submitShare and the handler branch on it.
	 */
	int platform;
	private String screenName;
	private String path;
	private TextView platformView;
	private TextView usernameView;
	private Button backButton;
	private Button shareButton;
	EditText contentEdit;
	TextView remainingView;
	private TextView disclaimerView;
	private ImageView previewImage;
	private TextWatcher contentWatcher;
	/**
	 * Created by the progress callbacks; the result runnables and the timeout handler dismiss it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Created with the activity on the UI thread, so timeout and rebind messages are handled
	 * there.
	 */
	Handler handler = new ShareEditHandler(this);

	/**
	 * Each listener is added to its share singleton in onResume and removed in onPause, so
	 * callbacks arrive only while this screen is in front.
	 */
	private ShareCallback shareCallback = new ShareEditCallback(this);

	private ShareListener loginListener = new ShareStatusListener(this);
	private AuthListener stateListener = new ShareStateListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!AnniversaryManager.getInstance().isReady()) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		}

		setContentView(R.layout.editsharelayout);

		// initContent and initButtons use the views that initViews finds, so this order must hold.
		initViews();
		initContent();
		initButtons();

	}

	@Override
	protected void onResume() {
		super.onResume();
		platform = getIntent().getIntExtra("platform", 0);
		screenName = getIntent().getStringExtra("screenname");
		path = getIntent().getStringExtra("path");
		// Reset before the platform check so a Qzone limit from an earlier resume does not carry
		// over.
		maxLength = 140;

		String disclaimer = WatermarkManager.getInstance().getDisclaimer();
		// The disclaimer is shown only for Tencent Weibo, and only when it is not empty.
		if (!TextUtils.isEmpty(disclaimer) && platform == platformTencentWeibo) {
			disclaimerView.setVisibility(View.VISIBLE);
			disclaimerView.setText(disclaimer);
		} else {
			disclaimerView.setVisibility(View.GONE);
		}

		if (platform == platformQzone) {
			platformView.setText("QQ空间");
			maxLength = 500;
		} else if (platform == platformTencentWeibo) {
			platformView.setText("腾讯微博");
		} else if (platform == platformSina) {
			platformView.setText("新浪微博");
		}else if(platform == platformRenren){
			platformView.setText("人人网");
		}

		// Set after the limit is chosen; e.g. 20 characters on Qzone shows 480.
		remainingView.setText(Integer.toString(maxLength - contentEdit.getText().length()));
		// The filter blocks typing past the limit but does not cut text already present, so the
		// counter can still go negative.
		applyLengthFilter(contentEdit, maxLength);

		usernameView.setText(screenName);

		DisplayManager displayManager = DisplayManager.getInstance();
		// The preview is reloaded from path, with the screen width and height, on every resume.
		Bitmap bitmap = BitmapUtils.getExifRotateBmp(path, displayManager.getScreenWidth(), displayManager.getScreenHeight());
		previewImage.setImageBitmap(bitmap);

		// Points the Qzone context at this screen while it is in front; SaveShareActivity
		// re-points it on its own resume.
		QzoneShare.getInstance().setContext(this);
		QzoneShare.getInstance().addListener(loginListener);
		TencentWeiboShare.getInstance().addListener(shareCallback);
		WeiboShare.getInstance().addListener(stateListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		QzoneShare.getInstance().removeListener(loginListener);
		TencentWeiboShare.getInstance().removeListener(shareCallback);
		WeiboShare.getInstance().removeListener(stateListener);
	}

	protected void onDestroy() {
		// Copies the text back to shareTopic so the quick share sheet and the next editor start
		// from it.
		if (contentEdit != null && contentEdit.getText() != null && contentEdit.getText().toString() != null) {
			SaveShareActivity.shareTopic = contentEdit.getText().toString();
		}
		super.onDestroy();
	}

	private void initViews() {
		platformView = (TextView) findViewById(R.id.platform);
		usernameView = (TextView) findViewById(R.id.username);
		backButton = (Button) findViewById(R.id.backbtn);
		shareButton = (Button) findViewById(R.id.sharebtn);
		contentEdit = (EditText) findViewById(R.id.content);
		remainingView = (TextView) findViewById(R.id.num);
		disclaimerView = (TextView) findViewById(R.id.disclamer_tv);
		previewImage = (ImageView) findViewById(R.id.iv);
	}

	private void initContent() {
		contentWatcher = new ContentWatcher(this);
		contentEdit.setText(SaveShareActivity.shareTopic);
		contentEdit.addTextChangedListener(contentWatcher);
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(contentEdit, 0);
	}

	/**
	 * Called from the share button or from the too-long dialog's confirm. Blank or whitespace-only
	 * text becomes the default share text, e.g. three spaces. For Tencent Weibo and Sina it sends
	 * a report, then passes the text and image path to that platform's singleton, whose listeners
	 * drive the progress and result UI.
	 */
	final void submitShare(){
        String content = contentEdit.getText().toString();
        if (content == null || content.trim().equals("")) {
            content = getResources().getString(R.string.share_default_content);
        }
        if (platform == platformQzone) {
        }else if(platform == platformTencentWeibo){
        	DataReport.getInstance().report(ReportInfo.createWithCurrentWatermarkInfo(5, 14));
        	TencentWeiboShare.getInstance().upload(content, path);
        } else if (platform == platformSina) {
        	DataReport.getInstance().report(ReportInfo.createWithCurrentWatermarkInfo(5, 15));
            WeiboShare.getInstance().share(content, path);
        } else if (platform == platformRenren) {
        }
	}
	
	private void initButtons() {
		backButton.setOnClickListener(new BackClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));
	}

	/**
	 * Replaces any earlier filters, so each resume installs one length filter for the current
	 * limit, then focuses the box for typing.
	 */
	private void applyLengthFilter(EditText editText, int length) {
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
		editText.setCursorVisible(true);
		editText.setFocusable(true);
		editText.requestFocus();
	}

	/**
	 * Queues 20481 after the delay; unless cancelTimeout runs first, ShareEditHandler reports and
	 * shows a send failure.
	 */
	void scheduleTimeout(long timeout, ProgressDialog progressDialog) {
		handler.sendMessageDelayed(handler.obtainMessage(20481), timeout);
	}

	/**
	 * Removes every pending 20481; each result runnable calls this before closing the dialog.
	 */
	final void cancelTimeout() {
		handler.removeMessages(20481);
	}
}
