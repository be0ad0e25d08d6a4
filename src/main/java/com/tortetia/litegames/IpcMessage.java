package com.tortetia.litegames;

/**
 * 类功能: IPC消息的标记接口。
 *
 */
public interface IpcMessage {
}
