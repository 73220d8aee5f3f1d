/*
 * Shows Wi-Fi scan results in a pull-to-refresh list and turns a tap on a network into either a
 * password prompt or a message to a WifiScanHandler. loadData creates that handler once and
 * schedules a WifiRefreshRunnable 200 ms later. Pulling the list asks the WifiFragmentCallback to
 * scan, passing it the adapter and list view along with the request. Secured networks go through
 * WifiPasswordListener, and open ones go straight to the handler as a what=0 message.
 */
package com.talberel.bluetoothconfigphone.fragment;

import android.app.AlertDialog;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.talberel.bluetoothconfigphone.R;
import com.talberel.bluetoothconfigphone.adapter.WifiAdapter;
import com.talberel.bluetoothconfigphone.application.MyApp;
import com.talberel.bluetoothconfigphone.base.BaseFragment;
import com.talberel.bluetoothconfigphone.base.MessageHandler;
import com.talberel.bluetoothconfigphone.entity.ConfigInfo;
import com.talberel.bluetoothconfigphone.entity.ScanResultInfo;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class WifiFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {
	public WifiAdapter adapter;
	PullToRefreshListView pullRefreshList;
	WifiFragmentCallback scanListener;
	String password;
	MessageHandler handler;
	String capabilities;

	@Override
	public final View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_main3, null);
	}

	@Override
	public final void loadData() {
		// The null check makes later loadData calls do nothing, so only one handler and one
		// delayed refresh are ever created. Item clicks on open networks depend on this handler.
		if (handler == null) {
			handler = new WifiScanHandler(this);
			handler.postDelayed(new WifiRefreshRunnable(this), 200);
		}
	}

	@Override
	public final void initView(View view) {
		pullRefreshList = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		adapter = new WifiAdapter(MyApp.getContext());
		pullRefreshList.setAdapter(adapter);
		pullRefreshList.setOnRefreshListener(this);
		pullRefreshList.getRefreshableView().setOnItemClickListener(this);
	}

	public final void setScanListener(WifiFragmentCallback scanListener) {
		this.scanListener = scanListener;
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, View view, int pos, long id) {
		// The pull-to-refresh header takes the first list position.
		final ScanResultInfo scanResultInfo = this.adapter.getWifiList().get(pos - 1);
		capabilities = scanResultInfo.capabilities;

		// A network counts as secured when its capability text contains "WPA" or "WEP". For
		// example, "[WPA2-PSK-CCMP][ESS]" prompts for a password, while "[ESS]" does not.
		if (capabilities.contains("WPA") || capabilities.contains("WEP")) {
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
			localBuilder.setTitle(getString(R.string.inpoutpassword));
			// The dialog can't be dismissed with back or an outside tap, only with its two
			// buttons.
			localBuilder.setCancelable(false);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(100, 20));
			final EditText passwordEditText = new EditText(getActivity());
			passwordEditText.setLayoutParams(params);
			localBuilder.setView(passwordEditText);
			localBuilder.setPositiveButton(getString(R.string.sure), new WifiPasswordListener(this, passwordEditText, scanResultInfo));
			localBuilder.setNegativeButton(getString(R.string.cancle), new WifiCancelListener(this));
			localBuilder.show();
		} else {
			// Open networks carry the ScanResultInfo as obj with what 0. This throws if loadData
			// has not yet created the handler.
			Message message = handler.obtainMessage();
			message.obj = scanResultInfo;
			message.what = 0;
			this.handler.sendMessage(message);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only the request type is set. If no scan listener is registered, the pull sends no scan
		// request.
		ConfigInfo configInfo = new ConfigInfo("wifiScan", "", "", "", "", "");
		if (scanListener != null) {
			scanListener.showWifiList(new Gson().toJson(configInfo), adapter, pullRefreshList);
		}
	}
}
