/*
 * Converts a list of print lines into an XML print template string and parses such XML back into a
 * Template. createXML writes a PrintTemplate root with one PrintLine element per entry, putting
 * each line's settings in attributes and its text in the element content. sax streams the XML
 * through the private ContentHandler, which builds one PrintLine per PrintLine element, collects
 * them in document order and attaches the list to the Template when the root closes. Both methods
 * use the same element and attribute names, so sax can read back what createXML writes.
 */
package com.cylalix.smartpos.tysmartposapi.modules.printer.util;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

public class XmlUtil {

    private static final String TAG = XmlUtil.class.getSimpleName();

    /***
     * export print lines to an xml string
     */
    public static String createXML(List<PrintLine> pts) {

        // Stays empty unless serialization reaches the end, so an exception part-way returns the
        // empty string rather than a partial document.
        String xmlString = "";

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "PrintTemplate");
            // The root always gets this fixed name and an empty version, whatever the lines hold;
            // sax copies both into the Template.
            serializer.attribute("", "name", "GT");
            serializer.attribute("", "version", "");
            for (int i = 0; i < pts.size(); i++) {
                PrintLine pt = pts.get(i);
                serializer.startTag("", "PrintLine");

                String name = pt.getName();
                String title = pt.getTitle();
                String align = pt.getAlign();
                String textSize = pt.getTextsize();
                String feedpaper = pt.getFeedpaper();
                // gray is an int, so it is always written, as decimal text (3 becomes "3"), and
                // sax reads it back with Integer.parseInt.
                String gray = String.valueOf(pt.getGray());
                // Only name is skipped when null; the other attributes are written exactly as the
                // getters return them.
                if (name != null) {
                    serializer.attribute("", "name", name);
                }
                serializer.attribute("", "title", title);
                serializer.attribute("", "textsize", textSize);
                serializer.attribute("", "align", align);
                serializer.attribute("", "feedpaper", feedpaper);
                serializer.attribute("", "gray", gray);
                // The line text is the element's content, which sax reads back.
                if (pt.getText() != null) {
                    serializer.text(pt.getText());
                }
                serializer.endTag("", "PrintLine");
            }
            serializer.endTag("", "PrintTemplate");
            serializer.endDocument();

            xmlString = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "---createXML exception---");
        }
        return xmlString;
    }

    /***
     * parse xml to template
     */
    public static Template sax(InputStream is) throws Exception {
        // Parser and stream errors are thrown to the caller; the result is null if the document
        // has no PrintTemplate element.
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();
        ContentHandler handler = new ContentHandler();
        sp.parse(is, handler);
        return handler.getTemplate();
    }


    /***
     * xml parse
     */
    private static class ContentHandler extends DefaultHandler {

        /**
         * Name of the most recently opened element, cleared to empty by every end tag; characters
         * uses it to decide whether text belongs to the current PrintLine.
         */
        private String currentTag;
        private Template template;
        private PrintLine printLine;
        /**
         * Created fresh in startDocument and filled in document order, so each parse starts from
         * an empty list.
         */
        private List<PrintLine> list;

        @Override
        public void startDocument() throws SAXException {
            list = new ArrayList<PrintLine>();
            super.startDocument();
        }

        @Override
        public void endDocument() throws SAXException {
            super.endDocument();
        }

        /**
         * external entities are never loaded
         */
        @Override
        public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
            return new InputSource(new StringReader(""));
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            currentTag = qName;
            // A second PrintTemplate element would replace the Template built so far.
            if ("PrintTemplate".equals(qName)) {
                template = new Template();
                String name = attributes.getValue("name");
                template.setName(name);
                String version = attributes.getValue("version");
                template.setVersion(version);
            } else if ("PrintLine".equals(qName)) {
                printLine = new PrintLine();
                String name = attributes.getValue("name");
                printLine.setName(name);
                String title = attributes.getValue("title");
                printLine.setTitle(title);
                String textSize = attributes.getValue("textsize");
                printLine.setTextsize(textSize);
                String align = attributes.getValue("align");
                printLine.setAlign(align);
                String feedPaper = attributes.getValue("feedpaper");
                printLine.setFeedpaper(feedPaper);
                String gray = attributes.getValue("gray");
                // A missing or empty gray keeps the PrintLine default; non-numeric text makes
                // Integer.parseInt throw, which ends the parse.
                if (gray != null && gray.length() > 0) {
                    printLine.setGray(Integer.parseInt(gray));
                }
            }
            super.startElement(uri, localName, qName, attributes);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            if ("PrintTemplate".equals(qName)) {
                // Hands over the shared list, which holds every PrintLine closed up to this point.
                template.setPrintLineList(list);
            } else if ("PrintLine".equals(qName)) {
                list.add(printLine);
            }
            // Because this is cleared, text after a nested element's end tag and whitespace
            // between PrintLine elements are added to no line.
            currentTag = "";
            super.endElement(uri, localName, qName);
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            // Only text directly inside a PrintLine is kept. The parser may deliver it in several
            // calls, which are joined.
            if ("PrintLine".equals(currentTag)) {
                String content = new String(ch, start, length);
                // For example, "Total: 5" delivered as "Total" and then ": 5" first sets the text
                // to "Total" and then appends, giving "Total: 5".
                printLine.setText(printLine.getText() == null ? content : printLine.getText() + content);
            }
            super.characters(ch, start, length);
        }

        public Template getTemplate() {
            return template;
        }
    }
}
