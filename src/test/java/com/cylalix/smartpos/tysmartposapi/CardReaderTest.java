/*
 * Drives the card reader part of the API against PosServiceStandIn, through the device, api and
 * heard members from StandInTest. Each test presents a card to device before the API call that
 * needs one. magCard and chipCard carry the same PAN so every read can be compared against it.
 * Status 0x6A82 is expected wherever no card or application answers.
 */
package com.cylalix.smartpos.tysmartposapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cylalix.smartpos.stubs.PosServiceStandIn;
import com.cylalix.smartpos.tysmartposapi.cardreader.CardInfo;
import com.cylalix.smartpos.tysmartposapi.cardreader.CardReaderConstrants;
import com.cylalix.smartpos.utils.GPMethods;
import com.cylalix.smartpos.utils.TlvUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import java.util.Map;

public class CardReaderTest extends StandInTest {

    static final String PAN = "6222020000000001";
    static final String AID = "a0000003330101";
    /**
     * SELECT by name: 00 A4 04 00, then Lc 07 for the AID's 7 bytes.
     */
    static final String SELECT_AID = "00a4040007" + AID;

    static PosServiceStandIn.Card magCard() {
        PosServiceStandIn.Card card = new PosServiceStandIn.Card(PosServiceStandIn.MAG);
        // After the second ^ come four expiry digits and service code 101, which the read returns
        // as valid-thru and service code.
        card.track1 = "B" + PAN + "^ZHANG/SAN^2512101";
        // PAN, "=", four expiry digits, service code 101 and four more digits: 16 + 12 = 28
        // characters.
        card.track2 = PAN + "=25121010000";
        return card;
    }

    static PosServiceStandIn.Card chipCard(int kind) {
        PosServiceStandIn.Card card = new PosServiceStandIn.Card(kind);
        // EMV tags: 5A is the PAN, 57 the track 2 equivalent with D as separator and F as pad,
        // 5F34 the sequence number, 5F20 the holder name and 82 the application interchange
        // profile.
        card.tags.put(0x5A, GPMethods.str2bytes(PAN));
        card.tags.put(0x57, GPMethods.str2bytes(PAN + "D251210100000F"));
        card.tags.put(0x5F34, new byte[]{0x01});
        card.tags.put(0x5F20, "ZHANG SAN".getBytes());
        card.tags.put(0x82, new byte[]{0x7C, 0x00});
        card.tags.put(0x9F51, new byte[]{0x01, 0x56});
        // The label comes back in the FCI when this AID is selected, which chipCardsExchangeApdus
        // checks.
        card.apps.put(AID, "UnionPay Credit");
        return card;
    }

    @Test
    public void searchFindsEachKindOfCard() throws Exception {
        device.presentCard(magCard());
        // Each search enables one interface and gets that interface's code.
        assertEquals(CardReaderConstrants.SEARCH_CARD_MAG, api.startSearchCard(true, false, false, 5));
        device.presentCard(chipCard(PosServiceStandIn.IC));
        assertEquals(CardReaderConstrants.SEARCH_CARD_IC_IN, api.startSearchCard(false, true, false, 5));
        device.presentCard(chipCard(PosServiceStandIn.RF));
        assertEquals(CardReaderConstrants.SEARCH_CARD_RF_IN, api.startSearchCard(false, false, true, 5));
        // heard gives what the listener received for the named callback, here the last search's
        // result.
        assertEquals(CardReaderConstrants.SEARCH_CARD_RF_IN, heard("onStartSearchCard"));
        assertEquals(0, api.stopSearchCard());
        assertTrue(api.cancelReadCard());
    }

    @Test
    public void magneticCardIsRead() throws Exception {
        device.presentCard(magCard());
        CardInfo info = api.readCard("000000000100", "20261215103000", (byte) 0, (byte) 5);
        assertEquals("00", info.getResponseCode());
        assertEquals("01", info.getCardType());
        assertEquals(PAN, info.getCardNo());
        assertEquals("2512", info.getCardValidThru());
        assertEquals("101", info.getServiceCode());
        // no track key is loaded, so the tracks come back as plain hex, padded
        assertEquals(GPMethods.bytesToHexString((PAN + "=25121010000\0\0\0\0").getBytes()), info.getEncTrack2());
        assertEquals(PAN, api.getMagCardData().getCardNo());
    }

    @Test
    public void chipCardIsReadAndAnswered() throws Exception {
        String mainKey = "11111111111111112222222222222222";
        String tdk = "33333333333333334444444444444444";
        assertEquals(0, api.updatePlainMainKey(mainKey));
        // Work key type 1 is the TDK encrypted under the main key; its check value is the first 4
        // bytes of the TDK encrypting eight zero bytes.
        assertEquals(0, api.updateWorkKey(1, GPMethods.desecb(mainKey, tdk, 0),
                GPMethods.desecb(tdk, "0000000000000000", 0).substring(0, 8)));
        device.presentCard(chipCard(PosServiceStandIn.IC));

        CardInfo info = api.readCard("000000000100", "20261215103000", (byte) 0, (byte) 5);
        assertEquals("00", info.getResponseCode());
        assertEquals("02", info.getCardType());
        assertEquals(PAN, info.getCardNo());
        assertEquals("01", info.getCardSequence());
        assertEquals("2512", info.getCardValidThru());
        assertEquals("ZHANG SAN", info.getCardHolderName());
        // No log message may contain the PAN.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(PAN));
        }
        // Decrypting with mode 1 gives lower-case hex, so the PAN and the D separator are compared
        // in lower case, and startsWith allows the padding after them.
        String track2 = GPMethods.desecb(tdk, info.getEncTrack2(), 1);
        assertTrue(track2, track2.startsWith(PAN.toLowerCase() + "d251210100000f"));
        // Field 55 is parsed into a map from tag to value.
        Map<Integer, byte[]> field55 = TlvUtils.builderTlvMap(info.getIcData55());
        assertEquals("000000000100", GPMethods.bytesToHexString(field55.get(0x9F02)));
        // 9A holds year, month and day taken from the yyyyMMddHHmmss time argument, as yyMMdd.
        assertEquals("261215", GPMethods.bytesToHexString(field55.get(0x9A)));
        assertEquals("7c00", GPMethods.bytesToHexString(field55.get(0x82)));
        // 9F26, the application cryptogram, and 9F37, the unpredictable number, are checked only
        // for length.
        assertEquals(8, field55.get(0x9F26).length);
        assertEquals(4, field55.get(0x9F37).length);

        // Tag 91 with length 0a carries 10 bytes: 8 bytes, then "3030", the ASCII of "00"; after
        // this answer 9F27 reads 0x40.
        assertEquals(0, api.tradeResponse("00", "910a11223344556677883030"));
        assertEquals((byte) 0x40, api.getTlvValue(0x9F27)[0]);
        // The same answer with "3035" (ASCII "05") and response code "05" gives 1, an empty script
        // gives 2, and a 91 tag that claims 10 bytes but has one gives 1.
        assertEquals(1, api.tradeResponse("05", "910a11223344556677883035"));
        assertEquals(2, api.tradeResponse("00", ""));
        assertEquals(1, api.tradeResponse("00", "910a11"));
    }

    @Test
    public void chipCardsExchangeApdus() throws Exception {
        PosServiceStandIn.Card ic = chipCard(PosServiceStandIn.IC);
        device.presentCard(ic);
        OperationResult atr = api.powerOn();
        assertEquals(0, atr.getStatusCode());
        assertEquals(GPMethods.bytesToHexString(ic.atr), atr.getData());
        assertEquals(0, api.isCardExists());
        OperationResult fci = api.transmitIC(GPMethods.str2bytes(SELECT_AID));
        assertEquals(0, fci.getStatusCode());
        assertTrue(fci.getData().contains(GPMethods.bytesToHexString("UnionPay Credit".getBytes())));
        // Selecting an AID the card does not have gives status 0x6A82.
        assertEquals(0x6A82, api.transmitIC(GPMethods.str2bytes("00a4040005a000000999")).getStatusCode());
        assertEquals(0, api.powerOff());
        // After powerOff the card no longer answers.
        assertEquals(0x6A82, api.transmitIC(GPMethods.str2bytes("0084000008")).getStatusCode());

        device.presentCard(chipCard(PosServiceStandIn.RF));
        assertEquals(0, api.active());
        OperationResult challenge = api.transmitRF(GPMethods.str2bytes("0084000008"));
        // GET CHALLENGE asks for 8 bytes, which come back as 16 hex characters without the status
        // word.
        assertEquals(16, challenge.getData().length());
        assertEquals(0, api.halt());
        assertEquals(0x6A82, api.transmitRF(GPMethods.str2bytes("0084000008")).getStatusCode());
    }

    @Test
    public void psamSlotsAreOpenedUsedAndClosed() {
        // Kind 0 is used for the PSAM; its apps entry lets the SELECT below succeed.
        PosServiceStandIn.Card psam = new PosServiceStandIn.Card(0);
        psam.atr = GPMethods.str2bytes("3b6d0000ff");
        psam.apps.put("d15600000500", "PSAM");
        device.insertPsam(2, psam);

        OperationResult atr = api.openPSAMCard(2);
        assertEquals("3b6d0000ff", atr.getData());
        // Lc 06 matches the 6-byte AID d15600000500.
        assertEquals(0, api.transmitPSAM(2, GPMethods.str2bytes("00a4040006d15600000500")).getStatusCode());
        // Slot 1 is empty, so opening it fails.
        assertEquals(0x6A82, api.openPSAMCard(1).getStatusCode());
        assertEquals(0, api.closePSAMCard(2));
        assertEquals(0x6A82, api.transmitPSAM(2, GPMethods.str2bytes("0084000008")).getStatusCode());
    }

    @Test
    public void removedCardAndTimeoutsAreReported() throws Exception {
        device.presentCard(chipCard(PosServiceStandIn.IC));
        assertEquals(0, api.powerOn().getStatusCode());
        // Removing the card after power-on makes both the presence check and the next APDU fail.
        device.removeCard(PosServiceStandIn.IC);
        assertEquals(0x6A82, api.isCardExists());
        assertEquals(0x6A82, api.transmitIC(GPMethods.str2bytes("0084000008")).getStatusCode());

        // the search measures its time with SystemClock, which moves here only when advanced
        FutureTask<Integer> search = new FutureTask<>(() -> api.startSearchCard(true, true, true, 1));
        new Thread(search).start();
        // Gives the search thread time to start before the clock moves; if it read its start time
        // after the advance, the 2 seconds would not count toward its 1-second limit.
        Thread.sleep(100);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The 5-second real-time wait makes a hung search fail the test instead of blocking it.
        assertEquals(CardReaderConstrants.SEARCH_CARD_TIME_OUT, (int) search.get(5, TimeUnit.SECONDS));
        CardInfo info = api.readCard("000000000100", "20261215103000", (byte) 0, (byte) 1);
        // No card has been presented since the removal, so the read ends in CARD_TIME_OUT.
        assertEquals(CardReaderConstrants.CARD_TIME_OUT, info.getResponseStatus());
        assertEquals(CardReaderConstrants.TRADE_TIME_ERROR,
                api.readCard("100", "2026121510", (byte) 0, (byte) 1).getResponseStatus());
        // None of these failed reads leaves a card number behind.
        assertNull(api.getMagCardData().getCardNo());
    }
}
