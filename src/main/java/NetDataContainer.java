/**
 * Buffers typed values in four separate queues (int, float, boolean, string), each a Vector with
 * its own read cursor, and moves them to or from a GameObject message. Pack methods append, and
 * UnPack methods return values in packing order within each type. A reader must unpack each type
 * in the order the writer packed it, while order across types is not kept. ToMessage and
 * FromMessage go through SetMessageParams, which picks either the given messenger's message
 * methods or GameObject's static free-message methods.
 */
public class NetDataContainer
{
   private java.util.Vector m_aDataInt     = new java.util.Vector();
   /**
    * Index of the next int that UnPackInt returns; every type has its own cursor, and only Clear
    * rewinds them.
    */
   private int    m_nReadInt     = 0;

   private java.util.Vector m_aDataFloat   = new java.util.Vector();
   private int    m_nReadFloat   = 0;

   private java.util.Vector m_aDataBoolean = new java.util.Vector();
   private int    m_nReadBoolean = 0;

   private java.util.Vector m_aDataString  = new java.util.Vector();
   private int    m_nReadString  = 0;

   private GameObject m_cMessenger = null;
   /**
    * When true, message calls go to GameObject's static free-message methods and m_cMessenger is
    * not used.
    */
   private boolean    m_bFreeMessageMode = false;

   NetDataContainer()
   {
      Clear();
   }

   /**
    * Needed before reusing a container, because FromMessage appends to what is already held and
    * does not clear it.
    */
   void Clear()
   {
      m_aDataInt.clear();
      m_nReadInt = 0;
      m_aDataFloat.clear();
      m_nReadFloat = 0;
      m_aDataBoolean.clear();
      m_nReadBoolean = 0;
      m_aDataString.clear();
      m_nReadString = 0;
   }

   void PackInt(int nValue)
   {
      m_aDataInt.addElement(new Integer(nValue));
   }

   void PackFloat(float fValue)
   {
      m_aDataFloat.addElement(new Float(fValue));
   }

   void PackBoolean(boolean bValue)
   {
      m_aDataBoolean.addElement(new Boolean(bValue));
   }

   void PackString(String sValue)
   {
      m_aDataString.addElement(sValue);
   }

   /**
    * Reading past the end logs the cursor and returns 0 without advancing, so to the caller a
    * packed 0 and a missing value look the same.
    */
   int UnPackInt()
   {
      int nValue = 0;
      if(m_nReadInt < m_aDataInt.size())
      {
         nValue = GetInt(m_nReadInt++);
      }
      else
      {
         GameObject.LogD(" Lista nie ma elementu " + m_nReadInt + "\n");
      }
      
      return nValue;
   }

   float UnPackFloat()
   {
      float fValue = 0.f;
      if(m_nReadFloat < m_aDataFloat.size())
      {
         fValue =  GetFloat(m_nReadFloat++);
      }
      else
      {
         GameObject.LogD(" Lista nie ma elementu " + m_nReadFloat + "\n");
      }
      return fValue;
   }

   boolean UnPackBoolean()
   {
      boolean bValue = false;
      if(m_nReadBoolean < m_aDataBoolean.size())
      {
         bValue =  GetBoolean(m_nReadBoolean++);
      }
      else
      {
         GameObject.LogD(" Lista nie ma elementu " + m_nReadBoolean + "\n");
      }
      return bValue;
   }

   String UnPackString()
   {
      // An exhausted string list yields this empty string rather than null.
      String sValue = "";
      if(m_nReadString < m_aDataString.size())
      {
         sValue =  GetString(m_nReadString++);
      }
      else
      {
         GameObject.LogD(" Lista nie ma elementu " + m_nReadString + "\n");
      }
      return sValue;
   }

   /**
    * True only when every cursor has reached its list size. Each type with unread values is logged
    * first; for example, with 3 ints packed and 2 read it logs " m_nReadInt2 3" and returns false.
    */
   boolean CheckUnPackEnd()
   {
      if(m_nReadFloat < m_aDataFloat.size()) GameObject.LogD(" m_nReadFloat" +m_nReadFloat+" "+ m_aDataFloat.size() + "\n");
      if(m_nReadInt < m_aDataInt.size()) GameObject.LogD(" m_nReadInt" +m_nReadInt+" "+ m_aDataInt.size() + "\n");
      if(m_nReadString < m_aDataString.size()) GameObject.LogD(" m_nReadString" +m_nReadString+" "+ m_aDataString.size() + "\n");
      if(m_nReadBoolean < m_aDataBoolean.size()) GameObject.LogD(" m_nReadBoolean" +m_nReadBoolean+" "+ m_aDataBoolean.size() + "\n");
      if( (m_nReadFloat >= m_aDataFloat.size()) &&
          (m_nReadInt >= m_aDataInt.size()) &&
          (m_nReadString >= m_aDataString.size()) &&
          (m_nReadBoolean >= m_aDataBoolean.size()))
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * Indexed reads that neither use nor move the cursors; ToMessage walks the lists with them.
    */
   int GetInt(int i){ return ((Integer)m_aDataInt.elementAt(i)).intValue();}
   float GetFloat(int i){ return ((Float)m_aDataFloat.elementAt(i)).floatValue();}
   boolean GetBoolean(int i){ return ((Boolean)m_aDataBoolean.elementAt(i)).booleanValue();}
   String GetString(int i){ return ((String)m_aDataString.elementAt(i));}

   void FromMessage(GameObject cMessenger)
   {
      SetMessageParams(cMessenger, false);
      FromMessage();
   }

   void FromFreeMessage(GameObject cMessenger)
   {
      SetMessageParams(cMessenger, true);
      FromMessage();
   }

   /**
    * Reads four sections in the order int, float, boolean, string, each an int count followed by
    * that many values, matching the layout ToMessage writes.
    */
   private void FromMessage()
   {
      int i;
      
      int nIntCnt = MessageUnPackInt();
      for(i=0; i<nIntCnt; i++)
      {
         PackInt(MessageUnPackInt());
      }

      int nFloatCnt = MessageUnPackInt();
      for(i=0; i<nFloatCnt; i++)
      {
         PackFloat(MessageUnPackFloat());
      }

      int nBooleanCnt = MessageUnPackInt();
      for(i=0; i<nBooleanCnt; i++)
      {
         PackBoolean(MessageUnPackBoolean());
      }

      int nStringCnt = MessageUnPackInt();
      for(i=0; i<nStringCnt; i++)
      {
         PackString(MessageUnPackString());
      }
   }

   int MessageUnPackInt()
   {
      if(m_bFreeMessageMode) return GameObject.FreeMessageUnPackInt();
      return m_cMessenger.MessageUnPackInt();
   }

   float MessageUnPackFloat()
   {
      if(m_bFreeMessageMode) return GameObject.FreeMessageUnPackFloat();
      return m_cMessenger.MessageUnPackFloat();
   }

   boolean MessageUnPackBoolean()
   {
      if(m_bFreeMessageMode) return GameObject.FreeMessageUnPackBoolean();
      return m_cMessenger.MessageUnPackBoolean();
   }

   String MessageUnPackString()
   {
      if(m_bFreeMessageMode) return GameObject.FreeMessageUnPackString();
      return m_cMessenger.MessageUnPackString();
   }


   void ToMessage(GameObject cMessenger)
   {
      SetMessageParams(cMessenger, false);
      ToMessage();
   }

   void ToFreeMessage(GameObject cMessenger)
   {
      SetMessageParams(cMessenger, true);
      ToMessage();
   }

   /**
    * Example: after PackInt(5), PackString("a"), PackInt(7) it writes 2, 5, 7, then count 0 for
    * floats and 0 for booleans, then 1, "a". Called directly, it relies on the messenger and mode
    * from the last SetMessageParams; in non-free mode a messenger must already be set.
    */
   void ToMessage()
   {
      int nIntCnt = m_aDataInt.size();
      int nFloatCnt = m_aDataFloat.size();
      int nBooleanCnt = m_aDataBoolean.size();
      int nStringCnt = m_aDataString.size();

      int i;

       MessagePackInt(nIntCnt);
       for(i=0; i<nIntCnt; i++)
       {
          MessagePackInt(GetInt(i));
       }

       MessagePackInt(nFloatCnt);
       for(i=0; i<nFloatCnt; i++)
       {
          MessagePackFloat(GetFloat(i));
       }

       MessagePackInt(nBooleanCnt);
       for(i=0; i<nBooleanCnt; i++)
       {
          MessagePackBoolean(GetBoolean(i));
       }

       MessagePackInt(nStringCnt);
       for(i=0; i<nStringCnt; i++)
       {
          MessagePackString(GetString(i));
       }
   }

   void MessagePackInt(int nValue)
   {
      if(m_bFreeMessageMode) {GameObject.FreeMessagePackInt(nValue); return;}
      m_cMessenger.MessagePackInt(nValue);
   }

   void MessagePackFloat(float fValue)
   {
      if(m_bFreeMessageMode) {GameObject.FreeMessagePackFloat(fValue); return;}
      m_cMessenger.MessagePackFloat(fValue);
   }

   void MessagePackBoolean(boolean bValue)
   {
      if(m_bFreeMessageMode) {GameObject.FreeMessagePackBoolean(bValue); return;}
      m_cMessenger.MessagePackBoolean(bValue);
   }

   void MessagePackString(String sValue)
   {
      if(m_bFreeMessageMode) {GameObject.FreeMessagePackString(sValue); return;}
      m_cMessenger.MessagePackString(sValue);
   }

   /**
    * These values stay set after a transfer, and a later direct ToMessage() call uses them.
    */
   void SetMessageParams(GameObject cMessenger, boolean bFreeMessageMode)
   {
      m_cMessenger       = cMessenger;
      m_bFreeMessageMode = bFreeMessageMode;
   }
}
