/*
 * Checks ReceiptBuilder and ReceiptParser against each other. A built receipt is written to a
 * Parcel, rebuilt through ReceiptObject.CREATOR and read line by line. Column capacity and text
 * length are checked against font size and charset, and build failures by ordinal and message.
 */
package com.cylalix.smartpos.printerreceipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;

/**
 * NATIVE graphics keeps real pixel data in the bitmaps, which the dot checks on the picture read
 * back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiptTest {

    @Test
    public void builtReceiptTravelsThroughParcelAndParsesLineByLine() throws Exception {
        // A 16 x 2 picture with two black pixels: (0, 0) lands in the top bit of byte 0, and (9,
        // 1) lands in row 1, which starts at byte 48, as bit 0x40 of its byte 1, since 9 = 8 + 1.
        Bitmap picture = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        picture.setPixel(0, 0, Color.BLACK);
        picture.setPixel(9, 1, Color.BLACK);

        // Four line objects result: the two texts, the picture with left margin 8, and the 5 mm
        // feed; each text line takes the font, align, bold and spacing set before it.
        ReceiptObject built = new ReceiptBuilder()
                .setTextSize(EFontSize.FONT_24_24)
                .writeToBuf("Shop\n\nThanks")
                .setTextSize(EFontSize.FONT_48_48)
                .setHorizontalAlign(EAlign.CENTER)
                .setBoldStyle(true)
                .setLineSpace(6)
                .writeToBuf("TOTAL 12.00")
                .writeToBuf(8, picture)
                .setFeedPaperMm(5)
                .build();

        Parcel parcel = Parcel.obtain();
        built.writeToParcel(parcel, 0);
        // The parcel must be rewound before CREATOR reads it, or reading starts where writing
        // ended.
        parcel.setDataPosition(0);
        ReceiptParser parser = new ReceiptParser(ReceiptObject.CREATOR.createFromParcel(parcel));
        parcel.recycle();

        assertEquals(4, parser.sizeofLineObjects());
        parser.lSeekLineObject(0);
        // The blank line between the two newlines comes back as a single space.
        assertEquals(Arrays.asList("Shop", " ", "Thanks"), parser.getText());
        assertEquals(EFontSize.FONT_24_24, parser.getTextSize());
        assertEquals(EAlign.LEFT, parser.getHorizontalAlign());
        // Capacity halves as the font doubles: 48, 32 and 16 for FONT_16_16, FONT_24_24 and
        // FONT_48_48.
        assertEquals(32, parser.getCurrentLineMaxCap());

        parser.lSeekLineObject(1);
        assertEquals(Collections.singletonList("TOTAL 12.00"), parser.getText());
        assertEquals(EFontSize.FONT_48_48, parser.getTextSize());
        assertEquals(EAlign.CENTER, parser.getHorizontalAlign());
        assertTrue(parser.isBoldStyle());
        assertEquals(6, parser.getLineSpace());
        assertEquals(16, parser.getCurrentLineMaxCap());

        parser.lSeekLineObject(2);
        assertEquals(16, parser.getPicWidth());
        assertEquals(2, parser.getPicHeight());
        assertEquals(8, parser.getLeftMargin());
        byte[] dots = parser.getPicture();
        // Each of the 2 rows takes 48 bytes, whatever the picture's 16-dot width.
        assertEquals(2 * 48, dots.length);
        assertEquals((byte) 0x80, dots[0]);
        assertEquals((byte) 0x40, dots[48 + 1]);

        parser.lSeekLineObject(3);
        assertEquals(5, parser.getFeedPaperMm());
        assertEquals(0, parser.getText().size());
    }

    @Test
    public void columnMeasuresFollowFontSizeAndCharset() {
        ReceiptBuilder builder = new ReceiptBuilder();
        // A new builder reports the same 32 as a FONT_24_24 line.
        assertEquals(32, builder.getCurrentLineMaxCap());
        builder.setTextSize(EFontSize.FONT_16_16);
        assertEquals(48, builder.getCurrentLineMaxCap());
        // GBK takes two bytes for each CJK character.
        assertEquals(8, builder.calculateTextLength("合计: 12"));
        // Under UTF-8 each CJK character counts three bytes, so "合计: 12" gives 2 x 3 + 4 = 10
        // against 2 x 2 + 4 = 8 under GBK, and capacity drops to 24.
        builder.setFontLibrary("/fonts/a.bin", "", "UTF-8", 1);
        assertEquals(24, builder.getCurrentLineMaxCap());
        assertEquals(10, builder.calculateTextLength("合计: 12"));
    }

    @Test
    public void buildReportsWhatWentWrong() {
        // Both an empty builder and empty text fail with ordinal 2.
        assertBuildFails(new ReceiptBuilder(), ReceiptResult.ERROR_CONTENT_EMPTY, 2);
        assertBuildFails(new ReceiptBuilder().writeToBuf(""), ReceiptResult.ERROR_CONTENT_EMPTY, 2);
        // 380 dots plus the margin of 8 make 388, more than the 384 dots that a 48-byte row holds.
        Bitmap wide = Bitmap.createBitmap(380, 4, Bitmap.Config.ARGB_8888);
        assertBuildFails(new ReceiptBuilder().writeToBuf(8, wide), ReceiptResult.ERROR_PIC_WIDTH_POS, 5);
        // RGB_565 is refused, while ARGB_8888 pictures pass.
        Bitmap rgb565 = Bitmap.createBitmap(20, 4, Bitmap.Config.RGB_565);
        assertBuildFails(new ReceiptBuilder().writeToBuf(0, rgb565), ReceiptResult.ERROR_PIC_FORMAT, 4);
        // Only the latest content call counts.
        try {
            // The RGB_565 picture is replaced by text before build, so no error may be thrown.
            new ReceiptBuilder().writeToBuf(0, rgb565).writeToBuf("ok").build();
        } catch (ReceiptException e) {
            fail(e.getErrorMessage());
        }
    }

    private static void assertBuildFails(ReceiptBuilder builder, ReceiptResult expected, int ordinal) {
        // Each case must throw, and both the ordinal and the message must match the expected
        // ReceiptResult.
        try {
            builder.build();
            fail("build() passed");
        } catch (ReceiptException e) {
            assertEquals(ordinal, e.getOrdinal());
            assertEquals(expected.getMessage(), e.getErrorMessage());
        }
    }
}
