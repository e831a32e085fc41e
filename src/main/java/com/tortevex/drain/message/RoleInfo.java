/*
 * Encodes and decodes one record of user and role data as a length-prefixed block: 4 bytes of
 * total length, then fixed-size numbers, length-prefixed strings and a counted list of
 * KeyValue items. readBytes walks the fields in wire order and keeps a running byte total.
 * It stops as soon as that total equals the prefix, so a shorter record leaves the remaining
 * fields untouched. writeBytes emits the same order and back-patches the prefix with the total.
 * The contract is the wire order, not the field declaration order: role_createtime travels before
 * role_type.
 */
package com.tortevex.drain.message;

import java.util.ArrayList;
import java.util.List;

public class RoleInfo implements PacketBody 
{
  //用户ID
  public long  user_id;
  //角色ID
  public long  role_id;
  //群ID
  public long  owner_groupid;
  //最后一个群ID
  public long  last_groupid;
  //最后一次登录时间
  public String  last_logintime;
  //玩家类型
  public long  role_type;
  //创建时间
  public String  role_createtime;
  //玩家级别
  public long  role_level;
  //角色名
  public String  role_name;
  //角色特征数据
  public List<KeyValue>  role_features = new ArrayList<KeyValue>();
  //渠道
  public String  channel;
  //设备id
  public String  device_id;
  //用户vip等级
  public long  role_vip;
  
	public RoleInfo() {
		super();
	}

	@Override
	public int readBytes(PacketBuffer buf) {
		// 已读字节数，包含包长字段本身
		int byte_done = 4;
		int byte_count;
		int packet_length;

		try {
			// packet_length
			packet_length = (int) buf.getUnsignedInt();
			if (4 == packet_length)
				return 4;
			
			//用户ID
			user_id = buf.getUnsignedInt();
			byte_done = byte_done + 4;
			// The constants 8, 12, 16 and 20 equal byte_done at each point, so these checks match
			// the generic packet_length == byte_done test used further down.
			if (8 == packet_length)
				return 8;

			//角色ID
			role_id = buf.getUnsignedInt();
			byte_done = byte_done + 4;
			if (12 == packet_length)
				return 12;

			//群ID
			owner_groupid = buf.getUnsignedInt();
			byte_done = byte_done + 4;
			if (16 == packet_length)
				return 16;

			//最后一个群ID
			last_groupid = buf.getUnsignedInt();
			byte_done = byte_done + 4;
			if (20 == packet_length)
				return 20;

			//最后一次登录时间
			byte_count = (int) buf.getUnsignedInt();
			last_logintime = "";
			if (0 < byte_count) {
				buf.ensureReadable(byte_count);
				byte dst[] = new byte[byte_count];
				buf.getBytes(dst);
				last_logintime = new String(dst);
				byte_done = byte_done + byte_count;
			}
			byte_done = byte_done + 4;
			if (packet_length == byte_done)
				return byte_done;

			//创建时间
			byte_count = (int) buf.getUnsignedInt();
			role_createtime = "";
			if (0 < byte_count) {
				buf.ensureReadable(byte_count);
				byte dst[] = new byte[byte_count];
				buf.getBytes(dst);
				role_createtime = new String(dst);
				byte_done = byte_done + byte_count;
			}
			byte_done = byte_done + 4;
			if (packet_length == byte_done)
				return byte_done;
			
			//角色类型
			role_type = buf.getUnsignedInt();
			byte_done = byte_done + 4;
			if (packet_length == byte_done)
				return byte_done;
			
			//角色等级
			role_level = buf.getUnsignedInt();
			byte_done = byte_done + 4;
			if (packet_length == byte_done)
				return byte_done;
			
			//角色名
			byte_count = (int) buf.getUnsignedInt();
			role_name = "";
			if (0 < byte_count) {
				buf.ensureReadable(byte_count);
				byte dst[] = new byte[byte_count];
				buf.getBytes(dst);
				role_name = new String(dst);
				byte_done = byte_done + byte_count;
			}
			byte_done = byte_done + 4;
			if (packet_length == byte_done)
				return byte_done;

			//角色特征数据
			int role_features_count = (int) buf.getUnsignedInt();
			byte_done = byte_done + 4;
			// Each element reads itself and reports its size. A -1 from any element aborts the
			// whole read and leaves the list partly filled.
			role_features.clear();
			for (int i = 0; i < role_features_count; i++) {
				role_features.add(new KeyValue());
				int ds_role_features = role_features.get(i).readBytes(buf);
				if(-1 == ds_role_features){
					return -1;
				}
				else{
					byte_done = byte_done + ds_role_features;
				}
			}
			if (packet_length == byte_done)
				return byte_done;

			//渠道
			byte_count = (int) buf.getUnsignedInt();
			channel = "";
			if (0 < byte_count) {
				buf.ensureReadable(byte_count);
				byte dst[] = new byte[byte_count];
				buf.getBytes(dst);
				channel = new String(dst);
				byte_done = byte_done + byte_count;
			}
			byte_done = byte_done + 4;
			if (packet_length == byte_done)
				return byte_done;

			//设备id
			byte_count = (int) buf.getUnsignedInt();
			device_id = "";
			if (0 < byte_count) {
				buf.ensureReadable(byte_count);
				byte dst[] = new byte[byte_count];
				buf.getBytes(dst);
				device_id = new String(dst);
				byte_done = byte_done + byte_count;
			}
			byte_done = byte_done + 4;
			if(packet_length == byte_done)
				return byte_done;
			
			//用户vip等级
			role_vip = buf.getUnsignedInt();
			byte_done = byte_done + 4;
			
			return byte_done;
			
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	@Override
	public int writeBytes(PacketBuffer buf) {
		int byte_done = 0;

		try {
			int position = buf.position();
			// A zero placeholder for the length, patched at the end once all field sizes are
			// summed.
			buf.putInt(byte_done); // place-holder
			byte_done = byte_done + 4;

			//用户ID
			buf.putUnsignedInt(user_id);
			byte_done = byte_done + 4;
			
			//角色ID
			buf.putUnsignedInt(role_id);
			byte_done = byte_done + 4;
			
			//群ID
			buf.putUnsignedInt(owner_groupid);
			byte_done = byte_done + 4;
			
			//最后一个群ID
			buf.putUnsignedInt(last_groupid);
			byte_done = byte_done + 4;
			
			//最后一次登录时间
			byte[] tmp_str = last_logintime.getBytes();
			buf.putUnsignedInt(tmp_str.length);
			buf.putBytes(tmp_str);
			byte_done = byte_done + 4 + tmp_str.length;
			
			//创建时间
			tmp_str = role_createtime.getBytes();
			buf.putUnsignedInt(tmp_str.length);
			buf.putBytes(tmp_str);
			byte_done = byte_done + 4 + tmp_str.length;
			
			//角色类型
			buf.putUnsignedInt(role_type);
			byte_done = byte_done + 4;
			
			//角色级别
			buf.putUnsignedInt(role_level);
			byte_done = byte_done + 4;
			
			//角色名
			tmp_str = role_name.getBytes();
			buf.putUnsignedInt(tmp_str.length);
			buf.putBytes(tmp_str);
			byte_done = byte_done + 4 + tmp_str.length;

			//角色特征数据
			buf.putUnsignedInt(role_features.size());
			byte_done = byte_done + 4;
			for (int i = 0; i < role_features.size(); i++) {
				int ds_role_features = role_features.get(i).writeBytes(buf);
				if(-1 == ds_role_features){
					return -1;
				}
				else{
					byte_done = byte_done + ds_role_features;
				}
			}

			//渠道
			tmp_str = channel.getBytes();
			buf.putUnsignedInt(tmp_str.length);
			buf.putBytes(tmp_str);
			byte_done = byte_done + 4 + tmp_str.length;
			
			//设备id
			tmp_str = device_id.getBytes();
			buf.putUnsignedInt(tmp_str.length);
			buf.putBytes(tmp_str);
			byte_done = byte_done + 4 + tmp_str.length;
			
			//用户vip等级
			buf.putUnsignedInt(role_vip);
			byte_done = byte_done + 4;
			
			
			// Example: with every string empty and no features, the total is 4 (length) + 28
			// (seven numbers) + 20 (five string counts) + 4 (list count) = 56. That total is
			// written over the placeholder before the position is restored to the end.
			int position2 = buf.position();
			buf.resetPosition(position);
			buf.putUnsignedInt(byte_done);

			buf.resetPosition(position2);
			return byte_done;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

}
