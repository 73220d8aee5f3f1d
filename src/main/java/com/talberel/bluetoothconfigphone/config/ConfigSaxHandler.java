/*
 * Turns the SAX events of a YJConfig document into a ConfigData. startElement creates the record
 * at the root and clears the text buffer at every element. characters appends text, and endElement
 * copies the buffer into the field whose name matches the closing tag, ignoring case.
 */
package com.talberel.bluetoothconfigphone.config;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class ConfigSaxHandler extends DefaultHandler {
    /**
     * Null until a YJConfig element starts, so field elements must appear inside one.
     */
    private ConfigData config;

    private StringBuilder textBuffer;

    public final ConfigData getConfig() {
        return config;
    }

    // External entities are never resolved
    @Override
    public final InputSource resolveEntity(String publicId, String systemId)
            throws SAXException {
        // Any external entity reference, including an external DTD, reads as empty text.
        return new InputSource(new StringReader(""));
    }

    @Override
    public final void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // The parser may split one element's text over several calls, so each chunk is appended
        // rather than assigned.
        textBuffer.append(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        // For <port>8080</port>, startElement clears the buffer, characters adds "8080", and this
        // method calls setPort("8080"). Nothing trims the text, and other names, YJConfig among
        // them, are ignored.
        if (localName.equalsIgnoreCase("ip")) {
            config.setIp(textBuffer.toString());
        } else if (localName.equalsIgnoreCase("port")) {
            config.setPort(textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ip2")) {
            config.setIp2(textBuffer.toString());
        } else if (localName.equalsIgnoreCase("port2")) {
            config.setPort2(textBuffer.toString());
        } else if (localName.equalsIgnoreCase("ip3")) {
            config.setIp3(textBuffer.toString());
        } else if (localName.equalsIgnoreCase("port3")) {
            config.setPort3(textBuffer.toString());
        } else if (localName.equalsIgnoreCase("device")) {
            config.setDevice(textBuffer.toString());
        } else if (localName.equalsIgnoreCase("width")) {
            config.setWidth(textBuffer.toString());
        } else if (localName.equalsIgnoreCase("height")) {
            config.setHeight(textBuffer.toString());
        } else if (localName.equalsIgnoreCase("frame")) {
            config.setFrame(textBuffer.toString());
        } else if (localName.equalsIgnoreCase("rate")) {
            config.setRate(textBuffer.toString());
        } else if (localName.equalsIgnoreCase("people")) {
            config.setPeople(textBuffer.toString());
        } else if (localName.equalsIgnoreCase("car")) {
            config.setCar(textBuffer.toString());
        } else if (localName.equalsIgnoreCase("vedio")) {
            config.setVedio(textBuffer.toString());
        } else if (localName.equalsIgnoreCase("cartest")) {
            config.setCartest(textBuffer.toString());
        }
    }

    @Override
    public final void startDocument() throws SAXException {
        super.startDocument();
        // Each parse gets a fresh buffer, and startElement below needs it to exist.
        textBuffer = new StringBuilder();
    }

    @Override
    public final void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // This check is case-sensitive, unlike the field names in endElement. A second YJConfig
        // start replaces the record and drops the fields read so far.
        if (localName.equals("YJConfig")) {
            config = new ConfigData();
        }
        // Clearing the buffer at each start means that at a leaf's end it holds only that leaf's
        // text, not the indentation between elements.
        textBuffer.setLength(0);
    }
}
