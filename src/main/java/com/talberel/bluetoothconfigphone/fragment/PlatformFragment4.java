/*
 * Lets the user edit a platform configuration that is kept as an XML file at the root of external
 * storage and exchanged with the host as JSON. loadData asks the host for the current config
 * through the ConfigCallback. loadConfig then does one of two things: it fills the screen with
 * built-in defaults and writes them to the file, or it writes the received text to that file,
 * loads it back by name with ConfigFileManager and shows it. The fields hold the last loaded
 * values, so settings the screen does not edit are carried unchanged into the file on save. Saving
 * validates the inputs, rewrites the file through storeConfig, reads it back, sends its full text
 * to the host and then goes back.
 */
package com.talberel.bluetoothconfigphone.fragment;

import android.app.AlertDialog;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talberel.bluetoothconfigphone.R;
import com.talberel.bluetoothconfigphone.base.BaseFragment;
import com.talberel.bluetoothconfigphone.callback.ConfigCallback;
import com.talberel.bluetoothconfigphone.config.ConfigFileManager;
import com.talberel.bluetoothconfigphone.entity.ConfigInfo;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public class PlatformFragment4 extends BaseFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private ConfigCallback callback;
	private ImageView backButton;
	private TextView titleText;
	private RelativeLayout pixelsLayout, frameLayout, rateLayout;
	private Button saveButton;
	/**
	 * Defaults used when loadConfig receives an empty config; they are static, so every instance
	 * shares them.
	 */
	private static String defaultIp = "";
	private static String defaultPort = "9500";
	private static String defaultDeviceId = "";
	private static String defaultHttpPort = "8100";
	private static String defaultUserName = "";
	private static String defaultWebPort = "80";
	private static String defaultDevice = "";
	/**
	 * Width and height are joined as "1280*720", the same width*height form that the resolution
	 * text and storeConfig use.
	 */
	private static String defaultWidth = "1280";
	private static String defaultHeight = "720";
	private static String defaultFrameRate = "15";
	private static String defaultBitRate = "1024";
	private static String defaultSearchPeople = "1";
	private static String defaultSearchCar = "1";
	private static String defaultVideo = "1";
	private static String defaultFaceCapture = "1";
	/**
	 * Last loaded values, set only by loadConfig. On save, deviceId, httpPort, userName, webPort,
	 * searchPeople and searchCar are written back from here, as no view edits them.
	 */
	private String ip;
	private String port;
	private String deviceId;
	private String httpPort;
	private String userName;
	private String webPort;
	private String device;
	private String resolution;
	private String frameRate;
	private String bitRate;
	private String searchPeople;
	private String searchCar;
	private String video;
	private String faceCapture;
	private LinearLayout databaseLayout;
	private EditText ipEdit, portEdit, deviceEdit;
	private ToggleButton videoToggle, databaseToggle;
	/**
	 * Name of the XML file, resolved against the external storage root by writeFileToSdcard and
	 * loadConfigFile.
	 */
	private static String configFileName = "YJConfig.xml";
	TextView pixelsText, frameText, rateText;

	@Override
	public final View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.platformfragment2, null);
	}

	@Override
	public final void initView(View view) {
		backButton = (ImageView) view.findViewById(R.id.iv_back);
		titleText = (TextView) view.findViewById(R.id.txt_title);
		titleText.setText(R.string.bt_config5);
		saveButton = (Button) view.findViewById(R.id.save);
		ipEdit = (EditText) view.findViewById(R.id.ip1);
		portEdit = (EditText) view.findViewById(R.id.port1);
		deviceEdit = (EditText) view.findViewById(R.id.device1);
		videoToggle = (ToggleButton) view.findViewById(R.id.video);
		databaseToggle = (ToggleButton) view.findViewById(R.id.database);
		databaseLayout = (LinearLayout) view
				.findViewById(R.id.databaselayout);
		pixelsText = (TextView) view.findViewById(R.id.pixels);
		frameText = (TextView) view.findViewById(R.id.frame);
		rateText = (TextView) view.findViewById(R.id.rate);
		pixelsLayout = (RelativeLayout) view
				.findViewById(R.id.pixelslayout);
		frameLayout = (RelativeLayout) view
				.findViewById(R.id.framelayout);
		rateLayout = (RelativeLayout) view
				.findViewById(R.id.ratelayout);
		// Only back, save and the three picker rows take clicks, and onClick tells them apart by
		// reference.
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		databaseToggle.setOnCheckedChangeListener(this);
		pixelsLayout.setOnClickListener(this);
		frameLayout.setOnClickListener(this);
		rateLayout.setOnClickListener(this);
	}

	@Override
	public final void loadData() {
		// Without a callback no request is sent, so setCallback must be called before this for the
		// screen to get any data.
		if (callback != null) {
			// Only the request type is set; the other five fields are empty strings.
			ConfigInfo configInfo = new ConfigInfo("getConfig1", "", "", "",
					"", "");
			callback.onGetConfig(new Gson().toJson(configInfo));
		}
	}

	public final void setCallback(ConfigCallback callback) {
		this.callback = callback;
	}

	public final void loadConfig(String config) {
		// Null or empty text means no stored config. Fields and views get the defaults, and the
		// defaults are also written to the file so that a later save or reload finds one.
		if (TextUtils.isEmpty(config)) {
			ip = defaultIp;
			port = defaultPort;
			deviceId = defaultDeviceId;
			httpPort = defaultHttpPort;
			userName = defaultUserName;
			webPort = defaultWebPort;
			device = defaultDevice;
			resolution = defaultWidth + "*" + defaultHeight;
			frameRate = defaultFrameRate;
			bitRate = defaultBitRate;
			searchPeople = defaultSearchPeople;
			searchCar = defaultSearchCar;
			video = defaultVideo;
			faceCapture = defaultFaceCapture;
			storeConfig(defaultIp, defaultPort, defaultDeviceId,
					defaultHttpPort, defaultUserName, defaultWebPort,
					defaultDevice, defaultWidth + "*" + defaultHeight,
					defaultFrameRate, defaultBitRate, defaultSearchPeople,
					defaultSearchCar, defaultVideo, defaultFaceCapture);
			updateViews(defaultIp, defaultPort, defaultDeviceId,
					defaultHttpPort, defaultUserName, defaultWebPort,
					defaultDevice, defaultWidth + "*" + defaultHeight,
					defaultFrameRate, defaultBitRate, defaultSearchPeople,
					defaultSearchCar, defaultVideo, defaultFaceCapture);
		} else {
			// The received text is written as is to the storage root (dir is empty), replacing any
			// older copy because append is false.
			boolean isSuccess = writeFileToSdcard("", configFileName,
					config.getBytes(), false);
			// If the write fails, neither the views nor the fields change, so the earlier values
			// stay.
			if (isSuccess) {
				ConfigFileManager configFileManager = new ConfigFileManager();
				configFileManager.loadConfig(configFileName);
				// A null config leaves the views and fields as they were.
				if (configFileManager.config != null) {
					updateViews(configFileManager.config.getIp(),
							configFileManager.config.getPort(),
							configFileManager.config.getIp2(),
							configFileManager.config.getPort2(),
							configFileManager.config.getIp3(),
							configFileManager.config.getPort3(),
							configFileManager.config.getDevice(),
							configFileManager.config.getWidth() + "*"
									+ configFileManager.config.getHeight(),
							configFileManager.config.getFrame(),
							configFileManager.config.getRate(),
							configFileManager.config.getPeople(),
							configFileManager.config.getCar(),
							configFileManager.config.getVedio(),
							configFileManager.config.getCartest());
					// The deviceId, httpPort, userName and webPort values live in the Ip2, Port2,
					// Ip3 and Port3 entries. storeConfig writes them back to the same entries, so
					// the two mappings must stay in step.
					ip = configFileManager.config.getIp();
					port = configFileManager.config.getPort();
					deviceId = configFileManager.config.getIp2();
					httpPort = configFileManager.config.getPort2();
					userName = configFileManager.config.getIp3();
					webPort = configFileManager.config.getPort3();
					device = configFileManager.config.getDevice();
					resolution = configFileManager.config.getWidth() + "*"
							+ configFileManager.config.getHeight();
					frameRate = configFileManager.config.getFrame();
					bitRate = configFileManager.config.getRate();
					searchPeople = configFileManager.config.getPeople();
					searchCar = configFileManager.config.getCar();
					video = configFileManager.config.getVedio();
					faceCapture = configFileManager.config.getCartest();
				}
			}
		}
	}

	/**
	 * Shows resolution, frame rate, bit rate, ip, port and device as text and sets the video
	 * toggle.
	 */
	private void updateViews(String ip, String port, String deviceId,
			String httpPort, String userName, String webPort, String device,
			String resolution, String frameRate, String bitRate,
			String searchPeople, String searchCar, String video,
			String faceCapture) {
		pixelsText.setText(resolution);
		frameText.setText(frameRate);
		rateText.setText(bitRate);
		ipEdit.setText(ip);
		portEdit.setText(port);
		deviceEdit.setText(device);
		// Only the exact string "1" checks the toggle; null, "0" or any other text unchecks it.
		if (video != null && video.equals("1")) {
			videoToggle.setChecked(true);
		} else {
			videoToggle.setChecked(false);
		}
	}

	/**
	 * Builds a fresh ConfigFileManager, copies each argument into its config and saves it under
	 * configFileName, returning the result of saveConfig.
	 */
	private static boolean storeConfig(String ip, String port, String deviceId,
			String httpPort, String username, String webPort, String device,
			String resolution, String frameRate, String bitRate,
			String searchPeople, String searchCar, String video,
			String faceCapture) {
		// resolution must contain '*'. For example, "1280*720" splits to ["1280", "720"], while
		// text without '*' gives a one-element array and result[1] throws
		// ArrayIndexOutOfBoundsException.
		String[] result = resolution.split("[*]");
		ConfigFileManager platconfigfilemanager = new ConfigFileManager();
		platconfigfilemanager.config.setIp(ip);
		platconfigfilemanager.config.setPort(port);
		platconfigfilemanager.config.setIp2(deviceId);
		platconfigfilemanager.config.setPort2(httpPort);
		platconfigfilemanager.config.setIp3(username);
		platconfigfilemanager.config.setPort3(webPort);
		platconfigfilemanager.config.setDevice(device);
		platconfigfilemanager.config.setWidth(result[0]);
		platconfigfilemanager.config.setHeight(result[1]);
		platconfigfilemanager.config.setFrame(frameRate);
		platconfigfilemanager.config.setRate(bitRate);
		platconfigfilemanager.config.setPeople(searchPeople);
		platconfigfilemanager.config.setCar(searchCar);
		platconfigfilemanager.config.setVedio(video);
		platconfigfilemanager.config.setCartest(faceCapture);
		return platconfigfilemanager.saveConfig(configFileName);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			if (callback != null) {
				callback.onBack();
			}
		} else if (v == pixelsLayout) {
			// Each picker shows a string-array resource and hands the same array to its listener,
			// so a chosen index maps back to the shown string.
			final String[] items = getResources().getStringArray(
					R.array.pixels);
			AlertDialog.Builder pixelsBuilder = new AlertDialog.Builder(
					getActivity());
			pixelsBuilder.setTitle(getString(R.string.pixels2));
			pixelsBuilder.setItems(items, new PlatformFragment4PixelsListener(this, items));
			pixelsBuilder.show();
		} else if (v == frameLayout) {
			final String[] items = getResources().getStringArray(
					R.array.frame);
			AlertDialog.Builder frameBuilder = new AlertDialog.Builder(
					getActivity());
			frameBuilder.setTitle(getString(R.string.frame2));
			frameBuilder.setItems(items, new PlatformFragment4FrameListener(this, items));
			frameBuilder.show();
		} else if (v == rateLayout) {
			final String[] items = getResources().getStringArray(
					R.array.rate);
			AlertDialog.Builder rateBuilder = new AlertDialog.Builder(
					getActivity());
			rateBuilder.setTitle(getString(R.string.rate2));
			rateBuilder.setItems(items, new PlatformFragment4RateListener(this, items));
			rateBuilder.show();
		} else if (v == saveButton) {
			// Checks run in a fixed order and stop at the first failure, so one tap shows at most
			// one toast.
			boolean canGo = true;
			String portTemp;
			int port;
			if (TextUtils.isEmpty(ipEdit.getText().toString().trim())) {
				showToast(getResources().getString(R.string.ipnotnone));
				canGo = false;
			} else {
				String ip = ipEdit.getText().toString().trim();
				String regex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
				boolean isOk = Pattern.compile(regex).matcher(ip).matches();
				if (!isOk) {
					showToast(getResources().getString(R.string.ipcheck));
					canGo = false;
				} else {
					if (TextUtils.isEmpty(portEdit.getText().toString().trim())) {
						showToast(getResources()
								.getString(R.string.portnotnone));
						canGo = false;
					} else {
						portTemp = portEdit.getText().toString().trim();
						try {
							port = Integer.valueOf(portTemp);
						} catch (NumberFormatException e) {
							// no number, or more digits than an int holds: out of range too
							port = Integer.MAX_VALUE;
						}
						// Only values above 65535 are rejected here. For example, "70000" fails,
						// and so does "abc", which was mapped to Integer.MAX_VALUE.
						if (port > 65535) {
							showToast(getResources().getString(R.string.portcheck));
							canGo = false;
						} else {
							if (TextUtils.isEmpty(deviceEdit.getText()
									.toString().trim())) {
								showToast(getResources().getString(
										R.string.devicenotnone));
								canGo = false;
							} else {
								// The picker texts come from the loaded config or a picker choice,
								// and they are checked for emptiness like the edit fields.
								if (TextUtils.isEmpty(pixelsText.getText()
										.toString().trim())) {
									showToast(getResources().getString(
											R.string.pixelsnotnone));
									canGo = false;
								} else {
									if (TextUtils.isEmpty(frameText.getText()
											.toString().trim())) {
										showToast(getResources().getString(
												R.string.framenotnone));
										canGo = false;
									} else {
										if (TextUtils.isEmpty(rateText.getText()
												.toString().trim())) {
											showToast(getResources()
													.getString(
															R.string.ratenotnone));
											canGo = false;
										}
									}
								}
							}
						}
					}
				}
			}
			if (canGo) {
				// The toggle is stored as "1" or "0", the form updateViews reads back. Face
				// capture is always saved as the default "1".
				String video = "0";
				if (videoToggle.isChecked()) {
					video = "1";
				}
				// A file that could not be written is neither sent nor shown as saved.
				if (!storeConfig(ipEdit.getText().toString().trim(), portEdit
						.getText().toString().trim(), deviceId, httpPort,
						userName, webPort, deviceEdit.getText().toString()
								.trim(), pixelsText.getText().toString().trim(),
						frameText.getText().toString().trim(), rateText
								.getText().toString().trim(), searchPeople,
						searchCar, video, defaultFaceCapture)) {
					return;
				}
				// The file just written is read back and its full text sent to the host. The
				// screen still closes through onBack if that read fails, because loadConfigFile
				// only prints errors.
				loadConfigFile();
				if (callback != null) {
					callback.onBack();
				}
			}
		}
	}

	/**
	 * Writes data to dir under the external storage root, creating missing directories and the
	 * file first; append false truncates an existing file. With dir "" the file lands directly in
	 * the root. Returns true only after the write completes and the stream closes. Any exception,
	 * including a null append failing to unbox, is printed and gives false.
	 */
	static boolean writeFileToSdcard(String dir, String filename,
			byte[] data, Boolean append) {
		boolean flag = false;
		try {
			String filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + dir;
			File fileRoot = new File(filePath);
			if (!fileRoot.exists()) {
				fileRoot.mkdirs();
			}
			File file = new File(filePath, filename);
			if (!file.exists()) {
				file.createNewFile();
			}
			// try-with-resources closes the stream even when the write throws.
			try (FileOutputStream fos = new FileOutputStream(file, append)) {
				fos.write(data);
			}
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * Reads the whole config file into memory in 1024-byte chunks. Its text, decoded with the
	 * platform default charset, is sent to the host as the last field of a "platformConfig"
	 * ConfigInfo. On any error the exception is only printed and nothing is sent.
	 */
	private void loadConfigFile() {
		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator;
		FileInputStream fi = null;
		int len = 0;
		byte[] buf = new byte[1024];
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		try {
			fi = new FileInputStream(filePath + configFileName);
			// read returns -1 at end of file, which ends the loop; there is no limit on the number
			// of chunks.
			while ((len = fi.read(buf, 0, buf.length)) > 0) {
				outStream.write(buf, 0, len);
			}

			ConfigInfo configInfo = new ConfigInfo("", "", "", "",
					"platformConfig", new String(outStream.toByteArray()));
			if (callback != null) {
				callback.onConfigLoaded(new Gson().toJson(configInfo));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, so the file stream is closed either way.
			try {
				if (fi != null) {
					fi.close();
				}
				outStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
}
