/*
 * Extends ScriptWriter output so that lines end with CRLF bytes, and Write prefixes the text with
 * m_nIndentCnt copies of sm_sIndent. Both methods write nothing when no writer is open and log I/O
 * errors instead of throwing them.
 */
import java.io.IOException;

class	NetScriptWriter	extends	ScriptWriter
{

	static byte[] newLine = (new	String("\r\n")).getBytes();

	void	Write(String	sBuffer,boolean	bNewLine)	{
        
		try			{
			if(m_cWriter		!=	null) {                                      
				for(int i=0;i<m_nIndentCnt;i++)m_cWriter.write(sm_sIndent,0,sm_sIndent.length());
				m_cWriter.write(sBuffer,	0,	sBuffer.length());
				if(bNewLine)
					m_cWriter.write(newLine	);
			}
		}	catch(IOException	e) {
            GameObject.LogD((new StringBuffer()).append("ERROR ").append(this).append(" ").append(e.getMessage()).append("\n").toString());
        }	
        
    }

    void	NewLine()
	{
        
		try	{
			if(m_cWriter		!=	null)
				m_cWriter.write(	newLine	);
		}	catch	(IOException	e)	{
			GameObject.LogD((new	StringBuffer()).append("ERROR "
		).append(this).append(" ").append(e.getMessage()).append("\n"	).toString());
    }
}
    
}
