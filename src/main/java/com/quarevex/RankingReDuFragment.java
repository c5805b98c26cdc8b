/*
 * A lazily loaded page that shows the server's /bookhot web page in a BridgeWebView. initViews,
 * run from onCreateView, wires the click targets, the web view's clients and two JavaScript bridge
 * handlers, and a pull-to-refresh frame. It then marks the view created and calls lazyLoad, which
 * reaches loadPage only once the view exists, the page is visible and no load is running. loadPage
 * builds the address from stored server settings; without them it shows a toast and asks for
 * server info again. UIHandler answers a timeout message by replacing the content with the error
 * view.
 */
package com.quarevex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.MainActivity;
import com.analytics.LogReport;
import com.app.MyApplication;
import com.common.Constant;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.locojoy.swpd.mi.R;
import com.net.SrvUtil;
import com.utils.Util;
import com.widget.popupmenu.RecommendPopupMenu;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RankingReDuFragment extends LazyFragment implements View.OnClickListener {

	MainActivity mainActivity;

	public View rootView = null;
	public BridgeWebView webView = null;
	private ImageView leibieIcon = null;

	private RelativeLayout leibieLayout = null;

	private RelativeLayout refreshLayout = null;

	private ArrayList<String> historyList = new ArrayList<String>();

	RelativeLayout errorLayout = null;

	private TextView errorText = null;

	public PtrFrameLayout refreshFrame = null;

	public ProgressBar loadingBar = null;

	boolean reloadPending = false;

	/**
	 * Create the View for this fragment, using the arguments given
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout root's own layout parameters are dropped.
		rootView = inflater.inflate(R.layout.fragment_ranking_redu, null);
		initViews();

		return rootView;
	}

	/**
	 * Attach to context
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Used for the refresh header, the popup menu and toasts. onAttach runs before
		// onCreateView, so it is set when initViews needs it.
		mainActivity = (MainActivity) activity;
	}

	private LayoutInflater inflater = null;

	private View emptyView = null;

	private PopupWindow menuPopup = null;

	public void initViews() {
		loadingBar = (ProgressBar) rootView.findViewById(R.id.myProgressBar);
		refreshLayout = (RelativeLayout) rootView.findViewById(R.id.refresh_rl);
		leibieLayout = (RelativeLayout) rootView.findViewById(R.id.leibie_rl);
		leibieIcon = (ImageView) rootView.findViewById(R.id.leibie);
		leibieLayout.setOnClickListener(this);
		refreshLayout.setOnClickListener(this);
		// The refresh and menu buttons start hidden; the timeout case in UIHandler hides them
		// again.
		refreshLayout.setVisibility(View.GONE);
		leibieLayout.setVisibility(View.GONE);
		errorLayout = (RelativeLayout) rootView.findViewById(R.id.errorview);
		errorText = (TextView) rootView.findViewById(R.id.error_tv);
		errorText.setOnClickListener(this);

		// 这里定义一个webwiew类使用自定义的回调方法
		webView = (BridgeWebView) rootView.findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();

		settings.setTextSize(WebSettings.TextSize.NORMAL);

		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setAppCacheEnabled(false);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDomStorageEnabled(true);
		// DefaultHandler receives bridge messages that name no registered handler. Page calls to
		// "gotoBookDetails" and "gotoAdInfo" go to the two handlers registered below.
		webView.setDefaultHandler(new DefaultHandler());
		webView.setWebChromeClient(new ReDuWebChromeClient(this));
		// 这里定义一个自己设置的回调方法ss
		webView.setWebViewClient(new ReDuWebViewClient(this, webView));
		webView.registerHandler("gotoBookDetails", new ReDuBookDetailsHandler(this));
		webView.registerHandler("gotoAdInfo", new ReDuAdInfoHandler(this));

		refreshFrame = (PtrFrameLayout) rootView.findViewById(R.id.store_house_ptr_frame);
		CustomPtrHeader header = new CustomPtrHeader(mainActivity);
		// After refreshComplete, the header takes 1000 ms to close.
		refreshFrame.setDurationToCloseHeader(1000);
		refreshFrame.setHeaderView(header);
		// The header is registered both as the shown view and as a UI handler, so it receives the
		// refresh state changes it draws.
		refreshFrame.addPtrUIHandler(header);
		refreshFrame.setPtrHandler(new ReDuPtrHandler(this));

		// Set only after every view and handler exists, so lazyLoad cannot start a load on a
		// half-built view.
		viewCreated = true;
		lazyLoad();
	}

	@Override
	public void onClick(View v) {
		if (v == leibieLayout) {

			if (Util.isReportEnabled()) {
				LogReport.getInstance().report("action", null, "btn_more", -1L);
			}

			RecommendPopupMenu reMenu = new RecommendPopupMenu(mainActivity);
			reMenu.show(R.id.leibie_rl);
			reMenu.setOnMenuItemClickListener(new ReDuMenuListener(this));
		} else if (v == refreshLayout) {
			loadPage(0);
		} else if (v == errorText) {
			// INVISIBLE keeps the web view's space while it is hidden for the reload. The error
			// view is dismissed right after loadPage starts the request.
			webView.setVisibility(View.INVISIBLE);

			loadPage(0);
			errorLayout.setVisibility(View.GONE);
		}
	}

	public void loadPage(int param) {
		String ip = MyApplication.getInstance().preferences.getString("WebSrv", "");
		int port = MyApplication.getInstance().preferences.getInt("WebSrv_Port", 0);
		if (!TextUtils.isEmpty(ip) && port != 0) {
			webView.loadUrl("http://" + ip + ":" + port
					+ "/bookhot?ostype=" + "1" + "&pid="
					+ Constant.PID);
		} else {
			mainActivity.showToast(getResources().getString(R.string.website_error));
			SrvUtil.getInstance().requestServerInfo();
		}
	}

	private boolean viewCreated;

	public boolean loading = false;
	public boolean refreshing = false;

	public int retryCount = 0;

	public int pageIndex = 0;

	/**
	 * Bound to the looper of the thread that constructs the fragment. It holds the fragment only
	 * weakly, so queued messages do not keep a discarded fragment alive.
	 */
	public final UIHandler uiHandler = new UIHandler(this);

	Runnable timeoutTask = new ReDuTimeoutTask(this);

	@Override
	protected void lazyLoad() {
		// The loading check stops a second load from starting while one is still in progress.
		if (!viewCreated || !visible || loading) {
			return;
		}

		loadPage(0);
	}

	static class UIHandler extends Handler {
		private WeakReference<RankingReDuFragment> mainFragmentRef = null;
		public UIHandler(RankingReDuFragment frag) {
			mainFragmentRef = new WeakReference<RankingReDuFragment>(frag);
		}
		@Override
		public void handleMessage(Message msg) {
			final RankingReDuFragment theMainFragment = mainFragmentRef.get();
			// The fragment can be collected before a delayed message arrives; the message is then
			// ignored.
			if (theMainFragment == null) {
				return;
			}

			switch (msg.what) {
				case HandlerMessage.HANDLER_MESSAGE_ON_TIMEOUT: {
					theMainFragment.loadingBar.setVisibility(View.GONE);

					theMainFragment.errorLayout.setVisibility(View.VISIBLE);
					theMainFragment.refreshLayout.setVisibility(View.GONE);
					theMainFragment.leibieLayout.setVisibility(View.GONE);

					// The frame is null-checked before refreshComplete ends a pull-to-refresh
					// still in progress.
					if (theMainFragment.refreshFrame != null)
						theMainFragment.refreshFrame.refreshComplete();
				}
				break;
				default:
					break;
			}
		}
	}
}
