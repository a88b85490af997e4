/**
 * Static helpers for display text and bit masks: MixString fills %s-style placeholders one value
 * per call, Time2String formats seconds as a clock string, and the rest negate, build and count
 * bits in int masks.
 */
public class NetGameTools
{
	static String sm_sNameSubstring = "%s"; // zastêpowane na nazwê

	static String MixString( String sMain, String sName ) // zastepuje substring %s przes nazwe
	{
		String sNameSubstring = sm_sNameSubstring;
		int nBegin = sMain.indexOf( sNameSubstring );
		if ( nBegin < 0 )
		{
			// Without a plain %s, tries %0s through %8s and takes the lowest digit present, not
			// the earliest in the text: for "%1s vs %0s" the name replaces %0s first.
			for ( int i=0; i<9; ++i )
			{
				sNameSubstring = sm_sNameSubstring.substring(0,1)+i+sm_sNameSubstring.substring(1);
				nBegin = sMain.indexOf( sNameSubstring );
				if ( nBegin >= 0 )
				{
					break;
				}
			}
		}
			
		// No placeholder found: the text comes back unchanged and the name is dropped.
		if( nBegin < 0 )
		{
			GameObject.LogD( new StringBuffer( " substring not found in " ).append(sMain).append("\n" ).toString() );
			return( sMain );
		}
		
		int nEnd = nBegin + sNameSubstring.length();
		return( new StringBuffer( sMain.substring(0,nBegin) ).append(sName).append(sMain.substring(nEnd) ).toString() );
	}

	static String MixString( String sMain, String sName1, String sName2 )
	{
		// Each call uses up one placeholder, so names fill them in the order the single-name
		// search finds them.
		String sTmp = MixString( sMain, sName1 );
		return( MixString( sTmp, sName2 ) );
	}

	static String MixString( String sMain, String sName1, String sName2, String sName3 )
	{
		String sTmp = MixString( sMain, sName1, sName2 );
		return( MixString( sTmp, sName3 ) );
	}

	static String MixString( String sMain, int nParam1 )
	{
		return( MixString( sMain, Integer.toString(nParam1) ) );
	}

	static String MixString( String sMain, int nParam1, int nParam2 )
	{
		return( MixString( sMain, Integer.toString(nParam1), Integer.toString(nParam2) ) );
	}

	static String MixString( String sMain, int nParam1, int nParam2, int nParam3 )
	{
		return( MixString( sMain, Integer.toString(nParam1), Integer.toString(nParam2), Integer.toString(nParam3) ) );
	}

	static String MixString( String sMain, int[] aParams )
	{
		String sRet = sMain;
		// A null array returns sMain unchanged; otherwise each element fills one placeholder in
		// turn.
		if( aParams != null )
		{
			for( int i=0; i<aParams.length; ++i )
			{
				sRet = MixString( sRet, Integer.toString(aParams[i]) );
			}
			return( sRet );
		}
		return( sRet );
	}

	static String MixString( String sMain, String[] aParams )
	{
		String sRet = sMain;
		if( aParams != null )
		{
			for( int i=0; i<aParams.length; ++i )
			{
				sRet = MixString( sRet, aParams[i] );
			}
			return( sRet );
		}
		return( sRet );
	}

	static String Time2String( int nTime ) // zamiana czasu w sekundach do tekstu HH:MM:SS
	{
		// Example: 3725 gives 1 hour, 2 minutes and 5 seconds, so "1:02:05"; under an hour the
		// hour part is left out, so 65 gives "01:05".
		int nHour = nTime / 3600;
		int nMin = (nTime % 3600) /60;
		int nSec = nTime % 60;
		String sTextTime = new StringBuffer( (nHour > 0  ?  new StringBuffer( String.valueOf(nHour) ).append(":").toString() : "" ) ).append(
		                            (nMin > 9  ?  ""  :  "0" ) ).append( nMin ).append(":").append( (nSec > 9  ?  "" : "0" ) ).append( nSec ).toString();

		return sTextTime;
	}

	static int NegateBits( int nBits )  // negacja (1->0, 0->1) bitów
	{
		// In two's complement -1 has every bit set, so this equals ~nBits: 5 becomes -6.
		return( (-1) - nBits );
	}

	static int Int2Bit( int nValue ) // zwraca liczbê bit¹ odpowiadaj¹c¹ iloœci bitów maski (0-1, 1-2, 2-4, 3-8, 4-16)
	{
		if(!(0 <= nValue && nValue <= 31))
		{
			GameObject.LogD( new StringBuffer( " ERRROR: Parametr " ).append(nValue).append(" poza zakresem\n" ).toString() );
			return 0;
		}

		// Doubling nValue times gives 2 to that power, so 4 gives 16; at 31 the product wraps to
		// Integer.MIN_VALUE, the mask holding only the sign bit.
		int nBit = 1;
		while( nValue > 0 )
		{
			--nValue;
			nBit *= 2;
		}
		return( nBit );
	}

	static int CntBits( int nBits ) // zwraca liczbê ustawionuch bitów
	{
		int nBitsCnt = 0;
	
		// Tests the lowest bit with %2 and drops it with /2 for each of 32 positions; 13, binary
		// 1101, gives 3.
		for( int i=0; i<32; ++i)
		{
			if( !( (nBits%2) == 0) )
			{
				++nBitsCnt;
			}
			nBits = nBits / 2;
		}
		return( nBitsCnt );
	}
}
