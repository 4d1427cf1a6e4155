// Stands in for the cloud storage that the app uploads avatars and videos to: it issues the upload
// tokens (huaifuwanggetToken) in the storage's own form, "<access key>:<signature>:<policy>" with
// the policy's scope and deadline, and takes the storage's form upload (a multipart POST to "/"
// with the fields token, key and file), keeping the files in memory and answering {"key","hash"}.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class CloudStorage {

    private static final String ACCESS_KEY = "stub-access-key";
    private static final byte[] SECRET_KEY = "stub-secret-key".getBytes(StandardCharsets.UTF_8);
    private static final String BUCKET = "huaifuwang";
    /** 凭证有效期（秒） */
    private static final long TOKEN_SECONDS = 3600;

    private final Set<String> issued = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();

    static class Result {
        final int status;
        final String body;

        Result(int status, Map<String, Object> body) {
            this.status = status;
            this.body = StubServer.GSON.toJson(body);
        }
    }

    String issueToken() {
        Map<String, Object> policy = new LinkedHashMap<>();
        policy.put("scope", BUCKET);
        policy.put("deadline", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        String encoded = base64(StubServer.GSON.toJson(policy).getBytes(StandardCharsets.UTF_8));
        String token = ACCESS_KEY + ":" + base64(hmac(encoded)) + ":" + encoded;
        issued.add(token);
        return token;
    }

    Result upload(String contentType, byte[] body) {
        String boundary = contentType == null ? null : parameter(contentType, "boundary");
        if (contentType == null || !contentType.startsWith("multipart/form-data") || boundary == null) {
            return error(400, "not a multipart form");
        }
        Map<String, byte[]> parts = multipart(body, boundary);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        // A token passes only if this instance issued it since it started, so one issued before a
        // restart gets 401 even before its deadline, and the signature inside it is never checked
        // against the key; the storage it stands in for accepts any token signed with the
        // account's key until the deadline.
        if (!issued.contains(token)) {
            return error(401, "bad token");
        }
        if (deadline(token) < System.currentTimeMillis() / 1000) {
            return error(401, "expired token");
        }
        byte[] file = parts.get("file");
        if (file == null) {
            return error(400, "file is missing");
        }
        String hash = etag(file);
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        files.put(key, file);
        System.out.println("stored " + key + " (" + file.length + " bytes)");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("key", key);
        answer.put("hash", hash);
        return new Result(200, answer);
    }

    private static Result error(int status, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", message);
        return new Result(status, answer);
    }

    private static long deadline(String token) {
        String policy = new String(Base64.getUrlDecoder().decode(token.substring(token.lastIndexOf(':') + 1)),
                StandardCharsets.UTF_8);
        return ((Number) StubServer.GSON.fromJson(policy, Map.class).get("deadline")).longValue();
    }

    /** 存储的文件哈希：0x16 加内容的 SHA-1，URL 安全的 Base64 */
    private static String etag(byte[] data) {
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
            byte[] tagged = new byte[sha1.length + 1];
            tagged[0] = 0x16;
            System.arraycopy(sha1, 0, tagged, 1, sha1.length);
            return base64(tagged);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY, "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    /** 头里 name=value 或 name="value" 形式的参数 */
    private static String parameter(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(name + "=")) {
                String value = p.substring(name.length() + 1);
                return value.startsWith("\"") ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    /** multipart/form-data：字段名 -> 内容 */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            String name = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    name = parameter(line, "name");
                }
            }
            int contentStart = headersEnd + 4;
            int contentEnd = next - 2;
            if (name != null && contentEnd >= contentStart) {
                byte[] content = new byte[contentEnd - contentStart];
                System.arraycopy(body, contentStart, content, 0, content.length);
                parts.put(name, content);
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
