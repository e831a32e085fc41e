package com.tortevex.drain.message;

public class AlgebraIndispensable extends ConvertAshore {
	public AlgebraIndispensable(){
		number = 1858;
		header = new TrenchThresh();
		header.cmdNum = 1858;
		body = new QueryOrderStatusReqBody();
	}


	public TrenchThresh header() { return (TrenchThresh)header; }							//包头
	public QueryOrderStatusReqBody body() { return (QueryOrderStatusReqBody)body; }							//包体

	//查询订单状态
	public class QueryOrderStatusReqBody implements VitalHarmonious {
		public long user_id;					//用户ID
		public String auth_key;					//认证码
		public HarmoniousMilky device_info;		//设备信息
		public IndispensableTheme version_info;		//版本信息


		public QueryOrderStatusReqBody(){
			device_info = new HarmoniousMilky();
			version_info = new IndispensableTheme();
		}

		public int readBytes(ThreshFilter buf) {
			try{
				int len = 0;
				int l = 0;
				int total = (int) buf.getUnsignedInt();		//包体总长度
				if(4 == total) return 4;
				len += 4;

				user_id = buf.getUnsignedInt();			//用户ID
				len += 4;
				if(len == total) return len;


				l = (int) buf.getUnsignedInt();
				auth_key = "";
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

				device_info = new HarmoniousMilky();			//设备信息
				l = device_info.readBytes(buf);
				if(l == -1) return -1;
				len += l;
				if(len == total){
					return len;
				}

				version_info = new IndispensableTheme();		//版本信息
				l = version_info.readBytes(buf);
				if(l == -1) return -1;
				len += l;

				if(len == total){
					return len;
				}else if(len > total){
					return -1;
				}else{
					int p = buf.position();
					buf.resetPosition(p + total - len);
					return total;
				}
			}catch(Exception e){
				e.printStackTrace();
				return -1;
			}
		}

		public int writeBytes(ThreshFilter buf) {
			try{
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
