/*
 * Builds a sample unlock payload from hard-coded test values. The payload is 11 bytes: one
 * lock-state byte, six password bytes and four QR id bytes. BleDataUtils.encodeBleWriteData frames
 * it, and the framed bytes are logged both as a decimal list and as hex. Nothing is returned, so
 * the log lines are the only output.
 */
package com.obnetor.developtemplateapplication.test;

import com.obnetor.common.utils.Logger;
import com.obnetor.developtemplateapplication.helper.BleDataUtils;
import com.obnetor.developtemplateapplication.helper.DecimalConversionUtils;
import com.obnetor.developtemplateapplication.helper.HexUtil;
import com.obnetor.developtemplateapplication.helper.HexadecimalConversion;

import java.util.Arrays;

public class TestBleEncode {

    //生成解锁指令数据
    public static void makeUnlockCommandData(){


        // The 11 bytes split as 1 + 6 + 4. The loop below overwrites every index, so the initial
        // contents play no part in the result.
        byte[] bleTestResponseUnlockFirst = new byte[]{
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00,
                (byte) 0x00
        };

        String blePassword = "222020";

        // getBytes uses the platform default charset. Each ASCII digit becomes one byte, so this
        // six-digit password yields exactly six bytes. A shorter password would make the loop read
        // past the array end. A longer one would have its extra bytes ignored.
        byte[] blePasswordBytes = blePassword.getBytes();

        String blepasswordhex = DecimalConversionUtils.bytesToHexString(blePasswordBytes);

        // The bytes make a round trip through hex text. The loop later reads only indexes 0 to 5
        // of the result.
        byte[] blePasswordHexByteS = DecimalConversionUtils.hexStringToByteArray(blepasswordhex);

        String qID = "1712";

        // "1712" is parsed to the int 1712, turned into a byte array, and written as hex with a
        // length argument of 4. That hex is then turned back into bytes. The loop reads indexes 0
        // to 3 of the result, so it must hold at least four bytes.
        String qrS = HexadecimalConversion.bytes2HexString(HexadecimalConversion.intToByteArray(Integer.valueOf(qID)),4);

        byte[] qrIDHexByteS = HexadecimalConversion.HexString2Bytes(qrS);

        Logger.i("actionScanBle", "  bleTestResponseUnlockFirst  qrIDHexByteS "+ Arrays.toString(qrIDHexByteS)+" lenth " +
                ""+ qrIDHexByteS.length+" qrS "+qrS+" qID "+qID);


        //编码数据：第一位是车锁状态，接着6位是蓝牙开锁密码，剩下的是二维码id
        for (int i = 0; i < bleTestResponseUnlockFirst.length; i++) {

            // Index mapping: i = 0 is the lock state, i = 1..6 take password[i-1], and i = 7..10
            // take qrId[i-7]. For example, i = 7 reads qrId[0] and i = 10 reads qrId[3].
            if(i == 0){//填充车锁状态

                bleTestResponseUnlockFirst[i] = 0;
            }else {

                if(i < 7){//填充密码

                    bleTestResponseUnlockFirst[i] = blePasswordHexByteS[i-1];

                }else {//填充二维码id

                    bleTestResponseUnlockFirst[i] = qrIDHexByteS[i-7];

                }
            }
        }

        // The two leading byte arguments, 1 and 2, are passed through as they are. Their meaning
        // and the framing are defined inside BleDataUtils.
        byte[] encodedBleWriteData = BleDataUtils.encodeBleWriteData((byte) 1, (byte) 2, bleTestResponseUnlockFirst);

        Logger.i("BleDataTest",""+" makeUnlockCommandData "+ Arrays.toString(encodedBleWriteData)+"*"+HexUtil.encodeHexStr(encodedBleWriteData));


    }
}
