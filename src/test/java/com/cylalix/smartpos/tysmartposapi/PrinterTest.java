/*
 * Checks the API's printer calls against a PrinterStandIn that Robolectric returns when the API
 * binds the print service. JUnit runs the base class's startApi before offerPrinter, so api
 * already exists when offerPrinter registers the binding and the listener. Each test then calls
 * bind, drives the API and compares two records, each in arrival order. The first is
 * printer.output, the lines the printer object writes for each request it gets. The second is
 * printerEvents, the listener callbacks as short strings.
 */
package com.cylalix.smartpos.tysmartposapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;

import com.cylalix.smartpos.stubs.PrinterStandIn;
import com.cylalix.smartpos.tysmartposapi.printer.PrinterListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native graphics makes Bitmap.compress and BitmapFactory work on real pixels, which the script
 * test needs to decode the printed image and read its size.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterTest extends StandInTest {

    private final PrinterStandIn printer = new PrinterStandIn();
    /**
     * Synchronized so that a callback adding from another thread and the test reading it share the
     * list's lock.
     */
    private final List<String> printerEvents = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void offerPrinter() {
        // Robolectric connects a bindService call whose intent matches this one's package and
        // action, so these must agree with what the API binds to, or the printer never connects.
        Intent intent = new Intent();
        intent.setPackage("com.cylalix.smartpos.typrintermanager");
        intent.setAction("com.cylalix.smartpos.typrintermanager.PRINT_SERVICE");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.cylalix.smartpos.typrintermanager", "PrintService"), printer);
        // Each callback becomes one string, so a single list comparison checks both which events
        // came and their order.
        api.setPrinterListener(new PrinterListener() {
            public void onPrinterOutOfPaper() {
                printerEvents.add("out of paper");
            }

            public void onPrinterStart(String templateName) {
                printerEvents.add("start " + templateName);
            }

            public void onPrinterEnd(String templateName) {
                printerEvents.add("end " + templateName);
            }

            public void onPrinterError(String errorMsg) {
                printerEvents.add("error " + errorMsg);
            }
        });
    }

    /**
     * initPrinter only starts the binding, and the connection is delivered on the main looper. The
     * looper is run first, and only then is onInitPrinter's first argument expected to be true.
     */
    private void bind() {
        assertTrue(api.initPrinter());
        shadowOf(Looper.getMainLooper()).idle();
        // heard returns Object, so the value is compared with Boolean true; a callback that never
        // came gives null and fails.
        assertEquals(true, heard("onInitPrinter"));
    }

    private static Bundle params(int size, int align, int cnFont, int enFont) {
        Bundle bundle = new Bundle();
        bundle.putInt("size", size);
        bundle.putInt("align", align);
        bundle.putInt("cnFont", cnFont);
        bundle.putInt("enFont", enFont);
        return bundle;
    }

    /**
     * setPrintParameters reaches the printer as three lines: params, then the Chinese and English
     * fonts. The refused Y space of -1 is not passed on, so exactly one yspace line follows.
     */
    @Test
    public void printerIsBoundSetAndReleased() {
        bind();
        assertEquals(0, api.getStatus());
        assertTrue(api.setPrintParameters(params(5, 2, 3, 8)));
        assertTrue(api.setYSpace(6));
        assertFalse(api.setYSpace(-1));
        assertEquals(Arrays.asList("params size=5 align=2", "font cn=3", "font en=8", "yspace 6"), printer.output);
        api.releasePrinter();
        assertEquals(1, api.printText("after release"));
        // the status check and the print each report it
        assertEquals(Arrays.asList("error 01", "error 01"), printerEvents);
    }

    /**
     * Parameters stay in force for later calls: the text line carries align=2 size=5 from the
     * earlier setPrintParameters.
     */
    @Test
    public void textBitmapBarcodeAndFeedArePrinted() {
        bind();
        api.setPrintParameters(params(5, 2, 0, 0));
        // Drops the lines setPrintParameters wrote, so only the four print requests are compared.
        printer.output.clear();
        assertEquals(0, api.printText("Hello"));
        assertEquals(0, api.printBitmap(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)));
        assertEquals(0, api.printBarcode(4, "6901234567892"));
        assertEquals(0, api.feedPaper(3));
        assertEquals(Arrays.asList("text align=2 size=5: Hello", "bitmap 100x40", "barcode type=4: 6901234567892",
                "feed 3"), printer.output);
    }

    /**
     * Each startPrint sends what was appended since the previous one, so each item arrives once
     * and in order. The text's align=1 size=3 are what the API applies when this test set no
     * parameters.
     */
    @Test
    public void appendedItemsPrintOnStart() {
        bind();
        api.appendText("buffered");
        api.startPrint();
        api.appendBarcode(11, "https://pay.example/1");
        api.startPrint();
        api.appendBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        api.startPrint();
        assertEquals(Arrays.asList("text align=1 size=3: buffered", "barcode type=11: https://pay.example/1",
                "bitmap 8x8"), printer.output);
    }

    /**
     * A script becomes font lines followed by one row per * line. The six * lines give six rows
     * and the blank line gives none. After *text, the letters c, l and r give align 2, 1 and 3.
     */
    @Test
    public void scriptBecomesTemplateRowsInOrder() {
        bind();
        Bitmap logo = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The image goes in as a data URL holding a base64 PNG of 80x40.
        String image = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        api.appendScript("!NLFONT hz 1\n!NLFONT asc 2\n!hz l\n*text c TOTAL 12.00\n!hz s\n*text l thanks\n\n*line\n"
                + "!NLPRNOVER\n*feedline 2\n*qrcode c https://pay.example/123\n*image c 40*20 " + image);
        api.startPrint();
        // The two font lines come before any row.
        assertEquals(Arrays.asList("font cn=2", "font en=0"), printer.output.subList(0, 2));
        List<String> rows = printer.output.subList(2, printer.output.size());
        assertEquals(6, rows.size());
        assertEquals("row align=2 size=5 feed=0: TOTAL 12.00", rows.get(0));
        assertEquals("row align=1 size=1 feed=0: thanks", rows.get(1));
        assertEquals("row align=1 size=5 feed=1000: ------------------------", rows.get(2));
        assertEquals("row align=1 size=3 feed=2000:                                 ", rows.get(3));
        assertEquals("row align=2 size=3 feed=6000 Barcode: https://pay.example/123", rows.get(4));
        // What follows the row's prefix is base64 of the scaled image. Decoding it shows that the
        // 40*20 in the script was applied to the 80x40 source.
        String printed = rows.get(5).substring("row align=2 size=3 feed=10000 Image1: ".length());
        byte[] zoomed = Base64.decode(printed, Base64.DEFAULT);
        Bitmap scaled = BitmapFactory.decodeByteArray(zoomed, 0, zoomed.length);
        assertEquals(40, scaled.getWidth());
        assertEquals(20, scaled.getHeight());
        // A script print is reported under the template name script.
        assertEquals(Arrays.asList("start script", "end script"), printerEvents);

        // A second script is printed alone, and its one row shows align 3 from r and size 3.
        printer.output.clear();
        api.appendScript("*text r only line");
        api.startPrint();
        assertEquals(Collections.singletonList("row align=3 size=3 feed=0: only line"), printer.output);
    }

    /**
     * printer.templates serves template XML by name. A PrintLine with a name prints "name: value"
     * from the map, and one without a name prints its title. The last two ints of printTemplate
     * show up as feed lines before and after the rows.
     */
    @Test
    public void templatesArePrintedWithTheirMap() {
        bind();
        String sale = "<PrintTemplate name=\"sale\"><PrintLine title=\"SALE\" textsize=\"5\" align=\"2\" feedpaper=\"0\"/>"
                + "<PrintLine name=\"Amount\" title=\"\" textsize=\"3\" align=\"3\" feedpaper=\"1000\"/></PrintTemplate>";
        printer.templates.put("sale", sale);
        Map<String, String> values = new HashMap<>();
        values.put("Amount", "12.00");

        api.printTemplate(values, "sale", 0, 1, 2);
        assertEquals(Arrays.asList("feed 1", "row align=2 size=5 feed=0: SALE",
                "row align=3 size=3 feed=1000 Amount: 12.00", "feed 2"), printer.output);
        printer.output.clear();
        // printCustomTemplate takes the XML itself instead of a name; its Amount row is again the
        // second line written.
        api.printCustomTemplate(values, "custom", sale, 0);
        assertEquals("row align=3 size=3 feed=1000 Amount: 12.00", printer.output.get(1));
        assertEquals(Arrays.asList("start sale", "end sale", "start custom", "end custom"), printerEvents);
    }

    /**
     * Return codes here are 1 when the printer is unbound or out of paper and 2 when an argument
     * is refused. In both cases nothing reaches the printer.
     */
    @Test
    public void printingFaultsAreReported() {
        assertEquals(1, api.printText("too early"));
        assertFalse(api.setPrintParameters(params(3, 1, 0, 0)));
        // printText reports twice (status check and print) and setPrintParameters once, three
        // events in all.
        assertEquals(Arrays.asList("error 01", "error 01", "error 01"), printerEvents);

        bind();
        // Align 4, Chinese font 10, barcode type 17, a negative feed and null text are each
        // refused before the printer is asked.
        assertFalse(api.setPrintParameters(params(3, 4, 0, 0)));
        assertFalse(api.setPrintParameters(params(3, 1, 10, 0)));
        assertEquals(2, api.printBarcode(17, "1"));
        assertEquals(2, api.feedPaper(-1));
        assertEquals(2, api.printText(null));
        assertTrue(printer.output.isEmpty());

        printerEvents.clear();
        // With outOfPaper set, each of the three print calls, the two template calls included,
        // reports out of paper once and prints nothing.
        printer.outOfPaper = true;
        assertEquals(1, api.printText("no paper"));
        api.printCustomTemplate(new HashMap<>(), "custom", "<PrintTemplate/>", 0);
        api.printTemplate(new HashMap<>(), "sale", 0, 0, 0);
        assertEquals(Arrays.asList("out of paper", "out of paper", "out of paper"), printerEvents);
        assertTrue(printer.output.isEmpty());
    }
}
