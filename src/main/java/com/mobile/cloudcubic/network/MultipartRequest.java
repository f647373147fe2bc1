/*
 * Uploads files as a multipart/form-data POST through Volley. The constructor copies the file
 * list; getBody later reads every file fully into memory under one shared field name, and the
 * reply is decoded as text and handed to the success listener.
 */
package com.mobile.cloudcubic.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:multipart/form-data 多文件上传请求
 */
public class MultipartRequest extends Request<String> {
    /**
     * Computed once when the class loads, so every instance in the process uses the same boundary;
     * the content type and body must agree on it.
     */
    private static final String BOUNDARY = "----CloudcubicFormBoundary" + System.currentTimeMillis();
    private final Response.Listener<String> mListener;
    private final String mFilePartName;
    private final List<File> mFileParts;

    public MultipartRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String filePartName, List<File> files) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mFilePartName = filePartName;
        // 调用方随后会清空传入的列表，这里保留一份
        mFileParts = new ArrayList<File>(files);
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // For one file a.jpg under name file, the body is: --boundary, the disposition line
            // with name and filename, the octet-stream type, a blank line, the raw bytes, CRLF,
            // then the closing --boundary--. An empty list yields only the closing line.
            for (File file : mFileParts) {
                StringBuilder head = new StringBuilder();
                head.append("--").append(BOUNDARY).append("\r\n");
                head.append("Content-Disposition: form-data; name=\"").append(mFilePartName)
                        .append("\"; filename=\"").append(file.getName()).append("\"\r\n");
                head.append("Content-Type: application/octet-stream\r\n\r\n");
                bos.write(head.toString().getBytes("UTF-8"));
                FileInputStream in = new FileInputStream(file);
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }
                in.close();
                bos.write("\r\n".getBytes("UTF-8"));
            }
            bos.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            // Volley's getBody may only throw AuthFailureError, so read failures are wrapped in
            // it.
            throw new AuthFailureError("Failed to build multipart body", e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Unlike CharsetStringRequest, this honors the charset in the response headers and
            // uses UTF-8 only when none is declared.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }
}
