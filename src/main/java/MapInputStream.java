import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Stream over the data of one chunk of a map file, handed by the engine to OnLoadChunk.
 */
public class MapInputStream extends DataInputStream
{
	MapInputStream(InputStream cIn)
	{
		// Numbers are read big-endian, as DataInputStream does, and no buffering is added here.
		super(cIn);
	}
}
