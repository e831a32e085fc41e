/*
 * Sends request packets to a server over a TCP socket and reads the replies, passing both
 * directions through RC4. The constructor connects at once and records whether it succeeded in
 * connected. call writes one encrypted request and then reads one framed reply; receive reads one
 * frame that arrives without a request. Both methods share mRC4Input, and a stream cipher's state
 * moves forward with every byte. Frames must therefore be decrypted in the order they arrive on
 * the socket.
 */
package com.tortevex.drain.net;

import com.tortevex.drain.message.Packet;
import com.tortevex.drain.utils.RC4;
import com.tortevex.drain.utils.ServerAddress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class EncryptedSocket {
    /**
     * Static, so it applies to every instance constructed after it is set; an empty value means
     * the ServerAddress host is used.
     */
    private static String s_serverHost = "";

    private int mServerPort = 0;
    private final String mServerKey = "YOUR_SERVER_KEY";
    /**
     * Keeps a separate cipher state for each direction, and both start from the same key.
     */
    private RC4 mRC4Input = new RC4();
    private RC4 mRC4Output = new RC4();
    private Socket mSocket;
    public boolean connected;

    public static void setServerHost(String host) {
        s_serverHost = host;
    }

    /**
     * If the connection fails, connected is false and mSocket stays null. call on such an instance
     * then ends in its catch block and returns false.
     */
    public EncryptedSocket() {

        try {
            String host = s_serverHost.isEmpty() ? ServerAddress.getHost() : s_serverHost;
            mServerPort = ServerAddress.getPort();

            System.out.println("s_serverHost:" + host);
            System.out.println("mServerPort:" + mServerPort);

            mSocket = new Socket(host, mServerPort);

            mRC4Input.init(mServerKey);
            mRC4Output.init(mServerKey);
            connected = true;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            connected = false;
        } catch (IOException e) {
            e.printStackTrace();
            connected = false;
        }
    }

    /**
     * Returns true only when a whole request was written and a full reply was parsed into rsp. Any
     * failure, including a non-positive length from writeBytes, is printed and gives false.
     */
    public boolean call(Packet req, Packet rsp) {
        try {
            // write to socket stream
            ByteArrayOutputStream reqStream = new ByteArrayOutputStream();
            int len = req.writeBytes(reqStream);
            if (len > 0) {
                byte[] reqBytes = reqStream.toByteArray();
                // Encrypts in place, so the same array is what goes on the wire.
                mRC4Output.update(reqBytes, reqBytes, len);

                mSocket.getOutputStream().write(reqBytes);
                mSocket.getOutputStream().flush();
                reqStream.close();

                ByteArrayOutputStream rspStream = new ByteArrayOutputStream();
                DataInputStream stream = new DataInputStream(mSocket.getInputStream());

                // read the 4-byte header holding the packet length
                byte[] bytesTag = new byte[4];
                stream.readFully(bytesTag);
                // The header is encrypted too and must be decrypted before its length can be read.
                // The decrypted header is also kept at the front of the buffer handed to rsp.
                mRC4Input.update(bytesTag, bytesTag, bytesTag.length);
                rspStream.write(bytesTag);


                // read data by length (only the low 16 bits are used)
                int lengthOfData = (int) (0xffffL & (((long) bytesTag[3] & 0xFF) << 24 |
                        (bytesTag[2] & 0xFF) << 16 |
                        (bytesTag[1] & 0xFF) << 8 |
                        (bytesTag[0] & 0xFF)));

                // The length is little-endian and includes the header. For example, decrypted
                // bytes 34 12 01 00 give 0x00011234, which is masked to 0x1234 = 4660, so 4656
                // more bytes are expected.
                int readBytes = bytesTag.length;
                // Reads chunks of up to 8192 bytes until the count reaches the length. A read of
                // -1 from a closed stream raises an error instead of looping forever.
                while (lengthOfData > readBytes) {
                    byte[] bytes = new byte[8192];
                    int bytesRead = stream.read(bytes, 0, bytes.length);

                    if (bytesRead <= 0) {
                        throw new Exception("read failed");
                    }

                    mRC4Input.update(bytes, bytes, bytesRead);
                    rspStream.write(bytes, 0, bytesRead);
                    readBytes += bytesRead;
                }

                ByteArrayInputStream inputStream = new ByteArrayInputStream(rspStream.toByteArray());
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

    /**
     * Only IOException is caught here, unlike in call.
     */
    public boolean receive(Packet rsp) {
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
            // A decoded length of 16 reads a 12-byte body, and a length below 4 reads no body.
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

    /**
     * Does nothing if the constructor never opened a socket.
     */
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
