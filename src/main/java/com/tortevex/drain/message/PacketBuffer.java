/*
 * Byte array with one cursor used for both writing and reading: put methods append at the cursor
 * and enlarge the array when it is full, and get methods read forward from the cursor. To read
 * back what was written, callers call resetPosition and then read. To back-patch a length, they
 * save position(), move the cursor back, overwrite the bytes and restore the cursor. Only the
 * string "LITTLE_ENDIAN" selects little-endian; any other string, including an unchecked one
 * passed to a constructor, gives big-endian. toBytes copies everything before the cursor, which is
 * how written data leaves the buffer.
 */
package com.tortevex.drain.message;

public class PacketBuffer {
	/**
	 * Backing array whose length is the capacity. Only bytes below position count as written data
	 * for toBytes and the index-checked accessors.
	 */
	private byte[] buf = null;
	/**
	 * Next index to read or write. Reads and writes both advance it, so switching from writing to
	 * reading needs resetPosition.
	 */
	private int position = 0;
	/**
	 * Share of the current capacity added at each growth.
	 */
	private float factor = 0.75f;
	private String order = "BIG_ENDIAN";

	/**
	 * Always sets big-endian, whatever order was in place before.
	 */
	public PacketBuffer(int capa,float factor){
		buf = new byte[capa];
		position = 0;
		this.factor = factor;
		order = "BIG_ENDIAN";
	}
	/**
	 * Stores order without checking it; only setOrder rejects unknown strings.
	 */
	public PacketBuffer(int capa,float factor, String order){
		buf = new byte[capa];
		position = 0;
		this.factor = factor;
		this.order = order;
	}
	public PacketBuffer(int capa, String order){
		buf = new byte[capa];
		position = 0;
		this.factor = 0.75f;
		this.order = order;
	}
	/**
	 * Defaults to 256 bytes, growth factor 0.75 and big-endian order.
	 */
	public PacketBuffer(){
		this(256,0.75f);
	}
	public PacketBuffer(String order) {
		this(256,0.75f,order);
	}
	public PacketBuffer(int capa){
		this(capa,0.75f);
	}

	public String getOrder() {
		return order;
	}
	/**
	 * Any value other than the two names throws IllegalArgumentException and leaves the current
	 * order unchanged.
	 */
	public void setOrder(String order) {
		if (!"BIG_ENDIAN".equals(order) && !"LITTLE_ENDIAN".equals(order))
			throw new IllegalArgumentException("PacketBuffer.order is invalid !");

		this.order = order;
	}
	public int capacity(){
		return buf.length;
	}
	public int position(){
		return position;
	}
	/**
	 * Moves only the cursor; the array and its contents stay, so later puts overwrite from index
	 * 0.
	 */
	public void resetPosition(){
		position = 0;
	}
	/**
	 * Does no bounds check; a bad position fails only when a later read or write touches it.
	 */
	public void resetPosition(int pos){
		position = pos;
	}

	/**
	 * Indexes the array directly, so callers run ensureReadable first.
	 */
	private byte readByte(){
		if (position >= buf.length)
			new IllegalArgumentException("PacketBuffer.index.outOfBounds !");
		
		return buf[position++];
	}
	/**
	 * Rejects a non-positive length or a destination shorter than length, then copies and advances
	 * the cursor by length.
	 */
	private void readBytes(byte[] value, int length){
		if (length <= 0)
			throw new IllegalArgumentException(
					"PacketBuffer.get.length is invalid !");
		if (value.length < length)
			throw new IllegalArgumentException(
					"PacketBuffer.get.length is invalid !");
		
		ensureReadable(length);
		System.arraycopy(buf, position, value, 0, length);
		position += length;
	}

	/**
	 * Checks against capacity, not against how far data was written, so a read past the last put
	 * succeeds while the array still has room.
	 */
	public void ensureReadable(int length) {  
        if (buf.length - position < length)  
            throw new IllegalArgumentException(  
                    "PacketBuffer.index.outOfBounds !");
    }  

	// enlarges by factor of the current size, or by the needed amount if that is not enough
	private void grow(int increment) {
		byte[] old = this.buf;
		// Example: capacity 256 with factor 0.75 gives a step of 192, so needing 10 more bytes
		// yields 448 and needing 300 yields 556. At capacity 1 the step truncates to 0, so the
		// needed amount is used instead.
		int grow = (int) (old.length * factor);

		if (grow >= increment)
			buf = new byte[old.length + grow];
		else
			buf = new byte[old.length + increment];

		// Only bytes before the cursor are carried into the new array.
		System.arraycopy(old, 0, buf, 0, position);
	}

	public void getBytes(byte[] result) {
		readBytes(result, result.length);
	}
	public void getBytes(byte[] result, int length) {
		readBytes(result, length);
	}
	/**
	 * Only the byte 0x01 reads as true; any other value, such as 2, reads false.
	 */
	public boolean getBoolean() {
		ensureReadable(1);  
		return readByte() == 0x01 ? true : false;
	}
	public byte getByte() {
		ensureReadable(1);  
		return readByte();
	}
	public short getUnsignedByte() {
		ensureReadable(1);  
		return (short) (readByte() & 0XFF);
	}
	/**
	 * The high byte is shifted without masking, so its sign carries into the result. Java
	 * evaluates operands left to right, so the readByte calls take bytes in stream order:
	 * little-endian bytes 0x34 0x12 give 0x1234.
	 */
	public short getShort() {
		ensureReadable(2);
		return (short) ("LITTLE_ENDIAN".equals(order) ? ((readByte() & 0xff) + (readByte() << 8))
				: ((readByte() << 8) + (readByte() & 0xff)));
	}
	/**
	 * Both bytes are masked, so the result lies in 0..65535; bytes FF FF give 65535, where
	 * getShort gives -1.
	 */
	public int getUnsignedShort() {
		ensureReadable(2); 
		return "LITTLE_ENDIAN".equals(order) ? ((readByte() & 0xff) | ((readByte() & 0xff) << 8))
				: (((readByte() & 0xff) << 8) | (readByte() & 0xff));
	}
	/**
	 * The most significant byte stays signed, so FF FF FF FF reads as -1.
	 */
	public int getInt() {
		ensureReadable(4);
		return "LITTLE_ENDIAN".equals(order) ? ((readByte() & 0xff)
				+ ((readByte() & 0xff) << 8) + ((readByte() & 0xff) << 16) + (readByte() << 24))
				: ((readByte() << 24) + ((readByte() & 0xff) << 16)
						+ ((readByte() & 0xff) << 8) + (readByte() & 0xff));
	}
	/**
	 * Masks the same four bytes into a long from 0 to 4294967295, so FF FF FF FF reads as
	 * 4294967295.
	 */
	public long getUnsignedInt() {
		ensureReadable(4);  
		return 0xFFFFFFFFl & ("LITTLE_ENDIAN".equals(order) ? ((readByte() & 0xff)
				| ((readByte() & 0xff) << 8) | ((readByte() & 0xff) << 16) | ((readByte() & 0xff) << 24))
				: (((readByte() & 0xff) << 24) | ((readByte() & 0xff) << 16)
						| ((readByte() & 0xff) << 8) | (readByte() & 0xff)));
	}
	/**
	 * The top byte stays signed and the lower seven are masked, which covers the full signed
	 * 64-bit range.
	 */
	public long getLong() {
		ensureReadable(8);  
		return "LITTLE_ENDIAN".equals(order) ? ((readByte() & 0xffL)
				+ ((readByte() & 0xffL) << 8) + ((readByte() & 0xffL) << 16)
				+ ((readByte() & 0xffL) << 24) + ((readByte() & 0xffL) << 32)
				+ ((readByte() & 0xffL) << 40) + ((readByte() & 0xffL) << 48) + (((long) readByte()) << 56))
				: ((((long) readByte()) << 56)
						+ ((readByte() & 0xffL) << 48)
						+ ((readByte() & 0xffL) << 40)
						+ ((readByte() & 0xffL) << 32)
						+ ((readByte() & 0xffL) << 24)
						+ ((readByte() &0xff) << 16)
						+ ((readByte() &0xff) << 8) + (readByte() &0xff));
	}
	/**
	 * Rebuilds the double from the IEEE 754 bit pattern that putDouble writes.
	 */
	public double getDouble() {
		return Double.longBitsToDouble(getLong());
	}
	public void putBoolean(boolean value) {
		append(value?(byte)0x01:(byte)0x00);
	}
	public void putByte(byte value) {
		append(value);
	}
	public void putBytes(byte[] source) {
		append(source);
	}
	/**
	 * Writes only the low 8 bits, so 300 is stored as 44.
	 */
	public void putUnsignedByte(short value) {
		append((byte)(value & 0xff));
	}
	public void putShort(short value) {
		if ("LITTLE_ENDIAN".equals(order)) {
			append((byte) (value));
			append((byte) (value >> 8));
		} else {
			append((byte) (value >> 8));
			append((byte) (value));
		}
	}
	/**
	 * Keeps only the low 16 bits, so 70000 is written as 4464.
	 */
	public void putUnsignedShort(int value) {
		if ("LITTLE_ENDIAN".equals(order)) {
			append((byte) (value & 0x00FF));
			append((byte) ((value & 0xFF00) >> 8));
		} else {
			append((byte) ((value & 0xFF00) >> 8));
			append((byte) (value & 0x00FF));
		}
	}
	public void putInt(int value) {
		if ("LITTLE_ENDIAN".equals(order)) {
			append((byte) value);
			append((byte) (value >> 8));
			append((byte) (value >> 16));
			append((byte) (value >> 24));
		} else {
			append((byte) (value >> 24));
			append((byte) (value >> 16));
			append((byte) (value >> 8));
			append((byte) value);
		}
	}
	/**
	 * Only the low 32 bits reach the buffer, so 4294967301 is written as 5.
	 */
	public void putUnsignedInt(long value) {
		if ("LITTLE_ENDIAN".equals(order)) {
			append((byte)(0x00FF & value));
			append((byte)((0xFF00 & value) >> 8));
			append((byte)((0xFF0000 & value) >> 16));
			append((byte)((0xFF000000L & value) >> 24));
		} else {
			append((byte)((0xFF000000L & value) >> 24));
			append((byte)((0xFF0000 & value) >> 16));
			append((byte)((0xFF00 & value) >> 8));
			append((byte)(0x00FF & value));
		}
	}
	public void putLong(long value) {
		if ("LITTLE_ENDIAN".equals(order)) {
			append((byte) (value));
			append((byte) (value >> 8));
			append((byte) (value >> 16));
			append((byte) (value >> 24));
			append((byte) (value >> 32));
			append((byte) (value >> 40));
			append((byte) (value >> 48));
			append((byte) (value >> 56));
		} else {
			append((byte) (value >> 56));
			append((byte) (value >> 48));
			append((byte) (value >> 40));
			append((byte) (value >> 32));
			append((byte) (value >> 24));
			append((byte) (value >> 16));
			append((byte) (value >> 8));
			append((byte) (value));
		}
	}

	public void putDouble(double value) {
		long intBits = Double.doubleToLongBits(value);
		putLong(intBits);
	}

	/**
	 * A full array grows by the factor step, or by one byte when that step truncates to 0.
	 */
	public void append(byte source) {
		if (position == buf.length)
			grow(1);
		buf[position++] = source;
	}

	public void append(byte[] source) {
		if (source == null)
			throw new IllegalArgumentException("bytes is null");
		append(source, 0, source.length);
	}

	public void append(byte[] source, int offset, int length) {
		if (source == null)
			throw new IllegalArgumentException("bytes is null");
		if (offset > source.length || offset < 0)
			throw new IllegalArgumentException(
					"PacketBuffer.append.pos is invalid !");
		if (length > source.length || length < 0)
			throw new IllegalArgumentException(
					"PacketBuffer.append.length is invalid !");

		// When the bytes do not fit, the array grows by at least the shortfall and the method
		// calls itself again, which then takes the copy branch. Example: capacity 10240, position
		// 10238 and length 8 need 6 more bytes; the step of 7680 is larger, so capacity becomes
		// 17920.
		if (position + length > buf.length) {
			grow(position + length - buf.length);
			this.append(source, offset, length);
		} else {
			System.arraycopy(source, offset, buf, position, length);
			position += length;
		}
	}

	/**
	 * This method and getBytesAt(index, length) check nothing against position; only array bounds
	 * apply.
	 */
	public byte getByteAt(int index) {
		return buf[index];
	}
	public byte[] getBytesAt(int index, int length) {
		byte[] target = new byte[length];
		System.arraycopy(buf, index, target, 0, length);
		return target;
	}
	/**
	 * Requires the range to lie within the written bytes, that is index + length <= position.
	 */
	public void getBytesAt(int index, byte[] destByte, int destIndex, int  length) {
		if (destByte == null)
			throw new IllegalArgumentException("PacketBuffer.getBytesAt.destByte.null");
		if (index>position)
			throw new IllegalArgumentException("PacketBuffer.index.outOfBounds");
		if (index + length > position)
			throw new IllegalArgumentException("PacketBuffer.index.outOfBounds");
		System.arraycopy(buf, index, destByte, destIndex, length);
	}
	public void getBytesAt(int index, byte[] destByte) {
		if (destByte == null)
			throw new IllegalArgumentException("PacketBuffer.getBytesAt.destByte.null");
		if (index + destByte.length > position)
			throw new IllegalArgumentException("PacketBuffer.index.outOfBounds");
		System.arraycopy(buf, index, destByte, 0, destByte.length);
	}
	/**
	 * Writes any index inside the array and does not move the cursor.
	 */
	public void setByteAt(int index, byte source) {
		buf[index] = source;
	}
	/**
	 * Overwrites written bytes in place without moving the cursor; the range must end at or before
	 * position.
	 */
	public void setBytesAt(int index, byte[] sourceByte, int sourceIndex, int length) {
		if (sourceByte == null)
			throw new IllegalArgumentException("PacketBuffer.sourceByte.null");
		if (index < 0 || index > buf.length)
			throw new IllegalArgumentException("PacketBuffer.index.outOfBounds");
		if ((index + length) > position)
			throw new IllegalArgumentException("PacketBuffer.index.outOfBounds");

		for (int i = 0; i < length; i++)
			buf[index + i] = sourceByte[sourceIndex + i];
	}
	public void setBytesAt(int index, byte[] sourceByte) {
		if (sourceByte == null)
			throw new IllegalArgumentException("PacketBuffer.sourceByte.null");
		setBytesAt(index, sourceByte,0,sourceByte.length);
	}

	public void remove(int fromIndex){
		remove(fromIndex,1);
	}
	/**
	 * Rebuilds the array exactly position - length bytes long with the span cut out, so capacity
	 * shrinks to the data. Example: position 10 and remove(3, 2) keep bytes 0-2, move bytes 5-9 to
	 * 3-7 and leave position at 8.
	 */
	public void remove(int fromIndex,int length){
		if (fromIndex >= position())
			throw new IllegalArgumentException(
					"fromIndex >= buffer's position!");
		if (fromIndex < 0)
			throw new IllegalArgumentException(
					"fromIndex < 0!");
		if (length <= 0)
			throw new IllegalArgumentException("length <= 0");

		int resize = position() - length;
		byte[] resizebytes = new byte[resize];
		System.arraycopy(buf, 0, resizebytes, 0, fromIndex);
		System.arraycopy(buf, fromIndex + length, resizebytes, fromIndex,resize - fromIndex);
		
		position -= length;
		buf = resizebytes;
	}
	
	/**
	 * Returns a new array, so later puts do not change it.
	 */
	public byte[] toBytes() {
		byte[] bytes = new byte[position];
		System.arraycopy(buf, 0, bytes, 0, position);
		return bytes;
	}
	/**
	 * Resets only the cursor; capacity and old bytes remain.
	 */
	public void clear() {
		position = 0;
	}
	/**
	 * Writes two lowercase hex digits and a space for each byte, two extra spaces after the 8th
	 * byte of each row and a newline after each 16th byte. Returns null when nothing has been
	 * written.
	 */
	public String toHexString() {
		byte[] data = toBytes();
		StringBuffer d = new StringBuffer();
		if (data == null || data.length <= 0)
			return null;
		for (int i = 0; i < data.length; i++) {
			String temp = Integer.toHexString(data[i] & 0xff);
			if (temp.length() < 2)
				d.append(0);
			d.append(temp);
			d.append(" ");
			if ((i + 1) % 8 == 0 && ((i + 1) % 16) != 0) {
				d.append("  ");
			}
			if ((i + 1) % 16 == 0) {
				d.append("\n");
			}
		}
		return d.toString();
	}
}
