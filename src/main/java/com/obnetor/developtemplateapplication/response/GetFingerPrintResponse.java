/*
 * Holds one fingerprint's record id and fingerprint number, both ints that default to 0 when
 * absent.
 */
package com.obnetor.developtemplateapplication.response;

import java.io.Serializable;

/**
 * 成员的一个指纹（/api/fingerprintInfoList.do）
 */
public class GetFingerPrintResponse implements Serializable {
    private int id;
    private int fpNum;

    public int getId() {
        return id;
    }

    public int getFpNum() {
        return fpNum;
    }
}
