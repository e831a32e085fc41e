/*
 * Message 1705 pairs a RespHeader header with a body of user_id and three strings:
 * user_account, token and ext. writeBytes emits a 4-byte total length counting itself, user_id as
 * 4 bytes, then each string as a 4-byte length plus bytes. readBytes reads the same order and
 * accepts a body that ends after any field. When the declared length exceeds the known fields, it
 * moves past the extra bytes so the buffer position lands at the body's end.
 */
package com.tortevex.drain.message;

/**
 * 用户登录后验证
 * 1705
 *
 */
public class OAuthLoginResp extends Packet{
	public OAuthLoginResp(){
        this.number=1705;
        this.header = new RespHeader();
        this.header.cmdNum=1705L;
        this.body = new OAuthLoginRespBody();
    }
    
	public RespHeader header(){
        return (RespHeader)this.header;
    }
    public OAuthLoginRespBody body(){
        return (OAuthLoginRespBody)this.body;
    }

	public class OAuthLoginRespBody implements PacketBody {
		public long user_id;
		public String user_account;
		public String token;
		public String ext;
		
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
				if (l == len) {
					return l;
				}				
				int len2 = (int)buffer.getUnsignedInt();
				user_account="";
				if (len2 > 0) {
					// The limit len - l - 4 is the space left after this string's 4-byte prefix.
					if (len2 > len - l - 4) {
						return -1;
					}
					buffer.ensureReadable(len2);
					byte[] user_account_bytes=new byte[len2];
					buffer.getBytes(user_account_bytes);
					user_account= new String(user_account_bytes);
					l += len2;
				}
				l += 4;
				if (l == len) {
					return l;
				}
				
				int len3 = (int)buffer.getUnsignedInt();
				token="";
				if (len3 > 0) {
					if (len3 > len - l - 4) {
						return -1;
					}
					buffer.ensureReadable(len3);
					byte[] token_bytes=new byte[len3];
					buffer.getBytes(token_bytes);
					token = new String(token_bytes);
					l += len3;
				}
				l += 4;
				if (l == len) {
					return l;
				}
				
				int len4 = (int)buffer.getUnsignedInt();
				ext="";
				if (len4 > 0) {
					if (len4 > len - l - 4) {
						return -1;
					}
					buffer.ensureReadable(len4);
					byte[] ext_bytes=new byte[len4];
					buffer.getBytes(ext_bytes);
					ext = new String(ext_bytes);
					l += len4;
				}
				l += 4;
				if (l == len) {
					return l;
				}
				// Reached only when l differs from len; l above len means the declared length is
				// shorter than the fields already read.
				if (l > len) {
					return -1;
				}
				// skip trailing fields this version does not know
				buffer.resetPosition(buffer.position()+len-l);
				
				// Returns len rather than l. For example, len 40 with known fields taking 30 moves
				// the position ahead by 10 and reports 40.
				return len;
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
				// All three strings must be non-null; a null throws, the exception is caught
				// below, and the method returns -1.
				byte[] account_bytes=user_account.getBytes();
				buffer.putUnsignedInt(account_bytes.length);
				len+=4;
				buffer.putBytes(account_bytes);
				len+=account_bytes.length;
				byte[] token_bytes=token.getBytes();
				buffer.putUnsignedInt(token_bytes.length);
				len+=4;
				buffer.putBytes(token_bytes);
				len+=token_bytes.length;
				byte[] ext_bytes=ext.getBytes();
				buffer.putUnsignedInt(ext_bytes.length);
				len+=4;
				buffer.putBytes(ext_bytes);
				len+=ext_bytes.length;
				// Patches the total at start and restores the position. For example, user_account
				// "ab" with empty token and ext gives 4+4+6+4+4 = 22.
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
