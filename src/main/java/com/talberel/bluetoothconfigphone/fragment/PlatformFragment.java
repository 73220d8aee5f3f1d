/*
 * Edits the full platform configuration: the first and second address, the second and third port,
 * device, pixel size, frame, rate and three on/off switches. loadData fills the form from
 * YJConfig.xml when the file exists and holds a Port2 value; otherwise it writes and shows
 * defaults. The confirm button validates the inputs, turns switch states into "1" or "0", saves
 * through saveConfig, reads the file back and hands it as ConfigInfo JSON to dataListener. Tapping
 * the pixel, frame or rate text opens a list dialog built from a resource array. initView must run
 * before loadData, because fillFields writes to the views it binds.
 */
package com.talberel.bluetoothconfigphone.fragment;

import android.app.AlertDialog;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.talberel.bluetoothconfigphone.R;
import com.talberel.bluetoothconfigphone.base.BaseFragment;
import com.talberel.bluetoothconfigphone.config.ConfigFileManager;
import com.talberel.bluetoothconfigphone.entity.ConfigInfo;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 设置界面
 *
 */
public class PlatformFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Bound in initView. onClick tells btnConfirm and the three picker texts apart by reference.
     */
    private Button btnConfirm;
    private EditText etIp;
    private EditText etPort;
    private EditText etIp2;
    private EditText etPort2;
    private EditText etPort3;
    private EditText etDevice;
    private Switch swVideo;
    private Switch swSearchPeople;
    private Switch swSearchCar;

    /**
     * Pixel, frame and rate are plain text set by fillFields and chosen from dialogs on tap rather
     * than typed.
     */
    TextView tvPixel;
    TextView tvFrame;
    TextView tvRate;

    /**
     * Receives the saved config as JSON. When it is null, confirm still saves the file, but
     * nothing is delivered.
     */
    private ResultCallback dataListener;

    /**
     * Defaults used by loadData when the file is missing or has no Port2 value. The pixel default
     * is joined as "1280*720".
     */
    private static String defaultIp = "";
    private static String defaultPort = "9500";
    private static String defaultDeviceId = "";
    private static String defaultHttpPort = "8100";
    private static String defaultWebPort = "80";
    private static String defaultDevice = "";

    private static String defaultPixelsw = "1280";
    private static String defaultPixelsh = "720";
    private static String defaultFrame = "15";
    private static String defaultRate = "1024";

    private static String defaultSearchPeople = "1";
    private static String defaultSearchCar = "1";
    private static String defaultVideo = "1";
    private static String defaultFaceCapture = "1";

    /**
     * File whose existence loadData checks in the external storage root, and which onClick reads
     * back from there.
     */
    private static String configFileName = "YJConfig.xml";

    /**
     * searchPeople, searchCar and video drive the three switches. Only the exact string "1" checks a
     * switch; null or any other value unchecks it.
     */
    private void fillFields(String ip, String port, String ip2, String port2, String port3, String device,String pixels,
                            String frame, String rate,String searchPeople, String searchCar, String video) {

        etIp.setText(ip);
        etPort.setText(port);
        etIp2.setText(ip2);
        etPort2.setText(port2);
        etPort3.setText(port3);
        etDevice.setText(device);
        tvPixel.setText(pixels);
        tvFrame.setText(frame);
        tvRate.setText(rate);
        if (searchPeople != null && searchPeople.equals("1")) {
            swSearchPeople.setChecked(true);
        } else {
            swSearchPeople.setChecked(false);
        }
        if (searchCar != null && searchCar.equals("1")) {
            swSearchCar.setChecked(true);
        } else {
            swSearchCar.setChecked(false);
        }
        if (video != null && video.equals("1")) {
            swVideo.setChecked(true);
        } else {
            swVideo.setChecked(false);
        }
    }


    /**
     * Writes every field to YJConfig.xml through a new ConfigFileManager; this form has no third
     * address, so Ip3 is written empty. pixels must be width*height, e.g. "1280*720", or indexing
     * Pixels[1] throws.
     */
    private static boolean saveConfig(String ip1, String port1, String ip2, String port2, String port3,
                                   String device, String pixels, String frame, String rate, String searchPeople, String searchCar, String video, String faceCapture) {

        String[] Pixels = pixels.split("[*]");
        String pixels1 = Pixels[0];
        String pixels2 = Pixels[1];
        ConfigFileManager cm = new ConfigFileManager();

        // faceCapture is stored through setCartest. The method returns ConfigFileManager's own
        // save result.
        cm.config.setIp(ip1);
        cm.config.setPort(port1);
        cm.config.setIp2(ip2);
        cm.config.setPort2(port2);
        cm.config.setIp3("");
        cm.config.setPort3(port3);
        cm.config.setDevice(device);
        cm.config.setWidth(pixels1);
        cm.config.setHeight(pixels2);
        cm.config.setFrame(frame);
        cm.config.setRate(rate);
        cm.config.setPeople(searchPeople);
        cm.config.setCar(searchCar);
        cm.config.setVedio(video);
        cm.config.setCartest(faceCapture);

        return cm.saveConfig("YJConfig.xml");
    }


    private static boolean isValidIp(String ip) {
        String str = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        Pattern pattern = Pattern.compile(str);
        java.util.regex.Matcher matcher = pattern.matcher(ip);

        return matcher.matches();
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        // Inflates fragment_config without a parent view.
        return inflater.inflate(R.layout.fragment_config, null);
    }

    @Override
    public final void loadData() {

        // The existence check looks at the external storage root plus separator plus YJConfig.xml.
        // Parsing below goes through ConfigFileManager with the bare name.
        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        File file = new File(fileName + configFileName);
        // For a missing file, defaults are written and then shown, and the save result is not
        // checked.
        if (!file.exists()) {

            // Arguments are positional. defaultDeviceId goes to Ip2, defaultHttpPort to Port2,
            // defaultWebPort to Port3 and defaultDevice to Device, matching how the else branch
            // reads them back.
            saveConfig(defaultIp, defaultPort, defaultDeviceId,defaultHttpPort,defaultWebPort,defaultDevice, defaultPixelsw+ "*" + defaultPixelsh,
                    defaultFrame, defaultRate,defaultSearchPeople,defaultSearchCar,defaultVideo ,defaultFaceCapture);

            fillFields(defaultIp,defaultPort,defaultDeviceId,defaultHttpPort ,defaultWebPort,defaultDevice,defaultPixelsw+ "*" + defaultPixelsh,
                    defaultFrame, defaultRate,defaultSearchPeople,defaultSearchCar,defaultVideo);
        } else {
            ConfigFileManager cm = new ConfigFileManager();
            cm.loadConfig("YJConfig.xml");
            // An empty Port2 counts as an unusable config and falls to the else branch, which
            // overwrites the file with defaults. When both checks pass, for example with Port2
            // "8100", the stored values are shown as they are.
            if (null != cm.config && !TextUtils.isEmpty(cm.config.getPort2())) {
                String ip1Text = cm.config.getIp();
                String   port1Text = cm.config.getPort();
                String   ip2Text = cm.config.getIp2();
                String   port2Text = cm.config.getPort2();
                String   port3Text = cm.config.getPort3();
                String   deviceText = cm.config.getDevice();
                // Width and height are rejoined into the width*height text shown in tvPixel, e.g.
                // "1280*720".
                String   pixelsText = cm.config.getWidth() + "*" + cm.config.getHeight();
                String   frameText = cm.config.getFrame();
                String   rateText = cm.config.getRate();
                String   searchPeopleOnOrOff = cm.config.getPeople();
                String   searchCarOnOrOff = cm.config.getCar();
                String   videoOnOrOff = cm.config.getVedio();

                fillFields(ip1Text,port1Text,ip2Text,port2Text,port3Text,deviceText,
                        pixelsText,frameText,rateText,searchPeopleOnOrOff,searchCarOnOrOff,videoOnOrOff);
            }else {
                // Return value ignored: the form shows the defaults even if writing them failed.
                saveConfig(defaultIp, defaultPort, defaultDeviceId,defaultHttpPort,defaultWebPort,defaultDevice, defaultPixelsw+ "*" + defaultPixelsh,
                        defaultFrame, defaultRate,defaultSearchPeople,defaultSearchCar,defaultVideo ,defaultFaceCapture);

                fillFields(defaultIp,defaultPort,defaultDeviceId,defaultHttpPort ,defaultWebPort,defaultDevice,defaultPixelsw+ "*" + defaultPixelsh,
                        defaultFrame, defaultRate,defaultSearchPeople,defaultSearchCar,defaultVideo);
            }
        }
    }

    @Override
    public final void initView(View view) {
        btnConfirm = (Button) view.findViewById(R.id.confim);
        etIp = (EditText) view.findViewById(R.id.ip);
        etPort = (EditText) view.findViewById(R.id.port);
        etIp2 = (EditText) view.findViewById(R.id.ip2);
        etPort2 = (EditText) view.findViewById(R.id.port2);
        etPort3 = (EditText) view.findViewById(R.id.port3);
        etDevice = (EditText) view.findViewById(R.id. device);

        tvPixel = (TextView) view.findViewById(R.id.pixels);
        tvFrame = (TextView) view.findViewById(R.id.frame);
        tvRate = (TextView) view.findViewById(R.id.rate);

        swVideo = (Switch) view.findViewById(R.id.vedio_switch);
        swSearchPeople = (Switch) view.findViewById(R.id.searchpeople_switch);
        swSearchCar = (Switch) view.findViewById(R.id.searchcar_switch);

        // The three picker texts share this listener with the confirm button.
        btnConfirm.setOnClickListener(this);
        tvPixel.setOnClickListener(this);
        tvFrame.setOnClickListener(this);
        tvRate.setOnClickListener(this);

    }
    /**
     * Replaces any earlier listener. Only the confirm path calls it.
     */
    public final void setDataListener(ResultCallback callback) {
        this.dataListener = callback;
    }

    @Override
    public void onClick(View v) {
        if (v == btnConfirm) {

            boolean isError = false;
            // One else-if chain over the trimmed texts, so only the first failing check shows a
            // toast. Both addresses must pass isValidIp; ports, device, pixel, frame and rate are
            // checked only for being non-empty.
            if (TextUtils.isEmpty(etIp.getText().toString().trim())) {
                showToast(getResources().getString(R.string.ipnotnone));
                isError = true;
            } else if (!isValidIp(etIp.getText().toString().trim())) {
                showToast(getResources().getString(R.string.ipcheck));
                isError = true;
            } else if (TextUtils.isEmpty(etPort.getText().toString().trim())) {
                showToast(getResources().getString(R.string.portnotnone));
                isError = true;
            } else if (TextUtils.isEmpty(etIp2.getText().toString().trim())) {
                showToast(getResources().getString(R.string.ipnotnone));
                isError = true;
            } else if (!isValidIp(etIp2.getText().toString().trim())) {
                showToast(getResources().getString(R.string.ipcheck));
                isError = true;
            } else if (TextUtils.isEmpty(etPort2.getText().toString().trim())) {
                showToast(getResources().getString(R.string.portnotnone));
                isError = true;
            } else if (TextUtils.isEmpty(etPort3.getText().toString().trim())) {
                showToast(getResources().getString(R.string.portnotnone));
                isError = true;
            } else if (TextUtils.isEmpty(etDevice.getText().toString().trim())) {
                showToast(getResources().getString(R.string.devicenotnone));
                isError = true;
            } else if (TextUtils.isEmpty(tvPixel.getText().toString().trim())) {
                showToast(getResources().getString(R.string.pixelsnotnone));
                isError = true;
            } else if (TextUtils.isEmpty(tvFrame.getText().toString().trim())) {
                showToast(getResources().getString(R.string.framenotnone));
                isError = true;
            } else if (TextUtils.isEmpty(tvRate.getText().toString().trim())) {
                showToast(getResources().getString(R.string.ratenotnone));
                isError = true;
            }
            if (isError)
                return;

            String SwSp;
            String SwSc;
            String SwVo;

            // Each switch becomes "1" when checked and "0" when not. These are the same strings
            // fillFields reads, where only "1" turns a switch on.
            if (swSearchPeople.isChecked()) {
                SwSp = "1";
            } else {
                SwSp = "0";
            }
            if (swSearchCar.isChecked()) {
                SwSc = "1";
            } else {
                SwSc = "0";
            }
            if (swVideo.isChecked()) {
                SwVo = "1";
            } else {
                SwVo = "0";
            }

            // Face capture is always saved as defaultFaceCapture. The pixel text must contain '*' or
            // saveConfig throws. A file that could not be written is not sent.
            if (!saveConfig(etIp.getText().toString().trim(), etPort.getText().toString().trim(), etIp2.getText().toString().trim(),
                    etPort2.getText().toString().trim(), etPort3.getText().toString().trim(), etDevice.getText().toString().trim(),
                    tvPixel.getText().toString().trim(), tvFrame.getText().toString().trim(),
                    tvRate.getText().toString().trim(), SwSp, SwSc, SwVo,defaultFaceCapture)) {
                // Stopping here leaves the form open with the edits in place and sends nothing.
                return;
            }

            //返回json数据
            byte[] buffer = new byte[1024];
            FileInputStream inputStream = null;
            int len;
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
            try {
                inputStream = new FileInputStream(fileName + configFileName);
                // Reads in 1024-byte chunks until read returns -1 at end of file. For example,
                // 1500 bytes take one read of 1024 and one of 476.
                while ((len = inputStream.read(buffer, 0, buffer.length)) > 0) {
                    os.write(buffer, 0, len);
                }
                // The file text, decoded with the platform default charset, goes into the last
                // ConfigInfo field, with "platformConfig" in the fifth. Gson builds the JSON
                // handed to dataListener.
                ConfigInfo confdata = new ConfigInfo("", "", "", "", "platformConfig", new String(os.toByteArray()));
                Gson gson = new Gson();
                String json = gson.toJson(confdata);
                if (null != dataListener) {
                    dataListener.onResult(json);
                }
            } catch (Exception e) {
                // A read error is printed and nothing is delivered; the saved file stays as
                // written.
                e.printStackTrace();
            } finally {
                try {
                    if (null != inputStream) {
                        inputStream.close();
                    }
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        }else if(v ==  tvPixel) {
                // Each picker builds a fresh list dialog from a resource array: pixels, frame or
                // rate. The listener receives this fragment and the same items array.
                String[] items = getResources().getStringArray(R.array.pixels);
                AlertDialog.Builder dialog_list = new AlertDialog.Builder(getActivity());
                dialog_list.setTitle(getString(R.string.pixels2));
                dialog_list.setItems(items, new PlatformFragmentPixelsListener(this, items));
                dialog_list.show();

            }else if(v ==  tvFrame) {
                String[] items = getResources().getStringArray(R.array.frame);
                AlertDialog.Builder dialog_list = new AlertDialog.Builder(getActivity());
                dialog_list.setTitle(getString(R.string.frame2));
                dialog_list.setItems(items, new PlatformFragmentFrameListener(this, items));
                dialog_list.show();
            } else if (v ==  tvRate) {
                String[] items = getResources().getStringArray(R.array.rate);
                AlertDialog.Builder dialog_list = new AlertDialog.Builder(getActivity());
                dialog_list.setTitle(getString(R.string.rate2));
                dialog_list.setItems(items, new PlatformFragmentRateListener(this, items));
                dialog_list.show();
            }
        }



    /**
     * Only delegates to the base class.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
