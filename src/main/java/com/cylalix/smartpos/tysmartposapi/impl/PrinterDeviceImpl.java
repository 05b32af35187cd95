/*
 * Provides printing as a lazily created singleton that forwards every printing call to a
 * PrinterHelper obtained with the BasePos context. The constructor also creates a PrinterSupport,
 * initializes it with the same context and gives it to the helper, so the helper is wired before
 * any print call. The calls cover immediate printing of text, bitmaps, barcodes and paper feed,
 * appending text, bitmaps, barcodes, scripts or elements followed by startPrint or
 * startPrintElement, and template printing reported through a PrinterListener. Without a helper,
 * int methods return -1, getPrinterStatus returns -6 and void methods do nothing.
 */
package com.cylalix.smartpos.tysmartposapi.impl;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;

import com.cylalix.smartpos.support.printer.PrinterSupport;
import com.cylalix.smartpos.tysmartposapi.base.BasePos;
import com.cylalix.smartpos.tysmartposapi.inner.helper.PrinterHelper;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrintElement;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrinterDevice;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrinterInitListener;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrinterListener;

import java.util.Map;

public class PrinterDeviceImpl extends BasePos implements PrinterDevice {
    private final String TAG = "PrinterDeviceImpl";

    /**
     * Shared instance, created by the first getInstance call.
     */
    private static PrinterDeviceImpl printerDevice;
    private final PrinterHelper mPrinterHelper;

    public static Map<String, String> printerMap;

    /**
     * Private, so the object is built once through getInstance; the helper and the PrinterSupport
     * both receive the BasePos context as it is at that first call.
     */
    private PrinterDeviceImpl() {
        mPrinterHelper = PrinterHelper.getInstance(getContext());

        // hand an initialized PrinterSupport to the helper
        PrinterSupport printerSupport = new PrinterSupport();
        printerSupport.init(getContext());
        mPrinterHelper.setPrinterSupport(printerSupport);
    }

    /**
     * Double-checked creation: the class lock is taken only while no instance exists yet.
     */
    public static PrinterDeviceImpl getInstance() {
        if (printerDevice == null) {
            synchronized (PrinterDeviceImpl.class) {
                if (printerDevice == null) {
                    printerDevice = new PrinterDeviceImpl();
                }
            }
        }
        return printerDevice;
    }

    /* common */
    @Override
    public boolean initPrinter(PrinterInitListener listener) {
        if (mPrinterHelper != null) {
            return mPrinterHelper.initPrinter(listener);
        }
        return false;
    }

    @Override
    public void releasePrinter() {
        if (mPrinterHelper != null) {
            mPrinterHelper.releasePrinter();
        }
    }

    @Override
    public boolean setPrinterParameters(Bundle bundle) {
        // Stays false when there is no helper; the bundle is passed on without being examined
        // here.
        boolean res = false;
        if (mPrinterHelper != null)
            res = mPrinterHelper.setPrintParameters(bundle);
        return res;
    }

    @Override
    public int printText(String text) {
        if (mPrinterHelper != null)
            return mPrinterHelper.printText(text);
        return -1;
    }

    @Override
    public int feedPaper(int value) {
        if (mPrinterHelper != null) {
            return mPrinterHelper.feedPaper(value);
        }
        return -1;
    }

    @Override
    public int printBitmap(Bitmap bitmap) {
        if (mPrinterHelper != null)
            return mPrinterHelper.printBitmap(bitmap);
        return -1;
    }

    @Override
    public int printBarcode(int barcodeType, String barcode) {
        if (mPrinterHelper != null)
            return mPrinterHelper.printBarcode(barcodeType, barcode);
        return -1;
    }

    /**
     * Returns nothing, so any result of the template job can only come back through the listener.
     */
    @Override
    public void printTemplate(Map map, String templateName, int delay, int startFeedPaper, int endFeedPaper, PrinterListener listener) {
        if (mPrinterHelper != null)
            mPrinterHelper.printTemplate(map, templateName, delay, startFeedPaper, endFeedPaper, listener);
    }

    @Override
    public void printCustomTemplate(Map<String, String> map, String templateName, String format, int delay, PrinterListener listener) {
        if (mPrinterHelper != null)
            mPrinterHelper.printCustomTemplate(map, templateName, format, delay, listener);
    }

    @Override
    public int getPrinterStatus() {
        if (mPrinterHelper != null)
            return mPrinterHelper.getPrinterStatus();
        // -6 differs from the -1 that the print methods return for the same missing-helper case.
        return -6;
    }

    @Override
    public void appendText(String text) {
        if (mPrinterHelper != null)
            mPrinterHelper.appendText(text);
    }

    @Override
    public void appendBitmap(Bitmap bitmap) {
        if (mPrinterHelper != null)
            mPrinterHelper.appendBitmap(bitmap);
    }

    @Override
    public void appendBarcode(int barcodeType, String barcode) {
        if (mPrinterHelper != null)
            mPrinterHelper.appendBarcode(barcodeType, barcode);
    }

    @Override
    public void appendScript(String script) {
        if (mPrinterHelper != null)
            mPrinterHelper.appendScript(script);
    }

    @Override
    public void startPrint(PrinterListener listener) {
        if (mPrinterHelper != null)
            mPrinterHelper.startPrint(listener);
    }

    @Override
    public void setTypeface(Typeface tf) {
        if (mPrinterHelper != null)
            mPrinterHelper.setTypeface(tf);
    }

    @Override
    public void setLineSpace(int yPixel) {
        if (mPrinterHelper != null)
            mPrinterHelper.setLineSpace(yPixel);
    }

    @Override
    public void appendPrintElement(PrintElement printElement) {
        if (mPrinterHelper != null)
            mPrinterHelper.appendPrintElement(printElement);
    }

    /**
     * Returns -1 without a helper, like the other int-returning print calls.
     */
    @Override
    public int startPrintElement() {
        if (mPrinterHelper != null)
            return mPrinterHelper.startPrintElement();
        return -1;
    }

}
