/*
 * Defines message 0x6FF, whose body carries channel settings: two counted lists of
 * KeyValue, one of ChannelProduct and one of ChannelProductExt, plus two strings, a 2-byte
 * port and a 1-byte flag. The constructor gives the message number and the header cmdNum the same
 * value so Packet's check passes. The body starts with a 4-byte length that counts itself.
 * readBytes stops once the running total reaches that length, so a sender may omit trailing
 * fields, and it skips any bytes beyond the known fields. writeBytes always writes every field and
 * patches the length last.
 */
package com.tortevex.drain.message;

import java.util.ArrayList;
import java.util.List;

public class QueryChannelConfigResp extends Packet {

	public QueryChannelConfigResp() {
		super();
		
		number = 0x6FF;

		header = new RespHeader();
		header.cmdNum = 0x6FF;
		// header() and body() cast these fields, so they must keep these types.
		body = new QueryChannelConfigRespBody();
	}

	public RespHeader header() {

		return (RespHeader) header;
	}

	public QueryChannelConfigRespBody body() {

		return (QueryChannelConfigRespBody) body;
	}

	/* query_channel_config_resp */
	public class QueryChannelConfigRespBody implements PacketBody {

		/**
		 * The wire order is channel_params, channel_products, entryserver_ip, entryserver_port,
		 * app_langs, bbs_url, is_enable, channel_products_ext; reads and writes both follow it.
		 */
		public List<KeyValue> channel_params = new ArrayList<KeyValue>();
		
		public List<ChannelProduct> channel_products = new ArrayList<ChannelProduct>();
		
		public String entryserver_ip;
		
		public int entryserver_port;
		
		public List<KeyValue> app_langs = new ArrayList<KeyValue>();
		
		public String bbs_url;
		
		public boolean is_enable;
		
		public List<ChannelProductExt> channel_products_ext = new ArrayList<ChannelProductExt>();
		
		@Override
		public int readBytes(PacketBuffer buf) {
			// 已读字节数，包含包长字段本身
			int byte_done = 4;
			int byte_count;
			int packet_length;

			try {
				//packet_length
				packet_length = (int)buf.getUnsignedInt();
				if(4 == packet_length)
					return 4;
				
				// Here byte_count holds an element count, not a byte count; the 4 bytes of the
				// count itself are added before the loop.
				byte_count = (int)buf.getUnsignedInt();
				byte_done = byte_done + 4;
				// The list is cleared only when its count is reached, so after an earlier return
				// it keeps its previous contents.
				channel_params.clear();
				for(int i=0; i<byte_count; i++){
					channel_params.add(new KeyValue());
					int ds_channel_params = channel_params.get(i).readBytes(buf);
					// An element returning -1 fails the whole body; elements already appended stay
					// in the list.
					if(-1 == ds_channel_params){
						return -1;
					}
					else{
						byte_done = byte_done + ds_channel_params;                               
					}
				}
				if(packet_length == byte_done)
					return byte_done;
				
				byte_count = (int)buf.getUnsignedInt();
				byte_done = byte_done + 4;
				channel_products.clear();
				for(int i=0; i<byte_count; i++){
					channel_products.add(new ChannelProduct());
					int ds_channel_products = channel_products.get(i).readBytes(buf);
					if(-1 == ds_channel_products){
						return -1;
					}
					else{
						byte_done = byte_done + ds_channel_products;
					}
				}
				if(packet_length == byte_done)
					return byte_done;
				
				byte_count = (int)buf.getUnsignedInt();
				entryserver_ip = "";
				if(0 < byte_count){
					buf.ensureReadable(byte_count);
					byte dst[] = new byte[byte_count];
					buf.getBytes(dst);
					entryserver_ip = new String(dst);
					byte_done = byte_done + byte_count;
				}
				byte_done = byte_done + 4;
				if(packet_length == byte_done)
					return byte_done;
				
				// The port takes 2 bytes on the wire, unlike the 4-byte numbers around it.
				entryserver_port = buf.getUnsignedShort();
				byte_done = byte_done + 2;
				if(packet_length == byte_done)
					return byte_done;
				
				byte_count = (int)buf.getUnsignedInt();
				byte_done = byte_done + 4;
				app_langs.clear();
				for(int i=0; i<byte_count; i++){
					app_langs.add(new KeyValue());
					int ds_app_langs = app_langs.get(i).readBytes(buf);
					if(-1 == ds_app_langs){
						return -1;
					}
					else{
						byte_done = byte_done + ds_app_langs;
					}
				}
				if(packet_length == byte_done)
					return byte_done;
				
				byte_count = (int)buf.getUnsignedInt();
				bbs_url = "";
				if(0 < byte_count){
					buf.ensureReadable(byte_count);
					byte dst[] = new byte[byte_count];
					buf.getBytes(dst);
					bbs_url = new String(dst);
					byte_done = byte_done + byte_count;
				}
				byte_done = byte_done + 4;
				if(packet_length == byte_done)
					return byte_done;
				
				//读取boolean
				is_enable = buf.getBoolean();
				// The flag counts as a single byte.
				byte_done = byte_done + 1;
				if(packet_length == byte_done)
					return byte_done;
				
				//读取channel_products_ext字段
				byte_count = (int)buf.getUnsignedInt();
				byte_done = byte_done + 4;
				channel_products_ext.clear();
				for(int i=0; i<byte_count; i++){
					channel_products_ext.add(new ChannelProductExt());
					int ds_channel_products_ext = channel_products_ext.get(i).readBytes(buf);
					if(-1 == ds_channel_products_ext){
						return -1;
					}
					else{
						byte_done = byte_done + ds_channel_products_ext;
					}
				}
				if(packet_length == byte_done)
					return byte_done;
				// Example: if the prefix is 40 but the known fields total 31, the 9 extra bytes
				// are skipped and 40 is returned; a total above the prefix returns -1.
				if(byte_done > packet_length)
					return -1;
				else {//跳过额外字节
					buf.resetPosition(buf.position()+packet_length-byte_done);
					return packet_length;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}

		@Override
		public int writeBytes(PacketBuffer buf) {
			int byte_done = 0;

			try {
				// A zero placeholder for the length; the final total is written over it.
				int position = buf.position();
				buf.putInt(byte_done); // place-holder
				byte_done = byte_done + 4;

				buf.putUnsignedInt(channel_params.size());
				byte_done = byte_done + 4;
				for(int i=0; i<channel_params.size(); i++){
					int ds_channel_params = channel_params.get(i).writeBytes(buf);
					if(-1 == ds_channel_params){
						return -1;
					}
					else{
						byte_done = byte_done + ds_channel_params;
					}
				}
				
				buf.putUnsignedInt(channel_products.size());
				byte_done = byte_done + 4;
				for(int i=0; i<channel_products.size(); i++){
					int ds_channel_products = channel_products.get(i).writeBytes(buf);
					if(-1 == ds_channel_products){
						return -1;
					}
					else{
						byte_done = byte_done + ds_channel_products;
					}
				}
				
				byte[] tmp_str = entryserver_ip.getBytes();
				buf.putUnsignedInt(tmp_str.length);
				buf.putBytes(tmp_str);
				byte_done = byte_done + 4 + tmp_str.length;
				
				// The port is narrowed to short for a 2-byte write, and 2 bytes are added to the
				// total.
				buf.putUnsignedShort((short)entryserver_port);
				byte_done = byte_done + 2;
				
				buf.putUnsignedInt(app_langs.size());
				byte_done = byte_done + 4;
				for(int i=0; i<app_langs.size(); i++){
					int ds_app_langs = app_langs.get(i).writeBytes(buf);
					if(-1 == ds_app_langs){
						return -1;
					}
					else{
						byte_done = byte_done + ds_app_langs;
					}
				}
				
				tmp_str = bbs_url.getBytes();
				buf.putUnsignedInt(tmp_str.length);
				buf.putBytes(tmp_str);
				byte_done = byte_done + 4 + tmp_str.length;
				
				buf.putBoolean(is_enable);
				byte_done +=1;
				
				//channel_products_ext字段
				buf.putUnsignedInt(channel_products_ext.size());
				byte_done = byte_done + 4;
				for(int i=0; i<channel_products_ext.size(); i++){
					int ds_channel_products_ext = channel_products_ext.get(i).writeBytes(buf);
					if(-1 == ds_channel_products_ext){
						return -1;
					}
					else{
						byte_done = byte_done + ds_channel_products_ext;
					}
				}
				
				// Example: with all lists and both strings empty, the total is 4+4+4+4+2+4+4+1+4 =
				// 31 bytes. That total is patched into the placeholder before the position returns
				// to the end.
				int position2 = buf.position();
				buf.resetPosition(position);
				buf.putUnsignedInt(byte_done);

				buf.resetPosition(position2);
				return byte_done;
			} catch (Exception e) {
				// Exceptions, including getBytes on a null string, end with -1 after a partial
				// write.
				e.printStackTrace();
				return -1;
			}
		}
	}

}
