/*
 * Expands A-law bytes to signed 16-bit samples, written low byte first. Example: 0xFA decodes to
 * +1008, near the 1000 that VoiceRecorder encodes to 0xFA.
 */
package codec;

/** G.711 A-law to 16-bit little-endian PCM, the format of the devices' recorded voice messages. */
public final class G711Decoder {

    private G711Decoder() {
    }

    /** Decodes len A-law bytes of in from off into out (two bytes per sample); returns the bytes written. */
    public static int decode(byte[] in, int off, int len, byte[] out) {
        int j = 0;
        // Decoding stops early when out has no room for a full two-byte sample, so callers compare
        // the returned count with len * 2.
        for (int i = off; i < off + len && j + 1 < out.length; i++) {
            short sample = alawToLinear(in[i]);
            out[j++] = (byte) (sample & 0xFF);
            out[j++] = (byte) ((sample >> 8) & 0xFF);
        }
        return j;
    }

    private static short alawToLinear(byte alaw) {
        // XOR with 0x55 undoes the alternate-bit inversion; 0xFA becomes 0xAF.
        int a = (alaw ^ 0x55) & 0xFF;
        int t = (a & 0x0F) << 4;
        // The three segment bits pick the scale; 0xAF gives segment 2 and mantissa 15, so t goes
        // 240, 504, 1008.
        int seg = (a & 0x70) >> 4;
        switch (seg) {
            case 0:
                t += 8;
                break;
            case 1:
                t += 0x108;
                break;
            default:
                t += 0x108;
                t <<= seg - 1;
                break;
        }
        // A set top bit means positive, so 0xAF gives +1008.
        return (short) ((a & 0x80) != 0 ? t : -t);
    }
}
