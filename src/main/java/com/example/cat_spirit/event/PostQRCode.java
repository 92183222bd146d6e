package com.example.cat_spirit.event;

/** A scanned QR code's text, posted by the scanner to the withdraw screen. */
public class PostQRCode {
    private final String code;

    public PostQRCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
