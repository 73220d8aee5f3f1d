/*
 * Builds the fragment's view through two subclass hooks, createView and then initView, and calls
 * loadData on every resume; showToast gives subclasses a short centered message.
 */
package com.talberel.bluetoothconfigphone.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {

	/**
	 * 子类实现方法 创建视图布局
	 * @param inflater 布局管理器
	 */
	public abstract View createView(LayoutInflater inflater);

	public abstract void initView(View v);

	public abstract void loadData();
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public void onResume() {
		// loadData runs before super.onResume, and it runs each time the fragment comes back to
		// the foreground, not only the first time.
		loadData();
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// createView gets only the inflater, not the container or the saved state.
		View v=createView(inflater);
		initView(v);
		return v;
	}
	
    public final void showToast(String content) {
        Toast toast = Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
