/*
 * Frames client messages on a stream: each carries a uid, a command code from CMD and UTF-8 text.
 * getBytes packs uid and cmd as 4-byte little-endian ints ahead of the text and deflates that
 * body, except for SYSTEM_MSG_CALL. It then prefixes the body length. createByInputStream reads
 * that prefix, reads exactly that many bytes and passes them to the byte[] constructor, which
 * inflates and unpacks them. No flag marks a body as compressed: the reader only sees whether
 * inflating succeeds.
 */
package com.jallerel.talkback.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class XMessage {
    private static String Tag = "XMessage";
    private int uid = -1;
    /**
     * With these defaults the no-arg constructor yields a heartbeat acknowledgement with uid -1
     * and empty data.
     */
    private int cmd = CMD.HEARTBEAT_ACK;
    private String data = "";

    public XMessage() {
    }

    /**
     * A null data argument keeps the empty string, so the UTF-8 encoding in getBytesWithoutLength
     * never sees null.
     */
    public XMessage(int uid, int cmd, String data) {
        this.uid = uid;
        this.cmd = cmd;
        if (data != null) {
            this.data = data;
        }
    }


    /**
     * Takes a body without its length prefix. It is inflated, or used unchanged if inflating
     * fails; bytes 0-3 then give uid, bytes 4-7 give cmd, and the rest decodes as UTF-8. A body
     * shorter than 8 bytes makes byte2int throw ArrayIndexOutOfBoundsException.
     */
    public XMessage(byte[] result) throws UnsupportedEncodingException {
        byte[] unZipResult = unCompress(result);
        this.uid = byte2int(unZipResult, 0);
        this.cmd = byte2int(unZipResult, 4);
        this.data = new String(unZipResult, 8, unZipResult.length - 8, "UTF-8");
    }

    public XMessage(int cmd, String data) {
        this(-1, cmd, data);
    }

    /**
     * Blocks for one frame. A timeout before any header byte arrives returns uid -1, cmd -1 and
     * empty data. A zero length returns cmd 0 with empty data. A negative length, or a stream
     * closed mid-frame, throws.
     */
    public static XMessage createByInputStream(InputStream is) throws IOException {
        byte[] temp = new byte[4];
        try {
            readBytes(is, temp);
            int len = byte2int(temp, 0);
            if (len < 0) {
                throw new IOException("invalid length: " + len);
            }
            if (len != 0) {
                temp = readBytes(is, len);
                return new XMessage(temp);
            }  else {
                return new XMessage(0, "");
            }
        } catch (SocketTimeoutException e) {
            System.out.println("createByInputStream:" + e.toString());
            return new XMessage(-1, "");
        }
    }


    /**
     * Overloads rather than overrides equals(Object), so it applies only when the argument's
     * static type is XMessage; a null argument throws.
     */
    public boolean equals(XMessage ym) {
        return ym.getUid() == uid && ym.getCmd() == cmd && data.equals(ym.getData());
    }

    /**
     * Example: a 12-byte compressed body becomes a 16-byte array starting 0C 00 00 00.
     */
    public byte[] getBytes() throws UnsupportedEncodingException {
        byte[] compressResult = getBytesWithoutLength();
        byte[] result = new byte[compressResult.length + 4];
        System.arraycopy(
                int2byte(compressResult.length),
                0,
                result,
                0,
                4
        );
        System.arraycopy(
                compressResult,
                0,
                result,
                4,
                compressResult.length
        );
        return result;
    }

    /**
     * Example: uid 1, cmd 58 and data "ab" give 01 00 00 00 3A 00 00 00 61 62 before compression.
     */
    public byte[] getBytesWithoutLength() throws UnsupportedEncodingException {
        int dataLength = data.getBytes("UTF-8").length;
        byte[] result = new byte[dataLength + 8];

        System.arraycopy(
                int2byte(uid),
                0,
                result,
                0,
                4
        );

        System.arraycopy(
                int2byte(cmd),
                0,
                result,
                4,
                4
        );

        System.arraycopy(
                data.getBytes("UTF-8"),
                0,
                result,
                8,
                dataLength
        );
        // SYSTEM_MSG_CALL bodies go out raw; on reading, unCompress returns its input unchanged
        // when inflating fails.
        if (cmd != CMD.SYSTEM_MSG_CALL) result = compress(result);
        return result;
    }


    /**
     * Counts data in the platform default charset plus the 8 header bytes, before compression and
     * without the 4-byte prefix.
     */
    public int length() {
        return (data.getBytes().length + 8);
    }


    public int getUid() {
        return uid;
    }

    public int getCmd() {
        return cmd;
    }

    public String getData() {
        return data;
    }




    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setData(String data) {
        if (data != null) this.data = data;
    }


    /**
     * Little-endian: 513 becomes 01 02 00 00. The unsigned shift keeps the top byte free of sign
     * bits.
     */
    private byte[] int2byte(int res) {
        byte[] targets = new byte[4];

        targets[0] = (byte) (res & 0xff);                // 最低位
        targets[1] = (byte) ((res >> 8) & 0xff);       // 次低位
        targets[2] = (byte) ((res >> 16) & 0xff);      // 次高位
        targets[3] = (byte) (res >>> 24);               // 最高位,无符号右移。
        return targets;
    }

    /**
     * Inverse of int2byte. The masks and the unsigned shift stop sign extension of the lower bytes
     * from spilling upward: 01 02 00 00 gives 513, and FF FF FF FF gives -1.
     */
    private static int byte2int(byte[] res, int offset) {

        int targets = (res[offset + 0] & 0xff) | ((res[offset + 1] << 8) & 0xff00)              // | 表示按位或
                | ((res[offset + 2] << 24) >>> 8) | (res[offset + 3] << 24);
        return targets;
    }

    /**
     * 压缩
     */
    private byte[] compress(byte[] data) {
        // Deflates in 2 KB chunks until the stream reports finished. If an exception occurs, the
        // uncompressed input is returned instead; end() releases the deflater's native memory.
        Deflater compresser = new Deflater();
        compresser.reset();
        compresser.setInput(data);
        compresser.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[1024 * 2];
            while (!compresser.finished()) {
                int i = compresser.deflate(buf);
                bos.write(buf, 0, i);
            }
            data = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        compresser.end();
        return data;
    }

    /**
     * 解压缩，失败时返回原始数据
     */
    private byte[] unCompress(byte[] data) {
        byte[] output = new byte[0];
        boolean fail = false;
        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(data);

        ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[1024 * 2];
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buf);
                // Without this check, a truncated or dictionary-bound stream makes inflate return
                // 0 forever and the loop never ends. Throwing sends control to the fallback.
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new DataFormatException("incomplete data");
                }
                o.write(buf, 0, i);
            }
            output = o.toByteArray();
        } catch (Exception e) {
            output = data;
            fail = true;
            e.printStackTrace();
        } finally {
            try {
                o.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        decompresser.end();
        // On any failure the caller gets the original bytes, which the constructor then parses as
        // an uncompressed body.
        return fail ? data : output;
    }

    /**
     * Fills the whole buffer. A timeout before the first byte propagates to createByInputStream;
     * once part of the header has arrived, timeouts are retried so the four bytes are never split.
     * End of stream (-1) throws SocketException.
     */
    private static void readBytes(final InputStream is, final byte[] buffer) throws IOException {
        int bytesRead = 0, length = 0;
        while (bytesRead < buffer.length) {
            try {
                length = is.read(buffer, bytesRead, buffer.length - bytesRead);
            } catch (SocketTimeoutException e) {
                if (bytesRead == 0) throw e;
                continue;
            }
            if (length < 0) {
                throw new SocketException("closed");
            }
            bytesRead += length;
        }
    }

    /**
     * Reads exactly length bytes through a chunk buffer capped at 8192 bytes, retrying after every
     * timeout. It ends only when all bytes arrive or the stream closes.
     */
    private static byte[] readBytes(final InputStream is, final int length) throws IOException {
        byte[] buf = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream bos = new ByteArrayOutputStream(buf.length);
        int remaining = length;
        while (remaining > 0) {
            int n;
            try {
                n = is.read(buf, 0, Math.min(buf.length, remaining));
            } catch (SocketTimeoutException e) {
                continue;
            }
            if (n < 0) {
                throw new SocketException("closed");
            }
            bos.write(buf, 0, n);
            remaining -= n;
        }
        return bos.toByteArray();
    }
}
