/*
 * Blocking HTTP helpers built on HttpURLConnection: one GET returning text, one GET returning raw
 * bytes, and two POSTs that send either a form string or a caller-supplied body and return the
 * response text. Each method opens its own connection, sets timeouts and turns off caching, and
 * reads the whole response into memory. In a finally block it closes its reader or stream and
 * disconnects. No state is shared between calls. Failures are printed as stack traces rather than
 * thrown, so callers get null instead of an exception and must check for it.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class HttpUtils {

    /**
     * Returns the response body decoded as UTF-8. It returns null if the URL is malformed, if
     * connecting or reading fails, or if either times out. HttpURLConnection also throws
     * IOException from getInputStream for error status codes, so those responses give null too.
     */
    public static String httpGet(String url) {
        BufferedReader bis = null;
        String result = null;
        StringBuilder sb = new StringBuilder();
        HttpURLConnection connection = null;

        try {
            URL httpUrl = new URL(url);
            connection = (HttpURLConnection) httpUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            // Both timeouts are 3000 ms here, much shorter than the 20000 ms used by the other
            // methods, so a slow server makes this call return null sooner.
            connection.setReadTimeout(3000);
            connection.setConnectTimeout(3000);
            connection.setUseCaches(false);
            connection.connect();

            bis = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String inputLine = null;
            // readLine strips line terminators and nothing adds them back, so a body of "a\nb"
            // comes back as "ab".
            while ((inputLine = bis.readLine()) != null) {
                sb.append(inputLine);
            }
            result = sb.toString();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // This runs on success and failure alike. Closing the reader also closes the
            // connection's input stream before the connection is released.
            try {
                if (bis != null) {
                    bis.close();
                }

                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Downloads the whole response into a byte array, using 20000 ms timeouts. It returns null on
     * a malformed URL or any I/O failure, because bytes is assigned only after the copy loop has
     * finished.
     */
    public static byte[] httpGetBytes(String path) {
        BufferedInputStream bufferIs = null;
        HttpURLConnection connection = null;
        InputStream is = null;
        ByteArrayOutputStream os = null;
        byte[] bytes = null;
        try {
            URL url = new URL(path);
            //打开轮接
            connection = (HttpURLConnection) url.openConnection();
            //设置请求的方式
            connection.setRequestMethod("GET");
            //设置相应的参数
            connection.setDoInput(true);
            connection.setReadTimeout(20000);
            connection.setConnectTimeout(20000);
            connection.setUseCaches(false);
            connection.connect();
            //获取相应的流
            is = connection.getInputStream();
            bufferIs = new BufferedInputStream(is);
            //创建一个流存储的对象
            os = new ByteArrayOutputStream();
            int len;
            // Copies in 2048-byte chunks. read returns how many bytes it actually filled and -1 at
            // end of stream, so only len bytes of each chunk are written. For example, a 5000-byte
            // body might arrive as reads of 2048, 2048 and 904.
            byte[] buff = new byte[2048];
            while ((len = bufferIs.read(buff)) != -1) {
                os.write(buff, 0, len);
            }
            //关闭链接
            connection.disconnect();
            is.close();
            bytes = os.toByteArray();
            os.flush();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferIs != null) {
                    bufferIs.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return bytes;
    }

    /**
     * Joins params into a key=value&key=value string and POSTs it as the request body. It returns
     * the UTF-8 response text, or null on any failure. Keys and values are written as given, and
     * pairs follow the map's key iteration order.
     */
    public static String httpPostForm(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        StringBuilder result = new StringBuilder();
        // join the params as key=value pairs separated by &
        for (String key : params.keySet()) {
            // The separator goes before every pair except the first, so {a=1, b=2} yields
            // "a=1&b=2". An empty map sends an empty body, and a null value is appended as the
            // text "null".
            if (sb.length() != 0) {
                sb.append("&");
            }
            sb.append(key);
            sb.append("=");
            sb.append(params.get(key));
        }

        HttpURLConnection connection = null;
        PrintWriter pw = null;
        BufferedReader bis = null;

        try {
            URL httpUrl = new URL(url);
            connection = (HttpURLConnection) httpUrl.openConnection();
            connection.setRequestMethod("POST");

            // Set to true to transmit data
            connection.setDoOutput(true);
            // Set to true to receive data
            connection.setDoInput(true);
            //设置响应的参数
            connection.setReadTimeout(20000);
            connection.setConnectTimeout(20000);
            //设置缓存
            connection.setUseCaches(false);
            connection.connect();
            // The body must be written to this output stream before getInputStream is called,
            // because that call completes the request and starts reading the response.
            pw = new PrintWriter(connection.getOutputStream());

            pw.print(sb.toString());
            // flush pushes the PrintWriter's buffered text into the connection's stream. Without
            // it the body could still be sitting in the writer when the response is requested.
            pw.flush();

            bis = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String temp;
            while ((temp = bis.readLine()) != null) {
                result.append(temp);
            }
            // Returning inside try still runs the finally block, so the writer, reader and
            // connection are closed before the caller gets the text.
            return result.toString();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (pw != null)
                    pw.close();
                if (bis != null)
                    bis.close();

                if (connection != null)
                    connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This is reached only after one of the exceptions above was caught.
        return null;
    }

    /**
     * Follows the same flow as httpPostForm, but sends the given body string as it is instead of
     * building a form string. It returns the UTF-8 response text, or null on any failure.
     */
    public static String httpPostBody(String url, String body) {
        StringBuilder result = new StringBuilder();

        HttpURLConnection connection = null;
        PrintWriter pw = null;
        BufferedReader bis = null;
        try {
            URL httpUrl = new URL(url);
            connection = (HttpURLConnection) httpUrl.openConnection();
            connection.setRequestMethod("POST");

            // Set to true to transmit data
            connection.setDoOutput(true);
            // Set to true to receive data
            connection.setDoInput(true);
            //设置响应的参数
            connection.setReadTimeout(20000);
            connection.setConnectTimeout(20000);
            //设置缓存
            connection.setUseCaches(false);
            connection.connect();
            pw = new PrintWriter(connection.getOutputStream());

            // PrintWriter.print writes the four characters "null" if body is null, so a null body
            // still sends a request.
            pw.print(body);
            pw.flush();

            bis = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String temp;
            while ((temp = bis.readLine()) != null) {
                result.append(temp);
            }
            return result.toString();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (pw != null)
                    pw.close();
                if (bis != null)
                    bis.close();

                if (connection != null)
                    connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
