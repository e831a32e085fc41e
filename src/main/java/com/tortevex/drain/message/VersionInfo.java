/*
 * Holds version details (an app id, the strings app_lang, channel and ext, and three one-byte
 * version numbers) and converts them to and from a length-prefixed body through PacketBuffer.
 * writeBytes emits every field in one fixed order, then back-fills a 4-byte total that counts
 * itself. readBytes walks the same order, stops wherever that total is reached, and skips any
 * trailing bytes it does not recognise. Both return the body's byte count, or -1 when an exception
 * is caught.
 */
package com.tortevex.drain.message;

public class VersionInfo implements PacketBody {
	//应用APPID 参数不能没有，值可以为空
	public long app_id;
	//应用名称和语言 参数不能没有，值可以为空
	public String app_lang;
	//渠道名称
	public String channel;
	//主版本号 参数不能没有，值可以为空
	public short major_version;
	//次版本号 参数不能没有，值可以为空
	public short minor_version;
	//修正版本号 参数不能没有，值可以为空
	public short revision_version;
	//附带参数 参数不能没有，值可以为空
	public String ext;
	public VersionInfo(){
	}
	@Override
	public int readBytes(PacketBuffer buffer) {
		try{
			int size = (int) buffer.getUnsignedInt();
			if(4 == size)
				return 4;
			app_id = buffer.getUnsignedInt();
			// readSize starts at 8: the 4-byte length prefix plus app_id.
			int readSize = 8;
			// 已读长度等于总长度时，后面的字段不存在
			if(readSize == size)
				return readSize;
			
			int len = (int) buffer.getUnsignedInt();
			app_lang = "";
			if(len>0){
				buffer.ensureReadable(len);
				byte[] byte_app_lang = new byte[len];
				buffer.getBytes(byte_app_lang);
				app_lang = new String(byte_app_lang);
				readSize += len;
			}
			// A string's 4 length bytes count even when it is empty; fields after an early return
			// are not read and keep their values, so they stay null on a fresh object.
			readSize += 4;
			if(readSize == size)
				return readSize;
			
			len = (int) buffer.getUnsignedInt();
			channel = "";
			if(len>0){
				buffer.ensureReadable(len);
				byte[] byte_channel = new byte[len];
				buffer.getBytes(byte_channel);
				channel = new String(byte_channel);
				readSize += len;
			}
			readSize += 4;
			if(readSize == size)
				return readSize;
			major_version = buffer.getUnsignedByte();
			readSize++;
			if(readSize == size)
				return readSize;
			
			minor_version = buffer.getUnsignedByte();
			readSize++;
			if(readSize == size)
				return readSize;
			
			revision_version = buffer.getUnsignedByte();
			readSize++;
			if(readSize == size)
				return readSize;
			
			len = (int) buffer.getUnsignedInt();
			ext = "";
			if(len>0){
				buffer.ensureReadable(len);
				byte[] byte_ext = new byte[len];
				buffer.getBytes(byte_ext);
				ext = new String(byte_ext);
				readSize += len;
			}
			readSize += 4;
			if(readSize == size)
				return readSize;
			// A count past size means the last field ran over the declared length.
			if(readSize > size)
				return -1;
			//跳过未识别的字段
			buffer.resetPosition(buffer.position() + size - readSize);
			// Returns size rather than readSize, so the count covers the skipped tail; size 40
			// with readSize 33 skips 7 bytes.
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
			buffer.putUnsignedInt(app_id);
			size += 4;
			
			// All three strings must be non-null, or the caught exception makes this return -1;
			// with every string empty the body is 4+4+4+4+3+4 = 23 bytes.
			byte[] byte_app_lang = app_lang.getBytes();
			buffer.putUnsignedInt(byte_app_lang.length);
			buffer.putBytes(byte_app_lang);
			size += byte_app_lang.length+4;
			
			byte[] byte_channel = channel.getBytes();
			buffer.putUnsignedInt(byte_channel.length);
			buffer.putBytes(byte_channel);
			size += byte_channel.length+4;
			
			buffer.putUnsignedByte(major_version);
			size ++;
			
			buffer.putUnsignedByte(minor_version);
			size ++;
			
			buffer.putUnsignedByte(revision_version);
			size ++;
			
			byte[] byte_ext = ext.getBytes();
			buffer.putUnsignedInt(byte_ext.length);
			buffer.putBytes(byte_ext);
			size += byte_ext.length+4;
			
			// Patches the total into the slot at pos, then restores the end position so later
			// writes follow this body.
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
