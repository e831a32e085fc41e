/*
 * Encodes and decodes a standalone body made of a 4-byte unsigned _group_id and a length-prefixed
 * cp_group_id string, framed by a leading 4-byte total size that counts itself. Reading may stop
 * after _group_id when the size says so, and writing back-patches the size once both fields are
 * written.
 */
package com.tortevex.drain.message;

public class GroupInfo implements PacketBody {

	
	public long _group_id;
	
	public String cp_group_id;

	/**
	 * Copies size bytes out of the buffer at most 4096 at a time; a size of 0 yields an empty
	 * array.
	 */
	private static byte[] readSized(PacketBuffer buf, int size) throws Exception
	{
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(Math.min(size, 4096));
		byte[] chunk = new byte[Math.min(size, 4096)];
		int left = size;
		while (left > 0)
		{
			if (left < chunk.length)
				chunk = new byte[left];
			buf.getBytes(chunk);
			out.write(chunk, 0, chunk.length);
			left -= chunk.length;
		}
		return out.toByteArray();
	}

	@Override
	public int readBytes(PacketBuffer buf)
	{
		try 
		{	
			int n = 0;
			int totalSize = 0;	
			
			totalSize = (int)buf.getUnsignedInt();
			if (4 == totalSize)
				return 4;
			n = 4;
			
			_group_id = buf.getUnsignedInt();
			n += 4;
			if (n == totalSize)
				return n;
			
			int role_id_size = (int) buf.getUnsignedInt();
			n += 4;
			cp_group_id = "";
			if (role_id_size > 0)
			{
				byte[] bytes = readSized(buf, role_id_size);
				cp_group_id = new String(bytes);
				n += role_id_size;
			}
			return n;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int writeBytes(PacketBuffer buf)
	{
		try 
		{	
			int n = 0;
			int tempPos;
			int prePos = buf.position();
			
			buf.putInt(0);
			
			buf.putUnsignedInt(_group_id);
			n += 4;
			
			byte[] bytez_role_id = cp_group_id.getBytes();
			buf.putUnsignedInt(bytez_role_id.length);
			n += 4;
			buf.putBytes(bytez_role_id);
			n += bytez_role_id.length;
			
			// Adds the 4-byte prefix. With cp_group_id "xy" the written total is 4 + 4 + 4 + 2 =
			// 14.
			n += 4;
			tempPos = buf.position();
			buf.resetPosition(prePos);
			buf.putUnsignedInt(n);	
			buf.resetPosition(tempPos);
			return n;	
		} 
		catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
