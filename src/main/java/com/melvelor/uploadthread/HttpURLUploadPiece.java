/*
 * Sends one piece of a file as a multipart POST and turns the server's JSON reply into an
 * UploadJsonDataModel. The request URL starts from the file's upload URL template, filled with the
 * save path, offset, last-piece flag and a video flag. It is then rebuilt to carry the app id, a
 * signature and a server-adjusted timestamp as extra path segments. Every caught failure returns
 * null: a network error, bad JSON, a mismatched template or a reply whose status is not "1". The
 * upload threads treat null as a reason to wait and retry.
 */
package com.melvelor.uploadthread;

import android.content.Context;
import android.net.Uri;

import com.melvelor.common.StreamTool;
import com.melvelor.common.UploadFileModel;
import com.melvelor.net.ApiHttpSign;
import com.melvelor.uploadmodel.UploadJsonDataModel;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UnknownFormatConversionException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpURLUploadPiece {

    public static UploadJsonDataModel upload(Context context, UploadFileModel file, byte[] datasource, boolean isStop, boolean isLast)  {
        UploadJsonDataModel uploadResult = null;
        // The boundary is built from the current time, so each request gets its own. The same
        // string must appear in the Content-Type header and in the head and end parts of the body.
        String BOUNDARY = "----------" + System.currentTimeMillis();
        byte[] end_data = ("\r\n--" + BOUNDARY + "\r\n").getBytes();
        ByteArrayInputStream source = new ByteArrayInputStream(datasource);

        byte[] head_data = ("--" + BOUNDARY + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\""
                + file.getServerName() + "\"\r\n"
                + "Content-Type: application/octet-stream"  + "\r\n\r\n").getBytes();

        HttpURLConnection http = null;
        DataOutputStream out = null;
        try {

            String appid = ApiHttpSign.getInstance().getAppid(context);
            long timesSpan = ApiHttpSign.getInstance().getTimeSpanSync(context);
            // The time span from ApiHttpSign shifts the local clock, and the same shifted value
            // goes into both the signed string and the final URL.
            long currentTime = System.currentTimeMillis() + timesSpan;
            
            int thumbnailState =  file.isVideo()? 1 : 0;
            int isPieceLast = isLast ? 1 : 0;
            // The template is filled in order with the encoded save path, the encoded offset, 1 or
            // 0 for the last piece, and 1 for a video or 0 otherwise. A template whose conversions
            // do not fit throws UnknownFormatConversionException, which is caught below.
            Uri url = Uri.parse(String.format(file.getUploadUrl(), Uri.encode(file.getServerSavePath()), Uri.encode(file.getOffset() + ""), isPieceLast, thumbnailState));
            // The signed string places the app id and time after the path, with an empty segment
            // between them. The URL built next puts the signature into that slot, so the two
            // layouts must change together.
            String sigin = ApiHttpSign.getInstance().getSign(context,
                    url.getScheme() + "://"
                            + url.getEncodedAuthority()
                            + url.getEncodedPath() + "/" + appid + "/"
                            + "/" + currentTime
                            + "?" + url.getEncodedQuery());
            StringBuffer uri = new StringBuffer();
            uri.append(url.getScheme());
            uri.append("://").append(url.getEncodedAuthority());
            uri.append(url.getEncodedPath());
            uri.append("/");
            uri.append(appid);
            uri.append("/");
            uri.append(sigin);
            uri.append("/");
            uri.append(currentTime);
            if (url.getEncodedQuery() != null && url.getEncodedQuery().length() > 0) {
                uri.append("?");
                uri.append(url.getEncodedQuery());
            }
            http = (HttpURLConnection) new URL(uri.toString()).openConnection();
            http.setDoInput(true);
            http.setDoOutput(true);
            http.setUseCaches(false);
            http.setRequestMethod("POST");
            http.setRequestProperty("Connection", "Keep-Alive");
            http.setRequestProperty("Charset", "UTF-8");
            http.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

            int bytes = 0;
            byte[] bufferOut = new byte[4096];
            // The first read fills up to 4,096 bytes; each later read asks for at most as many
            // bytes as the previous one returned.
            bytes = source.read(bufferOut, 0, bufferOut.length);
            out = new DataOutputStream(http.getOutputStream());
            out.write(head_data, 0, head_data.length);
            while (bytes > 0) {
                if (isStop) break;
                out.write(bufferOut, 0, bytes);
                bytes = source.read(bufferOut, 0, bytes);
            }
            // When stopped mid-body, the closing boundary is never written and no response is
            // read, so the method returns null.
            if (!isStop) {
                out.write(end_data, 0, end_data.length);

                out.close();
                InputStream inputStream = http.getInputStream();
                String jsonStr = StreamTool.InputStreamToString(inputStream);
                inputStream.close();
                JSONObject jsonObject = new JSONObject(jsonStr);
                Gson gson= new Gson();
                UploadJsonDataModel upload = null;
                // org.json's get throws JSONException when Data is missing, which is caught and
                // gives null. A result is returned only when ResponseStatus is "1" and Data parsed
                // into a model.
                if (jsonObject.get("Data") != null) {
                    upload = gson.fromJson(jsonObject.getString("Data"), UploadJsonDataModel.class);
                    if (jsonObject.getString("ResponseStatus").equals("1") && upload != null) {
                        uploadResult = upload;
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnknownFormatConversionException e){
            e.printStackTrace();
        } finally {
            // Closing here covers paths that threw before the close above, and disconnect releases
            // the connection on every path.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (http != null) {
                http.disconnect();
            }
        }
        return uploadResult;
    }
}
