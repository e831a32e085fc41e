/*
 * Defines request message 1790 under a ReqHeader. Its body holds auth_key, device_info,
 * version_info, code and is_wifi, in that order, behind a 4-byte length that counts itself.
 * readBytes stops once its running total equals that length, so trailing fields may be absent, and
 * it skips bytes past the known fields. writeBytes always writes every field and patches the
 * length last.
 */
package com.tortevex.drain.message;

public class QueryChannelConfigReq extends Packet {
	public QueryChannelConfigReq() {
		number = 1790;
		header = new ReqHeader();
		header.cmdNum = 1790L;
		body = new QueryChannelConfigReqBody();
	}

	public ReqHeader header() {
		return (ReqHeader) header;
	}

	public QueryChannelConfigReqBody body() {
		return (QueryChannelConfigReqBody) body;
	}
	public class QueryChannelConfigReqBody implements PacketBody {
		//auth_key 参数不能没有，值可以为空
		public String auth_key;
		//device_info 参数不能没有
		public DeviceInfo device_info;
		//version_info 参数不能没有
		public VersionInfo version_info;
		//code 参数不能没有，值可以为空
		public String code;
		//is_wifi
		public boolean is_wifi;
		/**
		 * The nested objects exist from the start, so writeBytes can call them before any read.
		 */
		public QueryChannelConfigReqBody(){
			device_info = new DeviceInfo();
			version_info = new VersionInfo();
		}
		@Override
		public int readBytes(PacketBuffer buffer) {
			try{
				int size = (int) buffer.getUnsignedInt();
				// A prefix of 4 means an empty body, so every field keeps its previous value.
				if(4 == size)
					return 4;
				int len = (int) buffer.getUnsignedInt();
				auth_key = "";
				// readSize starts at 4 for the prefix; the auth_key count's own 4 bytes are added
				// after the string.
				int readSize = 4;
				if(len>0){
					buffer.ensureReadable(len);
					byte[] byte_auth_key = new byte[len];
					buffer.getBytes(byte_auth_key);
					auth_key = new String(byte_auth_key);
					readSize += len;
				}
				readSize += 4;
				// 已读长度等于总长度时，后面的字段不存在
				if(readSize == size)
					return readSize;
				// A fresh DeviceInfo replaces the old one, and whatever its readBytes reports is
				// added to readSize.
				device_info = new DeviceInfo();
				int unitSize = device_info.readBytes(buffer);
				if(unitSize==-1)
					return -1;
				readSize += unitSize;
				if(readSize == size)
					return readSize;
				version_info = new VersionInfo();
				unitSize = version_info.readBytes(buffer);
				if(unitSize==-1)
					return -1;
				readSize += unitSize;
				if(readSize == size)
					return readSize;
				len = (int) buffer.getUnsignedInt();
				code = "";
				if(len>0){
					buffer.ensureReadable(len);
					byte[] byte_code = new byte[len];
					buffer.getBytes(byte_code);
					code = new String(byte_code);
					readSize += len;
				}
				readSize += 4;
				if(readSize == size)
					return readSize;
				
				is_wifi = buffer.getBoolean();
				readSize++;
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
				byte[] byte_auth_key = auth_key.getBytes();
				buffer.putUnsignedInt(byte_auth_key.length);
				buffer.putBytes(byte_auth_key);
				// With auth_key "ab" this adds 6, so size is 10 before the nested blocks; a null
				// auth_key or code throws in getBytes, ending in -1 after a partial write.
				size += byte_auth_key.length+4;
				int unitSize = device_info.writeBytes(buffer);
				if(unitSize==-1)
					return -1;
				size += unitSize;
				unitSize = version_info.writeBytes(buffer);
				if(unitSize==-1)
					return -1;
				size += unitSize;
				byte[] byte_code = code.getBytes();
				buffer.putUnsignedInt(byte_code.length);
				buffer.putBytes(byte_code);
				size += byte_code.length+4;
				
				buffer.putBoolean(is_wifi);
				size++;
				// The total goes over the placeholder, then the position returns to the end so
				// later writes append.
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
