/*
 * Message 1800 pairs a ReqHeader header carrying the same command number with a body made of
 * user_id, token, auth_key and two nested structures. readBytes and writeBytes mirror each other:
 * a 4-byte total length counting itself, user_id as 4 bytes, each string as a 4-byte length plus
 * bytes, then device_info and version_info. Each nested structure is handled by its own readBytes
 * or writeBytes, and the length it returns is added to the running total.
 */
package com.tortevex.drain.message;

/**
 * 用户登录验证请求
 * 1800
 *
 */
public class UserVerifyReq extends Packet{
	public UserVerifyReq(){
        this.number=1800;
        this.header = new ReqHeader();
        this.header.cmdNum=1800L;
        this.body = new UserVerifyReqBody();
    }
    
	public ReqHeader header(){
        return (ReqHeader)this.header;
    }
    public UserVerifyReqBody body(){
        return (UserVerifyReqBody)this.body;
    }
	
	public class UserVerifyReqBody implements PacketBody {
		public long user_id;
		public String token;
		public String auth_key;
		public DeviceInfo device_info=new DeviceInfo();
		public VersionInfo version_info=new VersionInfo();
		
		public int readBytes(PacketBuffer buffer) {
			try{
				int l=0;
				int len=(int)buffer.getUnsignedInt();
				if (4 == len) {
					return 4;
				}
				l += 4;
				user_id=buffer.getUnsignedInt();
				l += 4;
				// A body may end after any field; an 8-byte body sets only user_id, and the later
				// fields keep their values.
				if (l == len) {
					return l;
				}
				int l1=(int)buffer.getUnsignedInt();
				token="";
				
				if (l1 > 0) {
					// Rejects a token length larger than the bytes left after its own prefix,
					// which is len - l - 4.
					if (l1 > len - l - 4) {
						return -1;
					}
					buffer.ensureReadable(l1);
					byte[] token_bytes=new byte[l1];
					buffer.getBytes(token_bytes);
					token = new String(token_bytes);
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
				// A fresh instance is decoded every time, so values from an earlier read are not
				// carried over. A -1 from the nested reader aborts the whole read.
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
				buffer.putUnsignedInt(user_id);
				len+=4;
				// token and auth_key must be non-null; a null throws, the exception is caught
				// below, and the method returns -1.
				byte[] token_bytes=token.getBytes();
				buffer.putUnsignedInt(token_bytes.length);
				len+=4;
				buffer.putBytes(token_bytes);
				len+=token_bytes.length;
				byte[] auth_key_bytes=auth_key.getBytes();
				buffer.putUnsignedInt(auth_key_bytes.length);
				len+=4;
				buffer.putBytes(auth_key_bytes);
				len+=auth_key_bytes.length;
				// The nested writer's returned size counts toward len, so the prefix covers the
				// nested bytes too.
				int l3=device_info.writeBytes(buffer);
				if (l3==-1) return -1;
				len+=l3;
				int l4=version_info.writeBytes(buffer);
				if (l4==-1) return -1;
				len+=l4;
				// Writes the accumulated total into the reserved prefix at start, then restores
				// the position so that later writes follow the body.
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
