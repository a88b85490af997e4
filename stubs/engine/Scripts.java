// Part of a plain stand-in for the game engine, not the engine: the .scr parser.
// ParseFile / ParseFileDef read a script file (a bare name of none in the working folder: from Data/)
// into the project's ParseKeyword tree. The syntax, as
// the game writes it (ScriptWriter and its callers):
//   !Name(s,i,f)              declares a keyword's parameter types (not a keyword itself)
//   Name("text", 12, -0.5)    a keyword with its parameters; Name() and Name have none
//   { ... }                   the block of the keyword before it (its children)
//   // ... and /* ... */      comments
// Parameters are kept as text: a quoted one without its quotes, any other one trimmed.
package engine;

import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Scripts
{
	// One keyword as read, before it becomes a ParseKeyword
	static class Key
	{
		String m_sName;
		String[] m_aParams;
		List<Key> m_lChildren = new ArrayList<>();
	}

	static class SyntaxError extends Exception
	{
		SyntaxError(String sWhat, int nLine)
		{
			super(sWhat + " at line " + nLine);
		}
	}

	String m_sText;
	int m_nPos;
	int m_nLine = 1;

	Scripts(String sText)
	{
		m_sText = sText;
	}

	public static Object ParseFile(Object cThis, String sFileName)
	{
		List<Key> lKeys = Read(sFileName);
		return lKeys == null ? null : ToParseKeyword(lKeys);
	}

	// The keywords of a script file, or null if it can't be read or parsed
	static List<Key> Read(String sFileName)
	{
		byte[] aData = Files.Read(sFileName);
		// a bare script name not in the working folder: the one of the data folder
		if (aData == null && sFileName != null && !sFileName.contains("/") && !sFileName.contains("\\"))
			aData = Files.Read("Data/" + sFileName);
		if (aData == null)
			return null;
		try
		{
			return new Scripts(Decode(aData)).ParseBlock(false);
		}
		catch (SyntaxError e)
		{
			Logs.Print("[engine] " + sFileName + ": " + e.getMessage() + "\n");
			return null;
		}
	}

	// The second argument is the text of the declarations; the parameters are kept as text, so the
	// declared types change nothing here
	public static Object ParseFileDef(Object cThis, String sFileName, String sDefinitions)
	{
		return ParseFile(cThis, sFileName);
	}

	static String Decode(byte[] aData)
	{
		try
		{
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(aData)).toString();
		}
		catch (CharacterCodingException e)
		{
			return new String(aData, Charset.forName("windows-1252"));
		}
	}

	// The keywords up to the end of the text (or the closing brace of a block)
	List<Key> ParseBlock(boolean bInBlock) throws SyntaxError
	{
		List<Key> lKeys = new ArrayList<>();
		while (true)
		{
			SkipSpace();
			if (m_nPos >= m_sText.length())
			{
				if (bInBlock)
					throw new SyntaxError("missing }", m_nLine);
				return lKeys;
			}
			char c = m_sText.charAt(m_nPos);
			if (c == '}')
			{
				if (!bInBlock)
					throw new SyntaxError("} without {", m_nLine);
				m_nPos++;
				return lKeys;
			}
			if (c == '{')
			{
				if (lKeys.isEmpty())
					throw new SyntaxError("{ without a keyword", m_nLine);
				m_nPos++;
				lKeys.get(lKeys.size() - 1).m_lChildren.addAll(ParseBlock(true));
				continue;
			}
			boolean bDeclaration = c == '!';
			if (bDeclaration)
				m_nPos++;
			Key cKey = ParseKey();
			if (!bDeclaration)
				lKeys.add(cKey);
		}
	}

	Key ParseKey() throws SyntaxError
	{
		int nStart = m_nPos;
		while (m_nPos < m_sText.length() && IsNameChar(m_sText.charAt(m_nPos)))
			m_nPos++;
		if (m_nPos == nStart)
			throw new SyntaxError("unexpected '" + m_sText.charAt(m_nPos) + "'", m_nLine);
		Key cKey = new Key();
		cKey.m_sName = m_sText.substring(nStart, m_nPos);
		List<String> lParams = new ArrayList<>();
		SkipBlanks();
		if (m_nPos < m_sText.length() && m_sText.charAt(m_nPos) == '(')
		{
			m_nPos++;
			SkipSpace();
			if (m_nPos < m_sText.length() && m_sText.charAt(m_nPos) == ')')
				m_nPos++;
			else
			{
				while (true)
				{
					lParams.add(ParseParam());
					SkipSpace();
					if (m_nPos >= m_sText.length())
						throw new SyntaxError("missing )", m_nLine);
					char c = m_sText.charAt(m_nPos++);
					if (c == ')')
						break;
					if (c != ',')
						throw new SyntaxError("unexpected '" + c + "'", m_nLine);
				}
			}
		}
		cKey.m_aParams = lParams.toArray(new String[0]);
		return cKey;
	}

	String ParseParam() throws SyntaxError
	{
		SkipSpace();
		if (m_nPos < m_sText.length() && m_sText.charAt(m_nPos) == '"')
		{
			int nEnd = m_sText.indexOf('"', m_nPos + 1);
			if (nEnd < 0)
				throw new SyntaxError("missing \"", m_nLine);
			String sParam = m_sText.substring(m_nPos + 1, nEnd);
			CountLines(m_nPos, nEnd);
			m_nPos = nEnd + 1;
			return sParam;
		}
		int nStart = m_nPos;
		while (m_nPos < m_sText.length() && m_sText.charAt(m_nPos) != ',' && m_sText.charAt(m_nPos) != ')' && m_sText.charAt(m_nPos) != '\n')
			m_nPos++;
		return m_sText.substring(nStart, m_nPos).trim();
	}

	static boolean IsNameChar(char c)
	{
		return Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '$';
	}

	void CountLines(int nFrom, int nTo)
	{
		for (int i = nFrom; i < nTo; i++)
		{
			if (m_sText.charAt(i) == '\n')
				m_nLine++;
		}
	}

	// Spaces and tabs on the same line
	void SkipBlanks()
	{
		while (m_nPos < m_sText.length() && (m_sText.charAt(m_nPos) == ' ' || m_sText.charAt(m_nPos) == '\t'))
			m_nPos++;
	}

	// White space (BOM included) and comments
	void SkipSpace()
	{
		while (m_nPos < m_sText.length())
		{
			char c = m_sText.charAt(m_nPos);
			if (c == '\n')
			{
				m_nLine++;
				m_nPos++;
			}
			else if (Character.isWhitespace(c) || c == '\uFEFF')
				m_nPos++;
			else if (m_sText.startsWith("//", m_nPos))
			{
				while (m_nPos < m_sText.length() && m_sText.charAt(m_nPos) != '\n')
					m_nPos++;
			}
			else if (m_sText.startsWith("/*", m_nPos))
			{
				int nEnd = m_sText.indexOf("*/", m_nPos + 2);
				nEnd = nEnd < 0 ? m_sText.length() : nEnd + 2;
				CountLines(m_nPos, nEnd);
				m_nPos = nEnd;
			}
			else
				return;
		}
	}

	// Builds the ParseKeyword chain (m_cNext) with the blocks (m_cChild); null when empty
	static Object ToParseKeyword(List<Key> lKeys)
	{
		Class<?> cClass = Natives.ScriptClass(null, "ParseKeyword");
		if (cClass == null)
			throw new IllegalStateException("no ParseKeyword class");
		try
		{
			Constructor<?> cCtor = cClass.getDeclaredConstructor(String.class, String[].class);
			cCtor.setAccessible(true);
			Object cFirst = null;
			Object cLast = null;
			for (Key cKey : lKeys)
			{
				Object cNew = cCtor.newInstance(cKey.m_sName, cKey.m_aParams);
				Natives.SetField(cNew, "m_cChild", ToParseKeyword(cKey.m_lChildren));
				if (cLast == null)
					cFirst = cNew;
				else
					Natives.SetField(cLast, "m_cNext", cNew);
				cLast = cNew;
			}
			return cFirst;
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
