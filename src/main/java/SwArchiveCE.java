/**
 * Archive an editor document (SwDocumentCE) is serialized through. No document of the project
 * reads or writes data of its own through it yet, so it carries none.
 */
class SwArchiveCE
{
}
