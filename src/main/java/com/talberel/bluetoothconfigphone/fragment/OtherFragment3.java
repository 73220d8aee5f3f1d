/*
 * Edits the same pixel, frame and rate settings as OtherFragment2, on the same layout, but takes
 * its starting values from the device instead of the phone's file. loadData sends a getConfig2
 * request through the callback. loadConfig stores the returned text as YJConfig.xml, parses it
 * through ConfigFileManager and fills the fourteen cfg fields and the three views, falling back to
 * defaults. Save checks the views, writes a new file from the cfg slots and extras plus the edited
 * values, reads it back raw in loadConfigFile, sends it as platformConfig JSON and calls onBack.
 */
package com.talberel.bluetoothconfigphone.fragment;

import android.app.AlertDialog;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class OtherFragment3 extends BaseFragment implements View.OnClickListener {

    /**
     * Same defaults as OtherFragment2; here loadConfig applies them only in memory, and they reach
     * the file only through a save.
     */
    private static String defaultSlot1="";
    private static String defaultSlot2="9500";
    private static String defaultSlot3="";
    private static String defaultSlot4="8100";
    private static String defaultSlot5="";
    private static String defaultSlot6="80";
    private static String defaultSlot7="";
    private static String defaultPixelsWidth="1280";
    private static String defaultPixelsHeight="720";
    private static String defaultFrame="15";
    private static String defaultRate="1024";
    private static String defaultExtra1="1";
    private static String defaultExtra2="1";
    private static String defaultExtra3="1";
    private static String defaultExtra4="1";
    private static String configFileName = "YJConfig.xml";

    /**
     * Filled only by loadConfig. The save click writes slots and extras back from here, so a save
     * before loadConfig has run passes null values to the config setters.
     */
    private String cfgSlot1;
    private String cfgSlot2;
    private String cfgSlot3;
    private String cfgSlot4;
    private String cfgSlot5;
    private String cfgSlot6;
    private String cfgSlot7;
    private String cfgPixels;
    private String cfgFrame;
    private String cfgRate;
    private String cfgExtra1;
    private String cfgExtra2;
    private String cfgExtra3;
    private String cfgExtra4;

    private ImageView backButton;
    private Button saveButton;
    private TextView titleText;
    private RelativeLayout pixelsLayout;
    private RelativeLayout frameLayout;
    private RelativeLayout rateLayout;
    /**
     * Package-private; loadConfig writes the shown values into them and the save click reads them
     * back.
     */
    TextView pixelsText;
    TextView frameText;
    TextView rateText;
    private ConfigCallback callback;

    /**
     * Reads the saved file whole and sends its raw text through sendPlatformConfig, with
     * "platformConfig" as the fifth ConfigInfo field. Errors, including a missing file, are
     * printed and nothing is sent.
     */
    private void loadConfigFile()
    {
        byte[] buf_recv = new byte[1024];
        int len = 0;
        FileInputStream fin = null;
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        String root_dir = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator;

        try {
            fin = new FileInputStream(root_dir+configFileName);
            // Appends up to 1024 bytes per read until read returns -1; the bytes are later decoded
            // with the platform default charset.
            while((len=fin.read(buf_recv, 0, buf_recv.length))>0)
            {
                bs.write(buf_recv, 0, len);
            }

            ConfigInfo info = new ConfigInfo("", "", "", "",
                    "platformConfig", new String(bs.toByteArray()));
            if (callback != null) {
                callback.sendPlatformConfig(new Gson().toJson(info));
            }
        } catch (Exception er) {
            er.printStackTrace();
        }finally {
            // Closes both streams on every path; fin stays null if the file could not be opened.
            try {
                if(null != fin)
                    fin.close();
                bs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.otherfragment, null);
    }

    @Override
    public void loadData() {
        // Only the first field is set; it names the request, and the other five stay empty.
        ConfigInfo info = new ConfigInfo("getConfig2", "", "", "", "", "");
        if (callback != null) {
            // Without a callback no request goes out, and the views keep whatever they held.
            callback.requestConfig(new Gson().toJson(info));
        }
    }

    public final void setCallback(ConfigCallback callback) {
        this.callback = callback;
    }

    /**
     * Takes the device's answer to the getConfig2 request, the text of its YJConfig.xml, into the
     * cfg fields and the three text views, as OtherFragment2's loadData takes the local file; with
     * no text, or none that parses, the defaults. The text is kept as the local file.
     */
    public final void loadConfig(String data) {
        // Stays null unless the text was both written and parsed; null selects the defaults below.
        ConfigData config = null;
        if (!TextUtils.isEmpty(data)
                && PlatformFragment4.writeFileToSdcard("", configFileName, data.getBytes(), false)) {
            ConfigFileManager configFileManager = new ConfigFileManager();
            // Parses the file just written rather than data itself, so the values come from what
            // ConfigFileManager reads back from disk.
            configFileManager.loadConfig(configFileName);
            config = configFileManager.config;
        }
        // Unlike OtherFragment2, the defaults are built in memory only and are not written to the
        // file here.
        if (config == null) {
            config = new ConfigData();
            config.setIp(defaultSlot1);
            config.setPort(defaultSlot2);
            config.setIp2(defaultSlot3);
            config.setPort2(defaultSlot4);
            config.setIp3(defaultSlot5);
            config.setPort3(defaultSlot6);
            config.setDevice(defaultSlot7);
            config.setWidth(defaultPixelsWidth);
            config.setHeight(defaultPixelsHeight);
            config.setFrame(defaultFrame);
            config.setRate(defaultRate);
            config.setPeople(defaultExtra1);
            config.setCar(defaultExtra2);
            config.setVedio(defaultExtra3);
            config.setCartest(defaultExtra4);
        }
        cfgSlot1 = config.getIp();
        cfgSlot2 = config.getPort();
        cfgSlot3 = config.getIp2();
        cfgSlot4 = config.getPort2();
        cfgSlot5 = config.getIp3();
        cfgSlot6 = config.getPort3();
        cfgSlot7 = config.getDevice();
        // Joined as width*height, e.g. "1280" and "720" become "1280*720", the form the save click
        // splits again.
        cfgPixels = config.getWidth() + "*" + config.getHeight();
        cfgFrame = config.getFrame();
        cfgRate = config.getRate();
        cfgExtra1 = config.getPeople();
        cfgExtra2 = config.getCar();
        cfgExtra3 = config.getVedio();
        cfgExtra4 = config.getCartest();
        // Sets views, so initView must have run before this is called.
        pixelsText.setText(cfgPixels);
        frameText.setText(cfgFrame);
        rateText.setText(cfgRate);
    }

    @Override
    public void initView(View view) {
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        titleText = (TextView) view.findViewById(R.id.txt_title);
        titleText.setText(R.string.bt_config6);
        saveButton = (Button) view.findViewById(R.id.save);
        pixelsText = (TextView) view.findViewById(R.id.pixels);
        frameText = (TextView) view.findViewById(R.id.frame);
        rateText = (TextView) view.findViewById(R.id.rate);
        pixelsLayout = (RelativeLayout) view.findViewById(R.id.pixelslayout);
        frameLayout = (RelativeLayout) view.findViewById(R.id.framelayout);
        rateLayout = (RelativeLayout) view.findViewById(R.id.ratelayout);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        pixelsLayout.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view == backButton) {
            if (callback != null) {
                callback.onBack();
            }
        } else if (view == pixelsLayout) {
            String[] data = getResources().getStringArray(R.array.pixels);
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle(getString(R.string.pixels2));
            dialog.setItems(data, new OtherFragment3PixelsListener(this, data));//第一个参数是要显示的数据
            dialog.show();
        } else if (view == frameLayout) {
            String[] data = getResources().getStringArray(R.array.frame);
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle(getString(R.string.frame2));
            dialog.setItems(data, new OtherFragment3FrameListener(this, data));//第一个参数是要显示的数据
            dialog.show();
        } else if (view == rateLayout) {
            String[] data = getResources().getStringArray(R.array.rate);
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle(getString(R.string.rate2));
            dialog.setItems(data, new OtherFragment3RateListener(this, data));//第一个参数是要显示的数据
            dialog.show();
        } else if (view == saveButton) {

            boolean bSaveEnable = true;

            // The first empty field wins, checked in the order pixels, frame, rate, so at most one
            // toast appears per tap.
            if (TextUtils.isEmpty(pixelsText.getText().toString().trim())) {
                bSaveEnable = false;
                showToast(getResources().getString(R.string.pixelsnotnone));
            } else if (TextUtils.isEmpty(frameText.getText().toString().trim())) {
                bSaveEnable = false;
                showToast(getResources().getString(R.string.framenotnone));
            } else if (TextUtils.isEmpty(rateText.getText().toString().trim())) {
                bSaveEnable = false;
                showToast(getResources().getString(R.string.ratenotnone));
            }
            if (bSaveEnable) {

                String slot1 = cfgSlot1;
                String slot2 = cfgSlot2;
                String slot3 = cfgSlot3;
                String slot4 = cfgSlot4;
                String slot5 = cfgSlot5;
                String slot6 = cfgSlot6;
                String slot7 = cfgSlot7;
                String pixels = pixelsText.getText().toString().trim();
                String frame = frameText.getText().toString().trim();
                String rate = rateText.getText().toString().trim();
                String extra1 = cfgExtra1;
                String extra2 = cfgExtra2;
                String extra3 = cfgExtra3;
                String extra4 = cfgExtra4;

                // Same steps as OtherFragment2.saveConfig, done inline on a fresh manager whose
                // config is filled field by field below.
                ConfigFileManager configFileManager = new ConfigFileManager();

                // The character class matches '*' literally, so "1280*720" splits into "1280" and
                // "720"; pixels must be in width*height form.
                String[] str = pixels.split("[*]");

                configFileManager.config.setIp(slot1);
                configFileManager.config.setPort(slot2);
                configFileManager.config.setIp2(slot3);
                configFileManager.config.setPort2(slot4);
                configFileManager.config.setIp3(slot5);
                configFileManager.config.setPort3(slot6);
                configFileManager.config.setDevice(slot7);
                configFileManager.config.setWidth(str[0]);
                configFileManager.config.setHeight(str[1]);
                configFileManager.config.setFrame(frame);
                configFileManager.config.setRate(rate);
                configFileManager.config.setPeople(extra1);
                configFileManager.config.setCar(extra2);
                configFileManager.config.setVedio(extra3);
                configFileManager.config.setCartest(extra4);

                // Saving must come before loadConfigFile so that the new contents are what gets
                // sent; a file that could not be written is not sent.
                if (!configFileManager.saveConfig(configFileName)) {
                    return;
                }
                // Reads the file back from external storage instead of serializing the config, so
                // the text sent is the file's own bytes.
                loadConfigFile();

                // onBack runs after every successful write, whether or not the send happened.
                if (callback != null) {
                    callback.onBack();
                }
            }

        }
    }
}
