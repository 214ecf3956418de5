// Stands in for Geetest's AlicomCaptcha4Client (com.geetest.gtcaptcha4, not served here). The
// captcha service is not rebuilt: a verify passes at once and answers, on the main thread, with a
// fresh random one-time token in the fields a captcha result carries, for the server to check.
package com.geetest.gtcaptcha4.alicom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

public class AlicomCaptcha4Client {

    public interface OnSuccessListener {
        /** response is the captcha result as a JSON object. */
        void onSuccess(boolean status, String response);
    }

    public interface OnFailureListener {
        void onFailure(String error);
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String captchaId;
    private OnSuccessListener successListener;
    private OnFailureListener failureListener;
    private boolean destroyed;

    private AlicomCaptcha4Client(Context context) {
    }

    public static AlicomCaptcha4Client getClient(Context context) {
        return new AlicomCaptcha4Client(context);
    }

    public AlicomCaptcha4Client init(String captchaId, AlicomCaptcha4Config config) {
        this.captchaId = captchaId;
        return this;
    }

    public AlicomCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        successListener = listener;
        return this;
    }

    public AlicomCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        failureListener = listener;
        return this;
    }

    public AlicomCaptcha4Client verifyWithCaptcha() {
        JsonObject result = new JsonObject();
        result.addProperty("captcha_id", captchaId == null ? "" : captchaId);
        result.addProperty("lot_number", randomToken());
        result.addProperty("pass_token", randomToken());
        result.addProperty("gen_time", String.valueOf(System.currentTimeMillis() / 1000));
        result.addProperty("captcha_output", randomToken());
        String response = result.toString();
        mainHandler.post(() -> {
            if (destroyed) {
                return;
            }
            if (captchaId == null) {
                if (failureListener != null) failureListener.onFailure("captcha not initialised");
            } else if (successListener != null) {
                successListener.onSuccess(true, response);
            }
        });
        return this;
    }

    public void destroy() {
        destroyed = true;
        successListener = null;
        failureListener = null;
    }

    private static String randomToken() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
