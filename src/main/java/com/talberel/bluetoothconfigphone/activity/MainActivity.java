/*
 * Lists nearby Bluetooth devices in a pull-to-refresh list fed by the BluetoothScanner singleton,
 * then opens ConfigActivity for a chosen, bonded device. If a bluetoothAddress is already stored,
 * it skips straight to ConfigActivity. Each pull clears the device list and starts discovery. A
 * tap goes to MainHandler, which either bonds the device or saves its address and moves on;
 * onBondComplete also moves on. initView must run before initListener, because the handler it
 * builds is what posts the first automatic refresh.
 */
package com.talberel.bluetoothconfigphone.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.talberel.bluetoothconfigphone.R;
import com.talberel.bluetoothconfigphone.application.MyApp;
import com.talberel.bluetoothconfigphone.base.BaseAcitivity;
import com.talberel.bluetoothconfigphone.base.MessageHandler;
import com.talberel.bluetoothconfigphone.storage.BluetoothScanner;
import com.talberel.bluetoothconfigphone.storage.PrefsManager;
import com.talberel.bluetoothconfigphone.storage.ScanCallback;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** 蓝牙设备列表界面，采用第三方Pulltorefresh组件完成设备搜索界面 */
public class MainActivity extends BaseAcitivity implements
		OnItemClickListener,ScanCallback, OnRefreshListener<ListView> {

	PullToRefreshListView listView;
	private MessageHandler handler;
	private Button cancelButton;

	@Override
	public final void initView() {
		setContentView(R.layout.activity_main);
		//如果本地有已经保存的蓝牙地址，则直接进入配置界面
		if(!TextUtils.isEmpty(PrefsManager.getInstance().getString("bluetoothAddress"))){
			Intent intent=new Intent(MyApp.getContext(),ConfigActivity.class);
			startActivity(intent);
			// finish only schedules the close, so the rest of initView still runs and sets up the
			// cancel button and the handler.
			finish();
		}
		cancelButton=(Button)findViewById(R.id.btn_cancel);
		cancelButton.setVisibility(View.GONE);
		// The handler is built here, before initListener uses it to post the delayed first refresh
		// and before any item click sends to it.
		handler = new MainHandler(this);
	}

	@Override
	public final void initData() {
	//初始化蓝牙搜索器
		BluetoothScanner.getInstance().start();
		// Registers this activity as the scanner's ScanCallback, which receives
		// onDiscoveryFinished and onBondComplete.
		BluetoothScanner.getInstance().setListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView.setAdapter(BluetoothScanner.getInstance().deviceAdapter);
		listView.setOnRefreshListener(this);
		listView.getRefreshableView().setOnItemClickListener(this);
	}

	@Override
	public final void initListener() {
	//模拟手动下拉
		handler.postDelayed(new RefreshStartTask(this), 200);
	}

	@Override
	public final void onDiscoveryFinished() {
		//搜索结束关闭刷新状态
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}

	@Override
	public final void onBondComplete() {
	//配对成功连接，启动系统配置界面
		Intent intent=new Intent(MyApp.getContext(),ConfigActivity.class);
		startActivity(intent);
		// Finishing takes this screen off the back stack, so pressing back from ConfigActivity
		// does not return to the device list.
		finish();
	}

	@Override
	protected void onDestroy() {
	    //关闭蓝牙搜索
		BluetoothScanner.getInstance().stop();
		super.onDestroy();
	}


	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {

		//开始设备连接
		Message msg = handler.obtainMessage();
		// For example, the first device row is position 1 and maps to devices index 0.
		msg.obj = BluetoothScanner.getInstance().devices.get(position - 1);//列表带有一个头view
		msg.what = 0;
		handler.sendMessage(msg);

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
       //开始刷新
		BluetoothScanner.getInstance().devices.clear();
		// Rebinding the now-empty list clears the rows left from the previous search.
		BluetoothScanner.getInstance().deviceAdapter.setDevices(BluetoothScanner.getInstance().devices);

		// With Bluetooth off, this only asks the adapter to enable; discovery is not started here
		// in that case.
		if (!BluetoothScanner.getInstance().bluetoothAdapter.isEnabled()) {
			BluetoothScanner.getInstance().bluetoothAdapter.enable();
		} else {
			BluetoothScanner.getInstance().bluetoothAdapter.startDiscovery();
		}
	}

}
