/*
 * Edits the same kind of platform form: three IP/port pairs, a device name and a video flag.
 * Instead of reading the local file on load, loadData asks the callback for the settings with a
 * getConfig1 request. The answer is expected through loadConfig, which fills the fields and keeps
 * the values the screen does not edit in the saved* fields. On save, onClick validates the inputs
 * in a fixed order and builds the config from the inputs plus the saved values. It then writes
 * YJConfig.xml, reads it back and sends its text as JSON before going back. Save relies on
 * loadConfig having run first, since it splits savedResolution.
 */
package com.talberel.bluetoothconfigphone.fragment;

import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talberel.bluetoothconfigphone.R;
import com.talberel.bluetoothconfigphone.base.BaseFragment;
import com.talberel.bluetoothconfigphone.callback.ConfigCallback;
import com.talberel.bluetoothconfigphone.config.ConfigData;
import com.talberel.bluetoothconfigphone.config.ConfigFileManager;
import com.talberel.bluetoothconfigphone.entity.ConfigInfo;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only backView and saveButton are handled in onClick; the listener on the database toggle has an
 * empty body.
 */
public class PlatformFragment3 extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView backView;
    private TextView titleView;
    private Button saveButton;
    private EditText ipEdit1;
    private EditText portEdit1;
    private EditText deviceEdit;
    /**
     * Here the toggle stands for the People field: loadConfig checks it from getPeople, and save
     * writes it back through setPeople.
     */
    private ToggleButton videoToggle;
    private ToggleButton databaseToggle;
    private LinearLayout databaseLayout;
    private EditText ipEdit2;
    private EditText portEdit2;
    private EditText ipEdit3;
    private EditText portEdit3;
    /**
     * Null until setCallback; without it loadData requests nothing, and save writes the file but
     * sends nothing.
     */
    private ConfigCallback listener;

    /**
     * Filled only by loadConfig and written back on save, because the screen has no inputs for
     * them; savedResolution holds width*height, such as 1280*720.
     */
    private String savedResolution;
    private String savedFrameRate;
    private String savedBitrate;
    private String savedAudio;
    private String savedDatabase;

    private static String defaultIp1 = "";
    private static String defaultPort1 = "9500";
    private static String defaultIp2 = "";
    private static String defaultPort2 = "8100";
    private static String defaultIp3 = "";
    private static String defaultPort3 = "80";
    private static String defaultDevice = "";
    private static String defaultWidth = "1280";
    private static String defaultHeight = "720";
    private static String defaultFrameRate = "15";
    private static String defaultBitrate = "1024";
    private static String defaultVideo = "1";
    private static String defaultAudio = "1";
    /**
     * Used for the Vedio field only when no usable config arrives; save passes savedDatabase
     * through unchanged, since no input edits it.
     */
    private static String defaultDatabase = "1";
    /**
     * Set as the codec on every save; the fallback data built in loadConfig leaves the codec
     * unset.
     */
    private static String defaultCodec = "1";
    
    private static String configFileName = "YJConfig.xml";
    @Override
    public final View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.platformfragment, null);
    }

    @Override
    public final void loadData() {
        // Without a callback no request is sent, and the fields are not filled here.
        if(listener != null)
        {
            // Only the first argument is set, to getConfig1; Gson turns the object into the JSON
            // string passed to requestConfig.
            ConfigInfo info = new ConfigInfo("getConfig1", "", "", "", "", "");
            listener.requestConfig(new Gson().toJson(info));
        }
    }

    public final void setCallback(ConfigCallback callback) {
        this.listener = callback;
    }

    /**
     * Takes the device's answer to the getConfig1 request, the text of its YJConfig.xml, into the
     * fields and the saved values that save carries over; with no text, or none that parses, the
     * defaults. The text is kept as the local file, as on PlatformFragment4.
     */
    public final void loadConfig(String config) {
        ConfigData data = null;
        // The && short-circuits: an empty or null reply skips the write, and a failed write skips
        // parsing. Both cases leave data null and lead to the defaults.
        if (!TextUtils.isEmpty(config)
                && PlatformFragment4.writeFileToSdcard("", configFileName, config.getBytes(), false)) {
            ConfigFileManager configManager = new ConfigFileManager();
            configManager.loadConfig(configFileName);
            // May still be null after loading, which also falls through to the defaults below.
            data = configManager.config;
        }
        if (data == null) {
            // A fresh ConfigData with every field from the defaults except the codec.
            data = new ConfigData();
            data.setIp(defaultIp1);
            data.setPort(defaultPort1);
            data.setIp2(defaultIp2);
            data.setPort2(defaultPort2);
            data.setIp3(defaultIp3);
            data.setPort3(defaultPort3);
            data.setDevice(defaultDevice);
            data.setWidth(defaultWidth);
            data.setHeight(defaultHeight);
            data.setFrame(defaultFrameRate);
            data.setRate(defaultBitrate);
            data.setPeople(defaultVideo);
            data.setCar(defaultAudio);
            data.setVedio(defaultDatabase);
        }
        ipEdit1.setText(data.getIp());
        portEdit1.setText(data.getPort());
        ipEdit2.setText(data.getIp2());
        portEdit2.setText(data.getPort2());
        ipEdit3.setText(data.getIp3());
        portEdit3.setText(data.getPort3());
        deviceEdit.setText(data.getDevice());
        // Only exactly '1' checks the toggle; calling equals on the literal also copes with a null
        // value.
        videoToggle.setChecked("1".equals(data.getPeople()));
        // Joined with '*' so save can split it back; with the defaults this is 1280*720.
        savedResolution = data.getWidth() + "*" + data.getHeight();
        savedFrameRate = data.getFrame();
        savedBitrate = data.getRate();
        savedAudio = data.getCar();
        savedDatabase = data.getVedio();
    }

    @Override
    public final void initView(View view) {
        backView = (ImageView) view.findViewById(R.id.iv_back);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        titleView.setText(R.string.bt_config5);

        saveButton = (Button) view.findViewById(R.id.save);
        ipEdit1 = (EditText) view.findViewById(R.id.ip1);
        portEdit1 = (EditText) view.findViewById(R.id.port1);
        deviceEdit = (EditText) view.findViewById(R.id.device1);
        videoToggle = (ToggleButton) view.findViewById(R.id.video);
        databaseToggle = (ToggleButton) view.findViewById(R.id.database);
        databaseLayout = (LinearLayout) view.findViewById(R.id.databaselayout);
        ipEdit2 = (EditText) view.findViewById(R.id.ip2);
        portEdit2 = (EditText) view.findViewById(R.id.port2);
        ipEdit3 = (EditText) view.findViewById(R.id.ip3);
        portEdit3 = (EditText) view.findViewById(R.id.port3);

        backView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        databaseToggle.setOnCheckedChangeListener(this);

    }
    
    private static boolean isValidIp(String ip)
    {  
        boolean isValid = false;  
        String regex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])"  
            + "(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";  
        Pattern ipPattern = Pattern.compile(regex);  
        Matcher ipMat = ipPattern.matcher(ip);  
        if (ipMat.matches())  
        {  
            isValid = true;  
        }  
        return isValid;  
  
    } 
    
	/**
	 * Rejects values above 65535, and a non-numeric or out-of-int-range string.
	 */
	private static boolean isValidPort(String port) {
		try {
			// 65535 returns true; 65536 and anything larger return false.
			if (Integer.valueOf(port) > 65535) 
			{
				return false;  
			} 
			else
			{
				return true;  
			}
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public void onClick(View view) {
		if(view == backView)
		{
			if(listener != null)
			{
				listener.goBack();
			}
		}
        else if(view == saveButton)
		{
			// The checks nest, so the first failing entry in the order ip1, port1, ip2, port2,
			// ip3, port3, device is the only one reported. For example, an empty ip2 after a valid
			// first pair shows the ipnotnone toast and skips the rest.
			boolean configNotNone = true;
			if(TextUtils.isEmpty(ipEdit1.getText().toString().trim()))
			{
				showToast(getResources().getString(R.string.ipnotnone));
				configNotNone = false;
			}
			else
			{
			    if (!isValidIp(ipEdit1.getText().toString().trim()))
			    {
			        //IP地址不符合规范
			        showToast(getResources().getString(R.string.ipcheck));
                    configNotNone = false;
			    }
			    else
			    {
					if(TextUtils.isEmpty(portEdit1.getText().toString().trim()))
					{
						showToast(getResources().getString(R.string.portnotnone));
						configNotNone = false;
					}
					else
					{
					    if (!isValidPort(portEdit1.getText().toString().trim()))
					    {
					        //port不符合范围
					        showToast(getResources().getString(R.string.portcheck));
		                    configNotNone = false;
					    }
					    else
					    {
							if(TextUtils.isEmpty(ipEdit2.getText().toString().trim()))
							{
								showToast(getResources().getString(R.string.ipnotnone));
								configNotNone = false;
							}
							else
							{
							    if (!isValidIp(ipEdit2.getText().toString().trim()))
							    {
							        //IP地址不符合规范
							        showToast(getResources().getString(R.string.ipcheck));
				                    configNotNone = false;
							    }
							    else
							    {
									if(TextUtils.isEmpty(portEdit2.getText().toString().trim()))
									{
										showToast(getResources().getString(R.string.portnotnone));
										configNotNone = false;
									}
									else
									{
									    if (!isValidPort(portEdit2.getText().toString().trim()))
									    {
									        //port不符合范围
									        showToast(getResources().getString(R.string.portcheck));
						                    configNotNone = false;
									    }
									    else
									    {
											if(TextUtils.isEmpty(ipEdit3.getText().toString().trim()))
											{
												showToast(getResources().getString(R.string.ipnotnone));
												configNotNone = false;
											}
											else
											{
											    if (!isValidIp(ipEdit3.getText().toString().trim()))
											    {
											        //IP地址不符合规范
											        showToast(getResources().getString(R.string.ipcheck));
								                    configNotNone = false;
											    }
											    else
											    {
													if(TextUtils.isEmpty(portEdit3.getText().toString().trim()))
													{
														showToast(getResources().getString(R.string.portnotnone));
														configNotNone = false;
													}
													else
													{
													    if (!isValidPort(portEdit3.getText().toString().trim()))
													    {
													        //port不符合范围
													        showToast(getResources().getString(R.string.portcheck));
										                    configNotNone = false;
													    }
													    else
													    {
															if(TextUtils.isEmpty(deviceEdit.getText().toString().trim()))
															{
																showToast(getResources().getString(R.string.devicenotnone));
																configNotNone = false;
															}
								
											            }
										            }
											    }
											}
											
									    }
					            
				                    }
							    }
							}
				            
				        }
	               
					}
				}
			}
			if(configNotNone == false)
			{
				return;
			}
			// Checked gives '1' and unchecked gives '0'; the value is stored through setPeople.
			String video = videoToggle.isChecked() ? "1" : "0";
			String ip1 = ipEdit1.getText().toString().trim();
			String port1 = portEdit1.getText().toString().trim();
			String ip2 = ipEdit2.getText().toString().trim();
			String port2 = portEdit2.getText().toString().trim();
			String ip3 = ipEdit3.getText().toString().trim();
			String port3 = portEdit3.getText().toString().trim();
			String device = deviceEdit.getText().toString().trim();

			// Carried over from the last loadConfig because the screen has no inputs for them.
			String resolution = savedResolution;
			String frameRate = savedFrameRate;
			String bitrate = savedBitrate;
			
			String audio = savedAudio;
			
			String database = savedDatabase;
			
			String codec = defaultCodec;

	    	// '1280*720' splits into width 1280 and height 720; the string must contain a '*'
	    	// because words[1] is read.
	    	String[] words = resolution.split("[*]");
	    	// A fresh manager whose config is filled field by field; values from earlier loads
	    	// come in only through the saved* strings.
	    	ConfigFileManager configManager = new ConfigFileManager();
	    	configManager.config.setIp(ip1);
	    	configManager.config.setPort(port1);
	    	configManager.config.setIp2(ip2);
	    	configManager.config.setPort2(port2);
	    	configManager.config.setIp3(ip3);
	    	configManager.config.setPort3(port3);
	    	configManager.config.setDevice(device);
	    	configManager.config.setWidth(words[0]);
	    	configManager.config.setHeight(words[1]);
	    	configManager.config.setFrame(frameRate);
	    	configManager.config.setRate(bitrate);
	    	configManager.config.setPeople(video);
	    	configManager.config.setCar(audio);
	    	configManager.config.setVedio(database);
	    	configManager.config.setCartest(codec);
	    	
	    	// Written before being read back below, so the text sent matches what was just saved;
	    	// a file that could not be written is not sent.
	    	if (!configManager.saveConfig("YJConfig.xml")) {
	    		return;
	    	}
			
			int len;
			// Copies the file in chunks of up to 1024 bytes; read returns -1 at end of file, which
			// ends the loop.
			byte[] buffer = new byte[1024];
			FileInputStream fis = null;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator; 

			try {
				fis = new FileInputStream(path + configFileName);
				while((len=fis.read(buffer, 0, buffer.length))>0){
					baos.write(buffer, 0, len);
				}

				// Decoded with the platform default charset and sent as the platformConfig message
				// holding the whole file text, serialized by Gson.
				ConfigInfo info = new ConfigInfo("", "", "", "",
						"platformConfig", new String(baos.toByteArray()));
				if(listener != null)
				{
					listener.sendConfig(new Gson().toJson(info));
				}
			} catch (Exception e) {
				// Any failure while opening, reading or sending is only printed; goBack below
				// still runs.
				e.printStackTrace();
			}
			finally
			{
				// Closing is tried even after a failure; closing a ByteArrayOutputStream has no
				// effect.
				try {
					if(fis != null){
						fis.close();
					}
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			// Reached after any send attempt; validation failure and a failed write return before
			// this point.
			if(listener != null)
			{
				listener.goBack();
			}
			
		}
		
	}

}
