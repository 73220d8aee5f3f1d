/*
 * Background loop that reads ConfigActivity2's input stream while reading is true, collecting
 * bytes until a chunk ends with endFlag. It then posts the text before the flag as a what 1
 * message. Any exception posts what 2 with no object and ends the loop.
 */
package com.talberel.bluetoothconfigphone.activity;

import java.io.ByteArrayOutputStream;

final class ReadInputTask2 implements Runnable {
    final ConfigActivity2 activity;
    ReadInputTask2(ConfigActivity2 activity){
        this.activity=activity;
    }
    public final void run() {

        String check = "";
        String data;
        byte[] buf = new byte[2000];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while(activity.reading){
           try{
                // 内循环，读到结束标记为止
                while (!check.equals(ConfigActivity2.endFlag)) {
                    // read returns -1 at stream end, which makes the write below throw and so
                    // takes the failure path.
                    int len = activity.inputStream.read(buf);
                    baos.write(buf, 0, len);
                    data = new String(buf, 0, len);
                    check = data.substring(data.length()
                            - ConfigActivity2.endFlag.length());
                }
                // 得到设备数据后，去掉结束标记发送出去
                String info = new String(baos.toByteArray());
                activity.handler.sendMessage(activity.handler.obtainMessage(1, info.substring(0,
                        info.length() - ConfigActivity2.endFlag.length())));
                // Clearing both check and the buffer lets the next message start fresh.
                check = "";
                baos.reset();
            }catch(Exception e){
               e.printStackTrace();
               activity.handler.sendMessage(activity.handler.obtainMessage(2));
               break;
            }
        }

    }
}
