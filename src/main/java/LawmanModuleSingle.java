public class LawmanModuleSingle extends LawmanModule
{
}
