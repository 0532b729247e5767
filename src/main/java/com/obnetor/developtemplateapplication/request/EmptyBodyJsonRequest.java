/*
 * Carries nothing but the fixed systemFlag, as a body with no other fields.
 */
package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

public class EmptyBodyJsonRequest implements ApiPacket {
    String systemFlag = "android_manage";//该参数为固定参数，不可更改
}
