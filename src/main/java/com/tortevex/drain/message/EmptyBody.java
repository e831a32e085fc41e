/*
 * Reads and writes no bytes and reports 0 for both, leaving the buffer untouched.
 */
package com.tortevex.drain.message;

//空包体
public class EmptyBody implements PacketBody {
    @Override
    public int readBytes(PacketBuffer f) {
        return 0;
    }

    @Override
    public int writeBytes(PacketBuffer f) {
        return 0;
    }
}
