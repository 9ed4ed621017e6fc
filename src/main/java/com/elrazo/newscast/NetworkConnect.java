/*
 * Performs a blocking HTTP GET and returns the response body as one string with its line breaks
 * removed. That is the normal body on 200, the error body on a status of 400 or more, and an empty
 * string for any other status or any exception.
 */
package com.elrazo.newscast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkConnect {
    public NetworkConnect(){
    }
    public String getResponse(String urlString){
        HttpURLConnection urlConnection = null;
        String returnData = "";
        try {
            // openConnection does not send anything yet; the first getResponseCode call performs
            // the request.
            urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                returnData = result.toString();
            } else if (urlConnection.getResponseCode() >= 400) {
                // Error replies are read from getErrorStream, so a caller receives error text in
                // the same way as a successful body.
                InputStream in = new BufferedInputStream(urlConnection.getErrorStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                returnData = result.toString();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // The connection is released whether reading succeeded or threw.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return returnData;
    }

}
