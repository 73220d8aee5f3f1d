/*
 * Loads and saves a ConfigData as an XML file in the root of external storage. loadConfig streams
 * the file through a SAX parser into ConfigSaxHandler and replaces the public config field with
 * what the handler built. saveConfig turns that field into SAX events and serializes them to an
 * indented UTF-8 document in memory before it overwrites the file. Both methods create the file
 * when it is missing and print errors instead of throwing them.
 */
package com.talberel.bluetoothconfigphone.config;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

public final class ConfigFileManager {
	/**
	 * Starts as an empty ConfigData. loadConfig replaces it, even with null, and saveConfig reads
	 * from it, so callers can read or set it directly between the two calls.
	 */
	public ConfigData config = new ConfigData();
	
	public final void loadConfig(String fileName){
		ConfigSaxHandler saxHander = new ConfigSaxHandler();
		
		try {
			// Namespace-aware, so that the handler gets each element's name as its localName.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			// The name is joined to the external storage root with a separator, so "cfg.xml"
			// resolves to "<root>/cfg.xml". A name that contains subfolders needs those folders to
			// exist, or createNewFile throws.
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator;
			File file=new File(path+fileName);
			// A missing file is created empty. Parsing an empty file then throws, and the catch
			// below absorbs the exception.
			if(!file.exists())
			{
				file.createNewFile();
			}
			try (InputStream is = new FileInputStream(path+fileName)) {
				parser.parse(is, saxHander);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after success and failure alike. If parsing stopped before a YJConfig element
		// began, the handler has no ConfigData and config becomes null. If it stopped later,
		// config holds only the fields read so far.
		config = saxHander.getConfig();
	}
	
	/**
	 * Writes every field of config as one element under YJConfig, and tells whether the file was
	 * written. All getters must return non-null, or toCharArray throws and nothing is written.
	 */
	public final boolean saveConfig(String fileName)
	{
		try {
			// 创建转换处理器对象
			SAXTransformerFactory tff = (SAXTransformerFactory) TransformerFactory
					.newInstance();
			// The handler serializes the SAX events it receives through its Transformer, and the
			// properties below give UTF-8, indentation and an XML declaration.
			TransformerHandler th = tff.newTransformerHandler();
			Transformer tr = th.getTransformer();
			tr.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			tr.setOutputProperty(OutputKeys.INDENT, "yes");
			tr.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
			// The whole document is built in memory first, so an exception from a getter leaves
			// any existing file unchanged.
			StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            th.setResult(result);
            th.startDocument();
            // This root name matches the case-sensitive check in ConfigSaxHandler.startElement,
            // which creates the new ConfigData on load.
            th.startElement("", "", "YJConfig", null);

            // Each field is written the same way: start tag, text, end tag. The names match those
            // ConfigSaxHandler.endElement looks for, and the serializer escapes characters such as
            // < and & in the text.
            th.startElement("", "", "ip", null);// 写入元素
            char[] ip = config.getIp().toCharArray();
            th.characters(ip, 0, ip.length);
            th.endElement("", "", "ip");
            
            th.startElement("", "", "port", null);// 写入元素
            char[] port = config.getPort().toCharArray();
            th.characters(port, 0, port.length);
            th.endElement("", "", "port");
            
            th.startElement("", "", "ip2", null);// 写入元素
            char[] ip2 = config.getIp2().toCharArray();
            th.characters(ip2, 0, ip2.length);
            th.endElement("", "", "ip2");
            
            th.startElement("", "", "port2", null);// 写入元素
            char[] port2 = config.getPort2().toCharArray();
            th.characters(port2, 0, port2.length);
            th.endElement("", "", "port2");
            
            th.startElement("", "", "ip3", null);// 写入元素
            char[] ip3 = config.getIp3().toCharArray();
            th.characters(ip3, 0, ip3.length);
            th.endElement("", "", "ip3");
            
            th.startElement("", "", "port3", null);// 写入元素
            char[] port3 = config.getPort3().toCharArray();
            th.characters(port3, 0, port3.length);
            th.endElement("", "", "port3");
            
            th.startElement("", "", "device", null);// 写入元素
            char[] device = config.getDevice().toCharArray();
            th.characters(device, 0, device.length);
            th.endElement("", "", "device");
            
            th.startElement("", "", "width", null);// 写入元素
            char[] width = config.getWidth().toCharArray();
            th.characters(width, 0, width.length);
            th.endElement("", "", "width");
            
            th.startElement("", "", "height", null);// 写入元素
            char[] height = config.getHeight().toCharArray();
            th.characters(height, 0, height.length);
            th.endElement("", "", "height");
            
            th.startElement("", "", "frame", null);// 写入元素
            char[] frame = config.getFrame().toCharArray();
            th.characters(frame, 0, frame.length);
            th.endElement("", "", "frame");
            
            th.startElement("", "", "rate", null);// 写入元素
            char[] rate = config.getRate().toCharArray();
            th.characters(rate, 0, rate.length);
            th.endElement("", "", "rate");
            
            th.startElement("", "", "people", null);// 写入元素
            char[] people = config.getPeople().toCharArray();
            th.characters(people, 0, people.length);
            th.endElement("", "", "people");
            
            th.startElement("", "", "car", null);// 写入元素
            char[] car = config.getCar().toCharArray();
            th.characters(car, 0, car.length);
            th.endElement("", "", "car");
            
            th.startElement("", "", "vedio", null);// 写入元素
            char[] vedio = config.getVedio().toCharArray();
            th.characters(vedio, 0, vedio.length);
            th.endElement("", "", "vedio");
            
            th.startElement("", "", "cartest", null);// 写入元素
            char[] cartest = config.getCartest().toCharArray();
            th.characters(cartest, 0, cartest.length);
            th.endElement("", "", "cartest");
            th.endElement("", "", "YJConfig");
            th.endDocument();
            String path = Environment.getExternalStorageDirectory()
    				.getAbsolutePath() + File.separator;
            File file=new File(path+fileName);
 			if(!file.exists())
 			{
 				file.createNewFile();
 			}
            // Opening the stream truncates the file, so an older, longer document leaves no
            // trailing bytes.
            try (FileOutputStream fos = new FileOutputStream(path+fileName)) {
                // Encodes with UTF-8 to match the encoding named in the declaration.
                fos.write(sw.toString().getBytes("UTF-8"));
            }
            return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} 
	}

}
