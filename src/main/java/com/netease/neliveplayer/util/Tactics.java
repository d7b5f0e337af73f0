/*
 * A plain mutable holder for server-supplied buffer settings, filled in field by field, with no
 * checks of its own.
 */
package com.netease.neliveplayer.util;

/**
 * 服务器下发的缓冲策略，由 TacticsJson 填写
 */
public final class Tactics {

    /**
     * Flags start as false and every int starts as 0 until it is set.
     */
    public boolean fromMetadata;
    public boolean uploadLog;

    public int launchDelay;
    public int bufferTime;
    public int jitterBufferSize;
    public int jitterBufferMin;
    public int jitterBufferMax;
    public int jitterBufferUpDuration;
    public int jitterBufferDownDuration;
    public int jitterBufferUpH;
    public int jitterBufferUpL;
    public int jitterBufferDown;
    public int flushBufferSize;
    public int flushBufferDurationH;
    public int flushBufferDurationM;
    public int flushBufferDurationL;

    /**
     * A second set with the same names prefixed with a, one for each setting above except
     * launchDelay.
     */
    public int aBufferTime;
    public int aJitterBufferSize;
    public int aJitterBufferMin;
    public int aJitterBufferMax;
    public int aJitterBufferUpDuration;
    public int aJitterBufferDownDuration;
    public int aJitterBufferUpH;
    public int aJitterBufferUpL;
    public int aJitterBufferDown;
    public int aFlushBufferSize;
    public int aFlushBufferDurationH;
    public int aFlushBufferDurationM;
    public int aFlushBufferDurationL;
}
