/**
 * Parameters handed with GameObject.CallHandler to the handler the engine calls.
 */
public class HandlerParams
{
}
