/*
 * An empty class whose instances carry no state, so only the type itself conveys anything.
 */
package com.obnetor.common.event;

public class ErrorExitEvent {

    public ErrorExitEvent(){

        super();

    }
}
