/*
 * Builds message 1732 from a ReqHeader whose cmdNum matches and a body holding one user ID. The
 * body is a 4-byte total length that counts itself, followed by user_id as a 4-byte unsigned
 * value.
 */
package com.tortevex.drain.message;

/**
 * 查询账户信息
 */
public class AccountInfoReq extends Packet {
	public AccountInfoReq(){
		number = 1732;
		header = new ReqHeader();
		header.cmdNum = 1732;
		body = new AccountInfoReqBody();
	}

	public ReqHeader header() { return (ReqHeader)header; }	//包头
	public AccountInfoReqBody body() { return (AccountInfoReqBody)body; }	//包体

	//查询账户信息
	public class AccountInfoReqBody implements PacketBody {
		public long user_id;		//用户ID

		public int readBytes(PacketBuffer buf) {
			try{
				int len = 0;
				int total = (int) buf.getUnsignedInt();	//包体总长度
				if(4 == total) return 4;

				user_id = buf.getUnsignedInt();	//用户ID
				len += 8;

				return len;
			}catch(Exception e){
				e.printStackTrace();
				return -1;
			}
		}

		public int writeBytes(PacketBuffer buf) {
			try{
				int len = 0;
				int p1 = buf.position();
				// Reserves 4 bytes for the length, which is overwritten once the body size is
				// known.
				buf.putInt(len);

				buf.putUnsignedInt(user_id);			//用户ID
				len += 4;

				p1 += len;
				int p2 = buf.position();
				buf.resetPosition(p1 - len);

				// Adding the prefix makes the total 8. It is written into the reserved slot, and
				// then the position is restored to just past the body.
				len += 4;
				buf.putUnsignedInt(len);

				buf.resetPosition(p2);

				return len;
			}catch(Exception e){
				e.printStackTrace();
				return -1;
			}
		}
	}
}
