/*
 * Searches for Bluetooth devices behind a radar animation using the BluetoothSearcher singleton,
 * shows the live device count and list, and opens ConfigActivity2 once a device is chosen and
 * bonded. If a bluetoothAddress is already stored, it skips straight to ConfigActivity2. initData
 * must run before initListener, which starts the first search through updateSearchView. The
 * searching flag is set before each search starts and cleared when the search view is put into its
 * finished state, so a tap on the radar restarts only an idle search. Item taps go to
 * MainHandler2, which either bonds the device or saves its address and moves on.
 */
package com.talberel.bluetoothconfigphone.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talberel.bluetoothconfigphone.R;
import com.talberel.bluetoothconfigphone.application.MyApp;
import com.talberel.bluetoothconfigphone.base.BaseAcitivity;
import com.talberel.bluetoothconfigphone.base.MessageHandler;
import com.talberel.bluetoothconfigphone.storage.BluetoothSearcher;
import com.talberel.bluetoothconfigphone.storage.PrefsManager;
import com.talberel.bluetoothconfigphone.storage.SearchCallback;
import com.talberel.bluetoothconfigphone.widget.RadarView;

public class MainActivity2 extends BaseAcitivity implements
		OnClickListener,  OnItemClickListener, SearchCallback {

	// 返回键
	private ImageView backButton;
	// 显示搜索到的蓝牙列表
	private ListView listView;
	// 搜索阶段1显示提示语
	private TextView tipsText1;
	// 搜索阶段2显示提示语
	private TextView tipsText2;
	// 显示搜索结果图片
	private ImageView resultImage;
	// 显示找到的蓝牙设备数量
	private TextView numberText;
	// 显示蓝牙搜索雷达
	private RadarView radarView;
	// 显示雷达外层
	private RelativeLayout radarLayout;
	// 正在搜索标记
	private boolean searching;

	/**
	 * Built in initView; it posts item taps to MainHandler2 for bonding or launch.
	 */
	private MessageHandler handler;

	/**
	 * 设置搜索时的展示内容
	 *
	 * @param restart
	 *            重新搜索时为true，搜索结束为false
	 * @param isFound
	 *            是否找到并显示蓝牙列表
	 */
	private void updateSearchView(boolean restart, boolean isFound) {
		// restart true: clears devices, resets the count to 0 and starts the radar, ignoring
		// isFound. restart false ends: the list shows only when isFound, else the no-result image.
		if (restart == true) {
		//开始重新搜索，包含蓝牙设备清空，重新开始搜索
		BluetoothSearcher.getInstance().devices.clear();
			// Rebinding the cleared list empties the rows left from an earlier search.
			BluetoothSearcher.getInstance().deviceAdapter.setDevices(BluetoothSearcher.getInstance().devices);

			// With Bluetooth off, this only asks the adapter to enable; discovery is not started
			// here in that case, although the view still switches to its searching state.
			if (!BluetoothSearcher.getInstance().bluetoothAdapter.isEnabled()) {
				BluetoothSearcher.getInstance().bluetoothAdapter.enable();
			} else {
				BluetoothSearcher.getInstance().bluetoothAdapter.startDiscovery();
			}
			//修改搜索提示界面ui状态
			numberText.setText("0");
			tipsText1.setText(R.string.issearchtips1);
			tipsText2.setText(R.string.issearchtips3);
			resultImage.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			radarView.setScanning(true);
		} else {
		//搜索结束ui状态
			searching = false;
			radarView.setScanning(false);
			tipsText1.setText(R.string.issearchtips2);
			if (isFound) {
			//有结果
				tipsText2.setText(R.string.issearchtips5);
				resultImage.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
			//无结果
				tipsText2.setText(R.string.issearchtips4);
				resultImage.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void initView() {
		setContentView(R.layout.mainactivity2);
		//获取本地保存的蓝牙连接地址，如果有则启动连接
		if(!TextUtils.isEmpty(PrefsManager.getInstance().getString("bluetoothAddress"))){
			Intent intent=new Intent(MyApp.getContext(),ConfigActivity2.class);
			startActivity(intent);
			// finish only schedules the close, so initView goes on and still builds the handler.
			finish();
		}
		handler = new MainHandler2(this);
	}

	@Override
	public final void initData() {
		backButton =(ImageView)findViewById(R.id.iv_back);
		backButton.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.listview);
		tipsText1 = (TextView) findViewById(R.id.bttips1);
		tipsText2 = (TextView) findViewById(R.id.bttips2);
		resultImage = (ImageView) findViewById(R.id.ivresult);
		numberText = (TextView) findViewById(R.id.btnumber);
		radarView = (RadarView) findViewById(R.id.radarview);
		radarLayout = (RelativeLayout) findViewById(R.id.radarlayout);
		// A tap on the radar area can restart the search through onClick.
		radarLayout.setOnClickListener(this);
		//初始化蓝牙搜索器
BluetoothSearcher.getInstance().start();
		// Registers this activity as the SearchCallback that receives count changes, discovery end
		// and bond completion.
		BluetoothSearcher.getInstance().setListener(this);

		listView.setAdapter(BluetoothSearcher.getInstance().deviceAdapter);
		listView.setOnItemClickListener(this);
		// Marks a search as running before initListener starts it, so a radar tap during the first
		// search is ignored.
		searching = true;
	}

	@Override
	public final void initListener() {
		updateSearchView(true, false);
	}

	/**
	 * count + "" turns the int into text, because passing the bare int to setText would be read as
	 * a string resource id.
	 */
	@Override
	public final void onFoundCountChanged(int count) {
		//搜索结果bluetoothdevice数量变更
		numberText.setText(count + "");
	}

	@Override
	public final void onDiscoveryFinished() {
	//蓝牙搜索结束，修改ui状态
		if (BluetoothSearcher.getInstance().devices.size() > 0) {
			updateSearchView(false, true);
		} else {
			updateSearchView(false, false);
		}
	}

	@Override
	public final void onBondComplete() {
		//配对成功，启动具体配置界面
		Intent intent=new Intent(MyApp.getContext(), ConfigActivity2.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View view) {
		// Only a tap on the radar while no search is running restarts it; repeated taps in the
		// middle of a search are ignored.
		if(view==radarLayout){
		//重新启动蓝牙搜索
			if (!searching) {
				searching = true;
				updateSearchView(true, false);
			}
		}

	}

	@Override
	protected void onDestroy() {
	//关闭雷达
		radarView.stopRotation();
		//关闭蓝牙搜索
		BluetoothSearcher.getInstance().stop();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		//手动点选列表
		Message msg = handler.obtainMessage();
		// This plain ListView has no header row, so position indexes devices directly; for
		// example, position 0 is devices.get(0).
		msg.obj = BluetoothSearcher.getInstance().devices.get(position);
		msg.what = 0;
		handler.sendMessage(msg);
	}


}
