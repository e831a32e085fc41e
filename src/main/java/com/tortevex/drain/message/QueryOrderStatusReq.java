/*
 * Defines request message 1858 under a ReqHeader, whose body holds a 4-byte user_id, auth_key,
 * device_info and version_info behind a 4-byte length. readBytes returns as soon as its running
 * total meets that length and skips bytes beyond the known fields. writeBytes counts the fields
 * without the prefix, then adds 4 before patching the length.
 */
package com.tortevex.drain.message;

public class QueryOrderStatusReq extends Packet {
	public QueryOrderStatusReq(){
		number = 1858;
		header = new ReqHeader();
		header.cmdNum = 1858;
		body = new QueryOrderStatusReqBody();
	}


	public ReqHeader header() { return (ReqHeader)header; }							//包头
	public QueryOrderStatusReqBody body() { return (QueryOrderStatusReqBody)body; }							//包体

	//查询订单状态
	public class QueryOrderStatusReqBody implements PacketBody {
		public long user_id;					//用户ID
		public String auth_key;					//认证码
		public DeviceInfo device_info;		//设备信息
		public VersionInfo version_info;		//版本信息


		public QueryOrderStatusReqBody(){
			device_info = new DeviceInfo();
			version_info = new VersionInfo();
		}

		public int readBytes(PacketBuffer buf) {
			try{
				int len = 0;
				int l = 0;
				int total = (int) buf.getUnsignedInt();		//包体总长度
				// A prefix of 4 leaves every field unchanged.
				if(4 == total) return 4;
				len += 4;

				// Read as a 4-byte unsigned value into a long, so it is never negative.
				user_id = buf.getUnsignedInt();			//用户ID
				len += 4;
				if(len == total) return len;


				l = (int) buf.getUnsignedInt();
				auth_key = "";
				// Both branches add the 4-byte count; only a non-empty string adds its bytes.
				if(l > 0) {
					buf.ensureReadable(l);
					byte bs[] = new byte[l];
					buf.getBytes(bs);
					auth_key = new String(bs);
					len += 4 + l;
				}else{
					len += 4;
				}

				if(len == total){
					return len;
				}

				device_info = new DeviceInfo();			//设备信息
				l = device_info.readBytes(buf);
				if(l == -1) return -1;
				len += l;
				if(len == total){
					return len;
				}

				version_info = new VersionInfo();		//版本信息
				l = version_info.readBytes(buf);
				if(l == -1) return -1;
				len += l;

				if(len == total){
					return len;
				}else if(len > total){
					return -1;
				}else{
					// Unknown trailing bytes are skipped so exactly total bytes are consumed.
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
				// Unlike readBytes, len leaves out the 4-byte prefix until the end.
				int len = 0;
				int p1 = buf.position();
				buf.putInt(len);

				buf.putUnsignedInt(user_id);			//用户ID
				len += 4;

				byte bs[] = auth_key.getBytes();
				buf.putUnsignedInt(bs.length);
				buf.putBytes(bs);
				len += 4 + bs.length;

				int l = 0;

				l = device_info.writeBytes(buf);
				if(l == -1) return -1;
				len += l;

				l = version_info.writeBytes(buf);
				if(l == -1) return -1;
				len += l;

				// p1 is raised by len and then lowered by it, so the reset lands on the
				// placeholder.
				p1 += len;
				int p2 = buf.position();
				buf.resetPosition(p1 - len);

				// With auth_key "k", user_id and the string give 9, plus the nested sizes, plus
				// these 4.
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
