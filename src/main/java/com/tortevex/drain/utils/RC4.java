/*
 * Generates an RC4-style keystream and XORs it over bytes, so the same update call both encrypts
 * and decrypts. An init method must run first. The S-box and both indexes carry over between
 * update calls, so data must pass through one instance in order.
 */
package com.tortevex.drain.utils;

public class RC4 {
    private byte m_sbox[] = new byte[256];
    private int m_index_i = 0;
    private int m_index_j = 0;

    public void init( String key) {
        // The string key goes through MD5.md5_bytes, bytes 7 and 13 of the result are swapped, and
        // the swapped array is passed through again before it seeds the S-box.
        byte[] b_key = MD5.md5_bytes(key);
        byte t = b_key[7];
        b_key[7] = b_key[13];
        b_key[13] = t;
        b_key = MD5.md5_bytes(b_key);
        init(b_key);
    }

    // 初始化s-box 必调
    public void init(byte[] bkey) {
        // An empty key returns early and leaves the S-box and both indexes unchanged.
        if (bkey.length <= 0) {
            return;
        }
        m_index_i = 0;
        m_index_j = 0;
        int j = 0;
        for (int i = 0; i < 256; i++) {
            m_sbox[i] = (byte) i;
        }
        for (int i = 0; i < 256; i++) {
            j = (j + m_sbox[i] + bkey[i % bkey.length]) & 0xFF;
            // swap(i,j)
            byte tt = m_sbox[i];
            m_sbox[i] = m_sbox[j];
            m_sbox[j] = tt;
        }
        return;
    }

    //数据加解密内部过程
    public void update(byte[] input, byte[] output, int len) {
        byte t;
        int pos = 0;
        while (len-- > 0) {
            m_index_i = (m_index_i + 1) & 0xFF;
            m_index_j = (m_index_j + m_sbox[m_index_i]) & 0xFF;

            //swap(s-box m_index_i,m_index_j)
            t = m_sbox[m_index_i];
            m_sbox[m_index_i] = m_sbox[m_index_j];
            m_sbox[m_index_j] = t;
            // Each input byte is read before the output byte at the same position is written, and
            // len must not exceed the length of either array.
            int k = (m_sbox[m_index_i] + m_sbox[m_index_j]) & 0xFF;
            output[pos] = (byte) (input[pos] ^ m_sbox[k]);
            pos++;
        }
    }
}
