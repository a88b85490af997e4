import java.util.Hashtable;

// Maps phoneme names to their byte codes

public class DiafonHash extends Hashtable
{
	/**
	 * Keys are lower-case and matched case-sensitively. Each value is a boxed Byte, so callers
	 * must cast the result of get.
	 */
	DiafonHash()
	{
		// phonemes
		put( "aa", new Byte( ( byte )0 ) );	// ahh	cot
		put( "ae", new Byte( ( byte )1 ) );	// sat
		put( "ah", new Byte( ( byte )2 ) );	// hut	up
		put( "ao", new Byte( ( byte )3 ) );	// ought cough
		put( "aw", new Byte( ( byte )4 ) );	// out	how
		put( "ax", new Byte( ( byte )5 ) );	// about
		put( "ax-h", new Byte( ( byte )6 ) );
		put( "axr", new Byte( ( byte )7 ) );	// butter
		put( "ay", new Byte( ( byte )8 ) );	// hide
		put( "b", new Byte( ( byte )9 ) );	// be
		put( "bcl", new Byte( ( byte )10 ) );	// closure before b
		put( "ch", new Byte( ( byte )11 ) );	// chin
		put( "d", new Byte( ( byte )12 ) );	// deep
		put( "dcl", new Byte( ( byte )13 ) );	// closure before d
		put( "dh", new Byte( ( byte )14 ) );	// those
		put( "dx", new Byte( ( byte )15 ) );	// flap
		put( "eh", new Byte( ( byte )16 ) );	// knelt
		put( "el", new Byte( ( byte )17 ) );	// bottle
        put( "em", new Byte( ( byte )18 ) );    
		put( "en", new Byte( ( byte )19 ) );	// button	  
		put( "eng", new Byte( ( byte )20 ) );
		put( "epi", new Byte( ( byte )21 ) );
		put( "er", new Byte( ( byte )22 ) );	// bird
		put( "ey", new Byte( ( byte )23 ) );	// ate	  
		put( "f", new Byte( ( byte )24 ) );	// fin	 
		put( "g", new Byte( ( byte )25 ) );	// gin	  
		put( "gcl", new Byte( ( byte )26 ) );	// closure before g
		// Listed out of numeric order. Insertion order does not matter in a Hashtable, and each
		// code is still used once.
		put( "hh", new Byte( ( byte )28 ) );	// help	 he		
		put( "h#", new Byte( ( byte )27 ) );
		put( "hv", new Byte( ( byte )29 ) );	// voiced h
		put( "ih", new Byte( ( byte )30 ) );	// it	
		put( "ix", new Byte( ( byte )31 ) );	// debit	  
		put( "iy", new Byte( ( byte )32 ) );	// pea
		put( "jh", new Byte( ( byte )33 ) );	// Jim	  
		put( "k", new Byte( ( byte )34 ) );	// kick	 book
		put( "kcl", new Byte( ( byte )35 ) );	// closure before k
		put( "l", new Byte( ( byte )36 ) );	// lick	 
		put( "m", new Byte( ( byte )37 ) );	// mug
		put( "n", new Byte( ( byte )38 ) );	// neck	  
		put( "ng", new Byte( ( byte )39 ) );	// ping	
		put( "nx", new Byte( ( byte )40 ) );
		put( "ow", new Byte( ( byte )41 ) );	// oat
		put( "oy", new Byte( ( byte )42 ) );	// boy
		put( "p", new Byte( ( byte )43 ) );	// pew
		put( "pau", new Byte( ( byte )44 ) );	// pause
		put( "pcl", new Byte( ( byte )45 ) );	// closure before p
		put( "q", new Byte( ( byte )46 ) );	// glottal stop
        // Any new phoneme must take a code not already used in this table.
        put( "r", new Byte( ( byte )47 ) );	//roar
		put( "s", new Byte( ( byte )48 ) );	// so	 
		put( "sh", new Byte( ( byte )49 ) );	// shin	 
		put( "t", new Byte( ( byte )50 ) );	// take	 
		put( "tcl", new Byte( ( byte )51 ) );	// closure before t
		put( "th", new Byte( ( byte )52 ) );	// thin	 
		put( "uh", new Byte( ( byte )53 ) );	// book	   
		put( "uw", new Byte( ( byte )54 ) );	// too
		put( "ux", new Byte( ( byte )55 ) );	// two	  
		put( "v", new Byte( ( byte )56 ) );	// van	
		put( "w", new Byte( ( byte )57 ) );	// win	 
		put( "y", new Byte( ( byte )58 ) );	// young
		put( "z", new Byte( ( byte )59 ) );	// zoo	   
		put( "zh", new Byte( ( byte )60 ) );	// measure	 
	}	
};
