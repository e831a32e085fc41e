/*
 * Defines message 1969 under a RespHeader header. Its body is one sign_content string, written as
 * a 4-byte byte count plus its bytes inside a block whose 4-byte total counts itself.
 */
package com.tortevex.drain.message;

public class CEBSignResp extends Packet{
	public CEBSignResp(){
		number = 1969;
		header = new RespHeader();
		header.cmdNum = 1969;
		body = new CEBSignRespBody();
	}


	public RespHeader header() { return (RespHeader)header; }							//包头
	public CEBSignRespBody body() { return (CEBSignRespBody)body; }							//包体

	//签名答复消息
	public class CEBSignRespBody implements PacketBody {
		public String sign_content;				//签名内容

		public int readBytes(PacketBuffer buf) {
			try{
				int len = 0;
				int total = (int) buf.getUnsignedInt();		//包体总长度
				if(4 == total) return 4;
				len += 4;

				int l = 0;

				l = (int) buf.getUnsignedInt();
				sign_content = "";
				if(l > 0) {
					buf.ensureReadable(l);
					byte bs[] = new byte[l];
					buf.getBytes(bs);
					sign_content = new String(bs);
					len += 4 + l;
				}else{
					len += 4;
				}

				if(len == total){
					return len;
				}else if(len > total){
					return -1;
				}else{
					// A longer block is accepted by skipping its unread tail. For example, total
					// 20 with 11 bytes read skips 9.
					int p = buf.position();
					buf.resetPosition(p + total - len);
					return total;
				}
			}catch(Exception e){
				e.printStackTrace();
				return -1;
			}
		}

		public int writeBytes(PacketBuffer buf) {
			try{
				int len = 0;
				int p1 = buf.position();
				buf.putInt(len);

				byte bs[] = sign_content.getBytes();
				buf.putUnsignedInt(bs.length);
				buf.putBytes(bs);
				len += 4 + bs.length;

				// p1 moves ahead by len and then back by len, so it lands on the start position.
				// The prefix's 4 bytes are added to len only after that seek, so for "abc" len
				// goes from 7 to 11.
				p1 += len;
				int p2 = buf.position();
				buf.resetPosition(p1 - len);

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
