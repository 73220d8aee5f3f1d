/*
 * Shows and edits the platform settings kept in YJConfig.xml: three IP/port pairs, a device name
 * and one on/off flag. loadData fills the form from the file. When the file is missing, or its
 * loaded config is null, it writes the defaults and shows them instead. Either way it keeps every
 * value in the saved* fields. On save, onClick validates the entries in a fixed order and merges
 * them with the saved* values the screen does not edit. It writes the file through saveConfig,
 * reads it back and hands its text to listener.sendConfig as JSON before going back. loadData
 * needs initView to have run first, since fillFields writes into the views initView looks up.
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
 * The fragment is its own click and checked-change listener; onCheckedChanged has an empty body,
 * so flipping the database toggle changes no state.
 */
public class PlatformFragment2 extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView backView;
    private TextView titleView;
    private Button saveButton;
    private EditText ipEdit1;
    private EditText portEdit1;
    private EditText deviceEdit;
    /**
     * Shows and edits the flag stored through setVedio/getVedio, not the one stored through
     * setPeople: fillFields sets it from getVedio, and onClick writes its state back through
     * setVedio.
     */
    private ToggleButton videoToggle;
    private ToggleButton databaseToggle;
    private LinearLayout databaseLayout;
    private EditText ipEdit2;
    private EditText portEdit2;
    private EditText ipEdit3;
    private EditText portEdit3;
    /**
     * Set through setCallback and may stay null; every use is guarded, so without it save still
     * writes the file but sends nothing, and back does nothing.
     */
    private ConfigCallback listener;
    
    /**
     * Values from the last load, from the file or the defaults; save writes resolution, frame
     * rate, bitrate, video and audio from here because the screen has no inputs for them.
     */
    private String savedIp1;
    private String savedPort1;
    private String savedIp2;
    private String savedPort2;
    private String savedIp3;
    private String savedPort3;
    private String savedDevice;
    /**
     * Held as width*height, for example 1280*720, which saveConfig splits back apart on the '*'.
     */
    private String savedResolution;
    private String savedFrameRate;
    private String savedBitrate;
    private String savedVideo;
    private String savedAudio;
    private String savedDatabase;
    private String savedCodec;
    
    /**
     * The IP defaults are empty, so after a default load the address fields are blank and save
     * fails validation until the user types each address.
     */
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
    private static String defaultDatabase = "1";
    /**
     * Every save from onClick writes this value, '1', as the codec, whatever savedCodec holds.
     */
    private static String defaultCodec = "1";
    
    /**
     * Looked for under the external storage root in loadData and read back from there after a
     * save; the same name is passed to ConfigFileManager.
     */
    private static String configFileName = "YJConfig.xml";
    @Override
    public final View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.platformfragment, null);
    }

    @Override
    public final void loadData() {
    	// External storage root with a trailing separator, so appending the file name gives the
    	// full path.
    	String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator; 
		if(new File(path + configFileName).exists())
		{
	    	ConfigFileManager configManager = new ConfigFileManager();
	    	// The branch below treats a config that is still null after loading as unusable and
	    	// falls back to the defaults.
	    	configManager.loadConfig(configFileName);
	    	if(configManager.config != null)
	    	{
	        	String ip1 = configManager.config.getIp();
	        	String port1 = configManager.config.getPort();
	        	String ip2 = configManager.config.getIp2();
	        	String port2 = configManager.config.getPort2();
	        	String ip3 = configManager.config.getIp3();
	        	String port3 = configManager.config.getPort3();
	        	String device = configManager.config.getDevice();
	        	// The Vedio value, not the People value, drives the video toggle; fillFields
	        	// checks only whether it equals '1'.
	        	String database = configManager.config.getVedio();
	        	fillFields(ip1, port1, ip2, port2, ip3, port3, device, database);
	        	savedIp1 = configManager.config.getIp();
	        	savedPort1 = configManager.config.getPort();
	        	savedIp2 = configManager.config.getIp2();
	        	savedPort2 = configManager.config.getPort2();
	        	savedIp3 = configManager.config.getIp3();
	        	savedPort3 = configManager.config.getPort3();
	        	savedDevice = configManager.config.getDevice();
	        	// Joined with '*' so a later save can split it again; width 1280 and height 720
	        	// give 1280*720.
	        	savedResolution = configManager.config.getWidth() + "*" + configManager.config.getHeight();
	        	savedFrameRate = configManager.config.getFrame();
	        	savedBitrate = configManager.config.getRate();
	        	savedVideo = configManager.config.getPeople();
	        	savedAudio = configManager.config.getCar();
	        	savedDatabase = configManager.config.getVedio();
	        	savedCodec = configManager.config.getCartest();
	    	}
	    	else
	    	{
		    	// Same defaults as the missing-file branch; here an existing file whose config
		    	// loaded as null is overwritten with them.
		    	savedIp1 = defaultIp1;
		    	savedPort1 = defaultPort1;
		    	savedIp2 = defaultIp2;
		    	savedPort2 = defaultPort2;
		    	savedIp3 = defaultIp3;
		    	savedPort3 = defaultPort3;
		    	savedDevice = defaultDevice;
		    	savedResolution = defaultWidth + "*" + defaultHeight;
		    	savedFrameRate = defaultFrameRate;
		    	savedBitrate = defaultBitrate;
		    	savedVideo = defaultVideo;
		    	savedAudio = defaultAudio;
		    	savedDatabase = defaultDatabase;
		    	savedCodec = defaultCodec;
		    	
		    	// No usable config: write the defaults to the file
		    	saveConfig(defaultIp1, defaultPort1, defaultIp2, defaultPort2, defaultIp3,
		    			defaultPort3, defaultDevice, defaultWidth + "*" + defaultHeight,
		    			defaultFrameRate, defaultBitrate, defaultVideo,
		    			defaultAudio, defaultDatabase, defaultCodec);
		    	
		    	String 	ip1 = defaultIp1;
	        	String port1 = defaultPort1;
	        	String ip2 = defaultIp2;
	        	String port2 = defaultPort2;
	        	String ip3 = defaultIp3;
	        	String port3 = defaultPort3;
	        	String device = defaultDevice;
	        	String database = defaultDatabase;
	        	// defaultDatabase is '1', so the video toggle starts checked.
	        	fillFields(ip1, port1, ip2, port2, ip3, port3, device, database);
	    	}
  		}
		else
		{
	    	savedIp1 = defaultIp1;
	    	savedPort1 = defaultPort1;
	    	savedIp2 = defaultIp2;
	    	savedPort2 = defaultPort2;
	    	savedIp3 = defaultIp3;
	    	savedPort3 = defaultPort3;
	    	savedDevice = defaultDevice;
	    	savedResolution = defaultWidth + "*" + defaultHeight;
	    	savedFrameRate = defaultFrameRate;
	    	savedBitrate = defaultBitrate;
	    	savedVideo = defaultVideo;
	    	savedAudio = defaultAudio;
	    	savedDatabase = defaultDatabase;
	    	savedCodec = defaultCodec;
	    	
	    	// No config file yet: write the defaults to the file
	    	saveConfig(defaultIp1, defaultPort1, defaultIp2, defaultPort2, defaultIp3,
	    			defaultPort3, defaultDevice, defaultWidth + "*" + defaultHeight,
	    			defaultFrameRate, defaultBitrate, defaultVideo,
	    			defaultAudio, defaultDatabase, defaultCodec);
	    	
	    	String 	ip1 = defaultIp1;
        	String port1 = defaultPort1;
        	String ip2 = defaultIp2;
        	String port2 = defaultPort2;
        	String ip3 = defaultIp3;
        	String port3 = defaultPort3;
        	String device = defaultDevice;
        	String database = defaultDatabase;
        	fillFields(ip1, port1, ip2, port2, ip3, port3, device, database);

		}
    }

    public final void setCallback(ConfigCallback callback) {
        this.listener = callback;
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
    
    /**
     * Copies the strings into the edit fields and checks the video toggle only for exactly '1'. A
     * null value, '0' or any other value leaves it unchecked.
     */
    private void fillFields(String ip1, String port1, String ip2, String port2, String ip3, String port3, String device, String video)
    {
        ipEdit1.setText(ip1);
        portEdit1.setText(port1);
        ipEdit2.setText(ip2);
        ipEdit3.setText(ip3);
        portEdit2.setText(port2);
        portEdit3.setText(port3);
        deviceEdit.setText(device);
        if(video != null && video.equals("1"))
        {
            videoToggle.setChecked(true);
        }
        else
        {
            videoToggle.setChecked(false);
        }
    }
    
    /**
     * Builds a fresh ConfigFileManager, sets each field on its config and returns the manager's
     * save result for YJConfig.xml. The resolution must contain a '*', because words[1] is read:
     * '1280*720' splits into width 1280 and height 720.
     */
    private static boolean saveConfig(String ip1, String port1, String ip2, String port2, String ip3, String port3, String device, String resolution, String frameRate, String bitrate, String video, String audio, String database, String codec)
    {
    	String[] words = resolution.split("[*]");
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
    	
    	return configManager.saveConfig("YJConfig.xml");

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
	 * Values above 65535 are rejected, and so is a string that is no decimal integer within int
	 * range.
	 */
	private static boolean isValidPort(String port) {
		try {
			// 65535 returns true and 65536 returns false.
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
		// Views are compared by reference with the fields taken in initView.
		if(view == backView)
		{
			if(listener != null)
			{
				listener.goBack();
			}
		}
        else if(view == saveButton)
		{
			// The checks nest, so only the first failing entry shows a toast, in the order ip1,
			// port1, ip2, port2, ip3, port3, device. For example, a valid ip1 with port 70000
			// shows the port message and nothing further is checked.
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
			String ip1 = ipEdit1.getText().toString().trim();
			String port1 = portEdit1.getText().toString().trim();
			String ip2 = ipEdit2.getText().toString().trim();
			String port2 = portEdit2.getText().toString().trim();
			String ip3 = ipEdit3.getText().toString().trim();
			String port3 = portEdit3.getText().toString().trim();
			String device = deviceEdit.getText().toString().trim();

			// No inputs exist for these, so the values from the last load are written back
			// unchanged.
			String resolution = savedResolution;
			String frameRate = savedFrameRate;
			String bitrate = savedBitrate;
			
			String video = savedVideo;
			String audio = savedAudio;
			
			// Checked gives '1' and unchecked gives '0'; the value is stored as the Vedio field,
			// matching how fillFields reads it.
			String database = videoToggle.isChecked() ? "1" : "0";
			
			String codec = defaultCodec;

	    	// The file is written before it is read back below, so the payload sent holds exactly
	    	// what was just saved; a file that could not be written is not sent.
	    	if (!saveConfig(ip1, port1, ip2, port2, ip3,
		    		port3, device, resolution,
					frameRate, bitrate, video,
					audio, database, codec)) {
				return;
			}
			
			int len;
			// Copies the file in chunks of up to 1024 bytes; read returns -1 at end of file, which
			// ends the loop.
			byte[] buffer = new byte[1024];
			FileInputStream fis = null;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	// Same location where loadData looks for the file.
	    	String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator; 

			try {
				fis = new FileInputStream(path + configFileName);
				while((len=fis.read(buffer, 0, buffer.length))>0){
					baos.write(buffer, 0, len);
				}

				// The bytes are decoded with the platform default charset. The message carries the
				// tag platformConfig and the whole file text, and Gson turns it into the JSON
				// string handed to sendConfig.
				ConfigInfo info = new ConfigInfo("", "", "", "",
						"platformConfig", new String(baos.toByteArray()));
				if(listener != null)
				{
					listener.sendConfig(new Gson().toJson(info));
				}
			} catch (Exception e) {
				// A failure while opening, reading or sending is only printed; control still
				// reaches goBack below.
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
			
			// Runs after any send attempt, also when reading failed. It does not run when
			// validation or the write failed, since those return early.
			if(listener != null)
			{
				listener.goBack();
			}
			
		}
		
	}

}
