/*
 * Defines message 0x6AB: a result-code header paired with a body that carries a user id, an
 * account, a token and an extra string. The constructor gives the message number and the header's
 * cmdNum the same value, and Packet checks that value when reading. The inner body is
 * encoded as a 4-byte length that counts itself, followed by the fields in a fixed order. Each
 * string is a 4-byte byte count followed by its bytes. readBytes accepts a body that stops after
 * any field and skips trailing bytes it does not know.
 */
package com.tortevex.drain.message;

public class OAuthBindResp extends Packet {

	public OAuthBindResp() {
		super();
		
		number = 0x6AB;

		// header() and body() cast these fields back, so the concrete types set here must stay in
		// step with those accessors.
		header = new RespHeader();
		header.cmdNum = 0x6AB;
		body = new OAuthBindRespBody();
	}

	public RespHeader header() {

		return (RespHeader) header;
	}

	public OAuthBindRespBody body() {

		return (OAuthBindRespBody) body;
	}

	/* ok_oauth_bind_resp */
	public class OAuthBindRespBody implements PacketBody {

		// 用户ID
		public long user_id;
		// 账号
		public String user_account;
		// 口令令牌
		public String token;
		public String ext;

		@Override
		public int readBytes(PacketBuffer buf) {
			// 已读字节数，包含包长字段本身
			int byte_done = 4;
			int byte_count;
			int packet_length;

			try {
				//packet_length
				packet_length = (int)buf.getUnsignedInt();
				// A length of 4 means an empty body; fields that are not reached keep whatever
				// values they held before.
				if(4 == packet_length)
					return 4;
				
				// 用户ID
				user_id = buf.getUnsignedInt();
				byte_done = byte_done + 4;
				if(packet_length == byte_done)
					return byte_done;

				// 账号
				byte_count = (int)buf.getUnsignedInt();
				// A count of zero or less leaves the field as ""; bytes are decoded with the
				// platform default charset, and the 4 count bytes are added after the if in either
				// case.
				user_account = "";
				if(0 < byte_count){
					buf.ensureReadable(byte_count);
					byte dst[] = new byte[byte_count];
					buf.getBytes(dst);
					user_account = new String(dst);
					byte_done = byte_done + byte_count;
				}
				byte_done = byte_done + 4;
				if(packet_length == byte_done)
					return byte_done;

				// 口令令牌
				byte_count = (int)buf.getUnsignedInt();
				token = "";
				if(0 < byte_count){
					buf.ensureReadable(byte_count);
					byte dst[] = new byte[byte_count];
					buf.getBytes(dst);
					token = new String(dst);
					byte_done = byte_done + byte_count;
				}
				byte_done = byte_done + 4;
				if(packet_length == byte_done)
					return byte_done;

				// ext
				byte_count = (int)buf.getUnsignedInt();
				ext = "";
				if(0 < byte_count){
					buf.ensureReadable(byte_count);
					byte dst[] = new byte[byte_count];
					buf.getBytes(dst);
					ext = new String(dst);
					byte_done = byte_done + byte_count;
				}
				byte_done = byte_done + 4;
				if(packet_length == byte_done)
					return byte_done;
				
				// Example: user_account "ab", token "xyz" and an empty ext total 4+4+6+7+4 = 25. A
				// prefix of 30 skips the 5 extra bytes and returns 30, while a prefix of 20 ends
				// here with -1.
				if(byte_done > packet_length)
					return -1;
				else {//跳过额外字节
					buf.resetPosition(buf.position()+packet_length-byte_done);
					return packet_length;
				}

			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}

		@Override
		public int writeBytes(PacketBuffer buf) {
			int byte_done = 0;

			try {
				int position = buf.position();
				// A zero length is written first and patched once the total is known; a null
				// string field throws on getBytes, and the method returns -1.
				buf.putInt(byte_done); // place-holder
				byte_done = byte_done + 4;

				// 用户ID
				buf.putUnsignedInt(user_id);
				byte_done = byte_done + 4;

				// 账号
				byte[] tmp_str = user_account.getBytes();
				buf.putUnsignedInt(tmp_str.length);
				buf.putBytes(tmp_str);
				byte_done = byte_done + 4 + tmp_str.length;

				// 口令令牌
				tmp_str = token.getBytes();
				buf.putUnsignedInt(tmp_str.length);
				buf.putBytes(tmp_str);
				byte_done = byte_done + 4 + tmp_str.length;

				// ext
				tmp_str = ext.getBytes();
				buf.putUnsignedInt(tmp_str.length);
				buf.putBytes(tmp_str);
				byte_done = byte_done + 4 + tmp_str.length;

				// packet_length，自引用
				int position2 = buf.position();
				buf.resetPosition(position);
				buf.putUnsignedInt(byte_done);

				buf.resetPosition(position2);
				return byte_done;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}
	}

}
