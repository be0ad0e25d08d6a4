/*
 * Splits a message into packets whose first byte flags the last one, and rejoins received packets
 * by appending each packet's body, using the zero-padded copy from copyOf.
 */
package com.tortetia.litegames;

/**
 * 字节数组工具
 */
public class ByteArrayUtils {

    /**
     * 复制数组，支持越界填充
     * @param bytes 原始数组，可能为 null
     * @param length 目标长度
     * @return 复制后的数组
     */
    public static byte[] copyOf(byte[] bytes, int length) {
        // The result always has exactly length bytes: {1,2,3} copied to 5 gives {1,2,3,0,0},
        // copied to 2 gives {1,2}, and a null source gives all zeros.
        byte[] arr = new byte[length];
        int available = (bytes == null ? 0 : bytes.length);
        int realLen = Math.min(available, length);
        if (bytes != null) {
            System.arraycopy(bytes, 0, arr, 0, realLen);
        }
        return arr;
    }

    /**
     * 分包头：1 表示消息的最后一包，0 表示后面还有包
     */
    private static final byte LAST_PACKET = 1;

    private static final byte MORE_PACKET = 0;

    /**
     * 把一包的内容（去掉一字节的包头）接在已收到的数据后面
     * @param packet 收到的一包，可能为 null
     * @param received 已收到的数据，可能为 null
     * @return 拼接后的数据
     */
    public static byte[] append(byte[] packet, byte[] received) {
        int head = received == null ? 0 : received.length;
        // The header byte is dropped: received {A,B} plus packet {0,C,D} gives {A,B,C,D}, and a
        // null or empty packet adds nothing.
        int body = packet == null || packet.length == 0 ? 0 : packet.length - 1;
        byte[] arr = copyOf(received, head + body);
        if (body > 0) {
            System.arraycopy(packet, 1, arr, head, body);
        }
        return arr;
    }

    /**
     * 这一包是否是消息的最后一包
     */
    public static boolean isEnd(byte[] packet) {
        return packet != null && packet.length > 0 && packet[0] == LAST_PACKET;
    }

    /**
     * 把一条消息分成每包最多 packetSize 字节（含一字节包头）的包，接收端用 append/isEnd 拼回
     */
    public static java.util.List<byte[]> split(byte[] data, int packetSize) {
        // Never below 1, so a packetSize of 2 or less still moves one data byte per packet.
        int body = Math.max(1, packetSize - 1);
        java.util.List<byte[]> packets = new java.util.ArrayList<>();
        int length = data == null ? 0 : data.length;
        int offset = 0;
        // The do-while always yields at least one packet, so null or empty data becomes the single
        // packet {1}; 5 bytes with packetSize 3 give {0,d0,d1}, {0,d2,d3}, {1,d4}.
        do {
            int size = Math.min(body, length - offset);
            byte[] packet = new byte[size + 1];
            packet[0] = offset + size >= length ? LAST_PACKET : MORE_PACKET;
            if (size > 0) {
                System.arraycopy(data, offset, packet, 1, size);
            }
            packets.add(packet);
            offset += size;
        } while (offset < length);
        return packets;
    }
}
