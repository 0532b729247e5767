package com.obnetor.developtemplateapplication.request;

import com.obnetor.common.nozzle.ApiPacket;

/**
 *
 * 房间数量资源对象
 */
public class GetRoomSourceRequest implements ApiPacket {
}
