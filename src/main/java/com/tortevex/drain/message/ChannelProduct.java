/*
 * Describes one product as a self-sized block that implements PacketBody directly rather than
 * being a Packet, so it can be nested inside another body. On the wire come the id, name, describe
 * and currency strings, two 8-byte doubles, a 4-byte unsigned coin, then the type and discount
 * strings. readBytes and writeBytes follow this same order, and the leading 4-byte total counts
 * itself.
 */
package com.tortevex.drain.message;

//渠道支持的产品
public class ChannelProduct implements PacketBody {
	public String id;				//产品id
	public String name;				//产品名称
	public String describe;			//产品描述
	public String currency;			//货币类型
	public double amount;			//价格
	public double amount_usd;		//美元价格
	public long coin;				//游戏币
	public String type;				//产品类目
	public String discount;			//折扣描述


	/**
	 * The read may stop after any field except discount once len equals total, leaving the later
	 * fields with their old values. After discount it returns len, the bytes consumed, without
	 * comparing it with total or skipping any tail.
	 */
	public int readBytes(PacketBuffer buf) {
		try{
			int len = 0;
			int l = 0;
			int total = (int) buf.getUnsignedInt();		//包体总长度
			if(4 == total) return 4;
			len += 4;
			
			l = (int) buf.getUnsignedInt();
			id = "";
			// A count that casts to a non-positive int leaves the string empty, reads no bytes and
			// still adds 4 for the count itself.
			if(l > 0) {
				buf.ensureReadable(l);
				byte bs[] = new byte[l];
				buf.getBytes(bs);
				id = new String(bs);
				len += 4 + l;
			}else{
				len += 4;
			}
			if(len == total){
				return len;
			}

			l = (int) buf.getUnsignedInt();
			name = "";
			if(l > 0) {
				buf.ensureReadable(l);
				byte bs[] = new byte[l];
				buf.getBytes(bs);
				name = new String(bs);
				len += 4 + l;
			}else{
				len += 4;
			}
			if(len == total){
				return len;
			}

			l = (int) buf.getUnsignedInt();
			describe = "";
			if(l > 0) {
				buf.ensureReadable(l);
				byte bs[] = new byte[l];
				buf.getBytes(bs);
				describe = new String(bs);
				len += 4 + l;
			}else{
				len += 4;
			}
			if(len == total){
				return len;
			}

			l = (int) buf.getUnsignedInt();
			currency = "";
			if(l > 0) {
				buf.ensureReadable(l);
				byte bs[] = new byte[l];
				buf.getBytes(bs);
				currency = new String(bs);
				len += 4 + l;
			}else{
				len += 4;
			}
			if(len == total){
				return len;
			}

			amount = buf.getDouble();        //价格
			len += 8;
			if(len == total){
				return len;
			}

			amount_usd = buf.getDouble();        //美元价格
			len += 8;
			if(len == total){
				return len;
			}

			// coin takes only 4 bytes on the wire even though the field is a long.
			coin = buf.getUnsignedInt();        //游戏币
			len += 4;

			if(len == total){
				return len;
			}

			l = (int) buf.getUnsignedInt();
			type = "";
			if(l > 0) {
				buf.ensureReadable(l);
				byte bs[] = new byte[l];
				buf.getBytes(bs);
				type = new String(bs);
				len += 4 + l;
			}else{
				len += 4;
			}
			if(len == total){
				return len;
			}

			l = (int) buf.getUnsignedInt();
			discount = "";
			if(l > 0) {
				buf.ensureReadable(l);
				byte bs[] = new byte[l];
				buf.getBytes(bs);
				discount = new String(bs);
				len += 4 + l;
			}else{
				len += 4;
			}

			return len;
		}catch(Exception e){
			e.printStackTrace();
			return -1;
		}
	}

	public int writeBytes(PacketBuffer buf) {
		try{
			int len = 0;
			int p1 = buf.position();
			// The 4-byte placeholder is patched at the end. For id "a", currency "USD" and empty
			// name, describe, type and discount, len reaches 48 before the prefix is added, giving
			// 52.
			buf.putInt(len);

			byte bs[] = id.getBytes();
			buf.putUnsignedInt(bs.length);
			buf.putBytes(bs);
			len += 4 + bs.length;

			bs = name.getBytes();
			buf.putUnsignedInt(bs.length);
			buf.putBytes(bs);
			len += 4 + bs.length;

			bs = describe.getBytes();
			buf.putUnsignedInt(bs.length);
			buf.putBytes(bs);
			len += 4 + bs.length;

			bs = currency.getBytes();
			buf.putUnsignedInt(bs.length);
			buf.putBytes(bs);
			len += 4 + bs.length;

			buf.putDouble(amount);        //价格
			len += 8;

			buf.putDouble(amount_usd);        //美元价格
			len += 8;

			buf.putUnsignedInt(coin);        //游戏币
			len += 4;
			
			bs = type.getBytes();
			buf.putUnsignedInt(bs.length);
			buf.putBytes(bs);
			len += 4 + bs.length;

			bs = discount.getBytes();
			buf.putUnsignedInt(bs.length);
			buf.putBytes(bs);
			len += 4 + bs.length;


			// p1 moves forward and back by the same len, so the seek returns to the start of the
			// block.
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
