/*
 * Declares start, stop and destroy hooks; this interface enforces no call order.
 */
package com.obnetor.common.model;

/**
 * ViewModel生命周期
 */
public interface ViewModel {
    void start();

    void stop();

    void destroy();

}
