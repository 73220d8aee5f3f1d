/*
 * Shows an editing form for the second and third address/port pairs of the device configuration.
 * The other settings are kept in fields, so a save writes them back unchanged. loadData sends a
 * "getConfig2" JSON request through the callback. loadConfig takes config text, stores it as
 * YJConfig.xml, parses it with ConfigFileManager and fills the form; on empty text it writes and
 * shows defaults instead. On save, onClick validates the four inputs, rebuilds the file with
 * saveConfig, reads it back, sends it as ConfigInfo JSON through the callback and then asks to go
 * back. initView must run before loadConfig, since fillFields writes to the views it binds.
 */
package com.talberel.bluetoothconfigphone.fragment;

import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 人车识别
 *
 */
public class PeopleCarFragment4 extends BaseFragment  implements View.OnClickListener{


    /**
     * Bound in initView. ivBack and btnSave both route to onClick, which tells them apart by
     * reference.
     */
    private ImageView ivBack;
    private TextView txtTitle;
    private Button btnSave;
    private EditText etIp2;
    private EditText etPort2;
    private EditText etIp3;
    private EditText etPort3;

    /**
     * Set through setCallback. Every use checks it for null, so with no callback set the request,
     * the send and the back navigation are all skipped.
     */
    private ConfigCallback callback;


    /**
     * Last values taken from a loaded or defaulted config. The form edits only addresses 2 and 3,
     * so on save these fields supply the first address, device, pixels, frame, rate and the
     * switches.
     */
    private String ip1Text;
    private String port1Text;
    private String ip2Text;
    private String port2Text;
    private String ip3Text;
    private String port3Text;
    private String deviceText;
    private String pixelsText;
    private String frameText;
    private String rateText;


    private String searchPeopleOnOrOff;
    private String searchCarOnOrOff;
    private String videoOnOrOff;
    private String faceCaptureOnOrOff;

    /**
     * Values used when loadConfig receives empty text. Width and height are joined as "1280*720",
     * the width*height form that saveConfig splits.
     */
    private static String defaultIp1 = "";
    private static String defaultPort1 = "9500";
    private static String defaultIp2 = "";
    private static String defaultPort2 = "8100";
    private static String defaultIp3 = "";
    private static String defaultPort3 = "80";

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
     * Name of the file that loadConfig writes the received text to and that onClick reads back.
     * ConfigFileManager is handed the same name as a literal.
     */
    private static String configFileName = "YJConfig.xml";

    /**
     * Fills only the four editable inputs. The other settings live in the text fields above and
     * are not shown on this form.
     */
    private  void  fillFields(String ip2,String port2,String ip3,String port3){

        etIp2.setText(ip2);
        etIp3.setText(ip3);
        etPort2.setText(port2);
        etPort3.setText(port3);
    }


    /**
     * Builds a new ConfigFileManager, sets every field and writes it to YJConfig.xml.
     */
    private static boolean saveConfig(String ip1,String port1,String ip2,String port2,String ip3,String port3,
                                   String device,String pixels,String frame,String rate,String searchPeople,String searchCar,String video,String faceCapture ){

        // The regex [*] matches a literal asterisk, since a bare * is a quantifier. "1280*720"
        // splits into "1280" and "720"; text without '*' leaves one element, and Pixels[1] then
        // throws.
        String[] Pixels=pixels.split("[*]");
        String pixels1=Pixels[0];
        String pixels2=Pixels[1];
        ConfigFileManager cm = new ConfigFileManager();

        // Arguments map in order onto the setters, and faceCapture is stored through setCartest.
        cm.config.setIp(ip1);
        cm.config.setPort(port1);
        cm.config.setIp2(ip2);
        cm.config.setPort2(port2);
        cm.config.setIp3(ip3);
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

        // Returns ConfigFileManager's own result, which onClick uses to stop before sending
        // anything.
        return cm.saveConfig("YJConfig.xml");
    }

    /**
     * Writes bytes to FolderName/fileName under the external storage root, creating the folder and
     * the file first if they are missing. loadConfig passes an empty folder name, so the path
     * becomes root plus separator and the file sits directly in the root, where onClick reads it
     * from. Any exception is printed and turned into false.
     */
    private static boolean writeFile(String FolderName, String fileName,
                                     byte[] bytes, Boolean append) {
        boolean bRet = false;
        try {

            String filePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + FolderName;
            File f = new File(filePath);
            if (!f.exists()) {
                f.mkdirs();
            }
            File file = new File(filePath, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // 打开一个写文件器，构造函数中的第二个参数true表示以追加形式写文件
            try (FileOutputStream writer = new FileOutputStream(file, append)) {
                // With append false the stream truncates first, so the file holds only the new
                // bytes.
                writer.write(bytes);
            }
            bRet = true;
        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        }
        return bRet;
    }

    private static boolean isValidIp(String ip){
        String str="([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        Pattern pattern = Pattern.compile(str);
        java.util.regex.Matcher matcher = pattern.matcher(ip);

        return  matcher.matches();
    }

    /**
     * Only the upper bound is checked here, and text that is no int fails it; callers reject empty
     * text first.
     */
    private  static  boolean isValidPort(String port){
        try {
            // "70000" parses above 65535 and gives false; "8100" gives true.
            if(Integer.valueOf(port)<=65535){
                return  true;
            }
        } catch (NumberFormatException e) {
            // no number, or more digits than an int holds
        }

        return false;
    }

    @Override
    public final View createView(LayoutInflater inflater) {
        // Inflates peoplecarfragment without a parent view.
        return inflater.inflate(R.layout.peoplecarfragment, null);
    }

    @Override
    public final void loadData() {
        // The request is a ConfigInfo with "getConfig2" first and every other field empty,
        // serialized by Gson.
        if (null!= callback) {
            ConfigInfo confdata = new ConfigInfo("getConfig2","","","","","");
            Gson gson = new Gson();
            String json = gson.toJson(confdata);
            callback.requestConfig(json);
        }
    }

    public final void loadConfig(String data){
        // TextUtils.isEmpty is true for both null and "", so either one takes the defaults branch.
        // That branch also writes the defaults out through saveConfig, ignoring its result.
        if (TextUtils.isEmpty(data)) {
            ip1Text =defaultIp1;
            port1Text =defaultPort1;
            ip2Text =defaultIp2;
            port2Text =defaultPort2;
            ip3Text =defaultIp3;
            port3Text =defaultPort3;
            deviceText =defaultDevice;
            pixelsText =defaultPixelsw+"*"+defaultPixelsh;
            frameText =defaultFrame;
            rateText =defaultRate;
            searchPeopleOnOrOff =defaultSearchPeople;
            searchCarOnOrOff =defaultSearchCar;
            videoOnOrOff =defaultVideo;
            faceCaptureOnOrOff =defaultFaceCapture;

            saveConfig(defaultIp1,defaultPort1,defaultIp2, defaultPort2,
                    defaultIp3,defaultPort3,defaultDevice,defaultPixelsw + "*" + defaultPixelsh,
                    defaultFrame, defaultRate,defaultSearchPeople,defaultSearchCar,defaultVideo,defaultFaceCapture);

            fillFields(defaultIp2,defaultPort2,defaultIp3,defaultPort3);

        } else {
            // The received text is stored verbatim, replacing any earlier file, before it is
            // parsed. If the write fails, the fields and the form keep their previous values.
            if (writeFile("", configFileName, data.getBytes(), false)) {
                ConfigFileManager cm = new ConfigFileManager();
                cm.loadConfig("YJConfig.xml");

                // With no parsed config, nothing is changed.
                if (null != cm.config) {
                    ip1Text = cm.config.getIp();
                    port1Text = cm.config.getPort();
                    ip2Text = cm.config.getIp2();
                    port2Text = cm.config.getPort2();
                    ip3Text = cm.config.getIp3();
                    port3Text = cm.config.getPort3();
                    deviceText = cm.config.getDevice();
                    // Width and height are rejoined, e.g. "1280" and "720" give "1280*720", the
                    // form saveConfig expects.
                    pixelsText = cm.config.getWidth() + "*" + cm.config.getHeight();
                    frameText = cm.config.getFrame();
                    rateText = cm.config.getRate();
                    searchPeopleOnOrOff = cm.config.getPeople();
                    searchCarOnOrOff = cm.config.getCar();
                    videoOnOrOff = cm.config.getVedio();

                    fillFields(ip2Text,port2Text,ip3Text,port3Text);

                    ip1Text = cm.config.getIp();
                    port1Text = cm.config.getPort();
                    ip2Text = cm.config.getIp2();
                    port2Text = cm.config.getPort2();
                    ip3Text = cm.config.getIp3();
                    port3Text = cm.config.getPort3();
                    deviceText = cm.config.getDevice();
                    pixelsText = cm.config.getWidth() + "*" + cm.config.getHeight();
                    frameText = cm.config.getFrame();
                    rateText = cm.config.getRate();
                    searchPeopleOnOrOff = cm.config.getPeople();
                    searchCarOnOrOff = cm.config.getCar();
                    videoOnOrOff = cm.config.getVedio();
                    faceCaptureOnOrOff = cm.config.getCartest();

                }
            }
        }
    }


    @Override
    public final void initView(View view) {
        // fillFields needs these four views bound before any loadConfig call.
        etIp2 = (EditText) view.findViewById(R.id.ip2);
        etPort2 = (EditText) view.findViewById(R.id.port2);
        etIp3 = (EditText) view.findViewById(R.id.ip3);
        etPort3 = (EditText) view.findViewById(R.id.port3);


        ivBack= (ImageView) view.findViewById(R.id.iv_back);
        btnSave= (Button) view.findViewById(R.id.save);
        txtTitle= (TextView) view.findViewById(R.id.txt_title);
        txtTitle.setText(R.string.bt_config6);

        ivBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    public final void setCallback(ConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference against the fields bound in initView.
        if (v ==  ivBack){
            if (null!= callback) {
                callback.onBack();
            }
        }else if (v ==  btnSave) {
            //验证保存
            boolean isError = false;
            // Checks run as one else-if chain in the order ip2, port2, ip3, port3, so only the
            // first failure shows a toast. Inputs are trimmed for each check and again when saved.
            if (TextUtils.isEmpty(etIp2.getText().toString().trim())) {
                showToast(getResources().getString(R.string.ipnotnone));
                isError = true;
            }else if(!isValidIp(etIp2.getText().toString().trim())){
                showToast(getResources().getString(R.string.ipcheck));
                isError = true;
            }else if (TextUtils.isEmpty(etPort2.getText().toString().trim())) {
                showToast(getResources().getString(R.string.portnotnone));
                isError = true;
            }else if(!isValidPort(etPort2.getText().toString().trim())){
                showToast(getResources().getString(R.string.portcheck));
                isError = true;
            }else if (TextUtils.isEmpty(etIp3.getText().toString().trim())) {
                showToast(getResources().getString(R.string.ipnotnone));
                isError = true;
            }else if(!isValidIp(etIp3.getText().toString().trim())){
                showToast(getResources().getString(R.string.ipcheck));
                isError = true;
            }else if (TextUtils.isEmpty(etPort3.getText().toString().trim())) {
                showToast(getResources().getString(R.string.portnotnone));
                isError = true;
            }else if(!isValidPort(etPort3.getText().toString().trim())){
                showToast(getResources().getString(R.string.portcheck));
                isError = true;
            }
            if (isError)
                return;

            // The first address pair, stream settings and switch values come from the last
            // loadConfig call. If it never ran they are null, and splitting pixelsText in
            // saveConfig throws. Face capture is always written as defaultFaceCapture. A file that could
            // not be written is neither sent nor shown as saved.
            if (!saveConfig(ip1Text,port1Text,etIp2.getText().toString().trim(),
                    etPort2.getText().toString().trim(),etIp3.getText().toString().trim(),
                    etPort3.getText().toString().trim(),deviceText,pixelsText,frameText,
                    rateText,searchPeopleOnOrOff,searchCarOnOrOff,videoOnOrOff,defaultFaceCapture)) {
                return;
            }

            //返回json数据
            byte[] buffer = new byte[1024];
            FileInputStream inputStream = null;
            int len;
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            String fileName = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator;
            try {
                inputStream = new FileInputStream(fileName + configFileName);
                // Copies the file in 1024-byte chunks until read returns -1 at end of file. For
                // example, a 2500-byte file takes reads of 1024, 1024 and 452.
                while ((len = inputStream.read(buffer, 0, buffer.length)) > 0) {
                    os.write(buffer, 0, len);
                }
                // The file text, decoded with the platform default charset, goes into the last
                // ConfigInfo field, with "platformConfig" in the fifth. Gson turns it into the
                // JSON passed to sendConfig.
                ConfigInfo confdata = new ConfigInfo("","","","","platformConfig", new String(os.toByteArray()));
                Gson gson = new Gson();
                String json = gson.toJson(confdata);
                if (null!= callback) {
                    callback.sendConfig(json);
                }
            } catch (Exception e) {
                // A failed read is only printed and nothing is sent, yet the back request below
                // still runs.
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
            // Reached after every successful save, whether or not the send went through.
            if (null!= callback) {
                callback.onBack();
            }
        }

    }
}
