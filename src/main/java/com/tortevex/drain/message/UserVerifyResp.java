/*
 * Message 1801 pairs a RespHeader header with a body of user_id and user_account. The body
 * writes a 4-byte total length counting itself, user_id as 4 bytes, and user_account as a 4-byte
 * length plus bytes. readBytes reads that order back and returns the bytes consumed, or -1 when
 * the string length overruns len or an exception is caught.
 */
package com.tortevex.drain.message;

/**
 * 用户登录验证响应
 * 1801
 *
 */
public class UserVerifyResp extends Packet{
	public UserVerifyResp(){
        this.number=1801;
        this.header = new RespHeader();
        this.header.cmdNum=1801L;
        this.body = new UserVerifyRespBody();
    }

    public RespHeader header(){
        return (RespHeader)this.header;
    }
    public UserVerifyRespBody body(){
        return (UserVerifyRespBody)this.body;
    }
	
	public class UserVerifyRespBody implements PacketBody {
		public long user_id;
		public String user_account;
		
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
				// An 8-byte body carries only user_id; user_account keeps its previous value.
				if (l == len) {
					return l;
				}
				
				int len2 = (int)buffer.getUnsignedInt();
				user_account="";
				if (len2 > 0) {
					if (len2 > len - l - 4) {
						return -1;
					}
					buffer.ensureReadable(len2);
					byte[] user_account_bytes=new byte[len2];
					buffer.getBytes(user_account_bytes);
					user_account= new String(user_account_bytes);
					l += len2;
				}
				// Returns the bytes consumed; for example, account "abc" gives 4+4+4+3 = 15.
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
				buffer.putUnsignedInt(user_id);
				len+=4;
				// user_account must be non-null, or the caught exception makes this return -1.
				byte[] b=user_account.getBytes();
				buffer.putUnsignedInt(b.length);
				len+=4;
				buffer.putBytes(b);
				len+=b.length;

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
