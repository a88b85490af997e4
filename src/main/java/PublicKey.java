import java.math.BigInteger;

/**
 * An RSA public key (modulus, exponent), as the master servers hand them out. Encrypt makes data
 * only the key's owner can read; Decrypt recovers data its owner encrypted with the private key.
 * Both give null when the key is empty or the data does not fit under the modulus.
 */
class PublicKey
{
	private BigInteger m_cModulus;
	private BigInteger m_cExponent;

	PublicKey(byte[] aModulus, byte[] aExponent)
	{
		// Signum 1 reads the bytes as unsigned, so a first byte of 0x80 or more still gives a
		// positive number.
		m_cModulus = new BigInteger(1, aModulus);
		m_cExponent = new BigInteger(1, aExponent);
	}

	byte[] Encrypt(byte[] aData)
	{
		return Apply(aData);
	}

	byte[] Decrypt(byte[] aData)
	{
		return Apply(aData);
	}

	private byte[] Apply(byte[] aData)
	{
		// A modulus of 0 or 1 counts as an empty key.
		if (aData == null || m_cModulus.compareTo(BigInteger.ONE) <= 0)
			return null;
		BigInteger cValue = new BigInteger(1, aData);
		// A value at or above the modulus would wrap and not come back intact.
		if (cValue.compareTo(m_cModulus) >= 0)
			return null;
		// Leading zero bytes are not kept, so the result can be shorter than the modulus.
		byte[] aResult = cValue.modPow(m_cExponent, m_cModulus).toByteArray();
		// Drop the sign byte BigInteger puts before a value whose top bit is set
		if (aResult.length > 1 && aResult[0] == 0)
		{
			byte[] aTrimmed = new byte[aResult.length - 1];
			System.arraycopy(aResult, 1, aTrimmed, 0, aTrimmed.length);
			return aTrimmed;
		}
		return aResult;
	}
}
