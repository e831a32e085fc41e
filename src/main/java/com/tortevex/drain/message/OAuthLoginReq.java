/*
 * Message 1704 pairs a ReqHeader header with a body of three strings, nested device_info and
 * version_info, and delay_ms. The wire order is: total length, oauth_type, oauth_token, auth_key,
 * device_info, version_info, delay_ms. readBytes and writeBytes must keep this order identical.
 * Each string is a 4-byte length plus bytes, delay_ms is a 4-byte unsigned value, and the nested
 * structures encode themselves.
 */
package com.tortevex.drain.message;

/**
 * 用户帐号登录登录请求
 * 1704
 *
 */
public class OAuthLoginReq extends Packet{
	public OAuthLoginReq(){
        this.number=1704;
        this.header = new ReqHeader();
        this.header.cmdNum=1704L;
        this.body = new OAuthLoginReqBody();
    }
    
	public ReqHeader header(){
        return (ReqHeader)this.header;
    }
    public OAuthLoginReqBody body(){
        return (OAuthLoginReqBody)this.body;
    }

	/**
	 * Inner class, created through the enclosing OAuthLoginReq as the constructor does.
	 */
	public class OAuthLoginReqBody implements PacketBody {
		public String oauth_type;
		public String oauth_token;
		public String auth_key;
		public DeviceInfo device_info=new DeviceInfo();
		public VersionInfo version_info=new VersionInfo();
		public long delay_ms;
		public int readBytes(PacketBuffer buffer) {
			try{
				int l=0;
				int len=(int)buffer.getUnsignedInt();
				if (4 == len) {
					return 4;
				}
				l += 4;
				int l0=(int)buffer.getUnsignedInt();//type
				oauth_type="";
				if (l0 > 0) {
					// Bound check: with len 20 and l 4, at most 12 bytes may follow the type's
					// prefix.
					if (l0 > len - l - 4) {
						return -1;
					}
					buffer.ensureReadable(l0);
					byte[] oauth_type_bytes=new byte[l0];
					buffer.getBytes(oauth_type_bytes);
					oauth_type = new String(oauth_type_bytes);
					l += l0;
				}
				l += 4;
				// Stopping when l reaches len lets a body end after any field; the unread fields
				// keep their values.
				if (l == len) {
					return l;
				}
								
				int l1=(int)buffer.getUnsignedInt();
				oauth_token="";
				if (l1 > 0) {
					if (l1 > len - l - 4) {
						return -1;
					}
					buffer.ensureReadable(l1);
					byte[] oauth_token_bytes=new byte[l1];
					buffer.getBytes(oauth_token_bytes);
					oauth_token = new String(oauth_token_bytes);
					l += l1;
				}
				l += 4;	
				if (l == len) {
					return l;
				}				
				int l2 = (int)buffer.getUnsignedInt();
				auth_key="";
				if (l2 > 0) {
					if (l2 > len - l - 4) {
						return -1;
					}
					buffer.ensureReadable(l2);
					byte[] auth_key_bytes=new byte[l2];
					buffer.getBytes(auth_key_bytes);
					auth_key = new String(auth_key_bytes);
					l += l2;
				}
				l += 4;	
				if (l == len) {
					return l;
				}				
				// Each nested reader returns the bytes it consumed, which are added to l; a -1
				// from it aborts with -1.
				device_info=new DeviceInfo();
				int l3 = device_info.readBytes(buffer);
				if (l3 == -1){
                    return -1;
                }				
				l += l3;	
				if (l == len) {
					return l;
				}
				version_info =new VersionInfo();
				int l4 = version_info.readBytes(buffer);
				if (l4 == -1){
                    return -1;
                }
				l += l4;	
				if (l == len) {
					return l;
				}
				
				// delay_ms is the last field; it is read only when bytes remain after
				// version_info, and it adds 4 to the count.
				delay_ms=buffer.getUnsignedInt();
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
				// getBytes uses the platform default charset. A null string throws, the exception
				// is caught below, and the method returns -1.
				byte[] oauth_type_bytes=oauth_type.getBytes();
				buffer.putUnsignedInt(oauth_type_bytes.length);
				len+=4;
				buffer.putBytes(oauth_type_bytes);
				len+=oauth_type_bytes.length;
						
				byte[] oauth_token_bytes=oauth_token.getBytes();
				buffer.putUnsignedInt(oauth_token_bytes.length);
				len+=4;
				buffer.putBytes(oauth_token_bytes);
				len+=oauth_token_bytes.length;
						
				byte[] auth_key_bytes=auth_key.getBytes();
				buffer.putUnsignedInt(auth_key_bytes.length);
				len+=4;
				buffer.putBytes(auth_key_bytes);
				len+=auth_key_bytes.length;
						
				// A -1 from a nested writer returns -1 at once, before the prefix at start is
				// patched.
				int l3=device_info.writeBytes(buffer);
				if (l3==-1) return -1;
				len+=l3;
						
				int l4=version_info.writeBytes(buffer);
				if (l4==-1) return -1;
				len+=l4;
						
				buffer.putUnsignedInt(delay_ms);
				len+=4;

				// Example: with empty strings and nested parts of n3 and n4 bytes, len = 4 + 3*4 +
				// n3 + n4 + 4 = 20 + n3 + n4, and that value is patched into the prefix.
				int position=buffer.position();
				buffer.resetPosition(start);
				buffer.putUnsignedInt(len);
				buffer.resetPosition(position);

				return len;
			}catch(Exception e){
				e.printStackTrace();	
				return -1;
			}
		}
	}

}
