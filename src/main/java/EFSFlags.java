/**
 * Bit flags for file system calls; bit 0 marks opening through the cache.
 */
public class EFSFlags {
    public static final int _OPEN_CACHE = 1 << 0;
}
