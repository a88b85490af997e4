/*
 * Lookup table from segment codes to lip animation names, read by AnimActor.UpdateFace with each
 * segment's eDiafon byte. Keys are Byte objects, so a lookup must use a Byte of equal value; an
 * Integer or Short key with the same number finds nothing. Every value is one of the single-letter
 * animation names "a" to "h", and several codes share a name. A code absent from the table returns
 * null, and that null is passed on as the animation name to PlayAnim.
 */
import java.util.Hashtable;

public class AnimHash extends Hashtable
{
	/**
	 * Fills the table once at construction; AnimActor builds one instance per actor in
	 * InitTalkingHead.
	 */
	AnimHash()
    {
        put(new Byte((byte)0x9), "a");
        put(new Byte((byte)0xa), "a");
        put(new Byte((byte)0x25), "a");
        put(new Byte((byte)0x2b), "a");
        put(new Byte((byte)0x2c), "a");
        put(new Byte((byte)0x2d), "a");
        put(new Byte((byte)0xb), "b");
        put(new Byte((byte)0x30), "b");
        put(new Byte((byte)0x31), "b");
        put(new Byte((byte)0x3b), "b");
        put(new Byte((byte)0x3c), "b");
        put(new Byte((byte)0x0), "c");
        put(new Byte((byte)0x1), "c");
        put(new Byte((byte)0x2), "c");
        put(new Byte((byte)0x3), "c");
        put(new Byte((byte)0x4), "c");
        put(new Byte((byte)0x5), "c");
        put(new Byte((byte)0x6), "c");
        put(new Byte((byte)0x7), "c");
        put(new Byte((byte)0x8), "c");
        put(new Byte((byte)0x29), "c");
        put(new Byte((byte)0x2a), "c");
        put(new Byte((byte)0x3a), "c");
        put(new Byte((byte)0x19), "d");
        put(new Byte((byte)0x1a), "d");
        put(new Byte((byte)0x1c), "d");
        put(new Byte((byte)0x1d), "d");
        put(new Byte((byte)0x1e), "d");
        put(new Byte((byte)0x1f), "d");
        put(new Byte((byte)0x20), "d");
        put(new Byte((byte)0x21), "d");
        put(new Byte((byte)0x22), "d");
        put(new Byte((byte)0x23), "d");
        put(new Byte((byte)0x2e), "d");
        put(new Byte((byte)0x10), "e");
        put(new Byte((byte)0x11), "e");
        put(new Byte((byte)0x12), "e");
        put(new Byte((byte)0x13), "e");
        put(new Byte((byte)0x14), "e");
        put(new Byte((byte)0x15), "e");
        put(new Byte((byte)0x16), "e");
        put(new Byte((byte)0x17), "e");
        put(new Byte((byte)0x35), "f");
        put(new Byte((byte)0x36), "f");
        put(new Byte((byte)0x37), "f");
        put(new Byte((byte)0xc), "g");
        put(new Byte((byte)0xd), "g");
        put(new Byte((byte)0xe), "g");
        put(new Byte((byte)0xf), "g");
        put(new Byte((byte)0x24), "g");
        put(new Byte((byte)0x26), "g");
        put(new Byte((byte)0x27), "g");
        put(new Byte((byte)0x28), "g");
        put(new Byte((byte)0x2f), "g");
        put(new Byte((byte)0x32), "g");
        put(new Byte((byte)0x33), "g");
        put(new Byte((byte)0x34), "g");
        put(new Byte((byte)0x18), "h");
        put(new Byte((byte)0x38), "h");
        put(new Byte((byte)0x39), "h");
        put(new Byte((byte)0x1b), "a");
	}
}
