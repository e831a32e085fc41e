/*
 * Serializes one payment channel record as a 4-byte total that counts itself, then three strings
 * and seven lists. Each string is a 4-byte length plus its bytes, and each list is a 4-byte count
 * followed by each element's own encoding. readBytes walks the fields in that order and returns
 * once its running length equals the total, so a shorter record leaves later fields as they were;
 * unknown trailing bytes are skipped. writeBytes reserves the total, writes every field, then
 * back-patches the total.
 */
package com.tortevex.drain.message;

import java.util.ArrayList;
import java.util.List;

//支付渠道信息
public class PayChannelInfo implements PacketBody {
	public String id;													//渠道id
	public String alias;												//渠道别名
	public String name;													//渠道名称
	public List<KeyValue> channel_params;					//渠道参数
	public List<ChannelProduct> channel_products;						//支持的产品列表
	public List<KeyValue> mcc_codes;							//代卖的主营商品名称
	public List<PayWay> bank_payways;	//支持的银行付款方式
	public List<PayWay> card_payways;										//支持的卡类别
	public List<ChannelProductExt> channel_products_ext;										//支付渠道产品扩展信息
	public List<VersionUpdate> channel_version_info;										//渠道版本信息

	/**
	 * Lists start empty, but the three strings start null. They must be set before writeBytes,
	 * because a null string makes getBytes throw and the method then returns -1 with part of the
	 * record already appended.
	 */
	public PayChannelInfo(){
		channel_params = new ArrayList<KeyValue>();
		channel_products = new ArrayList<ChannelProduct>();
		mcc_codes = new ArrayList<KeyValue>();
		bank_payways = new ArrayList<PayWay>();
		card_payways = new ArrayList<PayWay>();
		channel_products_ext = new ArrayList<ChannelProductExt>();
		channel_version_info = new ArrayList<VersionUpdate>();
	}
	
	public int readBytes(PacketBuffer buf) {
		try{
			int len = 0;
			int l = 0;
			// A total of 4 means a record with no fields; the method returns at once and leaves
			// every field unchanged.
			int total = (int) buf.getUnsignedInt();		//包体总长度
			if(4 == total) return 4;
			len += 4;

			l = (int) buf.getUnsignedInt();
			id = "";
			if(l > 0) {
				// Decodes with the platform default charset, matching getBytes in writeBytes, so
				// both ends must use the same one.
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
			alias = "";
			if(l > 0) {
				buf.ensureReadable(l);
				byte bs[] = new byte[l];
				buf.getBytes(bs);
				alias = new String(bs);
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
			len += 4;
			// Cleared first, so reading into the same object again does not keep entries from the
			// earlier read.
			channel_params.clear();
			for(int i = 0; i < l; i++){
				channel_params.add(new KeyValue());
				// Each element returns its own size, which is added to len; -1 from any element
				// fails the whole record.
				int ll = channel_params.get(i).readBytes(buf);
				if(ll == -1) return -1;
				len += ll;
			}
			if(len == total){
				return len;
			}

			l = (int) buf.getUnsignedInt();
			len += 4;
			channel_products.clear();
			for(int i = 0; i < l; i++){
				channel_products.add(new ChannelProduct());
				int ll = channel_products.get(i).readBytes(buf);
				if(ll == -1) return -1;
				len += ll;
			}
			if(len == total){
				return len;
			}

			l = (int) buf.getUnsignedInt();
			len += 4;
			mcc_codes.clear();
			for(int i = 0; i < l; i++){
				mcc_codes.add(new KeyValue());
				int ll = mcc_codes.get(i).readBytes(buf);
				if(ll == -1) return -1;
				len += ll;
			}
			if(len == total){
				return len;
			}

			l = (int) buf.getUnsignedInt();
			len += 4;
			bank_payways.clear();
			for(int i = 0; i < l; i++){
				bank_payways.add(new PayWay());
				int ll = bank_payways.get(i).readBytes(buf);
				if(ll == -1) return -1;
				len += ll;
			}
			if(len == total){
				return len;
			}

			l = (int) buf.getUnsignedInt();
			len += 4;
			card_payways.clear();
			for(int i = 0; i < l; i++){
				card_payways.add(new PayWay());
				int ll = card_payways.get(i).readBytes(buf);
				if(ll == -1) return -1;
				len += ll;
			}
			if(len == total){
				return len;
			}

			l = (int) buf.getUnsignedInt();
			len += 4;
			channel_products_ext.clear();
			for(int i = 0; i < l; i++){
				channel_products_ext.add(new ChannelProductExt());
				int ll = channel_products_ext.get(i).readBytes(buf);
				if(ll == -1) return -1;
				len += ll;
			}
			if(len == total){
				return len;
			}

			l = (int) buf.getUnsignedInt();
			len += 4;
			channel_version_info.clear();
			for(int i = 0; i < l; i++){
				channel_version_info.add(new VersionUpdate());
				int ll = channel_version_info.get(i).readBytes(buf);
				if(ll == -1) return -1;
				len += ll;
			}
			if(len == total){
				return len;
			}else if(len > total){
				return -1;
			}else{
				// Skips fields beyond the known ones: with a total of 100 and len 92, the cursor
				// moves 8 bytes on and 100 is returned.
				int p = buf.position();
				buf.resetPosition(p + total - len);
				return total;
			}
		}catch(Exception e){
			e.printStackTrace();
			return -1;
		}
	}

	public int writeBytes(PacketBuffer buf) {
		try{
			int len = 0;
			// Start of the record, where the total is patched in at the end.
			int p1 = buf.position();
			buf.putInt(len);
			
			byte bs[] = id.getBytes();
			buf.putUnsignedInt(bs.length);
			buf.putBytes(bs);
			len += 4 + bs.length;
			
			bs = alias.getBytes();
			buf.putUnsignedInt(bs.length);
			buf.putBytes(bs);
			len += 4 + bs.length;
			
			bs = name.getBytes();
			buf.putUnsignedInt(bs.length);
			buf.putBytes(bs);
			len += 4 + bs.length;
			
			int l = 0;
			l = channel_params.size();
			buf.putUnsignedInt(l);			//渠道参数
			len += 4;
			for(int i = 0; i < l; i++){
				int ll = channel_params.get(i).writeBytes(buf);
				if(ll == -1) return -1;
				len += ll;
			}

			l = channel_products.size();
			buf.putUnsignedInt(l);			//支持的产品列表
			len += 4;
			for(int i = 0; i < l; i++){
				int ll = channel_products.get(i).writeBytes(buf);
				if(ll == -1) return -1;
				len += ll;
			}

			l = mcc_codes.size();
			buf.putUnsignedInt(l);			//代卖的主营商品名称
			len += 4;
			for(int i = 0; i < l; i++){
				int ll = mcc_codes.get(i).writeBytes(buf);
				if(ll == -1) return -1;
				len += ll;
			}

			l = bank_payways.size();
			buf.putUnsignedInt(l);			//支持的银行付款方式
			len += 4;
			for(int i = 0; i < l; i++){
				int ll = bank_payways.get(i).writeBytes(buf);
				if(ll == -1) return -1;
				len += ll;
			}

			l = card_payways.size();
			buf.putUnsignedInt(l);			//支持的卡类别
			len += 4;
			for(int i = 0; i < l; i++){
				int ll = card_payways.get(i).writeBytes(buf);
				if(ll == -1) return -1;
				len += ll;
			}

			l = channel_products_ext.size();
			buf.putUnsignedInt(l);			//支付渠道产品扩展信息
			len += 4;
			for(int i = 0; i < l; i++){
				int ll = channel_products_ext.get(i).writeBytes(buf);
				if(ll == -1) return -1;
				len += ll;
			}

			l = channel_version_info.size();
			buf.putUnsignedInt(l);			//渠道版本信息
			len += 4;
			for(int i = 0; i < l; i++){
				int ll = channel_version_info.get(i).writeBytes(buf);
				if(ll == -1) return -1;
				len += ll;
			}
			
			// Adding len here and subtracting it below puts the cursor back at the record's start.
			p1 += len;
			int p2 = buf.position();
			buf.resetPosition(p1 - len);

			// len so far excludes the 4-byte total. Example: id "ab", alias "", name "x" and seven
			// empty lists give 6 + 4 + 5 + 28 = 43, so 47 is written and returned.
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
