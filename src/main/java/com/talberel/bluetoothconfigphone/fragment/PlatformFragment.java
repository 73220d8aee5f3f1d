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


    private Button btnConfirm;
    private EditText etIp;
    private EditText etPort;
    private EditText etIp2;
    private EditText etPort2;
    private EditText etPort3;
    private EditText etUser;
    private Switch swVideo;
    private Switch SwSearchPeople;
    private Switch swSearchCar;

    TextView tvPixel;
    TextView tvFrame;
    TextView tvRate;

    private ResultCallback dataListener;

    private static String defaultIp = "";
    private static String defaultPort = "9500";
    private static String defaultUserName = "";
    private static String defaultHttpPort = "8100";
    private static String defaultPort2 = "80";
    private static String defaultPassword = "";

    private static String defaultPixelsw = "1280";
    private static String defaultPixelsh = "720";
    private static String defaultFrame = "15";
    private static String defaultRate = "1024";

    private static String defaultVoO = "1";
    private static String defaultSpO = "1";
    private static String defaultScO = "1";
    private static String defaultIO = "1";

    private static String configFileName = "YJConfig.xml";

    /**
     * vie10 to vie12 drive the three switches. Only the exact string "1" checks a switch; null or
     * any other value unchecks it.
     */
    private void fillFields(String vie1, String vie2, String vie3, String vie4, String vie5, String vie6,String vie7,
                            String vie8, String vie9,String vie10, String vie11, String vie12) {

        etIp.setText(vie1);
        etPort.setText(vie2);
        etIp2.setText(vie3);
        etPort2.setText(vie4);
        etPort3.setText(vie5);
        etUser.setText(vie6);
        tvPixel.setText(vie7);
        tvFrame.setText(vie8);
        tvRate.setText(vie9);
        if (vie10 != null && vie10.equals("1")) {
            SwSearchPeople.setChecked(true);
        } else {
            SwSearchPeople.setChecked(false);
        }
        if (vie11 != null && vie11.equals("1")) {
            swSearchCar.setChecked(true);
        } else {
            swSearchCar.setChecked(false);
        }
        if (vie12 != null && vie12.equals("1")) {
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
    private static boolean saveConfig(String ip1, String port1, String ip2, String port2, String psw,
                                   String video, String pixels, String frame, String rate, String voo, String spo, String sco, String ico) {

        String[] Pixels = pixels.split("[*]");
        String pixels1 = Pixels[0];
        String pixels2 = Pixels[1];
        ConfigFileManager cm = new ConfigFileManager();

        cm.config.setIp(ip1);
        cm.config.setPort(port1);
        cm.config.setIp2(ip2);
        cm.config.setPort2(port2);
        cm.config.setIp3("");
        cm.config.setPort3(psw);
        cm.config.setDevice(video);
        cm.config.setWidth(pixels1);
        cm.config.setHeight(pixels2);
        cm.config.setFrame(frame);
        cm.config.setRate(rate);
        cm.config.setPeople(voo);
        cm.config.setCar(spo);
        cm.config.setVedio(sco);
        cm.config.setCartest(ico);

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
        return inflater.inflate(R.layout.fragment_config, null);
    }

    @Override
    public final void loadData() {

        // The file is looked up at the external storage root. Both a missing file and an empty
        // Port2 after loading lead to writing and showing the defaults.
        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        File file = new File(fileName + configFileName);
        if (!file.exists()) {

            // Arguments are positional. defaultUserName goes to Ip2, defaultHttpPort to Port2,
            // defaultPort2 to Port3 and defaultPassword to Device, matching how the else branch
            // reads them back.
            saveConfig(defaultIp, defaultPort, defaultUserName,defaultHttpPort,defaultPort2,defaultPassword, defaultPixelsw+ "*" + defaultPixelsh,
                    defaultFrame, defaultRate,defaultVoO,defaultSpO,defaultScO ,defaultIO);

            fillFields(defaultIp,defaultPort,defaultUserName,defaultHttpPort ,defaultPort2,defaultPassword,defaultPixelsw+ "*" + defaultPixelsh,
                    defaultFrame, defaultRate,defaultVoO,defaultSpO,defaultScO);
        } else {
            ConfigFileManager cm = new ConfigFileManager();
            cm.loadConfig("YJConfig.xml");
            // An empty Port2 is treated like a missing file, so a file lacking that value is
            // overwritten with defaults.
            if (null != cm.config && !TextUtils.isEmpty(cm.config.getPort2())) {
                // Local names do not follow the getters. Ip feeds etIp, Port feeds etPort, Ip2
                // feeds etIp2, Port2 feeds etPort2, Port3 feeds etPort3 and Device feeds etUser,
                // the same slots saveConfig writes from those widgets.
                String ip1Text = cm.config.getIp();
                String   port1Text = cm.config.getPort();
                String   userText = cm.config.getIp2();
                String   pswText = cm.config.getPort2();
                String   ip2Text = cm.config.getPort3();
                String   port2Text = cm.config.getDevice();
                String   pixelsText = cm.config.getWidth() + "*" + cm.config.getHeight();
                String   frameText = cm.config.getFrame();
                String   rateText = cm.config.getRate();
                String   vedioOnOrOff = cm.config.getPeople();
                String   searchpeopleOnorOff = cm.config.getCar();
                String   searchcarOnOrOff = cm.config.getVedio();
                String   faceCapture = cm.config.getCartest();

                fillFields(ip1Text,port1Text,userText,pswText,ip2Text,port2Text,
                        pixelsText,frameText,rateText,vedioOnOrOff,searchpeopleOnorOff,searchcarOnOrOff);
            }else {
                saveConfig(defaultIp, defaultPort, defaultUserName,defaultHttpPort,defaultPort2,defaultPassword, defaultPixelsw+ "*" + defaultPixelsh,
                        defaultFrame, defaultRate,defaultVoO,defaultSpO,defaultScO ,defaultIO);

                fillFields(defaultIp,defaultPort,defaultUserName,defaultHttpPort ,defaultPort2,defaultPassword,defaultPixelsw+ "*" + defaultPixelsh,
                        defaultFrame, defaultRate,defaultVoO,defaultSpO,defaultScO);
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
        etUser = (EditText) view.findViewById(R.id. device);

        tvPixel = (TextView) view.findViewById(R.id.pixels);
        tvFrame = (TextView) view.findViewById(R.id.frame);
        tvRate = (TextView) view.findViewById(R.id.rate);

        swVideo = (Switch) view.findViewById(R.id.vedio_switch);
        SwSearchPeople = (Switch) view.findViewById(R.id.searchpeople_switch);
        swSearchCar = (Switch) view.findViewById(R.id.searchcar_switch);

        btnConfirm.setOnClickListener(this);
        tvPixel.setOnClickListener(this);
        tvFrame.setOnClickListener(this);
        tvRate.setOnClickListener(this);

    }
    public final void setDataListener(ResultCallback callback) {
        this.dataListener = callback;
    }

    @Override
    public void onClick(View v) {
        if (v == btnConfirm) {

            boolean isError = false;
            // Validation stops at the first failing field, so only one toast shows. Only the two
            // IPs are format-checked; ports, device, pixels, frame and rate only need to be
            // non-empty.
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
            } else if (TextUtils.isEmpty(etUser.getText().toString().trim())) {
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

            // Switch states are stored as "1" or "0", the form fillFields reads back.
            if (SwSearchPeople.isChecked()) {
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

            // Face capture is always saved as defaultIO. The pixel text must contain '*' or
            // saveConfig throws. A file that could not be written is not sent.
            if (!saveConfig(etIp.getText().toString().trim(), etPort.getText().toString().trim(), etIp2.getText().toString().trim(),
                    etPort2.getText().toString().trim(), etPort3.getText().toString().trim(), etUser.getText().toString().trim(),
                    tvPixel.getText().toString().trim(), tvFrame.getText().toString().trim(),
                    tvRate.getText().toString().trim(), SwSp, SwSc, SwVo,defaultIO)) {
                return;
            }

            //返回json数据
            byte[] buffer = new byte[1024];
            FileInputStream inputStream = null;
            int len;
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
            try {
                // Reads the saved file back whole and hands it to dataListener inside a
                // platformConfig ConfigInfo. On any failure the exception is printed and no result
                // is sent. Unlike the save in PeopleCarFragment4, this screen does not navigate
                // back afterwards.
                inputStream = new FileInputStream(fileName + configFileName);
                while ((len = inputStream.read(buffer, 0, buffer.length)) > 0) {
                    os.write(buffer, 0, len);
                }
                ConfigInfo confdata = new ConfigInfo("", "", "", "", "platformConfig", new String(os.toByteArray()));
                Gson gson = new Gson();
                String json = gson.toJson(confdata);
                if (null != dataListener) {
                    dataListener.onResult(json);
                }
            } catch (Exception e) {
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
                // Each dialog lists the matching string array. Handling of the chosen item is left
                // to the listener, which receives this fragment and the items.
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



    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
