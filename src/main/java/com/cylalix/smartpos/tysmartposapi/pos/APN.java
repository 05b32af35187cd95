/*
 * Builds ContentValues for one APN row, inserts it into the telephony carriers table and returns
 * the row id. setAPN then writes that id as apn_id to the preferred-APN URI, so a caller adds a
 * row first and selects it second. Both methods share only the context, and both print a provider
 * exception and carry on instead of throwing it.
 */
package com.cylalix.smartpos.tysmartposapi.pos;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;

/**
 * Adds APN rows through Android's telephony provider and makes one of them the preferred APN.
 */
public class APN {

    private static final Uri APN_URI = Uri.parse("content://telephony/carriers");
    private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    private final Context mContext;

    public APN(Context context) {
        this.mContext = context;
    }

    /**
     * Inserts an APN for the SIM's operator.
     *
     * @return the new row's id, or -1 when the provider refused it
     */
    public int addAPN(String name, String apn, String user, String password) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("apn", apn);
        values.put("user", user);
        values.put("password", password);
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service the operator is null, and the row is inserted without numeric,
        // mcc or mnc.
        String numeric = tm == null ? null : tm.getSimOperator();
        // Only an operator longer than three digits is split, so mnc is never empty; e.g. "46001"
        // gives mcc "460" and mnc "01".
        if (numeric != null && numeric.length() > 3) {
            values.put("numeric", numeric);
            values.put("mcc", numeric.substring(0, 3));
            values.put("mnc", numeric.substring(3));
        }
        ContentResolver resolver = mContext.getContentResolver();
        try {
            Uri row = resolver.insert(APN_URI, values);
            // parseId reads the id from the last path segment of the returned row URI, and the
            // cast narrows that long to the int that setAPN takes.
            return row == null ? -1 : (int) ContentUris.parseId(row);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Makes the APN with this id the preferred one.
     */
    public void setAPN(int id) {
        ContentValues values = new ContentValues();
        values.put("apn_id", id);
        try {
            mContext.getContentResolver().update(PREFERRED_APN_URI, values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
