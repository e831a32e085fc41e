/*
 * Encodes and decodes nine device strings as one block. The block is a 4-byte total size that
 * counts itself, then each string as a 4-byte length and its bytes, in declaration order.
 * readBytes walks the fields in that order and may stop after any of them once the consumed count
 * reaches the size. writeBytes always writes all nine and back-patches the size. Both return the
 * block's byte count or -1, and LoginReq checks for -1 before adding the count to its own length.
 */
package com.tortevex.drain.message;

public class DeviceInfo implements PacketBody {
	//设备ID 参数不能没有，值可以为空
	public String device_id;
	//设备本地化Id 参数不能没有，值可以为空
	public String locale;
	//设备系统语言环境Id 参数不能没有，值可以为空
	public String language;
	//手机型号 参数不能没有，值可以为空
	public String model;
	//操作系统 参数不能没有，值可以为空
	public String os;
	//设备IMEI 参数不能没有，值可以为空
	public String imei;
	//IP地址 参数不能没有，值可以为空
	public String ip;
	//设备MAC地址 参数不能没有，值可以为空
	public String mac;
	//idfa
	public String idfa;
	/**
	 * Leaves every string null, so all nine must be set before writeBytes; a null field throws
	 * inside it and makes it return -1.
	 */
	public DeviceInfo(){
	}
	@Override
	public int readBytes(PacketBuffer buffer) {
		try{
			// size counts its own 4-byte prefix, so a block holding only device_id "abc" has size
			// 4 + 4 + 3 = 11 and returns after that field.
			int size = (int) buffer.getUnsignedInt();
			// A block that is only its prefix leaves every field as it was.
			if(4 == size)
				return 4;
			int len = (int) buffer.getUnsignedInt();
			device_id = "";
			int readSize = 4;
			if(len>0){
				buffer.ensureReadable(len);
				byte[] byte_device_id = new byte[len];
				buffer.getBytes(byte_device_id);
				// Decodes with the platform default charset, matching getBytes in writeBytes.
				device_id = new String(byte_device_id);
				readSize += len;
			}
			readSize += 4;
			// 已读长度等于总长度时，后面的字段不存在
			if(readSize == size)
				return readSize;
			
			// Fields past the stopping point are not reset, so they keep whatever values they held
			// before the call.
			len = (int) buffer.getUnsignedInt();
			locale = "";
			if(len>0){
				buffer.ensureReadable(len);
				byte[] byte_locale = new byte[len];
				buffer.getBytes(byte_locale);
				locale = new String(byte_locale);
				readSize += len;
			}
			readSize += 4;
			if(readSize == size)
				return readSize;
			
			len = (int) buffer.getUnsignedInt();
			language = "";
			if(len>0){
				buffer.ensureReadable(len);
				byte[] byte_language = new byte[len];
				buffer.getBytes(byte_language);
				language = new String(byte_language);
				readSize += len;
			}
			readSize += 4;
			if(readSize == size)
				return readSize;
			
			len = (int) buffer.getUnsignedInt();
			model = "";
			if(len>0){
				buffer.ensureReadable(len);
				byte[] byte_model = new byte[len];
				buffer.getBytes(byte_model);
				model = new String(byte_model);
				readSize += len;
			}
			readSize += 4;
			if(readSize == size)
				return readSize;
			
			len = (int) buffer.getUnsignedInt();
			os = "";
			if(len>0){
				buffer.ensureReadable(len);
				byte[] byte_os = new byte[len];
				buffer.getBytes(byte_os);
				os = new String(byte_os);
				readSize += len;
			}
			readSize += 4;
			if(readSize == size)
				return readSize;
			
			len = (int) buffer.getUnsignedInt();
			imei = "";
			if(len>0){
				buffer.ensureReadable(len);
				byte[] byte_imei = new byte[len];
				buffer.getBytes(byte_imei);
				imei = new String(byte_imei);
				readSize += len;
			}
			readSize += 4;
			if(readSize == size)
				return readSize;
			
			len = (int) buffer.getUnsignedInt();
			ip = "";
			if(len>0){
				buffer.ensureReadable(len);
				byte[] byte_ip = new byte[len];
				buffer.getBytes(byte_ip);
				ip = new String(byte_ip);
				readSize += len;
			}
			readSize += 4;
			if(readSize == size)
				return readSize;
			
			len = (int) buffer.getUnsignedInt();
			mac = "";
			if(len>0){
				buffer.ensureReadable(len);
				byte[] byte_mac = new byte[len];
				buffer.getBytes(byte_mac);
				mac = new String(byte_mac);
				readSize += len;
			}
			readSize += 4;
			if(readSize == size)
				return readSize;
			
			len = (int) buffer.getUnsignedInt();
			idfa = "";
			if(len>0){
				buffer.ensureReadable(len);
				byte[] byte_idfa = new byte[len];
				buffer.getBytes(byte_idfa);
				idfa = new String(byte_idfa);
				readSize += len;
			}
			readSize += 4;
			// idfa is the last field, so the count is returned without comparing it to size; it
			// differs from size when the block holds more bytes.
			return readSize;
		}catch(Exception e){
			// Any exception is printed and reported as -1.
			e.printStackTrace();
		}
		return -1;
	}
	@Override
	public int writeBytes(PacketBuffer buffer) {
		try{
			// Remembers where the size prefix goes so it can be filled in once the total is known.
			int pos = buffer.position();
			int size = 0;
			buffer.putInt(size);
			// The total includes the prefix; with all nine strings empty it is 4 + 9 × 4 = 40.
			size = 4;
			byte[] byte_device_id = device_id.getBytes();
			buffer.putUnsignedInt(byte_device_id.length);
			buffer.putBytes(byte_device_id);
			size += byte_device_id.length+4;
			
			byte[] byte_locale = locale.getBytes();
			buffer.putUnsignedInt(byte_locale.length);
			buffer.putBytes(byte_locale);
			size += byte_locale.length+4;
			
			byte[] byte_language = language.getBytes();
			buffer.putUnsignedInt(byte_language.length);
			buffer.putBytes(byte_language);
			size += byte_language.length+4;
			
			byte[] byte_model = model.getBytes();
			buffer.putUnsignedInt(byte_model.length);
			buffer.putBytes(byte_model);
			size += byte_model.length+4;
			
			byte[] byte_os = os.getBytes();
			buffer.putUnsignedInt(byte_os.length);
			buffer.putBytes(byte_os);
			size += byte_os.length+4;
			
			byte[] byte_imei = imei.getBytes();
			buffer.putUnsignedInt(byte_imei.length);
			buffer.putBytes(byte_imei);
			size += byte_imei.length+4;
			
			byte[] byte_ip = ip.getBytes();
			buffer.putUnsignedInt(byte_ip.length);
			buffer.putBytes(byte_ip);
			size += byte_ip.length+4;
			
			byte[] byte_mac = mac.getBytes();
			buffer.putUnsignedInt(byte_mac.length);
			buffer.putBytes(byte_mac);
			size += byte_mac.length+4;
			
			byte[] byte_idfa = idfa.getBytes();
			buffer.putUnsignedInt(byte_idfa.length);
			buffer.putBytes(byte_idfa);
			size += byte_idfa.length+4;
			
			// Saves the end, seeks back to write the size, then restores the end so later data
			// follows this block.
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
