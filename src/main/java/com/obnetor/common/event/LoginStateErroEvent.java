/*
 * Carries one int code, set after construction; it reads 0 until set.
 */
package com.obnetor.common.event;

public class LoginStateErroEvent {
    private int mCode;

    public LoginStateErroEvent(){
        super();
    }
    public void setCode(int code){
        mCode = code;
    }

    public int getCode(){
        return mCode;
    }
}
