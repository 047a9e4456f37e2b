/*
 * Lists four block cipher modes, each pairing its mode name as a label with a string index from
 * "0" to "3" in declaration order; fromValue scans the constants' labels and returns the first
 * match, or CBC when nothing matches.
 */
package com.almetix.commonrequestauthority;

/**
 * 加密模式
 *
 */
enum CipherMode {
    /**
     * 电子密码本模式
     */
    ECB("ECB", "0"),
    /**
     * 密码分组链接模式
     */
    CBC("CBC", "1"),
    /**
     * 密文反馈模式
     */
    CFB("CFB", "2"),
    /**
     * 输出反馈模式
     */
    OFB("OFB", "3");
    private String label;
    private String index;

    private CipherMode(String label, String index) {
        this.label = label;
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    public String getIndex() {
        return index;
    }

    public static CipherMode fromValue(int value) {
        for (CipherMode cipherMode : CipherMode.values()) {
            if (cipherMode.getLabel().equals(value)) {
                return cipherMode;
            }
        }
        return CBC;
    }
}
