/*
 * Tests the YJConfig.xml round trip through ConfigFileManager: every ConfigData field is written
 * and read back, element names match whatever their case, and config stays null when the file is
 * missing or empty. The write helper puts raw text at the same path the manager uses, so a load
 * can be fed hand-made XML.
 */
package com.talberel.bluetoothconfigphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.talberel.bluetoothconfigphone.config.ConfigData;
import com.talberel.bluetoothconfigphone.config.ConfigFileManager;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** YJConfig.xml read and write (ConfigFileManager, ConfigSaxHandler, ConfigData). */
public class ConfigFileTest extends AppHarness {

	private static void write(String text) throws Exception {
		try (FileOutputStream out = new FileOutputStream(configFile())) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	@Test
	public void everyFieldIsWrittenAndReadBack() {
		ConfigFileManager writer = new ConfigFileManager();
		ConfigData c = writer.config;
		c.setIp("10.0.0.1"); c.setPort("9500"); c.setIp2("10.0.0.2"); c.setPort2("8100");
		c.setIp3("10.0.0.3"); c.setPort3("80"); c.setDevice("设备01"); c.setWidth("1280");
		c.setHeight("720"); c.setFrame("15"); c.setRate("1024"); c.setPeople("1");
		c.setCar("0"); c.setVedio("1"); c.setCartest("0");
		writer.saveConfig("YJConfig.xml");

		ConfigFileManager reader = new ConfigFileManager();
		reader.loadConfig("YJConfig.xml");
		ConfigData r = reader.config;
		// Joining the fields with spaces lets one assertion report every field at once, in the
		// same order as the setters above.
		assertEquals("10.0.0.1 9500 10.0.0.2 8100 10.0.0.3 80 设备01 1280 720 15 1024 1 0 1 0",
				String.join(" ", r.getIp(), r.getPort(), r.getIp2(), r.getPort2(), r.getIp3(), r.getPort3(),
						r.getDevice(), r.getWidth(), r.getHeight(), r.getFrame(), r.getRate(), r.getPeople(),
						r.getCar(), r.getVedio(), r.getCartest()));
	}

	@Test
	public void fieldNamesMatchWhateverTheirCase() throws Exception {
		// IP, Port2 and CARTEST differ in case from the lower-case tags the app writes, such as
		// <port>, yet they still load.
		write("<YJConfig><IP>10.0.0.9</IP><Port2>8200</Port2><CARTEST>1</CARTEST></YJConfig>");
		ConfigFileManager manager = new ConfigFileManager();
		manager.loadConfig("YJConfig.xml");
		assertEquals("10.0.0.9", manager.config.getIp());
		assertEquals("8200", manager.config.getPort2());
		assertEquals("1", manager.config.getCartest());
	}

	@Test
	public void missingOrEmptyFileLeavesNoConfig() throws Exception {
		ConfigFileManager manager = new ConfigFileManager();
		manager.loadConfig("YJConfig.xml");
		assertNull(manager.config);
		// Once a load has run with no file, the file exists on disk, so the empty case below
		// writes it explicitly.
		assertTrue(configFile().exists());

		write("");
		manager = new ConfigFileManager();
		manager.loadConfig("YJConfig.xml");
		assertNull(manager.config);
	}
}
