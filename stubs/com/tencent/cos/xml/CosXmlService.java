// Stand-in for the Tencent COS SDK (not served): the storage client. It stores an object with the app's backend
// (ApiService.server(), path cos/upload): a PUT of the file's bytes, signed with the provider's temporary
// credentials (HMAC-SHA1 of the method, object path and key time, with the session token), and answers the URL the
// backend serves the object at.
package com.tencent.cos.xml;

import android.content.Context;

import com.galnera.mylibrary.net.server.ApiService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.http.EasyConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class CosXmlService {

    /** Bytes sent so far and in all; called on the uploading thread. */
    public interface Progress {
        void onProgress(long complete, long target);
    }

    private final QCloudCredentialProvider credentialProvider;

    /**
     * The config is ignored in this stub. In the Tencent COS SDK it chooses the region and
     * endpoint, but here every upload goes to the app's backend.
     */
    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }

    /** Stores the file as bucket/cosPath; blocks, and answers the object's access URL. */
    public String putObject(String bucket, String cosPath, File file, Progress progress)
            throws CosXmlClientException, CosXmlServiceException {
        // Unlike the COS SDK, whose putObject takes a PutObjectRequest and returns a
        // PutObjectResult, this stub takes the bucket, path, file and progress directly and blocks
        // until it can answer the access URL built from the backend's reply.
        if (!file.isFile()) throw new CosXmlClientException("no such file: " + file, null);
        SessionQCloudCredentials credentials = credentialProvider.getCredentials();
        String keyTime = credentials.getStartTime() + ";" + credentials.getExpiredTime();
        String url = ApiService.server() + "cos/upload?bucket=" + encode(bucket) + "&key=" + encode(cosPath)
                + "&secretid=" + encode(credentials.getSecretId()) + "&securitytoken=" + encode(credentials.getToken())
                + "&keytime=" + encode(keyTime)
                + "&signature=" + sign(credentials.getSecretKey(), "put\n/" + bucket + "/" + cosPath + "\n" + keyTime);
        Request request = new Request.Builder().url(url).put(new FileBody(file, progress)).build();
        String text;
        try (Response response = EasyConfig.getInstance().getClient().newCall(request).execute()) {
            if (!response.isSuccessful()) throw new CosXmlServiceException("HTTP " + response.code());
            text = response.body() != null ? response.body().string() : "";
        } catch (IOException e) {
            throw new CosXmlClientException("upload of " + file + " failed: " + e.getMessage(), e);
        }
        JsonObject answer;
        try {
            answer = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new CosXmlServiceException("unreadable answer: " + text);
        }
        JsonElement data = answer.get("data");
        if (!answer.has("code") || answer.get("code").getAsInt() != 1 || data == null || !data.isJsonObject()) {
            throw new CosXmlServiceException(answer.has("message") ? answer.get("message").getAsString() : text);
        }
        StringBuilder accessUrl = new StringBuilder(ApiService.server());
        String path = data.getAsJsonObject().get("path").getAsString();
        for (String segment : path.split("/")) {
            if (accessUrl.charAt(accessUrl.length() - 1) != '/') accessUrl.append('/');
            accessUrl.append(encode(segment).replace("+", "%20"));
        }
        return accessUrl.toString();
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static String sign(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file's bytes, read in chunks, reporting the count sent after each. */
    private static final class FileBody extends RequestBody {
        private final File file;
        private final Progress progress;

        FileBody(File file, Progress progress) {
            this.file = file;
            this.progress = progress;
        }

        @Override
        public MediaType contentType() {
            return MediaType.get("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long sent = 0;
            byte[] buffer = new byte[64 * 1024];
            try (InputStream in = new FileInputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    sink.write(buffer, 0, n);
                    sent += n;
                    progress.onProgress(sent, total);
                }
            }
        }
    }
}
