/*
 * Empty marker interface that declares no methods for implementers to provide.
 */
package com.obnetor.common.nozzle;

public interface ApiPacket {

}
