/*
 * Builds request 1960 under a ReqHeader header. Its body holds a 4-byte unsigned user_id, group_id
 * and role_id strings, nested DeviceInfo and VersionInfo blocks, then group_name and role_name.
 * writeBytes puts a zero size slot, writes the fields in that order and back-patches the slot with
 * the total. readBytes walks the same order and returns as soon as the declared length is used up.
 * It fails on overrun or on -1 from a nested block, and skips bytes past role_name so the buffer
 * ends at the block end.
 */
package com.tortevex.drain.message;

public class RecordRoleLoginReq extends Packet {
	public RecordRoleLoginReq() {
		this.number = 1960;
		this.header = new ReqHeader();
		this.header.cmdNum = 1960;
		
		this.body = new RecordRoleLoginReqBody();
	}
	public ReqHeader header() {
		return (ReqHeader)this.header;
	}
	public RecordRoleLoginReqBody body() {
		return (RecordRoleLoginReqBody)this.body;
	}
	
	public class RecordRoleLoginReqBody implements PacketBody {
		public long user_id;
		public String group_id;
		public String role_id;
		public DeviceInfo device_info;
		public VersionInfo version_info;
		public String group_name;
		public String role_name;

		/**
		 * The nested blocks exist from construction, so writeBytes can delegate to them. All four
		 * strings still have to be set before writing, since getBytes is called on each.
		 */
		public RecordRoleLoginReqBody() {
			this.device_info = new DeviceInfo();
			this.version_info = new VersionInfo();
		}

		@Override
		public int readBytes(PacketBuffer trans) {
			int length = 0;
			try{
				length = (int)trans.getUnsignedInt();
				if (4 == length)
					return 4;
				int len = 0;
				int index = 0;
				user_id = trans.getUnsignedInt();
				// Eight covers the size prefix and user_id together, so a length of 8 means only
				// user_id was sent.
				index += 4 * 2;
				if (index == length)
					return index;
				len = (int)trans.getUnsignedInt();
				group_id = "";
				if (len > 0) {
					// A string longer than what is left of the buffer's capacity throws, and the
					// catch turns that into -1.
					if (len > trans.capacity() - trans.position())
						throw new IllegalArgumentException(
								"PacketBuffer.get.length is invalid !");
					trans.ensureReadable(len);
					byte [] bs = new byte[len];
					trans.getBytes(bs);
					group_id = new String(bs);
					index += len;
				}
				index += 4;
				if (index == length)
					return index;

				len = (int)trans.getUnsignedInt();
				role_id = "";
				if (len > 0) {
					if (len > trans.capacity() - trans.position())
						throw new IllegalArgumentException(
								"PacketBuffer.get.length is invalid !");
					trans.ensureReadable(len);
					byte [] bs = new byte[len];
					trans.getBytes(bs);
					role_id = new String(bs);
					index += len;
				}
				index += 4;
				if (index == length)
					return index;

				// Each nested read gets a fresh instance, and a -1 from it aborts the whole read.
				device_info = new DeviceInfo();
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

				len = (int)trans.getUnsignedInt();
				group_name = "";
				if (len > 0) {
					if (len > trans.capacity() - trans.position())
						throw new IllegalArgumentException(
								"PacketBuffer.get.length is invalid !");
					trans.ensureReadable(len);
					byte [] bs = new byte[len];
					trans.getBytes(bs);
					group_name = new String(bs);
					index += len;
				}
				index += 4;
				if (index == length)
					return index;

				len = (int)trans.getUnsignedInt();
				role_name = "";
				if (len > 0) {
					if (len > trans.capacity() - trans.position())
						throw new IllegalArgumentException(
								"PacketBuffer.get.length is invalid !");
					trans.ensureReadable(len);
					byte [] bs = new byte[len];
					trans.getBytes(bs);
					role_name = new String(bs);
					index += len;
				}
				index += 4;
				if (index == length)
					return index;

				if (index > length)
					return -1;

				// skip fields unknown to this version
				int curpos = trans.position();
				// Moves to the declared end. With length 60 and index 52, the position advances 8
				// and 60 is returned.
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
			try {
				int lastpos = 0;
				// curpos marks the size slot that is back-patched at the end.
				int curpos = trans.position();
				// placeholder for the total length, filled in at the end
				trans.putInt((int)0);
				lastpos += 4;

				trans.putUnsignedInt(user_id);
				lastpos += 4;

				byte [] bs = group_id.getBytes();
				trans.putUnsignedInt(bs.length);
				trans.putBytes(bs);
				lastpos += 4 + bs.length;

				bs = role_id.getBytes();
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

				bs = group_name.getBytes();
				trans.putUnsignedInt(bs.length);
				trans.putBytes(bs);
				// len still holds version_info's size, so it is added here together with
				// group_name's length field and bytes, and the total still equals the bytes
				// written.
				lastpos += len + (4 + bs.length);

				bs = role_name.getBytes();
				trans.putUnsignedInt(bs.length);
				trans.putBytes(bs);
				lastpos += 4 + bs.length;

				// The end is saved before seeking back, so the position can be restored after the
				// back-patch.
				int end = trans.position();

				trans.resetPosition(curpos);
				trans.putUnsignedInt(lastpos);
				trans.resetPosition(end);
				// The returned total includes the 4-byte slot itself, which is the same count
				// readBytes compares against length.
				return lastpos;
			}catch (Exception e){
				e.printStackTrace();
			}
			return -1;
		}
	}
}
