/*
 * Defines message 1712 with a ReqHeader and a login body. The body holds account, password and
 * auth_key strings, a nested DeviceInfo block, a nested VersionInfo block and delay_ms, behind a
 * 4-byte total length that counts itself. Reading stops as soon as the consumed count equals that
 * total, and writing back-patches the total after everything else. A -1 from either nested block
 * makes the whole body return -1.
 */
package com.tortevex.drain.message;

public class LoginReq extends Packet {
	public LoginReq() {
		number = 1712;
		header = new ReqHeader();
		header.cmdNum = 1712;
		body = new LoginReqBody();
	}


	public ReqHeader header() {
		return (ReqHeader) header;
	}							//包头

	public LoginReqBody body() {
		return (LoginReqBody) body;
	}							//包体

	//登录请求
	public class LoginReqBody implements PacketBody {
		public String account;                    //登录账号
		public String password;                //账号密码
		public String auth_key;                    //认证码
		public DeviceInfo device_info;        //设备信息
		public VersionInfo version_info;        //版本信息
		public long delay_ms;                    //闪屏时长


		/**
		 * Creates the nested blocks so writeBytes has objects to call.
		 */
		public LoginReqBody() {
			device_info = new DeviceInfo();
			version_info = new VersionInfo();
		}

		public int readBytes(PacketBuffer buf) {
			try {
				int len = 0;
				int l = 0;
				int total = (int) buf.getUnsignedInt();        //包体总长度
				if (4 == total) return 4;
				len += 4;

				l = (int) buf.getUnsignedInt();
				account = "";
				if (l > 0) {
					buf.ensureReadable(l);
					byte bs[] = new byte[l];
					buf.getBytes(bs);
					account = new String(bs);
					len += 4 + l;
				} else {
					len += 4;
				}
				if (len == total) {
					return len;
				}

				l = (int) buf.getUnsignedInt();
				password = "";
				if (l > 0) {
					buf.ensureReadable(l);
					byte bs[] = new byte[l];
					buf.getBytes(bs);
					password = new String(bs);
					len += 4 + l;
				} else {
					len += 4;
				}
				if (len == total) {
					return len;
				}

				l = (int) buf.getUnsignedInt();
				auth_key = "";
				if (l > 0) {
					buf.ensureReadable(l);
					byte bs[] = new byte[l];
					buf.getBytes(bs);
					auth_key = new String(bs);
					len += 4 + l;
				} else {
					len += 4;
				}

				if (len == total) {
					return len;
				}

				// A fresh DeviceInfo replaces any earlier one, so a device block that is only its
				// prefix leaves its fields null.
				device_info = new DeviceInfo();            //设备信息
				// The nested reader returns its byte count including its own prefix, which is
				// added directly to len.
				l = device_info.readBytes(buf);
				if (l == -1) return -1;
				len += l;
				if (len == total) {
					return len;
				}

				version_info = new VersionInfo();        //版本信息
				l = version_info.readBytes(buf);
				if (l == -1) return -1;
				len += l;
				if (len == total) {
					return len;
				}

				delay_ms = buf.getUnsignedInt();        //闪屏时长
				len += 4;

				return len;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}

		public int writeBytes(PacketBuffer buf) {
			try {
				// len counts the bytes after the prefix until the prefix is added at the end;
				// account "ab" adds 4 + 2 = 6.
				int len = 0;
				int p1 = buf.position();
				buf.putInt(len);

				byte bs[] = account.getBytes();
				buf.putUnsignedInt(bs.length);
				buf.putBytes(bs);
				len += 4 + bs.length;

				bs = password.getBytes();
				buf.putUnsignedInt(bs.length);
				buf.putBytes(bs);
				len += 4 + bs.length;

				bs = auth_key.getBytes();
				buf.putUnsignedInt(bs.length);
				buf.putBytes(bs);
				len += 4 + bs.length;

				int l = 0;

				l = device_info.writeBytes(buf);
				if (l == -1) return -1;
				len += l;

				l = version_info.writeBytes(buf);
				if (l == -1) return -1;
				len += l;

				buf.putUnsignedInt(delay_ms);        //闪屏时长
				len += 4;

				// Adding len to p1 and then subtracting it brings the cursor back to the start.
				// Starting at 10 with len 50, p1 becomes 60 and the reset goes to 10.
				p1 += len;
				int p2 = buf.position();
				buf.resetPosition(p1 - len);

				len += 4;
				buf.putUnsignedInt(len);

				buf.resetPosition(p2);

				return len;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}
	}
}
