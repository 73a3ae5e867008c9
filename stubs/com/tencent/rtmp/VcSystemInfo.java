package com.tencent.rtmp;

/** Stand-in for the Tencent live SDK's system-info probe; TXLivePublisher holds one and reads nothing from it. */
public class VcSystemInfo {
}
