package com.obnetor.common.base;

public interface BasePresenter {

    /**
     * The only method a presenter exposes. It takes no arguments and returns nothing.
     */
    void start();

}
