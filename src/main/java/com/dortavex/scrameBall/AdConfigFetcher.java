/*
 * Asks an ad server whether ads are enabled for this app and returns the answer. fetchAdStatus
 * sends a POST carrying the app id and a "get" request code as headers, reads the response to its
 * end, and returns one response header's value. The body itself does not decide the result. The
 * singleton is created on first use of getInstance.
 */
package com.dortavex.scrameBall;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.AppInfo;

public final class AdConfigFetcher {

    private String adUrl = "http://ads.example/vAppAdsController";
    /**
     * Stays null until the first getInstance call creates the single shared fetcher.
     */
    private static AdConfigFetcher instance;

    public static AdConfigFetcher getInstance() {
        if (instance == null) {
            instance = new AdConfigFetcher();
        }
        return instance;
    }

    public final String fetchAdStatus() throws IOException {
        HttpConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {

            // Connector.open gives a generic connection, and the cast to HttpConnection is needed
            // for the method, header and header-field calls below.
            connection = (HttpConnection) Connector.open(adUrl);
            connection.setRequestMethod(HttpConnection.POST);
            // AppInfo.smid is filled in the ScrameBall constructor, which runs before any fetch.
            connection.setRequestProperty("smAppId", AppInfo.smid);
            connection.setRequestProperty("RequestCode", "get");
            outputStream = connection.openOutputStream();

            StringBuffer responseBody = new StringBuffer();
            inputStream = connection.openDataInputStream();
            int rd;
            while ((rd = inputStream.read()) != -1) {
                responseBody.append((char) rd);
            }

            // getHeaderField returns null when the header is absent; ScrameBall maps null to ""
            // before comparing it with "Yes".
            return connection.getHeaderField("VservAppAdsEnabled");
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            if (connection != null) {
                connection.close();
            }

        }
    }

}
