/*
 * Sends HTTP POST requests through java.net.HttpURLConnection and reports the outcome either as a
 * JSONObject or as an int status. Each public method checks the URL with isUrlCorrect, opens a
 * connection and passes it to one of the setHttpURLConnection overloads, which set POST, timeouts
 * and headers and then connect. The caller then writes the body, reads the response code and, on
 * 200, reads the body line by line into one string and parses it. Non-200 replies and unparseable
 * bodies become a JSONObject with resultCode -1, while URL and IO errors give null or status -1.
 * Nothing is shared between calls except constants, and no method reads applicationContext.
 */
package com.wf.sdk.utils.netutil;

import android.content.Context;

import com.wf.sdk.obj.WFRequestBean;
import com.wf.sdk.utils.WFLogUtil;
import com.wf.sdk.utils.fileutil.WFCloseUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class WFHttpPostUtil {
    private static final String TAG = WFHttpPostUtil.class.getSimpleName();
    /**
     * Both timeouts are in milliseconds (8000 = 8 s) and are used by the overloads without a
     * timeout argument.
     */
    private static final int CONNECTION_TIME_OUT = 8000;
    private static final int READ_TIME_OUT = 8000;

    /**
     * 发送json格式数据
     */
    public static JSONObject doHttpPostReturnJsonObject(
            Context applicationContext, WFRequestBean requestBean) {
        // Stays null when the URL fails isUrlCorrect or when a MalformedURLException or
        // IOException returns early.
        JSONObject responseJSONObject = null;
        if (isUrlCorrect(requestBean.getUrl())) {
            OutputStreamWriter uRLConnectionWriter = null;
            InputStreamReader uRLConnectionReader = null;
            BufferedReader bufferedReader = null;
            try {
                StringBuilder responseBuilder = new StringBuilder();
                URL uRL = new URL(requestBean.getUrl());
                HttpURLConnection uRLConnection = (HttpURLConnection) uRL.openConnection();
                // The Cookie parameter is copied into the header before setHttpURLConnection calls
                // connect(), because HttpURLConnection rejects setRequestProperty once connected.
                if (requestBean.getParam("Cookie") != null) {
                    uRLConnection.setRequestProperty("Cookie",String.valueOf(requestBean.getParam("Cookie")));
                }
                setHttpURLConnection(uRLConnection);
                // The connection is already open, so the body can be written at once; the same
                // toJson() string is logged and then sent.
                uRLConnectionWriter = new OutputStreamWriter(uRLConnection.getOutputStream());
                WFLogUtil.iT(requestBean.getUrl()+";请求data:", requestBean.toJson());
                uRLConnectionWriter.write(requestBean.toJson());
                uRLConnectionWriter.flush();
                // HttpURLConnection caches the response code after the first call, so the repeated
                // getResponseCode() calls below do not resend the request.
                WFLogUtil.iT("uRLConnection.getResponseCode()", uRLConnection.getResponseCode());
                if (HttpURLConnection.HTTP_OK == uRLConnection.getResponseCode()) {
                    uRLConnectionReader = new InputStreamReader(uRLConnection.getInputStream());
                    bufferedReader = new BufferedReader(uRLConnectionReader, 2048);
                    String responseLine;
                    // readLine drops line terminators, so a multi-line body is joined without
                    // newlines; JSON parsing does not need them between tokens.
                    while ((responseLine = bufferedReader.readLine()) != null) {
                        responseBuilder.append(responseLine);
                    }
                    // A body that is empty or not a JSON object throws JSONException here, which
                    // the catch below turns into an error object.
                    responseJSONObject = new JSONObject(responseBuilder.toString());
                    WFLogUtil.iT(requestBean.getUrl() + "； responseJSON：", responseJSONObject.toString());
                }else {
                    // The error object carries the same failure under resultCode/errMsg and under
                    // c/b, so callers reading either pair see -1; a 500 reply, for example, gives
                    // an errMsg ending in "code:500".
                    responseJSONObject = new JSONObject();
                    responseJSONObject.put("resultCode", -1);
                    responseJSONObject.put("errMsg", "网络异常code:"+uRLConnection.getResponseCode());
                    responseJSONObject.put("c", -1);
                    responseJSONObject.put("b", "网络异常code:"+uRLConnection.getResponseCode());
                }
            } catch (MalformedURLException e) {
                // Returning from inside try still runs the finally block, so the writer is closed
                // before null is returned.
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }catch (JSONException e) {
                e.printStackTrace();
                responseJSONObject = null;
                try {
                    responseJSONObject = new JSONObject();
                    responseJSONObject.put("resultCode", -1);
                    responseJSONObject.put("errMsg", "json数据解析异常");
                    responseJSONObject.put("c", -1);
                    responseJSONObject.put("b", "json数据解析异常");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } finally {
                // Runs on success and on every caught path, so each stream this method may have
                // opened is handed to WFCloseUtils.close.
                WFCloseUtils.close(uRLConnectionWriter);
                WFCloseUtils.close(uRLConnectionReader);
                WFCloseUtils.close(bufferedReader);
            }
        }
        return responseJSONObject;
    }

    /**
     * 发送字符串数据
     */
    public static JSONObject doHttpPostReturnJsonObjects(
            Context applicationContext, String requestURL, String data) {
        // Same flow as the bean variant, but the body is a caller-supplied string and no Cookie
        // header is set.
        JSONObject responseJSONObject = null;
        if (isUrlCorrect(requestURL)) {
            InputStreamReader uRLConnectionReader = null;
            BufferedReader bufferedReader = null;
            try {
                URL uRL = new URL(requestURL);
                HttpURLConnection uRLConnection = (HttpURLConnection) uRL.openConnection();
                setHttpURLConnection(uRLConnection);
                OutputStreamWriter uRLConnectionWriter = new OutputStreamWriter(uRLConnection.getOutputStream());
                uRLConnectionWriter.write(data);
                uRLConnectionWriter.flush();
                // The writer is closed right after flushing, before the response code is read, so
                // the request body is complete when the server replies.
                uRLConnectionWriter.close();
                WFLogUtil.iT("uRLConnection.getResponseCode()",uRLConnection.getResponseCode());
                // A non-200 reply returns early with only resultCode and errMsg, without the c/b
                // keys the bean variant adds; the finally block still runs with both readers null.
                if (HttpURLConnection.HTTP_OK != uRLConnection.getResponseCode()) {
                    responseJSONObject = new JSONObject();
                    responseJSONObject.put("resultCode", -1);
                    responseJSONObject.put("errMsg", "服务器异常");
                    uRLConnection.disconnect();
                    return responseJSONObject;
                }
                uRLConnectionReader = new InputStreamReader(uRLConnection.getInputStream());
                bufferedReader = new BufferedReader(uRLConnectionReader, 2048);
                String responseLine;
                StringBuilder responseBuilder = new StringBuilder();
                while ((responseLine = bufferedReader.readLine()) != null) {
                    responseBuilder.append(responseLine);
                }
                // Parsed only after the whole body is collected; a parse failure skips the
                // disconnect below and goes to the JSONException branch.
                responseJSONObject = new JSONObject(responseBuilder.toString());
                WFLogUtil.iT("responseJSON", responseJSONObject.toString());
                // Reached only when the body parsed. The exception paths do not call disconnect.
                uRLConnection.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (JSONException e) {
                // The fallback object holds resultCode -1 and errMsg, matching the non-200 shape
                // of this method.
                e.printStackTrace();
                responseJSONObject = null;
                try {
                    responseJSONObject = new JSONObject();
                    responseJSONObject.put("resultCode", -1);
                    responseJSONObject.put("errMsg", "数据解析异常");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } finally {
                // Close errors are printed and swallowed so they cannot replace the value being
                // returned.
                try {
                    if (uRLConnectionReader != null) {
                        uRLConnectionReader.close();
                    }
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (uRLConnectionReader != null) {
                        uRLConnectionReader.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return responseJSONObject;
    }

    /**
     * 发送字符串数据,可指定超时时间
     */
    public static JSONObject doHttpPostReturnJsonObjects(
            Context applicationContext, String requestURL, String data,int timeout) {
        // Identical to the three-argument version except that timeout is used for both the connect
        // and read limits, for example 3000 gives 3 s for each, and the parsed reply is logged
        // with its URL.
        JSONObject responseJSONObject = null;
        if (isUrlCorrect(requestURL)) {
            InputStreamReader uRLConnectionReader = null;
            BufferedReader bufferedReader = null;
            try {
                URL uRL = new URL(requestURL);
                HttpURLConnection uRLConnection = (HttpURLConnection) uRL.openConnection();
                // Selects the overload that takes the int timeout instead of the 8000 ms
                // constants.
                setHttpURLConnection(uRLConnection,timeout);
                OutputStreamWriter uRLConnectionWriter = new OutputStreamWriter(uRLConnection.getOutputStream());
                uRLConnectionWriter.write(data);
                uRLConnectionWriter.flush();
                uRLConnectionWriter.close();
                WFLogUtil.iT("uRLConnection.getResponseCode()",uRLConnection.getResponseCode());
                if (HttpURLConnection.HTTP_OK != uRLConnection.getResponseCode()) {
                    responseJSONObject = new JSONObject();
                    responseJSONObject.put("resultCode", -1);
                    responseJSONObject.put("errMsg", "服务器异常");
                    uRLConnection.disconnect();
                    return responseJSONObject;
                }
                uRLConnectionReader = new InputStreamReader(uRLConnection.getInputStream());
                bufferedReader = new BufferedReader(uRLConnectionReader, 2048);
                String responseLine;
                StringBuilder responseBuilder = new StringBuilder();
                while ((responseLine = bufferedReader.readLine()) != null) {
                    responseBuilder.append(responseLine);
                }
                responseJSONObject = new JSONObject(responseBuilder.toString());
                WFLogUtil.iT(requestURL+"； responseJSON", responseJSONObject.toString());
                // As in the three-argument version, this is reached only when the body parsed.
                uRLConnection.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                responseJSONObject = null;
                try {
                    responseJSONObject = new JSONObject();
                    responseJSONObject.put("resultCode", -1);
                    responseJSONObject.put("errMsg", "数据解析异常");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } finally {
                // Same close sequence as the three-argument version; any exception is printed and
                // dropped.
                try {
                    if (uRLConnectionReader != null) {
                        uRLConnectionReader.close();
                    }
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (uRLConnectionReader != null) {
                        uRLConnectionReader.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return responseJSONObject;
    }

    /**
     * 发送json格式数据,返回值 0.成功  -1.失败
     */
    public static int doHttpPostReturnStatus(
            Context applicationContext, String requestURL, String data) {
        // Defaults to -1 and becomes 0 only on a 200 reply; the response body is never read, so
        // only the status line matters.
        int status = -1;
        if (isUrlCorrect(requestURL)) {
            try {
                URL uRL = new URL(requestURL);
                HttpURLConnection uRLConnection = (HttpURLConnection) uRL.openConnection();
                setHttpURLConnection(uRLConnection);
                OutputStreamWriter uRLConnectionWriter = new OutputStreamWriter(uRLConnection.getOutputStream());
                uRLConnectionWriter.write(data);
                uRLConnectionWriter.flush();
                uRLConnectionWriter.close();
                WFLogUtil.iT("uRLConnection.getResponseCode()",uRLConnection.getResponseCode());
                // Both branches disconnect, so the only difference between them is the status
                // value.
                if (HttpURLConnection.HTTP_OK == uRLConnection.getResponseCode()) {
                    status = 0;
                    uRLConnection.disconnect();
                } else {
                    uRLConnection.disconnect();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * 按指定Content-Type发送数据,返回值 0.成功  -1.失败
     */
    public static int doHttpPostReturnStatus(
            Context applicationContext, String requestURL, String data, String Content_Type) {
        // Same as the other status method, but the Content-Type comes from the caller, for example
        // Content_Type_XML, and the sent data is logged.
        int status = -1;
        if (isUrlCorrect(requestURL)) {
            try {
                URL uRL = new URL(requestURL);
                HttpURLConnection uRLConnection = (HttpURLConnection) uRL.openConnection();
                setHttpURLConnection(uRLConnection, Content_Type);
                OutputStreamWriter uRLConnectionWriter = new OutputStreamWriter(uRLConnection.getOutputStream());
                uRLConnectionWriter.write(data);
                uRLConnectionWriter.flush();
                uRLConnectionWriter.close();
                WFLogUtil.iT("data", data);
                WFLogUtil.iT("uRLConnection.getResponseCode()", uRLConnection.getResponseCode());
                if (HttpURLConnection.HTTP_OK == uRLConnection.getResponseCode()) {
                    status = 0;
                    uRLConnection.disconnect();
                } else {
                    uRLConnection.disconnect();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    /**
     * 判断url是否合法
     */
    private static boolean isUrlCorrect(String requestURL) {
        return requestURL != null && requestURL.startsWith("http");
    }

    /**
     * Shared setup for the JSON overloads; setDoOutput(true) is what allows the caller's later
     * getOutputStream() call, and connect() comes last because headers cannot be changed
     * afterwards.
     */
    private static void setHttpURLConnection(HttpURLConnection uRLConnection) {
        try {
            uRLConnection.setDoInput(true);
            uRLConnection.setDoOutput(true);
            uRLConnection.setRequestMethod("POST");
            uRLConnection.setConnectTimeout(CONNECTION_TIME_OUT);
            uRLConnection.setReadTimeout(READ_TIME_OUT);
            uRLConnection.setUseCaches(false);
            uRLConnection.setInstanceFollowRedirects(false);
            uRLConnection.setRequestProperty("Accept", "application/json;charset=UTF-8");
            uRLConnection.setRequestProperty("Pragma", "no-cache");
            uRLConnection.setRequestProperty("Cache-Control", "no-cache");
            uRLConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            uRLConnection.connect();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the one-argument setup, except that timeout replaces both constants; the value is in
     * milliseconds, and 0 means no limit in HttpURLConnection.
     */
    private static void setHttpURLConnection(HttpURLConnection uRLConnection,int timeout) {
        try {
            uRLConnection.setDoInput(true);
            uRLConnection.setDoOutput(true);
            uRLConnection.setRequestMethod("POST");
            uRLConnection.setConnectTimeout(timeout);
            uRLConnection.setReadTimeout(timeout);
            uRLConnection.setUseCaches(false);
            uRLConnection.setInstanceFollowRedirects(false);
            uRLConnection.setRequestProperty("Accept", "application/json;charset=UTF-8");
            uRLConnection.setRequestProperty("Pragma", "no-cache");
            uRLConnection.setRequestProperty("Cache-Control", "no-cache");
            uRLConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            uRLConnection.connect();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 配置POST请求并连接
     */
    private static void setHttpURLConnection(HttpURLConnection uRLConnection, String Content_Type) {
        try {
            uRLConnection.setDoInput(true);
            uRLConnection.setDoOutput(true);
            uRLConnection.setRequestMethod("POST");
            uRLConnection.setConnectTimeout(CONNECTION_TIME_OUT);
            uRLConnection.setReadTimeout(READ_TIME_OUT);
            uRLConnection.setUseCaches(false);
            uRLConnection.setInstanceFollowRedirects(false);
            uRLConnection.setRequestProperty("Accept", "*/*");
            uRLConnection.setRequestProperty("Pragma", "no-cache");
            uRLConnection.setRequestProperty("Cache-Control", "no-cache");
            // addRequestProperty appends rather than replaces, and since no Content-Type is set
            // earlier on this connection, the header has a single value.
            uRLConnection.addRequestProperty("Content-Type", Content_Type);
            uRLConnection.connect();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A ready-made value for the Content_Type argument of doHttpPostReturnStatus; it names XML in
     * UTF-8.
     */
    public static final String Content_Type_XML = "application/xml; charset=UTF-8";
}
