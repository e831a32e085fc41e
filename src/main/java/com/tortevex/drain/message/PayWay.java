/*
 * A body holding a payment channel string and a list of payment-type strings. It is stored as a
 * 4-byte total length, then the channel as a count plus bytes, then an entry count, then each
 * entry as a count plus bytes. Both methods return the bytes handled, or -1.
 */
package com.tortevex.drain.message;

import java.util.ArrayList;
import java.util.List;

public class PayWay  implements PacketBody{

    public String pay_channel;//渠道

    public List<String> pay_type = new ArrayList<>();//支付方式

    public PayWay()
    {
    }

    @Override
    public int readBytes(PacketBuffer buf) {
        int num = 0;

        try {
            int length = (int)buf.getUnsignedInt();//消息总长度

            if(4 == length)
            {
                return 4;
            }

            //payChannel
            int len = (int)buf.getUnsignedInt();
            num += 4;
            pay_channel = "";
            if(len > 0)
            {
                if(len > (long)length - 4 - num)
                {
                    return -1;
                }
                buf.ensureReadable(len);
                byte[] payChannel_b = new byte[len];
                buf.getBytes(payChannel_b);
                pay_channel = new String(payChannel_b);
                num += len;
            }

            if(num + 4 == length)
            {
                return num + 4;
            }

            //payType
            int payType_size = (int)buf.getUnsignedInt();
            num += 4;
            // Each entry needs at least its own 4-byte count, so the entry count is rejected
            // before the loop if those counts alone would overrun the rest. For example, length 20
            // with a 2-byte channel gives num 10 and leaves 6 bytes, so 1 entry passes and 2 fail.
            if((long)payType_size * 4 > (long)length - 4 - num)
            {
                return -1;
            }

            // The list is cleared only here, so a message that ends after the channel leaves
            // earlier entries in place.
            pay_type.clear();
            for(int i=0; i<payType_size; i++)
            {
                int payType_len = (int)buf.getUnsignedInt();
                num += 4;
                if(payType_len > 0)
                {
                    if(payType_len > (long)length - 4 - num)
                    {
                        return -1;
                    }
                    buf.ensureReadable(payType_len);
                    byte[] payType_b = new byte[payType_len];
                    buf.getBytes(payType_b);
                    pay_type.add(new String(payType_b));

                    num += payType_len;
                }
                else
                {
                    // A zero-length entry still adds an empty string, which keeps the list size
                    // equal to the count read.
                    pay_type.add(new String());
                }

            }

            //加上消息总长度位
            if(num + 4 > length)
            {
                return -1;
            }
            //跳过未识别的字段
            buf.resetPosition(buf.position() + length - 4 - num);
            return length;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }


    }

    @Override
    public int writeBytes(PacketBuffer buf) {

        try {
            int header_pos = buf.position();

            //预留出消息长度位
            buf.putInt(0);

            byte[] payChannel_b = pay_channel.getBytes();
            buf.putUnsignedInt(payChannel_b.length);//渠道长度
            buf.putBytes(payChannel_b);

            // num starts with the total-length prefix, the channel count and the channel bytes.
            // With channel "wx" and types "a" and "bc", num goes 10, then 14, 19 and 25.
            int num = 4+4+payChannel_b.length;

            buf.putUnsignedInt(pay_type.size());
            num += 4;

            for(int i=0; i<pay_type.size(); i++)
            {
                byte[] payType_b = pay_type.get(i).getBytes();
                buf.putUnsignedInt(payType_b.length);
                buf.putBytes(payType_b);

                num += 4 + payType_b.length;
            }

            int tail_pos = buf.position();

            buf.resetPosition(header_pos);
            buf.putUnsignedInt(num);

            buf.resetPosition(tail_pos);

            return num;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }


    }

}
