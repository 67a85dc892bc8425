/*
 * Stores key-value preferences in one RMS record store, with each record holding the text
 * "#key#value". Every public call opens the store, creating it if absent, scans records 1 to
 * getNumRecords, and closes it again. The static store field exists so closeAfterError can close
 * whatever was last opened. setValue rewrites matching records and falls back to addRecord when
 * none match.
 */
package com.dortavex.scrameBall;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class PrefStore {

    private PrefStore() {
    }

    private static RecordStore store;
    private static String storeName = "loveSMS_11";

    public static String getValue(String key) {

        String returnvalue = "";
        try {
            store = RecordStore.openRecordStore(storeName, true);
            // The last matching record wins, and the value is everything after the flag. Example:
            // "#CheckADD#Yes" with key CheckADD gives "Yes". No match gives "", and a store error
            // gives null.
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String keyFlag = "#" + key + "#";
                byte[] data = store.getRecord(i);
                // Bytes are decoded with the platform default encoding, the same one getBytes uses
                // when writing.
                String recordString = new String(data);
                if (recordString.indexOf(keyFlag) >= 0) {
                    returnvalue = recordString.substring(recordString
                            .indexOf(keyFlag)
                            + keyFlag.length());
                }
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            returnvalue = null;
            closeAfterError();
        }
        return returnvalue;
    }

    public static String setValue(String key, String value) {
        String returnvalue = "";
        try {
            store = RecordStore.openRecordStore(storeName, true);
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String keyFlag = "#" + key + "#";
                byte[] data = store.getRecord(i);
                String recordString = new String(data);
                // Every record containing the flag is overwritten, not only the first.
                if (recordString.indexOf(keyFlag) >= 0) {
                    returnvalue = "#" + key + "#" + value;
                    store.setRecord(i, returnvalue.getBytes(), 0, returnvalue
                            .getBytes().length);

                }
            }
            store.closeRecordStore();
            // returnvalue is still the literal "" only when no record matched; any match replaces
            // it with a new string holding at least the two # marks.
            if (returnvalue == "") {
                return addRecord(key, value);
            }
        } catch (RecordStoreException ex) {
            closeAfterError();
            // An empty return means success; otherwise the exception message is returned.
            return ex.getMessage();
        }
        return "";
    }

    /**
     * Appends a new record. It returns "" on success or the exception message on failure.
     */
    private static String addRecord(String key, String value) {
        String returnMsg = "";

        try {
            store = RecordStore.openRecordStore(storeName, true);
            String recordToAdd = "#" + key + "#" + value;
            store.addRecord(recordToAdd.getBytes(), 0, recordToAdd.getBytes().length);
            store.closeRecordStore();
        } catch (RecordStoreException ex) {
            returnMsg = ex.getMessage();
            closeAfterError();
        }

        return returnMsg;
    }

    /** Closes the store after an error, which may have come before it was opened. */
    private static void closeAfterError() {
        try {
            store.closeRecordStore();
        } catch (Exception ex) {
        }
    }
}
