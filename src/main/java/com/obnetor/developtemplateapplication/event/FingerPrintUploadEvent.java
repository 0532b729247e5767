package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: FingerPrintUploadEvent
 * @Description: FingerPrintUploadActivity指纹上传成功后的回调事件
 */
public class FingerPrintUploadEvent {
}
