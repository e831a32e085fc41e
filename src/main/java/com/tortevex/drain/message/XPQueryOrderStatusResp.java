/*
 * Encodes and decodes message 2009. The constructor pairs a RespHeader header carrying the
 * same command number with a body holding pay_no, currency, two amounts and coin. The body's
 * readBytes and writeBytes share one layout: a 4-byte total length that counts itself, then each
 * string as a 4-byte length plus bytes, each double as 8 bytes, and coin as 4 bytes. Both return
 * the number of bytes handled, or -1 when an exception is caught.
 */
package com.tortevex.drain.message;

/**
 * 移动Order 状态查询响应
 * 2009
 *
 */
public class XPQueryOrderStatusResp extends Packet{
	public XPQueryOrderStatusResp(){
        this.number=2009;
        this.header = new RespHeader();
        this.header.cmdNum=2009L;
        this.body = new XP_QueryOrderStatusRespBody();
    }
    
	public RespHeader header(){
        return (RespHeader)this.header;
    }
    public XP_QueryOrderStatusRespBody body(){
        return (XP_QueryOrderStatusRespBody)this.body;
    }
	
	/**
	 * Non-static inner class, so an instance needs an enclosing XPQueryOrderStatusResp; the constructor
	 * creates it that way.
	 */
	public class XP_QueryOrderStatusRespBody implements PacketBody {
		public String pay_no;
		public String currency;
		public double amount;
		public double amount_usd;
		public long coin;
		
		public int readBytes(PacketBuffer buffer) {
			try{
				int l=0;
				int len=(int)buffer.getUnsignedInt();
				// A length of 4 means only the prefix is present, so no field is read and every
				// field keeps its current value.
				if (4 == len) {
					return 4;
				}

				l += 4;
				int len2 = (int)buffer.getUnsignedInt();
				pay_no="";
				if (len2 > 0) {
					// len - l - 4 is the space left after this string's own prefix; with len 37
					// and l 4, a pay_no length above 29 is rejected.
					if (len2 > len - l - 4) {
						return -1;
					}
					buffer.ensureReadable(len2);
					byte[] pay_no_bytes=new byte[len2];
					buffer.getBytes(pay_no_bytes);
					pay_no = new String(pay_no_bytes);
					l += len2;
				}
				l += 4;
				// These checks let a body end after any field; the fields after that point are not
				// read and keep their values.
				if (l == len) {
					return l;
				}
				int len3 = (int)buffer.getUnsignedInt();
				currency="";
				if (len3 > 0) {
					if (len3 > len - l - 4) {
						return -1;
					}
					buffer.ensureReadable(len3);
					byte[] currency_bytes=new byte[len3];
					buffer.getBytes(currency_bytes);
					currency = new String(currency_bytes);
					l += len3;
				}
				l += 4;
				if (l == len) {
					return l;
				}
				amount=buffer.getDouble();
				l += 8;
				if (l == len) {
					return l;
				}
				amount_usd=buffer.getDouble();
				l += 8;
				if (l == len) {
					return l;
				}
				coin=buffer.getUnsignedInt();
				l += 4;
				
				return l;
			}catch(Exception e){
				e.printStackTrace();	
				return -1;
			}
		}
		public int writeBytes(PacketBuffer buffer) {
			try{
				int start=buffer.position();
				int len=0;
				buffer.putInt(0);//占个位置，最后在补上。
				len+=4;
				// pay_no and currency must be non-null, or the caught exception makes this return
				// -1; getBytes and new String both use the platform default charset.
				byte[] pay_no_bytes = pay_no.getBytes();
				buffer.putUnsignedInt(pay_no_bytes.length);
				buffer.putBytes(pay_no_bytes);
				len+=4;
				len+=pay_no_bytes.length;
				byte[] currency_bytes = currency.getBytes();
				buffer.putUnsignedInt(currency_bytes.length);
				buffer.putBytes(currency_bytes);
				len+=4;
				len+=currency_bytes.length;
				buffer.putDouble(amount);
				len+=8;
				buffer.putDouble(amount_usd);
				len+=8;
				buffer.putUnsignedInt(coin);
				len+=4;
				
				// Writes the total into the reserved prefix and then returns to the end. For
				// example, pay_no "AB" and currency "USD" give 4+6+7+8+8+4 = 37.
				int end=buffer.position();
				buffer.resetPosition(start);
				buffer.putUnsignedInt(len);
				buffer.resetPosition(end);

				return len;
			}catch(Exception e){
				e.printStackTrace();	
				return -1;
			}
		}
	}

}
