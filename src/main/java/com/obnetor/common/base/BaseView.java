package com.obnetor.common.base;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface BaseView<T> {

    /**
     * Gives the view its presenter of type T.
     */
    void setPresenter(T presenter);

}
