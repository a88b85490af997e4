/**
 * A set of 64 flags held in one long, with bit operations, a set-bit scan and a string of 0s and
 * 1s. Java uses only the low six bits of a long shift count, so index 64 acts as index 0.
 */
public class BitVector
{
   long m_iFlag = 0;
   /**
    * Upper bound for scans and toString; the storage holds exactly 64 bits.
    */
   int m_iFlagSize = 64;

   public final int SetBit(int iNo)
   {
     // Returns the index it set, so a call can be used as a value.
     m_iFlag |= (1L << iNo);
     return iNo;
   }

   public final void ClearBit(int iNo)
   {
     m_iFlag &= ~(1L << iNo);
   }

   public final void Set(BitVector bitVector)
   {
     m_iFlag = bitVector.m_iFlag;
   }

   public final void SetAllBits()
   {
     // -1L has all 64 bits set.
     m_iFlag = -1L;
   }
   
   public final void ClearAllBits()
   {
      m_iFlag = 0L;
   }

   public final boolean IsBitSet(int iNo)
   {
     if ((m_iFlag & (1L << iNo)) != 0)
     {
       return true;
     }
     return false;
  }

   public final int GetFirstBitSet()
   {
      return GetNextBitSet(0);
   }

   public final int GetNextBitSet(int nStartIdx)
   {
      // Scans from nStartIdx inclusive and returns -1 when nothing is set; to walk all set bits,
      // pass the last result plus one.
      for (int i = nStartIdx; i < m_iFlagSize; i++)
      {
         if (IsBitSet(i))
            return i;
      }

      return -1;
   }
   public final int GetBitsNum()
   {
      return m_iFlagSize;
   }

   public final void CalcIntersectionWith( BitVector bitVector)
   {
      m_iFlag &= bitVector.m_iFlag;
   }

   public final void CalcIntersectionWithComplement( BitVector bitVector)
   {
      // Keeps only the bits absent from the argument, e.g. 1100 with 1010 leaves 0100.
      m_iFlag &= ~bitVector.m_iFlag;
   }

   public final String toString()
   {
		String ret = "";
		// Bit 0 is the leftmost character.
		for (int i=0; i<m_iFlagSize; i++) ret += IsBitSet(i) ? "1" : "0";
   	return ret;
   }
}
