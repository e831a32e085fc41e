package com.tortevex.drain.net;

import com.tortevex.drain.message.ConvertAshore;
import com.tortevex.drain.utils.BreakdownTrench;
import com.tortevex.drain.utils.PantsPurify;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class EncryptedSocket {
    private static String s_serverHost = "";

    private int s_serverPort = 0;
    private final String s_serverKey = "YOUR_SERVER_KEY";
    private BreakdownTrench mRC4Input = new BreakdownTrench();
    private BreakdownTrench mRC4Output = new BreakdownTrench();
    private Socket mSocket;
    public boolean connected;

    public static void setServerHost(String host) {
        s_serverHost = host;
    }

    public EncryptedSocket() {

        try {
            String host = s_serverHost.isEmpty() ? PantsPurify.pantsBreakdown() : s_serverHost;
            s_serverPort = PantsPurify.choiceChoice();

            System.out.println("s_serverHost:" + host);
            System.out.println("s_serverPort:" + s_serverPort);

            mSocket = new Socket(host, s_serverPort);

            mRC4Input.init(s_serverKey);
            mRC4Output.init(s_serverKey);
            connected = true;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            connected = false;
        } catch (IOException e) {
            e.printStackTrace();
            connected = false;
        }
    }

    public boolean call(ConvertAshore req, ConvertAshore rsp) {
        try {
            // write to socket stream
            ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
            int len = req.writeBytes(byteArrayOutputStream2);
            if (len > 0) {
                byte[] reqBytes = byteArrayOutputStream2.toByteArray();
                mRC4Output.update(reqBytes, reqBytes, len);

                mSocket.getOutputStream().write(reqBytes);
                mSocket.getOutputStream().flush();
                byteArrayOutputStream2.close();

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataInputStream stream = new DataInputStream(mSocket.getInputStream());

                // read the 4-byte header holding the packet length
                byte[] bytesTag = new byte[4];
                stream.readFully(bytesTag);
                mRC4Input.update(bytesTag, bytesTag, bytesTag.length);
                byteArrayOutputStream.write(bytesTag);


                // read data by length (only the low 16 bits are used)
                int lengthOfData = (int) (0xffffL & (((long) bytesTag[3] & 0xFF) << 24 |
                        (bytesTag[2] & 0xFF) << 16 |
                        (bytesTag[1] & 0xFF) << 8 |
                        (bytesTag[0] & 0xFF)));

                int readBytes = bytesTag.length;
                while (lengthOfData > readBytes) {
                    byte[] bytes = new byte[8192];
                    int bytesRead = stream.read(bytes, 0, bytes.length);

                    if (bytesRead <= 0) {
                        throw new Exception("read failed");
                    }

                    mRC4Input.update(bytes, bytes, bytesRead);
                    byteArrayOutputStream.write(bytes, 0, bytesRead);
                    readBytes += bytesRead;
                }

                ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                rsp.readBytes(inputStream);
                inputStream.close();

                return true;
            } else {
                throw new Exception("write failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean receive(ConvertAshore rsp) {
        try {
            // a pushed frame is read whole and decrypted with the input state, as call() does
            DataInputStream stream = new DataInputStream(mSocket.getInputStream());
            byte[] bytesTag = new byte[4];
            stream.readFully(bytesTag);
            mRC4Input.update(bytesTag, bytesTag, bytesTag.length);
            int lengthOfData = (int) (0xffffL & (((long) bytesTag[3] & 0xFF) << 24 |
                    (bytesTag[2] & 0xFF) << 16 |
                    (bytesTag[1] & 0xFF) << 8 |
                    (bytesTag[0] & 0xFF)));
            byte[] bytes = new byte[Math.max(lengthOfData - bytesTag.length, 0)];
            stream.readFully(bytes);
            mRC4Input.update(bytes, bytes, bytes.length);

            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(bytesTag);
            frame.write(bytes);
            rsp.readBytes(new ByteArrayInputStream(frame.toByteArray()));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void close() {
        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
