/**
 * One phoneme of a spoken line for lip sync: its code (a DiafonHash value) and the range of wave
 * samples it spans, as AnimActor.ParseDiafons reads them.
 */
public class Diafon
{
	byte	eDiafon	= 0;
	/**
	 * The phoneme's sample range within the line's wave.
	 */
	int		nBegin	= 0;
	int		nEnd	= 0;
}
