/**
 * A spoken line of a Dialog: the text id shown as its subtitle and, when the speech has one, its
 * wave (found, timed and played by DialogLine). The concrete line a Dialog's lines are made of.
 */
public class DialogLineSpeech extends DialogLine
{
}
