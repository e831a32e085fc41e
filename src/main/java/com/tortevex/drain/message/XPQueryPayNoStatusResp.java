/*
 * Encodes and decodes the reply paired with XPQueryPayNoStatusReq: message and header command
 * number 2015 with a RespHeader, and a body that is a 4-byte total size counting itself, then
 * status as a 4-byte length and its bytes.
 */
package com.tortevex.drain.message;

public class XPQueryPayNoStatusResp extends Packet {
	public XPQueryPayNoStatusResp() {
		number = 2015;
		header = new RespHeader();
		header.cmdNum = 2015L;
		body = new XP_QueryPayNoStatusRespBody();
	}

	public RespHeader header() {
		return (RespHeader) header;
	}

	public XP_QueryPayNoStatusRespBody body() {
		return (XP_QueryPayNoStatusRespBody) body;
	}
	public class XP_QueryPayNoStatusRespBody implements PacketBody {
		//status：单号状态
		public String status;
		public XP_QueryPayNoStatusRespBody(){
		}
		@Override
		public int readBytes(PacketBuffer buffer) {
			try{
				int size = (int) buffer.getUnsignedInt();
				// A size of 4 means an empty body, and status is left as it was rather than set to
				// "".
				if(4 == size)
					return 4;
				int len = (int) buffer.getUnsignedInt();
				status = "";
				int readSize = 4;
				if(len>0){
					buffer.ensureReadable(len);
					byte[] byte_status = new byte[len];
					buffer.getBytes(byte_status);
					status = new String(byte_status);
					readSize += len;
				}
				readSize += 4;
				if(readSize == size)
					return readSize;
				if(readSize>size)
					return -1;
				// 跳过未识别的多余字段
				buffer.resetPosition(buffer.position() + size - readSize);
				return size;
			}catch(Exception e){
				e.printStackTrace();
			}
			return -1;
		}
		@Override
		public int writeBytes(PacketBuffer buffer) {
			try{
				int pos = buffer.position();
				int size = 0;
				buffer.putInt(size);
				size = 4;
				byte[] byte_status = status.getBytes();
				buffer.putUnsignedInt(byte_status.length);
				buffer.putBytes(byte_status);
				size += byte_status.length+4;
				int temp = buffer.position();
				buffer.resetPosition(pos);
				buffer.putUnsignedInt(size);
				buffer.resetPosition(temp);
				return size;
			}catch(Exception e){
				e.printStackTrace();
			}
			return -1;
		}
	}
}
