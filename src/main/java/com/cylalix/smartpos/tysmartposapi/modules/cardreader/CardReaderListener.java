/*
 * Receives CardInfo results from a card read; BankCard.readCard takes it as its callback.
 */
package com.cylalix.smartpos.tysmartposapi.modules.cardreader;

import com.cylalix.smartpos.tysmartposapi.cardreader.CardInfo;

public interface CardReaderListener {
    void onReadCardType(CardInfo cardInfo);
    void onReadCard(CardInfo cardInfo);
}
