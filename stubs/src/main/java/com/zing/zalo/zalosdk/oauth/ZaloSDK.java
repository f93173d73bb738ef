// Stand-in for the Zalo SDK (com.zing.zalo.zalosdk), which no registry serves: only the members this project calls.
package com.zing.zalo.zalosdk.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zing.zalo.zalosdk.oauth.model.ErrorResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local stand-in for Zalo's PKCE sign-in: authenticate issues a one-use OAuth code bound to the
 * code challenge; the code is exchanged for a random access token only with a verifier whose
 * SHA-256 (base64url, no padding) equals that challenge; getProfile answers for issued tokens.
 * Every answer is delivered on the main thread.
 */
public enum ZaloSDK {
    Instance;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, String> challengeByCode = new ConcurrentHashMap<>();
    private final Map<String, String> userIdByToken = new ConcurrentHashMap<>();
    private volatile long appId;

    public void setApplicationID(long appId) {
        this.appId = appId;
    }

    public long getAppID() {
        return appId;
    }

    public void authenticateZaloWithAuthenType(Activity activity, LoginVia via, String codeChallenge, OAuthCompleteListener listener) {
        if (activity == null || codeChallenge == null || codeChallenge.isEmpty()) {
            ErrorResponse error = new ErrorResponse(-1, "Invalid request", activity == null ? "no activity" : "no code challenge",
                    "A sign-in needs an activity and a PKCE code challenge");
            post(() -> listener.onAuthenError(error));
            return;
        }
        String code = randomToken();
        challengeByCode.put(code, codeChallenge);
        OauthResponse response = new OauthResponse(code, via);
        post(() -> listener.onGetOAuthComplete(response));
    }

    /** The stand-in opens no screen of its own, so no activity result is its. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void getAccessTokenByOAuthCode(Context context, String oauthCode, String codeVerifier, ZaloOpenAPICallback callback) {
        String challenge = oauthCode == null ? null : challengeByCode.remove(oauthCode);
        JSONObject answer;
        if (challenge == null) {
            answer = error(-14003, "Invalid oauth code");
        } else if (codeVerifier == null || !challenge.equals(s256(codeVerifier))) {
            answer = error(-14019, "Invalid code verifier");
        } else {
            String token = randomToken();
            userIdByToken.put(token, userIdFor(challenge));
            answer = new JSONObject();
            put(answer, "access_token", token);
            put(answer, "refresh_token", randomToken());
            put(answer, "expires_in", "3600");
        }
        final JSONObject result = answer;
        post(() -> callback.onResult(result));
    }

    /** Answers {id, name, picture:{data:{url}}} (only the asked fields; all if none) for an issued token. */
    public void getProfile(Context context, String accessToken, ZaloOpenAPICallback callback, String[] fields) {
        String id = accessToken == null ? null : userIdByToken.get(accessToken);
        JSONObject answer;
        if (id == null) {
            answer = error(452, "Access token is invalid");
        } else {
            List<String> wanted = fields == null || fields.length == 0 ? Arrays.asList("id", "name", "picture") : Arrays.asList(fields);
            answer = new JSONObject();
            if (wanted.contains("id")) put(answer, "id", id);
            if (wanted.contains("name")) put(answer, "name", "Zalo user " + id.substring(Math.max(0, id.length() - 4)));
            if (wanted.contains("picture")) {
                JSONObject data = new JSONObject();
                put(data, "url", "https://avatar.zalo.invalid/" + id + ".jpg");
                JSONObject picture = new JSONObject();
                put(picture, "data", data);
                put(answer, "picture", picture);
            }
        }
        final JSONObject result = answer;
        post(() -> callback.onResult(result));
    }

    /** Signs out: every access token issued so far stops working. */
    public void unauthenticate() {
        userIdByToken.clear();
        challengeByCode.clear();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static String s256(String verifier) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(sha256(verifier.getBytes(StandardCharsets.US_ASCII)));
    }

    /** A stable numeric user id for this app and PKCE pair. */
    private String userIdFor(String challenge) {
        byte[] d = sha256((appId + ":" + challenge).getBytes(StandardCharsets.UTF_8));
        long v = 0;
        for (int i = 0; i < 8; i++) v = (v << 8) | (d[i] & 0xff);
        return Long.toString(v & Long.MAX_VALUE);
    }

    private static byte[] sha256(byte[] in) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(in);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomToken() {
        byte[] b = new byte[32];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static JSONObject error(int code, String message) {
        JSONObject o = new JSONObject();
        put(o, "error", code);
        put(o, "message", message);
        return o;
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
