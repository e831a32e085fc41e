/*
 * Builds request 1736 under a ReqHeader header. Its body carries auth_key, nested DeviceInfo and
 * VersionInfo blocks and a 4-byte unsigned delay_ms. writeBytes writes a zero size slot, then the
 * fields in order, and back-patches the total. readBytes walks the same order and returns wherever
 * the declared size is reached, or -1 if a nested block returns -1.
 */
package com.tortevex.drain.message;

public class QuickRegisterReq extends Packet {
	public QuickRegisterReq() {
		number = 1736;
		header = new ReqHeader();
		header.cmdNum = 1736L;
		body = new QuickRegisterReqBody();
	}

	public ReqHeader header() {
		return (ReqHeader) header;
	}

	public QuickRegisterReqBody body() {
		return (QuickRegisterReqBody) body;
	}
	public class QuickRegisterReqBody implements PacketBody {
		public String auth_key;
		public DeviceInfo device_info;
		public VersionInfo version_info;
		public long delay_ms;
		public QuickRegisterReqBody(){
			device_info = new DeviceInfo();
			version_info = new VersionInfo();
		}
		@Override
		public int readBytes(PacketBuffer buffer) {
			try{
				int size = (int) buffer.getUnsignedInt();
				if(4 == size)
					return 4;
				int len = (int) buffer.getUnsignedInt();
				auth_key = "";
				// readSize counts the 4-byte prefix, and the string's length field is added after
				// the string.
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
				// A fresh instance is read into, and a -1 from its readBytes ends the whole read
				// with -1.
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
				delay_ms = buffer.getUnsignedInt();
				readSize += 4;
				// The count is returned as is, without comparing it to size, so any bytes past
				// delay_ms stay unread in the buffer.
				return readSize;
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
				// For auth_key "abc", size becomes 4 + 3 + 4 = 11.
				size += byte_auth_key.length+4;
				int unitSize = device_info.writeBytes(buffer);
				if(unitSize==-1)
					return -1;
				size += unitSize;
				unitSize = version_info.writeBytes(buffer);
				if(unitSize==-1)
					return -1;
				size += unitSize;
				buffer.putUnsignedInt(delay_ms);
				size += 4;
				// The end is saved before seeking back to the slot and restored afterwards, so
				// later writes follow the block.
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
