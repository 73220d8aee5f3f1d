/*
 * Edits the video settings kept in YJConfig.xml at the root of external storage, and pushes that
 * file through the callback. loadData fills fourteen cfg fields from the file through
 * ConfigFileManager. When the file is missing or does not load, it uses the static defaults
 * instead and writes them back; either way it shows pixels, frame and rate. The three rows open
 * list dialogs whose listeners receive this fragment; the other eleven values are only carried in
 * the cfg fields and written back unchanged. Save checks the three text views, rewrites the file
 * with saveConfig, reads it raw in loadConfigFile, sends it as platformConfig JSON and returns
 * through onBack.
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
import com.talberel.bluetoothconfigphone.config.ConfigFileManager;
import com.talberel.bluetoothconfigphone.entity.ConfigInfo;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class OtherFragment2 extends BaseFragment implements View.OnClickListener {

    /**
     * Defaults used when there is no usable file. Each slot and extra feeds one ConfigData setter
     * in saveConfig, and width and height are joined as width*height, e.g. "1280*720". They are
     * static but never reassigned in this class, so every instance sees the same values.
     */
    private static String defaultSlot1 = "";
    private static String defaultSlot2 = "9500";
    private static String defaultSlot3 = "";
    private static String defaultSlot4 = "8100";
    private static String defaultSlot5 = "";
    private static String defaultSlot6 = "80";
    private static String defaultSlot7 = "";
    private static String defaultPixelsWidth = "1280";
    private static String defaultPixelsHeight = "720";
    private static String defaultFrame = "15";
    private static String defaultRate = "1024";
    private static String defaultExtra1 = "1";
    private static String defaultExtra2 = "1";
    private static String defaultExtra3 = "1";
    private static String defaultExtra4 = "1";
    /**
     * A bare name: loadData and loadConfigFile both put it under
     * Environment.getExternalStorageDirectory(), while ConfigFileManager is handed only this name.
     */
    private static String configFileName = "YJConfig.xml";

    /**
     * Hold the values loadData last read or defaulted, and stay null until it runs. On save, slots
     * and extras are written back from here, while pixels, frame and rate come from the text
     * views.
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
     * Package-private rather than private, so other classes of this package can reach them; the
     * save click reads the values to store from these views.
     */
    TextView pixelsText;
    TextView frameText;
    TextView rateText;
    private ConfigCallback callback;

    /**
     * Only the three edited values have views; slots and extras are never displayed.
     */
    private void showValues(String strPixel, String strFrame, String strRate) {
        pixelsText.setText(strPixel);
        frameText.setText(strFrame);
        rateText.setText(strRate);
    }

    /**
     * Builds a fresh ConfigFileManager, fills every field of its config from the arguments and
     * writes it under configFileName, returning that write's result. Being static, it reads and
     * sets no cfg field.
     */
    private static boolean saveConfig(String slot1, String slot2, String slot3, String slot4, String slot5,
                                   String slot6, String slot7, String strPixel, String strFrame, String strRate,
                                   String extra1, String extra2, String extra3, String extra4) {

        // [*] is a character class, so the asterisk is matched literally: "1280*720" gives
        // {"1280", "720"}. Callers must pass the width*height form.
        String[] str = strPixel.split("[*]");

        ConfigFileManager configFileManager = new ConfigFileManager();
        configFileManager.config.setIp(slot1);
        configFileManager.config.setPort(slot2);
        configFileManager.config.setIp2(slot3);
        configFileManager.config.setPort2(slot4);
        configFileManager.config.setIp3(slot5);
        configFileManager.config.setPort3(slot6);
        configFileManager.config.setDevice(slot7);
        configFileManager.config.setWidth(str[0]);
        configFileManager.config.setHeight(str[1]);
        configFileManager.config.setFrame(strFrame);
        configFileManager.config.setRate(strRate);
        configFileManager.config.setPeople(extra1);
        configFileManager.config.setCar(extra2);
        configFileManager.config.setVedio(extra3);
        configFileManager.config.setCartest(extra4);

        return configFileManager.saveConfig(configFileName);
    }

    /**
     * Reads the whole file back as raw bytes and sends its text, not the parsed config, so the
     * device receives the file's contents unchanged. Any failure, including a missing file, is
     * only printed: nothing is sent and the caller is not told.
     */
    private void loadConfigFile() {
        byte[] buf_recv = new byte[1024];
        int len = 0;
        FileInputStream fin = null;
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        String root_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

        try {
            fin = new FileInputStream(root_dir + configFileName);
            // read returns -1 at end of file; until then each chunk of up to 1024 bytes is
            // appended to bs.
            while ((len = fin.read(buf_recv, 0, buf_recv.length)) > 0) {
                bs.write(buf_recv, 0, len);
            }

            // The file text goes in the sixth field and the marker "platformConfig" in the fifth;
            // the rest stay empty. new String decodes with the platform default charset.
            ConfigInfo info = new ConfigInfo("", "", "", "",
                    "platformConfig", new String(bs.toByteArray()));
            if (callback != null) {
                callback.sendPlatformConfig(new Gson().toJson(info));
            }
        } catch (Exception er) {
            er.printStackTrace();
        } finally {
            // Both streams are closed whether reading succeeded or not; fin is still null when
            // opening failed.
            try {
                if (null != fin)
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
        // Same location loadConfigFile reads from: the external storage root plus configFileName.
        String sUri = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        String sFile = sUri + configFileName;
        File myFile = new File(sFile);

        // No file yet: the defaults are written out so that later loads and sends find one.
        if (!myFile.exists()) {
            // Each chained assignment sets both the cfg field and a local to the same default.
            String slot1 = cfgSlot1 = defaultSlot1;
            String slot2 = cfgSlot2 = defaultSlot2;
            String slot3 = cfgSlot3 = defaultSlot3;
            String slot4 = cfgSlot4 = defaultSlot4;
            String slot5 = cfgSlot5 = defaultSlot5;
            String slot6 = cfgSlot6 = defaultSlot6;
            String slot7 = cfgSlot7 = defaultSlot7;
            // "1280" + "*" + "720" gives "1280*720", the form saveConfig splits apart again.
            String pixels = cfgPixels = defaultPixelsWidth + "*" + defaultPixelsHeight;
            String frame = cfgFrame = defaultFrame;
            String rate = cfgRate = defaultRate;
            String extra1 = cfgExtra1 = defaultExtra1;
            String extra2 = cfgExtra2 = defaultExtra2;
            String extra3 = cfgExtra3 = defaultExtra3;
            String extra4 = cfgExtra4 = defaultExtra4;
            // The result is ignored, so the views are filled even if the defaults could not be
            // written.
            saveConfig(slot1, slot2, slot3, slot4, slot5, slot6, slot7, pixels, frame, rate, extra1, extra2, extra3, extra4);
            showValues(pixels, frame, rate);
        } else {
            ConfigFileManager configFileManager = new ConfigFileManager();
            configFileManager.loadConfig(configFileName);
            // A null config means the existing file could not be read as a config; that case falls
            // to the defaults below, which overwrite the file.
            if (configFileManager.config != null) {
                String slot1 = configFileManager.config.getIp();
                String slot2 = configFileManager.config.getPort();
                String slot3 = configFileManager.config.getIp2();
                String slot4 = configFileManager.config.getPort2();
                String slot5 = configFileManager.config.getIp3();
                String slot6 = configFileManager.config.getPort3();
                String slot7 = configFileManager.config.getDevice();
                // Joined with '*' so the shown value can be split again by saveConfig on save.
                String pixels = configFileManager.config.getWidth() + "*" + configFileManager.config.getHeight();
                String frame = configFileManager.config.getFrame();
                String rate = configFileManager.config.getRate();
                String extra1 = configFileManager.config.getPeople();
                String extra2 = configFileManager.config.getCar();
                String extra3 = configFileManager.config.getVedio();
                String extra4 = configFileManager.config.getCartest();
                showValues(pixels, frame, rate);
                // The cfg fields are read from the config a second time and end up equal to the
                // locals above.
                cfgSlot1 = configFileManager.config.getIp();
                cfgSlot2 = configFileManager.config.getPort();
                cfgSlot3 = configFileManager.config.getIp2();
                cfgSlot4 = configFileManager.config.getPort2();
                cfgSlot5 = configFileManager.config.getIp3();
                cfgSlot6 = configFileManager.config.getPort3();
                cfgSlot7 = configFileManager.config.getDevice();
                cfgPixels = configFileManager.config.getWidth() + "*" + configFileManager.config.getHeight();
                cfgFrame = configFileManager.config.getFrame();
                cfgRate = configFileManager.config.getRate();
                cfgExtra1 = configFileManager.config.getPeople();
                cfgExtra2 = configFileManager.config.getCar();
                cfgExtra3 = configFileManager.config.getVedio();
                cfgExtra4 = configFileManager.config.getCartest();
            } else {
                // Same defaults as the missing-file branch, so the unreadable file is replaced on
                // disk.
                String slot1 = cfgSlot1 = defaultSlot1;
                String slot2 = cfgSlot2 = defaultSlot2;
                String slot3 = cfgSlot3 = defaultSlot3;
                String slot4 = cfgSlot4 = defaultSlot4;
                String slot5 = cfgSlot5 = defaultSlot5;
                String slot6 = cfgSlot6 = defaultSlot6;
                String slot7 = cfgSlot7 = defaultSlot7;
                String pixels = cfgPixels = defaultPixelsWidth + "*" + defaultPixelsHeight;
                String frame = cfgFrame = defaultFrame;
                String rate = cfgRate = defaultRate;
                String extra1 = cfgExtra1 = defaultExtra1;
                String extra2 = cfgExtra2 = defaultExtra2;
                String extra3 = cfgExtra3 = defaultExtra3;
                String extra4 = cfgExtra4 = defaultExtra4;
                saveConfig(slot1, slot2, slot3, slot4, slot5, slot6, slot7, pixels, frame, rate, extra1, extra2, extra3, extra4);
                showValues(pixels, frame, rate);
            }
        }
    }

    /**
     * Without a callback, the back button does nothing and saving writes the file but sends
     * nothing.
     */
    public final void setCallback(ConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void initView(View view) {
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        titleText = (TextView) view.findViewById(R.id.txt_title);
        // Fixed title; OtherFragment3 inflates the same layout and sets the same string.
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
            // Each row shows a list dialog of the values in a string array; its listener receives
            // this fragment and the same array that is displayed.
            String[] data = getResources().getStringArray(R.array.pixels);
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle(getString(R.string.pixels2));
            dialog.setItems(data, new OtherFragment2PixelsListener(this, data));//第一个参数是要显示的数据
            dialog.show();
        } else if (view == frameLayout) {
            String[] data = getResources().getStringArray(R.array.frame);
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle(getString(R.string.frame2));
            dialog.setItems(data, new OtherFragment2FrameListener(this, data));//第一个参数是要显示的数据
            dialog.show();
        } else if (view == rateLayout) {
            String[] data = getResources().getStringArray(R.array.rate);
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle(getString(R.string.rate2));
            dialog.setItems(data, new OtherFragment2RateListener(this, data));//第一个参数是要显示的数据
            dialog.show();
        } else if (view == saveButton) {

            boolean bSaveEnable = true;

            // Checks stop at the first empty field, in the order pixels, frame, rate, so at most
            // one toast appears per tap.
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
            if (!bSaveEnable) {
                return;
            }

            // Slots and extras come from the cfg fields as loadData left them; only pixels, frame
            // and rate come from the views.
            String slot1 = cfgSlot1;
            String slot2 = cfgSlot2;
            String slot3 = cfgSlot3;
            String slot4 = cfgSlot4;
            String slot5 = cfgSlot5;
            String slot6 = cfgSlot6;
            String slot7 = cfgSlot7;
            // Trimmed the same way as in the checks above, so each of these three values is
            // non-empty here.
            String pixels = pixelsText.getText().toString().trim();
            String frame = frameText.getText().toString().trim();
            String rate = rateText.getText().toString().trim();
            String extra1 = cfgExtra1;
            String extra2 = cfgExtra2;
            String extra3 = cfgExtra3;
            String extra4 = cfgExtra4;

            // The file must be written before loadConfigFile reads it back, or the old contents
            // would be sent; a file that could not be written is not sent.
            if (!saveConfig(slot1, slot2, slot3, slot4, slot5, slot6, slot7, pixels, frame, rate, extra1, extra2, extra3, extra4)) {
                return;
            }
            // If reading fails at this point, nothing is sent, yet onBack below still runs.
            loadConfigFile();

            // Leaves the screen after every successful write, whether or not the send happened.
            if (callback != null) {
                callback.onBack();
            }
        }
    }
}
