/*
 * Sends one HTTP request over HttpURLConnection and turns the outcome into a Response. execute
 * copies the Request's method, timeouts, streaming modes, cache and input/output flags and headers
 * onto the connection, writes any post data, then reads status, message, headers and body.
 * executeGet only builds a query string and a Request with fixed timeouts before delegating to
 * execute. Exceptions are not thrown to the caller: each one becomes a Response carrying it, and
 * the connection and streams are released in the finally block.
 */
package com.meizu.cloud.pushsdk.g;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class HttpClient {

    private static final String tag = "a";

    /**
     * Returns null for a null request; otherwise returns a Response, whose code stays 0 when an
     * exception was caught.
     */
    public static Response execute(Request request) {
        if(request == null){
            return null;
        }
        Log.d(tag,"networking request url:"+request.getUrl());
        Log.d(tag,"networking request parameters:"+request.getPostData());

        HttpURLConnection urlConnection = null;
        InputStream in = null;
        DataOutputStream dos = null;

        try {
            urlConnection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            urlConnection.setRequestMethod(request.getMethod());
            // A zero value in the Request means unset, so these four settings keep the
            // connection's defaults unless given.
            if (request.getConnectTimeout() != 0)
                urlConnection.setConnectTimeout(request.getConnectTimeout());
            if (request.getReadTimeout() != 0)
                urlConnection.setReadTimeout(request.getReadTimeout());
            if (request.getChunkedStreamingMode() != 0)
                urlConnection.setChunkedStreamingMode(request.getChunkedStreamingMode());
            if (request.getFixedLengthStreamingMode() != 0)
                urlConnection.setFixedLengthStreamingMode(request.getFixedLengthStreamingMode());
            urlConnection.setUseCaches(request.getUseCaches());
            urlConnection.setDoInput(request.getDoInput());
            urlConnection.setDoOutput(request.getDoOutput());

            if (request.getHeaders() != null){
                for (Map.Entry<String, String> e : ((Set<Map.Entry<String, String>>) request.getHeaders().entrySet())) {
                    urlConnection.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            // The body is written before getResponseCode, which sends the request and ends the
            // output phase of the connection.
            if (request.getPostData() != null){
                dos = new DataOutputStream(urlConnection.getOutputStream());
                dos.write(request.getPostData());
                dos.flush();
            }
            int responseCode = urlConnection.getResponseCode();
            // Only 200 reads the normal input stream; any other status, including other 2xx codes,
            // reads the error stream.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = new BufferedInputStream(urlConnection.getInputStream());
            } else {
                in = new BufferedInputStream(urlConnection.getErrorStream());
            }
            String body = readStream(in);
            Response response = new Response.ResponseBuilder()
            .setRequest(request)
            .setCode(responseCode)
            .setMessage(urlConnection.getResponseMessage())
            .setBody(body)
            .setHeaderFields(urlConnection.getHeaderFields()).build();
            return response;

        } catch (Exception e) {
            // A bad URL, an unreachable host or a read failure all end up in the Response's
            // exception and message fields.
            e.printStackTrace();
            Response response = new Response.ResponseBuilder()
            .setException(e)
            .setMessage(e.getMessage())
            .build();
            return response;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if (dos != null) dos.close();
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends lines without separators, so a body of "a\nb" comes back as "ab"; after a read error
     * it returns whatever was read before it.
     */
    private static String readStream(InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader r = null;
        try {
            r = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = r.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Only spaces in values are encoded as %20; keys and other characters pass through unchanged,
     * and pair order follows HashMap iteration.
     */
    public static Response executeGet(String url,HashMap headers,HashMap parameters) {
        if(parameters != null){
            StringBuilder params = new StringBuilder();
            for (Map.Entry<String, String> param : ((Set<Map.Entry<String, String>>)parameters.entrySet())) {
                params.append(param.getKey());
                params.append("=");
                params.append(param.getValue().replaceAll(" ","%20"));
                params.append("&");
            }
            // Every pair ends in '&', so the last character is cut: {q: "a b"} gives url?q=a%20b.
            // An empty map yields url? and the cut removes the '?', leaving the url unchanged.
            url += "?" + params.toString();
            url =  url.substring(0,url.length() - 1);
        }
        Request request = new Request.RequestBuilder(url)
        .setConnectTimeout(5000)
        .setReadTimeout(5000)
        .setHeaders(headers).build();
        return execute(request);
    }

}
