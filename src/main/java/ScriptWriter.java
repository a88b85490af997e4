/*
 * Writes a text file line by line through FSOutputStream, prefixing each written line with four
 * spaces per indent level. Every IOException is logged and swallowed. When Open fails, or after
 * Close, the stream is null, so Write and NewLine do nothing.
 */
import java.io.IOException;

public class ScriptWriter
{
    FSOutputStream  m_cWriter       = null;
    int             m_nIndentCnt    = 0;
    static String     sm_sIndent      = "    ";

    void Open(String sFileName)
    {
        try
        {
            m_cWriter = new FSOutputStream(sFileName);
            // Each opened file starts unindented, whatever level the previous file was left at.
            m_nIndentCnt = 0;
        }
        catch (IOException e)
        {
            GameObject.LogD("ERROR " + this + " " + e.getMessage() + "\n");
        }
    }

    void Close()
    {
        try
        {
            if (m_cWriter != null)
            {
                m_cWriter.close();
                m_cWriter = null;
            }
        }
        catch (IOException e)
        {
            GameObject.LogD("ERROR " + this + " " + e.getMessage() + "\n");
        }
    }

    void Write(String sBuffer)
    {
        Write(sBuffer, true);
    }

    /**
     * A later Write that continues the same line still prefixes the full indent.
     */
    void Write(String sBuffer, boolean bNewLine)
    {
        try
        {
            if (m_cWriter != null)
            {
                for (int i = 0; i < m_nIndentCnt; i++)
                {
                    m_cWriter.write(sm_sIndent, 0, sm_sIndent.length());
                }
                m_cWriter.write(sBuffer, 0, sBuffer.length());
                if (bNewLine) m_cWriter.newLine();
            }
        }
        catch (IOException e)
        {
            GameObject.LogD("ERROR " + this + " " + e.getMessage() + "\n");
        }
    }

    void NewLine()
    {
        try
        {
            if (m_cWriter != null)
            {
                m_cWriter.newLine();
            }
        }
        catch (IOException e)
        {
            GameObject.LogD("ERROR " + this + " " + e.getMessage() + "\n");
        }
    }

    void IncIndent()
    {
        m_nIndentCnt++;
    }

    void DecIndent()
    {
        // Stops at zero, so an extra DecIndent cannot make the count negative.
        if (m_nIndentCnt > 0) m_nIndentCnt--;
    }
} // class ScriptWriter
