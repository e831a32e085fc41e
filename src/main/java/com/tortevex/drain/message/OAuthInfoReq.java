/*
 * Encodes and decodes message 1734 under a ReqHeader header, with a body of oauth_type,
 * oauth_token and auth_key strings followed by nested device_info and version_info blocks.
 * writeBytes puts down a zero size placeholder, writes the fields in that order, then patches in
 * the total, which counts its own 4 bytes. readBytes follows the same order, stops once the
 * declared size is used up, and skips trailing bytes it does not know. Both methods return the
 * bytes handled, or -1.
 */
package com.tortevex.drain.message;

public class OAuthInfoReq extends Packet {
	public OAuthInfoReq() {
		this.number = 1734;
		this.header = new ReqHeader();
		this.header.cmdNum = 1734;
		
		this.body = new OAuthInfoReqBody();
	}
	public ReqHeader header() {
		return (ReqHeader)this.header;
	}
	public OAuthInfoReqBody body() {
		return (OAuthInfoReqBody)this.body;
	}
	
	public class OAuthInfoReqBody implements PacketBody {
		public String oauth_type;
		public String oauth_token;
		public String auth_key;
		public DeviceInfo device_info;
		public VersionInfo version_info;

		/**
		 * Nested blocks exist from construction so writeBytes can call them; the three strings
		 * must be set before writing, as a null makes getBytes throw and the write return -1.
		 */
		public OAuthInfoReqBody() {
			device_info = new DeviceInfo();
			version_info = new VersionInfo();
		}

		@Override
		public int readBytes(PacketBuffer trans) {
			int length = 0;
			try {
				length = (int)trans.getUnsignedInt();
				// A size of 4 is an empty body, and every field keeps its previous value.
				if (4 == length)
					return 4;
				int index = 4;
				int len = 0;
				len = (int)trans.getUnsignedInt();
				oauth_type = "";
				if (len > 0) {
					// The bound is the bytes left between the position and capacity, not the
					// declared size; the exception is caught below and -1 is returned.
					if (len > trans.capacity() - trans.position())
						throw new IllegalArgumentException(
								"PacketBuffer.get.length is invalid !");
					trans.ensureReadable(len);
					byte [] bs = new byte[len];
					trans.getBytes(bs);
					oauth_type = new String(bs);
					index += len;
				}
				index +=  4;
				if (index == length)
					return index;

				len = (int)trans.getUnsignedInt();
				oauth_token = "";
				if (len > 0) {
					if (len > trans.capacity() - trans.position())
						throw new IllegalArgumentException(
								"PacketBuffer.get.length is invalid !");
					trans.ensureReadable(len);
					byte [] bs = new byte[len];
					trans.getBytes(bs);
					oauth_token = new String(bs);
					index += len;
				}
				index +=  4;
				if (index == length)
					return index;
				len = (int)trans.getUnsignedInt();
				auth_key = "";
				if (len > 0) {
					if (len > trans.capacity() - trans.position())
						throw new IllegalArgumentException(
								"PacketBuffer.get.length is invalid !");
					trans.ensureReadable(len);
					byte [] bs = new byte[len];
					trans.getBytes(bs);
					auth_key = new String(bs);
					index += len;
				}
				index +=  4;
				if (index == length)
					return index;

				device_info = new DeviceInfo();
				// The nested reader's byte count moves index forward, and a -1 from it aborts the
				// read.
				len = device_info.readBytes(trans);
				if (len == -1)
					return -1;
				index += len;
				if (index == length)
					return index;

				version_info = new VersionInfo();
				len = version_info.readBytes(trans);
				if (len == -1)
					return -1;
				index += len;
				if (index == length)
					return index;

				// Example: empty strings with nested blocks of 10 and 8 bytes give index
				// 4+4+4+4+10+8 = 34; a length of 40 skips 6 bytes and returns 40, while 30 returns
				// -1.
				if (index > length)
					return -1;
				// skip fields unknown to this version
				int curpos = trans.position();
				int lastpos = curpos + length - index;
				trans.resetPosition(lastpos);
				return length;
			} catch (Exception e){
				e.printStackTrace();
			}
			return -1;
		}
		@Override
		public int writeBytes(PacketBuffer trans) {
			try{
				int lastpos = 0;
				int curpos = trans.position();
				// placeholder for the total length, filled in at the end
				trans.putInt((int)0);
				lastpos += 4;
				byte [] bs = oauth_type.getBytes();
				trans.putUnsignedInt(bs.length);
				trans.putBytes(bs);
				lastpos += 4 + bs.length;

				bs = oauth_token.getBytes();
				trans.putUnsignedInt(bs.length);
				trans.putBytes(bs);
				lastpos += 4 + bs.length;

				bs = auth_key.getBytes();
				trans.putUnsignedInt(bs.length);
				trans.putBytes(bs);
				lastpos += 4 + bs.length;

				int len = device_info.writeBytes(trans);
				if (len == -1)
					return -1;
				lastpos += len;

				len = version_info.writeBytes(trans);
				if (len == -1)
					return -1;
				lastpos += len;

				int end = trans.position();

				// Patches the size at the start, then restores the end so later data follows this
				// block instead of overwriting it.
				trans.resetPosition(curpos);
				trans.putUnsignedInt(lastpos);
				trans.resetPosition(end);
				return lastpos;
			}catch (Exception e){
				e.printStackTrace();
			}
			return -1;
		}
	}
}
