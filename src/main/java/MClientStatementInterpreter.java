/*
 * Routes incoming master-client messages to the base statement interpreter after working out which
 * known server sent them. InterpretStatement matches the sender address against the address table
 * for the message's port. It stores that server's address, index and connector in fields, and only
 * then hands the statement to the base class. The protected handlers take no parameters and read
 * those fields and Message, so each acts on the connector of the server whose message is being
 * interpreted.
 */
import java.net.InetAddress;

public class                                MClientStatementInterpreter       extends StatementInterpreter
{
    private MasterClient                    mc;
    private MClientMessageReader            Message;

    /**
     * Sender details for the message being interpreted; they are overwritten on every matched
     * message and read by the handlers.
     */
    private InetAddress                     AServerAddress;
    private int                             AServerNr;
    private MClientASConnector              ASConnector;
    
    private InetAddress                     GLServerAddress;
    private int                             GLServerNr;
    private MClientGLSConnector             GLSConnector;

    public                                  MClientStatementInterpreter     (MasterClient mc)
    {
        this.mc = mc;
    }
    
    
    /**
     * Messages on port 26002 are matched against GL server addresses and those on 26001 against A
     * server addresses. Messages on other ports, from unmatched addresses, or whose connector is
     * null are not interpreted.
     */
    public void                             InterpretStatement              (MClientMessageReader Message)
    {
        this.Message = Message;
        
        if (Message.GetPort() == 26002)
        {
            // Null slots are skipped; every slot equal to the sender's address sets the fields
            // and, if it has a connector, interprets the statement.
            for (int GLServerNr = 0; GLServerNr < mc.GLServerAddresses.length; GLServerNr++)
                if 
                (
                    mc.GLServerAddresses[GLServerNr] != null &&
                    Message.GetAddress().equals(mc.GLServerAddresses[GLServerNr])
                )
                {
                    this.GLServerAddress = mc.GLServerAddresses[GLServerNr];
                    this.GLServerNr = GLServerNr;
                    this.GLSConnector = mc.GetGLSConnector(GLServerNr);
                    if (GLSConnector != null)
                    {
                        MCLog.MessageLn (5, "[MClientStatementInterpreter.InterpretStatement] IN message form " + GLServerNr + " GLS: " + new StatementToText().GetText(Message.GetStatement()));
                        super.InterpretStatement (Message.GetStatement());
                        MCLog.MessageLn (5, "[MClientStatementInterpreter.InterpretStatement] OUT");
                    }
                }
        }
        else if (Message.GetPort() == 26001)
        {
            for (int AServerNr = 0; AServerNr < mc.AServerAddresses.length; AServerNr++)
                if 
                (
                    mc.AServerAddresses[AServerNr] != null &&
                    Message.GetAddress().equals(mc.AServerAddresses[AServerNr])
                )
                {
                    this.AServerAddress = mc.AServerAddresses[AServerNr];
                    this.AServerNr = AServerNr;
                    this.ASConnector = mc.GetASConnector(AServerNr);
                    if (ASConnector != null)
                    {
                        MCLog.MessageLn (5, "[MClientStatementInterpreter.InterpretStatement] IN message from " + AServerNr + " AS: " + new StatementToText().GetText(Message.GetStatement()));
                        super.InterpretStatement (Message.GetStatement());
                        MCLog.MessageLn (5, "[MClientStatementInterpreter.InterpretStatement] OUT");
                    }
                }
        }
    }

    
    /**
     * Records the free-form answer text on the GL server connector together with answer code 3 and
     * the answered flag.
     */
    protected void Method_S_FREE_ANSWER()
    {
        GLSConnector.SetAnswer(3);
        GLSConnector.SetAnswered(true);
        GLSConnector.SetFreeAnswer(Message.Data_S_FREE_ANSWER.GetAnswer());
    }

    /**
     * Besides answering, this makes the responding A server the current connector even if another
     * one was already current.
     */
    protected void Method_S_AS_FOUND()
    {
        ASConnector.SetAnswer(4);
        ASConnector.SetAnswered(true);
        mc.SetCurrentASConnector(AServerNr);
    }

    protected void Method_S_GLS_FOUND()
    {
        GLSConnector.SetAnswer(2);
        GLSConnector.SetAnswered(true);
    }

    /**
     * The answered flag is set for any list, but game servers are added only when the list's
     * message number equals the connector's, so lists carrying another number are ignored.
     */
    protected void Method_S_GS_LIST()
    {
        GLSConnector.SetAnswered(true);
        if (GLSConnector.GetMessageNr() == Message.Data_S_GS_LIST.GetMessageNr())
        {
            mc.GameServers.AddGameServers(Message);
        }
    }

    protected void Method_S_GAME_CREATED()
    {
        GLSConnector.SetState(2);
        GLSConnector.SetAnswer(1);
        GLSConnector.SetAnswered(true);
    }

    protected void Method_S_GC_ACTIVITY()
    {
        // Sets joiner state 1 for an active client and 2 otherwise, keyed by client ID and passing
        // the client PID along.
        if (Message.Data_S_GC_ACTIVITY.IsClientActive())
            mc.JoinersList.SetState(Message.Data_S_GC_ACTIVITY.GetClientID(),1,Message.Data_S_GC_ACTIVITY.GetClientPID());
        else
            mc.JoinersList.SetState(Message.Data_S_GC_ACTIVITY.GetClientID(),2,Message.Data_S_GC_ACTIVITY.GetClientPID());
        ASConnector.SetAnswered(true);
    }

    protected void Method_S_RU_ACTIVE()
    {
        // Replies only when the queried ID is this connector's ID and the server address is known;
        // the reply carries that ID back to port 26001.
        if (Message.Data_S_RU_ACTIVE.GetID() == ASConnector.GetID() && AServerAddress != null)
            mc.Talker.AddMessageToSend(new MClientMessageComposer(1, 100, AServerAddress, 26001, ASConnector.GetID()));
    }

    protected void Method_S_YOUR_ID()
    {
        // Runs only while authorization is not cancelled and the connector is in state 1; the
        // assigned ID is stored first, then the server's key is rebuilt from its encrypted modulus
        // and exponent.
        if (!mc.CancelAuthorization && AServerAddress != null)
        {
            if (ASConnector.GetState() == 1)
            {
                ASConnector.SetID(Message.Data_S_YOUR_ID.GetID());

                byte[] temp = mc.CommonPublicKey.Decrypt(Message.Data_S_YOUR_ID.GetN());

                // Each decrypted part must end with Digest2 then Digest1, and those two bytes are
                // stripped, so a 10-byte result gives an 8-byte key part. If either check fails,
                // nothing is sent and the state stays 1, though the ID is already stored.
                if (temp != null && temp.length >= 2 && temp[temp.length-1] == NetSettings.Digest1 && temp[temp.length-2] == NetSettings.Digest2)
                {
                    byte[] en = new byte[temp.length-2];
                    for (int i = 0; i < en.length; i++)
                        en[i] = temp[i];

                    temp = mc.CommonPublicKey.Decrypt(Message.Data_S_YOUR_ID.GetE());

                    if (temp != null && temp.length >= 2 && temp[temp.length-1] == NetSettings.Digest1 && temp[temp.length-2] == NetSettings.Digest2)
                    {
                        byte[] e = new byte[temp.length-2];
                        for (int i = 0; i < e.length; i++)
                            e[i] = temp[i];

                        PublicKey key = new PublicKey(en, e);
                        MClientMessageComposer m = new MClientMessageComposer(1, 25, AServerAddress, 26001);

                        // mc.Key is sent encrypted with the server's key; the connector then moves
                        // to state 2 and mc.Sleep becomes 360.
                        m.Get_CDKEY_Data().SetData(ASConnector.GetID(), key.Encrypt(mc.Key));
                        mc.Talker.AddMessageToSend(m);

                        ASConnector.SetState(2);
                        mc.Sleep = 360;
                    }
                }
            }
        }
    }

    protected void Method_S_AUTHORIZED()
    {
        if(!mc.CancelAuthorization)
        {
            ASConnector.SetState(3);
            ASConnector.SetAnswer(1);
            ASConnector.SetAnswered(true);
            // Only an authorization that arrives while no connector is current makes this server
            // current, sets mc.Sleep to 120 and calls mc.start(); later ones update only their own
            // connector.
            if (mc.GetCurrentASConnector() == null)
            {
                mc.SetCurrentASConnector(AServerNr);
                mc.Sleep = 120;
                mc.start();
            }
        }
    }

    protected void Method_S_KEY_IN_USE()
    {
        // Keeps the host as answer info and returns the connector to state 0 with answer 3; this
        // server becomes current only if none is set yet.
        ASConnector.SetAnswerInfo(Message.Data_S_KEY_IN_USE.GetHost());
        ASConnector.SetState(0);
        ASConnector.SetAnswer(3);
        ASConnector.SetAnswered(true);
        if (mc.GetCurrentASConnector() == null)
            mc.SetCurrentASConnector(AServerNr);
    }

    protected void Method_S_INVALID_KEY()
    {
        // Handled like the key-in-use case, but stores the reason text and uses answer 2.
        ASConnector.SetAnswerInfo(Message.Data_S_INVALID_KEY.GetReason());
        ASConnector.SetState(0);
        ASConnector.SetAnswer(2);
        ASConnector.SetAnswered(true);
        if (mc.GetCurrentASConnector() == null)
            mc.SetCurrentASConnector(AServerNr);
    }


}
