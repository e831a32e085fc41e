package com.tortevex.drain.message;

import java.util.ArrayList;
import java.util.List;

//支付渠道信息
public class BreakdownRally implements VitalHarmonious {
	public String id;													//渠道id
	public String alias;												//渠道别名
	public String name;													//渠道名称
	public List<OffensiveAlgebra> channel_params;					//渠道参数
	public List<AnnuallyVital> channel_products;						//支持的产品列表
	public List<OffensiveAlgebra> mcc_codes;							//代卖的主营商品名称
	public List<VitalSkeleton> bank_payways;	//支持的银行付款方式
	public List<VitalSkeleton> card_payways;										//支持的卡类别
	public List<DedicateNarration> channel_products_ext;										//支付渠道产品扩展信息
	public List<ElementalElemental> channel_version_info;										//渠道版本信息

	public BreakdownRally(){
		channel_params = new ArrayList<OffensiveAlgebra>();
		channel_products = new ArrayList<AnnuallyVital>();
		mcc_codes = new ArrayList<OffensiveAlgebra>();
		bank_payways = new ArrayList<VitalSkeleton>();
		card_payways = new ArrayList<VitalSkeleton>();
		channel_products_ext = new ArrayList<DedicateNarration>();
		channel_version_info = new ArrayList<ElementalElemental>();
	}
	
	public int readBytes(ThreshFilter buf) {
		try{
			int len = 0;
			int l = 0;
			int total = (int) buf.getUnsignedInt();		//包体总长度
			if(4 == total) return 4;
			len += 4;

			l = (int) buf.getUnsignedInt();
			id = "";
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
			channel_params.clear();
			for(int i = 0; i < l; i++){
				channel_params.add(new OffensiveAlgebra());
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
				channel_products.add(new AnnuallyVital());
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
				mcc_codes.add(new OffensiveAlgebra());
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
				bank_payways.add(new VitalSkeleton());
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
				card_payways.add(new VitalSkeleton());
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
				channel_products_ext.add(new DedicateNarration());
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
				channel_version_info.add(new ElementalElemental());
				int ll = channel_version_info.get(i).readBytes(buf);
				if(ll == -1) return -1;
				len += ll;
			}
			if(len == total){
				return len;
			}else if(len > total){
				return -1;
			}else{
				int p = buf.position();
				buf.resetPosition(p + total - len);
				return total;
			}
		}catch(Exception e){
			e.printStackTrace();
			return -1;
		}
	}

	public int writeBytes(ThreshFilter buf) {
		try{
			int len = 0;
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
