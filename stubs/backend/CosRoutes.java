// Stand-in for the app's backend (not available): file storage in place of Tencent COS. A signed-in user (global
// param token) gets a temporary key for 30 minutes; a PUT of a file's bytes signed with that key (see
// com.tencent.cos.xml.CosXmlService) stores it under cos/{bucket}/{key}, which from then on is served by GET at that
// path with the content type of its extension.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The getcoskey route derives a secret id, key and session token by hashing the caller's token,
 * the current second and the count of keys issued, and stores them under that id. An upload must
 * give that id and token, repeat the key time, fall inside it and match the signature. Only then
 * are its bytes stored and a GET route registered for the path.
 */
final class CosRoutes {

    private static final long KEY_SECONDS = 30 * 60;

    private CosRoutes() {}

    static void register(Backend backend) {
        backend.route("api/common/getcoskey", request -> {
            String token = request.get("token", "");
            if (token.isEmpty()) throw new Backend.Refusal("请先登录");
            long start = System.currentTimeMillis() / 1000;
            String seed = token + "|" + start + "|" + backend.state.cosKeys.size();
            String[] key = {hex(sha256("key|" + seed)), hex(sha256("session|" + seed)), String.valueOf(start),
                    String.valueOf(start + KEY_SECONDS)};
            String secretId = "AKID" + hex(sha256("id|" + seed)).substring(0, 32);
            backend.state.cosKeys.put(secretId, key);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("tmpSecretId", secretId);
            bean.put("tmpSecretKey", key[0]);
            bean.put("sessionToken", key[1]);
            bean.put("startTime", start);
            bean.put("expiredTime", start + KEY_SECONDS);
            return bean;
        });
        backend.route("cos/upload", request -> {
            String bucket = request.get("bucket", "");
            String objectKey = request.get("key", "");
            if (bucket.isEmpty() || objectKey.isEmpty() || objectKey.startsWith("/")) throw new Backend.Refusal("bad object path");
            String[] key = backend.state.cosKeys.get(request.get("secretid", ""));
            if (key == null || !key[1].equals(request.get("securitytoken"))) throw new Backend.Refusal("unknown temporary key");
            long now = System.currentTimeMillis() / 1000;
            String keyTime = key[2] + ";" + key[3];
            if (!keyTime.equals(request.get("keytime")) || now < Long.parseLong(key[2]) || now > Long.parseLong(key[3])) {
                throw new Backend.Refusal("temporary key expired");
            }
            // The signature here is one HMAC-SHA1 under the secret key over the method, the
            // bucket/key path and the key time. Tencent COS instead signs with a key derived from
            // the key time, over a hash of the whole request.
            String expected = hex(hmacSha1(key[0], "put\n/" + bucket + "/" + objectKey + "\n" + keyTime));
            if (!expected.equals(request.get("signature"))) throw new Backend.Refusal("signature mismatch");
            String path = "cos/" + bucket + "/" + objectKey;
            backend.state.cosObjects.put(path, request.body);
            backend.route(path, get -> {
                byte[] bytes = backend.state.cosObjects.get(get.path);
                if (bytes == null) throw new Backend.Refusal("no such object: " + get.path);
                return new Backend.Raw(contentType(get.path), bytes);
            });
            Map<String, Object> stored = new LinkedHashMap<>();
            stored.put("path", path);
            stored.put("size", request.body.length);
            return stored;
        });
    }

    static String contentType(String path) {
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "mp4":
                return "video/mp4";
            case "3gp":
                return "video/3gpp";
            case "mp3":
                return "audio/mpeg";
            case "m4a":
            case "aac":
                return "audio/aac";
            case "wav":
                return "audio/wav";
            case "amr":
                return "audio/amr";
            default:
                return "application/octet-stream";
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmacSha1(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
