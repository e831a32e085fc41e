/*
 * Encodes and decodes a message with a RespHeader header and an account-information body,
 * using 1733 as both the message number and the header command number. The body starts with a
 * 4-byte total size that counts itself, then the fields in a fixed order, where each string is a
 * 4-byte byte count followed by its bytes. Reading stops as soon as the bytes consumed equal that
 * size. Writing puts down a zero placeholder for the size and overwrites it once every field has
 * been written.
 */
package com.tortevex.drain.message;

public class AccountInfoResp extends Packet {

    /**
     * The body is an inner class, so it is created with this instance as its enclosing object, and
     * header() and body() cast these very assignments.
     */
    public AccountInfoResp() {
        number = 1733;
        header = new RespHeader();
        header.cmdNum = 1733;
        body = new AccountInfoRespBody();
    }

    public RespHeader header() {
        return (RespHeader) header;
    }

    public AccountInfoRespBody body() {
        return (AccountInfoRespBody) body;
    }

    /**
     * Reads exactly size bytes by refilling a buffer of at most 4096 bytes, shrinking it for the
     * tail, so 10000 bytes arrive as 4096, 4096, then a fresh 1808-byte array. Callers only pass
     * positive sizes.
     */
    private static byte[] readSized(PacketBuffer buf, int size) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(Math.min(size, 4096));
        byte[] chunk = new byte[Math.min(size, 4096)];
        int left = size;
        while (left > 0) {
            if (left < chunk.length)
                chunk = new byte[left];
            buf.getBytes(chunk);
            out.write(chunk, 0, chunk.length);
            left -= chunk.length;
        }
        return out.toByteArray();
    }
	
	 
	public class AccountInfoRespBody implements PacketBody
	{
		public long user_id;
		
		public String account;
		
		public String device_id;
		
		public String phone;
		
		public String mail;
		
		public String weixin;
		
		public String real_name;
		
		public String identity_number;
		
		public long flag;
		
		public String create_time;

		@Override
		public int readBytes(PacketBuffer buf)
		{
			try 
			{	
				// n counts bytes consumed, including the 4-byte prefix, so it is compared directly
				// with totalSize. A totalSize of 4 is an empty body and leaves every field
				// unchanged.
				int n = 0;
				int totalSize = 0;	
				
				totalSize = (int)buf.getUnsignedInt();
				if (4 == totalSize)
					return 4;
				n = 4;
				
				user_id = buf.getUnsignedInt();
				n += 4;
				// Each stop needs an exact match. A shorter body ends here, and the fields after
				// this point keep whatever values they held before this call.
				if (n == totalSize)
					return n;
				
				int accountSize = (int) buf.getUnsignedInt();
				n += 4;
				// Reset to "" before the length test, so a zero length yields an empty string
				// rather than a stale value.
				account = "";
				if (accountSize > 0)
				{
					byte[] bytes = readSized(buf, accountSize);
					account = new String(bytes);
					n += accountSize;
				}
				if (n == totalSize)
					return n;
				
				int device_id_size = (int) buf.getUnsignedInt();
				n += 4;
				device_id = "";
				if (device_id_size > 0)
				{
					byte[] bytes = readSized(buf, device_id_size);
					device_id = new String(bytes);
					n += device_id_size;
				}
				if (n == totalSize)
					return n;

				int phone_size = (int) buf.getUnsignedInt();
				n += 4;
				phone = "";
				if (phone_size > 0)
				{
					byte[] bytes = readSized(buf, phone_size);
					phone =  new String(bytes);
					n += phone_size;
				}
				if (n == totalSize)
					return n;

				int mail_size = (int) buf.getUnsignedInt();
				n += 4;
				mail = "";
				if (mail_size > 0)
				{
					byte[] bytes = readSized(buf, mail_size);
					mail =  new String(bytes);
					n += mail_size;
				}
				if (n == totalSize)
					return n;
				
				int weixin_size = (int) buf.getUnsignedInt();
				n += 4;
				weixin = "";
				if (weixin_size > 0)
				{
					byte[] bytes = readSized(buf, weixin_size);
					weixin =  new String(bytes);
					n += weixin_size;
				}
				if (n == totalSize)
					return n;
				
				int real_name_size = (int) buf.getUnsignedInt();
				n += 4;
				real_name = "";
				if (real_name_size > 0)
				{
					byte[] bytes = readSized(buf, real_name_size);
					real_name =  new String(bytes);
					n += real_name_size;
				}
				if (n == totalSize)
					return n;
				
				int identity_number_size = (int) buf.getUnsignedInt();
				n += 4;
				identity_number = "";
				if (identity_number_size > 0)
				{
					byte[] bytes = readSized(buf, identity_number_size);
					identity_number =  new String(bytes);
					n += identity_number_size;
				}
				if (n == totalSize)
					return n;
				
				flag = buf.getUnsignedInt();
				n += 4;
				if (n == totalSize)
					return n;
				
				int create_time_size = (int) buf.getUnsignedInt();
				n += 4;
				create_time = "";
				if (create_time_size > 0)
				{
					byte[] bytes = readSized(buf, create_time_size);
					create_time =  new String(bytes);
					n += create_time_size;
				}
				// After create_time the count is returned as it is, with no comparison to
				// totalSize and no skip over extra bytes.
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
				
				// Reserves 4 bytes for the total size, and prePos remembers where they are so they
				// can be overwritten once the size is known.
				buf.putInt(0);
				
				buf.putUnsignedInt(user_id);
				n += 4;
				
				// Lengths are byte counts from the platform default charset, not character counts.
				// A null string field makes getBytes throw, which ends the method with -1.
				byte[] bytes_account = account.getBytes();
				buf.putUnsignedInt(bytes_account.length);
				n += 4;
				buf.putBytes(bytes_account);
				n += bytes_account.length;
				
				byte[] bytes_device_id = device_id.getBytes();
				buf.putUnsignedInt(bytes_device_id.length);
				n += 4;
				buf.putBytes(bytes_device_id);
				n += bytes_device_id.length;
				
				byte[] bytes_phone = phone.getBytes();
				buf.putUnsignedInt(bytes_phone.length);
				n += 4;
				buf.putBytes(bytes_phone);
				n += bytes_phone.length;
				
				byte[] bytes_mail = mail.getBytes();
				buf.putUnsignedInt(bytes_mail.length);
				n += 4;
				buf.putBytes(bytes_mail);
				n += bytes_mail.length;
				
				byte[] bytes_weixin = weixin.getBytes();
				buf.putUnsignedInt(bytes_weixin.length);
				n += 4;
				buf.putBytes(bytes_weixin);
				n += bytes_weixin.length;
				
				byte[] bytes_real_name = real_name.getBytes();
				buf.putUnsignedInt(bytes_real_name.length);
				n += 4;
				buf.putBytes(bytes_real_name);
				n += bytes_real_name.length;
				
				byte[] bytes_identity_number = identity_number.getBytes();
				buf.putUnsignedInt(bytes_identity_number.length);
				n += 4;
				buf.putBytes(bytes_identity_number);
				n += bytes_identity_number.length;
				
				buf.putUnsignedInt(flag);
				n += 4;
				
				byte[] bytes_create_time = create_time.getBytes();
				buf.putUnsignedInt(bytes_create_time.length);
				n += 4;
				buf.putBytes(bytes_create_time);
				n += bytes_create_time.length;
				
				// The 4-byte prefix is added last because n started at 0. With account "ab" and
				// the seven other strings empty, the total is 4 prefix + 4 user_id + 6 account +
				// 28 for the other strings + 4 flag = 46.
				n += 4;
				tempPos = buf.position();
				// Seeks back to the placeholder, writes the total, then restores the write
				// position so that later data follows the body instead of overwriting it.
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
}
