/*
 * Sends a JSON object as an HTTP POST body and returns the response body as UTF-8 text. The single
 * static method sets up an HttpURLConnection with 10-second connect and read timeouts, no caching
 * and no redirect following. It writes the JSON's string form, then reads the whole response into
 * memory before decoding it. Every exception is caught inside the method, so the returned string
 * is the only result a caller sees.
 */
package com.wf.sdk.utils.netutil;

import com.wf.sdk.utils.WFLogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 发送post请求的工具类
 */
public class WFPostHttp {
    //log输出标签
    private static String TAG = WFPostHttp.class.getSimpleName();

    /**
     * 发送一个post请求
     *
     * @param url         请求地址
     * @param requestBean 请求体
     * @return 返回的结果
     */
    public static String sendPost(String url, JSONObject requestBean) {
        // Never throws. A bad URL, a connect or read timeout or an error status is logged and "" is
        // returned, so callers cannot tell a failure from an empty body. For status 400 and above,
        // getInputStream throws.
        PrintWriter printWriter = null;
        BufferedReader bufferedReader = null;
        BufferedInputStream bis = null;
        // Stays "" unless every step up to the decode succeeds.
        String result = "";
        try {
            URL urlNet = new URL(url);
            // openConnection does not connect yet, so the timeouts, headers and method below must
            // all be set before getOutputStream opens the connection.
            HttpURLConnection httpURLConnection = (HttpURLConnection) urlNet.openConnection();
            //链接超时10秒
            httpURLConnection.setConnectTimeout(10000);
            //读取超时10秒
            httpURLConnection.setReadTimeout(10000);
            //不使用缓存
            httpURLConnection.setUseCaches(false);
            //不遵守重定向
            httpURLConnection.setInstanceFollowRedirects(false);
            // 设置通用的请求属性
            httpURLConnection.setRequestProperty("Accept", "application/json;charset=UTF-8");
            httpURLConnection.setRequestProperty("Pragma", "no-cache");
            // 设置不使用缓存
            httpURLConnection.setRequestProperty("Cache-Control", "no-cache");
            httpURLConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            //请求的提交方式为post
            httpURLConnection.setRequestMethod("POST");
            //能通过URLConnection发送参数
            httpURLConnection.setDoOutput(true);
            //能通过URLConnection获得结果
            httpURLConnection.setDoInput(true);

            //由此得到用于发送请求的PrintWriter对象
            printWriter = new PrintWriter(httpURLConnection.getOutputStream());
            //发送请求体
            printWriter.print(requestBean);
            //刷新流
            printWriter.flush();

            ByteArrayOutputStream baos;
            // Getting the input stream completes the request and waits for the status, and the
            // 10-second read timeout applies to each blocking read below.
            bis = new BufferedInputStream(httpURLConnection.getInputStream());
            baos = new ByteArrayOutputStream();
            /* 将读到的字节写入Buffer */
            byte[] buffer = new byte[1024]; // 存储空间
            int length;
            // Copies chunks of up to 1024 bytes until read returns -1 at end of stream; e.g. a
            // 2500-byte body can arrive as 1024, 1024 and 452 bytes, or as smaller pieces if the
            // network delivers less per read.
            while ((length = bis.read(buffer)) != -1) {
                baos.write(buffer, 0, length);// 将字节写入baos
                baos.flush();
            }
            baos.close();

            // Decoding once after all bytes are collected means a multi-byte UTF-8 character split
            // across two reads still comes out whole.
            result = baos.toString("utf-8");
            WFLogUtil.iT(TAG, "result:" + result);
        } catch (Exception e) {
            WFLogUtil.iT(TAG, "发送POST请求出现异常！" + e);
            e.printStackTrace();
        }
        //使用finally块来关闭输出流、输入流
        finally {
            // Null checks cover the case where the URL, openConnection or getOutputStream threw
            // before a stream was assigned.
            try {
                if (printWriter != null) {
                    printWriter.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }
}
