/*
 * Stand-in for the printer manager app's print service (IPrinter), for tests and the example. It
 * keeps what it was asked to print, in order, as lines of text: the settings as they are made
 * ("params", "font", "yspace"), then each printed item ("text", "bitmap", "barcode", "feed",
 * template "row"s). It reports out of paper when its caller says so, and calls the PrinterListener
 * it was given. It is not the printer driver.
 */
package com.cylalix.smartpos.stubs;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Xml;

import com.cylalix.smartpos.typrintermanager.aidl.IPrinter;
import com.cylalix.smartpos.typrintermanager.aidl.PrinterListener;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every print call goes through one private check that drops the item and returns false while
 * outOfPaper is set, and printText and printBarcode pass on to their sync forms, text using the
 * align and size last set by setParameters. printCustomTemplate parses the whole XML before adding
 * any row, so a parse failure adds no rows. Both template calls use the listener without a null
 * check, so setPrinterListener must be called first.
 */
public class PrinterStandIn extends IPrinter.Stub {

    /** What was printed and set, in order. */
    public final List<String> output = Collections.synchronizedList(new ArrayList<>());
    /** Set by the caller: the printer has run out of paper. */
    public volatile boolean outOfPaper;
    /** Templates that printTemplate knows by name, as PrintTemplate XML. */
    public final Map<String, String> templates = new HashMap<>();

    private int size = 3;
    private int align = 1;
    private PrinterListener listener;

    @Override
    public void setParameters(Bundle bundle) {
        size = bundle.getInt("size", size);
        align = bundle.getInt("align", align);
        output.add("params size=" + size + " align=" + align);
    }

    @Override
    public void tphOverrideFont(int fontType, int font) {
        output.add("font " + (fontType == 2 ? "cn" : "en") + "=" + font);
    }

    @Override
    public int tphSetYSpace(int yspace) {
        if (yspace < 0) {
            return -1;
        }
        output.add("yspace " + yspace);
        return 0;
    }

    /** Nothing to prepare: items are kept as they come. */
    @Override
    public void startPrint() {
    }

    @Override
    public void stopPrint() {
    }

    @Override
    public int getPrinterDeviceStatus() {
        return outOfPaper ? 1 : 0;
    }

    @Override
    public void printText(String text) {
        printTextSync(align, size, text);
    }

    @Override
    public boolean printTextSync(int align, int size, String text) {
        return print("text align=" + align + " size=" + size + ": " + text);
    }

    @Override
    public void printBitmap(Bitmap bitmap) {
        print("bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    @Override
    public void printBarcode(int barcodeType, String barcode) {
        printBarcodeSync(barcodeType, barcode);
    }

    @Override
    public boolean printBarcodeSync(int barcodeType, String barcode) {
        return print("barcode type=" + barcodeType + ": " + barcode);
    }

    @Override
    public void feedPaper(int value) {
        print("feed " + value);
    }

    private boolean print(String item) {
        if (outOfPaper) {
            return false;
        }
        output.add(item);
        return true;
    }

    @Override
    public void setPrinterListener(PrinterListener listener) {
        this.listener = listener;
    }

    @Override
    public void printTemplate(Map map, String templateName, int delay, int startFeedPaper, int endFeedPaper)
            throws RemoteException {
        String format = templates.get(templateName);
        if (outOfPaper) {
            listener.onPrinterOutOfPaper();
            return;
        }
        if (format == null) {
            listener.onPrinterError("no template " + templateName);
            return;
        }
        print("feed " + startFeedPaper);
        printCustomTemplate(map, templateName, format, delay);
        print("feed " + endFeedPaper);
    }

    /**
     * Prints the PrintTemplate XML row by row: a row with a name takes its text from the map, the
     * others print their title.
     */
    @Override
    public void printCustomTemplate(Map map, String templateName, String format, int delay) throws RemoteException {
        if (outOfPaper) {
            listener.onPrinterOutOfPaper();
            return;
        }
        List<String> rows = new ArrayList<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(format));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "PrintLine".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    Object value = name != null ? map.get(name) : parser.getAttributeValue(null, "title");
                    rows.add("row align=" + parser.getAttributeValue(null, "align")
                            + " size=" + parser.getAttributeValue(null, "textsize")
                            + " feed=" + parser.getAttributeValue(null, "feedpaper")
                            + (name != null ? " " + name : "") + ": " + value);
                }
            }
        } catch (Exception e) {
            listener.onPrinterError("template " + templateName + ": " + e.getMessage());
            return;
        }
        listener.onPrinterStart(templateName);
        output.addAll(rows);
        listener.onPrinterEnd(templateName);
    }
}
