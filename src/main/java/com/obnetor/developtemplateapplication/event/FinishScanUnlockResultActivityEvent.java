package com.obnetor.developtemplateapplication.event;

/**
 * @ClassName: FinishScanUnlockResultActivityEvent
 * @Description: 二维码开锁成功后，延迟QRScanActivity
 */
public class FinishScanUnlockResultActivityEvent {
}
